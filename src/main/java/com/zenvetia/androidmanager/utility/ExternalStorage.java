/*
 * Checks that external storage is mounted; a read-only mount reports a different state, so it
 * gives false.
 */
package com.zenvetia.androidmanager.utility;

import android.os.Environment;

public class ExternalStorage {

    /**
     * True when external storage is mounted.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
