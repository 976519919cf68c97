/*
 * Answers size questions with StatFs by multiplying a block count by the block size. The internal
 * figures use the data directory, and getStorageDirectories lists the external roots from the
 * environment.
 */
package com.zenvetia.androidmanager.utility;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Sizes of the internal data partition and of the external storage roots, in bytes.
 */
public class DeviceMemoryInfo {

    public static long getTotalInternalMemorySize() {
        // Reuses the external total with the data directory, since the computation is the same for
        // any path.
        return getTotalExternalMemorySize(Environment.getDataDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available blocks are those open to ordinary apps, so this can be below the free total;
        // e.g. 1000 blocks of 4096 bytes gives 4,096,000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * The primary external storage root, then any secondary ones the system names.
     */
    public static String[] getStorageDirectories() {
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStorageDirectory().getPath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            // SECONDARY_STORAGE may hold several paths joined by File.pathSeparator (':' on
            // Android). When it is unset or empty, only the primary root is listed.
            for (String dir : secondary.split(File.pathSeparator)) {
                dirs.add(dir);
            }
        }
        return dirs.toArray(new String[0]);
    }

    public static long getTotalExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
