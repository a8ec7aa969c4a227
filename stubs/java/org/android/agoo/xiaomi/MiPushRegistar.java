// Stand-in for Umeng's agoo xiaomi vendor push channel (MiPushRegistar): registration is accepted; no vendor push exists here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        // accepted: no vendor push service exists here
    }
}
