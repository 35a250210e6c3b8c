package com.oblalio.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class HomeProbeTest extends AppTestBase {

    @Test
    public void probe() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtras(new Bundle());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("PROBE pages=" + home.pagerAdapter.getCount());
        for (int i = 0; i < home.pagerAdapter.getCount(); i++) {
            System.out.println("PROBE tab " + i + " " + home.pagerAdapter.getFragmentAt(i).getClass().getSimpleName()
                    + " view=" + home.pagerAdapter.getFragmentAt(i).getView());
        }
        dump(home.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = v.getClass().getSimpleName();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        if (v instanceof android.widget.AdapterView) s += " count=" + ((android.widget.AdapterView<?>) v).getCount();
        System.out.println("PROBE " + indent + s + (v.getId() > 0 ? " #" + safeName(v) : ""));
        if (v instanceof ViewGroup && indent.length() < 60) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); }
    }
}
