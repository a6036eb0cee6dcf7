/*
 * A test helper that sets up the simulated phone and brings the app up. install registers a
 * package, with stats, in Robolectric's shadow PackageManager. launch sets up MainActivity and
 * then finishScans drains the background scans the activity queued. A scan may wait on callbacks
 * posted to the main looper, so it is driven by idling that looper until a marker task queued
 * after the scans has run.
 */
package com.belnevio.boosterclean;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Looper;

import com.belnevio.boosterclean.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.FutureTask;

/**
 * What the phone holds and does under Robolectric: installed apps, and the app scans run through.
 */
public class Device {

    public static void install(String packageName, int flags, int category, long size) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.category = category;
        // Only codeSize is set, so an app's total size equals the size argument; for example, 20L
        // << 20 is 20 MB.
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = size;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** Starts the app as its launcher does, and lets its app scans finish. */
    public static ActivityController<MainActivity> launch() {
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        finishScans();
        return main;
    }

    /**
     * Runs the app scans, which AsyncTask runs one after another, to their results. A scan waits
     * for its size callbacks, which Robolectric posts to the main looper, so that runs meanwhile.
     */
    public static void finishScans() {
        // This no-op task goes to the serial executor behind the scans; since that executor runs
        // tasks in order, the task is done only once every scan queued before it has finished.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        // The main looper must keep idling, because a scan waiting on a size callback posted there
        // would otherwise never end, and this loop would never stop.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!after.isDone());
        // AsyncTask posts each scan's result to the main looper after its background part, so one
        // last idle delivers the results of the final scans.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
