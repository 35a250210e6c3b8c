/*
 * Marks the stored clock offset as not effective and asks for a sync. The server answer must mark
 * it effective, give a server time within five seconds of the local clock and store the resulting
 * span.
 */
package com.oblalio.comm.util;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ClockUtilsTest extends AppTestBase {

    @Test
    public void offsetMarkedNotEffectiveIsRequestedAgainFromTheServer() {
        ClockUtils clock = ClockUtils.getInstance(RuntimeEnvironment.getApplication());
        PrefUtil.putString(clock.context, "effective", "false");
        PrefUtil.putString(clock.context, "span", "");
        // One hour in milliseconds, the stale offset in place before the sync.
        ClockUtils.timeSpan = 3_600_000;

        clock.syncIfNotEffective();

        waitUntil("the server clock", () -> "true".equals(PrefUtil.getString(clock.context, "effective")));
        assertEquals(System.currentTimeMillis(), ClockUtils.getServerTime(), 5000);
        assertEquals(String.valueOf(ClockUtils.timeSpan), PrefUtil.getString(clock.context, "span"));
    }
}
