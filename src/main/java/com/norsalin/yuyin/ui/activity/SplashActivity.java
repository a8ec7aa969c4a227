/*
 * Runs the launch screen. On a normal start it asks for privacy consent if none is stored,
 * prefetches one-key-login phone info for logged-out users and requests server settings, then
 * shows a splash ad or image chosen by a stored ad type. A Handler with two message codes drives
 * timing: IS_SKIP clears pending messages and routes, and COUNT_DOWN ticks the skip label once a
 * second. Routing in toMainActivity goes to the guide, or for a logged-in user to the first
 * unfinished profile step or the main screen. Ad callbacks, an EventBus login event and onResume
 * after an ad click all end in that same routing. Server results are only written to preferences,
 * and on an already-consented start getAd reads those preferences before the new request is sent.
 */
package com.norsalin.yuyin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.dialog.PrivacyProtocolDialogThree;
import com.norsalin.yuyin.ui.dialog.PrivacyProtocolDialogTwo;
import com.norsalin.yuyin.ui.model.ServerCheckBean;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AdUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页面
 *
 */

public class SplashActivity extends BaseActivity {
    @BindView(R.id.adLayout)
    RelativeLayout adLayout;
    @BindView(R.id.splash)
    ImageView splash;
    @BindView(R.id.skipAd)
    TextView skipAd;
    /**
     * Message codes the handler switches on: IS_SKIP routes onward at once, and COUNT_DOWN
     * advances the image-splash countdown.
     */
    private final int IS_SKIP = 0;
    private final int COUNT_DOWN = 1;
    /**
     * Seconds shown on the image-splash skip label. Starting at 3, the label reads 3, then 2, then
     * 1, one second apart, and the next tick sends IS_SKIP, about three seconds after the image
     * appears.
     */
    private int num = 3;
    /**
     * Read from the launching intent's "type" extra, which defaults to 0. Any value other than 1
     * runs the full consent and ad flow.
     */
    private int type; // type=1 时直接跳过启动页
    /**
     * Set when the splash ad is tapped. isClickVideo below is set when the splash image is tapped
     * with a jump URL. While either is true, onResume sends IS_SKIP, so returning from the opened
     * target continues routing.
     */
    private boolean isClickAd = false;
    private boolean isClickVideo = false;
    /**
     * Cleared in onPause and set at the end of onResume. next() only routes when this is already
     * true; otherwise it just sets it. An ad ending while the screen is paused therefore routes on
     * the following onResume, because canJump is true by then.
     */
    public boolean canJump = false;
    /**
     * next() sends IS_SKIP only while this is true, and nothing in this class clears it.
     */
    private boolean needStartDemoList = true;
    /**
     * clickJump is set when the ad's skip is pressed, so a later onAdTimeOver does not route a
     * second time. showGuide sends routing to GuideActivity instead of the login checks.
     */
    private boolean clickJump = false, showGuide = false;

    /**
     * Kept so the countdown can check whether either consent dialog is still showing before it
     * skips.
     */
    private PrivacyProtocolDialogTwo privacyProtocolDialogTwo;
    private PrivacyProtocolDialogThree privacyProtocolDialogThree;


