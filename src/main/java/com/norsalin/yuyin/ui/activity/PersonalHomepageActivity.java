/*
 * Shows a user's profile page: cover image, counts, tags and a horizontal photo strip, and for
 * other users lets the viewer follow, like or block them. initData reads the user id and preview
 * flag from the intent, then either fills the views at once from the local UserInfo singleton
 * (preview) or requests the profile from the server. Results come back through
 * handleActionSuccess, which branches on the action string that each request passes as its key.
 * The shared params map and request object are reused by getData, toggleLike and follow, and each
 * of them clears params before filling it. Follow and like state is kept in the button texts,
 * which fillData sets and the success handler flips; a like that turns mutual plays a match
 * animation whose end opens a chat.
 */
package com.norsalin.yuyin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.enumeration.RefreshUserInfoEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.util.AlertUtil;
import com.norsalin.yuyin.ui.adapter.PhotoAdapter;
import com.norsalin.yuyin.ui.dialog.BottomBlockDialog;
import com.norsalin.yuyin.ui.model.LikeNumModel;
import com.norsalin.yuyin.ui.model.PhotoSelectModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.UserInfo2;
import com.norsalin.yuyin.ui.model.UserInfoTempModel2;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in initData and unregisters in onDestroy, so a PERSONAL_REFRESH event
 * reloads the profile only while the page exists.
 */
