// Stand-in for Tencent QQ connect's Tencent (com.tencent.tauth): there is no QQ client here, so login
// answers onCancel, unless the system property yuyin.qq.openid names a test QQ user: then login completes
// with {"openid": that value, "access_token": a token made for this login, "expires_in": 7776000}.
// Answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final String TEST_OPENID_PROPERTY = "yuyin.qq.openid";
    private final String appId;
    private String openId, accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String testOpenId = System.getProperty(TEST_OPENID_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testOpenId == null || testOpenId.isEmpty()) {
                listener.onCancel();
                return;
            }
            try {
                openId = testOpenId;
                accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                expiresAt = System.currentTimeMillis() + 7776000_000L;
                JSONObject json = new JSONObject();
                json.put("ret", 0);
                json.put("openid", openId);
                json.put("access_token", accessToken);
                json.put("expires_in", 7776000);
                listener.onComplete(json);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), e.toString()));
            }
        });
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    /** Login answers its listener directly, so no activity result carries a QQ answer. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
