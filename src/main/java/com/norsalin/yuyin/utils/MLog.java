/*
 * Thin wrapper over android.util.Log that turns a null tag or message into the text "null" before
 * logging; e(msg) uses the fixed tag yuyin.
 */
package com.norsalin.yuyin.utils;

import android.util.Log;

/**
 * 日志输出，tag 和 msg 可以为 null
 */
public class MLog {

    private static final String TAG = "yuyin";

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
