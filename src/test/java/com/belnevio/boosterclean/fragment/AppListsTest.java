/*
 * Checks the two app lists after a launch with three installed apps. The installed-apps list holds
 * the user apps notes and chess plus this app itself; the system-apps list holds settings alone.
 * Each list is headed by a count and a total size. The scans show a progress dialog and are
 * expected to have hidden it by the time launch returns.
 */
package com.belnevio.boosterclean.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.boosterclean.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import huawei.com.mobilenice.cleanmaster.R;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    private Activity activity;

    @Before
    public void start() {
        // The sizes are 20 MB, 6 MB and 5 MB; settings is the only one with FLAG_SYSTEM.
        Device.install("com.example.notes", 0, -1, 20L << 20);
        Device.install("com.example.chess", 0, ApplicationInfo.CATEGORY_GAME, 6L << 20);
        Device.install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, -1, 5L << 20);
        activity = Device.launch().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void installedAppsListsTheUserAppsWithTheirCountAndSize() {
        // The latest dialog is the progress dialog the scans showed; after launch it still exists
        // but is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The user-app total is 20 MB + 6 MB + 0 for this app = 27262976 bytes, which prints as
        // "26 MB".
        View screen = activity.getFragmentManager().findFragmentById(R.id.installedAppsFragment).getView();
        // this app, which Robolectric lists as installed, has no size
        assertEquals("3 apps, 26 MB", text(screen, R.id.topText));
        // getChildCount counts only the rows laid out, so this count holds only while all three
        // rows fit on the screen.
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    public void systemAppsListsTheSystemAppsWithTheirCountAndSize() {
        View screen = activity.getFragmentManager().findFragmentById(R.id.systemAppsFragment).getView();
        // 5L << 20 bytes is exactly 5 MB.
        assertEquals("1 apps, 5 MB", text(screen, R.id.topText));
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listview);
        assertEquals(1, list.getChildCount());
        // Settings has no label, so its name shows as its package name.
        assertEquals("com.android.settings", text(list.getChildAt(0), R.id.appName));
        assertEquals("5 MB", text(list.getChildAt(0), R.id.appSize));
    }
}
