// Stand-in for Chuanglan CLLC liveness' init callback: code 1000 means ready (the app passes a lambda).
package com.chuanglan.cllc.listener;

public interface CLLCInitListener {
    void onInitResult(int code, String message);
}
