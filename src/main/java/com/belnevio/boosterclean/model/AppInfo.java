/*
 * A plain mutable holder for one app: its icon, name, package name, user/system flag and size in
 * bytes, plus uid, storage and version fields. All of them are set through setters by whoever
 * builds the entry.
 */
package com.belnevio.boosterclean.model;

import android.graphics.drawable.Drawable;

/**
 * One app as the lists show it. Size is cache + code + data bytes.
 */
public class AppInfo {

    private Drawable icon;
    private int uid;
    /**
     * This is true when FLAG_SYSTEM is absent; BoosterManager.filterApps keeps only such apps as
     * slow apps.
     */
    private boolean userApp;
    private boolean internalStorage;
    private String name;
    /**
     * The package name identifies an app: BoosterManager compares apps by calling equals on it, so
     * it must be non-null before an app enters those lists.
     */
    private String packageName;
    private String version;
    /**
     * A byte count, held as a long so sizes over 2 GB fit; it is 0 until set.
     */
    private long size;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setInternalStorage(boolean internalStorage) {
        this.internalStorage = internalStorage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
