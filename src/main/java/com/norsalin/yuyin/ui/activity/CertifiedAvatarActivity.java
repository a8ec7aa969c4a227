/*
 * Shows the result of the real-name avatar check, chosen by the type extra: 0 shows the success
 * image and texts, and any other value shows the failure versions. The button then either posts a
 * success event and closes, or starts the verification SDK. After a good init, the SDK launches
 * the liveness screen with options read from stored settings.
 */
package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.cllc.CLLCSDKManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.FinishRealNameActivityEnum;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.realname.CommonUtils;
import com.norsalin.yuyin.utils.realname.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证 --> 认证头像
 */
public class CertifiedAvatarActivity extends BaseActivity {


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.sure)
    TextView sure;

    /**
     * Read once in initData; a missing extra counts as success.
     */
    private int type;  //0 成功  1 失败

    @Override
    public void initLayout() {
        setContent(R.layout.activity_certified_avatar);

        new TitleBuilder(this).isImmersive(true).setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color).setTitle(R.string.real_head_title);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type",0);
        setState();
    }

    /**
     * Any nonzero type counts as failure, not only 1.
     */
    private void setState(){
        if(type == 0){
            image.setImageResource(R.mipmap.real_head_success_icon);
            hint.setText(R.string.real_name_success);
            sure.setText(R.string.sure);
        }else{
            image.setImageResource(R.mipmap.real_head_fail_icon);
            hint.setText(R.string.real_name_fail);
            sure.setText(R.string.live_broadcast_immediately2);
        }
    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.sure)
    public void onViewClicked() {
        // On success this posts an event for the other real-name screens and closes. On failure it
        // restarts the SDK and liveness detection, and closes once the SDK has answered.
        if(type == 0){
            EventBus.getDefault().post(FinishRealNameActivityEnum.real_name_success);
            finish();
        }else {
            initSDK();
        }

    }


    private void initSDK(){
        showLoadingDialog();
        // The callback first dismisses the loading dialog. Only ret 1000 goes on to liveness
        // detection, whose screen opens the next result page, and closes this one; any other
        // value shows a toast and keeps this page for another try.
        CLLCSDKManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", (ret, msg) -> {
            dismissDialog();
            if (ret == 1000) {
                startLiveness();//活体检测
                finish();
            } else {
                ToastUtil.showShort("SDK初始化失败");
            }
        });
    }
    private void startLiveness() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("outType", getOutputType());
            // Motion sequence from settings, or the four default actions when none is stored.
            bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
            bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(this));
            bundle.putString("complexity", getComplexity());
            bundle.putBoolean("isHack", SpUtils.getHackState(this));
            // Started for a result with request code 100, with the options passed as extras.
            Intent intent = new Intent(this, LivenessActivity2.class).putExtras(bundle);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getActionSequence() {
        String actionSequence = SpUtils.getActionSequence(this);

        // An empty or missing stored sequence falls back to the default list: blink, mouth, nod
        // and yaw, in that order.
        if (TextUtils.isEmpty(actionSequence)) {
            return CommonUtils.getActionSequence(getDefaultSequenceList());
        }

        return actionSequence;
    }

    private String getOutputType() {
        return SpUtils.getOutputType(this, "multiImg");
    }

    private String getComplexity() {
        return SpUtils.getComplexity(this, "normal");
    }
    private List<String> getDefaultSequenceList() {
        ArrayList<String> defaultList = new ArrayList<>();
        defaultList.add("BLINK");
        defaultList.add("MOUTH");
        defaultList.add("NOD");
        defaultList.add("YAW");
        return defaultList;
    }
}
