/*
 * Walks external storage depth first and collects the folders that list no entries. getEmptyFile
 * reports how many there are and clearEmptyFolder deletes them. Each public call starts a fresh
 * walk, so counting and deleting each rescan the tree.
 */
package com.zenvetia.androidmanager.system;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds and deletes the empty folders under external storage.
 */
public class EmptyFileHelpher {

    private static void findEmptyFolders(File dir, ArrayList<File> found) {
        File[] files = dir.listFiles();
        // A folder that cannot be listed yields null and is skipped without descending.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // Only a folder with zero entries is collected. A folder holding just empty
                // folders is recursed into instead, so after one clear pass it may itself be left
                // empty.
                if (children != null && children.length == 0) {
                    found.add(file);
                } else {
                    findEmptyFolders(file, found);
                }
            }
        }
    }

    private static ArrayList<File> getEmptyFolders() {
        ArrayList<File> found = new ArrayList<>();
        findEmptyFolders(Environment.getExternalStorageDirectory(), found);
        return found;
    }

    public static int getEmptyFile() {
        return getEmptyFolders().size();
    }

    public static boolean clearEmptyFolder() {
        for (File folder : getEmptyFolders()) {
            folder.delete();
        }
        // The result is true whatever each delete returned.
        return true;
    }
}
