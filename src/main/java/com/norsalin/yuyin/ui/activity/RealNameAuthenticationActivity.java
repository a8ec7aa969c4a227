/*
 * Runs a multi-step real-name check in which one activity class shows a different step chosen by
 * the "step" intent extra: 0 is phone plus SMS captcha, 1 is name plus ID number, 2 is the success
 * screen and 3 is the failure screen. Server calls go through a shared OKhttpRequest and params
 * map, and their replies come back to handleActionSuccess or handleActionError keyed by an action
 * string. At step 1 the next button starts a chain: camera permission, then storage permission,
 * then SDK init, then the server ID check, and finally LivenessActivity2 for result 100. EventBus
 * events let one instance finish the other open instances.
 */
package com.norsalin.yuyin.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.cllc.CLLCSDKManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.FinishRealNameActivityEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.utils.realname.CommonUtils;
import com.norsalin.yuyin.utils.realname.SpUtils;
import com.norsalin.yuyin.utils.realname.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//实名认证流程
public class RealNameAuthenticationActivity extends BaseActivity {
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. CAMERA
     * and SD_WRITE belong to the chain started by the next button, and WRITE and WRITE_LOGIN come
     * from requestPermission with loading false and true respectively.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private static final int PERMISSION_REQUEST_SD_WRITE = 1;    //sd卡读写权限
    private static final int PERMISSION_REQUEST_WRITE = 2;   //存储权限
    private static final int PERMISSION_REQUEST_WRITE_LOGIN = 3;   //存储权限
    /**
     * Accepts 2 to 30 characters: Latin letters, parts joined by "." and/or "·", or CJK characters
     * U+4E00–U+9FA5, parts joined by "·", with no mixing between the two.
     */
    public static String NAME = "^(?=.{2,30}$)(([a-zA-Z]+((\\.\\·?|\\·)[a-zA-Z]+)*)|([\\u4e00-\\u9fa5]+(\\·[\\u4e00-\\u9fa5]+)*))$";
    //身份证号码（18位或15位）
    public static String CARD_ID = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";

    private TextView changeNum;
    private RelativeLayout stepLayout;
    private TextView step1;
    private TextView step2;
    private TextView step3;
    private ProgressBar progress;
    private TextView hint1;
    private TextView hint2;
    /**
     * Both edit fields are reused across steps: editOne holds the phone at step 0 and the name at
     * step 1, and editTwo holds the captcha and then the ID number.
     */
    private EditText editOne;
    private EditText editTwo;
    private TextView sendCode;
    private TextView nextStep;
    private LinearLayout realNameLayout;
    private LinearLayout realNameSuccessLayout;
    private ImageView realNameStateImg;
    private TextView hint;
    private TextView liveBroadcastImmediately;
    private TextView noLiveBroadcast;

    /**
     * 0 = phone/captcha, 1 = name/ID, 2 = success panel, 3 = failure panel; initData reads it from
     * the "step" extra, defaulting to 0.
     */
    private int step = 0;
    /**
     * Seconds left before the captcha can be resent; handleMessage counts it down and resets it to
     * 60 when it reaches 0.
     */
    private int time = 60;
    /**
     * Delays in ms before the soft keyboard is shown, passed to showKeyboard through
     * focusEditText.
     */
    private int shortKeyboardDelay = 100;
    private int longKeyboardDelay = 500;
    /**
     * Minimum gap between accepted step-1 next clicks; clicks at 10000 ms and 10800 ms differ by
     * 800, which is not over 1000, so the second is rejected with a toast.
     */
    public static final long TIME_INTERVAL = 1000;  //单位：ms
    /**
     * Starting at 0 means the first click always passes, since the current time is far above 1000
     * ms.
     */
    private long mLastClickTime = 0;

    /**
     * Created lazily and shared by every server call; replies arrive in handleActionSuccess or
     * handleActionError under the action name given to the call.
     */
    private OKhttpRequest request;
    /**
     * One map reused by every request and cleared before each one; whichever method creates it
     * first decides whether it is a HashMap or an ArrayMap.
     */
    private Map<String, String> params;

