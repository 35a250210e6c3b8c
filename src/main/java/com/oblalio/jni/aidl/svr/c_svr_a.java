/*
 * Android service that hands clients an i_svr_a binder whose about() returns this service's
 * runtime class name followed by fixed release text. The binder is built once in the constructor,
 * and every onBind returns that same instance, so all clients share it. The other lifecycle
 * callbacks only log through c_notify.notify_log, which writes to logcat only when AppConfig.DEBUG
 * is set.
 */
package com.oblalio.jni.aidl.svr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblalio.jni.notify.c_notify;

public class c_svr_a extends Service {

    /**
     * Created once in the constructor and never replaced; onBind returns it unchanged.
     */
    private i_svr_a$Stub m_svr_a;

    public c_svr_a() {
        m_svr_a = new i_svr_a$Stub() {
            @Override
            public String about() {
                return c_svr_a.this.getClass().toString()+ " version : 1.0 release : 2017.09.28 developer : Corvane";
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        c_notify.notify_log(c_svr_a.this,".onCreate() [ok]");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        c_notify.notify_log(c_svr_a.this,".onStartCommand() [ok]");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        c_notify.notify_log(c_svr_a.this,".onDestroy() [ok]");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        c_notify.notify_log(c_svr_a.this,".onTaskRemoved() [ok]");
    }

    @Override
    public boolean onUnbind(Intent intent) {

        c_notify.notify_log(c_svr_a.this,".onUnbind() [ok]");
        // Returning true makes the system call onRebind instead of onBind when clients bind again
        // after all of them had unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        c_notify.notify_log(c_svr_a.this,".onRebind() [ok]");
    }

    @Override
    public IBinder onBind(Intent t) {

        return m_svr_a;
    }

}
