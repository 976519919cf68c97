/*
 * clearCache looks up freeStorageAndNotify by reflection and calls it with a one-shot observer. It
 * then blocks on a latch until that observer reports or the wait ends. The answer lands in the
 * shared static success flag, which is reset at the start of each call.
 */
package com.zenvetia.androidmanager.system;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks the platform to free every app's cache through the hidden freeStorageAndNotify. Call it
 * off the UI thread: it waits a few seconds at most for the answer, which sets success.
 */
public class SysCacheCleanHelpher {
    public static boolean success = false;

    public static void clearCache(Context context) {
        success = false;
        PackageManager pm = context.getPackageManager();
        try {
            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
            final CountDownLatch answered = new CountDownLatch(1);
            // Long.MAX_VALUE asks for more free space than any device has, so the platform frees
            // as much cache as it can.
            freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    success = succeeded;
                    answered.countDown();
                }
            });
            // If no answer comes in time, the call returns with success still false; a reply that
            // arrives later can still set it.
            answered.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A missing method or a failed call is only printed, leaving success false.
            e.printStackTrace();
        }
    }
}
