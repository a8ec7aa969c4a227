/*
 * Reports and clears the app's internal and external cache folders. The size is summed recursively
 * and formatted as B, KB, MB or GB, and clearing deletes everything inside both folders while
 * keeping the folders themselves.
 */
package com.norsalin.yuyin.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理（内部缓存目录和外部缓存目录）
 */
public class DataCleanUtil {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 删除目录下的全部内容，目录本身保留 */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because a directory can only be deleted once it is empty;
            // failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        // Each step divides by 1024 and keeps two decimals: 500 gives "500B", 1536 gives "1.50KB"
        // and 5242880 gives "5.00MB".
        double kb = size / 1024d;
        if (kb < 1) return size + "B";
        if (kb < 1024) return scale(kb) + "KB";
        double mb = kb / 1024d;
        if (mb < 1024) return scale(mb) + "MB";
        return scale(mb / 1024d) + "GB";
    }

    private static String scale(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
