/*
 * getAppLimitCacheSize looks up getPackageSizeInfo once by reflection. For every installed app it
 * then calls that method with a fresh observer and blocks on that app's own latch before building
 * a CacheApp. getTotalSize reruns the whole query and adds the sizes, so it costs as much as
 * listing them.
 */
package com.zenvetia.androidmanager.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.zenvetia.androidmanager.model.CacheApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cache sizes of the installed apps, asked of the platform's hidden package size query. Call it
 * off the UI thread: it waits for each answer.
 */
public class SysCachehelpher {

    public static ArrayList<CacheApp> getAppLimitCacheSize(Context context) {
        ArrayList<CacheApp> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // A one-element array lets the anonymous observer write the size back; it starts
                // at 0.
                final long[] cacheSize = new long[1];
                final CountDownLatch answered = new CountDownLatch(1);
                getPackageSizeInfo.invoke(pm, info.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        if (succeeded && stats != null) {
                            cacheSize[0] = stats.cacheSize;
                        }
                        answered.countDown();
                    }
                });
                // An app the platform does not answer for counts as having no cache.
                answered.await(2, TimeUnit.SECONDS);
                // Every app is added whether or not it answered, so the list has one entry per
                // installed app unless an exception stops the loop.
                apps.add(new CacheApp(info.packageName, info.loadLabel(pm).toString(),
                        info.loadIcon(pm), cacheSize[0]));
            }
        } catch (Exception e) {
            // On an exception the apps gathered so far are still returned, possibly none.
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Example: with 40 apps that never answer, this waits up to 40 × 2 s = 80 s and returns 0.
     */
    public static long getTotalSize(Context context) {
        long total = 0;
        for (CacheApp app : getAppLimitCacheSize(context)) {
            total += app.getSize();
        }
        return total;
    }
}
