/*
 * Tests the game-label picker with user 4201 signed in and the static selection cleared. A first
 * picker is closed without a choice and must report RESULT_CANCELED. A second has its Ocean label
 * clicked, waits for the choice to be stored under the per-user preference key, and must report
 * RESULT_OK.
 */
package com.oblalio.home.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivityTest;
import com.oblalio.home.fragment.GameLabelFragment;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SortFragmentActivityTest extends AppTestBase {

    private static View labelView(View view, String text) {
        // Returns the first TextView, in depth-first order, whose whole text equals the given
        // text, or null when there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void labelPickerLoadsLabelsAndReportsACommittedChoice() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "4201");
        // selectedLabels is static, so it is cleared first to start with no selection left over.
        GameLabelFragment.selectedLabels.clear();
        ActivityController<SortFragmentActivity> closed = Robolectric.buildActivity(SortFragmentActivity.class).setup();
        SortFragmentActivity unchanged = closed.get();
        View root = unchanged.findViewById(android.R.id.content);
        waitUntil("labels", () -> labelView(root, "Ocean") != null);
        unchanged.findViewById(R.id.title_back_iv).performClick();
        assertTrue(unchanged.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        // Finished, it is destroyed and its list stops hearing the label events.
        closed.pause().stop().destroy();

        SortFragmentActivity picker = Robolectric.buildActivity(SortFragmentActivity.class).setup().get();
        View pickerRoot = picker.findViewById(android.R.id.content);
        waitUntil("labels", () -> labelView(pickerRoot, "Ocean") != null);
        View ocean = labelView(pickerRoot, "Ocean");
        // Climbs from the label's TextView through its parents to the first view with a click
        // listener, the one a tap would reach.
        while (!ocean.hasOnClickListeners()) {
            ocean = (View) ocean.getParent();
        }
        ocean.performClick();
        // The key is the settings key with the user id, 4201, appended; the wait looks for "13,"
        // in the stored string.
        String key = SettingsKeys.sortGamelabelSelectIdsKey + "4201";
        waitUntil("commit", () -> PrefUtil.getString(picker, key).contains("13,"));
        picker.findViewById(R.id.title_back_iv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Ocean is still shown after the choice is committed.
        assertTrue(HomeActivityTest.texts(pickerRoot).contains("Ocean"));
    }
}
