/*
 * Drives the gift panel overlay of a live room: it binds views from the activity's layout, lists
 * eligible recipients, hosts two GiftFragment pages, tracks the chosen gift and quantity, and
 * sends gifts through ChatRoomManager. The constructor registers this object for gift-selection
 * callbacks, wires click and page listeners, then calls initData, which shows the panel, refreshes
 * the balance, rebuilds the recipient list and recreates the pager. A fragment's pick arrives in
 * checkGift, the give button checks free limits and balance, and give() sends the request. A
 * successful send lowers the local balance and refreshes the display. The recipient list with its
 * enable flags, count, currentPage and checkGift form the state shared by these steps.
 */
package com.norsalin.yuyin.live.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.adapter.GiftNumAdapter;
import com.norsalin.yuyin.live.adapter.GiftUserAdapter;
import com.norsalin.yuyin.live.fragment.GiftFragment;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.live.model.GiftUser;
import com.norsalin.yuyin.live.model.Message;
import com.norsalin.yuyin.live.model.Seat;
import com.norsalin.yuyin.live.model.UserLiveLable;
import com.norsalin.yuyin.ui.adapter.HomePageTabAdapter;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftView implements GiftUserAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener ,GiftFragment.SelectGift, GiftNumAdapter.OnGridItemClickListener ,ViewPager.OnPageChangeListener{
    private LiveRoomActivity activity;
    private GiftUserAdapter userAdapter;
    /**
     * Recipient list shared with userAdapter; each entry's enable flag decides whether give()
     * includes it, and index 0 holds the anchor whenever any seated user qualified.
     */
    private List<GiftUser> gift_user = new ArrayList<>();

    private ProgressBar asset_progress;
    private LinearLayout linear_bottom_layout;

    private ImageView asset_icon;
    private HtmlTextView asset_text;
    private TextView rechargeBtn,tingbi_num,select_num,give,recharge;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private GiftFragment giftFragment1,giftFragment2;

    private RecyclerView giftUser;

    private View liveGiftView;

    private LinearLayout  gift_select_user;
    private CheckBox select_all_user;
    private RecyclerView select_num_list;//礼物数量对话框
    /**
     * Quantity picked in the number list, starting at 1; it is multiplied by reward_num in the
     * balance check and passed to givingGift.
     */
    private int count=1;
    /**
     * Kept in sync by onPageSelected, sent to givingGift as the tab index, and used to reselect
     * the tab when the pager is rebuilt.
     */
    private int currentPage=0;//GiftFragment
    /**
     * Becomes true only after a successful send with a non-zero consume price; nothing in this
     * class resets it.
     */
    private boolean isSend=false;

    private List viewPagerList;
    private String[] titlelist;

    private GiftBean.Gift checkGift;
    private UserLiveLable userLiveLable;
    private String channel_id;
    /**
     * Fallback recipient, used by give() only when gift_user is empty.
     */
    private int give_user_id;
    private StringBuffer buffer_give_user_id;
    public LiveGiftView(LiveRoomActivity activity, UserLiveLable userLiveLable, String channel_id, int give_user_id){
        // Registered first so that checkGift calls from the gift fragments reach this instance.
        ListenerManager.getInstance().setSelectGift(this);

        this.activity=activity;
        liveGiftView=activity.findViewById(R.id.liveGiftView);
        asset_progress= activity.findViewById(R.id.asset_progress);
        linear_bottom_layout=activity.findViewById(R.id.linear_bottom_layout);
        asset_icon= activity.findViewById(R.id.asset_icon);
        asset_text=activity.findViewById(R.id.asset_text);
        rechargeBtn= activity.findViewById(R.id.rechargeBtn);
        tabLayout=activity.findViewById(R.id.tabLayout);
        viewPager=activity.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        giftUser= activity.findViewById(R.id.giftUser);
        tingbi_num=activity.findViewById(R.id.tingbi_num);
        select_num_list=activity.findViewById(R.id.select_num_list);

        select_num_list.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
        // GiftNumAdapter reports quantity picks back through onGridItemClickListener.
        select_num_list.setAdapter(new GiftNumAdapter(activity,this));

        select_num=activity.findViewById(R.id.select_num);
        select_all_user=activity.findViewById(R.id.select_all_user);
        give=activity.findViewById(R.id.give);
        gift_select_user=activity.findViewById(R.id.gift_select_user);
        recharge=activity.findViewById(R.id.recharge);

        select_all_user.setOnCheckedChangeListener(this);
        give.setOnClickListener(onClickListener);

        liveGiftView.setOnClickListener(onClickListener);
        // linear_content shares the listener but matches no branch in onClick, so taps inside the
        // panel content are consumed without closing the overlay.
        activity.findViewById(R.id.linear_content).setOnClickListener(onClickListener);
        activity.findViewById(R.id.close).setOnClickListener(onClickListener);
        recharge.setOnClickListener(onClickListener);
        select_num.setOnClickListener(onClickListener);
        rechargeBtn.setOnClickListener(onClickListener );


        initData(userLiveLable,channel_id,give_user_id);
    }


    /**
     * Can be called again to reopen the panel; each call rebuilds the recipient list and the gift
     * pager from scratch.
     */
    public void initData(UserLiveLable userLiveLable, String channel_id,int give_user_id){
        this.userLiveLable=userLiveLable;
        this.channel_id=channel_id;
        this.give_user_id=give_user_id;
        setLiveGiftViewVisibility(View.VISIBLE);
        setMonreyDataShow(true);
        setSeatUserData();
        setGiftDataViewPager();
    }

    /**
     * Shows the balance as user_money divided by 10.0 and highlights the give button when that
     * value covers the selected gift's reward_num. For example, 55 shows 5.5, so a gift with
     * reward 5 highlights the button and one with reward 6 does not. The quantity is not part of
     * this check.
     */
    public void setMonreyDataShow(boolean isSetUserAssert){

        tingbi_num.setText(Util.myPercentDecimaOne(UserInfo.getInstance().getUser_money()/10.0));

        int resid=R.drawable.find_item_default_bg;
        if(checkGift!=null&&UserInfo.getInstance().getUser_money()/10.0>=checkGift.getReward_num()){
            resid=R.drawable.white_search_play_btn_bg;
        }
        give.setBackgroundResource( resid );
        // checkGift passes false, so selecting a gift refreshes only the balance and button
        // without reloading the asset icon and progress.
        if(isSetUserAssert){
            setUserAssert();
        }
    }
    /**
     * 设置用户财富信息
     */
    public void setUserAssert(){
        // userLiveLable can be replaced by the user data returned from a successful send, so the
        // asset display follows the latest value.
        if(userLiveLable!=null) {
            GlideUtils.loadImg(asset_icon, userLiveLable.getAsset_icon());
            // The next-level score becomes the bar's maximum and the current score its progress,
            // both truncated to int.
            asset_progress.setMax((int) userLiveLable.getAsset_next_level_score());
            asset_progress.setProgress((int) userLiveLable.getAsset_score());
        }
    }

    /*
    设置,多人聊天头像数据
     */
    public void setSeatUserData(){
        gift_user.clear();
        ChannelData channelData = ChatRoomManager.instance(activity).getChannelData();
        for(int i=0;i<ChatRoomManager.instance(activity).getChannelData().getSeatArray().length;i++){
            Seat seat = channelData.getSeatArray()[i];
            // A seat qualifies only if it exists, has a non-empty user id other than "0", that
            // user is online, and it is not the current user.
            if(seat!=null&&!TextUtils.isEmpty(seat.getUserId())&&!seat.getUserId().equals("0")&&channelData.isUserOnline(seat.getUserId())&&!seat.getUserId().equals(""+UserInfo.getInstance().getUser_id())){
                // The label is "麦位" plus the 1-based seat index, and the initial enable state
                // follows the select-all checkbox.
                GiftUser giftUser=new GiftUser(seat.getUserId(),seat.getUser_avatar(),"麦位"+(i+1),select_all_user.isChecked(),channelData.isUserMuted(seat.getUserId()));
                gift_user.add(giftUser);
            }
        }

        // The anchor is prepended, always enabled, only when at least one seated user qualified;
        // otherwise the list stays empty and give() falls back to give_user_id.
        if(gift_user.size()>0){
            gift_select_user.setVisibility(View.VISIBLE);
            GiftUser anchor_giftUser=new GiftUser(channelData.getAnchorId(),channelData.getmAnchorAvatar(),"主播",true,channelData.isUserMuted(channelData.getAnchorId()));
            gift_user.add(0,anchor_giftUser);
        }
        setUserAdapter();
    }



    /**
     * A new adapter is built over the current list each time, so later notify calls act on the
     * rebuilt data.
     */
    public void setUserAdapter(){
        userAdapter=new GiftUserAdapter(activity,gift_user);
        userAdapter.setOnItemClickListener(this);
        giftUser.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
        giftUser.setAdapter(userAdapter);
    }

    /**
     * Two fragments are created for the channel, one with a false flag and one with a true flag,
     * titled in the same order as titlelist; their indexes match currentPage.
     */
    private void setGiftDataViewPager() {
        viewPagerList=new ArrayList();
        titlelist=new String[]{"普通礼物","礼物背包"};
        giftFragment1=GiftFragment.newInstance(channel_id,false);
        giftFragment2=GiftFragment.newInstance(channel_id,true);
        viewPagerList.add(giftFragment1);
        viewPagerList.add(giftFragment2);
        viewPager.setAdapter(new HomePageTabAdapter(activity.getSupportFragmentManager(),viewPagerList));
        tabLayout.setViewPager(viewPager,titlelist);
        //指针定位到指定fragment
        tabLayout.setCurrentTab(currentPage);

    }


    @Override
    public void onItemClick(View view, int position, Seat item) {
        GiftUser giftUser = gift_user.get(position);
        //当前点击执行取反
        giftUser.setEnable(!giftUser.isEnable());
        userAdapter.notifyItemChanged(position);
    }

    @Override
    public void getGiftDataSuccess() {

    }

    public boolean isSend() {
        return isSend;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (GiftUser giftUser:gift_user) {
            giftUser.setEnable(isChecked);
        }
        userAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a comma-separated id list from the enabled entries. With ids 12 and 34 enabled, the
     * buffer becomes "12,34," and the trailing comma is removed, giving "12,34".
     */
    public void give(String gift_id,int reward_num){

        //获取发送礼物用户列表
        buffer_give_user_id=new StringBuffer();
        if(gift_user.size()==0){
            buffer_give_user_id.append(give_user_id);
        }else {
            for (GiftUser giftUser:gift_user) {
                if(giftUser.isEnable()){
                    buffer_give_user_id.append(giftUser.getUserId()+",");
                }
            }
            if (buffer_give_user_id.length()>0) buffer_give_user_id.deleteCharAt(buffer_give_user_id.length()-1);
        }

        // Reached with an empty buffer when no entry is enabled; the user is asked to choose a
        // recipient and nothing is sent.
        if(TextUtils.isEmpty(buffer_give_user_id)){
            ToastUtil.showLong("请选择要送给谁");
            return;
        }
        ChatRoomManager.instance(activity).givingGift(gift_id + "", currentPage, count, buffer_give_user_id, new CallBack() {
            @Override
            public void success(String tag, Object object) {
                Message gift=(Message) object;
                userLiveLable=gift.user;
                int consume_price = gift.getConsume_price();
                // A zero consume price with a free gift selected reloads the current tab's
                // fragment data; any non-zero price marks isSend instead.
                if(consume_price==0){
                    if(checkGift.getReward_num()==0){
                        int currentTab = tabLayout.getCurrentTab();
                        switch (currentTab){
                            case 0:
                                giftFragment1.refreshGiftData();
                                break;
                            case 1:
                                giftFragment2.refreshGiftData();
                                break;
                        }
                    }
                }else {
                    isSend=true;
                }

                // The price is subtracted locally only when the balance covers it, e.g. 100 minus
                // 30 leaves 70; a larger price leaves the balance unchanged.
                if(UserInfo.getInstance().getUser_money()>=consume_price){
                    UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money()-consume_price);
                }
                // Asset icon and progress are reloaded only after a paid send.
                setMonreyDataShow(consume_price>0?true:false);
            }

            @Override
            public void fail(String tag, Object object) {

            }
        });
    }

    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view==give){
                // Sending needs a logged-in user and a selected gift; otherwise the tap does
                // nothing.
                if (AppUtils.isLogin()&&checkGift!=null) {
                    //免费礼物发送超过限制
                    if(checkGift.getReward_num() == 0) {

                        // Free gifts are refused when free_limit is 0 or when count exceeds it;
                        // with a limit of 3, a count of 5 shows the max-limit message.
                        if(checkGift.getFree_limit()==0){
                            ToastUtil.showLong(activity.getString(R.string.giving_gift_upper_limit));
                            return;
                        }
                        if(count>checkGift.getFree_limit()){
                            ToastUtil.showLong(activity.getString(R.string.giving_gift_max_limit));
                            return;
                        }

                    }

                    //礼物金额足够
                    if(UserInfo.getInstance().getUser_money()/ 10.0>=checkGift.getReward_num()*count){
                        give(checkGift.getCallback_id(),checkGift.getReward_num());
                    }else {
                        //前往充值
                        ActivityUtils.toRechargeUbActivity(activity,channel_id);

                    }
                }
            }else if(view==recharge){
                ActivityUtils.toRechargeUbActivity(activity,channel_id);
            }else if(view.getId()==R.id.close||view==liveGiftView){
                liveGiftView.setVisibility(View.GONE);
            }else if(view.getId()==R.id.select_num){
                // Swaps the quantity label for the horizontal list of choices.
                select_num.setVisibility(View.GONE);
                select_num_list.setVisibility(View.VISIBLE);
            }
        }
    };



    public void setLiveGiftViewVisibility(int visibility){
        liveGiftView.setVisibility(visibility);
    }
    public boolean getLiveGiftViewISVisibility(){
        return liveGiftView.getVisibility()==View.VISIBLE;
    }

    /**
     * 选中礼物回调
     * @param gift
     */
    @Override
    public void checkGift(GiftBean.Gift gift) {
        checkGift=gift;
        setMonreyDataShow(false);
    }

    @Override
    public void onGridItemClickListener(View view, int position, int count) {
        // Any count other than -1 becomes the new quantity, is shown on the label, and the list
        // collapses back into that label.
        if(count!=-1){
            this.count=count;
            select_num.setText(""+count);
            select_num.setVisibility(View.VISIBLE);
            select_num_list.setVisibility(View.GONE);
        }else {

            int[] location=new int[2];
            linear_bottom_layout.getLocationOnScreen(location);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the visible gift page for later sends and for pager rebuilds.
        currentPage=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
