// Stand-in for Chuanglan Shanyan one-key login's OneKeyLoginManager (vendor aar, carrier network + .so):
// no carrier check exists here. The phone number of the SIM is the system property yuyin.onekey.phone
// (a test sets it; there is no default). With it, getPhoneInfo succeeds (1022) and openLoginAuth reports
// the page opened (1000) and then hands the login listener 1000 with the SDK's JSON result
// {"token":"onekey:<phone>:<nonce>"} (checking the privacy box first when the config left it unchecked);
// without it both fail (1023). init succeeds (1022). The user's tap on the page is the property yuyin.onekey.tap:
// unset = the login button; else the id name of a custom view (e.g. "wx", "dx"), which is clicked instead.
// Answers come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    public static final String TEST_PHONE_PROPERTY = "yuyin.onekey.phone", TEST_TAP_PROPERTY = "yuyin.onekey.tap";
    public static final int SUCCESS = 1000, INIT_OK = 1022, FAILED = 1023, USER_BACK = 1011;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig config;
    private ActionListener actionListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        String p = System.getProperty(TEST_PHONE_PROPERTY);
        return p == null || p.isEmpty() ? null : p;
    }

    private static String result(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void init(Context context, String appId, InitListener listener) {
        main.post(() -> listener.getInitStatus(INIT_OK, result("message", "init ok")));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String phone = phone();
        main.post(() -> {
            if (phone != null) listener.getPhoneInfoStatus(INIT_OK, result("message", "phone info ok"));
            else listener.getPhoneInfoStatus(FAILED, result("message", "no carrier number on this device"));
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String phone = phone();
        main.post(() -> {
            if (phone == null) {
                openListener.getOpenLoginAuthStatus(FAILED, result("message", "no carrier number on this device"));
                return;
            }
            openListener.getOpenLoginAuthStatus(SUCCESS, result("message", "auth page opened"));
            // the page logs in only with its privacy box checked (action 2, code 1 = checked)
            if (config != null && !config.privacyState && actionListener != null) actionListener.onAction(2, 1, "privacy checked");
            String tap = System.getProperty(TEST_TAP_PROPERTY);
            if (tap != null && !tap.isEmpty() && config != null) {
                for (android.view.View v : config.customViews) {
                    android.view.View b = v.findViewById(v.getResources().getIdentifier(tap, "id", v.getContext().getPackageName()));
                    if (b != null) b.performClick();
                }
                return;
            }
            String token = "onekey:" + phone + ":" + UUID.randomUUID().toString().replace("-", "");
            loginListener.getOneKeyLoginStatus(SUCCESS, result("token", token));
        });
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
