/*
 * Checks what a launch of MainActivity sets up. One test checks that the four fragments sit at
 * their layout ids and that TempStatusService was started. The other checks that the ad fragment's
 * layout holds exactly one view, reading "Ad". JUnit creates a new test instance for each test, so
 * each one gets a fresh launch from the field initializer.
 */
package com.belnevio.boosterclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.boosterclean.Device;
import com.belnevio.boosterclean.fragment.AdFragment;
import com.belnevio.boosterclean.fragment.BoosterFragment;
import com.belnevio.boosterclean.fragment.InstalledAppsFragment;
import com.belnevio.boosterclean.fragment.SystemAppsFragment;
import com.belnevio.boosterclean.service.TempStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import huawei.com.mobilenice.cleanmaster.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Device.launch also drains the scans, so the fragment views are complete before any test
     * reads them.
     */
    private final MainActivity activity = Device.launch().get();

    @Test
    public void startShowsTheFourFragmentsAndStartsTheOverheatService() {
        FragmentManager fragments = activity.getFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.boosterFragment) instanceof BoosterFragment);
        assertTrue(fragments.findFragmentById(R.id.installedAppsFragment) instanceof InstalledAppsFragment);
        assertTrue(fragments.findFragmentById(R.id.systemAppsFragment) instanceof SystemAppsFragment);
        assertTrue(fragments.findFragmentById(R.id.adFragment) instanceof AdFragment);
        // getNextStartedService only returns the recorded intent; the service itself is not run
        // here.
        assertEquals(TempStatusService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void adPanelShowsTheAdInsideItsLayout() {
        LinearLayout layout = (LinearLayout) activity.getFragmentManager().findFragmentById(R.id.adFragment)
                .getView().findViewById(R.id.layout);
        // Exactly one child means the ad view was added into layout and nothing else was.
        assertEquals(1, layout.getChildCount());
        assertEquals("Ad", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
