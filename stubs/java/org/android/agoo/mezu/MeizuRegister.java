// Stand-in for Umeng's agoo mezu vendor push channel (MeizuRegister): registration is accepted; no vendor push exists here.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        // accepted: no vendor push service exists here
    }
}
