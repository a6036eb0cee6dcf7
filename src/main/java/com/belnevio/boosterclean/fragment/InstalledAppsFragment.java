/*
 * Lists the apps that lack FLAG_SYSTEM, with their combined storage size. Each call to o() starts
 * loadApps, whose AsyncTask shows a progress dialog and scans every installed package on a
 * background thread. For each package it asks for the size through getPackageSizeInfo, which
 * a(LayoutInflater, ViewGroup, Bundle) finds by reflection, and it waits on a latch until every
 * request has called back or thrown. onPostExecute then keeps the user apps, sums their sizes into
 * the top text and binds them to an AppListAdapter in a vertical list.
 */
package com.belnevio.boosterclean.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.b.m;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevio.boosterclean.adapter.AppListAdapter;
import com.belnevio.boosterclean.model.AppInfo;
import com.belnevio.boosterclean.util.SizeFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import huawei.com.mobilenice.cleanmaster.R;

public class InstalledAppsFragment extends m {

    private AppCompatTextView topText;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private int mode;
    private Context context;
    private View rootView;
    List<AppInfo> apps = null;
    AsyncTask<Void, Integer, List<AppInfo>> loadTask;
    ProgressDialog progressDialog;
    /**
     * This is looked up on each view creation and stays null if the PackageManager class has no
     * such method; in that case each invoke below throws and is caught.
     */
    private Method sizeInfoMethod;
    private static final String TAG = InstalledAppsFragment.class.getName();

    private void loadApps() {

        //Get List of Installed Apps
        loadTask = new AsyncTask<Void, Integer, List<AppInfo>>() {
            // Counts the packages handled so far for the progress values; a new task is built per
            // scan, so each scan starts again from zero.
            private int count = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                // onProgressUpdate is empty, so these values never reach the dialog.
                publishProgress(0, packages.size());
                // Sizes come back through the observers, often after the loop; the scan waits for
                // them all before it returns.
                final CountDownLatch sizesLeft = new CountDownLatch(packages.size());
                List<AppInfo> data = new ArrayList<>();
                for (final PackageInfo info : packages) {
                    publishProgress(++count, packages.size());
                    final AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(info.applicationInfo.loadIcon(pm));
                    int flags = info.applicationInfo.flags;
                    appInfo.setUid(info.applicationInfo.uid);
                    // FLAG_SYSTEM marks an app as not user-installed, and only apps whose userApp
                    // is true reach the list in onPostExecute.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfo.setUserApp(false);
                    } else {
                        appInfo.setUserApp(true);
                    }
                    // An app with FLAG_EXTERNAL_STORAGE is recorded as not being on internal
                    // storage.
                    if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        appInfo.setInternalStorage(false);
                    } else {
                        appInfo.setInternalStorage(true);
                    }
                    appInfo.setName(info.applicationInfo.loadLabel(pm).toString());
                    final String pack = info.packageName;
                    appInfo.setPackageName(pack);
                    appInfo.setVersion(info.versionName);
                    try {
                        // The observer may run on another thread after the loop has moved on, so
                        // it writes the size under the appInfo lock.
                        sizeInfoMethod.invoke(context.getPackageManager(), pack, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                synchronized (appInfo) {
                                    // The size is cache plus code plus data bytes; for example,
                                    // 1000 + 5000 + 2000 gives 8000.
                                    appInfo.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                }
                                // Counting down after the size is stored makes that write visible
                                // to the scan thread once await returns, because countDown
                                // happens-before the return of await.
                                sizesLeft.countDown();
                            }
                        });
                    } catch (Exception e) {
                        // A failed invoke, including one on a null sizeInfoMethod, still takes one
                        // off the latch; without this, await would never reach zero and the scan
                        // would not return.
                        sizesLeft.countDown();
                    }
                    data.add(appInfo);
                }
                try {
                    // An interrupt ends the wait early, so some sizes may still be unset when the
                    // list is returned.
                    sizesLeft.await();
                } catch (InterruptedException e) {
                }
                return data;
            }

            @SuppressLint("StringFormatMatches")
            @Override
            protected void onPostExecute(List<AppInfo> result) {
                super.onPostExecute(result);
                try {
                    showProgress(false);
                    // apps is replaced on each scan, so a rerun from o() builds a fresh list.
                    apps = new ArrayList<>();
                    long totalSize = 0;
                    for (AppInfo app : result) {
                        // Only user apps are counted. For example, two user apps of 8000 and 2000
                        // bytes give software_top_text the values 2 and the formatted 10000.
                        if (app.isUserApp()) {
                            totalSize += app.getSize();
                            apps.add(app);
                        }
                        // mode is private and never assigned in this class, so it keeps its
                        // default 0 and this branch always runs.
                        if (mode == 0) {
                            topText.setText(a(R.string.software_top_text, apps.size(), SizeFormatter.format(totalSize)));
                            adapter = new AppListAdapter(apps, context);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager ll = new LinearLayoutManager(context);
                            ll.b(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(ll);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the scan, and a failure to show the dialog is
                // ignored so the scan still starts.
                try {
                    showProgress(true);
                } catch (Exception e) {

                }
                super.onPreExecute();
            }
        };
        loadTask.execute();
    }

    /**
     * Shows a new cancelable dialog titled dialog_load, or dismisses the current one; hiding
     * assumes a dialog was shown first, as onPreExecute does.
     */
    private void showProgress(boolean show) {
        if (show) {
            // A dialog still up from an earlier scan goes before the new one.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(g());
            progressDialog.setTitle(R.string.dialog_load);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_installed_app, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        topText = (AppCompatTextView) rootView.findViewById(R.id.topText);
        context = g();
        try {
            // getPackageSizeInfo is looked up by reflection, taking a String package name and an
            // IPackageStatsObserver. If it is missing, the stack trace is printed and
            // sizeInfoMethod stays null.
            sizeInfoMethod = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void o() {
        super.o();
        loadApps();
    }
}
