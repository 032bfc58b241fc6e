/*
 * Walks a file tree recursively, either summing the lengths of its files or deleting them deepest
 * first.
 */
package com.norsara.gagax.Utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Size and removal of a folder with everything under it (the app's cache folder).
 */
public class GetFileSizeUtil {

    /**
     * Total bytes of the files under file, or of file itself when it is a file. A missing folder
     * counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or an unreadable folder; that folder then counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder holding a.txt of 10 bytes and sub/b.txt of 5 bytes totals 15.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under filePath; with deleteThisPath, filePath itself too. A missing path is
     * ignored.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // true, so every descendant is removed, not just emptied.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }
}
