/*
 * Turns dark status bar icons on or off through vendor-specific window hooks, reached by
 * reflection. Each method returns true once the hook has been applied. It returns false on any
 * exception, which includes a class or field that the device lacks, so callers can try one vendor
 * after another.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米、魅族系统的状态栏深色图标设置（其系统额外提供的开关，别的设备上什么也不做）
 */
public class StatusBarSet {

    /** MIUI：通过 Window.setExtraFlags 打开/关闭深色状态栏图标 */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored.
            int darkFlag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument, and the first is either the flag or 0, which
            // switches only that one bit on or off.
            setExtraFlags.invoke(window, darkmode ? darkFlag : 0, darkFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 魅族：通过 WindowManager.LayoutParams 的 meizuFlags 打开/关闭深色状态栏图标 */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // Static field, read with a null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and keeps the other vendor flags. For example,
            // value 0b0101 with bit 0b0010 becomes 0b0111 when dark and stays 0b0101 when light.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            // The changed params take effect only when they are written back to the window.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
