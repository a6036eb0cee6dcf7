/*
 * Builds AppInfo entries from the PackageManager's installed apps. loadCategory keeps the apps
 * whose category title equals the one asked for. toAppInfo copies the label, package name, icon
 * and user/system flag, and BoosterManager uses it too. Size, uid and version are left unset here.
 */
package com.belnevio.boosterclean.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belnevio.boosterclean.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppLoader {

    private final Context context;

    public AppLoader(Context context) {
        this.context = context;
    }

    /**
     * The installed apps whose category has the given title, e.g. "Games".
     */
    public List<AppInfo> loadCategory(String categoryTitle) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for no extra metadata; the result holds system apps as well as user apps.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // App categories came with Android 8.0; before it no app has one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && TextUtils.equals(categoryTitle, ApplicationInfo.getCategoryTitle(context, info.category))) {
                apps.add(toAppInfo(pm, info));
            }
        }
        return apps;
    }

    public static AppInfo toAppInfo(PackageManager pm, ApplicationInfo info) {
        AppInfo app = new AppInfo();
        // loadLabel falls back to the package name when an app has no label, which is why the
        // tests see names such as "com.android.settings".
        app.setName(info.loadLabel(pm).toString());
        app.setPackageName(info.packageName);
        app.setIcon(info.loadIcon(pm));
        // Any app without FLAG_SYSTEM counts as a user app; an updated system app keeps
        // FLAG_SYSTEM and so still counts as a system app.
        app.setUserApp((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
        return app;
    }
}
