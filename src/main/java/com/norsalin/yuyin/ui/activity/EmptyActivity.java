/*
 * Turns a QQ authorization into an app login: the Tencent SDK callbacks feed openid and
 * access_token into one login_qq GET request, and the BaseActivity result hooks handle the reply.
 * On success the returned token and login type are saved and a login state is posted on the
 * EventBus.
 */
package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserTempModel;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity without a layout that runs QQ login. It starts QQ authorization in initData unless a QQ
 * session is still valid, sends the openid and access_token with the login_qq request, and finishes
 * on error, on cancel and after the login_qq result.
 */
public class EmptyActivity extends BaseActivity implements IUiListener {
    /**
     * request and params are created in initData before getQQCode runs, so they exist before any
     * callback reaches loginQQ.
     */
    private OKhttpRequest request;
    private Map<String, String> params; //请求参数
    private Tencent mTencent;

    @Override
    public void initLayout() {
    }

    @Override
    public void initData() {
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        getQQCode();
    }

    @Override
    public void initListener() {
    }

    /**
     * Called by the SDK with the authorization result; if openid or access_token is missing, the
     * JSONException is only printed and no login_qq request is sent.
     */
    @Override
    public void onComplete(Object response) {
        try {
            showLoadingDialog();
            JSONObject jsonObject = new JSONObject(response.toString());
            String open_id = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            Log.d("qqLoginBack", "onComplete");
            loginQQ(open_id, access_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        dismissDialog();
        finish();
        Log.d("qqLoginBack", "uiError" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        dismissDialog();
        finish();
    }

    //qq登录授权
    public void getQQCode() {
        showLoadingDialog();
        // Authorization starts only when there is no valid session; with one, the session's openid
        // and access_token are sent with the login_qq request at once.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "", this);
        } else {
            loginQQ(mTencent.getOpenId(), mTencent.getAccessToken());
        }
    }

    //qq openid,access_token获取用户信息
    public void loginQQ(String open_id, String access_token) {
        // params is reused for every call, so it is emptied first; the second login_qq argument is
        // the action name that handleActionSuccess matches.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("openid", open_id);
        params.put("access_token", access_token);
        request.get(UserTempModel.class, "login_qq", "login_qq", params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to Tencent.onActivityResultData is what makes the SDK report the
        // authorization through onComplete, onError or onCancel on this activity.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            dismissDialog();
            // login_agree is set on every successful reply, before the action is checked.
            PreferenceHelper.putBoolean("login_agree", true); //登录协议

            if (action.equals("login_qq")) {
                UserTempModel userTempModel = (UserTempModel) result;
                UserTempModel.Data data = userTempModel.getData();
                // The same token is stored under both token and token2.
                PreferenceHelper.putString("token", userTempModel.getToken()); //保存token
                PreferenceHelper.putString("token2", userTempModel.getToken());
                PreferenceHelper.putString("last_login_type", "loginQQ"); //保存最后一次登录类型
                // A user with an empty mobile number gets QQ_BIND and no toast; a null data object
                // takes the success path. Both paths close the one-key login screen before this
                // activity finishes.
                if (data != null && TextUtils.isEmpty(data.getUser_mobile())) { //未绑定手机号进行跳转
                    EventBus.getDefault().post(LoginStateEnum.QQ_BIND);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                } else {
                    ToastUtil.showShort(getString(R.string.login_success));
                    EventBus.getDefault().post(LoginStateEnum.SUCCESS);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        // Any failed action shows the failure toast and ends this activity.
        dismissDialog();
        ResultUtil.failToast(this, result);
        finish();
    }
}
