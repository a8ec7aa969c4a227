/*
 * Runs the voice live room screen for both the anchor and the audience. initData reads the intent
 * and settles the role, either from the intent flag or from a stored author id for the channel. It
 * then builds the views and starts and binds LiveRoomService once the needed permissions are
 * granted. When the service is bound, the ChatRoomManager it hands back feeds the seat grids and
 * the room detail. Room events from the service's listener are packed into Messages for one
 * Handler, whose callback updates the views. bean, mManager, seatIsOpen, member_num and second are
 * shared across these paths, and destroy tears everything down once.
 */
package com.norsalin.yuyin.live.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.live.adapter.MessageListAdapter;
import com.norsalin.yuyin.live.adapter.SeatGridAdapter;
import com.norsalin.yuyin.live.dialog.AnchorInfoDialog;
import com.norsalin.yuyin.live.dialog.InputDialog;
import com.norsalin.yuyin.live.dialog.JoinFansGroupDialog;
import com.norsalin.yuyin.live.dialog.LiveFinishAudienceWidow;
import com.norsalin.yuyin.live.dialog.LiveFinishWidow;
import com.norsalin.yuyin.live.dialog.LiveRealNameDialog;
import com.norsalin.yuyin.live.dialog.MoreMenuDialog;
import com.norsalin.yuyin.live.dialog.NoticeEditDialog;
import com.norsalin.yuyin.live.dialog.SoundEffectsDialog;
import com.norsalin.yuyin.live.manager.ChatRoomEventListener;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.manager.LiveRoomShowDialog;
import com.norsalin.yuyin.live.manager.RoomHttpManager;
import com.norsalin.yuyin.live.manager.WrapContentLinearLayoutManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.live.model.HomePageLiveBean;
import com.norsalin.yuyin.live.model.LiveRoomDetail;
import com.norsalin.yuyin.live.model.Member;
import com.norsalin.yuyin.live.model.Seat;
import com.norsalin.yuyin.live.service.LiveRoomService;
import com.norsalin.yuyin.live.util.AlertUtil;
import com.norsalin.yuyin.live.util.AnimationUtil;
import com.norsalin.yuyin.live.util.SoftKeyBoardListener;
import com.norsalin.yuyin.live.util.SvgaUtils;
import com.norsalin.yuyin.live.widget.LiveGiftView;
import com.norsalin.yuyin.live.widget.SpreadView;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.dialog.ReportDialog;
import com.norsalin.yuyin.ui.dialog.ShareDialog;
import com.norsalin.yuyin.ui.dialog.WebViewDialog;
import com.norsalin.yuyin.ui.model.ShareBean;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.TimeUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

import io.agora.rtm.RtmStatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for seat taps, message-list taps, the send key, notice-dialog dismissal
 * and drawer touches, and as the LiveRoomShowDialog registered with ListenerManager so other code
 * can open the gift and fans-group panels.
 */
