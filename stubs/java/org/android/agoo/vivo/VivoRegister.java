// Stand-in for Umeng's agoo vivo vendor push channel (VivoRegister): registration is accepted; no vendor push exists here.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
        // accepted: no vendor push service exists here
    }
}
