/*
 * Supplies the two pages of a backup screen. The first lists apps and copies a tapped app's APK
 * file into a folder on external storage. The second lists the APK files in that same folder and
 * hands a tapped one to the system installer. Both pages use getBackupFolder, so what Backup
 * writes is what Restore lists. Each page rebuilds its list when it is shown, so a backup made on
 * the first page appears on the second.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvetia.androidmanager.apps.AppInfo;
import com.zenvetia.androidmanager.apps.PInfo;
import com.zenvetia.androidmanager.utility.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The Backup and Restore pages, in the order of the screen's tabs: 0 Backup, 1 Restore.
 */
public class BackupRestoreTabAdapter extends FragmentPagerAdapter {

    public BackupRestoreTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the Restore page; getCount keeps positions to 0 and 1.
        return position == 0 ? new BackupFragment() : new RestoreFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    private static File getBackupFolder() {
        // A folder named AppBackup at the top of external storage. It is not created here; a
        // backup creates it on first save.
        return new File(Environment.getExternalStorageDirectory(), "AppBackup");
    }

    /**
     * The user apps; a tap copies the app's APK into the backup folder.
     */
    public static class BackupFragment extends ListFragment {
        private ArrayList<PInfo> apps;

        @Override
        public void onResume() {
            super.onResume();
            // The list is kept in apps so that a tapped position maps to the same PInfo as the
            // label shown at that position.
            apps = new AppInfo(getActivity()).getInstalledApps(false);
            ArrayList<String> names = new ArrayList<>();
            for (PInfo info : apps) {
                // Each label joins name and version, such as Maps 1.2.
                names.add(info.getAppName() + " " + info.getVersionName());
            }
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            PInfo info = apps.get(position);
            // The file is named name_version.apk, such as Maps_1.2.apk, so backing up the same
            // version again overwrites the earlier file.
            File backup = new File(getBackupFolder(), info.getAppName() + "_" + info.getVersionName() + ".apk");
            try {
                // publicSourceDir is the path of the installed APK. An unknown package throws
                // NameNotFoundException, which the catch below reports.
                String apk = getActivity().getPackageManager().getApplicationInfo(info.getpName(), 0).publicSourceDir;
                // The folder is made before the output stream is opened, since opening a file in a
                // missing folder throws FileNotFoundException.
                backup.getParentFile().mkdirs();
                // try-with-resources closes both streams even when the copy fails, and this
                // happens before the success toast.
                try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(backup)) {
                    StreamUtil.copy(in, out);
                }
                Toast.makeText(getActivity(), "Saved to " + backup.getPath(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any failure, from the lookup, the folder or the copy, becomes a toast with the
                // exception message instead of a crash.
                Toast.makeText(getActivity(), "Backup failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The APKs in the backup folder, listed afresh each time the page is shown; a tap opens the
     * system installer on one.
     */
    public static class RestoreFragment extends ListFragment {
        /**
         * Holds the listed files in the same order as the adapter's names, so a clicked position
         * indexes the matching file.
         */
        private ArrayList<File> files = new ArrayList<>();

        @Override
        public void onResume() {
            super.onResume();
            showBackups();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // FragmentPagerAdapter can resume the next page before it is seen, so the list is read
            // again when the page becomes visible. The isResumed check keeps it from running
            // before the page's view exists.
            if (isVisibleToUser && isResumed()) {
                showBackups();
            }
        }

        private void showBackups() {
            files.clear();
            ArrayList<String> names = new ArrayList<>();
            // listFiles returns null when the folder does not exist yet or cannot be read; that
            // case is shown as no backups.
            File[] list = getBackupFolder().listFiles();
            for (File file : list == null ? new File[0] : list) {
                // Only names ending in .apk are listed; any other file in the folder is skipped.
                if (file.getName().endsWith(".apk")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The file is shared through a FileProvider whose authority is this app's package name
            // plus .backup. getUriForFile throws if no provider with that authority covers the
            // file.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".backup", files.get(position));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant is what lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }
}
