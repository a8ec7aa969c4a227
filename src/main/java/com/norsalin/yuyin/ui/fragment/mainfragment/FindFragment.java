/*
 * Shows recommended users as a swipeable card stack and sends a like or unlike for each swipe that
 * the remaining quota allows. getData asks the voiceduser_getRecommand request for the page held
 * in page, and handleActionSuccess adds the result to list, which CardAdapter renders; the stack
 * calls back for more cards when it runs low. The remaining quotas live in slideLikeNum and
 * slideUnLikeNum and are overwritten from the recommend and like responses; when a quota is used
 * up, the swiped card is put back from tempList. A right swipe on a user who already liked back
 * plays a match animation that ends by opening a chat. EventBus events for filter changes, login
 * and top-ups reset the list or the quotas.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.enumeration.RefreshFindListEnum;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.flingswipe.SwipeFlingAdapterView;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.adapter.CardAdapter;
import com.norsalin.yuyin.ui.dialog.FindNoDataDialog;
import com.norsalin.yuyin.ui.dialog.NoSlideNumDialog;
import com.norsalin.yuyin.ui.fragment.BaseFragment;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.ui.model.LikeNumModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.InterceptFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment {
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.frame)
    SwipeFlingAdapterView flingContainer;
    @BindView(R.id.slideNum)
    TextView slideNum;
    @BindView(R.id.refresh)
    ImageView refresh;
    @BindView(R.id.interceptFrameLayout)
    InterceptFrameLayout interceptFrameLayout;
    @BindView(R.id.likeMe)
    TextView likeMe;
    @BindView(R.id.one)
    RoundedImageView one;
    @BindView(R.id.two)
    RoundedImageView two;
    @BindView(R.id.three)
    RoundedImageView three;
    @BindView(R.id.buttonLayout)
    LinearLayout buttonLayout;
    @BindView(R.id.headLeft)
    ImageView headLeft;
    @BindView(R.id.headRight)
    ImageView headRight;
    @BindView(R.id.findMatchSuccess)
    LottieAnimationView findMatchSuccess;
    @BindView(R.id.likeMeNum)
    TextView likeMeNum;

    private CardAdapter cardAdapter;
    /**
     * list backs CardAdapter, with index 0 as the top card. tempList holds at most one card: the
     * last one removed while a quota was at zero, so an exit handler can put it back.
     */
    private List<FindDataModel.DataBean> list, tempList;
    /**
     * These are the remaining swipes reported by the server. setSlideNum sets both to 999 when the
     * account is not limited, which keeps the zero checks in the exit handlers from firing.
     */
    private int slideLikeNum = 0, slideUnLikeNum = 0;
    /**
     * Both are created on first use and shared by getData and isLike. Each call clears params
     * before filling it, so the map only ever holds one request's parameters.
     */
    private Map<String, String> params;
    private OKhttpRequest request;
    /**
     * page is the next page to request. It is 1 after a reset and goes up by one after each
     * non-empty recommend response.
     */
    private int page = 1, lastPage = 1;
    private boolean toEmpty = true;

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.speed_dating_fragment_layout, null);
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setScreenText();
        initRecyclerView();
    }

    @Override
    public void initListener() {
        super.initListener();
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // Stashes the top card before it is removed whenever either quota is used up.
                // Example: with likes at 0 and unlikes at 5, a left swipe still stashes the card,
                // but onLeftCardExit sends the unlike anyway because unlikes remain.
                if (slideLikeNum <= 0 || slideUnLikeNum <= 0) {
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }
                    if (tempList.size() != 0) {
                        tempList.clear();
                    }
                    tempList.add(list.get(0));
                }

                list.remove(0);
                cardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Sends an unlike unless unlikes are used up and a card was stashed. In that case
                // the card goes back on top and NoSlideNumDialog is shown instead. The unlike
                // count is not lowered here; the new count arrives in the userLiked0 response.
                if (!(slideUnLikeNum <= 0 && tempList.size() != 0)) {
                    isLike(dataObject, 0);
                    return;
                }

                list.add(0, tempList.get(0));
                cardAdapter.notifyDataSetChanged();
                tempList.clear();
                NoSlideNumDialog.getInstance(Objects.requireNonNull(getActivity()));
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // Same gate for likes. On success the like count is lowered at once, so the label
                // changes before the server's count arrives in the userLiked1 response. In
                // unlimited mode, setSlideNum puts the count back to 999.
                if (!(slideLikeNum <= 0 && tempList.size() != 0)) {
                    isLike(dataObject, 1);
                    slideLikeNum--;
                    setSlideNum();
                    return;
                }

                list.add(0, tempList.get(0));
                cardAdapter.notifyDataSetChanged();
                tempList.clear();
                NoSlideNumDialog.getInstance(Objects.requireNonNull(getActivity()));
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // lastPage keeps the highest page reached. getData then requests page, which
                // already points past the last loaded page.
                if (page > lastPage) {
                    lastPage = page;
                }
                getData();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                try {
                    View view = flingContainer.getSelectedView();
                    // Alpha follows the drag progress. At -0.4 the right indicator shows at 0.4
                    // and the left one stays hidden. The left one appears only past 0.75, so 0.9
                    // gives 0.9. Failures, such as having no selected view, are printed and
                    // ignored.
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0.75 ? scrollProgressPercent : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // itemPosition indexes list, so it relies on the adapter order keeping the top card at 0.
        flingContainer.setOnItemClickListener((itemPosition, dataObject) -> ActivityUtils.toPersonalHomepageActivity(getActivity(), list.get(itemPosition).getUser_id()));

        findMatchSuccess.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // model is the card last sent by isLike. When the animation ends, the chat opens
                // with that user and the overlay and both heads are hidden again.
                if (model != null) {
                    ActivityUtils.toChat(getActivity(), 0, model.getUser_id() + "");
                    findMatchSuccess.setVisibility(View.GONE);
                    headLeft.setVisibility(View.GONE);
                    headRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Swallow touches while the match animation is shown
        findMatchSuccess.setOnTouchListener((view, motionEvent) -> true);
    }

    private void initRecyclerView() {
        ViewGroup.LayoutParams layoutParams = buttonLayout.getLayoutParams();
        // Gives buttonLayout the height left over below the card, as computed in
        // getButtonLayoutHeight.
        layoutParams.height = getButtonLayoutHeight();
        buttonLayout.setLayoutParams(layoutParams);
        list = new ArrayList<>();
        // The adapter shares this list instance, so every change to list is followed by
        // notifyDataSetChanged.
        cardAdapter = new CardAdapter(getActivity(), list, this);
        flingContainer.setAdapter(cardAdapter);
    }

    private void getData() {
        // Requests are throttled through Util.isFastClickCenter(300). A call that it rejects is
        // simply dropped.
        if (!Util.isFastClickCenter(300)) {
            return;
        }
        // The loading dialog is shown only for the first page. handleActionSuccess and
        // handleActionError both dismiss it.
        if (page == 1) {
            showLoadingDialog();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params.size() != 0) {
            params.clear();
        }
        // The page number is formatted through the R.string.page resource.
        params.put("page", String.format(getString(R.string.page), page));
        // The response arrives in handleActionSuccess under the tag voiceduser_getRecommand. The
        // notify and label refresh below run before that response comes back.
        request.get(FindDataModel.class, "voiceduser_getRecommand", "voiceduser_getRecommand", params);
        cardAdapter.notifyDataSetChanged();
        setSlideNum();
    }

    FindDataModel.DataBean model;

    private void isLike(Object dataObject, int like) {
        // Kept in the model field so the like response and the match animation know which user was
        // swiped.
        model = (FindDataModel.DataBean) dataObject;

        if (params == null) {
            params = new HashMap<>();
        }
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("userid", String.format(getString(R.string.age), model.getUser_id()));
        params.put("liked", String.format(getString(R.string.age), like));
        // The tag ends in the like value, giving voiceduser_userLiked0 or voiceduser_userLiked1,
        // which lets handleActionSuccess tell a like from an unlike.
        request.get(LikeNumModel.class, "voiceduser_userLiked" + like, "voiceduser_userLiked", params);
    }

    private void setSlideNum() {
        // When getPeiban_is_expired() is true, the quota is limited and the like count is shown.
        // Otherwise both counts become 999 and the label shows the unlimited text, so the exit
        // handlers never treat a quota as used up.
        if (UserInfo.getInstance().getPeiban_is_expired()) {
            MLog.d("refreshLikeNum", "限次数");
            slideNum.setText(String.format(getString(R.string.slide_num), slideLikeNum));
        } else {
            MLog.d("refreshLikeNum", "不限次数");
            slideLikeNum = 999;
            slideUnLikeNum = 999;
            slideNum.setText(R.string.unlimited_times);
        }
    }

    private void initLottie() {

        GlideUtils.loadImg(headLeft, UserInfo.getInstance().getUser_avatar());
        GlideUtils.loadImg(headRight, model.getUser_avatar());

        findMatchSuccess.setVisibility(View.VISIBLE);
        headLeft.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        findMatchSuccess.playAnimation();

        // This is how far each head travels toward the centre. On a 1080 px wide screen where 80
        // dp is 240 px, startH1 is 540 - 240 = 300, so the left head moves 300 px right and the
        // right head 300 px left.
        int startH1 = BaseActivity.deviceWidth / 2 - Util.dp2px(getActivity(), 80);

        ObjectAnimator valueAnimator1, valueAnimator2, valueAnimator3, valueAnimator4;

        valueAnimator1 = ObjectAnimator.ofFloat(headLeft, "translationX", 0f, startH1);

        valueAnimator2 = ObjectAnimator.ofFloat(headLeft, "translationY", 0f, 0f);

        valueAnimator3 = ObjectAnimator.ofFloat(headRight, "translationX", 0f, -startH1);

        valueAnimator4 = ObjectAnimator.ofFloat(headRight, "translationY", 0f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimator1, valueAnimator2);
        // Both sets last 1200 ms and start one after the other, so the two heads move together
        // while the Lottie animation plays. Its end listener in initListener opens the chat.
        set.setDuration(1200).start();

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(valueAnimator3, valueAnimator4);
        set2.setDuration(1200).start();

    }

    @OnClick({R.id.right, R.id.screen, R.id.gender, R.id.distance, R.id.left, R.id.likeMe, R.id.likeMeLayout, R.id.refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.distance:
            case R.id.gender:
            case R.id.screen:
                if (!Util.isFastClickCenter(300)) {
                    return;
                }
                ActivityUtils.toFindScreenActivity(getActivity());
                break;
            case R.id.left:
                if (!Util.isFastClickCenter(300)) {
                    return;
                }
                // Flings the top card out from code, as if it had been swiped to that side.
                flingContainer.getTopCardListener().selectLeft();
                break;
            case R.id.right:
                if (!Util.isFastClickCenter(300)) {
                    return;
                }
                flingContainer.getTopCardListener().selectRight();
                break;
            case R.id.likeMeLayout:
            case R.id.likeMe:
                if (!Util.isFastClickCenter(300)) {
                    return;
                }
                ActivityUtils.toCommon(getActivity(), LikeMeActivity.class);
                break;
            case R.id.refresh:
                // Emptying the cards makes the stack ask for page 1 again.
                refreshList();
                break;

        }

    }

    /**
     * Returns the screen height not taken by the card and fixed margins. Example: a 1080 x 2340 px
     * screen at 3 px per dp gives layoutWidth 1080 - 120 = 960, a card height of 960 * 1.6 = 1536,
     * and a result of 2340 - 1536 - 561 = 243 px.
     */
    private int getButtonLayoutHeight() {
        int layoutWidth = BaseActivity.deviceWidth - Util.dp2px(Objects.requireNonNull(getActivity()), 40);
        return BaseActivity.deviceHeight - (int) (layoutWidth * 1.6) - Util.dp2px(getActivity(), 187);
    }

    private void setScreenText() {
        // getCondition_gender 0 means all, 1 means men, and any other value means women. The icon
        // and the text below use the same mapping.
        Drawable drawable = getResources().getDrawable(UserInfo.getInstance().getCondition_gender() == 0 ? R.mipmap.all_people_icon : UserInfo.getInstance().getCondition_gender() == 1 ? R.mipmap.find_screen_man_icon : R.mipmap.find_screen_woman_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        gender.setCompoundDrawables(drawable, null, null, null);
        gender.setText(UserInfo.getInstance().getCondition_gender() == 0 ? getString(R.string.all_person) : UserInfo.getInstance().getCondition_gender() == 1 ? getString(R.string.only_man) : getString(R.string.only_woman));
        // A distance above zero and up to 100000 is shown divided by 1000, so 5000 gives 5 in the
        // R.string.one_km format. Zero or larger values show a fixed text instead.
        if (UserInfo.getInstance().getCondition_distance() != 0 && UserInfo.getInstance().getCondition_distance() <= 100000) {
            distance.setText(String.format(getString(R.string.one_km), UserInfo.getInstance().getCondition_distance() / 1000));
        } else {
            distance.setText("不限");
        }

    }

    @Override
    public void handleActionSuccess(String act, Object action) {
        super.handleActionSuccess(act, action);
        // The dialog is dismissed for every response, including like responses that never showed
        // it.
        dismissDialog();
        if (act.equals("voiceduser_getRecommand")) {
            FindDataModel model = (FindDataModel) action;
            if (model.getData() != null) {
                if (model.getData().size() != 0) {
                    // A non-empty first page replaces the cards; later pages are appended. page
                    // only advances when data came back, so after an empty page the same page is
                    // requested next time.
                    if (page==1){
                        list.clear();
                    }
                    page++;
                    list.addAll(model.getData());
                    cardAdapter.notifyDataSetChanged();
                }
                if (model.getUser_data() != null) {
                    slideLikeNum = model.getUser_data().getRemian_like_count();
                    slideUnLikeNum = model.getUser_data().getRemian_unlike_count();
                    setSlideNum();
                }
                // Checked after appending, so the no-data dialog appears only when the stack has
                // no cards at all.
                if (list.size() == 0) {
                    MLog.d("FindNoDataDialog", "列表数据为空");
                    FindNoDataDialog.getInstance(Objects.requireNonNull(getActivity()));
                }
            }
            // page == 2 holds only right after a non-empty first page, so the liked-me row is
            // filled once per reset rather than for every page.
            if (model.getLike_me_list() != null && model.getLike_me_list().size() != 0 && page == 2) {
                likeMe.setVisibility(View.VISIBLE);
                likeMeNum.setVisibility(View.GONE);
                List<String> icons = model.getLike_me_list();
                // Shows one avatar slot per liker, up to three. The count badge appears in the
                // three case only when the total exceeds 3, and always for four or more. A size of
                // 0 never reaches here because of the check above.
                switch (icons.size()) {
                    case 1:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.GONE);
                        three.setVisibility(View.GONE);
                        GlideUtils.loadImg(one, icons.get(0), UserInfo.getInstance().getPeiban_is_expired());
                        break;
                    case 2:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.GONE);
                        GlideUtils.loadImg(one, icons.get(0), UserInfo.getInstance().getPeiban_is_expired());
                        GlideUtils.loadImg(two, icons.get(1), UserInfo.getInstance().getPeiban_is_expired());
                        break;
                    case 3:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        GlideUtils.loadImg(one, icons.get(0), UserInfo.getInstance().getPeiban_is_expired());
                        GlideUtils.loadImg(two, icons.get(1), UserInfo.getInstance().getPeiban_is_expired());
                        GlideUtils.loadImg(three, icons.get(2), UserInfo.getInstance().getPeiban_is_expired());
                        if (model.getLike_me_count() > 3) {
                            likeMeNum.setVisibility(View.VISIBLE);
                            likeMeNum.setText(String.format(getString(R.string.number), model.getLike_me_count()));
                        }
                        break;
                    default:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        GlideUtils.loadImg(one, icons.get(0), UserInfo.getInstance().getPeiban_is_expired());
                        GlideUtils.loadImg(two, icons.get(1), UserInfo.getInstance().getPeiban_is_expired());
                        GlideUtils.loadImg(three, icons.get(2), UserInfo.getInstance().getPeiban_is_expired());
                        likeMeNum.setVisibility(View.VISIBLE);
                        likeMeNum.setText(String.format(getString(R.string.number), model.getLike_me_count()));
                        break;
                }
            }
        } else if (act.equals("voiceduser_userLiked0") || act.equals("voiceduser_userLiked1")) {
            // This local model shadows the field; this.model below is still the card last swiped.
            LikeNumModel.DataBean model = ((LikeNumModel) action).getData();
            if (model != null) {
                slideLikeNum = model.getRemian_like_count();
                slideUnLikeNum = model.getRemian_unlike_count();
                setSlideNum();
            }
            if (act.equals("voiceduser_userLiked1")) {
                // A like on a user whose is_liked_me is 1 is mutual, so it starts the match
                // animation.
                if (this.model != null && this.model.getIs_liked_me()==1){
                    initLottie();
                }
            }
        }
    }

    @Override
    public void handleActionError(String url, Object action) {
        super.handleActionError(url, action);
        // Only the loading dialog is cleared; list, page and the quotas stay as they were.
        dismissDialog();
    }

    /**
     * 筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenRule(RefreshFindListEnum rfle) {
        // Runs on the main thread when RefreshFindListEnum is posted. The filter label is rebuilt
        // and the stack reloads from page 1.
        setScreenText();
        refreshList();
    }

    /**
     * 登录成功刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecommend(LoginStateEnum state) {
        // Other login states leave the list as it is.
        if (state == LoginStateEnum.SUCCESS) {
            setScreenText();
            refreshList();
        }
    }

    private void refreshList() {
        // Skipped until initRecyclerView has created list and cardAdapter. With page back at 1,
        // the next recommend response replaces the stack instead of appending to it.
        if (list != null && cardAdapter != null) {
            page = 1;
            lastPage = 1;
            list.clear();
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects at least one card. Sets the top card's currentPos, then replaces every item with a
     * new DataBean carrying the copied fields, emptying and refilling the same list instance that
     * the adapter holds.
     */
    public void setCurrentPos(int currentPos) {
        list.get(0).setCurrentPos(currentPos);
        List<FindDataModel.DataBean> copies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FindDataModel.DataBean tempData = new FindDataModel.DataBean();
            tempData.setCurrentPos(list.get(i).getCurrentPos());
            tempData.setAnInt(list.get(i).getAnInt());
            tempData.setPic_list(list.get(i).getPic_list());
            tempData.setAstro(list.get(i).getAstro());
            tempData.setCity_id(list.get(i).getCity_id());
            tempData.setDistance(list.get(i).getDistance());
            tempData.setGender(list.get(i).getGender());
            tempData.setIdnumberrz(list.get(i).getIdnumberrz());
            tempData.setIs_liked_me(list.get(i).getIs_liked_me());
            tempData.setIs_vip(list.get(i).getIs_vip());
            tempData.setLast_locate_time(list.get(i).getLast_locate_time());
            tempData.setProvince_id(list.get(i).getProvince_id());
            tempData.setUser_avatar(list.get(i).getUser_avatar());
            tempData.setUser_id(list.get(i).getUser_id());
            tempData.setUsername(list.get(i).getUsername());
            tempData.setZhenrenrz(list.get(i).getZhenrenrz());

            copies.add(tempData);
        }
        toEmpty = false;
        list.clear();
        cardAdapter.notifyDataSetChanged();
        list.addAll(copies);
        cardAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshLikeEnum rle) {
        // After this event the quotas become unlimited at once, without waiting for a server
        // response. The next setSlideNum call keeps them at 999 only if getPeiban_is_expired() is
        // false.
        MLog.d("refreshLikeNum", "弹窗充值成功直接刷新次数");
        slideLikeNum = 999;
        slideUnLikeNum = 999;
        slideNum.setText(R.string.unlimited_times);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
