/*
 * Takes one snapshot of the installed applications in the constructor. getInfo scans it linearly
 * for an exact package-name match and returns null when nothing matches, so apps installed after
 * construction are never found.
 */
package com.zenvetia.androidmanager.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * The installed applications, read once, looked up by package name.
 */
public class PackagesInfo {
    private List<ApplicationInfo> appList;

    public PackagesInfo(Context context) {
        appList = context.getPackageManager().getInstalledApplications(0);
    }

    public ApplicationInfo getInfo(String packageName) {
        for (ApplicationInfo info : appList) {
            if (info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }
}
