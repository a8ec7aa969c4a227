/*
 * Builds the one-tap login authorization page. It inflates a bottom bar offering other ways to log
 * in and pins it 60dp above the bottom. It then returns a ShanYanUIConfig with the title, the
 * login button, two agreement pages from local assets and the initial privacy checkbox state.
 */
package com.norsalin.yuyin.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.norsalin.yuyin.R;

/**
 * 闪验一键登录授权页的配置：标题、登录按钮、协议，以及底部的其他登录方式（其他手机号、短信、微信）
 */
public class ConfigUtils {

    public ShanYanUIConfig getCJSConfig(Context context, View.OnClickListener listener) {
        View otherLogin = LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_layout, null);
        // All three entries share one listener, so that listener must tell them apart by view id
        // (otherPhoneLogin, dx, wx).
        otherLogin.findViewById(R.id.otherPhoneLogin).setOnClickListener(listener);
        otherLogin.findViewById(R.id.dx).setOnClickListener(listener);
        otherLogin.findViewById(R.id.wx).setOnClickListener(listener);
        // The view was inflated without a parent and so has no layout params yet; they are built
        // here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = Util.dp2px(context, 60);
        otherLogin.setLayoutParams(params);

        // A new view and config are built on each call; the privacy checkbox starts unchecked
        // unless login_agree_hint is stored as true.
        return new ShanYanUIConfig.Builder()
                .setNavText(context.getString(R.string.shanyan_nav_text))
                .setLogBtnText(context.getString(R.string.shanyan_login_btn))
                .setAppPrivacyOne(context.getString(R.string.shanyan_user_agreement), "file:///android_asset/service_agreement.html")
                .setAppPrivacyTwo(context.getString(R.string.shanyan_privacy_policy), "file:///android_asset/privacy_policy.html")
                .setPrivacyState(PreferenceHelper.getBoolean("login_agree_hint", false))
                .addCustomView(otherLogin, false, false, null)
                .build();
    }
}
