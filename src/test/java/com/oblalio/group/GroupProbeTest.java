package com.oblalio.group;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GroupProbeTest extends AppTestBase {

    @Test
    public void probe() throws Exception {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("channel_id", "501");
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        settle(3000);
        System.out.println("PROBE finishing=" + a.isFinishing() + " pages=" + (a.pagerAdapter == null ? -1 : a.pagerAdapter.getCount()));
        for (int i = 0; a.pagerAdapter != null && i < a.pagerAdapter.getCount(); i++) {
            System.out.println("PROBE tab " + i + " " + a.pagerAdapter.getGroupFragment(i));
        }
        dump(a.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = v.getClass().getSimpleName();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        if (v instanceof android.widget.AdapterView) s += " count=" + ((android.widget.AdapterView<?>) v).getCount();
        String name = "";
        try { name = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("PROBE " + indent + s + name);
        if (v instanceof ViewGroup && indent.length() < 60) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
