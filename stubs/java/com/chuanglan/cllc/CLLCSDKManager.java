// Stand-in for Chuanglan CLLC liveness' CLLCSDKManager (vendor aar with the LinkFace engine, .so and camera):
// init succeeds (1000). This host has no camera, so a detection started by the camera view
// (startDetector) reports error -1000/1002 (no image data), unless a test has given the device a result
// with setDeviceResult: then it asks for each motion of the parameter in turn and reports type 4 with that
// result. Events come on the main thread.
package com.chuanglan.cllc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.cllc.listener.CLLCInitListener;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.chuanglan.cllc.modle.CLLCParameter;

public class CLLCSDKManager {
    public static final int INIT_OK = 1000, ERROR = -1000, ERROR_NO_IMAGE = 1002, PASSED = 4;
    private static final CLLCSDKManager INSTANCE = new CLLCSDKManager();
    private static volatile CLLCImageResult[] deviceResult;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CLLCParameter parameter = new CLLCParameter();
    private LivenessListener listener;
    private int run;

    public static CLLCSDKManager getInstance() {
        return INSTANCE;
    }

    /** Gives the device a detection result (null: no camera again). For tests. */
    public static void setDeviceResult(CLLCImageResult[] results) {
        deviceResult = results;
    }

    public void init(Context context, String appId, String appKey, CLLCInitListener listener) {
        main.post(() -> listener.onInitResult(INIT_OK, "success"));
    }

    public void setCLLCParameter(CLLCParameter parameter) {
        this.parameter = parameter == null ? new CLLCParameter() : parameter;
    }

    public CLLCParameter getCLLCParameter() {
        return parameter;
    }

    public void setLivenessListener(LivenessListener listener, String extra) {
        this.listener = listener;
    }

    /** Starts a detection; called by the camera view once it shows. */
    public void startDetector(Context context) {
        final int myRun = ++run;
        final LivenessListener l = listener;
        if (l == null) return;
        final CLLCImageResult[] result = deviceResult;
        main.post(() -> {
            if (myRun != run) return;
            l.startVerify();
            if (result == null) {
                l.onLivenessDetect(ERROR, ERROR_NO_IMAGE, null);
                return;
            }
            int[] motions = parameter.getMotionList();
            for (int i = 0; i < motions.length; i++) l.onLivenessDetect(motions[i], i, null);
            l.onLivenessDetect(PASSED, 0, result);
        });
    }

    public void stopDetector() {
        run++;
    }

    public void resetDetector(Context context) {
        startDetector(context);
    }

    public void release() {
        run++;
        listener = null;
    }
}