    /**
     * Lets other code choose or cancel the guide route before toMainActivity runs.
     */
    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_splash);
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * Removes every pending handler message first, so a queued IS_SKIP or COUNT_DOWN cannot route
     * a second time. A logged-in user goes to the first unmet step in this order: gender, birthday
     * or astro, nickname, avatar, then the main screen. When the user is not logged in and no
     * guide is due, nothing starts and the activity stays open; a later login-success event calls
     * this again.
     */
    public void toMainActivity() {
        handler.removeCallbacksAndMessages(null);
        if (showGuide) {
            ActivityUtils.toCommon(this, GuideActivity.class);
        } else {
            if (AppUtils.isLogin(this)) {
                // A gender of 0 is taken as not yet chosen.
                if (UserInfo.getInstance().getGender() == 0) {
                    //修改性别
                    MLog.d("toMainActivity", "修改性别");
                    ActivityUtils.toCommon(this, GenderSelectionActivity.class);
                } else if (TextUtils.isEmpty(UserInfo.getInstance().getBirthday()) || TextUtils.isEmpty(UserInfo.getInstance().getAstro())) {
                    MLog.d("toMainActivity", "修改生日");
                    ActivityUtils.toCommon(this, AgeConstellationActivity.class);
                } else if (!UserInfo.getInstance().getIs_modify_nickname()) {
                    //填写昵称
                    MLog.d("toMainActivity", "填写昵称");
                    ActivityUtils.toCommon(this, FillInTheNicknameActivity.class);
                } else if (UserInfo.getInstance().getPic_list().size() == 0) {
                    //上传头像
                    MLog.d("toMainActivity", "上传头像");
                    ActivityUtils.toCommon(this, FillInTheAvatarActivity.class);
                } else {
                    //跳转首页
                    MLog.d("toMainActivity", "去主页");
                    ActivityUtils.toMainActivity(this);
                }
                // Reached only after a logged-in route, so the guide route and the logged-out case
                // keep this activity alive.
                finish();
            }
        }
    }

    /**
     * Public entry for starting the ad flow once consent has been given elsewhere.
     */
    public void agreeToAd() {
        getAd();
    }


    @Override
    public void initData() {
        // Registered before anything that can post a login event, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (type == 1) {
            MLog.d("exitSplash", "跳转splash");
            // type 1 skips consent, the phone-info prefetch and the server request, and routes
            // straight away.
            handler.sendEmptyMessage(IS_SKIP);
        } else {
            showPrivacyDialog(0);
            getPhoneState();
            getServerConfig();
        }
    }


    private void getServerConfig() {
        // The same constant is passed as both URL and tag, and handleActionSuccess matches the
        // result by it.
        new OKhttpRequest(this).get(ServerCheckBean.class, UrlUtils.SERVER_CHECK, UrlUtils.SERVER_CHECK, null);
    }


    private void getPhoneState() {
        // Only for logged-out users. The result is only logged here.
        if (!AppUtils.isLogin()) {
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> MLog.d("one_key_login", "code=" + code + "----------result=" + result));
        }
    }


    public void showPrivacyDialog(int position) {
        // Once "agreePrivacyProtocol" is stored as true, the ad flow starts directly. Otherwise a
        // consent dialog is created and showGuide is forced true, so a first-consent launch ends
        // at the guide.
        if (PreferenceHelper.getBoolean("agreePrivacyProtocol", false)) {
            getAd();
        } else {
            showGuide = true;
            privacyProtocolDialogTwo = new PrivacyProtocolDialogTwo(this, position);
        }
    }

    public void showPrivacyDialogThree() {
        privacyProtocolDialogThree = new PrivacyProtocolDialogThree(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a tapped ad or splash image continues to the next screen.
        if (isClickAd || isClickVideo) {
            handler.sendEmptyMessage(IS_SKIP);
        }
        // Handles a jump that next() postponed while the screen was paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }


    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity, and every case runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case IS_SKIP:
                    handler.removeCallbacksAndMessages(null);
                    toMainActivity();
                    break;
                case COUNT_DOWN:
                    if (num > 1) {
                        num--;
                        skipAd.setText(String.format(getString(R.string.jump), num));
                        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    } else {
                        // At the end of the countdown, if a consent dialog is still showing, no
                        // IS_SKIP is scheduled and the countdown simply stops. Routing then waits
                        // for other code, such as agreeToAd.
                        if ((privacyProtocolDialogTwo != null && privacyProtocolDialogTwo.isShowing())
                                || privacyProtocolDialogThree != null && privacyProtocolDialogThree.isShowing()) {
                            return true;
                        }
                        handler.sendEmptyMessageDelayed(IS_SKIP, 0);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Runs on the main thread, so it can start activities and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginStateEnum state) {
        if (state == LoginStateEnum.SUCCESS) {
            toMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending messages so none fires on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initListener() {
    }


    /**
     * Shared by the ad-finish callbacks. A first call while paused only arms canJump, and the jump
     * happens on a later call or in onResume.
     */
    private void next() {
        if (!canJump) {
            canJump = true;
            return;
        }
        if (needStartDemoList) {
            handler.sendEmptyMessage(IS_SKIP);
        }
    }





    /**
     * Reads "ad_type". A value of 1 or 2 loads the splash ad, 3 shows the stored splash image, and
     * 0 or any other value skips after one second.
     */
    private void getAd() {
        int adType = PreferenceHelper.getInt("ad_type", 0);
        MLog.d("ttAd", "ad_type=" + adType);
        switch (adType) {
            case 0:
            default:
                handler.sendEmptyMessageDelayed(IS_SKIP, 1000);
                break;
            case 1:
            case 2:
                getTTAdSplash();
                break;
            case 3:
                showSplashImg();
                break;
        }
    }

    private void showSplashImg() {
        // The label is set to the starting count before checking whether an image URL exists.
        skipAd.setText(String.format(getString(R.string.jump), num));
        String imgUrl = PreferenceHelper.getString("splash_img", "");
        // With no stored image URL, the flow skips after one second, as it does for ad type 0.
        if (TextUtils.isEmpty(imgUrl)) {
            handler.sendEmptyMessageDelayed(IS_SKIP, 1000);
        } else {
            splash.setVisibility(View.VISIBLE);
            skipAd.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(splash, imgUrl);
            handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
            // Tapping skip routes at once. toMainActivity then clears the pending COUNT_DOWN.
            skipAd.setOnClickListener(view -> {
                handler.sendEmptyMessage(IS_SKIP);
            });
            splash.setOnClickListener(view -> {
                // With no stored jump URL the tap is ignored. Otherwise pending messages are
                // removed so the countdown stops, and isClickVideo makes onResume route when the
                // user returns from the opened link.
                String jumpUrl = PreferenceHelper.getString("splash_url", "");
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                isClickVideo = true;
                //跳转到h5
                Util.getJumpUrl(SplashActivity.this, null, null, jumpUrl);
            });
        }
    }


    /**
     * 获取穿山甲广告
     */
    public void getTTAdSplash() {
        // Requests one splash ad sized to the device's width and height, with deep links allowed
        // and orientation 1.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdUtils.ttSplashKey)
                .setImageAcceptedSize(deviceWidth, deviceHeight)
                .setSupportDeepLink(true).setAdCount(1).setOrientation(1).build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors and timeouts both route immediately instead of waiting for an ad.
                handler.sendEmptyMessage(IS_SKIP);
                MLog.d("ttAd", "onError");
            }

            @Override
            public void onTimeout() {
                MLog.d("ttAd", "onTimeout");
                //跳转到下个页面
                handler.sendEmptyMessage(IS_SKIP);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                //获取splashView
                View splashView = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                adLayout.addView(splashView);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        MLog.d("ttAd", "onAdClicked");
                        // A tap suppresses the time-over route; routing happens in onResume when
                        // the user comes back.
                        isClickAd = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        MLog.d("ttAd", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        MLog.d("ttAd", "onAdSkip");
                        // Set before routing so a later onAdTimeOver skips its own route.
                        clickJump = true;
                        toMainActivity();

                    }

                    @Override
                    public void onAdTimeOver() {
                        MLog.d("ttAd", "onAdTimeOver");
                        if (!clickJump && !isClickAd) {
                            //开屏广告倒计时结束
                            toMainActivity();
                        }
                    }
                });

            }
        });
    }


    /**
     * Reads the ad position id from preferences under the key AdUtils.gdtSplashKey. Both dismissal
     * and failure go through next(), so the jump waits until canJump allows it.
     */
    public void getGDTAdSplash() {
        SplashAD splashAD = new SplashAD(this, PreferenceHelper.getString(AdUtils.gdtSplashKey, ""), new SplashADListener() {
            @Override
            public void onADDismissed() {
                //广告结束后调用，也就是广告时间结束，进入页面跳转界面的时候调用
                MLog.d("splashGDTAd", "onADDismissed");
                next();
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载失败调用,错误信息在adError中的具体说明
                MLog.d("splashGDTAd", "onNoAD");
                next();
            }

            @Override
            public void onADPresent() {
                //广告展示调用，当开屏广告加载完毕后且展示时调用
                MLog.d("splashGDTAd", "onADPresent");
            }

            @Override
            public void onADClicked() {
                //点击广告调用
                MLog.d("splashGDTAd", "onADClicked");
            }

            @Override
            public void onADTick(long l) {
                //广告倒计时回调，表示当前倒计时所剩的时间，单位ms
                MLog.d("splashGDTAd", "onADTick");
            }

            @Override
            public void onADExposure() {
                //开屏广告展示调用，此时当开屏广告曝光时后回调。
                MLog.d("splashGDTAd", "onADExposure");
            }

            @Override
            public void onADLoaded(long l) {
                MLog.d("splashGDTAd", "onNoAD");
            }
        });
        splashAD.fetchAndShowIn(adLayout);
    }


    @Override
    public void handleActionSuccess(String url, Object result) {
        super.handleActionSuccess(url, result);
        // Only the server-check result is handled here. Other URLs get just the base handling.
        if (url.equals(UrlUtils.SERVER_CHECK)) {
            ServerCheckBean bean = (ServerCheckBean) result;
            // With no data, nothing is stored and the RTM login is skipped.
            if (bean.getData() == null) return;
            String rtm_token = bean.getRtm_token();
            PreferenceHelper.putString("rtm_token", rtm_token);
            //登录rtm
            RtmManager.instance(this).login(rtm_token, "" + UserInfo.getInstance().getUser_id(), null);
            PreferenceHelper.putInt("ad_type", bean.getData().getAd_type());
            // A size of 2 stores the plain splash image URL; any other size stores the 3x one.
            PreferenceHelper.putString("splash_img", getSize() == 2 ? bean.getData().getSplashscreen() : bean.getData().getSplashscreen_3x());
            PreferenceHelper.putString("splash_url", bean.getData().getSplashscreen_url());

        }
    }
}
