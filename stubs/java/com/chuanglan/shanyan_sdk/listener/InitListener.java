// Stand-in for Chuanglan Shanyan one-key login's InitListener: a single-method callback (the app passes a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
