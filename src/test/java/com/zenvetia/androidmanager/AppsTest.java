/*
 * Robolectric tests for app uninstall and backup/restore. Before each test two packages, an
 * ordinary app and a system app, are installed in the shadow PackageManager, each with a small APK
 * written to a temp file. The tests check that only the ordinary app is listed and that a swiped
 * row reveals an uninstall button that sends ACTION_DELETE. They also check that backing up copies
 * the APK bytes and that restoring hands that copy to the installer.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenvetia.androidmanager.apps.PInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class AppsTest extends AppTestCase {
    /**
     * Written into every installed package's APK; the backup test compares the copied file with
     * these bytes.
     */
    private final byte[] apk = {'P', 'K', 3, 4, 42};

    private void install(String packageName, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_INSTALLED is always added, whatever other flags are passed, so the package reads as
        // installed.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        File file = File.createTempFile(packageName, ".apk");
        Files.write(file.toPath(), apk);
        // Both source paths point at the temp file, so whichever one the app reads finds the same
        // bytes.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = file.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void installApps() throws Exception {
        install("com.example.notes", 0);
        // The system app is expected in neither list: both tests assert a count of 1.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Drags from 10 px inside the right edge leftwards in ten 40 px steps and releases 400 px left
     * of the start, all at one timestamp.
     */
    private void swipeOpen(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    @Test
    public void uninstallListsUserAppsAndSwipedRowFiresDelete() throws Exception {
        UninstallActivity activity = Robolectric.setupActivity(UninstallActivity.class);
        ListView list = activity.findViewById(R.id.lvAppsInfo);
        // The list is filled asynchronously, so the looper is idled until the adapter is set and a
        // row is laid out.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.notes", ((PInfo) list.getAdapter().getItem(0)).getpName());
        View row = list.getChildAt(0);
        View uninstall = row.findViewById(R.id.btAction);
        swipeOpen(row);
        // Child 1 is the row's front layer. Its translation equalling minus the button width means
        // it slid exactly far enough to uncover the button.
        View front = ((android.view.ViewGroup) row).getChildAt(1);
        assertTrue(uninstall.getWidth() > 0);
        assertEquals(-uninstall.getWidth(), front.getTranslationX(), 0.5);
        uninstall.performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
    }

    @Test
    public void backupCopiesTheApkAndRestoreInstallsIt() throws Exception {
        BackupRestoreActivity activity = Robolectric.setupActivity(BackupRestoreActivity.class);
        // Fragment 0 is the backup list and fragment 1 the restore list; restore starts empty
        // because nothing has been backed up yet.
        ListFragment restore = (ListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(0, restore.getListAdapter().getCount());

        ListFragment backup = (ListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, backup.getListAdapter().getCount());
        backup.getListView().performItemClick(null, 0, 0);
        // The copy is expected at AppBackup/<package>_<versionName>.apk under external storage,
        // here with version "1.2".
        File copy = new File(android.os.Environment.getExternalStorageDirectory(), "AppBackup/com.example.notes_1.2.apk");
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));

        ActionBar bar = activity.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        // Idling runs what the tab switch queued, letting the restore list show the new file.
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.notes_1.2.apk", restore.getListAdapter().getItem(0));
        restore.getListView().performItemClick(null, 0, 0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("com.example.notes_1.2.apk"));
    }
}
