/*
 * Works in a fixed order. The apps and the auto-detect preference are set before launch, so the
 * first scans see them. The service is then built from the intent MainActivity started, and a
 * battery reading, if one is given, follows it. Scans and delayed steps are drained before
 * anything is read. The test asserts nothing: all it does is print text and write an image.
 */
package com.belnevio.boosterclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevio.boosterclean.activity.CoolerActivity;
import com.belnevio.boosterclean.activity.MainActivity;
import com.belnevio.boosterclean.service.TempStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (`mvn -q test -Dtest=StartApp`): launches MainActivity, runs
 * the service it started, lets the app scans and delayed steps finish, prints each visible text
 * of the screen in order and saves it as target/screen.png.
 * -DautoDetectChk=true stands for the user's auto-detect setting; -Dbattery=412 (tenths of a
 * degree Celsius) sends that battery reading, and an alert it brings is printed and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's own apps beside this one: a system app, a user app and a game.
        Device.install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, -1, 5L << 20);
        Device.install("com.example.notes", 0, -1, 12L << 20);
        Device.install("com.example.chess", 0, ApplicationInfo.CATEGORY_GAME, 20L << 20);
        // Boolean.getBoolean reads a system property and is true only for -DautoDetectChk=true;
        // commit() writes at once, before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("autoDetectChk", Boolean.getBoolean("autoDetectChk")).commit();
        // Robolectric does not run started services by itself, so the intent MainActivity passed
        // to startService is taken from the shadow and the service is built and started by hand,
        // with flags 0 and start id 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<TempStatusService> service = Robolectric.buildService(TempStatusService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Integer.getInteger reads the battery system property and gives null when it is absent or
        // not a number.
        if (Integer.getInteger("battery") != null) {
            // The broadcast is sticky, as the real battery broadcast is, so a receiver registered
            // later still gets this reading.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("battery")));
        }
        Device.finishScans();
        // idleFor moves the simulated clock 3 seconds ahead and runs the delayed steps due by
        // then, such as the boost screen's 2-second fade-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which Maven sets to the project folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop body runs once per posted alert; with no battery reading, or with auto-detect
        // off, it never runs.
        for (Notification alert : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Alert:");
            // contentView is a RemoteViews; apply inflates it into real views under a throwaway
            // parent so that its texts can be printed.
            printTexts(alert.contentView.apply(app, new FrameLayout(app)));
            System.out.println("Service stopped: " + shadowOf(service.get()).isStoppedBySelf());
            System.out.println("Tapped the alert:");
            // getSavedIntent returns the intent the PendingIntent wraps, which opens
            // CoolerActivity just as a tap would.
            Intent tapped = shadowOf(alert.contentIntent).getSavedIntent();
            printTexts(Robolectric.buildActivity(CoolerActivity.class, tapped).setup().get().getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views are visited depth-first in child order, so texts print top to bottom as the layout
        // nests them; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
