/*
 * Saves a crash report for a signed-in user, sends the saved reports and waits until the
 * saved-report key list is empty. It then finds the report at the backend by a unique marker in
 * its log. With a stored profile the upload must carry the user id and nickname; without one, the
 * report must still be uploaded and removed.
 */
package com.oblalio.comm.util;

import android.app.Application;

import com.example.service.backend.Backend;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends AppTestBase {

    @Test
    public void savedCrashOfASignedInUserIsUploadedWithTheStoredNicknameAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "300");
        UserInfo user = new UserInfo();
        user.setUserId("300");
        user.setNickname("Mira");
        UserInfoDb.saveUserInfo(app, user);
        // The profile save completes later, so the test waits for it before building the report
        // that should read the nickname.
        waitUntil("the stored profile", () -> UserInfoDb.hasUserInfo(app, "300"));
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(app);
        // nanoTime makes the marker unique, so this report can be told apart from reports other
        // tests left at the backend.
        String marker = "crash-" + System.nanoTime();
        handler.saveCrashLog(CrashHandler.buildCrashReport(handler, new IllegalStateException(marker)));
        assertFalse(PrefUtil.getString(app, "crash_preference_keys").isEmpty());

        handler.sendSavedCrashes(app);

        waitUntil("the saved report removed", () -> PrefUtil.getString(app, "crash_preference_keys").isEmpty());
        JSONArray crashes = Backend.get().data().optJSONArray("crashes");
        JSONObject sent = null;
        // If several entries carry the marker, the last one wins; with none, sent stays null and
        // the assertions below fail.
        for (int i = 0; i < crashes.length(); i++) {
            if (crashes.optJSONObject(i).optString("log_url").contains(marker)) {
                sent = crashes.optJSONObject(i);
            }
        }
        assertEquals("300", sent.optString("userid"));
        assertEquals("Mira", sent.optString("nickname"));
        assertTrue(sent.optString("log_url").contains("nickname = Mira"));
    }

    @Test
    public void savedCrashOfASignedInUserWithoutAStoredProfileIsStillUploadedAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "399");
        // Precondition: user 399 has no stored profile, so the nickname lookup finds nothing.
        assertFalse(UserInfoDb.hasUserInfo(app, "399"));
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(app);
        String marker = "crash-" + System.nanoTime();
        handler.saveCrashLog(CrashHandler.buildCrashReport(handler, new IllegalStateException(marker)));

        handler.sendSavedCrashes(app);

        waitUntil("the saved report removed", () -> PrefUtil.getString(app, "crash_preference_keys").isEmpty());
        JSONArray crashes = Backend.get().data().optJSONArray("crashes");
        assertTrue(crashes.toString().contains(marker));
    }
}
