/*
 * Records the moment the phone was cooled and shows one line of text. On each creation it stores
 * the current time under coolTime in the default preferences, then shows a plain TextView with the
 * cooled message.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import huawei.com.mobilenice.cleanmaster.R;

/**
 * Opened from the overheat alert. It marks the phone as cooled: TempStatusService reads coolTime
 * and stays quiet for 15 minutes after it.
 */
public class CoolerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read of coolTime in this process already sees the new time.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("coolTime", System.currentTimeMillis()).apply();
        TextView text = new TextView(this);
        text.setText(R.string.cooled_text);
        setContentView(text);
    }
}
