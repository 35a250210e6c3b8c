/*
 * Feeds one server task result to ToastDialogs.showUpdateProgressDialog under two action ids and
 * checks what each shows. The praise action gives a toast with the gain, stores the new total
 * experience in preferences, and after two seconds shows a dialog with the new level. The nickname
 * action instead shows a progress dialog built from the level before the action. Both calls parse
 * the same RESULT, so the two sets of expected texts can be compared directly.
 */
package com.oblalio.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The result of a task (praise, reply, profile edit) as the server reports it after the action. */
public class ExperienceToastTest extends AppTestBase {

    /**
     * task_exp is 0, yet the expected texts show 20 EXP, which equals after total_exp 110 minus
     * before total_exp 90. The level goes from 1 to 2.
     */
    static final String RESULT = "{status:0, content:{task_info:[{name:'Praise', task_gold:2, task_exp:0}],"
            + " user_info:{userid:'4201', upgrade_info:[], level_info:{"
            + " before_level_info:{level:1, level_exp:100, exp:90, total_exp:90},"
            + " after_level_info:{level:2, level_exp:200, exp:10, total_exp:110, level_small_icon:''}}}}}";

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void actionsToastTheirGainAndProfileEditsShowTheLevelProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastDialogs.showUpdateProgressDialog(activity, "exp_action_id_main_praise", new JSONObject(RESULT));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt);
        // The expected text has two spaces between the quoted task name and "EXP+20".
        assertEquals("\"Praise\"  EXP+20 Coins+2", toast.getText().toString());
        // The stored value is after_level_info.total_exp, kept under a key ending in the userid
        // from user_info.
        assertEquals("110", PrefUtil.getString(activity, "last_offline_exp_4201"));
        // Advances the main looper by two seconds so the delayed level dialog appears; "2" is
        // after_level_info.level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(ShadowDialog.getLatestDialog(), R.id.clad_tv_level));

        ToastDialogs.showUpdateProgressDialog(activity, "exp_action_id_modify_nickname", new JSONObject(RESULT));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Praise", text(progress, R.id.cppd_tv_title));
        assertEquals("+20EXP", text(progress, R.id.cppd_tv_exp));
        assertEquals("+2Coins", text(progress, R.id.cppd_tv_coin));
        // These values come from before_level_info: level 1, and exp 90 of level_exp 100 gives
        // 90%.
        assertEquals("Lv.1", text(progress, R.id.cppd_tv_level));
        assertEquals("90%", text(progress, R.id.cppd_tv_percentage));
    }
}
