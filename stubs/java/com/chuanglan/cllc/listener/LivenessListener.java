// Stand-in for Chuanglan CLLC liveness' LivenessListener: the liveness detection's events.
package com.chuanglan.cllc.listener;

import com.chuanglan.cllc.modle.CLLCImageResult;

public interface LivenessListener {
    void startVerify();

    void onError(int code, String message);

    /** type 0-3: the motion now asked for (code = its index); 4: passed, with the images; -1000: error (code says which). */
    void onLivenessDetect(int type, int code, CLLCImageResult[] results);

    void detectTimeout();

    void detectInterrupt(int code);

    void verifyResult(int code, String message);
}
