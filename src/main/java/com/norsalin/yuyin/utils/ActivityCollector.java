/*
 * A static map shared by all screens. addActivity overwrites the entry for a class, so a re-added
 * class keeps its first position in the LinkedHashMap's order.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已打开界面的登记表：每个界面类保留最近创建的那个实例
 */
public class ActivityCollector {

    public static Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(clz, activity);
    }

    public static void removeActivity(Activity activity) {
        // 只移除同一个实例，后开的同类界面保持登记
        Class<?> clz = activity.getClass();
        if (activities.get(clz) == activity) {
            activities.remove(clz);
        }
    }

    public static boolean isActivityExist(Class<?> clz) {
        Activity activity = activities.get(clz);
        // False when the class is absent or its instance is already finishing.
        return activity != null && !activity.isFinishing();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getActivity(Class<T> clz) {
        // Returns null when the class was never added.
        return (T) activities.get(clz);
    }
}
