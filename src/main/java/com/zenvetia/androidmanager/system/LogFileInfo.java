/*
 * Runs logcat as a child process: with -d it dumps the current log and exits, and with -c it
 * clears the log. Both methods turn any failure into a plain result instead of an exception.
 */
package com.zenvetia.androidmanager.system;

import com.zenvetia.androidmanager.utility.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads and clears the device log through the logcat program.
 */
public class LogFileInfo {

    /**
     * The log's text, or an empty string when logcat cannot run.
     */
    public static String getLogCatDetails() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output is read to its end before waitFor, so logcat cannot stall on a full pipe
            // while this thread waits for it to exit.
            try (InputStream in = process.getInputStream()) {
                StreamUtil.copy(in, out);
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean clearLog() {
        try {
            // Success means logcat -c exited with status 0.
            return Runtime.getRuntime().exec(new String[]{"logcat", "-c"}).waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
