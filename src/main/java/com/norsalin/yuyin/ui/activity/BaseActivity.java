/*
 * Base screen for the app's activities. onCreate registers the activity, sets up edge-swipe back
 * navigation, locks portrait except on API 26, styles the status bar and stores the real screen
 * size in static fields, then runs the subclass hooks in a fixed order: initLayout puts the
 * subclass layout into a shared content frame through setContent, ButterKnife binds the views, and
 * initData and initListener follow. One loading dialog is tracked per activity and dismissed on
 * destroy. Back presses go through the swipe-back helper.
 */
package com.norsalin.yuyin.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.callback.ViewInit;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.manager.SystemBarTintManager;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.StatusBarSet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity implements ViewInit, View.OnClickListener, HttpActionHandle, BGASwipeBackHelper.Delegate {


    private FrameLayout content;

    /**
     * Screen size in real pixels, including the system bars. Every BaseActivity onCreate writes it
     * and all screens share it; until the first onCreate both values are 0.
     */
    public static int deviceWidth, deviceHeight;

    protected BGASwipeBackHelper mSwipeBackHelper;

    /**
     * Created on the thread that constructs the activity. Each message is forwarded to the
     * overridable handleMessage, and an exception there is printed instead of propagating out of
     * the looper.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                BaseActivity.this.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * The one tracked loading dialog; showLoadingDialog dismisses the old one before replacing it.
     */
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityCollector.addActivity(this, getClass());
        // The swipe-back helper is created before super.onCreate, so it already exists when
        // onBackPressed or the swipe callbacks use it.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);


        // Any exception from here on, including one from the subclass hooks, is printed and
        // swallowed, leaving the activity open with whatever was set up so far.
        try {
            PushAgent.getInstance(this).onAppStart();

            // Only API 26 is left without a fixed orientation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                //强制竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setStatusColor();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics measures the full display including status and navigation bars, so
            // the stored size can exceed the usable area.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            deviceWidth = dm.widthPixels;
            deviceHeight = dm.heightPixels;

            // The base layout must be set before initLayout, because setContent inflates into its
            // content frame.
            setContentView(R.layout.activity_base);
            content = findViewById(R.id.activity_base_content);
            initLayout();
            // Binding happens after initLayout so the views inflated by setContent are present;
            // binding earlier would not find them.
            ButterKnife.bind(this);
            initData();
            initListener();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置是否禁止当前 Activity 底部导航条上滑动返回手势
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-open loading dialog from outliving the activity whose
        // window it is attached to.
        dismissDialog();
        ActivityCollector.removeActivity(this);
    }

    protected void setContent(int layout) {
        // Clearing first means each call replaces the screen content instead of stacking layouts.
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layout, content);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleActionError(String action, Object result) {
    }

    @Override
    public void handleActionSuccess(String action, Object result) {

    }

    protected void handleMessage(Message msg) throws Exception {

    }

    /**
     * 设置状态栏背景状态
     */
    public void setStatusColor() {
        // Screens in this list draw under a transparent status bar; all other screens get a white
        // bar.
        if (this instanceof MainActivity
                || this instanceof PersonalHomepageActivity
                || this instanceof AgeConstellationActivity
                || this instanceof LiveRoomActivity || this instanceof AboutUsActivity
                || this instanceof LoginActivity || this instanceof EmptyActivity
                || this instanceof MatchingActivity || this instanceof GuideActivity || this instanceof AuthenticationCenterActivity) {
            // From API 19 to 22 the bar is made translucent and tinted through the tint manager;
            // below API 19 nothing is changed.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //透明状态栏
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(0);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以上
                // Only the personal homepage gets light status-bar icons. Every other listed
                // screen asks for dark icons, both through the manufacturer-specific helpers and
                // through the light-status-bar flag.
                boolean darkIcons = !(this instanceof PersonalHomepageActivity);
                if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
                    StatusBarSet.setMiuiStatusBarDarkMode(this, darkIcons);
                } else if (android.os.Build.MANUFACTURER.equals("meizu")) {
                    StatusBarSet.setMeizuStatusBarDarkIcon(this, darkIcons);
                }
                if (darkIcons) {
                    // LAYOUT_FULLSCREEN lets the content extend under the status bar, which then
                    // shows through the transparent color set below.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.status_bg);//通知栏所需颜色
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以上

                if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
                    StatusBarSet.setMiuiStatusBarDarkMode(this, true);
                } else if (android.os.Build.MANUFACTURER.equals("meizu")) {
                    StatusBarSet.setMeizuStatusBarDarkIcon(this, true);
                }

                // Content still lays out under the bar here, but the bar itself is painted white
                // with dark icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(BaseActivity.this, R.color.white));
            }
        }

    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // ORing sets only the translucent-status bit, and ANDing with its complement clears
            // only that bit, leaving all other window flags as they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showLoadingDialog() {
        // Dismissing first keeps an earlier dialog from staying on screen after its reference has
        // been overwritten.
        dismissDialog();
        loadingDialog = showLoading(this);
    }

    /**
     * Shows the looping loading animation in a dialog over the given screen; the caller dismisses it.
     */
    public static Dialog showLoading(Context context) {
        // The view is inflated with the application context, but the dialog is built on the given
        // context, which must be able to host a window, such as an activity.
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.dialog_loading_layout, null);
        LottieAnimationView loadingView = view.findViewById(R.id.loading);
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        loadingView.playAnimation();
        Dialog loadingDialog = new Dialog(context, R.style.Theme_audioDialog);
        // The dialog is shown before its content is set; touches outside it do not close it.
        loadingDialog.show();
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public void dismissDialog() {
        if (null != loadingDialog) {
            try {
                // The reference is cleared only when dismiss succeeds; if dismiss throws, the
                // reference stays and a later call tries again.
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 是否支持滑动返回。这里在父类中默认返回 true 来支持滑动返回，如果某个界面不想支持滑动返回则重写该方法返回 false 即可
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 正在滑动返回
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    /**
     * 没达到滑动返回的阈值，取消滑动返回动作，回到默认状态
     */
    @Override
    public void onSwipeBackLayoutCancel() {

    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once a slide passes the 0.3 threshold set in initSwipeBackFinish and hands closing
        // the activity to the helper.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // Back goes through the helper's backward instead of the default onBackPressed.
        mSwipeBackHelper.backward();
    }

    /**
     * 确定网格数量
     *
     * @return 3 - 一行三个item, 2 - 一行两个item
     */
    public static int getSize() {
        // Example: a 1080-pixel-wide screen gives 3 columns and a 720-pixel one gives 2; before
        // any BaseActivity has been created, deviceWidth is 0 and this returns 2.
        return deviceWidth >= 1080 ? 3 : 2;
    }

    /**
     * 当前设备是否是3.0*dpi
     * @return true - 3.0 x dpi，false - 2.0dpi
     */
    public static boolean is3XDpi(){
       // Uses the same 1080-pixel test as getSize, so the two always agree.
       return deviceWidth >= 1080;
    }
}
