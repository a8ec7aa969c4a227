// Stand-in for Chuanglan Shanyan one-key login's OneKeyLoginListener: a single-method callback (the app passes a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
