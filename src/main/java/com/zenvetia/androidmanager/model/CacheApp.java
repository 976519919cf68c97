/*
 * Holds one installed app's package name, label, icon and cache size in bytes, all set once in the
 * constructor and only read afterwards. SysCachehelpher creates these and getTotalSize adds up
 * their sizes.
 */
package com.zenvetia.androidmanager.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app with the size of its cache, in bytes.
 */
public class CacheApp {
    private String packagename;
    private String appName;
    private Drawable icon;
    private long size;

    public CacheApp(String packagename, String appName, Drawable icon, long size) {
        this.packagename = packagename;
        this.appName = appName;
        this.icon = icon;
        this.size = size;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getSize() {
        return size;
    }
}
