/*
 * Watches battery broadcasts while the service runs and posts one notification when the battery is
 * above 35 °C, automatic detection is on in the default shared preferences, and more than 15
 * minutes have passed since the stored "coolTime". After posting, the service stops itself.
 * onStartCommand registers the receiver, and each broadcast runs the check. showTemperature
 * converts the reading to the chosen unit and passes text to showNotification. onDestroy
 * unregisters the receiver. The prefs field is set in onCreate, so it exists before any broadcast
 * arrives.
 */
package com.belnevio.boosterclean.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.belnevio.boosterclean.activity.CoolerActivity;
import com.belnevio.boosterclean.util.BoosterManager;

import huawei.com.mobilenice.cleanmaster.R;

public class TempStatusService extends Service {

    private Context appContext;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public NotificationManager notificationManager;
    /**
     * The id never changes, so a new notification replaces the earlier one instead of stacking.
     */
    private static int notificationId = 1;
    public float displayTemperature = 0;
    private float temperature;
    private String temperatureUnit;
    long lastCoolTime;
    long elapsedTime;
    long currentTime;

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // With no stored "coolTime", the default 0 makes elapsedTime roughly the whole epoch
            // time, so the time condition passes.
            lastCoolTime = prefs.getLong("coolTime", 0L);
            currentTime = System.currentTimeMillis();
            elapsedTime = currentTime - lastCoolTime;
            // A broadcast without the extra yields 0, which can never pass the 35-degree
            // threshold.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            try {
                // battery temperature is reported in tenths of a degree Celsius
                float temp = temperature / 10;
                float trigger_temperature = 35;
                Boolean auto_detect = prefs.getBoolean("autoDetectChk", false);
                // 900000 ms is 15 minutes. For example, a raw reading of 372 becomes 37.2, which
                // passes if detection is on and the time has elapsed.
                if (Float.compare(temp, trigger_temperature) > 0 && auto_detect && elapsedTime > 900000L) {
                    showTemperature(temp, context);
                    // Stopping leads to onDestroy, which unregisters the receiver, so no further
                    // notifications follow from this start.
                    stopSelf();
                }
            } catch (Exception e) {
                Log.e("Exception", "GraphActivity batteryInfoReceiver: " + e.getMessage());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        prefsEditor = prefs.edit();
    }

    @Override
    public void onDestroy() {

        // unregisterReceiver throws if the receiver was never registered, for example when
        // onStartCommand never ran, so the error is caught and logged.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.e("onDestroy()", "" + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // right after registering, without waiting for a change.
        registerReceiver(batteryReceiver, batteryIntentFilter);
        return super.onStartCommand(intent, flags, startId);
    }

    public void showTemperature(float temp, Context context) {

        // A value of 0, or any unlisted value, falls through to Celsius, the same as 1.
        int tempunit = prefs.getInt("tempunit", 0);
        switch (tempunit) {
            case 1:
                temperatureUnit = "\u00b0C";
                displayTemperature = temp;
                break;
            case 2:
                temperatureUnit = "\u00b0F";
                displayTemperature = BoosterManager.toFahrenheit(temp);
                break;
            default:
                temperatureUnit = "\u00b0C";
                displayTemperature = temp;
                break;
        }
        showNotification(context, "" + temperatureUnit, "" + displayTemperature);

    }

    public void showNotification(Context ctx, String tempUnit, String temp) {
        Notification notification = new Notification(R.mipmap.icon, "", System.currentTimeMillis());
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notification_lay);
        // Auto-cancel dismisses the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        contentView.setTextViewText(R.id.tempText, "" + temp);
        contentView.setTextViewText(R.id.unitTxt, "" + tempUnit);
        boolean notificationSound = prefs.getBoolean("soundchk", true);
        // The custom sound plays only when the ringer is in normal mode and "soundchk" is on
        // (default true). Otherwise the notification is silent, but vibration is still requested.
        if (BoosterManager.getAudioManager(ctx).getRingerMode() == AudioManager.RINGER_MODE_NORMAL && notificationSound)
            notification.sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/raw/notify");
        else
            notification.sound = null;
        notification.contentView = contentView;
        Intent notificationIntent = new Intent(ctx, CoolerActivity.class);
        // Tapping the notification opens CoolerActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = contentIntent;

        notificationManager.notify(notificationId, notification);
    }
}
