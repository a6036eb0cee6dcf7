/*
 * Inflates activity_main, whose layout holds the fragments, and then starts TempStatusService.
 */
package com.belnevio.boosterclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnevio.boosterclean.service.TempStatusService;

import huawei.com.mobilenice.cleanmaster.R;

/**
 * The launcher: one screen with the boost, installed-app, system-app and ad fragments. It starts
 * the overheat watch.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs on every creation; while the service is already running, startService creates
        // no second instance and only calls its onStartCommand again.
        startService(new Intent(this, TempStatusService.class));
    }
}
