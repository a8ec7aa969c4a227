/*
 * Lists the users who liked the current user, loaded page by page from "voiceduser_likeMeYmd".
 * Pull-to-refresh reloads from page 1, and the recycler's load-more asks for the next page. page
 * is the next page to request and lastPage blocks repeat load-more calls; handleActionSuccess
 * advances page, and handleActionError moves lastPage back. UserInfo's peiban_is_expired decides
 * the adapter's showHead flag and the VIP button's visibility. initLottie plays a match animation
 * and slides two avatars toward the centre; when the Lottie animation ends, a chat with the stored
 * userId opens. A RefreshLikeEnum event on EventBus triggers a reload, using the registration made
 * in initData and released in onDestroy.
 */
package com.norsalin.yuyin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.LikeMeAdapter;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;
import com.norsalin.yuyin.ui.model.LikeMeModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeMeActivity extends BaseActivity implements URecyclerView.LoadingListener {

    @BindView(R.id.openVip)
    TextView openVip;
    @BindView(R.id.recyclerView)
    URecyclerView recyclerView;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.noImage)
    ImageView noImage;
    @BindView(R.id.noText)
    TextView noText;
    @BindView(R.id.noBtn)
    TextView noBtn;
    @BindView(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @BindView(R.id.findMatchSuccess)
    LottieAnimationView findMatchSuccess;
    @BindView(R.id.headLeft)
    ImageView headLeft;
    @BindView(R.id.headRight)
    ImageView headRight;

    /**
     * Set by initLottie and read only when the match animation ends, to choose whom to chat with.
     */
    private int userId;
    /**
     * The next page to request; it starts at 1 and is incremented only by a non-empty reply.
     */
    private int page = 1;
    /**
     * The page last claimed by load-more, so a second scroll before the reply cannot request the
     * same page again.
     */
    private int lastPage = 1;
    /**
     * The size of the last non-empty page; load-more continues only while this is above 10.
     */
    private int pageItemCount;
    private List<LikeMeModel.DataBean> list;
    private LikeMeAdapter adapter;
    private Map<String, String> params;
    private OKhttpRequest request;
    /**
     * The adapter receives this value once, at construction in initData, so later setShowHead
     * calls change only this field.
     */
    private boolean showHead = false;


    public boolean isShowHead() {
        return showHead;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    @Override
    public void initLayout() {
        setContent(R.layout.activity_like_me);
        new TitleBuilder(this)
                .isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.who_like_me);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        params = new ArrayMap<>();
        request = new OKhttpRequest(this);
        // The refresh layout's own load-more is turned off because paging comes from
        // URecyclerView's LoadingListener instead.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setFloatRefresh(true);
        list = new ArrayList<>();
        // showHead is simply the inverse of the expiry flag.
        if (UserInfo.getInstance().getPeiban_is_expired()) {
            showHead = false;
        } else {
            showHead = true;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LikeMeAdapter(this, R.layout.like_me_item_layout, list, showHead);
        recyclerView.setAdapter(adapter);
        showLoadingDialog();
        getLikeMe();
    }

    @Override
    public void initListener() {
        recyclerView.setLoadingListener(this);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                onRefreshData();
            }
        });
        findMatchSuccess.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The chat opens only after the animation ends, and only then is the overlay
                // hidden.
                ActivityUtils.toChat(LikeMeActivity.this, 0, "" + userId);
                findMatchSuccess.setVisibility(View.GONE);
                headLeft.setVisibility(View.GONE);
                headRight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onRefreshData() {
        // Resetting both counters lets onLoadMore work again afterwards, and a non-empty reply to
        // page 1 replaces the list instead of appending.
        page = 1;
        lastPage = 1;
        getLikeMe();
    }

    @Override
    public void onLoadMore() {
        // Both the previous request must have succeeded with data, which makes page greater than
        // lastPage, and the last page must have had more than 10 items. Example: page 1 returns 20
        // items, so page becomes 2 with lastPage 1, and scrolling requests page 2 and sets
        // lastPage to 2. A page of exactly 10 items stops further loading.
        if (page > lastPage && pageItemCount > 10) {
            lastPage = page;
            getLikeMe();
        }
    }

    private void getLikeMe() {
        // The params map is reused across requests, so the old page value is cleared before the
        // new one is put in.
        if (params.size() != 0) {
            params.clear();
        }
        // The page number is formatted through the R.string.number resource pattern.
        params.put("page", String.format(getString(R.string.number), page));
        request.get(LikeMeModel.class, "voiceduser_likeMeYmd", "voiceduser_likeMeYmd", params);
    }

    private void showBtn() {
        // The button shows only when the membership flag is expired and at least one entry is
        // listed; otherwise it is hidden.
        if (!UserInfo.getInstance().getPeiban_is_expired()||list.size() == 0) {
            openVip.setVisibility(View.GONE);
        } else {
            openVip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.openVip)
    public void onViewClicked() {
        RechargeVipDialog.getInstance(this, 1);
    }

    @Override
    public void handleActionSuccess(String type, Object result) {
        super.handleActionSuccess(type, result);
        dismissDialog();
        // Stopping the refresh indicator on every result ends a pull-to-refresh whichever request
        // produced the reply.
        twinklingRefreshLayout.finishRefreshing();
        if (type.equals("voiceduser_likeMeYmd")) {
            LikeMeModel model = (LikeMeModel) result;
            // An empty or null page does not advance page, and load-more stays blocked; on the
            // first page it empties the list.
            if (model.getData() != null && model.getData().size() != 0) {
                if (page == 1) {
                    list.clear();
                }
                page++;
                pageItemCount = model.getData().size();
                list.addAll(model.getData());
                adapter.notifyDataSetChanged();

                showBtn();

            } else if (page == 1) {
                list.clear();
                adapter.notifyDataSetChanged();
                showBtn();
            }
            // The empty-state layout tracks the list after every reply, so it appears only when no
            // entries remain.
            noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void initLottie(int userId, String avatar) {
        this.userId = userId;
        GlideUtils.loadImg(headLeft, UserInfo.getInstance().getUser_avatar());
        GlideUtils.loadImg(headRight, avatar);
        findMatchSuccess.setVisibility(View.VISIBLE);
        headLeft.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        findMatchSuccess.playAnimation();

        // Both avatars move by half the screen width minus 80dp, in opposite directions. For
        // example, at 1080 px wide and density 3 this gives 540 minus 240, so each avatar moves
        // 300 px toward the centre over 1200 ms.
        int moveWidth = deviceWidth / 2 - Util.dp2px(this, 80f);
        ObjectAnimator leftMoveX = ObjectAnimator.ofFloat(headLeft, "translationX", 0, moveWidth);
        ObjectAnimator leftMoveY = ObjectAnimator.ofFloat(headLeft, "translationY", 0, 0);

        ObjectAnimator rightMoveX = ObjectAnimator.ofFloat(headRight, "translationX", 0, -moveWidth);
        ObjectAnimator rightMoveY = ObjectAnimator.ofFloat(headRight, "translationY", 0, 0);

        AnimatorSet leftSet = new AnimatorSet();
        leftSet.playTogether(leftMoveX, leftMoveY);
        leftSet.setDuration(1200);
        leftSet.start();
        AnimatorSet rightSet = new AnimatorSet();
        rightSet.playTogether(rightMoveX, rightMoveY);
        rightSet.setDuration(1200);
        rightSet.start();

    }

    @Override
    public void handleActionError(String type, Object result) {
        // page does not advance on error. After a failed load-more, lastPage steps back so the
        // next onLoadMore asks for that page again.
        super.handleActionError(type, result);
        dismissDialog();
        twinklingRefreshLayout.finishRefreshing();
        lastPage = page - 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshLikeEnum rle) {
        // Sets the field to true and reloads from page 1; the adapter keeps the flag it was built
        // with.
        setShowHead(true);
        onRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
