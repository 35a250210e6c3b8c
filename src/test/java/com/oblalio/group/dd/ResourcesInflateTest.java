/*
 * Robolectric smoke tests that start every manifest activity and every concrete fragment class
 * found in the build output, and report only resource-related failures. Each start goes through
 * run(), which lets the looper idle, tears the controller down, and passes every throwable from
 * the main thread or the default uncaught-exception handler through resourceFault.
 * catchingBackgroundCrashes installs that handler around the whole loop, so faults fill across all
 * starts and are asserted empty once at the end. When a fragment insists on its own screen, host
 * retries it in the activity type named by the ClassCastException.
 */
package com.oblalio.group.dd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every Activity of the manifest started with an empty intent, and every Fragment class of the build added to a host
 * activity, must inflate without a missing resource or a view of the wrong class. Other failures (a missing extra or
 * argument read as null, an activity cast of getActivity()) are not resource faults and are let pass: a fault counts
 * when an InflateException or Resources.NotFoundException is anywhere in the cause chain, or a ClassCastException
 * whose message names a View, Drawable, LayoutParams or Fragment class on either side of the cast.
 */
public class ResourcesInflateTest extends AppTestBase {

    /**
     * Group 1 is the class being cast and group 2 the target class, as in "class A cannot be cast
     * to class B".
     */
    private static final Pattern CAST = Pattern.compile("class (\\S+) cannot be cast to class (\\S+)");
    private static final Class<?>[] VIEW_TYPES = {View.class, Drawable.class, ViewGroup.LayoutParams.class,
            android.support.v4.app.Fragment.class, android.app.Fragment.class};

