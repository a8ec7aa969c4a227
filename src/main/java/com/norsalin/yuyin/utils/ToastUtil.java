/*
 * Shows toasts from any thread through the application context. A call from the main thread shows
 * the toast at once, and a call from any other thread is posted to the main looper.
 */
package com.norsalin.yuyin.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norsalin.yuyin.MyApplication;

/**
 * 吐司提示，可在任意线程调用
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted toasts are created on a Looper thread as Toast.makeText
     * requires.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(MyApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) return;
        Runnable r = () -> Toast.makeText(MyApplication.getInstance(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