public class PersonalHomepageActivity extends BaseActivity {


    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.coverMask)
    View coverMask;
    @BindView(R.id.photoRecyclerView)
    RecyclerView photoRecyclerView;
    @BindView(R.id.gender)
    ImageView gender;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.uid)
    TextView uid;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.specialInterests)
    TextView specialInterests;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.realNameAuthentication)
    TextView realNameAuthentication;
    @BindView(R.id.realPeople)
    TextView realPeople;
    @BindView(R.id.followNum)
    TextView followNum;
    @BindView(R.id.likeNum)
    TextView likeNum;
    @BindView(R.id.fansNum)
    TextView fansNum;
    @BindView(R.id.innerMonologue)
    TextView innerMonologue;
    @BindView(R.id.ageAndConstellation)
    TextView ageAndConstellation;
    @BindView(R.id.heightAndWeight)
    TextView heightAndWeight;
    @BindView(R.id.follow)
    TextView follow;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.topEmpty)
    View topEmpty;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.findMatchSuccess)
    LottieAnimationView findMatchSuccess;
    @BindView(R.id.headLeft)
    ImageView headLeft;
    @BindView(R.id.headRight)
    ImageView headRight;
    @BindView(R.id.isLike)
    TextView isLike;
    /**
     * Read from the "user_id" intent extra, defaulting to 0, and compared with the signed-in
     * user's id to set isMySelf.
     */
    private int userId;
    private TitleBuilder titleBuilder;
    private List<PhotoSelectModel> photoList;
    private PhotoAdapter photoAdapter;
    private List<String> tagList;
    private TagAdapter tagAdapter;
    private OKhttpRequest request;
    private Map<String, String> params;
    /**
     * Last profile received from the server; it stays null in preview mode and until the first
     * response, yet the photo click, the menu, the like handler and the animation end all read it.
     */
    private UserInfo2 userInfo2;
    /**
     * When true the page shows the local UserInfo and hides the bottom bar and the menu icon.
     */
    private boolean preview;
    private boolean isMySelf;

    /**
     * The title bar is immersive and transparent, with a white menu icon on the right that is
     * hidden for one's own profile and in preview.
     */
    @Override
    public void initLayout() {
        setContent(R.layout.activity_personal_homepage_dp);
        titleBuilder = new TitleBuilder(this).setLeftIcoShow().isImmersive(true).setRightIco(R.mipmap.black_more_icon).setRightIcoColor(R.color.white)
                .setTitleBarColor(R.color.transparent_color);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        userId = getIntent().getIntExtra("user_id", 0);
        preview = getIntent().getBooleanExtra("preview_list", false);
        isMySelf = UserInfo.getInstance().getUser_id() == userId;
        photoList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(R.layout.photo_item_layout, photoList);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoRecyclerView.setAdapter(photoAdapter);
        // Preview mode never calls getData, so params and request stay null until toggleLike creates
        // them.
        if (preview) {
            fillData(UserInfo.getInstance());
        } else {
            getData();
        }
        // The cover is 1.2 times the device width, so a 1080 px wide screen gives a 1296 px tall
        // cover. The same LayoutParams object is given to the cover and its mask so both keep the
        // same size.
        int height = ((int)(deviceWidth * 1.2));
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.height = height;
        cover.setLayoutParams(layoutParams);
        coverMask.setLayoutParams(layoutParams);
        // The spacer is 100 dp shorter than the cover; at density 3 that is 1296 - 300 = 996 px.
        int headPaddingTop = height - Util.dp2px(this, 100);
        layoutParams = topEmpty.getLayoutParams();
        layoutParams.height = headPaddingTop;
        topEmpty.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        // Every model stores the tapped position as its selectPos. The cover then loads the photo
        // at that same index from the preview list or from pic_list, which works because setPhoto
        // builds photoList from that list in the same order.
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < photoList.size(); i++) {
                photoList.get(i).setSelectPos(position);
            }
            GlideUtils.loadImg(cover, preview ? UserInfo.getInstance().getPreviewList().get(position) : userInfo2.getPic_list().get(position));
            adapter.notifyDataSetChanged();
        });
        // The match animation runs only after a successful like; when it ends it opens a chat with
        // the viewed user.
        findMatchSuccess.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the chat is opened, the animation view and both avatars are hidden so the
                // page is clear when the user returns.
                if (userInfo2 != null) {
                    ActivityUtils.toChat(PersonalHomepageActivity.this, 0, "" + userInfo2.getUser_id());
                    findMatchSuccess.setVisibility(View.GONE);
                    headLeft.setVisibility(View.GONE);
                    headRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Fills every view from a server profile and keeps it in userInfo2 for the click and response
     * handlers.
     */
    private void fillData(UserInfo2 userInfo2) {
        this.userInfo2 = userInfo2;
        name.setText(userInfo2.getUsername());
        GlideUtils.loadImg(cover, userInfo2.getUser_avatar());
        uid.setText(String.format(getResources().getString(R.string.uid), userInfo2.getUser_id()));
        distance.setText(Util.mToKM(userInfo2.getDistance()));
        gender.setSelected(userInfo2.getGender() == 2);
        // When both province and city are present they are joined with no separator; when only one
        // is present, that one is shown; when both are empty, the unknown string is shown.
        String loc;
        if (TextUtils.isEmpty(userInfo2.getProvince_id()) && TextUtils.isEmpty(userInfo2.getCity_id())) {
            loc = getString(R.string.unknown);
        } else if (!TextUtils.isEmpty(userInfo2.getProvince_id()) && TextUtils.isEmpty(userInfo2.getCity_id())) {
            loc = userInfo2.getProvince_id();
        } else if (TextUtils.isEmpty(userInfo2.getProvince_id()) && !TextUtils.isEmpty(userInfo2.getCity_id())) {
            loc = userInfo2.getCity_id();
        } else if (!TextUtils.isEmpty(userInfo2.getProvince_id()) && !TextUtils.isEmpty(userInfo2.getCity_id())) {
            loc = userInfo2.getProvince_id() + userInfo2.getCity_id();
        } else {
            loc = "";
        }
        location.setText(loc);
        // Each verification badge shows for any nonzero value and is hidden for 0.
        realNameAuthentication.setVisibility(userInfo2.getIdnumberrz() == 0 ? View.GONE : View.VISIBLE);
        realPeople.setVisibility(userInfo2.getZhenrenrz() == 0 ? View.GONE : View.VISIBLE);
        followNum.setText(Util.addFloatW(userInfo2.getUser_follow()));
        likeNum.setText(Util.addFloatW(userInfo2.getUser_beliked()));
        fansNum.setText(Util.addFloatW(userInfo2.getUser_fans()));
        // The intro falls back first to default_info's intro, then to the sign_text string when
        // default_info is null.
        innerMonologue.setText(TextUtils.isEmpty(userInfo2.getIntro()) ? (userInfo2.getDefault_info() != null ? userInfo2.getDefault_info().getIntro() : getString(R.string.sign_text)) : userInfo2.getIntro());
        ageAndConstellation.setText(String.format(getString(R.string.age_and_constellation_content), userInfo2.getAge(), userInfo2.getAstro()));
        // A height or weight of 0 counts as unset and is replaced by the default_info value, or by
        // the zero string when default_info is null.
        heightAndWeight.setText(String.format(getString(R.string.height_and_weight_content), userInfo2.getHeight() == 0 ? (userInfo2.getDefault_info() != null ? userInfo2.getDefault_info().getHeight() : getString(R.string.zero)) : userInfo2.getHeight(),
                userInfo2.getWeight() == 0 ? (userInfo2.getDefault_info() != null ? userInfo2.getDefault_info().getWeight() : getString(R.string.zero)) : userInfo2.getWeight()));
        setPhoto(userInfo2.getPic_list());
        setTag(userInfo2.getTags());
        // For one's own profile only the edit button shows. For others, the button texts set here
        // become the state that follow() and toggleLike() read back.
        if (isMySelf) {
            edit.setVisibility(View.VISIBLE);
            like.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
            isLike.setVisibility(View.GONE);
            titleBuilder.rightIco.setVisibility(View.GONE);
        } else {
            // A value of 0 means not followed or not liked. isLike mirrors the like text and is
            // selected only when is_liked is exactly 1.
            follow.setText(userInfo2.getIs_follow() == 0 ? R.string.follow : R.string.already_follow);
            like.setText(userInfo2.getIs_liked() == 0 ? R.string.like : R.string.already_like);
            isLike.setText(userInfo2.getIs_liked() == 0 ? R.string.like : R.string.already_like);
            isLike.setSelected(userInfo2.getIs_liked() == 1);
        }
    }

    /**
     * Preview variant that reads the local singleton. It hides the menu icon and the bottom bar,
     * leaves userInfo2 unset, skips any default_info fallback and takes photos from
     * getPreviewList.
     */
    private void fillData(UserInfo userInfo) {
        titleBuilder.rightIco.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        name.setText(userInfo.getUsername());
        GlideUtils.loadImg(cover, userInfo.getUser_avatar());
        uid.setText(String.format(getResources().getString(R.string.uid), userInfo.getUser_id()));
        distance.setText(Util.mToKM(userInfo.getDistance()));
        gender.setSelected(userInfo.getGender() == 2);
        String loc;
        if (TextUtils.isEmpty(userInfo.getProvince_id()) && TextUtils.isEmpty(userInfo.getCity_id())) {
            loc = getString(R.string.unknown);
        } else if (!TextUtils.isEmpty(userInfo.getProvince_id()) && TextUtils.isEmpty(userInfo.getCity_id())) {
            loc = userInfo.getProvince_id();
        } else if (TextUtils.isEmpty(userInfo.getProvince_id()) && !TextUtils.isEmpty(userInfo.getCity_id())) {
            loc = userInfo.getCity_id();
        } else if (!TextUtils.isEmpty(userInfo.getProvince_id()) && !TextUtils.isEmpty(userInfo.getCity_id())) {
            loc = userInfo.getProvince_id() + userInfo.getCity_id();
        } else {
            loc = "";
        }
        location.setText(loc);
        realNameAuthentication.setVisibility(userInfo.getIdnumberrz() == 0 ? View.GONE : View.VISIBLE);
        realPeople.setVisibility(userInfo.getZhenrenrz() == 0 ? View.GONE : View.VISIBLE);
        followNum.setText(Util.addFloatW(userInfo.getUser_follow()));
        likeNum.setText(Util.addFloatW(userInfo.getUser_beliked()));
        fansNum.setText(Util.addFloatW(userInfo.getUser_fans()));
        innerMonologue.setText(TextUtils.isEmpty(userInfo.getIntro()) ? getString(R.string.sign_text) : userInfo.getIntro());
        ageAndConstellation.setText(String.format(getString(R.string.age_and_constellation_content), userInfo.getAge(), userInfo.getAstro()));
        heightAndWeight.setText(String.format(getString(R.string.height_and_weight_content), userInfo.getHeight() == 0 ? getString(R.string.zero) : userInfo.getHeight(),
                userInfo.getWeight() == 0 ? getString(R.string.zero) : userInfo.getWeight()));
        setPhoto(userInfo.getPreviewList());
        setTag(userInfo.getTags());
    }

    /**
     * Each call shows the loading dialog and replaces params and request with new objects. The
     * response reaches handleActionSuccess under "voiceduser_getPeibanInfo" as a
     * UserInfoTempModel2.
     */
    private void getData() {
        showLoadingDialog();
        params = new ArrayMap<>();
        request = new OKhttpRequest(this);
        params.put("userid", "" + userId);
        request.get(UserInfoTempModel2.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", params);
    }

    /**
     * A null list becomes an empty one, so the flow layout is cleared. A new adapter is built on
     * every call, and each tag is inflated as a 30 dp tall TextView.
     */
    private void setTag(List<String> tags) {
        if (tags == null) {
            tagList = new ArrayList<>();
        } else {
            tagList = tags;
        }
        tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.personal_homepage_tag_text, null);
                tv.setHeight(Util.dp2px(PersonalHomepageActivity.this, 30));
                tv.setText(s);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
    }

    /**
     * photoList is refilled in place because the adapter holds that same list object. Each new
     * entry starts with selectPos 0, and a null or empty input leaves the strip empty.
     */
    private void setPhoto(List<String> photo) {
        if (photoList.size() != 0) {
            photoList.clear();
        }
        if (photo != null && photo.size() != 0) {
            for (int i = 0; i < photo.size(); i++) {
                photoList.add(new PhotoSelectModel(photo.get(i), 0));
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.like, R.id.follow, R.id.edit, R.id.title_leftIco, R.id.title_rightIco})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // For one's own profile, RefreshUserInfoEnum.REFRESH is posted before finishing. This
            // page's own onRefresh ignores REFRESH, so it does not reload itself.
            case R.id.title_leftIco:
                if (isMySelf) {
                    EventBus.getDefault().post(RefreshUserInfoEnum.REFRESH);
                }
                finish();
                break;
            case R.id.edit:
                ActivityUtils.toEditingMaterialsActivity(this);
                break;
            // Nothing happens until the profile has loaded. When the user is already blocked, a
            // confirm dialog sends is_black "0" and the success handler flips the flag; otherwise,
            // after the login check, BottomBlockDialog handles blocking.
            case R.id.title_rightIco:
                if (userInfo2 != null) {
                    if (userInfo2.getSelf_add_black()) {
                        AlertUtil.showAlertDialog(this, getString(R.string.remove_sure_hint), getString(R.string.remove), (dialog, which) -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("is_black", userInfo2.getSelf_add_black() ? "0" : "1");
                            map.put("chat_userid", userId + "");
                            new OKhttpRequest(this).get(BaseResponse.class, "peibanchat_addOrRemoveBlack", "peibanchat_addOrRemoveBlack", map);
                        }, getString(R.string.cancel));
                    } else {
                        if (AppUtils.isLoginDialog(this) && userInfo2 != null) {
                            // The callback flips the local block flag and removes the chat entry
                            // only on success.
                            new BottomBlockDialog(this, userId + "", "0", userInfo2.getSelf_add_black(), success -> {
                                if (success) userInfo2.setSelf_add_black(!userInfo2.getSelf_add_black() ? 1 : 0);
                                if (success && ListenerManager.getInstance().getUnReaderMessageListener() != null) {
                                    ListenerManager.getInstance().getUnReaderMessageListener().removeChat(0);
                                }
                            }).show();
                        }
                    }
                }
                break;
            case R.id.like:
                toggleLike();
                break;
            case R.id.follow:
                follow();
                break;
        }
    }

    /**
     * The like button text decides the action: any text other than already_like means "like". The
     * user id, formatted with the R.string.age pattern, is wrapped in a one-element list and
     * serialized by Gson as a JSON array. The liked value is 1 or 0, formatted with the same
     * pattern.
     */
    private void toggleLike() {
        boolean toLike = !like.getText().toString().equals(getString(R.string.already_like));
        showLoadingDialog();
        if (params == null) {
            params = new HashMap<>();
        }
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params.size() != 0) {
            params.clear();
        }
        List<String> bodyList = new ArrayList<>();
        bodyList.add(String.format(getString(R.string.age), userId));
        params.put("userid", new Gson().toJson(bodyList));
        params.put("liked", String.format(getString(R.string.age), toLike ? 1 : 0));
        request.get(LikeNumModel.class, "voiceduser_mutiLiked", "voiceduser_mutiLiked", params);
    }

    /**
     * Taps closer together than isFastClickCenter(500) allows are dropped. u_action is "1" when
     * the button reads follow and "2" otherwise.
     */
    private void follow() {
        if (!Util.isFastClickCenter(500)) {
            return;
        }
        showLoadingDialog();
        // Relies on params and request having been created by getData or toggleLike.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("user_id", String.format(getString(R.string.age), userId));
        params.put("u_action", follow.getText().toString().equals(getString(R.string.follow)) ? "1" : "2");
        request.get(BaseResponse.class, "voicedpostuser_addfollow", "voicedpostuser_addfollow", params);
    }

    /**
     * The loading dialog is dismissed for every action before the code branches on the action
     * name.
     */
    @Override
    public void handleActionSuccess(String action, Object o) {
        super.handleActionSuccess(action, o);
        dismissDialog();
        if (action.equals("voiceduser_getPeibanInfo")) {
            UserInfo2 userInfo2 = ((UserInfoTempModel2) o).getData();
            fillData(userInfo2);
            // For one's own profile, the fresh pic_list is copied into the singleton and
            // committed, so later preview pages show the same photos.
            if (isMySelf) {
                UserInfo.getInstance().setPic_list(userInfo2.getPic_list());
                UserInfo.getInstance().commit();
            }
        } else if (action.equals("voicedpostuser_addfollow")) {
            // The text flips only on success. Since follow() chose its action from this same text,
            // the next tap sends the opposite action.
            if (follow.getText().toString().equals(getString(R.string.follow))) {
                follow.setText(R.string.already_follow);
            } else {
                follow.setText(R.string.follow);
            }
        } else if (action.equals("voiceduser_mutiLiked")) {
            // Unliking resets both like views. A new like on a user whose is_liked_me is 1 also
            // starts the match animation.
            if (like.getText().toString().equals(getString(R.string.already_like))) {
                like.setText(R.string.like);
                isLike.setText(R.string.like);
                isLike.setSelected(false);
            } else {
                like.setText(R.string.already_like);
                isLike.setText(R.string.already_like);
                isLike.setSelected(true);
                if (userInfo2.getIs_liked_me() == 1) {
                    initLottie();
                }
            }
        } else if (action.equals("peibanchat_addOrRemoveBlack")) {
            // Reached after the confirm-dialog unblock request succeeds, so the local block flag
            // matches the server again.
            userInfo2.setSelf_add_black(!userInfo2.getSelf_add_black() ? 1 : 0);
        }
    }

    /**
     * Loads both avatars, shows them with the Lottie view and slides them toward the centre over
     * 1200 ms. moveDistance is half the width minus 80 dp; for example, 1080 px at density 3 gives
     * 540 - 240 = 300 px, so the left head moves +300 and the right head -300. The translationY
     * animators run from 0 to 0, so there is no vertical movement.
     */
    private void initLottie() {
        GlideUtils.loadImg(headLeft, UserInfo.getInstance().getUser_avatar());
        GlideUtils.loadImg(headRight, userInfo2.getUser_avatar());
        findMatchSuccess.setVisibility(View.VISIBLE);
        headLeft.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        findMatchSuccess.playAnimation();
        int moveDistance = deviceWidth / 2 - Util.dp2px(this, 80);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(headLeft, "translationX", 0, moveDistance);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(headLeft, "translationY", 0, 0);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(headRight, "translationX", 0, -moveDistance);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(headRight, "translationY", 0, 0);

        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animator1, animator2);
        set1.setDuration(1200);
        set1.start();

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(animator3, animator4);
        set2.setDuration(1200);
        set2.start();
    }

    /**
     * Any failed request closes the loading dialog and shows the server message in a toast; the
     * button states are left unchanged.
     */
    @Override
    public void handleActionError(String action, Object msg) {
        super.handleActionError(action, msg);
        dismissDialog();
        ResultUtil.failToast(this, msg);
    }

    /**
     * Only request code 293 with RESULT_OK reloads the profile, and only when it is one's own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 293) {
            if (isMySelf) {
                getData();
            }
        }
    }

    /**
     * Any key, not only back, posts REFRESH for one's own profile before default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isMySelf) {
            EventBus.getDefault().post(RefreshUserInfoEnum.REFRESH);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Only PERSONAL_REFRESH triggers a reload; other values are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshUserInfoEnum refreshEnum) {
        if (refreshEnum == RefreshUserInfoEnum.PERSONAL_REFRESH) {
            getData();
        }
    }

    /**
     * Unregisters the subscriber that initData registered, so no events reach a destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
