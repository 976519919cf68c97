/*
 * Exercises the cache-clearing and system-clean screens under Robolectric. The package manager
 * shadow's storage-freeing call resets every installed app's cache to zero and reports success at
 * once. Each test installs apps with chosen cache sizes and lays out files before starting its
 * screen. It then waits for the screen's progress dialogs to close before reading the list
 * adapter, because scanning and cleaning run behind those dialogs.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.widget.ListView;

import com.zenvetia.androidmanager.model.CacheApp;
import com.zenvetia.androidmanager.system.SysCacheCleanHelpher;
import com.zenvetia.androidmanager.system.SysInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Applies the shadow to both tests, so the screens' freeStorageAndNotify calls reach
 * DeviceCacheShadow instead of Robolectric's own package manager shadow.
 */
@Config(shadows = CleanTest.DeviceCacheShadow.class)
public class CleanTest extends AppTestCase {

    /** Stands in for the device: freeing storage empties every app's cache, then answers. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class DeviceCacheShadow extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            // Re-adds each installed package with new PackageStats, whose sizes start at zero, so
            // later size queries see no cache; the requested size is ignored.
            for (PackageInfo info : getInstalledPackages(0)) {
                addPackage(info, new PackageStats(info.packageName));
            }
            try {
                // Answers synchronously, with a null package name and succeeded = true; the cache
                // test expects this to show up as SysCacheCleanHelpher.success.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Registers an installed package with the application's package manager shadow, with stats
     * whose cacheSize is the given byte count; these are what later size queries return.
     */
    private static void installWithCache(String packageName, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** Waits until the screen has shown that many progress dialogs and closed the last. */
    private static void idleUntilDialogsDone(int count) throws InterruptedException {
        // The size check runs first, so getLatestDialog is read only once count dialogs exist;
        // counting alone would pass while the last dialog is still up, and isShowing alone would
        // pass on an earlier, closed dialog.
        idleUntil(() -> ShadowDialog.getShownDialogs().size() == count && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cacheClearListsAppsAboveTheLimitAndReloadsAfterCleaning() throws Exception {
        // 20000 and 5000 bytes fall on either side of the screen's listing limit, so exactly one
        // row, the big app, is expected.
        installWithCache("com.example.big", 20000);
        installWithCache("com.example.small", 5000);
        CacheClearActivity activity = Robolectric.setupActivity(CacheClearActivity.class);
        ListView list = activity.findViewById(R.id.lvcacheAppsInfo);
        idleUntilDialogsDone(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.big", ((CacheApp) list.getAdapter().getItem(0)).getPackagename());
        // A row click should open the system app-details page for that app, addressed by a
        // package: URI.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.big", details.getDataString());

        // Cleaning reaches DeviceCacheShadow, which zeroes every cache, so the reload behind the
        // second dialog lists nothing.
        activity.findViewById(R.id.btCleanAll).performClick();
        idleUntilDialogsDone(2);
        assertTrue(SysCacheCleanHelpher.success);
        assertEquals(0, list.getAdapter().getCount());

        // A 40000-byte app added after cleaning appears only because Refresh rescans, behind a
        // third dialog.
        installWithCache("com.example.new", 40000);
        activity.findViewById(R.id.btRefresh).performClick();
        idleUntilDialogsDone(3);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.new", ((CacheApp) list.getAdapter().getItem(0)).getPackagename());
    }

    private static long[] counts(ListView list) {
        long[] counts = new long[list.getAdapter().getCount()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = ((SysInfo) list.getAdapter().getItem(i)).getCount();
        }
        return counts;
    }

    @Test
    public void systemCleanMeasuresAndCleansTheCheckedRows() throws Exception {
        // Each setup step feeds one row: 30000 bytes of app cache for row 0, two thumbnails for
        // row 1, the logcat file for row 2, the empty folder for row 3.
        installWithCache("com.example.big", 30000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File thumbnails = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
        thumbnails.mkdirs();
        new File(thumbnails, "1.jpg").createNewFile();
        new File(thumbnails, "2.jpg").createNewFile();
        // The LOGCAT_FILE environment variable must name a writable file; the 8 bytes written here
        // are the count row 2 reports.
        Files.write(new File(System.getenv("LOGCAT_FILE")).toPath(), "boot ok\n".getBytes());
        File empty = new File(Environment.getExternalStorageDirectory(), "empty");
        empty.mkdirs();
        File music = new File(Environment.getExternalStorageDirectory(), "music");
        // music holds a file, so it does not count as empty and must survive the clean.
        music.mkdirs();
        new File(music, "song.mp3").createNewFile();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("secret");

        SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
        ListView list = activity.findViewById(R.id.lvSystemCleanList);
        idleUntilDialogsDone(1);
        assertEquals(30000, counts(list)[0]);
        assertEquals(2, counts(list)[1]);
        assertEquals(8, counts(list)[2]);
        assertEquals(1, counts(list)[3]);
        // Row 1 starts unchecked, which is why its count of 2 is unchanged after the clean.
        assertFalse(((SysInfo) list.getAdapter().getItem(1)).isChecked());

        activity.findViewById(R.id.btCleanSelected).performClick();
        idleUntilDialogsDone(3);
        assertEquals(0, counts(list)[0]);
        assertEquals(2, counts(list)[1]);
        assertEquals(0, counts(list)[2]);
        assertEquals(0, counts(list)[3]);
        assertFalse(empty.exists());
        assertTrue(music.exists());
        assertEquals("", clipboard.getText().toString());
        assertTrue(((SysInfo) list.getAdapter().getItem(4)).isChecked());
        // The shadow content resolver records deletions, so the browser history URI must be among
        // them.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().contains(Uri.parse("content://com.android.browser/history")));
    }
}
