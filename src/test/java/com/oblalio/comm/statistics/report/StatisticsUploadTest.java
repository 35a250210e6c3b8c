/*
 * Checks the statistics path end to end. Once the home watcher receiver is registered, a home-key
 * broadcast must add exactly one new action event for this device at the backend. After that, the
 * local store must have no pending rows left. The count is compared against a baseline, so uploads
 * that earlier tests left in the backend do not break the check.
 */
package com.oblalio.comm.statistics.report;

import android.app.Application;
import android.content.Intent;

import com.example.service.backend.Backend;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.broadcast.HomeWatcherReceiver;
import com.oblalio.comm.statistics.store.sqlite.SqliteStatisticsStore;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class StatisticsUploadTest extends AppTestBase {

    @Test
    public void homeKeyEventIsStoredThenUploadedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // The field is static, so it is set here instead of relying on whatever value an earlier
        // test left.
        StatisticsUploadTask.uploadStartedAt = 0;
        waitUntil("the home watcher", () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof HomeWatcherReceiver));
        String device = DeviceInfo.getDeviceFingerprint(app);
        int before = uploaded(device);

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));

        // The test waits for exactly one more event than before, not for some total, so leftover
        // events of this device from other tests do not matter.
        waitUntil("the event at the server", () -> uploaded(device) == before + 1);
        waitUntil("the acknowledged row deleted", () -> SqliteStatisticsStore.getInstance().loadPending(app).isEmpty());
    }

    /**
     * Counts backend statistics entries whose DID is this device and whose actionId is CODE_20;
     * two such entries plus one with another code give 2.
     */
    private static int uploaded(String device) {
        JSONArray events = Backend.get().data().optJSONArray("statistics");
        int count = 0;
        for (int i = 0; i < events.length(); i++) {
            if (device.equals(events.optJSONObject(i).optString("DID"))
                    && ActionCodes.CODE_20.equals(events.optJSONObject(i).optString("actionId"))) {
                count++;
            }
        }
        return count;
    }
}
