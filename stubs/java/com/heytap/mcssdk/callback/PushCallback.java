// Stand-in for HeyTap (OPPO) push 2.x PushCallback: registration results.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);
}
