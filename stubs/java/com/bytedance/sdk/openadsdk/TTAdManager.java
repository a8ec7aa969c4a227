// Stand-in for ByteDance/Pangle ads' TTAdManager: makes TTAdNative request objects.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
