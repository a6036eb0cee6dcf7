/*
 * Stand-in for the ad network, which is not rebuilt here: showAd puts a plain placeholder
 * banner, a solid bar with the word "Ad", into the given layout.
 */
package com.belnevio.boosterclean.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdHelper {

    public static void showAd(Activity activity, boolean banner, LinearLayout layout) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
        ad.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(ad, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
