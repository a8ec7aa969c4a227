// Stand-in for Umeng common's UMConfigure: init is accepted and remembered; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    /**
     * This stub ignores every argument, unlike Umeng, which sets up its SDK with the app key and
     * channel.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
