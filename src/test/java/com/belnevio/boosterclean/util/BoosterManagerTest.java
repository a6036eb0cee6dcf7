/*
 * Checks that loadPrimary turns the running processes into one AppInfo per installed package,
 * skipping a package that is not installed. It calls loadPrimary directly, whatever primaryMode is
 * on the test SDK.
 */
package com.belnevio.boosterclean.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.belnevio.boosterclean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BoosterManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void primaryModeTakesEachInstalledAppOfTheRunningProcessesOnce() {
        Device.install("com.example.notes", 0, -1, 0);
        // Two processes carry notes (its main process and ":sync"), and one carries a package that
        // was never installed.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.example.notes", 1, new String[] {"com.example.notes"}),
                new RunningAppProcessInfo("com.example.notes:sync", 2, new String[] {"com.example.notes"}),
                new RunningAppProcessInfo("com.example.gone", 3, new String[] {"com.example.gone"})));
        // The lists are static, so reset() gives a known empty start.
        BoosterManager.reset();
        BoosterManager.loadPrimary(context);
        // The size is 1: notes appears once despite its two processes, and gone is dropped through
        // NameNotFoundException.
        assertEquals(1, BoosterManager.runningApps.size());
        assertEquals("com.example.notes", BoosterManager.runningApps.get(0).getPackageName());
    }
}
