/*
 * Inflates layout_ad and passes its LinearLayout (id layout) to AdHelper.showAd, along with g()
 * and the flag true, so that the ad can fill it.
 */
package com.belnevio.boosterclean.fragment;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnevio.boosterclean.util.AdHelper;

import huawei.com.mobilenice.cleanmaster.R;

public class AdFragment extends m {

    private View adView;
    private static final String TAG = AdFragment.class.getName();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        adView = inflater.inflate(R.layout.layout_ad, container, false);
        // The container has to come from the freshly inflated adView before showAd runs, because
        // showAd gets it as the place to draw into.
        LinearLayout linearLayout = (LinearLayout) adView.findViewById(R.id.layout);
        AdHelper.showAd(g(), true, linearLayout);
        return adView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }
}
