// Stand-in for HeyTap (OPPO) push 2.x PushAdapter: a PushCallback doing nothing until overridden.
package com.heytap.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }
}
