/*
 * Settings screen that shows the cache size and, only when logged in, the logout, account
 * cancellation and authentication entries. Taps on six rows arrive at onViewClicked through the
 * @OnClick bindings and lead to AppUtils.goToSet, the authentication centre, cache clearing, an
 * account cancellation web page, a logout dialog or the black list. Confirming the logout stops
 * the live room service, sends a logout request with the stored token, clears the token, closes
 * MainActivity if it is open and goes to the splash screen.
 */
package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.service.LiveRoomService;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.DataCleanUtil;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ToastUtil;

import java.util.Map;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.noticeLayout)
    LinearLayout noticeLayout;
    @BindView(R.id.authenticationLayout)
    LinearLayout authenticationLayout;
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.clearCacheLayout)
    LinearLayout clearCacheLayout;
    @BindView(R.id.cancelAccount)
    TextView cancelAccount;
    @BindView(R.id.outLogin)
    TextView outLogin;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_setting);
        new TitleBuilder(this)
                .isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.setting);
    }

    @Override
    public void initData() {
        // Everything sits in one try, so an exception from getTotalCacheSize skips the three
        // visibility updates and leaves those views as the layout declares them.
        try {
            cache.setText(DataCleanUtil.getTotalCacheSize(this));
            // All three rows depend on the same AppUtils.isLogin() result; the inverted test for
            // authenticationLayout gives the same outcome as the other two.
            outLogin.setVisibility(AppUtils.isLogin() ? View.VISIBLE : View.GONE);
            cancelAccount.setVisibility(AppUtils.isLogin() ? View.VISIBLE : View.GONE);
            authenticationLayout.setVisibility(!AppUtils.isLogin() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * blackListLayout has no field in this class; it is listed here only to receive clicks.
     */
    @OnClick({R.id.noticeLayout, R.id.authenticationLayout, R.id.clearCacheLayout, R.id.cancelAccount, R.id.outLogin, R.id.blackListLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.noticeLayout:
                AppUtils.goToSet(this);
                break;
            case R.id.authenticationLayout:
                ActivityUtils.toAuthenticationCenterActivity(this);
                break;
            case R.id.clearCacheLayout:
                DataCleanUtil.clearAllCache(this);
                // Sets a fixed string instead of reading the cache size again after clearing.
                cache.setText(R.string.clear_cache_zero);
                ToastUtil.showShort(R.string.clear_cache_success);
                break;
            case R.id.cancelAccount:
                ActivityUtils.toWebViewActivity(this,  UrlUtils.REQUEST_INTERFACE + "user_unregister?format=html");
                break;
            case R.id.outLogin:
                outDialog();
                break;
            case R.id.blackListLayout:
                ActivityUtils.toCommon(this,BlackListActivity.class);
                break;
        }
    }


    /**
     * 退出确认提示框
     */
    private void outDialog() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.book_reader_prompt))
                .setMessage(getResources().getString(R.string.book_reader_sure_to_login_out)).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getResources().getString(R.string.sure), (dialog, which) -> {
                    // exitLogin must run before AppUtils.clearToken, because it reads the stored
                    // token to send with the logout request.
                    stopService(new Intent(SettingActivity.this, LiveRoomService.class));
                    exitLogin();
                    AppUtils.clearToken();
                    // MainActivity is finished only when ActivityCollector reports it, so there is
                    // no finish call on an activity that is not there.
                    if(ActivityCollector.isActivityExist(MainActivity.class)){
                        ActivityCollector.getActivity(MainActivity.class).finish();
                    }
                    ActivityUtils.toSplashActivity(SettingActivity.this,1);
                    dialog.dismiss();
                    finish();
                }).create().show();
    }

    /**
     * Sends "login_logout" as both tag and path, with the stored token or an empty string as the
     * only parameter; any exception is printed and swallowed so the dialog's remaining logout
     * steps still run.
     */
    private void exitLogin() {
        try {
            Map<String, String> postParams = new ArrayMap<>();
            postParams.put("token", PreferenceHelper.getString("token", ""));
            new OKhttpRequest(this).get("login_logout", "login_logout", postParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
