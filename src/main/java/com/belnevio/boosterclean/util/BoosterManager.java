/*
 * Holds the booster's app lists in static fields and fills them. A load calls reset(), then
 * loadPrimary or loadSecondary as primaryMode says, which append to runningApps. filterApps then
 * derives slowApps from runningApps minus gameApps, so gameApps must be filled before it is
 * called. Because the state is static, every holder of a list, such as BoostListAdapter, shares it
 * until reset() or filterApps assigns a new one.
 */
package com.belnevio.boosterclean.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.belnevio.boosterclean.data.AppLoader;
import com.belnevio.boosterclean.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The booster's state: the running apps, the games among the installed apps, and the slow apps
 * that the boost screen lists. It is static, so each load starts with reset().
 */
public class BoosterManager {

    /**
     * Below Android 5.1 the platform still lists other apps' processes; from it on, only the
     * installed apps that are not stopped tell which may be running.
     */
    public static boolean primaryMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    /**
     * The loaders only append to this list; only reset() empties it.
     */
    public static List<AppInfo> runningApps = new ArrayList<>();
    public static List<AppInfo> gameApps = new ArrayList<>();
    public static List<AppInfo> slowApps = new ArrayList<>();

    /**
     * New lists are assigned rather than the old ones cleared, so anyone still holding an old list
     * keeps its old contents.
     */
    public static void reset() {
        runningApps = new ArrayList<>();
        gameApps = new ArrayList<>();
        slowApps = new ArrayList<>();
    }

    public static void loadPrimary(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // One app may run several processes, and one process may hold several apps.
            for (String pack : process.pkgList) {
                try {
                    // The contains check keeps one entry per package even when several processes
                    // carry it; for example, a main process and a ":sync" process of notes give
                    // one app.
                    if (!contains(runningApps, pack)) {
                        // A package that is listed in a process but not installed throws
                        // NameNotFoundException here and is skipped.
                        runningApps.add(AppLoader.toAppInfo(pm, pm.getApplicationInfo(pack, 0)));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // uninstalled since the process list was read
                }
            }
        }
    }

    public static void loadSecondary(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // FLAG_STOPPED marks apps that were never launched or were force-stopped; every other
            // installed app counts as running, even with no live process.
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                // No duplicate check is needed because the installed list holds each package once.
                runningApps.add(AppLoader.toAppInfo(pm, info));
            }
        }
    }

    /**
     * The slow apps are the running user apps, less this app itself and the games.
     */
    public static void filterApps(Context context) {
        // A fresh list on every call, so repeated calls don't stack entries.
        slowApps = new ArrayList<>();
        for (AppInfo app : runningApps) {
            // For example, if notes, chess (in gameApps), settings (a system app) and this app are
            // running, only notes is kept.
            if (app.isUserApp() && !app.getPackageName().equals(context.getPackageName())
                    && !contains(gameApps, app.getPackageName())) {
                slowApps.add(app);
            }
        }
    }

    /**
     * A linear scan by package name, so filterApps costs runningApps × gameApps comparisons.
     */
    private static boolean contains(List<AppInfo> apps, String packageName) {
        for (AppInfo app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static float toFahrenheit(float celsius) {
        // For example, 41.2 °C gives 41.2 × 9 / 5 + 32 = 106.16 °F.
        return celsius * 9 / 5 + 32;
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
