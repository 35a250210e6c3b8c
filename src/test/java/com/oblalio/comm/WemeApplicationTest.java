/*
 * Checks what WemeApplication sets up when it starts. The image loader is initialized and the
 * crash handler is the default uncaught-exception handler. The HomeWatcherReceiver and the IM
 * channel appear only after the start, so the test polls for them.
 */
package com.oblalio.comm;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.statistics.broadcast.HomeWatcherReceiver;
import com.oblalio.comm.util.CrashHandler;
import com.oblalio.jni.main;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WemeApplicationTest extends AppTestBase {

    @Test
    public void startSetsUpImagesCrashHandlerHomeWatcherAndImChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WemeApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        waitUntil("the home watcher", () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof HomeWatcherReceiver));
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The IM channel counts as ready once main holds the application as its context.
        waitUntil("the IM channel set up through libweme", () -> main.getM_app_content() == app);
    }
}