public class LiveRoomActivity extends BaseActivity implements LiveRoomShowDialog, SeatGridAdapter.OnItemClickListener, TextView.OnEditorActionListener, DialogInterface.OnDismissListener, MessageListAdapter.OnItemClickListener,
        View.OnTouchListener {

    /**
     * Intent extra keys read in initData; ISANCHOR defaults to false when the extra is absent, and
     * a missing channel id leaves mChannelId null.
     */
    public static final String BUNDLE_KEY_CHANNEL_ID = "channelId";
    public static final String ROOM_NAME = "roomName";
    public static final String ISANCHOR = "isAnchor";
    /**
     * Request codes for runtime permissions: the first guards entering the room and binding the
     * service, the second guards taking a seat; onRequestPermissionsResult continues each flow by
     * code.
     */
    private final int PERMISSION_REQ_ID = 22;
    private final int PERMISSION_REQ_ID_TWO = 23;
    private final int LOCAL_MUSIC_CODE = 100;
    /**
     * What-codes for the handler. onConnectionStateChanged posts raw RTM connection states into
     * the same switch, so none of these codes may equal a state value; the compiler enforces this
     * because switch labels cannot repeat.
     */
    private final int SCROLL_TO_BOTTOM = 101;
    private final int COUNT_DOWN = 102;
    private final int UPDATE_MESSAGE = 103;
    private final int UPDATE_RECHARGE_MONEY = 104;

    private final int UPDATE_JOIN_MESSAGE = 105;
    private final int GONE_JOIN_MESSAGE = 106;

    private final int SHOW_GIFT_MESSAGE = 107;

    private final int ON_MEMBER_UPDATE = 108;
    private final int ON_SEAT_UPDATED = 109;
    private final int ON_SEAT_VOLUME_UPDATED = 110;
    private final int ON_USER_STATUS_CHANGED = 111;
    private final int ON_USER_COUNT_UPDATE = 112;
    private final int ON_MIC_INVITED = 113;
    private final int ON_LIVE_FINISH = 114;
    private final int AUDIO_MIXING_STATE_CHANGED = 115;
    private final int NOTICE_CHANGE = 116;
    private final int BACKGROUND_IMAGE_CHANGE = 117;
    private final int ON_SEATS_OPEN_CHANGE = 118;
    private final int ON_DISABLE_INPUT = 119;

    private final int CLOSE_NOTICE_VIEW = 120;
    private final int KICK_ROOM = 121;
    /**
     * Share origin from the intent, passed to the manager as soon as the service connects.
     */
    private String from_share_channel;
    private String from_friend;
    /**
     * Null until onServiceConnected runs; click paths such as the ranking pages and the send key
     * dereference it, so they rely on the service being bound first.
     */
    private ChatRoomManager mManager;
    /**
     * Same adapter class in two modes: mode 0 for the seat grid, mode 1 for the horizontal
     * audience strip. Both are created only in initSeatRecyclerView after the manager exists.
     */
    private SeatGridAdapter mSeatAdapter;
    private SeatGridAdapter mMemberAdapter;
    private String mChannelId;
    private int userId;
    private RoundedImageView head_image;
    private AppCompatImageView cb_mixing;
    private AppCompatImageView btn_changer;
    private AppCompatImageView btn_mic;
    private AppCompatImageView btn_speaker;
    private RecyclerView rv_seat_grid;
    private RecyclerView rv_audience_grid;
    private SpreadView view_anim;
    private RecyclerView rv_message_list;
    private RecyclerView recommendRecycleView;
    private DrawerLayout drawerLayout;
    private RelativeLayout container;
    private MessageListAdapter mMessageAdapter;
    private AppCompatImageView give_gift;
    private LinearLayout ll_gift_group;
    private AppCompatTextView text_notice;
    private ImageView live_connect_status;
    private TextView toDay_task;
    private TextView live_status;
    private TextView fans_follow;
    private TextView notice_button;
    private TextView tv_title;
    private SvgaUtils svgaUtils;
    private SVGAImageView svgaImage;
    private TextView fans_enter_anim;
    private TextView viewFlipper;
    private ImageView close_anim;
    private ImageView room_bg;
    private ImageView share_live;
    private ImageView share_live_member;
    private ImageView live_report;
    private TextView audience_num;
    private TextView unReadMessage;
    /**
     * Seconds the anchor has been live; advanced once per COUNT_DOWN tick and seeded from the
     * stored start time when re-entering.
     */
    private int second;
    private Timer timer;
    /**
     * Mirrors the room's seat-open state; set from the room detail and updated only by
     * ON_SEATS_OPEN_CHANGE, which ignores events that would not change it.
     */
    private boolean seatIsOpen;
    private TextView room_gift_num;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private LinearLayout linear_notice;
    private List<HomePageLiveBean> list;
    /**
     * Latest room detail. It is null until onRoomDetailShow runs, and handlers such as the gift
     * message and the countdown read it without a null check.
     */
    private LiveRoomDetail.DataBean bean;
    private NoticeEditDialog noticeEditDialog;
    /**
     * Set at the end of destroy; makes later destroy calls return at once and lets back press
     * close the screen normally.
     */
    private boolean isDestroyed;
    /**
     * Result of bindService, so destroy unbinds only a connection that was actually made.
     */
    private boolean isBound;
    private boolean isAnchor = false;
    private LiveRealNameDialog invitedDialog;
    /**
     * Set by the login event before rejoining, so that the next room detail refreshes only the
     * header and member count.
     */
    private boolean reLogin = false;
    private boolean isInFansGroup = false;
    private JoinFansGroupDialog joinFansGroupDialog;
    /**
     * Seat index chosen in the seat popup, kept so the seat-permission result can still call
     * toBroadcaster with it.
     */
    private int seat_position = 0;
    private InputDialog inputDialog;
    private TextView et_input;
    /**
     * Prefix for the live timer text, switched by connection-state messages and applied on the
     * next COUNT_DOWN tick.
     */
    private String connect_text = "直播中 ";
    private boolean enabled = true;
    private int connect_status_image = R.mipmap.live_connect_status3;
    /**
     * Latest listener count. 0 means no count event has come yet, in which case onRoomDetailShow
     * falls back to the detail's online count.
     */
    private int member_num;

    /**
     * Tracked by the soft keyboard listener so closing the input dialog can toggle the keyboard
     * off only when it is up.
     */
    private boolean isKeyBoardShow = false;
    //消息列表显示最后一条消息的
    private int lastPosition = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat_room);
        drawerLayout = findViewById(R.id.drawerLayout);
        // A transparent scrim keeps the room fully visible while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        container = findViewById(R.id.container);
        view_anim = findViewById(R.id.view_anim);
        unReadMessage = findViewById(R.id.unReadMessage);
        tv_title = findViewById(R.id.room_name);
        room_gift_num = findViewById(R.id.room_gift_num);
        head_image = findViewById(R.id.head_image);
        btn_speaker = findViewById(R.id.btn_speaker);
        give_gift = findViewById(R.id.give_gift);
        svgaImage = findViewById(R.id.svgaImage);
        live_connect_status = findViewById(R.id.live_connect_status);
        close_anim = findViewById(R.id.close_anim);
        room_bg = findViewById(R.id.room_bg);
        share_live = findViewById(R.id.share_live);
        share_live_member = findViewById(R.id.share_live_member);
        live_report = findViewById(R.id.live_report);
        audience_num = findViewById(R.id.audience_num);
        toDay_task = findViewById(R.id.toDay_task);
        text_notice = findViewById(R.id.text_notice);
        notice_button = findViewById(R.id.notice_button);
        live_status = findViewById(R.id.live_status);
        fans_follow = findViewById(R.id.fans_follow);
        rv_seat_grid = findViewById(R.id.rv_seat_grid);
        rv_audience_grid = findViewById(R.id.rv_audience_grid);
        fans_enter_anim = findViewById(R.id.fans_enter_anim);
        viewFlipper = findViewById(R.id.viewFlipper);

        rv_message_list = findViewById(R.id.rv_message_list);
        recommendRecycleView = findViewById(R.id.recommendRecycleView);
        linear_notice = findViewById(R.id.linear_notice);
        cb_mixing = findViewById(R.id.cb_mixing);
        btn_changer = findViewById(R.id.btn_changer);
        btn_mic = findViewById(R.id.btn_mic);
        ll_gift_group = findViewById(R.id.ll_gift_group);
        et_input = findViewById(R.id.et_input);

    }

    @Override
    public void initData() {
        // Registered here and unregistered in destroy; the two @Subscribe methods below receive
        // login and refresh events while the screen is live.
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().setShowDialog(this);
        // A bright-screen wake lock without timeout keeps the display on for the whole session;
        // destroy releases it if it is still held.
        pManager = ((PowerManager) this.getSystemService(this.POWER_SERVICE));
        mWakeLock = this.pManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LiveRoomActivity");
        mWakeLock.acquire();
        Intent intent = getIntent();
        userId = UserInfo.getInstance().getUser_id();
        from_share_channel = intent.getStringExtra("share_channel");
        from_friend = intent.getStringExtra("share_friend");
        mChannelId = intent.getStringExtra(BUNDLE_KEY_CHANNEL_ID);
        isAnchor = intent.getBooleanExtra(ISANCHOR, false);
        // Views and the message adapter must exist before initService, because the service
        // connection and room detail write to mMessageAdapter.
        initView();

        initService();

    }

    public void initView() {
        // Stores the current user id in a static ChannelData field so room code can reach it
        // without this activity.
        ChannelData.member_user_id = userId;
        // Role fallback when the intent did not mark the user as anchor: a stored author id for
        // this channel equal to the current user makes them anchor. For example, if user 42
        // earlier opened channel abc as anchor, the key live_author_idabc holds 42, and
        // re-entering without the flag still yields anchor. An empty channel id or user id 0 skips
        // the check.
        if (!isAnchor) {
            if (!TextUtils.isEmpty(mChannelId) && userId != 0) {
                if (PreferenceHelper.getInt("live_author_id" + mChannelId, 0) == userId) {
                    isAnchor = true;
                }
            }
        }
        if (isAnchor) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Records the anchor per channel so the fallback above works on the next entry.
            PreferenceHelper.putInt("live_author_id" + mChannelId, userId);
            live_status.setVisibility(View.VISIBLE);
            toDay_task.setVisibility(View.VISIBLE);
            give_gift.setVisibility(View.GONE);
            // The anchor's own avatar is disabled, so tapping it does not open the anchor info
            // dialog.
            head_image.setEnabled(false);
        } else {
            live_connect_status.setVisibility(View.GONE);
            share_live.setVisibility(View.GONE);
            cb_mixing.setVisibility(View.GONE);
            btn_changer.setVisibility(View.GONE);
            btn_mic.setVisibility(View.GONE);
            btn_speaker.setVisibility(View.GONE);
            live_status.setVisibility(View.GONE);
            share_live_member.setVisibility(View.VISIBLE);
            live_report.setVisibility(View.VISIBLE);
            give_gift.setVisibility(View.VISIBLE);
            fans_follow.setVisibility(View.VISIBLE);
        }
        // The message list is built now; the seat and audience grids wait for initSeatRecyclerView
        // because their adapters need the manager.
        initMessageRecyclerView();
        initRecommendRecycleView();
    }

    @Override
    public void initListener() {
        // Every view here routes to onClick, which calls BaseActivity's handler first.
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.audience_more).setOnClickListener(this);
        share_live.setOnClickListener(this);
        cb_mixing.setOnClickListener(this);
        btn_changer.setOnClickListener(this);
        btn_mic.setOnClickListener(this);
        btn_speaker.setOnClickListener(this);
        findViewById(R.id.toDay_task).setOnClickListener(this);
        findViewById(R.id.shouhu).setOnClickListener(this);
        live_report.setOnClickListener(this);
        share_live_member.setOnClickListener(this);
        fans_follow.setOnClickListener(this);
        head_image.setOnClickListener(this);
        give_gift.setOnClickListener(this);
        room_gift_num.setOnClickListener(this);
        notice_button.setOnClickListener(this);
        text_notice.setOnClickListener(this);
        unReadMessage.setOnClickListener(this);
        et_input.setOnClickListener(this);
        et_input.setOnEditorActionListener(this);
        drawerLayout.setOnTouchListener(this);
        // Only records keyboard visibility; the input dialog's dismiss callback reads it.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isKeyBoardShow = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBoardShow = false;
            }
        });
        rv_message_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reaching the bottom counts as having read everything: lastPosition jumps to the
                // last index and the unread badge hides.
                if (isSlideToBottom(recyclerView)) {
                    if (mMessageAdapter != null) {
                        lastPosition = mMessageAdapter.getItemCount() - 1;
                    }
                    unReadMessage.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Bottom test: visible extent plus scroll offset reaching the total range. For example, range
     * 2000, extent 800 and offset 1200 gives 2000 ≥ 2000, so true; a null view yields false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    //楼上座位列表
    private void initSeatRecyclerView() {
        // Change animations are turned off so the frequent notifyItemChanged calls from volume and
        // status events do not replay the change animation on each seat.
        rv_seat_grid.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = rv_seat_grid.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Seat grid in four columns, with this activity handling taps.
        mSeatAdapter = new SeatGridAdapter(this, mManager, 0);
        mSeatAdapter.setOnItemClickListener(this);
        rv_seat_grid.setAdapter(mSeatAdapter);
        rv_seat_grid.setLayoutManager(new GridLayoutManager(this, 4));

        // Full spacing left and right and half spacing top and bottom. For example, 30 px spacing
        // gives 30 px sides and 15 px top and bottom, so two stacked rows end up 30 px apart.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.fifteen);
        rv_seat_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing / 2, spacing, spacing / 2);

            }
        });
