/*
 * Checks the boost screen. With a running user app, a stopped app, a game and a system app
 * installed, only the user app counts as slow and is listed, and the heading appears two seconds
 * later. A boost recorded under two minutes ago shows the boosted card instead of the list, with
 * its image after half a second. Tearing the activity down before that half-second step must not
 * make the step throw.
 */
package com.belnevio.boosterclean.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevio.boosterclean.Device;
import com.belnevio.boosterclean.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import huawei.com.mobilenice.cleanmaster.R;

@RunWith(RobolectricTestRunner.class)
public class BoosterFragmentTest {

    /**
     * Kept so that a test can drive the activity's lifecycle after start().
     */
    private ActivityController<MainActivity> main;

    /** A running user app, a stopped one, a game and a system app; returns the boost screen. */
    private View start() {
        // Sizes are 0 because the boost list hides sizes.
        Device.install("com.example.notes", 0, -1, 0);
        // FLAG_STOPPED keeps old out of runningApps when loadSecondary does the loading; chess is
        // then dropped as a game and settings as a system app.
        Device.install("com.example.old", ApplicationInfo.FLAG_STOPPED, -1, 0);
        Device.install("com.example.chess", 0, ApplicationInfo.CATEGORY_GAME, 0);
        Device.install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, -1, 0);
        main = Device.launch();
        return main.get().getFragmentManager().findFragmentById(R.id.boosterFragment).getView();
    }

    @Test
    public void countsAndListsTheSlowAppsThenFadesInTheHeading() {
        View screen = start();
        // "1" because, of notes, old, chess, settings and this app, only notes is a running user
        // app that is neither a game nor this app.
        assertEquals("1", ((TextView) screen.findViewById(R.id.noOfApps)).getText().toString());
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.recyclerview);
        assertEquals(1, list.getChildCount());
        assertEquals("com.example.notes", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        // The heading is still invisible right after launch; after 2 seconds of simulated time it
        // must be visible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.headingLay).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.headingLay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.calculateText).getVisibility());
    }

    @Test
    public void aBoostUnderTwoMinutesOldShowsTheBoostedCard() {
        // boostTime is set to 60 seconds ago, inside the two-minute window, and written before
        // start() so the fragment sees it when it loads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("boostTime", System.currentTimeMillis() - 60000).commit();
        View screen = start();
        assertEquals(View.GONE, screen.findViewById(R.id.listViewLay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.boosted_cardsLay).getVisibility());
        // The boost image shows only after a 500 ms delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.boostImg).getVisibility());
    }

    @Test
    public void leavingWithinHalfASecondOfARecentBoostDoesNotCrash() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("boostTime", System.currentTimeMillis() - 60000).commit();
        start();
        // The activity is torn down before the 500 ms step runs; the test passes if that step then
        // runs without throwing.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