    /**
     * Kept in trimmed form by the text watcher and by fillBoundPhone; getVerificationCode reads
     * this value rather than the field.
     */
    private String currentEditOneContent;   //当前输入框1的值
    private String lastEditOneContent;   //之前输入框1的值
    private String currentEditTwoContent;   //当前输入框2的值
    private String lastEditTwoContent;   //之前输入框2的值

    /**
     * Message 0 drives the resend countdown and message 1 toasts a String carried in msg.obj.
     */
    @Override
    protected void handleMessage(Message msg) throws Exception {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String timeText = "";
                // Starting from 60, the label shows 60, 59 ... 1 with one message per second; the
                // message that finds time at 0 re-enables the button and resets the count.
                if (time == 0) {
                    sendCode.setEnabled(true);
                    time = 60;
                    timeText = "重新获取";
                } else {
                    // Post-decrement, so the shown number is the value before it drops.
                    timeText = timeText + "重新获取(" + (time--) + ")";
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
                sendCode.setText(timeText);
                break;
            case 1:
                ToastUtil.showShort((String) msg.obj);
                break;
        }
    }

    @Override
    public void initLayout() {
        setContent(R.layout.activity_real_name_authentication);
        TitleBuilder titleBuilder = new TitleBuilder(this).isImmersive(true).setLeftIcoShow();
        titleBuilder.setLeftIcoColor(R.color.home_title_color);
        titleBuilder.setTitleText(R.string.real_name_title);
    }

    @Override
    public void initData() {
        // Registered here so onEvent can close this instance when any instance posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        step3 = findViewById(R.id.step3);
        progress = findViewById(R.id.progress);
        hint1 = findViewById(R.id.hint1);
        hint2 = findViewById(R.id.hint2);
        editOne = findViewById(R.id.editOne);
        editTwo = findViewById(R.id.editTwo);
        changeNum = findViewById(R.id.changeNum);
        sendCode = findViewById(R.id.sendCode);
        nextStep = findViewById(R.id.nextStep);
        realNameLayout = findViewById(R.id.realNameLayout);
        realNameSuccessLayout = findViewById(R.id.realNameSuccessLayout);
        liveBroadcastImmediately = findViewById(R.id.liveBroadcastImmediately);
        noLiveBroadcast = findViewById(R.id.noLiveBroadcast);
        realNameStateImg = findViewById(R.id.realNameStateImg);
        hint = findViewById(R.id.hint);
        stepLayout = findViewById(R.id.stepLayout);

        // The "edit_one" and "edit_two" extras are what handleActionSuccess passes along as phone
        // and captcha when moving to step 1.
        Intent intent = getIntent();
        step = intent.getIntExtra("step", 0);
        lastEditOneContent = intent.getStringExtra("edit_one");
        lastEditTwoContent = intent.getStringExtra("edit_two");
        // The field has just been set, so setStep gets the same value it reads from this.step.
        setStep(step);
    }

