/*
 * Shows the two verification rows and keeps them current. initData seeds realNameDone from the
 * cached user. Each onResume redraws both rows from current state and requests the idcard state,
 * using the request made in initData. handleActionSuccess updates realNameDone and the cached
 * real-person flag, then redraws. Tapping row two opens the result page once passed; otherwise it
 * first gets camera permission if needed, then initialises the liveness SDK and opens
 * LivenessActivity2 with settings read from SpUtils.
 */
package com.norsalin.yuyin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.cllc.CLLCSDKManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.realname.CommonUtils;
import com.norsalin.yuyin.utils.realname.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the state of the two verifications, as user/idcard/state reports them. Row one opens
 * real-name verification, row two the real-person (liveness) check, or its result page once it
 * has passed.
 */
public class AuthenticationCenterActivity extends BaseActivity {

    @BindView(R.id.authenticationOneText)
    TextView authenticationOneText;
    @BindView(R.id.authenticationTwoText)
    TextView authenticationTwoText;
    @BindView(R.id.authenticationOne)
    LinearLayout authenticationOne;
    @BindView(R.id.authenticationTwo)
    LinearLayout authenticationTwo;
    @BindView(R.id.successIconOne)
    ImageView successIconOne;
    @BindView(R.id.successIconTwo)
    ImageView successIconTwo;

    /**
     * This is the request code matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1;
    private OKhttpRequest request;
    /**
     * Starts from the cached user and is replaced by user/idcard/state (idnumberrz).
     */
    private boolean realNameDone;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_authentication_center);
        new TitleBuilder(this).isImmersive(true).setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color).setTitle(R.string.ui_authentication_center);
    }

    @Override
    public void initData() {
        request = new OKhttpRequest(this);
        // Only 1 counts as done; any other value shows the "go" text.
        realNameDone = UserInfo.getInstance().getIdnumberrz() == 1;
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both states are read again on every return, since the verification screens change them.
        setState();
        // Like the other user/idcard calls, this goes to the api.example host, not REQUEST_INTERFACE.
        request.get(UrlUtils.USER_IDCARD_STATE, "https://api.example/" + UrlUtils.USER_IDCARD_STATE, null);
    }

    /**
     * Real-name state comes from the field, real-person state from the cached user. For example,
     * idnumberrz 1 and zhenrenrz 0 give row one the done text with its icon and row two the go
     * text with its icon hidden.
     */
    private void setState() {
        boolean realPersonDone = UserInfo.getInstance().getZhenrenrz() == 1;
        authenticationOneText.setText(realNameDone ? R.string.ui_authentication_done : R.string.ui_authentication_go);
        successIconOne.setVisibility(realNameDone ? View.VISIBLE : View.GONE);
        authenticationTwoText.setText(realPersonDone ? R.string.ui_authentication_done : R.string.ui_authentication_go);
        successIconTwo.setVisibility(realPersonDone ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.authenticationOne, R.id.authenticationTwo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.authenticationOne:
                // Until the state reply arrives, this is still the cached value from initData.
                if (realNameDone) {
                    ToastUtil.showShort(R.string.real_name_success);
                } else {
                    ActivityUtils.toRealNameAuthenticationActivity(this, 0, null, null);
                }
                break;
            case R.id.authenticationTwo:
                // Row two reads the cached user directly, which handleActionSuccess keeps up to
                // date.
                if (UserInfo.getInstance().getZhenrenrz() == 1) {
                    ActivityUtils.toCertifiedAvatarActivity(this, 0);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                } else {
                    initSDK();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty result, as from a cancelled request, is treated as a denial and shows the
            // toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSDK();
            } else {
                ToastUtil.showShort(R.string.real_head_need_camera_permission);
            }
        }
    }

    private void initSDK() {
        // The callback dismisses the loading dialog for every outcome; only code 1000 goes on to
        // the liveness screen.
        showLoadingDialog();
        CLLCSDKManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", (code, msg) -> {
            dismissDialog();
            if (code == 1000) {
                startLiveness();
            } else {
                ToastUtil.showShort("SDK初始化失败");
            }
        });
    }

    private void startLiveness() {
        Bundle bundle = new Bundle();
        // "multiImg" is passed as the fallback when no output type is stored.
        bundle.putString("outType", SpUtils.getOutputType(this, "multiImg"));
        String actionSequence = SpUtils.getActionSequence(this);
        // With no stored sequence, CommonUtils builds one from the four actions in the order
        // BLINK, MOUTH, NOD, YAW.
        if (TextUtils.isEmpty(actionSequence)) {
            List<String> list = new ArrayList<>();
            list.add("BLINK");
            list.add("MOUTH");
            list.add("NOD");
            list.add("YAW");
            actionSequence = CommonUtils.getActionSequence(list);
        }
        bundle.putString("com.linkface.liveness.motionSequence", actionSequence);
        bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(this));
        bundle.putString("complexity", SpUtils.getComplexity(this, "normal"));
        bundle.putBoolean("isHack", SpUtils.getHackState(this));
        // All liveness settings travel to LivenessActivity2 as extras in this bundle.
        startActivity(new Intent(this, LivenessActivity2.class).putExtras(bundle));
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        if (action.equals(UrlUtils.USER_IDCARD_STATE)) {
            try {
                // A reply without a "data" object leaves both states as they were. Missing keys
                // read as 0 through optInt, which counts as not done.
                JSONObject data = new JSONObject(result.toString()).optJSONObject("data");
                if (data != null) {
                    realNameDone = data.optInt("idnumberrz") == 1;
                    // The real-person state is kept in the cached user, which other screens read.
                    int zhenrenrz = data.optInt("zhenrenrz");
                    // The cached user is committed only when the server's value differs from it.
                    if (zhenrenrz != UserInfo.getInstance().getZhenrenrz()) {
                        UserInfo.getInstance().setZhenrenrz(zhenrenrz);
                        UserInfo.getInstance().commit();
                    }
                }
            } catch (Exception e) {
                // A reply that fails to parse keeps the previous state, and setState below still
                // redraws the rows.
                e.printStackTrace();
            }
            setState();
        }
    }
}
