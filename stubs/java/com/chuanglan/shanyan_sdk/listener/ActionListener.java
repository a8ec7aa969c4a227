// Stand-in for Chuanglan Shanyan one-key login's ActionListener: a single-method callback (the app passes a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void onAction(int type, int code, String message);
}
