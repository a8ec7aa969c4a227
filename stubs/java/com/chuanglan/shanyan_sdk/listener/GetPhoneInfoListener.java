// Stand-in for Chuanglan Shanyan one-key login's GetPhoneInfoListener: a single-method callback (the app passes a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