//观众列表
        mMemberAdapter = new SeatGridAdapter(this, mManager, 1);
        // The audience strip scrolls horizontally and has nested scrolling off, so its scroll
        // stays within the strip.
        mMemberAdapter.setOnItemClickListener(this);
        rv_audience_grid.setAdapter(mMemberAdapter);
        rv_audience_grid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_audience_grid.setNestedScrollingEnabled(false);
    }

    //消息列表
    private void initMessageRecyclerView() {
        // The adapter receives the role at creation; its data is set later from the manager's
        // ChannelData in onRoomDetailShow.
        mMessageAdapter = new MessageListAdapter(this, isAnchor);
        mMessageAdapter.setOnItemClickListener(this);
        rv_message_list.setAdapter(mMessageAdapter);
        // Kept in a field because UPDATE_MESSAGE asks it for the child count and last visible
        // position.
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        rv_message_list.setLayoutManager(linearLayoutManager);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.fifteen);
        rv_message_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // No top offset: each message gets side spacing and spacing only below it.
                outRect.set(spacing, 0, spacing, spacing);

            }
        });

    }

    private void initRecommendRecycleView() {
        // Only the list and a layout manager are prepared; no adapter is attached here.
        list = new ArrayList<>();
        recommendRecycleView.setLayoutManager(new LinearLayoutManager(this));

    }


    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Shows the loading dialog, which onRoomDetailShow dismisses once a room detail arrives. If
     * checkPermission returns false, a request has gone out and onRequestPermissionsResult repeats
     * the three start steps.
     */
    private void initService() {
        showLoadingDialog();
        svgaUtils = new SvgaUtils(this, svgaImage, close_anim);

        // The SVGA helper is built and its animator initialised before any gift message can reach
        // showSVGAGift.
        svgaUtils.initAnimator();

        if (checkPermission(isAnchor, PERMISSION_REQ_ID)) {
            // Order used here and in the permission callback: set the static event listener, start
            // the service with role and channel, then bind to it.
            LiveRoomService.setChatRoomEventListener(chatRoomEventListener);
            ActivityUtils.toLiveRoomService(this, isAnchor, mChannelId);
            isBound = bindService(new Intent(this, LiveRoomService.class), connection, BIND_AUTO_CREATE);
        }
    }

    /**
     * On connect, takes the manager from the binder and hands it the share origin and the gift
     * container. It then builds the seat grids and renders whatever detail the manager already
     * holds; onRoomDetailShow ignores null, so a detail that arrives later is shown through
     * onRoomDetail. Any exception is printed and swallowed.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                LiveRoomService.LiveBinder binder = (LiveRoomService.LiveBinder) service;
                mManager = binder.getManager();
                mManager.setFromFriend(from_share_channel, from_friend);
                mManager.setViewGroup(ll_gift_group);
                initSeatRecyclerView();
                onRoomDetailShow(mManager.detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Each callback except onRoomDetail copies its arguments into a Message for the handler, so
     * view work happens on the handler's thread in posting order. The handler is built in a field
     * initializer, so it uses the main looper of the thread that creates the activity.
     */
    ChatRoomEventListener chatRoomEventListener = new ChatRoomEventListener() {


        @Override
        public void onRoomDetail(LiveRoomDetail.DataBean bean) {
            // Unlike the other callbacks, this one renders directly on whatever thread invokes it.
            onRoomDetailShow(bean);
        }

        @Override
        public void onUserGivingGift(String content, String senderId, String toUserIds, String giftId, int reward, int num) {
            // Bundle keys here must match the ones SHOW_GIFT_MESSAGE reads back.
            Message message = new Message();
            message.what = SHOW_GIFT_MESSAGE;
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("userId", senderId);
            bundle.putString("toUserId", toUserIds);
            bundle.putString("giftId", giftId);
            bundle.putInt("reward", reward);
            bundle.putInt("num", num);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void onJoinChannelMessageShow(com.norsalin.yuyin.live.model.Message message) {
            // The bundle is attached only when the message carries a user; the what-code is set
            // either way.
            Message message_join = new Message();
            if (message.user != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("follow_level", message.user.getFollow_level());
                bundle.putString("content", message.getContent());
                bundle.putBoolean("inFansGroup", message.user.getFollow_is_no_expired());
                message_join.setData(bundle);
            }
            message_join.what = UPDATE_JOIN_MESSAGE;

            handler.sendMessage(message_join);

        }

        @Override
        public void onMessageAdded(int index) {
            Message message = new Message();
            message.what = UPDATE_MESSAGE;
            // The index of the added message rides in obj; UPDATE_MESSAGE treats a negative index
            // as a request to append the safety hint and refresh the list.
            message.obj = index;
            handler.sendMessage(message);
        }

        @Override
        public void onMemberListUpdated(String userId) {
            Message message = new Message();
            message.what = ON_MEMBER_UPDATE;
            message.obj = userId;
            handler.sendMessage(message);
        }

        @Override
        public void onMemberCountUpdated(int memberCount) {
            // The count is written to the field on the callback thread, and the handler reads it
            // when ON_USER_COUNT_UPDATE runs.
            member_num = memberCount;
            handler.sendEmptyMessage(ON_USER_COUNT_UPDATE);
        }

        @Override
        public void onSeatUpdated(int position) {
            Message message = new Message();
            message.what = ON_SEAT_UPDATED;
            message.obj = position;
            handler.sendMessage(message);

        }

        @Override
        public void onAudioVolumeIndication(String userId, int volume) {
            // Only the speaker id is forwarded; the volume level is not passed on.
            Message message = new Message();
            message.what = ON_SEAT_VOLUME_UPDATED;
            message.obj = userId;
            handler.sendMessage(message);
        }

        @Override
        public void onUserStatusChanged(String userId, Boolean mute) {
            Message message = new Message();
            message.what = ON_USER_STATUS_CHANGED;
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putBoolean("muted", mute);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void onAudioMixingStateChanged(int state) {
            Message message = new Message();
            message.what = AUDIO_MIXING_STATE_CHANGED;
            message.obj = state;
            handler.sendMessage(message);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // The connection state itself becomes the what-code, handled by the RTM state cases at
            // the top of the switch.
            handler.sendEmptyMessage(state);
        }

        @Override
        public void onSeatsOpenChanged(boolean open) {
            Message message = new Message();
            message.what = ON_SEATS_OPEN_CHANGE;
            message.obj = open;
            handler.sendMessage(message);
        }

        @Override
        public void onDisableInput(boolean disable, String msg) {
            Message message = new Message();
            message.what = ON_DISABLE_INPUT;
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            // The disable flag travels under the key isOpen; ON_DISABLE_INPUT reads it back under
            // that key as disabled.
            bundle.putBoolean("isOpen", disable);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void setRoomBg(String image) {
            Message message = new Message();
            message.obj = image;
            message.what = BACKGROUND_IMAGE_CHANGE;
            handler.sendMessage(message);
        }

        @Override
        public void setNotice(int noticeCode, String notice) {
            Message message = new Message();
            // arg1 carries the notice action code that picks the NOTICE_CHANGE branch; obj carries
            // the text.
            message.arg1 = noticeCode;
            message.obj = notice;
            message.what = NOTICE_CHANGE;
            handler.sendMessage(message);
        }

        @Override
        public void onLiveFinished(boolean anchorSelf) {
            Message message = new Message();
            message.what = ON_LIVE_FINISH;
            message.obj = anchorSelf;
            handler.sendMessage(message);

        }

        @Override
        public void onInviteOpenMic(int userId, int position) {
            // The inviter id and seat position are dropped; accepting the invite takes the first
            // empty seat instead.
            handler.sendEmptyMessage(ON_MIC_INVITED);

        }

        @Override
        public void onKickRoom(int reason) {
            Message message = new Message();
            message.what = KICK_ROOM;
            message.obj = reason;
            handler.sendMessage(message);
        }
    };

    /**
     * Audience users pass at once unless a caller forces true, as seat-taking does. When recording
     * audio or external storage writing is missing, both are requested under the given code and
     * false is returned, so the caller's action must be resumed in onRequestPermissionsResult.
     */
    private boolean checkPermission(boolean isAnchor, int request) {
        if (isAnchor) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        request);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_live:
            case R.id.share_live_member:
                // Branches wrapped in AppUtils.isLoginDialog run their action only when that check
                // returns true.
                if (AppUtils.isLoginDialog(this))
                    share();
                break;
            case R.id.live_report:
                if (AppUtils.isLoginDialog(this))
                    new ReportDialog(this, mChannelId);
                break;
            case R.id.head_image:
                if (AppUtils.isLoginDialog(this))
                    new AnchorInfoDialog(this, Integer.parseInt(bean.getUser_id()), mChannelId);
                break;
            case R.id.btn_speaker:
                // For the anchor this button opens a menu whose two entries lead to sharing and to
                // the notice editor.
                new MoreMenuDialog(LiveRoomActivity.this, mChannelId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.textView0:
                                share();
                                break;
                            case R.id.textView1:
                                showEditNoticeDialog();
                                break;
                        }
                    }
                });

                break;
            case R.id.give_gift:
                if (AppUtils.isLoginDialog(this)) {
                    showGiftDialog();
                }
                break;
            //关注
            case R.id.fans_follow:
                if (AppUtils.isLoginDialog(this))
                    RoomHttpManager.instance(this).follow(this, Integer.parseInt(bean.getUser_id()), fans_follow);
                break;
            case R.id.notice_button:
                // Audience users with a loaded detail see the notice page; the anchor, or anyone
                // before the detail loads, goes to showEditNoticeDialog, which itself does nothing
                // without bean.
                if (!isAnchor && bean != null) {
                    new WebViewDialog(this, bean.getNotice_url());
                } else {
                    showEditNoticeDialog();
                }
                break;
            case R.id.room_gift_num:
                // Opens the reward ranking page for the anchor id held in ChannelData.
                ActivityUtils.toWebViewActivity(this, String.format("https://app.example/live/reward/rankingservenhtml?type=2&user_id=%s", mManager.getChannelData().getAnchorId()));

                break;
            case R.id.btn_changer:
                new SoundEffectsDialog().show(getSupportFragmentManager(), null);
                break;
            case R.id.btn_mic://开关麦位
                // Closing all seats asks for confirmation first and then hides the grid and
                // broadcasts; opening acts at once and also adds a hint line. seatIsOpen is not
                // touched here and is left to the ON_SEATS_OPEN_CHANGE message.
                if (rv_seat_grid.getVisibility() == View.VISIBLE) {
                    new LiveRealNameDialog(this, getString(R.string.author_close_mic), getString(R.string.sure), getString(R.string.cancel), (dialog, which) -> {
                        rv_seat_grid.setVisibility(View.GONE);
                        btn_mic.setImageResource(R.mipmap.live_lian_mai);
                        mManager.sendMessage(false, getString(R.string.close_all_seat), ChatRoomManager.ACTION_CLOSE_ALL_SEAT);
                    }, null);

                } else {
                    rv_seat_grid.setVisibility(View.VISIBLE);
                    btn_mic.setImageResource(R.mipmap.live_close_mai);
                    mManager.sendMessage(false, getString(R.string.open_all_seat), ChatRoomManager.ACTION_OPEN_ALL_SEAT);

                    mManager.addHintMessage(R.string.open_free_seat);
                }
                break;

            case R.id.audience_more:
                ActivityUtils.toLiveMemberListActivity(this, LiveMemberListActivity.class, seatIsOpen);
                break;
            case R.id.et_input:
                if (AppUtils.isLoginDialog(this)) {
                    // The dismiss callback toggles the keyboard only if it is showing, and the
                    // second callback scrolls the list to its last message after a send.
                    inputDialog = new InputDialog(this, isAnchor, mChannelId, userId + "", dialog -> {
                        if (isKeyBoardShow) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }, view -> handler.sendEmptyMessage(SCROLL_TO_BOTTOM));
                }
                break;
            case R.id.toDay_task://任务
                if (AppUtils.isLoginDialog(this))
                    ActivityUtils.toWebViewActivity(this, "https://app.example/user/task/index?channel_id=" + mChannelId);
                break;
            case R.id.btn_exit:
                finishLive();
                break;
            case R.id.shouhu:
                ActivityUtils.toWebViewActivity(this, String.format("https://app.example/live/reward/rankingcurrenthtml?channel_id=%1s&channel_userid=%2s", mChannelId, mManager.getChannelData().getAnchorId()));
                break;
            case R.id.text_notice:
                //消息附带参数 全部显示
                new WebViewDialog(this, bean.getNotice_url() + "&type=2");
                break;
            case R.id.unReadMessage:
                // Jumps to the newest message, refreshing its row before scrolling, and hides the
                // unread badge.
                if (mMessageAdapter != null) {
                    int index = mMessageAdapter.getItemCount() - 1;
                    mMessageAdapter.notifyItemChanged(index);
                    rv_message_list.scrollToPosition(index);
                    unReadMessage.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Sends on the IME send action or an Enter key event. Empty text is not sent, and the
        // field is cleared only after a send; the event is consumed in every case because the
        // method returns true.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String value = v.getText().toString();
            if (!TextUtils.isEmpty(value) && AppUtils.isLoginDialog(this)) {
                mManager.sendMessage(value);
                v.setText("");
            }
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position, Seat seat) {
        if (mManager != null) {
            final ChannelData channelData = mManager.getChannelData();
            // This local flag comes from ChannelData and hides the activity field of the same name
            // within this method.
            final boolean isAnchor = channelData.isAnchorMyself();
            if (seat != null) {
                if (seat.isClosed()) {//座位是否已关闭
                    if (isAnchor) {//是否为主播
                        showSeatPop(view, isAnchor, new int[] {R.id.open_seat}, null,position);
                    }
                    return;
                }
                // This local id exists only inside the seat block; the calls after it pass the
                // activity's userId field, the current user.
                final String userId = seat.getUserId();
//系列操作 如果seat的用户在的话
                if (channelData.isUserOnline(userId)) {
                    final boolean isMuted = channelData.isUserMuted(userId);
                    // The mic item offered is the opposite of the current state: a muted user is
                    // offered turn-on, an unmuted one turn-off.
                    final int withMic = R.id.turn_on_mic;
                    final int noMic = R.id.turn_off_mic;
                    if (isAnchor) {
                        showSeatPop(view, true, new int[]{R.id.to_audience, isMuted ? withMic : noMic, R.id.close_seat}, userId,position);
                    } else if (channelData.isMyself(userId)) {
                        showSeatPop(view, false, new int[]{R.id.to_audience, isMuted ? withMic : noMic}, userId, position);
                    } else {
                        new AnchorInfoDialog(this, Integer.parseInt(userId), mChannelId);
                    }
                    return;
                }
            }
            // nobody on seat
            if (isAnchor)
                showSeatPop(view, true, new int[]{R.id.close_seat}, String.valueOf(userId),position);
            else
                showSeatPop(view, false, new int[]{R.id.to_broadcast}, String.valueOf(userId),position);
        }
    }

    /**
     * Remembers the position first so that, if taking a seat triggers a permission request, the
     * result handler can still seat the user at it.
     */
    private void showSeatPop(View anchor, boolean isAnchor, int[] items, final String userId, int position) {
        seat_position = position;
        AlertUtil.showPop(this, isAnchor, anchor, items, (dialog, item) -> {
            switch (item.getId()) {
                case R.id.to_audience://成为观众
                    mManager.toAudience(userId, null);
                    break;
                case R.id.to_broadcast://上麦
                    // Seats the current user rather than the popup's userId, and only after login
                    // and the forced audio permission check both pass.
                    if (AppUtils.isLoginDialog(this) && checkPermission(true, PERMISSION_REQ_ID_TWO))
                        mManager.toBroadcaster(String.valueOf(this.userId), position);
                    break;
                case R.id.open_seat:
                    mManager.openSeat(position);
                    break;
                case R.id.close_seat:
                    mManager.closeSeat(position);
                    break;
                case R.id.turn_off_mic:
                    mManager.muteMic(userId, true);
                    break;
                case R.id.turn_on_mic:
                    mManager.muteMic(userId, false);
                    break;
            }
            return true;
        }, null);
    }


    @Override
    public void showGiftDialog() {
        if (AppUtils.isLoginDialog(this)) {
            if (liveGiftView != null) {

                liveGiftView.initData(bean.getUser(), mChannelId, Integer.parseInt(mManager.getChannelData().getAnchorId()));
            } else {

                liveGiftView = new LiveGiftView(this, bean.getUser(), mChannelId, Integer.parseInt(mManager.getChannelData().getAnchorId()));
            }
        }
    }

    @Override
    public void showFansGroupDialog() {
        // The dismiss callback clears the field, so the success handler, which checks it, acts
        // only while the dialog is open. On success it closes the dialog and refreshes the input
        // dialog's chat data. It then follows the anchor while the follow button is still showing
        // and announces a join or renewal chosen by isInFansGroup. On failure, the result is cast
        // to BaseResponse and any non-empty message is toasted.
        joinFansGroupDialog = new JoinFansGroupDialog(this, isInFansGroup, mChannelId, mManager.getChannelData().getAnchorId(), dialog -> joinFansGroupDialog = null, new CallBack() {
            @Override
            public void fail(String className, Object method) {
                BaseResponse response = (BaseResponse) method;
                if (!TextUtils.isEmpty(response.getMessage()))
                    ToastUtil.showShort(response.getMessage());
            }

            @Override
            public void success(String className, Object method) {
                if (joinFansGroupDialog != null) {
                    joinFansGroupDialog.dismiss();
                    joinFansGroupDialog = null;
                    if (inputDialog != null)
                        inputDialog.getChatData();
                    if (AppUtils.isLoginDialog(LiveRoomActivity.this))
                        //判断是否已经关注
                        if (fans_follow.getVisibility() == View.VISIBLE)
                            RoomHttpManager.instance(LiveRoomActivity.this).follow(LiveRoomActivity.this, Integer.parseInt(bean.getUser_id()), fans_follow);
                    mManager.sendMessage(getString(isInFansGroup ? R.string.renew_join_fans_group_to_all : R.string.join_fans_group_to_all, UserInfo.getInstance().getUsername()), ChatRoomManager.ACTION_FANS_GROUP);
                }
            }
        });
    }

    /**
     * Plays the full-screen SVGA animation for the sender only when the gift id maps to a gift
     * with a non-empty svga path.
     */
    public void showSVGAGift(String content, String senderId, String giftId, int num) {
        ChannelData channelData = mManager.getChannelData();
        GiftBean.Gift gift = channelData.getGiftData(giftId);
        if (channelData != null) {
            if (gift != null) {
                String svga = channelData.getGiftData(giftId).getSvga();
                if (!TextUtils.isEmpty(svga)) {
                    svgaUtils.startAnimator(senderId, svga);
                }
            }

        }
    }

    /**
     * Dismisses the loading dialog, stores the detail and copies channel, anchor and master data
     * into ChannelData, then fills the header. A guest logs into RTM with the temporary id. On a
     * relogin it stops after the member count. Otherwise it applies seats, background and the
     * stored input ban, and then either sets up the live session or shows the
     * finished/no-permission dialog.
     */
    public void onRoomDetailShow(LiveRoomDetail.DataBean bean) {
        if (bean != null) {
            dismissDialog();
            this.bean = bean;
            mChannelId = bean.getChannel_id();
            mMessageAdapter.setData(mManager.getChannelData());
            mManager.getChannelData().setChannelId(mChannelId);
            mManager.getChannelData().setAnchorId(bean.getUser_id());
            mManager.getChannelData().setMasterAnchor(bean.getMaster_validate());
            mManager.getChannelData().setmAnchorName(bean.getUser_nickname());
            mManager.getChannelData().setmAnchorAvatar(bean.getUser_avatar());
            GlideUtils.loadImg(head_image, bean.getUser_avatar());
            tv_title.setText(bean.getUser_nickname());
            room_gift_num.setText("" + bean.getReward());
            //未登录时用临时用户登录
            if (!AppUtils.isLogin()) {
                userId = Integer.parseInt(bean.getTmp_user_id());
                mManager.loginRtm(userId, bean.getRtm_token(), bean.getRtc_token(), "", "");
            }
            // A count already received from onMemberCountUpdated wins over the detail's online
            // count.
            if (member_num == 0) {
                member_num = Integer.parseInt(bean.getOnline_count());
            }
            audience_num.setText(getString(R.string.now_listener_member, member_num));
            // The relogin path already has seats, timer and history in place, so the remaining
            // setup is skipped once and the flag is cleared.
            if (reLogin) {
                reLogin = false;
                return;
            }
            if (bean.isSeatIsOpen()) {
                seatIsOpen = true;
                rv_seat_grid.setVisibility(View.VISIBLE);
                btn_mic.setImageResource(R.mipmap.live_close_mai);
            }
            // Caches the room cover under a per-channel key.
            PreferenceHelper.putString("live" + mChannelId, bean.getImage());
            if (!TextUtils.isEmpty(bean.getBackground_image())) {
                GlideUtils.loadImg(room_bg, bean.getBackground_image());
                findViewById(R.id.live_bg_shadow).setVisibility(View.VISIBLE);
            }
            // The input ban is stored per channel, so a ban seen earlier still disables the field
            // after re-entry.
            if (PreferenceHelper.getBoolean("disableInput" + mChannelId, false)) {
                et_input.setHint(getString(R.string.user_disable_input));
                et_input.setEnabled(false);
            }
            if (!bean.getRoomIsFinish() && !bean.getNoPermissionListener()) {
                if (bean.getUser() != null) {
                    String reward = bean.getUser().getReward();
                    Member member = new Member(String.valueOf(userId), UserInfo.getInstance().getUsername(), UserInfo.getInstance().getUser_avatar(), reward);
                    // Publishes the local user's id, name, avatar and reward as the RTM attribute
                    // userInfo, which other members can read.
                    mManager.getRtmManager().setLocalUserAttributes("userInfo", member.toJsonString());
                    if (!isAnchor) {
                        bean.getUser().getFollow_remain_days();
                        isInFansGroup = bean.getUser().isInFansGroup();
                        // The flag is stored under today's date and defaults to true, so the check
                        // passes on the first visit of each day.
                        if (PreferenceHelper.getBoolean(TimeUtil.getDatetoDay(), true) && bean.getUser().getFollow_is_no_expired()) {
                            bean.getUser().getFollow_alert_days();
                        }
                    }
                }
                if (isAnchor) {
                    //开播计时
                    timer = new Timer();
                    timer.schedule(new MyTask(), 0L, 1000L);
                    // The start is stored in elapsedRealtime seconds so that re-entry resumes the
                    // count. With a stored start of 5000 and a current 5090, second becomes 90; on
                    // first entry the current value is stored and second stays 0. abs keeps the
                    // result non-negative even if the stored value is larger.
                    long startTime = PreferenceHelper.getLong("LiveDuration" + mChannelId, 0L);
                    if (startTime == 0L) {
                        PreferenceHelper.putLong("LiveDuration" + mChannelId, SystemClock.elapsedRealtime() / 1000L);
                    } else {
                        second = (int) Math.abs(SystemClock.elapsedRealtime() / 1000L - startTime);
                    }
                    // The anchor is offered the share dialog as soon as the room is live.
                    share();
                }
                // Loads recent messages, the anchor's follow state into the follow button, and the
                // gift list for this channel.
                RoomHttpManager.instance(this).getLastMessage(mChannelId);
                RoomHttpManager.instance(this).getPersonalInfo(fans_follow, Integer.parseInt(bean.getUser_id()));
                RoomHttpManager.instance(this).getGiftList(mChannelId, null);
            } else {
                // Confirming the dialog finishes the activity without running destroy here;
                // onPause then tears down because the activity is finishing.
                AlertUtil.showLiveFinishDialog(this, getString(bean.getRoomIsFinish() ? R.string.live_is_finish : R.string.live_no_permission), (dialog, which) -> finish());
            }
        }
    }

    /**
     * Runs on the Timer's own thread and only posts a message, so it never touches views.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(COUNT_DOWN);
        }
    }

    /**
     * One callback handles every room message. An exception in any case is printed and swallowed,
     * and every message is reported handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    //连接状态
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED:
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                        // The new prefix appears on the next COUNT_DOWN tick, which rebuilds the
                        // timer text; the status image and enabled state change at once.
                        connect_text = "连接断开";
                        connect_status_image = R.mipmap.live_connect_status1;
                        enabled = false;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        return true;
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING:
                        connect_text = "正在连接...";
                        connect_status_image = R.mipmap.live_connect_status2;
                        enabled = true;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        return true;
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED:
                        connect_text = "直播中 ";
                        enabled = true;
                        connect_status_image = R.mipmap.live_connect_status3;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        return true;
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                        connect_text = "正在连接...";
                        enabled = false;
                        connect_status_image = R.mipmap.live_connect_status1;
                        live_connect_status.setImageResource(connect_status_image);
                        live_status.setEnabled(enabled);
                        return true;
                    case COUNT_DOWN:
                        // Example: at 60 the room gets a ping and the one-minute hint; a ping also
                        // goes out at 300, 600, 900 and so on; at 180 the no-gift hint is added
                        // only while the stored reward is the string 0.
                        second++;
                        live_status.setText(connect_text + TimeUtil.getHourMinuteSecondTime(second));
                        if (second == 60 || (second % 300 == 0)) {//五分钟发一次通知
                            mManager.sendMessage("", ChatRoomManager.ACTION_LIVE_PING);
                        }
                        if (second == 60) {//开播一分钟
                            mManager.addHintMessage(R.string.live_one_minute);

                        }
                        if (second == 180 && bean.getReward().equals("0")) {//没有礼物
                            mManager.addHintMessage(R.string.live_three_minute_no_gift);
                        }
                        return true;
                    // Refreshes the gift panel's balance only while the panel is showing.
                    case UPDATE_RECHARGE_MONEY:
                        if (liveGiftView != null && liveGiftView.getLiveGiftViewISVisibility()) {
                            liveGiftView.setMonreyDataShow(false);
                        }
                        return true;
                    case SCROLL_TO_BOTTOM:
                        if (rv_message_list != null) {
                            if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
                                rv_message_list.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                            }
                        }
                        return true;
                    // A member change may affect both a seat and the audience strip, so both
                    // adapters are asked to refresh that user.
                    case ON_MEMBER_UPDATE://观众listener
                        String userId = (String) msg.obj;
                        mSeatAdapter.notifySeatItemChanged(userId, false);
                        mMemberAdapter.notifyItemMemberChanged(userId, false);
                        return true;
                    case ON_USER_COUNT_UPDATE:
                        // Milestone hints, each shown at most once per install: the welcome at
                        // exactly 2 listeners and the share prompt at exactly 3, guarded by flags
                        // set right after.
                        if (member_num == 2) {
                            if (!PreferenceHelper.getBoolean("welcome_first_friend", false)) {
                                mManager.addHintMessage(R.string.welcome_first_friend);
                            }
                            PreferenceHelper.putBoolean("welcome_first_friend", true);
                        } else if (member_num == 3) {
                            if (!PreferenceHelper.getBoolean("start_friend_share", false)) {
                                mManager.addHintMessage(R.string.start_friend_share);
                            }
                            PreferenceHelper.putBoolean("start_friend_share", true);
                        }
                        audience_num.setText(getString(R.string.now_listener_member, member_num));
                        return true;
                    case ON_SEAT_UPDATED://楼上(第一列)listener
                        int seatPosition = (int) msg.obj;
                        mSeatAdapter.notifyItemChanged(seatPosition);
                        return true;
                    case ON_SEAT_VOLUME_UPDATED:
                        // The anchor's voice drives the ripple animation; any other speaker
                        // refreshes their seat in speaking mode.
                        String speakerId = (String) msg.obj;
                        if (mManager.getChannelData().isAnchor(speakerId)) {
                            view_anim.startAnimation();
                        } else {
                            mSeatAdapter.notifySeatItemChanged(speakerId, true);
                        }
                        return true;
                    case ON_USER_STATUS_CHANGED:
                        Bundle bundle = msg.getData();
                        String statusUserId = bundle.getString("userId");
                        Boolean muted = bundle.getBoolean("muted");
                        // Both adapters refresh the user, then any status listener registered in
                        // ListenerManager is told of the new mute state.
                        mSeatAdapter.notifySeatItemChanged(statusUserId, false);
                        mMemberAdapter.notifyItemMemberChanged(statusUserId, false);
                        if (ListenerManager.getInstance().getUserStatusChange() != null) {
                            ListenerManager.getInstance().getUserStatusChange().onUserStatusChanged(statusUserId, muted);
                        }
                        return true;
                    case ON_MIC_INVITED:
                        // Only one invite dialog stays open; a new invite dismisses the previous
                        // one.
                        if (invitedDialog != null) {
                            invitedDialog.dismiss();
                            invitedDialog = null;
                        }
                        invitedDialog = new LiveRealNameDialog(LiveRoomActivity.this, getString(R.string.invite_open_mic), getString(R.string.agree_invite),
                                getString(R.string.refuse_invite), (dialog, which) -> {
                            // Accepting requires login and the audio permission. With permission,
                            // the user is seated at the first empty seat and the acceptance is
                            // announced. Without it, a request goes out and the result handler
                            // seats the user at seat_position instead, the last seat picked in the
                            // popup.
                            if (AppUtils.isLoginDialog(LiveRoomActivity.this))
                                if (checkPermission(true, PERMISSION_REQ_ID_TWO)) {
                                    mManager.toBroadcaster(String.valueOf(LiveRoomActivity.this.userId), mManager.getChannelData()
                                            .firstIndexOfEmptySeat());
                                    mManager.sendMessage(getString(R.string.invite_open_mic_success, UserInfo.getInstance().getUsername()), ChatRoomManager.ACTION_INVITE_ACCEPT);
                                }
                        }, null);
                        return true;
                    case ON_LIVE_FINISH:
                        // Anchor ending their own show: all seated users are sent back to the
                        // audience, the room is left without finishing the activity, and the
                        // summary window covers the container. For the audience, a summary window
                        // with the user's reward (0 when unknown) is shown, then the room is left
                        // the same way.
                        boolean anchor_self = (boolean) msg.obj;
                        if (anchor_self) {
                            mManager.toAudienceOfAll();
                            destroy(false, true);
                            liveFinishWidow = new LiveFinishWidow(LiveRoomActivity.this, mManager.getChannelData().getAnchorId(), mChannelId);
                            liveFinishWidow.showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
                        } else {
                            String money = "0";
                            if (bean != null && bean.getUser() != null) {
                                money = bean.getUser().getReward();
                            }
                            new LiveFinishAudienceWidow(LiveRoomActivity.this, mManager.getChannelData().getAnchorId(), mManager.getChannelData().getmAnchorName(), mManager.getChannelData().getmAnchorAvatar(), money)
                                    .showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
                            destroy(false, true);
                        }
                        return true;
                    case AUDIO_MIXING_STATE_CHANGED:
                        int state = (int) msg.obj;
                        return true;
                    case NOTICE_CHANGE://公告
                        // ACTION_NOTICE also stores the text in bean so the editor opens with it;
                        // both notice cases slide the banner in and post CLOSE_NOTICE_VIEW 60 000
                        // ms later to slide it out. The two message codes add the text as a chat
                        // line instead.
                        int noticeCode = msg.arg1;
                        String notice = (String) msg.obj;
                        switch (noticeCode) {
                            case ChatRoomManager.ACTION_NOTICE:
                                if (bean != null)
                                    bean.setNotice(notice);
                                text_notice.requestFocus();
                                text_notice.setText(notice);
                                AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, true);
                                handler.sendEmptyMessageDelayed(CLOSE_NOTICE_VIEW, 60 * 1000);
                                return true;
                            case ChatRoomManager.ACTION_NOTICE_SHOW:
                                text_notice.requestFocus();
                                text_notice.setText(notice);
                                AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, true);
                                handler.sendEmptyMessageDelayed(CLOSE_NOTICE_VIEW, 60 * 1000);
                                return true;
                            case ChatRoomManager.ACTION_NOTICE_MESSAGE:
                            case ChatRoomManager.ACTION_NOTICE_MESSAGE2:
                                mManager.addMessage(new com.norsalin.yuyin.live.model.Message(noticeCode, notice, 0));
                                return true;
                        }
                        return true;
                    case BACKGROUND_IMAGE_CHANGE://背景图
                        // A non-empty image replaces the background and shows the shadow overlay;
                        // an empty one clears both. Nothing changes until bean is loaded.
                        String image = (String) msg.obj;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(image)) {
                                bean.setBackground_image(image);
                                GlideUtils.loadImg(room_bg, image);
                                findViewById(R.id.live_bg_shadow).setVisibility(View.VISIBLE);
                            } else {
                                bean.setBackground_image(null);
                                room_bg.setImageResource(0);
                                findViewById(R.id.live_bg_shadow).setVisibility(View.GONE);
                            }
                        }
                        return true;
                    case CLOSE_NOTICE_VIEW:
                        AnimationUtil.textViewScrollLeft(linear_notice, false, 2500, false);
                        return true;
                    case KICK_ROOM:
                        AlertUtil.showLiveFinishDialog(LiveRoomActivity.this, getString(R.string.user_kick_room), (dialog, which) -> destroyAndFinish());
                        return true;
                    case ON_SEATS_OPEN_CHANGE://开关麦位
                        boolean open = (boolean) msg.obj;
                        // Reacts only to a real change of the seat-open state, which starts as the
                        // room detail gives it.
                        if (open != seatIsOpen) {
                            seatIsOpen = open;
                            bean.setSeatIsOpen(open);
                            rv_seat_grid.setVisibility(open ? View.VISIBLE : View.GONE);
                            btn_mic.setImageResource(open ? R.mipmap.live_close_mai : R.mipmap.live_lian_mai);
                            // Keeps the newest message in view after the seat grid appears or
                            // disappears.
                            rv_message_list.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                        }
                        return true;
                    case ON_DISABLE_INPUT:
                        Bundle inputData = msg.getData();
                        String hint = inputData.getString("msg");
                        boolean disabled = inputData.getBoolean("isOpen");
                        // The ban is recorded in ChannelData for every user, but only non-anchor
                        // users get the field disabled; an empty message falls back to the default
                        // ban or placeholder text.
                        mManager.getChannelData().setDisenableInput(disabled);
                        if (TextUtils.isEmpty(hint)) {
                            hint = disabled ? getString(R.string.open_all_disable_input) : getString(R.string.placeholder);
                        }
                        if (!mManager.getChannelData().isAnchorMyself()) {
                            et_input.setEnabled(!disabled);
                            et_input.setHint(hint);
                        }
                        return true;
                    case UPDATE_MESSAGE:
                        try {
                            // The new message sits at localPosition. The unread badge shows only
                            // when both checks pass: the last visible row is past index 0 and at
                            // least the attached row count minus one, and the message is more than
                            // 2 rows beyond it. Otherwise the list is notified, scrolled and
                            // lastPosition updated. Example: lastPosition 20, last visible 12, 8
                            // rows attached, new index 22, so the badge reads 2 and the adapter is
                            // not notified.
                            int localPosition = (int) msg.obj;
                            if (localPosition >= 0) {
                                int visibleItemCount = linearLayoutManager.getChildCount();
                                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                                int addPosition = localPosition - lastPosition;
                                if (lastVisiblePosition > 0 && lastVisiblePosition >= visibleItemCount - 1) {
                                    if ((localPosition - lastVisiblePosition) > 2) {
                                        unReadMessage.setTag(localPosition);
                                        unReadMessage.setText(String.format(getString(R.string.unreader_msg), addPosition));
                                        unReadMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        unReadMessage.setVisibility(View.GONE);
                                        // More than one message since lastPosition means several
                                        // were added unseen, so the whole list is refreshed; a
                                        // single new one uses an insert notification.
                                        if (addPosition > 1) {
                                            mMessageAdapter.notifyDataSetChanged();
                                        } else {
                                            mMessageAdapter.notifyItemInserted(localPosition);
                                        }
                                        rv_message_list.scrollToPosition(localPosition);
                                        lastPosition = localPosition;
                                    }
                                } else {
                                    unReadMessage.setVisibility(View.GONE);
                                    if (addPosition > 1) {
                                        mMessageAdapter.notifyDataSetChanged();
                                    } else {
                                        mMessageAdapter.notifyItemInserted(localPosition);
                                    }
                                    rv_message_list.scrollToPosition(localPosition);
                                    lastPosition = localPosition;
                                }
                            } else {
                                // A negative index appends the room's safety hint, then refreshes
                                // the whole list and jumps to its end.
                                if (bean != null)
                                    mMessageAdapter.addSafeHint(bean.getSafe());
                                lastPosition = mMessageAdapter.getItemCount() - 1;
                                mMessageAdapter.notifyDataSetChanged();
                                rv_message_list.scrollToPosition(lastPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;

                    case UPDATE_JOIN_MESSAGE:
                        // Fans get fans-specific wording and the sliding banner; others get the
                        // flipper line. A delayed GONE_JOIN_MESSAGE carrying which banner was used
                        // hides it 3 seconds later.
                        boolean inFansGroup = false;
                        Bundle joinData = msg.getData();
                        int follow_level = joinData.getInt("follow_level");
                        String content = joinData.getString("content");
                        inFansGroup = joinData.getBoolean("inFansGroup");
                        if (inFansGroup) {
                            content = content.replace(getString(R.string.into_living_room), getString(R.string.fans_into_living_room));
                        }
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                        //分隔符前的部分显示为白色
                        if (content.contains("\t") || content.contains("  ")) {
                            // The name ends at the first tab if there is one, else at the first
                            // double space. For example, Alice followed by a tab colours the five
                            // characters of Alice white.
                            int end = content.indexOf(content.indexOf("\t") == -1 ? "  " : "\t");
                            String name = content.substring(0, end);
                            spannableStringBuilder = Util.setTextColor(LiveRoomActivity.this, content, R.color.white, name);
                        }
                        if (inFansGroup) {
                            fans_enter_anim.setText(spannableStringBuilder);
                            // The banner background steps every ten fan levels: level 23 picks
                            // index 2, and a level past the array keeps the current background.
                            if (follow_level / 10 < ChannelData.fans_enter_bg.length)
                                fans_enter_anim.setBackgroundResource(ChannelData.fans_enter_bg[follow_level / 10]);

                            AnimationUtil.textViewScrollLeft(fans_enter_anim, true, 1800, true);
                        } else {
                            viewFlipper.setText(spannableStringBuilder);
                            AnimationUtil.textViewScrollUp(viewFlipper, true);
                        }
                        Message hideMessage = new Message();
                        hideMessage.what = GONE_JOIN_MESSAGE;
                        hideMessage.obj = inFansGroup;
                        handler.sendMessageDelayed(hideMessage, 3 * 1000);
                        return true;
                    case GONE_JOIN_MESSAGE:
                        // The flag set when the banner was shown picks which of the two banners to
                        // hide.
                        boolean fansBanner = (boolean) msg.obj;
                        if (!fansBanner) {
                            AnimationUtil.textViewScrollUp(viewFlipper, false);

                        } else {
                            AnimationUtil.textViewScrollLeft(fans_enter_anim, true, 1800, false);

                        }
                        return true;
                    case SHOW_GIFT_MESSAGE:
                        Bundle giftData = msg.getData();
                        String giftContent = giftData.getString("content");
                        String senderId = giftData.getString("userId");
                        String toUserIds = giftData.getString("toUserId");
                        String giftId = giftData.getString("giftId");
                        int reward = giftData.getInt("reward");
                        int num = giftData.getInt("num");
                        //first_gift_sender
                        if (bean.getReward().equals("0") && !PreferenceHelper.getBoolean("get_first_gift", false)) {
                            Member member = mManager.getChannelData().getMember(senderId);
                            String gift_name = mManager.getChannelData().getGiftData(giftId).getTitle();
                            if (member != null && !TextUtils.isEmpty(gift_name))
                                mManager.addHintMessage(getString(R.string.get_first_gift, member.getUser_nickname(), gift_name));
                            PreferenceHelper.putBoolean("get_first_gift", true);
                        }
                        // The reward in the message replaces the shown total and bean's copy; it
                        // is not added to them.
                        room_gift_num.setText("" + reward);
                        bean.setReward(reward + "");
                        mManager.showNumberGift(giftContent, senderId, toUserIds, giftId, num);
                        showSVGAGift(giftContent, senderId, giftId, num);
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Jumps to the newest message each time the screen returns to the foreground.
        handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any finish path, such as back after teardown or a finish dialog, gets full teardown
        // here; destroy returns early if it already ran.
        if (isFinishing()) {
            destroyAndFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // Until teardown, back asks for exit confirmation instead of closing the screen.
        if (isDestroyed)
            super.onBackPressed();
        else
            finishLive();
    }

    private LiveGiftView liveGiftView;
    private LiveFinishWidow liveFinishWidow;

    //权限获取的回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQ_ID:
                // Only the first result is checked, which for the anchor request is the audio
                // permission. On a grant, the start steps from initService run; on a refusal, an
                // alert finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LiveRoomService.setChatRoomEventListener(chatRoomEventListener);
                    ActivityUtils.toLiveRoomService(this, isAnchor, mChannelId);
                    isBound = bindService(new Intent(this, LiveRoomService.class), connection, BIND_AUTO_CREATE);
                } else {
                    AlertUtil.showAlertDialog(this, "No permission", "finish", (dialog, which) -> finish());
                }
                break;
            case PERMISSION_REQ_ID_TWO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Seats the current user at the position remembered by showSeatPop.
                    mManager.toBroadcaster(String.valueOf(userId), seat_position);
                } else {
                    AlertUtil.showAlertDialog(this, "No permission", "finish", (dialog, which) -> finish());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For the background picker, a GIF keeps its original
        // path in place of the compressed one, and each non-empty path is handed in order to the
        // notice editor, if one is open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOCAL_MUSIC_CODE:
                    String mLength = "" + mManager.getChannelData().getMusicList().size();
                    break;
                case PictureConfig.CHOOSE_REQUEST://获取相册的回复数据 背景
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        //Gif图不使用压缩路径
                        if (selectList.size() != 0 && selectList.get(i).getCompressPath() != null) {
                            if (PictureMimeType.isGif(selectList.get(i).getCompressPath())) {
                                selectList.get(i).setCompressed(false);
                                selectList.get(i).setCompressPath(selectList.get(i).getPath());
                            }
                        }
                        String path = selectList.get(i).getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (noticeEditDialog != null)
                                noticeEditDialog.setRoomBgShow(path);
                        }
                    }
            }
        }
    }

    public void showEditNoticeDialog() {
        // Allows at most one notice editor; onDismiss clears the field so the next call builds a
        // new one. Nothing opens before the room detail loads.
        if (noticeEditDialog == null && bean != null) {
            noticeEditDialog = new NoticeEditDialog(this, bean.getNotice(), bean.getBackground_image());
            noticeEditDialog.setOnDismissListener(this);
        }
    }

    /**
     * 分享
     */
    public void share() {
        // Builds the share card from the room detail's share fields and cover image; before the
        // detail loads it does nothing.
        if (bean != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setDesc(bean.getShare_description());
            shareBean.setShare_title(bean.getShare_title());
            shareBean.setUrl(bean.getShare_url());
            shareBean.setImg(bean.getImage());
            new ShareDialog(this, shareBean, 3, isAnchor);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Registered only on the notice editor, so any dismissal here frees that slot.
        noticeEditDialog = null;
    }

    @Override
    public void onItemClick(View view, int position, String id) {
        // The fans-group button opens the fans dialog; any other tap parses the row's id as a user
        // id and shows that user's profile.
        if (view.getId() == R.id.add_fans_group)
            showFansGroupDialog();
        else
            new AnchorInfoDialog(this, Integer.parseInt(id), mChannelId);
    }

    @Subscribe
    public void onEvent(LoginStateEnum loginState) {
        // After a real login, the user leaves RTM and RTC as the old identity and rejoins as the
        // new one. reLogin is set before joinChannel so the detail it produces runs only the
        // header part of onRoomDetailShow.
        if (loginState == LoginStateEnum.SUCCESS) {
            userId = UserInfo.getInstance().getUser_id();
            mManager.leaveChannelofRtmAndRtc();
            reLogin = true;
            mManager.joinChannel(false, reLogin, mChannelId, userId, UserInfo.getInstance().getUsername(), UserInfo.getInstance().getUser_avatar(), null);
        }
    }

    /**
     * The fans dialog, if still open, is refreshed after 1.5 seconds, and the gift panel's balance
     * 300 ms after that.
     */
    @Subscribe
    public void onEvent(RefreshLikeEnum refreshLike) {
        if (refreshLike == RefreshLikeEnum.REFRESH) {
            if (joinFansGroupDialog != null)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the dialog may have been closed during the 1.5 s
                        // wait.
                        if (joinFansGroupDialog != null)
                            joinFansGroupDialog.refreshData();
                    }
                }, 1500);
            handler.sendEmptyMessageDelayed(UPDATE_RECHARGE_MONEY, 1500 + 300);
        }
    }

    public void finishLive() {
        // Clears the mini-live flag as soon as exit is offered, even if the user then cancels.
        PreferenceHelper.setMiniLive(false);
        AlertUtil.showExitDialog(this, isAnchor, (dialog, which) -> {
            // Confirming sends a finish message for the anchor or a leave message for the
            // audience. Only the audience is torn down here; the anchor's teardown goes through
            // the ON_LIVE_FINISH path, and cancelling does nothing.
            mManager.sendMessage(null, isAnchor ? ChatRoomManager.ACTION_LIVE_FINISH : ChatRoomManager.ACTION_LEAVE);
            if (!isAnchor)
                destroyAndFinish();
        }, (dialog, which) -> {
        });
    }

    private void destroyAndFinish() {
        // Full teardown: leave the channel, stop the service and finish the screen.
        destroy(true, true);
    }

    /**
     * The isDestroyed guard makes repeated calls from onPause, the exit dialog or the finish flow
     * do nothing. The order is: unbind (if bound), stop events, cancel the timer and drop pending
     * handler messages, including delayed notice and join-banner hides. The channel is left and the
     * service stopped only when isLeaveChannel is set, and finish runs only when isFinish is set.
     */
    private void destroy(boolean isFinish, boolean isLeaveChannel) {
        try {

            if (isDestroyed) {
                return;
            }
            if (isBound)
                unbindService(connection);
            EventBus.getDefault().unregister(this);

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Open panels are closed too: the input dialog is dismissed and dropped, and the gift
            // panel is hidden.
            if (inputDialog != null) {
                inputDialog.dismiss();
                inputDialog = null;
            }
            if (liveGiftView != null) {
                liveGiftView.setLiveGiftViewVisibility(View.GONE);
            }
            handler.removeCallbacksAndMessages(null);
            if (isLeaveChannel) {
                if (mManager != null)
                    mManager.leaveChannel();
                stopService(new Intent(this, LiveRoomService.class));
            }
            // Released only while held, so a second release is never attempted.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            // Set before finish so that the onPause run triggered by finishing finds it set and
            // returns early.
            isDestroyed = true;
            if (isFinish) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves each touch to the drawer's own handling.
        return false;
    }


}
