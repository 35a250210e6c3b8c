package com.oblalio.testing;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.example.service.backend.Backend;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.HttpUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the backend stand-in runs and the app points at it
 * (api.base.url) before WemeApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * What outlives a test in this JVM: the app's background requests and jobs (their answers would
     * reach the next test's main looper, and the finished test's screens with it: they are let
     * finish here), the app's crash handler (it ends the process on an uncaught exception, which
     * background work a finished test left running would meet once its Android environment is gone)
     * and the static EventBus (screens a finished test left alive would receive the next test's
     * events).
     */
    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        try {
            finishBackgroundWork();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
    }

    /**
     * Waits until the app's request pools (HttpClient, HttpUtil, AsyncTask) have nothing running,
     * the jobs handed to TaskExecutor so far have run and the main looper has run what they posted.
     */
    private static void finishBackgroundWork() throws ReflectiveOperationException {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        for (Class<?> type : new Class<?>[] {HttpClient.class, HttpUtil.class}) {
            Field executor = type.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            pools.add((ThreadPoolExecutor) executor.get(null));
        }
        pools.add((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        int[] quiet = new int[1];
        waitUntil("the test's background work", () -> {
            boolean idle = ranJobsHandedIn();
            for (ThreadPoolExecutor pool : pools) {
                idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            idle &= shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] == 2;
        });
    }

    private static boolean ranJobsHandedIn() {
        CountDownLatch jobs = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(jobs::countDown);
        try {
            return jobs.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the newest toast, or null; the app's toasts are custom views. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs a step while the stand-in's list holds an entry that is not an object, so the requests
     * that read the list fail.
     */
    protected static void whileListIsBroken(String list, Runnable step) {
        JSONArray items = Backend.get().data().optJSONArray(list);
        synchronized (Backend.get().data()) {
            items.put("not an item");
        }
        try {
            step.run();
        } finally {
            synchronized (Backend.get().data()) {
                items.remove(items.length() - 1);
            }
        }
    }

    /** Runs the main looper for a while, letting background work and its callbacks finish. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
