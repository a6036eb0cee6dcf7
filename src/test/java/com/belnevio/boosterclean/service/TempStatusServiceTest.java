/*
 * Checks the battery alert of TempStatusService. With auto-detect on, a reading above 35 °C posts
 * one notification. It shows the temperature in the unit chosen by tempunit, carries the app's
 * sound unless soundchk is false, and holds a tap intent for CoolerActivity; the service then
 * stops itself. No alert comes at exactly 35 °C, with auto-detect off, or within 15 minutes of
 * coolTime. Preferences are written before start() or between readings, so each reading sees the
 * settings of that moment.
 */
package com.belnevio.boosterclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevio.boosterclean.Device;
import com.belnevio.boosterclean.activity.CoolerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import huawei.com.mobilenice.cleanmaster.R;

@RunWith(RobolectricTestRunner.class)
public class TempStatusServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the default preferences, the same store CoolerActivity writes coolTime to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Starts the app and runs the service that it started. */
    private TempStatusService start() {
        Device.launch();
        // The service is built from the intent MainActivity started, because Robolectric does not
        // run started services by itself.
        return Robolectric.buildService(TempStatusService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    private void battery(int tenthsCelsius) {
        // The temperature is in tenths of a degree Celsius, as BatteryManager reports it: 412
        // means 41.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius));
        // idle() runs the broadcast delivery queued on the main looper, so any alert is posted
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> alerts() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String shown(Notification alert) {
        View view = alert.contentView.apply(app, new FrameLayout(app));
        // The number and the unit are joined, for example "41.2" and "°C" give "41.2°C".
        return ((TextView) view.findViewById(R.id.tempText)).getText() + "" + ((TextView) view.findViewById(R.id.unitTxt)).getText();
    }

    @Test
    public void overheatPostsAnAlertInCelsiusThatOpensTheCooler() {
        prefs.edit().putBoolean("autoDetectChk", true).commit();
        TempStatusService service = start();
        battery(412);
        assertEquals(1, alerts().size());
        Notification alert = alerts().get(0);
        // 412 tenths shows as "41.2°C" when no tempunit is set.
        assertEquals("41.2\u00b0C", shown(alert));
        assertEquals(Uri.parse("android.resource://huawei.com.mobilenice.cleanmaster/raw/notify"), alert.sound);
        assertEquals(CoolerActivity.class.getName(),
                shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting the alert the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tempunitTwoShowsFahrenheitAndSoundOffMutesIt() {
        // tempunit 2 selects Fahrenheit, and soundchk false leaves the alert without a sound.
        prefs.edit().putBoolean("autoDetectChk", true).putInt("tempunit", 2).putBoolean("soundchk", false).commit();
        start();
        battery(412);
        // 41.2 × 9 / 5 + 32 = 106.16.
        assertEquals("106.16\u00b0F", shown(alerts().get(0)));
        assertNull(alerts().get(0).sound);
    }

    @Test
    public void noAlertAtExactly35OrWithAutoDetectOff() {
        prefs.edit().putBoolean("autoDetectChk", true).commit();
        TempStatusService service = start();
        // 350 is exactly 35.0 °C, which does not alert; only readings above 35 °C do.
        battery(350);
        // Auto-detect is turned off after the start, so the setting is read at each reading; the
        // later 412 then posts nothing and the service keeps running.
        prefs.edit().putBoolean("autoDetectChk", false).commit();
        battery(412);
        assertTrue(alerts().isEmpty());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theCoolerScreenStoresCoolTimeAndNoAlertFollowsWithin15Minutes() {
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(CoolerActivity.class).setup();
        // The check is >= before because the clock may have moved on between the two reads.
        assertTrue(prefs.getLong("coolTime", 0) >= before);
        prefs.edit().putBoolean("autoDetectChk", true).commit();
        start();
        // 41.2 °C would alert on its own, but coolTime is less than 15 minutes old, so nothing is
        // posted.
        battery(412);
        assertTrue(alerts().isEmpty());
    }
}
