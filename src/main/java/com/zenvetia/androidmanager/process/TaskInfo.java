/*
 * Wraps one running process and, once getAppInfo is given a PackagesInfo, fills in its app's
 * label, icon and memory. Until that call, or when no installed app matches, title and icon are
 * null, mem is 0 and isGoodProcess is false. The checked flag is only stored here, for callers to
 * set and read.
 */
package com.zenvetia.androidmanager.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * A running process with its app's label and icon and its memory (total PSS, in KB).
 */
public class TaskInfo {
    private Context context;
    private ActivityManager.RunningAppProcessInfo runInfo;
    private ApplicationInfo appInfo;
    private String title;
    private Drawable icon;
    private long mem;
    private boolean checked;

    public TaskInfo(Context context, ActivityManager.RunningAppProcessInfo runInfo) {
        this.context = context;
        this.runInfo = runInfo;
    }

    /**
     * Finds the app by the process's package name (the process name up to any ':').
     */
    public void getAppInfo(PackagesInfo packagesInfo) {
        // Example: "com.example.big:remote" splits to "com.example.big"; a name with no ':' is
        // used whole.
        appInfo = packagesInfo.getInfo(runInfo.processName.split(":")[0]);
        if (appInfo != null) {
            PackageManager pm = context.getPackageManager();
            title = appInfo.loadLabel(pm).toString();
            icon = appInfo.loadIcon(pm);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Memory is read only when the app is found, and only in this call, so it is a
            // snapshot taken at this moment.
            mem = am.getProcessMemoryInfo(new int[]{runInfo.pid})[0].getTotalPss();
        }
    }

    public boolean isGoodProcess() {
        return appInfo != null;
    }

    /**
     * Requires isGoodProcess to be true, because appInfo is read without a check.
     */
    public String getPackageName() {
        return appInfo.packageName;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getMem() {
        return mem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