    @Override
    public void initListener() {
        changeNum.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        liveBroadcastImmediately.setOnClickListener(this);
        noLiveBroadcast.setOnClickListener(this);

        // Keeps currentEditOneContent in step with the field on every edit, trimmed.
        editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentEditOneContent = editOne.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentEditTwoContent = editTwo.getText().toString().trim();

                // Hides the keyboard once the input reaches the expected length: 18 characters for
                // an ID number at step 1 and 6 for a captcha at step 0. A 15-character ID does not
                // trigger it.
                if (step == 1) {
                    if (!TextUtils.isEmpty(currentEditTwoContent) && currentEditTwoContent.length() == 18) {
                        closeKeyboard();
                    }
                } else if (step == 0) {
                    if (!TextUtils.isEmpty(currentEditTwoContent) && currentEditTwoContent.length() == 6) {
                        closeKeyboard();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks the parameter for step 0 but the field for steps 1 to 3; the only caller passes the
     * field, so the two agree. Steps outside 0 to 3 leave the layout as inflated.
     */
    private void setStep(int step) {
        if (step == 0) {
            step1.setSelected(true);
            // setMaxEms bounds the field's width in ems; it does not cap the number of characters
            // typed.
            editOne.setMaxEms(11);
            editTwo.setMaxEms(6);
            editOne.setInputType(InputType.TYPE_CLASS_PHONE);
            editTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Either pre-fills and locks a known phone number or focuses the empty field.
            fillBoundPhone();
        } else if (this.step == 1) {
            step1.setSelected(true);
            step2.setSelected(true);
            progress.setMax(2);
            progress.setProgress(1);
            editOne.setMaxEms(15);
            editTwo.setMaxEms(18);
            hint1.setText(R.string.name_);
            hint2.setText(R.string.card_id);
            editOne.setHint(R.string.input_name);
            editTwo.setHint(R.string.input_card_no);
            sendCode.setVisibility(View.GONE);
            // Limits ID entry to digits and X/x, the same characters the CARD_ID pattern allows.
            editTwo.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
            // The requestPermission(false) that follows initializes the liveness SDK ahead of
            // time; with loading false, the init callback neither shows a dialog nor starts
            // liveness.
            focusEditText(longKeyboardDelay, editOne);
            //初始化并申请SDK权限
            requestPermission(false);
        } else if (this.step == 2) {
            // Step 2 shows the result panel with its default success text and image.
            realNameLayout.setVisibility(View.GONE);
            realNameSuccessLayout.setVisibility(View.VISIBLE);
        } else if (this.step == 3) {
            // Step 3 reuses the same panel, swapping in the failure text, image and button labels.
            realNameLayout.setVisibility(View.GONE);
            realNameSuccessLayout.setVisibility(View.VISIBLE);
            hint.setText(R.string.real_name_fail);
            realNameStateImg.setImageResource(R.mipmap.real_name_fail);
            liveBroadcastImmediately.setText(R.string.live_broadcast_immediately2);
            noLiveBroadcast.setText(R.string.no_live_broadcast2);
        }
    }

    //请求权限
    private void requestPermission(boolean loading) {
        // Runtime grants exist only from API 23, so older devices go straight to initSDK; on newer
        // ones a missing storage grant defers initSDK to onRequestPermissionsResult.
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (loading) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_LOGIN);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE);
                }

            } else {
                initSDK(loading);
            }
        } else {
            initSDK(loading);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for one permission, so only grantResults[0] is checked, and an empty
        // array (an interrupted request) is treated as a denial. A granted camera moves on to the
        // storage check, SD_WRITE and WRITE_LOGIN run initSDK(true), which continues to liveness,
        // and WRITE runs initSDK(false), which only initializes.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestWriteSdPermission();
                } else {
                    Toast.makeText(getApplicationContext(), "相机权限未获得", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "相机权限未获得", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSION_REQUEST_SD_WRITE) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initSDK(true);
                } else {
                    Toast.makeText(getApplicationContext(), "SD卡权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "SD卡权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSION_REQUEST_WRITE) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSDK(false);
            } else {
                Toast.makeText(getApplicationContext(), "存储权限未获得", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSION_REQUEST_WRITE_LOGIN) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSDK(true);
            } else {
                Toast.makeText(getApplicationContext(), "存储权限未获得", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A phone number already on the user record is shown read-only with the change-number link;
     * otherwise the field is focused for typing after 500 ms.
     */
    private void fillBoundPhone() {
        if (!TextUtils.isEmpty(UserInfo.getInstance().getPhone())) {
            currentEditOneContent = UserInfo.getInstance().getPhone();
            editOne.setText(currentEditOneContent);
            editOne.setFocusable(false);
            editOne.setFocusableInTouchMode(false);
            changeNum.setVisibility(View.VISIBLE);
        } else {
            focusEditText(longKeyboardDelay, editOne);
        }
    }

    //换号码
    private void changeNumState() {
        // Reverses fillBoundPhone's lock so another number can be typed.
        editOne.setText("");
        editOne.setFocusableInTouchMode(true);
        editOne.setFocusable(true);
        editOne.requestFocus();
        changeNum.setVisibility(View.GONE);
    }

    //获取验证码
    private void getVerificationCode() {
        // Checks only for emptiness and a length of 11; "1380013800", with 10 digits, is rejected
        // with a toast before any request is made.
        if (TextUtils.isEmpty(currentEditOneContent)) {
            ToastUtil.showShort(R.string.please_enter_phone_num);
            return;
        }
        if (currentEditOneContent.length() != 11) {
            ToastUtil.showShort(R.string.please_enter_right_phone_num);
            return;
        }
        showLoadingDialog();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // Clearing drops keys left by earlier calls on the shared map, such as "name" and "card"
        // from the ID check.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", currentEditOneContent);
        params.put("u_action", "captcha");
        // The action "user/idcard/mobile" is what handleActionSuccess matches to start the
        // countdown.
        request.getBind(BaseResponse.class, "user/idcard/mobile", "https://api.example/user/idcard/mobile", params);
    }

    //获取编辑焦点
    private void focusEditText(int time, EditText editText) {
        // Makes the field focusable again, since fillBoundPhone may have turned that off, before
        // asking for the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboard(time, editText);
    }

    //弹出键盘
    private void showKeyboard(int time, EditText editText) {
        // The task runs on the Timer's own thread after the given delay in ms: 500 for the name or
        // phone field, 100 for the captcha field, then cancels the Timer so its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Shows the keyboard for the given field once the delay has passed.
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, time);
    }

    /**
     * peekDecorView returns null before the window's decor exists; in that case the keyboard is
     * left alone.
     */
    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 初始化活体检测SDK
     */
    private void initSDK(final boolean loading) {
        // With loading true the dialog covers the init, and the callback dismisses it and starts
        // the server check on code 1000, or toasts on any other code. With loading false the
        // callback ignores the result.
        if (loading) {
            showLoadingDialog();
        }
        CLLCSDKManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", (errorCode, errorMsg) -> {
            if (loading) {
                dismissDialog();
                if (errorCode == 1000) {
                    startLiveness(true);
                } else {
                    ToastUtil.showShort("SDK初始化失败");
                }
            }
        });
    }


    /**
     * checkOnServer true validates and sends the name and ID to the server. false, used after the server
     * accepts them, opens LivenessActivity2 with request code 100. Input that fails either pattern
     * stops here with a toast.
     */
    private void startLiveness(boolean checkOnServer) {
        try {
            String name = editOne.getText().toString();
            String idNumber = editTwo.getText().toString();
            // The raw text is matched without trimming, so "张三 " with a trailing space fails NAME.
            if (!name.matches(NAME)) {
                Toast.makeText(getApplicationContext(),
                        "身份证姓名不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!idNumber.matches(CARD_ID)) {
                Toast.makeText(getApplicationContext(),
                        "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            // The server check runs first; its success in handleActionSuccess calls back here with
            // false, which validates the same input again.
            if (checkOnServer) {
                proofreadingCardId(name, idNumber);
            } else {
                Bundle bundle = new Bundle();
                // 设置活体检测的图像输出类型（密钥名为“outType”）
                bundle.putString("outType", getOutputType());
                // 设置活体检测的动作组合（密钥名为“com.linkface.liveness.motionSequence”）
                bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
                // 设置活体检测的声音提示（密钥名为“soundNotice"）
                bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(this));
                // 设置活体检测的复杂度（密钥名为“complexity”）
                bundle.putString("complexity", getComplexity());
                // 设置是否开启防劫持功能（密钥名为“isHack”）
                bundle.putBoolean("isHack", SpUtils.getHackState(this));

                // Request code 100 is what onActivityResult waits for; name and card number go
                // along as extras next to the settings bundle.
                startActivityForResult(new Intent(RealNameAuthenticationActivity.this, LivenessActivity2.class)
                        .putExtras(bundle).putExtra("name", name).putExtra("cardNo", idNumber), 100);
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, leaving the page on the current step.
            e.printStackTrace();
        }
    }

    //校对身份证
    private void proofreadingCardId(String name, String idNumber) {
        // A successful "user/idcard/check" reply leads to startLiveness(false); a failure goes
        // through handleActionError.
        showLoadingDialog();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new ArrayMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("name", name);
        params.put("card", idNumber);

        request.get("user/idcard/check", "https://api.example/user/idcard/check", params);
    }

    /**
     * 获取动作检测组合，默认是眨眼-张嘴-点头-摇头
     *
     * @return 动作组合
     */
    private String getActionSequence() {
        // A stored sequence wins; an empty or missing one falls back to the four default actions
        // joined by CommonUtils.
        String actionSequence = SpUtils.getActionSequence(this);
        return TextUtils.isEmpty(actionSequence) ? CommonUtils.getActionSequence(getDefaultSequenceList()) : actionSequence;
    }

    /**
     * 获取输出类型，默认是multiImg多图输出
     *
     * @return 输出类型
     */
    private String getOutputType() {
        // "multiImg" is the fallback passed to SpUtils for when no output type is stored.
        return SpUtils.getOutputType(this, "multiImg");
    }

    /**
     * 获取检测复杂度，默认是普通模式
     *
     * @return 检测复杂度
     */
    private String getComplexity() {
        // "normal" is the fallback passed to SpUtils for when no complexity is stored.
        return SpUtils.getComplexity(this, "normal");
    }

    /**
     * 获取默认的检测动作顺序
     *
     * @return 检测动作顺序
     */
    private List<String> getDefaultSequenceList() {
        // The list order is the order in which the actions are requested.
        List<String> sequenceList = new ArrayList<>();
        sequenceList.add("BLINK");//眨眼
        sequenceList.add("MOUTH");//张嘴
        sequenceList.add("NOD");//点头
        sequenceList.add("YAW");//摇头
        return sequenceList;
    }

    /**
     * At step 0 this validates the phone and captcha and posts them through setData under the
     * action "phone"; the captcha's length is not checked here. At step 1 it applies the click
     * debounce and the empty check, then starts the permission chain.
     */
    private void toNext() {
        if (step == 0) {
            currentEditOneContent = editOne.getText().toString().trim();
            currentEditTwoContent = editTwo.getText().toString().trim();
            if (TextUtils.isEmpty(currentEditOneContent)) {
                Util.showSnackBar(sendCode, "请输入手机号");
                return;
            }
            if (currentEditOneContent.length() != 11) {
                Util.showSnackBar(sendCode, "请正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(currentEditTwoContent)) {
                Util.showSnackBar(sendCode, "请输入验证码");
                return;
            }
            setData("phone", currentEditOneContent, currentEditTwoContent);
        } else if (step == 1) {
            // Only clicks more than TIME_INTERVAL after the last accepted one go through, and only
            // accepted clicks update mLastClickTime.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                mLastClickTime = currentTime;
                String name = editOne.getText().toString();
                String idNumber = editTwo.getText().toString();
                if (StringUtils.isEmpty(name) ||
                        StringUtils.isEmpty(idNumber)) {
                    Toast.makeText(getApplicationContext(), R.string.input_empty,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Camera permission, then storage, then initSDK(true), then startLiveness(true),
                // then the server ID check.
                onClickStartDetectLiveness();
            } else {
                Toast.makeText(getApplicationContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 外部activity点击“开始活体检测”按钮。
     */
    private void onClickStartDetectLiveness() {
        // Asks for the camera first; its grant is handled in onRequestPermissionsResult, which
        // then moves on to requestWriteSdPermission.
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]
                                {Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA);
            } else {
                requestWriteSdPermission();
            }
        } else {
            requestWriteSdPermission();
        }
    }

    /**
     * API 23 is where runtime permission requests apply.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The last permission step before initSDK(true), which goes on to start liveness once the SDK
     * reports success.
     */
    private void requestWriteSdPermission() {
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SD_WRITE);
            } else {
                initSDK(true);
            }
        } else {
            initSDK(true);
        }
    }

    /**
     * actionName serves as both the parameter key and the reply's action name; with "phone" it
     * posts phone, captcha and u_action=activate, and handleActionSuccess matches "phone".
     */
    private void setData(String actionName, String value, String code) {
        Log.d("setData", "actionName=" + actionName + "----path===" + value);
        showLoadingDialog();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put(actionName, value);
        params.put("captcha", code);
        params.put("u_action", "activate");
        request.postBind(BaseResponse.class, actionName, "https://api.example/user/idcard/mobile", params);
    }

    /**
     * Routes the clicks registered in initListener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.liveBroadcastImmediately:
                liveBroadcastImmediatelyClick();
                break;
            case R.id.noLiveBroadcast:
                noLiveBroadcastClick();
                break;
            case R.id.changeNum:
                changeNumState();
                break;
            case R.id.stepLayout:
                if (step == 0) {
                    ActivityUtils.toRealNameAuthenticationActivity(this, 1, null, null);
                } else if (step == 1) {
                    ActivityUtils.toRealNameAuthenticationActivity(this, 2, null, null);
                } else if (step == 2) {
                    EventBus.getDefault().post(FinishRealNameActivityEnum.real_name_success);
                    finishPage();
                }
                break;
            case R.id.nextStep:
                toNext();
                break;
            case R.id.sendCode:
                getVerificationCode();
                break;
        }
    }

    /**
     * At step 2 the page finishes with RESULT_OK; on other steps it just closes.
     */
    private void liveBroadcastImmediatelyClick() {
        if (step == 2) {
            finishPage();
        } else {
            finish();
        }
    }

    /**
     * Off step 2 this posts real_name_fail, so every registered instance closes through onEvent,
     * and then closes itself.
     */
    private void noLiveBroadcastClick() {
        if (step == 2) {
            finishPage();
        } else {
            EventBus.getDefault().post(FinishRealNameActivityEnum.real_name_fail);
            finish();
        }
    }

    /**
     * Runs on the main thread. real_name_success closes every instance except one showing step 2,
     * and real_name_fail closes every registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishRealNameActivityEnum event) {
        Log.d("realNameSuccess", "onEvent");
        if (event == FinishRealNameActivityEnum.real_name_success) {
            if (step != 2) {
                Log.d("realNameSuccess", "验证成功之后销毁实名页面");
                finish();
            }
        } else if (event == FinishRealNameActivityEnum.real_name_fail) {
            Log.d("realNameSuccess", "验证失败切用户选择暂不验证");
            finish();
        }
    }

    /**
     * Pairs with the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);
        try {
            dismissDialog();
            if (action.equals("user/idcard/mobile")) {
                Util.showSnackBar(sendCode, "发送验证码成功");
                sendCode.setEnabled(false);
                focusEditText(shortKeyboardDelay, editTwo);
                mHandler.sendEmptyMessage(0);
            } else if (action.equals("phone")) {
                ActivityUtils.toRealNameAuthenticationActivity(this, 1, currentEditOneContent, currentEditTwoContent);
            } else if (action.equals("user/idcard/check")) {
                Log.d("realNameSuccess", "上传身份信息成功");
                startLiveness(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String action, Object response) {
        super.handleActionError(action, response);
        try {
            dismissDialog();
            ResultUtil.failToast(this, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && step == 0) {
                Log.d("realNameSuccess", "code=100并step=0");
                finishPage();
            } else if (requestCode == 100 && step == 1) {
                Log.d("realNameSuccess", "code=100并step=1");
                finishPage();
            }
        }
    }

    /**
     * RESULT_OK tells whichever activity started this one for a result that the check finished.
     */
    private void finishPage() {
        setResult(RESULT_OK);
        finish();
    }
}
