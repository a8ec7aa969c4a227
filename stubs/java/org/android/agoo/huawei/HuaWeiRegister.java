// Stand-in for Umeng's agoo huawei vendor push channel (HuaWeiRegister): registration is accepted; no vendor push exists here.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(android.app.Application application) {
        // accepted: no vendor push service exists here
    }
}
