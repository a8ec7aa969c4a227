/*
 * Reads the screen size in pixels from the application's display metrics, so it needs no Context
 * argument.
 */
package com.norsalin.yuyin.utils;

import com.norsalin.yuyin.MyApplication;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