    /**
     * faults holds one line per resource fault. background is synchronized because the
     * uncaught-exception handler can add to it from any thread.
     */
    private final List<String> faults = new ArrayList<>();
    private final List<Throwable> background = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void everyManifestActivityInflatesFromAnEmptyIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // More than 10 activities must be found, so an empty or trimmed manifest cannot pass
        // trivially.
        assertTrue(activities.length > 10);
        catchingBackgroundCrashes(() -> {
            for (ActivityInfo info : activities) {
                // An empty extras bundle makes getExtras() non-null while every extra is absent.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                run(info.name, () -> Robolectric.buildActivity(type, new Intent(app, type).putExtras(new Bundle())).setup());
            }
        });
    }

    @Test
    public void everyFragmentOfTheBuildInflatesInAHostActivity() throws Exception {
        List<Class<?>> fragments = fragmentClasses();
        // The same guard against passing with almost nothing found.
        assertTrue(fragments.size() > 10);
        catchingBackgroundCrashes(() -> {
            for (Class<?> type : fragments) {
                run(type.getName(), () -> host(type, FragmentActivity.class));
            }
        });
    }

    /** Adds the fragment to a host; where the fragment casts getActivity() to its own screen, to that screen. */
    private static ActivityController<?> host(Class<?> type, Class<? extends Activity> hostType) throws Exception {
        ActivityController<? extends Activity> host = Robolectric.buildActivity(hostType).setup();
        Object fragment = type.getDeclaredConstructor().newInstance();
        try {
            // Platform and support fragments need their own managers. Both get an empty arguments
            // bundle so getArguments() is non-null, and commitNow adds them synchronously, so a
            // cast or inflation error is thrown inside this try.
            if (fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).setArguments(new Bundle());
                host.get().getFragmentManager().beginTransaction()
                        .add(android.R.id.content, (android.app.Fragment) fragment).commitNow();
            } else {
                ((android.support.v4.app.Fragment) fragment).setArguments(new Bundle());
                ((FragmentActivity) host.get()).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (android.support.v4.app.Fragment) fragment).commitNow();
            }
        } catch (ClassCastException e) {
            // String.valueOf covers a null message; with no match, screen stays null and the
            // exception is rethrown.
            Matcher cast = CAST.matcher(String.valueOf(e.getMessage()));
            Class<?> screen = cast.find() ? Class.forName(cast.group(2)) : null;
            // Only the first attempt, in a plain FragmentActivity, may retry, and only into a
            // FragmentActivity subclass. The retry passes that subclass as hostType, so a second
            // cast failure is rethrown instead of looping. Example: a fragment that casts
            // getActivity() to screen S fails with "cannot be cast to class S" and is hosted again
            // in S.
            if (hostType != FragmentActivity.class || screen == null || !FragmentActivity.class.isAssignableFrom(screen)) {
                throw e;
            }
            return host(type, screen.asSubclass(FragmentActivity.class));
        }
        return host;
    }

    /**
     * A start returns the controller for run() to tear down, or null when there is nothing to tear
     * down.
     */
    private interface Start {
        ActivityController<?> start() throws Exception;
    }

    private interface Body {
        void run() throws Exception;
    }

    /** A background task failing for a missing extra or argument would make CrashHandler end the JVM: collect it. */
    private void catchingBackgroundCrashes(Body body) throws Exception {
        // The previous default handler is restored in finally, even when body throws. Until then,
        // every uncaught throwable on a thread without its own handler is added to background.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> background.add(e));
        try {
            body.run();
            // A last run with no controller gives late background failures one more idle period,
            // so they are sorted into faults before the handler is restored.
            run("background work", () -> null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // The message lists all collected faults, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private void run(String name, Start start) {
        ActivityController<?> controller = null;
        try {
            controller = start.start();
            settle(100);
            // Three seconds of idle main-looper time let delayed main-thread callbacks run while
            // the screen is still up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } catch (Throwable e) {
            // Any throwable from starting or tearing down, Errors included, joins the background
            // crashes, so a single filter decides what counts.
            background.add(e);
        }
        // A synchronizedList must be locked while iterated. Clearing it charges each crash only to
        // the start during which it was collected.
        synchronized (background) {
            for (Throwable e : background) {
                Throwable fault = resourceFault(e);
                if (fault != null) {
                    faults.add(name + ": " + fault);
                }
            }
            background.clear();
        }
    }

    private static Throwable resourceFault(Throwable e) {
        // Walks from the outer throwable down the cause chain and returns the first link that
        // qualifies, so the fault line names the underlying exception.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof InflateException || t instanceof Resources.NotFoundException) {
                return t;
            }
            Matcher cast = t instanceof ClassCastException ? CAST.matcher(String.valueOf(t.getMessage())) : null;
            if (cast != null && cast.find() && (isViewType(cast.group(1)) || isViewType(cast.group(2)))) {
                return t;
            }
        }
        return null;
    }

    private static boolean isViewType(String name) {
        try {
            // Loaded without initializing, so the class's static initializers do not run. A name
            // not on the classpath counts as not a view type.
            Class<?> type = Class.forName(name, false, ResourcesInflateTest.class.getClassLoader());
            for (Class<?> viewType : VIEW_TYPES) {
                if (viewType.isAssignableFrom(type)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /** Concrete Fragment classes under com/oblalio of the main build (the classes folder holding this R). */
    private static List<Class<?>> fragmentClasses() throws Exception {
        // R.class must be a file in a folder, not inside a jar. It sits at
        // com/oblalio/group/dd/R.class, so the fifth parent is the classes root that holds the com
        // folder.
        URL here = R.class.getClassLoader().getResource(R.class.getName().replace('.', '/') + ".class");
        Path root = Paths.get(here.toURI()).getParent().getParent().getParent().getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("com/oblalio"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // A relative path such as com/oblalio/x/A$B.class becomes com.oblalio.x.A$B.class;
                // the six-character ".class" suffix is cut off below.
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                // Skips non-class files and any name with $ followed by a digit, which covers
                // anonymous and local classes.
                if (!name.endsWith(".class") || name.matches(".*\\$\\d.*")) {
                    continue;
                }
                // Loaded without initializing, as in isViewType.
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, R.class.getClassLoader());
                if ((android.support.v4.app.Fragment.class.isAssignableFrom(type) || android.app.Fragment.class.isAssignableFrom(type))
                        && !Modifier.isAbstract(type.getModifiers())) {
                    found.add(type);
                }
            }
        }
        // Sorting by name gives a stable order of starts whatever order the file walk yields.
        Collections.sort(found, (a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }
}
