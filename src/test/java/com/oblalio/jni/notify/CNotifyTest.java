/*
 * Checks that setting up the notify layer from a reset state schedules a repeating wake-up alarm.
 * It clears m_b_ini_ok, calls notify_ini_ex, waits for an alarm to show up on the shadow
 * AlarmManager, and then checks the alarm's 5000 ms interval, its RTC_WAKEUP type and the
 * broadcast action its PendingIntent carries.
 */
package com.oblalio.jni.notify;

import android.app.AlarmManager;
import android.app.Application;

import com.oblalio.jni.c_broadcast_for_jni_alarm_service;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CNotifyTest extends AppTestBase {

    @Test
    public void firstImSetupFromTheServersAddressStartsTheHeartbeatAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The flag is static and so survives from one call to the next; clearing it makes
        // notify_ini_ex run its setup in this test.
        c_notify.m_b_ini_ok = false;
        c_notify.notify_ini_ex(app);

        // The alarm may not be scheduled yet when notify_ini_ex returns, so the test polls for it
        // instead of reading it at once.
        waitUntil("the heartbeat alarm", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(5000, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(c_broadcast_for_jni_alarm_service.define_broadcast_action_for_c_broadcast_for_jni_alarm_service,
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
