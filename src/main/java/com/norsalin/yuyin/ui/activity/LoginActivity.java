/*
 * Drives the login screen. It first opens a one-key authorization page and falls back to a
 * phone-and-SMS-code form, while also offering WeChat authorization. Each path fills the shared
 * params map and sends a tagged request through OKhttpRequest. handleActionSuccess routes the
 * result by tag: it starts the resend countdown, stores tokens, fetches user info, or switches to
 * a bind-phone mode. The field type, the isSHANYAN flag and the handler messages 0 (countdown
 * tick) and 1 (close the authorization page) tie these steps together across callbacks.
 */
package com.norsalin.yuyin.ui.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.ui.model.UserTempModel;
import com.norsalin.yuyin.ui.model.WXCodeModel;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.ConfigUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private final String TAG = LoginActivity.class.getSimpleName();

    private OKhttpRequest request;
    private Map<String, String> params;
    @BindView(R.id.phoneEdit)
    EditText phoneEdit;
    @BindView(R.id.codeEdit)
    EditText codeEdit;
    @BindView(R.id.sendCode)
    TextView sendCode;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.registerBtn)
    ImageView registerBtn;
    @BindView(R.id.agreement)
    TextView agreement;

    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;

    /**
     * Countdown value in seconds; it is decremented once per message-0 tick.
     */
    private int time = 59;
    /**
     * Trimmed lengths of the phone and code inputs, kept up to date by the text watchers and read
     * by the validation in phoneLogin and savePhoneNumber.
     */
    private int phoneSize, codeSize;
    /**
     * True while the current attempt started from the one-key authorization page, which then has
     * to be closed after a successful request and keeps emptyLogin from finishing this screen.
     */
    private boolean isSHANYAN = false;
    /**
     * Set only while this screen is waiting for a WeChat code, so a WXCodeModel event raised
     * elsewhere is ignored here.
     */
    private boolean isCurrentPageLogin = false;

    /**
     * Mode taken from the intent extra. 2 means bind a phone to the account, and 1 lets a 6-digit
     * code submit the login on its own. showBindLayout also switches it to 2.
     */
    private int type;

    @Override
    protected void handleMessage(Message msg) throws Exception {
        super.handleMessage(msg);
        switch (msg.what) {
            // One tick per second. Starting at 59, the label shows 59s, 58s … 1s. The next tick
            // finds time at 0, re-enables the button, shows the resend label and stops
            // rescheduling. Because time is reset to 60, a later countdown starts at 60s.
            case 0:

                final String message;

                if (time == 0) {
                    sendCode.setEnabled(true);
                    time = 60;
                    message = "重新获取";
                } else {
                    message = time-- + "s";
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }

                sendCode.setText(message);
                break;
            // Closes the one-key authorization page, posted with a delay by the page's own buttons
            // and after a successful one-key login.
            case 1:
                OneKeyLoginManager.getInstance().finishAuthActivity();
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
        new TitleBuilder(this).isImmersive(true).setTitleBarColor(R.color.transparent);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        // Copies the stored agreement state into the flag that the authorization page's checkbox
        // later overwrites and that getWXCode checks.
        PreferenceHelper.putBoolean("login_agree_hint", AppUtils.isAgree());

        type = getIntent().getIntExtra("type", 0);

        // phoneSize is still 0 here, so the send-code button always starts disabled.
        sendCode.setEnabled(phoneSize == 11);
        registerBtn.setSelected(AppUtils.isAgree());
        request = new OKhttpRequest(this);
        params = new HashMap<>();

        if (type == 2) { //绑定手机号
            login.setText(R.string.bing_phone);
        }

        // Opening the authorization page is the first login attempt, and the manual form is shown
        // only when that fails or the user picks SMS login.
        oneKeyLogin();
    }

    @Override
    public void initListener() {
        Util.getSpannableTextColor(this, agreement, agreement.getText().toString(), "《用户协议》", "《隐私政策》", "用户协议", "隐私政策", R.color.btn_yellow_color);

        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneSize = phoneEdit.getText().toString().trim().length();
                // Sending a code is allowed only for exactly 11 trimmed characters, and not while
                // the resend countdown (message 0) is still running.
                sendCode.setEnabled(phoneSize == 11 && !mHandler.hasMessages(0));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeSize = codeEdit.getText().toString().trim().length();

                // A 6-character code closes the keyboard. Only in mode 1, and only with the
                // agreement checked, does it submit without a button press.
                if (codeSize == 6) {
                    Util.closeKeyboard(LoginActivity.this);

                    if (type == 1) {
                        if (!registerBtn.isSelected()) {
                            ToastUtil.showShort(R.string.please_agree);
                            return;
                        }

                        phoneLogin();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.sendCode, R.id.login, R.id.registerBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.registerBtn://是否选中协议
                registerBtn.setSelected(!registerBtn.isSelected());
                break;
            case R.id.sendCode://获取验证码
                getCode();
                break;
            case R.id.login://登录
                phoneLogin();
                break;
        }
    }

    /**
     * Click handler for the controls on the one-key authorization page, handed to the SDK through
     * ConfigUtils.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Falls through on purpose: SMS login and "other phone" both reveal the manual
                // form and close the authorization page 100 ms later via message 1.
                case R.id.dx: //短信登录

                case R.id.otherPhoneLogin:
                    loginLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(1, 100);
                    break;
                case R.id.wx://微信登录
                    isSHANYAN = true;
                    getWXCode();
                    break;
            }
        }
    };

    /**
     * The agreement is checked in one of two places. From the authorization page it is the stored
     * flag fed by that page's checkbox; from this form it is the selected state of registerBtn.
     * Either way a loading indicator is shown before the request goes to the WeChat app, and it is
     * hidden again if the app is missing.
     */
    private void getWXCode() {
        if (isSHANYAN) {

            if (!PreferenceHelper.getBoolean("login_agree_hint", false)) {
                ToastUtil.showShort(R.string.please_agree);
                return;
            }
            OneKeyLoginManager.getInstance().setLoadingVisibility(true);
        } else {

            if (!registerBtn.isSelected()) {
                Util.showSnackBar(registerBtn, R.string.please_agree);
                return;
            }

            showLoadingDialog();
        }


        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_deme_test";
        if (MyApplication.mWxApi.isWXAppInstalled()) {
            isCurrentPageLogin = true;
            MyApplication.mWxApi.sendReq(req);
        } else {
            dismissDialog();
            if (isSHANYAN) OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            ToastUtil.showShort(R.string.please_install_wechat_first);
        }
    }

    /**
     * Exchanges the code returned through getWeChatCode for a login. An empty code sends nothing.
     */
    private void wxLogin(String code) {
        if (TextUtils.isEmpty(code)) return;

        // params is one map shared by every request, so it is cleared before each new set of keys.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("code", code);
        request.get(UserTempModel.class, "login_wechat", "login_wechat", params);
    }

    private void oneKeyLogin() {
        showLoadingDialog();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(new ConfigUtils().getCJSConfig(this, listener));
        // Action 2 is the authorization page's checkbox, and code 1 means checked. The result is
        // saved as the flag getWXCode reads.
        OneKeyLoginManager.getInstance().setActionListener((action, code, result) -> {
            if (action == 2) {//复选框
                PreferenceHelper.putBoolean("login_agree_hint", code == 1);
            }
        });

        // In the first callback, 1000 means the page opened and anything else shows the manual
        // form instead. In the second callback, 1011 means the user backed out, which closes this
        // screen. 1000 carries JSON whose "token" field is sent to the server. Any other code only
        // clears isSHANYAN.
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            if (1000 == code) {
                dismissDialog();
                Log.e("one_key_login", "拉起授权页成功： _code==" + code + "   _result==" + result);
            } else {
                dismissDialog();
                loginLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
                Log.e("one_key_login", "拉起授权页失败： _code==" + code + "   _result==" + result);
            }
        }, (code, result) -> {
            if (1011 == code) {
                Log.e("one_key_login", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                isSHANYAN = false;
                loginLayout.setVisibility(View.VISIBLE);
                finish();
            } else if (1000 == code) {
                try {
                    Log.e("one_key_login", "用户点击登录获取token成功： _code==" + code);
                    isSHANYAN = true;
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.getString("token");
                    oneKeyLogin(token);

                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isSHANYAN = false;
                Log.e("one_key_login", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
            }
        });
    }

    private void oneKeyLogin(String token) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("isp_token", token);
        request.get(UserTempModel.class, "login_shanyan235", "login_shanyan235", params);
    }

    /**
     * Requests an SMS code; in bind mode it goes through getBind. On success handleActionSuccess
     * starts the countdown for the tags login_mobileget and user_mobileget.
     */
    public void getCode() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("captcha", "captcha");

        savePhoneNumber();

        showLoadingDialog();

        if (type == 2) {//需要绑定用户
            request.getBind(UserTempModel.class, "user_mobileget", "user_mobile", params);
        } else {
            request.get("login_mobileget", "login_mobile", params);
        }
    }


    /**
     * Checks in order: phone missing, phone not 11 characters, code missing. Each failure shows
     * its own toast and sends nothing. The code's length is not checked beyond being non-empty.
     */
    private void phoneLogin() {
        if (phoneSize == 0) {
            ToastUtil.showShort(R.string.please_input_phone_number);
            return;
        }

        if (phoneSize != 11) {
            ToastUtil.showShort(R.string.please_input_right_phone_number);
            return;
        }

        if (codeSize == 0) {
            ToastUtil.showShort(R.string.please_input_code_number);
            return;
        }

        showLoadingDialog();

        savePhoneNumber();

        if (params.size() != 0) {
            params.clear();
        }

        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("captcha", codeEdit.getText().toString().trim());
        params.put("u_action", "activate");

        // The token is cleared before the bind request is sent.
        if (type == 2) {
            PreferenceHelper.putString("token", "");
            request.getBind(UserTempModel.class, "user_mobile", "user_mobile", params);
        } else {
            request.get(UserTempModel.class, "login_mobile", "login_mobile", params);
        }
    }

    @Override
    public void handleActionSuccess(String tag, Object object) {
        super.handleActionSuccess(tag, object);
        dismissDialog();
        PreferenceHelper.putBoolean("login_agree", true);

        if (isSHANYAN) {
            mHandler.sendEmptyMessageDelayed(1, 200);
        }

        // A code was sent: the button stays disabled until the countdown re-enables it, and focus
        // moves to the code field.
        if (tag.equals("login_mobileget") || tag.equals("user_mobileget")) {
            sendCode.setEnabled(false);
            mHandler.sendEmptyMessage(0);

            ToastUtil.showShort(R.string.send_code_success);

            Util.showKeyboard(100, codeEdit);
        } else if (tag.equals("login_mobile") || tag.equals("login_shanyan235") || tag.equals("login_wechat") || tag.equals("login_qq")) {//登录成功
            UserTempModel userTempModel = (UserTempModel) object;
            UserTempModel.Data data = userTempModel.getData();
            LoginRTM(data.getUser_id());

            PreferenceHelper.putString("token", userTempModel.getToken());
            PreferenceHelper.putString("token2", userTempModel.getToken());

            // Maps the tag to a login kind that decides the stored last_login_type. For example,
            // login_wechat gives kind 2, and an account without a mobile number goes to
            // showBindLayout instead of loginSuccess.
            int loginKind = -1;
            switch (tag) {
                case "login_mobile"://登录成功
                    loginKind = 0;
                    break;
                case "login_shanyan235"://登录成功
                    loginKind = 1;
                    break;
                case "login_wechat"://登录成功
                    loginKind = 2;
                    break;
                case "login_qq"://登录成功
                    loginKind = 3;
                    break;
            }
            switch (loginKind) {
                case 0:
                    PreferenceHelper.putString("last_login_type", "loginCode");
                    loginSuccess();
                    break;
                case 1:
                    PreferenceHelper.putString("last_login_type", "");
                    loginSuccess();
                    break;
                case 2:
                    PreferenceHelper.putString("last_login_type", "loginWeChat");
                    if (TextUtils.isEmpty(data.getUser_mobile())) {
                        showBindLayout();
                    } else {
                        loginSuccess();
                    }
                    break;
                case 3:
                    PreferenceHelper.putString("last_login_type", "loginQQ");

                    if (TextUtils.isEmpty(data.getUser_mobile())) {
                        showBindLayout();
                    } else {
                        loginSuccess();
                    }
                    break;
            }

            // showBindLayout sets type to 2, so a WeChat or QQ account without a phone keeps this
            // screen open for binding.
            if (type != 2) finish();
        } else if (tag.equals("user_mobile")) {//绑定手机号成功
            ToastUtil.showShort(R.string.bing_phone_success);

            AppUtils.bindPhoneSuccess();

            EventBus.getDefault().post(LoginStateEnum.SUCCESS);

            finish();
        } else if (tag.equals("voiceduser_getPeibanInfo")) {
            ((UserInfoTempModel) object).getData().commit();

            ToastUtil.showShort(R.string.login_success);
            EventBus.getDefault().post(LoginStateEnum.SUCCESS);
            finish();
        }
    }

    @Override
    public void handleActionError(String tag, Object object) {
        super.handleActionError(tag, object);
        dismissDialog();
    }

    /**
     * Remembers the number only when it has exactly 11 characters, so showBindLayout can prefill
     * it later.
     */
    private void savePhoneNumber() {
        if (phoneSize == 11) {
            PreferenceHelper.putString("last_phone", phoneEdit.getText().toString().trim());
        }
    }

    /**
     * Switches to bind mode: it clears the token, shows the form with the bind label and prefills
     * the last saved phone. setText runs the phone watcher, so phoneSize is updated before the
     * check that opens the keyboard only for an empty field.
     */
    private void showBindLayout() {
        PreferenceHelper.putString("token", "");
        type = 2;

        loginLayout.setVisibility(View.VISIBLE);
        login.setText(R.string.bing_phone);

        if (!TextUtils.isEmpty(PreferenceHelper.getString("last_phone", ""))) {
            phoneEdit.setText(PreferenceHelper.getString("last_phone", ""));
        }

        if (phoneSize == 0) {
            Util.showKeyboard(500, phoneEdit);
        }
    }

    private void loginSuccess() {
        getUserInfo();
    }

    private void getUserInfo() {

        if (request == null) {
            request = new OKhttpRequest(this);
        }

        request.get(UserInfoTempModel.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeChatCode(WXCodeModel model) {
        // The flag is cleared before the request, so a repeated event for the same authorization
        // is ignored.
        if (isCurrentPageLogin) {
            runOnUiThread(() -> {
                isCurrentPageLogin = false;

                wxLogin((String) model.getMessage().obj);
            });
        }
    }

    /**
     * Another screen's SUCCESS closes this one only when no one-key attempt is active. QQ_BIND
     * reuses the bind-phone layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emptyLogin(LoginStateEnum loginStateEnum) {

        if (loginStateEnum == LoginStateEnum.SUCCESS) {

            if (!isSHANYAN) {
                finish();
            }
        } else if (loginStateEnum == LoginStateEnum.QQ_BIND) {
            showBindLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Back and Home are consumed, so only finish() calls in the login flows close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, evt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // If the user leaves without being logged in, the splash screen still on the stack is
        // closed too.
        if (ActivityCollector.isActivityExist(SplashActivity.class) && !AppUtils.isLogin()) {
            ActivityCollector.getActivity(SplashActivity.class).finish();
        }
    }

    /**
     * Logs in to the RTM manager with the stored rtm_token, which may be null when none was saved.
     */
    private void LoginRTM(String userId) {
        String token = PreferenceHelper.getString("rtm_token", null);
        RtmManager.instance(this).login(token, userId, null);
    }
}
