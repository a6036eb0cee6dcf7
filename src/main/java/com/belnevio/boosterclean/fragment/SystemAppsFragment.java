/*
 * Lists the apps flagged with FLAG_SYSTEM, with their combined storage size. o() calls loadApps,
 * whose AsyncTask shows a progress dialog and walks every installed package on a background
 * thread. It requests each package's size through getPackageSizeInfo, found by reflection in
 * a(LayoutInflater, ViewGroup, Bundle), and blocks on a latch until each request has called back
 * or thrown. onPostExecute keeps the entries that are not user apps, writes their count and total
 * size to the top text and logs it, and binds them to an AppListAdapter in a vertical list.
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

public class SystemAppsFragment extends m {

    private View rootView;
    private RecyclerView recyclerView;
    private AppCompatTextView topText;
    private AppListAdapter adapter;
    private int mode;
    private Context context;
    List<AppInfo> apps = null;
    AsyncTask<Void, Integer, List<AppInfo>> loadTask;
    ProgressDialog progressDialog;
    /**
     * This stays null when the PackageManager class has no getPackageSizeInfo; every invoke then
     * throws and falls into the catch below.
     */
    private Method sizeInfoMethod;
    private static final String TAG = SystemAppsFragment.class.getName();

    private void loadApps() {

        //Get List of Installed Apps
        loadTask = new AsyncTask<Void, Integer, List<AppInfo>>() {
            // A new task object is created per scan, so this count always starts at 0; it only
            // feeds publishProgress.
            private int count;

            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                // onProgressUpdate does nothing, so the progress values published here are not
                // shown.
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
                    // Here the system flag selects what gets kept: onPostExecute lists only
                    // entries whose userApp is false.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfo.setUserApp(false);
                    } else {
                        appInfo.setUserApp(true);
                    }
                    // FLAG_EXTERNAL_STORAGE means the app is recorded as not on internal storage.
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
                        // The observer can fire on another thread, even after the loop has ended,
                        // so its write to appInfo is done under that object's lock.
                        sizeInfoMethod.invoke(context.getPackageManager(), pack, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                synchronized (appInfo) {
                                    // Size is the sum of cache, code and data bytes; for example,
                                    // 2000 + 30000 + 500 gives 32500.
                                    appInfo.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                }
                                // countDown comes after the write, so once await returns the size
                                // is visible to the scan thread through the latch's happens-before
                                // ordering.
                                sizesLeft.countDown();
                            }
                        });
                    } catch (Exception e) {
                        // Counting down on a failed invoke keeps the latch total equal to the
                        // number of packages handled; if this were skipped, await would wait
                        // forever.
                        sizesLeft.countDown();
                    }
                    data.add(appInfo);
                }
                try {
                    // If the thread is interrupted the wait stops early, and sizes not yet
                    // reported stay unset in the returned list.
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
                    // A fresh list is made on each scan, so rerunning from o() does not keep
                    // entries from an earlier pass.
                    apps = new ArrayList<>();
                    long totalSize = 0;
                    for (AppInfo app : result) {
                        // Only system apps add to the total. For example, system apps of 32500 and
                        // 7500 bytes give software_top_text the values 2 and the formatted 40000
                        // after the second one.
                        if (!app.isUserApp()) {
                            totalSize += app.getSize();
                            apps.add(app);
                            // The top text and the log line are rewritten each time a system app
                            // is added, so the final text holds the full count and total.
                            topText.setText(a(R.string.software_top_text, apps.size(), SizeFormatter.format(totalSize)));
                            Log.e(TAG, a(R.string.software_top_text, apps.size(), SizeFormatter.format(totalSize)));
                        }
                        // mode is private and is never set in this class, so it stays 0 and this
                        // block always runs.
                        if (mode == 0) {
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
     * Passing true replaces any earlier dialog with a new cancelable one titled dialog_load;
     * passing false dismisses the current dialog, which must have been shown first.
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
        rootView = inflater.inflate(R.layout.fragment_system_app, container, false);
        topText = (AppCompatTextView) rootView.findViewById(R.id.topText);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        context = g();
        try {
            // The size method is found by reflection with the signature (String,
            // IPackageStatsObserver). When absent, the trace is printed and sizeInfoMethod is left
            // null.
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
