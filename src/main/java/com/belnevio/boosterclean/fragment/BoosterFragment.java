/*
 * Builds the boost screen. a(LayoutInflater, ViewGroup, Bundle) inflates fragment_booster,
 * bindViews looks up the views, and initialize then sets their fonts. initialize uses the stored
 * boostTime to choose between the boosted cards and the app list, and schedules two delayed view
 * changes on the handler. It also rebuilds the shared static state in BoosterManager, shows how
 * many entries its slowApps list holds, and attaches a horizontal BoostListAdapter. The views must
 * be bound before initialize runs, because it uses them at once.
 */
package com.belnevio.boosterclean.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.b.m;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.boosterclean.AppFonts;
import com.belnevio.boosterclean.adapter.BoostListAdapter;
import com.belnevio.boosterclean.data.AppLoader;
import com.belnevio.boosterclean.util.BoosterManager;

import java.util.concurrent.TimeUnit;

import huawei.com.mobilenice.cleanmaster.R;

public class BoosterFragment extends m {

    private RelativeLayout boostedCardsLayout, listLayout;
    private ImageView boostImage;
    private TextView boostedText, calculateText, noOfAppsText, slowAppsText;
    private LinearLayout headingLayout;
    private Animation fadeInAnimation, boostAnimation;
    private View rootView;
    /**
     * The delayed Runnables posted here run 500 ms and 2000 ms after initialize and touch views
     * bound from rootView.
     */
    private Handler handler = new Handler();
    private AppLoader appLoader;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    Context context;
    RecyclerView recyclerView;
    private BoostListAdapter listAdapter;

    private void initialize() {
        context = g();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        boostedText.setTypeface(AppFonts.textFont);
        calculateText.setTypeface(AppFonts.textFont);
        noOfAppsText.setTypeface(AppFonts.countFont);
        slowAppsText.setTypeface(AppFonts.textFont);
        // A boost counts as recent when boostTime, in epoch milliseconds, falls within the last
        // two minutes. At now=600000 the cutoff is 480000, so a boostTime of 500000 shows the
        // boosted cards, while the default 0 (nothing saved) shows the list.
        if ((System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2)) < prefs.getLong("boostTime", 0)) {
            listLayout.setVisibility(View.GONE);
            boostedCardsLayout.setVisibility(View.VISIBLE);
            // The boost image appears half a second later with push_left_in and is made visible as
            // that animation starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boostAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
                    boostImage.startAnimation(boostAnimation);
                    boostImage.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            boostedCardsLayout.setVisibility(View.GONE);
        }
        // This runs in both branches: after two seconds the calculating text is hidden and the
        // heading fades in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateText.setVisibility(View.GONE);
                fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                headingLayout.setVisibility(View.VISIBLE);
                headingLayout.startAnimation(fadeInAnimation);
            }
        }, 2000);
        // BoosterManager keeps static state, so it is reset first; primaryMode then picks which of
        // the two load methods fills it again.
        BoosterManager.reset();
        if (BoosterManager.primaryMode) {
            BoosterManager.loadPrimary(g());
        } else {
            BoosterManager.loadSecondary(g());
        }
        appLoader = new AppLoader(g());
        // gameApps is assigned before filterApps is called, and slowApps is read only after
        // filtering, so the count shown reflects this pass.
        BoosterManager.gameApps = appLoader.loadCategory("Games");
        BoosterManager.filterApps(g());
        noOfAppsText.setText("" + BoosterManager.slowApps.size());
        // Items scroll sideways; the adapter is built from g() alone and is handed no list here.
        recyclerView.setLayoutManager(new LinearLayoutManager(g(), LinearLayoutManager.HORIZONTAL, false));
        listAdapter = new BoostListAdapter(g());
        recyclerView.setAdapter(listAdapter);

    }

    private void bindViews(View v) {
        boostedCardsLayout = (RelativeLayout) v.findViewById(R.id.boosted_cardsLay);
        listLayout = (RelativeLayout) v.findViewById(R.id.listViewLay);
        boostImage = (ImageView) v.findViewById(R.id.boostImg);
        boostedText = (TextView) v.findViewById(R.id.boostedText);
        calculateText = (TextView) v.findViewById(R.id.calculateText);
        headingLayout = (LinearLayout) v.findViewById(R.id.headingLay);
        noOfAppsText = (TextView) v.findViewById(R.id.noOfApps);
        slowAppsText = (TextView) v.findViewById(R.id.slowAppsText);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_booster, container, false);
        // Order matters here: initialize reads the fields that bindViews sets.
        bindViews(rootView);
        initialize();
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }
}
