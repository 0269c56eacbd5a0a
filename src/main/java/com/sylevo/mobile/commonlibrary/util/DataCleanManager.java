/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both walk the tree recursively: getFolderSize sums file lengths,
 * deleteDirContent empties each subdirectory before deleting it, and getFormatSize turns the byte
 * total into a short K, M or G string. The cache directories themselves are kept.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * desc  :缓存大小统计与清除（内部缓存目录与外部缓存目录）
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0M"、"12.50K"、"1.20M"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存
     */
    public static void clearAllCacheNew(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error, and such a folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A directory must be empty before delete can remove it, hence the recursion
                    // first.
                    deleteDirContent(child);
                }
                child.delete();
            }
        }
    }

    /**
     * Divides by 1024 per step: 1536 bytes give 1.50K and 3145728 give 3.00M. Only a 0 total reads
     * 0M; totals under 1024 bytes show as K, so 512 gives 0.50K.
     */
    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0M";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024.0);
    }
}
