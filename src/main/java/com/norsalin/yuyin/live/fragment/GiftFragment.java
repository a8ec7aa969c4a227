/*
 * Shows the room's gift list as pages of grid cells in a ViewPager, with a row of indicator dots,
 * and remembers the last picked gift across openings. initData reads the channel id and pack flag
 * from the arguments and then calls getGiftData, which takes the list from the ChatRoomManager
 * channel data. If that list is empty, refreshGiftData asks the server once and calls
 * getGiftData(true) on success. setGiftDataViewPager cuts the list into pages of pageSize, each
 * with its own check array and adapter. A click stores the gift's absolute index and callback id
 * in preferences and tells the SelectGift listener held by ListenerManager, while onPageSelected
 * keeps currentPage and the dots in step.
 */
package com.norsalin.yuyin.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.live.adapter.MyViewPagerAdapter;
import com.norsalin.yuyin.live.adapter.RewardGridAdapter;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.manager.RoomHttpManager;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.live.model.GiftUser;
import com.norsalin.yuyin.ui.fragment.BaseFragment;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView nullImg;
    private LinearLayout points;
    /**
     * Eight cells per page, shown as two rows of four (see setNumColumns).
     */
    private int pageSize = 8;
    private int currentPage = 0;
    /**
     * Number of pages, ceil(data.size() / pageSize).
     */
    private int totalPage;
    private ImageView[] ivPoints;
    private List viewPagerList; // 每页显示所有的数据
    private Activity activity;
    private View view;
    private List<GiftBean.Gift> data = new ArrayList<>();
    private List<GiftUser> gift_user = new ArrayList<>();
    /**
     * Holds the saved absolute index read from preferences; the click handler overwrites it with
     * the index inside the clicked page.
     */
    private int position;
    private String channel_id;
    private boolean isPack;
    /**
     * Set on the first empty list so the server is asked only once per fragment; nothing in this
     * class sets it back to false.
     */
    private boolean reLoad;

    /**
     * @param channel_id channel id
     * @return the page
     */
    public static GiftFragment newInstance(String channel_id, boolean isPack) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channel_id);
        bundle.putBoolean("isPack", isPack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.gift_fragment, null);
        return view;
    }

    @Override
    public void initView() {
        viewPager = view.findViewById(R.id.viewPager);
        nullImg = view.findViewById(R.id.nullImg);
        points = view.findViewById(R.id.points);
    }


    @Override
    public void initData() {
        super.initData();
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            channel_id = bundle.getString("channel_id");
            isPack = bundle.getBoolean("isPack");
        }
        getGiftData();
    }

    public void getGiftData() {
        getGiftData(false);
    }

    public void getGiftData(boolean isGetData) {
        // The saved index defaults to -1, meaning nothing was picked before.
        position = PreferenceHelper.getInt("reawrd_gift_position", -1);
        String local_gift_id = PreferenceHelper.getString("reawrd_live_gift_id", null);
        List<GiftBean.Gift> list_gift = ChatRoomManager.instance(getActivity()).getChannelData().getGiftList(isPack);
        if (list_gift != null && list_gift.size() > 0) {
            nullImg.setVisibility(View.GONE);
            data.clear();
            data.addAll(list_gift);
            // isGetData is true only on the call made after a server refresh; there the saved pick
            // is not announced to the listener again and only the pages are rebuilt.
            if (!isGetData) {
                if (ListenerManager.getInstance().getSelectGift() != null) {
                    if (position != -1 && position < data.size()) {
                        // The saved gift is restored only if the index is in range and the gift at
                        // that index still has the saved callback id, so a reordered list drops
                        // the pick.
                        if (data.get(position).getCallback_id().equals(local_gift_id)) {
                            ListenerManager.getInstance().getSelectGift().checkGift(data.get(position));
                        }
                    }
                }
            }
            setGiftDataViewPager();
        } else {
            nullImg.setVisibility(View.VISIBLE);
            // After one refresh, an empty list just leaves the empty image showing.
            if (reLoad)
                return;
            reLoad = true;
            refreshGiftData();
        }
    }

    public void refreshGiftData() {
        // On failure nothing happens, so the empty image stays visible.
        RoomHttpManager.instance(activity).getGiftList(channel_id, new CallBack() {
            @Override
            public void success(String action, Object object) {
                if (ListenerManager.getInstance().getSelectGift() != null) {
                    // The listener hears of the new data before the pages are rebuilt from it.
                    ListenerManager.getInstance().getSelectGift().getGiftDataSuccess();
                }
                getGiftData(true);
            }

            @Override
            public void fail(String action, Object object) {

            }
        });
    }


    private void setGiftDataViewPager() {
        if (data.size() == 0)
            return;
        String local_gift_id = PreferenceHelper.getString("reawrd_live_gift_id", null);
        // For example, 19 gifts give ceil(19 / 8.0) = 3 pages.
        totalPage = (int) Math.ceil(data.size() * 1.0 / pageSize);
        viewPagerList = new ArrayList();
        for (int i = 0; i < totalPage; ++i) {
            GridView gridView = new GridView(activity);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // End index of this page's slice, capped at the list size: for the third of 3 pages
            // over 19 gifts, min(19, 24) = 19, giving items 16 to 18.
            int size = Math.min(data.size(), pageSize * (i + 1));
            List only = data.subList(pageSize * i, size);
            // The array always has pageSize slots, even on a short last page, so unused slots stay
            // false.
            boolean[] checkArr = new boolean[pageSize];
            for (int k = 0; k < checkArr.length; ++k) {
                // Only the cell whose absolute index equals the saved one can be marked; saved
                // index 10 marks k = 2 on page 1, and only if the callback id still matches.
                if (position == pageSize * i + k) {
                    if (k < only.size())
                        if (((GiftBean.Gift) only.get(k)).getCallback_id().equals(local_gift_id))
                            checkArr[k] = true;
                } else {
                    checkArr[k] = false;
                }
            }

            RewardGridAdapter gridAdapter = new RewardGridAdapter(activity, checkArr, only);
            // pageSize / 2 gives 4 columns, so a full page is 2 rows of 4.
            gridView.setNumColumns(pageSize / 2);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // One gift is chosen at a time, so the other pages drop their mark.
                for (Object page : viewPagerList) {
                    RewardGridAdapter pageAdapter = (RewardGridAdapter) ((GridView) page).getAdapter();
                    if (pageAdapter != gridAdapter) {
                        pageAdapter.setCheckArr(new boolean[pageSize]);
                        pageAdapter.notifyDataSetChanged();
                    }
                }
                // Marks only the clicked cell in this page's array and clears the rest.
                for (int j = 0; j < checkArr.length; ++j) {
                    if (position == j) {
                        this.position = position;
                        checkArr[position] = true;
                        // Turns the in-page index into an index in data: cell 3 on page 1 gives 8
                        // * 1 + 3 = 11.
                        int real_position = pageSize * currentPage + this.position;
                        PreferenceHelper.putInt("reawrd_gift_position", real_position);
                        // The callback id is saved with the index so getGiftData and the page
                        // build can check that the saved index still points at the same gift.
                        PreferenceHelper.putString("reawrd_live_gift_id", ((GiftBean.Gift) only.get(this.position)).getCallback_id());
                        if (ListenerManager.getInstance().getSelectGift() != null)
                            ListenerManager.getInstance().getSelectGift().checkGift(data.get(real_position));
                    } else {
                        checkArr[j] = false;
                    }
                }
                // Hands the updated array back and redraws so the new mark shows.
                gridAdapter.setCheckArr(checkArr);
                gridAdapter.notifyDataSetChanged();
            });
            viewPagerList.add(gridView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));//设置适配器
        // Keeps the viewer on the same page after the pages are rebuilt.
        viewPager.setCurrentItem(currentPage);
        ivPoints = new ImageView[totalPage];
        points.removeAllViews();
        // 绑定小圆点数据，当前页的小圆点被选中
        for (int i = 0; i < ivPoints.length; i++) {
            //循环加入点点
            ImageView imageView = new ImageView(activity);
            // The current page's dot uses one drawable and every other dot the second.
            if (i == currentPage) {
                imageView.setImageResource(R.drawable.real_head_badge_bg);
            } else {
                imageView.setImageResource(R.drawable.screen_condition_bg);
            }
            ivPoints[i] = imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each dot is 6dp square with 8dp on each side.
            params.leftMargin = Util.dp2px(activity, 8);
            params.rightMargin = Util.dp2px(activity, 8);
            params.width = Util.dp2px(activity, 6);
            params.height = Util.dp2px(activity, 6);
            points.addView(imageView, params);
        }
        // Page changes reach onPageSelected, which moves the dot and updates currentPage.
        viewPager.addOnPageChangeListener(this);
    }

    // Highlights the indicator dot of the selected page
    private void setImageBackground(int position) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == position) {
                ivPoints[i].setImageResource(R.drawable.real_head_badge_bg);
            } else {
                ivPoints[i].setImageResource(R.drawable.screen_condition_bg);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
        // The click handler reads currentPage to work out the absolute gift index.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Implemented by the screen that registers itself with ListenerManager: checkGift receives the
     * picked or restored gift, and getGiftDataSuccess fires when a server refresh returns.
     */
    public interface SelectGift {
        void checkGift(GiftBean.Gift gift_info);

        void getGiftDataSuccess();
    }
}
