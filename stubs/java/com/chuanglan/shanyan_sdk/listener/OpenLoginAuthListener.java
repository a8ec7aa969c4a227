// Stand-in for Chuanglan Shanyan one-key login's OpenLoginAuthListener: a single-method callback (the app passes a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
