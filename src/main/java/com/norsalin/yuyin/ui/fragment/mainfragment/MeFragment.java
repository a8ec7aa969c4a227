/*
 * Drives the user profile tab: it shows the signed-in user's name, avatar, intro, counters and
 * balance, and opens the related screens when the user taps them. Data comes from the shared
 * UserInfo singleton. getUserInfo requests fresh data, a successful reply is committed and then
 * drawn by fillUserInfo, and some error replies clear the token. EventBus events drive refreshes.
 * A login success triggers a fetch, a logout redraws the view, and a refresh event redraws from
 * cached data before fetching again. Views and click handlers are wired by the generated
 * MeFragment_ViewBinding.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.enumeration.RefreshUserInfoEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.AboutUsActivity;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.activity.SettingActivity;
import com.norsalin.yuyin.ui.dialog.MeDialog;
import com.norsalin.yuyin.ui.fragment.BaseFragment;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MeFragment extends BaseFragment {
    @BindView(R.id.userAvatar)
    RoundedImageView userAvatar;                    //用户头像
    @BindView(R.id.userName)
    TextView userName;                              //用户名称
    @BindView(R.id.userId)
    TextView userId;                                //用户Id
    @BindView(R.id.userSign)
    TextView userSign;                              //用户签名
    @BindView(R.id.followNum)
    TextView followNum;                             //关注的数量
    @BindView(R.id.fansNum)
    TextView fansNum;                               //粉丝数量
    @BindView(R.id.visitorNum)
    TextView visitorNum;                            //访客数量
    @BindView(R.id.likeMeNum)
    TextView likeMeNum;                             //喜欢我的数量
    @BindView(R.id.prerogativeState)                //特权状态
            TextView prerogativeState;
    @BindView(R.id.balance)
    TextView balance;                               //余额
    @BindView(R.id.isAuth)
    ImageView isAuth;                       //是否认证

    /**
     * Created lazily on the first getUserInfo call and reused for every later fetch.
     */
    private OKhttpRequest request;

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.me_fragment_layout, null);
    }

    @Override
    public void initView() {
        // Registration here is paired with the unregister in onDestroy, so the subscriber methods
        // below only receive events between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Turns the right-hand compound drawable of the name into its own tap target that opens
        // the VIP recharge screen, while taps elsewhere on the name fall through to normal
        // handling.
        userName.setOnTouchListener((view, event) -> {
            // When Util.isFastClickCenter(300) returns false, the touch is consumed and nothing
            // else runs.
            if (!Util.isFastClickCenter(300))
                return true;
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
            // drawable; without one there is no icon area to hit.
            if (userName.getCompoundDrawables()[2] == null)
                return false;
            // Hit test on the rightmost strip as wide as the drawable; for example, with a view
            // 400 px wide and a 48 px icon, only x > 352 opens the recharge screen.
            if (event.getX() > userName.getWidth() -
                    userName.getCompoundDrawables()[2].getBounds().width()) {
                startActivity(new Intent(getActivity(), RechargeVipActivity.class));
                return true;
            }
            return false;
        });
    }

    @OnClick({R.id.topSetting, R.id.isAuth, R.id.authenticationCenter, R.id.userAgreement,
            R.id.privacyAgreement, R.id.aboutUs, R.id.visitorLayout, R.id.infoLayout,
            R.id.followLayout, R.id.fansLayout, R.id.likeMeLayout, R.id.prerogativeLayout,
            R.id.balanceLayout})
    public void onViewClicked(View view) {
        // Cases that need a signed-in user return early when AppUtils.isLogin(getActivity()) is
        // false. Settings, authentication center, about and the two agreement pages open without
        // that check.
        switch (view.getId()) {
            case R.id.infoLayout:                                           //点击资料
                if (!AppUtils.isLogin(getActivity()))
                    return;
                ActivityUtils.toPersonalHomepageActivity(getActivity(), UserInfo.getInstance().getUser_id());
                break;
            case R.id.followLayout:                                         //点击关注
                if (!AppUtils.isLogin(getActivity()))
                    return;
                // The follow and fans cases share one target screen; they differ only in the
                // boolean (false here, true for fans) and in which count is passed along with the
                // user id.
                ActivityUtils.toFansOrFollowActivity(getActivity(), false, UserInfo.getInstance().getUser_id(),
                        UserInfo.getInstance().getUser_follow());
                break;
            case R.id.fansLayout:                                           //点击粉丝
                if (!AppUtils.isLogin(getActivity()))
                    return;
                ActivityUtils.toFansOrFollowActivity(getActivity(), true, UserInfo.getInstance().getUser_id(),
                        UserInfo.getInstance().getUser_fans());
                break;
            case R.id.visitorLayout:                                        //最近来访
                if (!AppUtils.isLogin(getActivity()))
                    return;
                ActivityUtils.toRecentVisitActivity(getActivity());
                break;
            case R.id.likeMeLayout:                                         //喜欢我
                if (!AppUtils.isLogin(getActivity()))
                    return;
                ActivityUtils.toCommon(getActivity(), LikeMeActivity.class);
                break;
            case R.id.prerogativeLayout:                                    //点击特权
                // Same login gate as the cases above, written as a guarded call instead of an
                // early return.
                if (AppUtils.isLogin(getActivity()))
                    startActivity(new Intent(getActivity(), RechargeVipActivity.class));
                break;
            case R.id.balanceLayout:                                        //点击余额
                if (AppUtils.isLogin(getActivity()))
                    startActivity(new Intent(getActivity(), RechargeUBActivity.class));
                break;
            case R.id.topSetting:                                           //点击设置按钮
                ActivityUtils.toCommon(getActivity(), SettingActivity.class);
                break;
            case R.id.authenticationCenter:                                 //点击认证中心
                ActivityUtils.toAuthenticationCenterActivity(getActivity());
                break;
            case R.id.aboutUs:                                              //点击关于我们
                ActivityUtils.toCommon(getActivity(), AboutUsActivity.class);
                break;
            case R.id.userAgreement:                                        //点击用户协议
                // A connected network opens the remote agreement page, otherwise the bundled asset
                // copy with the extra true flag; requireNonNull throws if the fragment is no
                // longer attached to an activity.
                if (Util.getNetConnectState(Objects.requireNonNull(getActivity())))
                    ActivityUtils.toWebViewActivity(getActivity(),
                            String.format("https://agreement.example/server_agreement?p=3&format=html&client_id=293",
                                    MyApplication.getInstance().getPackageName()));
                else
                    ActivityUtils.toWebViewActivity(getActivity(), "file:///android_asset/service_agreement.html", true);
                break;
            case R.id.privacyAgreement:                                     //点击隐私政策
                // Same online/offline choice as the user agreement, using the privacy policy asset
                // for the offline case.
                if (Util.getNetConnectState(Objects.requireNonNull(getActivity())))
                    ActivityUtils.toWebViewActivity(getActivity(),
                            String.format("https://agreement.example/server_agreement?p=1&format=html&client_id=293",
                                    MyApplication.getInstance().getPackageName()));
                else
                    ActivityUtils.toWebViewActivity(getActivity(), "file:///android_asset/privacy_policy.html", true);
                break;
            case R.id.isAuth:                                               //弹窗
                if (!AppUtils.isLogin(getActivity()))
                    return;
                // The dialog is only constructed here; no reference is kept after this call.
                new MeDialog(getActivity());
                break;
        }
    }

    /**
     * 填充用户数据
     */
    private void fillUserInfo() {
        // The two branches set the same views, so a switch from logged in to logged out (or back)
        // leaves no stale value behind.
        if (AppUtils.isLogin()) {
            userId.setVisibility(View.VISIBLE);
            userSign.setVisibility(View.VISIBLE);
            // A non-empty intro wins; otherwise the intro inside default_info is used if that
            // object exists, and if neither is available the previous text stays.
            if (!TextUtils.isEmpty(UserInfo.getInstance().getIntro()))
                userSign.setText(UserInfo.getInstance().getIntro());
            else if (UserInfo.getInstance().getDefault_info() != null) {
                userSign.setText(UserInfo.getInstance().getDefault_info().getIntro());
            }
            userName.setText(UserInfo.getInstance().getUsername());
            // The selected state, which lets state-based drawables change, is on when
            // getPeibanIsExpired is false; the same mechanism drives isAuth from getZhenrenrz() ==
            // 1.
            userName.setSelected(!UserInfo.getInstance().getPeiban_is_expired());
            isAuth.setSelected(UserInfo.getInstance().getZhenrenrz() == 1);
            // Counters go through Util.addFloatW, so the shown text may differ from the raw
            // number.
            fansNum.setText(Util.addFloatW(UserInfo.getInstance().getUser_fans()));
            GlideUtils.loadImg(userAvatar, UserInfo.getInstance().getUser_avatar());
            followNum.setText(Util.addFloatW(UserInfo.getInstance().getUser_follow()));
            likeMeNum.setText(Util.addFloatW(UserInfo.getInstance().getUser_beliked()));
            visitorNum.setText(Util.addFloatW(UserInfo.getInstance().getVisit_count()));
            // The id is inserted into the R.string.uid format resource rather than shown bare.
            userId.setText(String.format(getResources().getString(R.string.uid), UserInfo.getInstance().getUser_id()));
            // Stored money is divided by ten for display; for example, 125 becomes 12.5 and shows
            // as "余额：12.5币", and 120 shows as "余额：12.0币".
            double d = (UserInfo.getInstance().getUser_money() / 10.0);
            balance.setText(String.format("余额：%s币", d));
        } else {
            // Logged-out state: id and intro are cleared and hidden, counters reset to the zero
            // string, and the avatar reverts to the default icon.
            userId.setText("");
            userSign.setText("");
            userId.setVisibility(View.GONE);
            userName.setText(R.string.login);
            userName.setSelected(false);
            userSign.setVisibility(View.GONE);
            fansNum.setText(R.string.zero);
            followNum.setText(R.string.zero);
            likeMeNum.setText(R.string.zero);
            visitorNum.setText(R.string.zero);
            userAvatar.setImageResource(R.mipmap.default_head_icon);
            balance.setText(R.string.me_balance);
            isAuth.setSelected(false);
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        // The request is built with this fragment, so its replies arrive in handleActionSuccess
        // and handleActionError below.
        if (request == null)
            request = new OKhttpRequest(this);
        // The second string is the key that both result handlers compare against; a different key
        // would leave the reply unhandled here.
        request.get(UserInfoTempModel.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", null);
    }

    @Override
    public void handleActionSuccess(String key, Object object) {
        super.handleActionSuccess(key, object);
        // The returned data is committed before fillUserInfo runs, because fillUserInfo reads only
        // from UserInfo.getInstance().
        if (key.equals("voiceduser_getPeibanInfo")) {
            ((UserInfoTempModel) object).getData().commit();
            fillUserInfo();
        }
    }

    @Override
    public void handleActionError(String key, Object object) {
        super.handleActionError(key, object);
        try {
            // The error object's text is parsed as JSON; the token is cleared only for this
            // request when its code field equals 11002. A parse failure or a missing code field is
            // caught and only printed.
            if (key.equals("voiceduser_getPeibanInfo") && new JSONObject(object.toString()).getInt("code") == 11002)
                AppUtils.clearToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginStateEnum lse) {
        // On success a preference flag is stored and a fetch starts; the view is redrawn when that
        // fetch succeeds, not here.
        if (lse == LoginStateEnum.SUCCESS) {//登录成功
            PreferenceHelper.putBoolean("login_agree", true);
            getUserInfo();
        } else if (lse == LoginStateEnum.OUT_LOGIN) {
            // No fetch on logout; the redraw relies on the current login state.
            fillUserInfo();     //填充数据
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoEnum ruie) {
        // Draws cached data at once so the screen updates immediately, then fetches, and the
        // success handler redraws with the new data.
        if (ruie == RefreshUserInfoEnum.REFRESH) {
            fillUserInfo();
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
