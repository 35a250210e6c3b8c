/*
 * Runs the whole app once under Robolectric with native graphics rather than checking behaviour.
 * It starts the backend, finds the launcher activity through the package manager, runs it and, if
 * that activity starts another one, runs that too. Between steps it advances the paused main
 * looper and sleeps in real time, so that posted messages and background network work can both
 * finish. It then prints every visible text of the last screen and draws its decor view into a
 * PNG.
 */
package com.oblalio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.service.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the app as Android starts it (WemeApplication, then the manifest's launcher
 * activity) against the backend stand-in; prints the texts of the screen that shows and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once per class, before the test, so the backend is up before the application sends its
     * first requests.
     */
    @BeforeClass
    public static void startBackend() {
        System.out.println("backend: " + Backend.start());
    }

    @Test
    public void start() throws Exception {
        mountStorage();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first resolved launcher activity is used; if none resolves, get(0) throws and the
        // run fails.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of 100 ms give about five seconds, both on the looper's clock and on the
        // wall clock.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Only one hop is followed: the first activity the launcher started, if it started any.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(launcher.getSimpleName() + " opened " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // A decor view that was never laid out reports zero size, and the fallback of 480 by 800
        // still gives a bitmap to draw into.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path can be changed with -Dstart.png. PNG is lossless, so the quality of 100 is
        // ignored.
        String png = System.getProperty("start.png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    /** The emulated device's storage as a phone has it: mounted, with the host's free space. */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File host = new File(".").getAbsoluteFile();
        int block = ShadowStatFs.BLOCK_SIZE;
        // Sizes are given in blocks: with a 4096-byte block, 8 GiB of free space becomes 2,097,152
        // free blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (host.getTotalSpace() / block),
                (int) (host.getFreeSpace() / block), (int) (host.getUsableSpace() / block));
    }

    /**
     * Walks the tree depth first and skips whole subtrees that are not VISIBLE. It prints the
     * non-empty text of each TextView, and buttons and edit fields count as TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
