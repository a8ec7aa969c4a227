package com.norsalin.yuyin.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.enumeration.NotificationEum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.manager.ChatHttpManager;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.live.model.MessageListBean;
import com.norsalin.yuyin.live.util.MessageUtil;
import com.norsalin.yuyin.live.util.SoftKeyBoardListener;
import com.norsalin.yuyin.ui.adapter.MessageAdapter;
import com.norsalin.yuyin.ui.dialog.BottomBlockDialog;
import com.norsalin.yuyin.ui.fragment.EmotiomFragment;
import com.norsalin.yuyin.ui.model.ChatData;
import com.norsalin.yuyin.ui.model.ChatMsg;
import com.norsalin.yuyin.ui.model.MatchInfo;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideEngine;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.GlobalOnItemClickManagerUtils;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.AudioRecordButton;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen with one peer. It shows cached and server history, sends text, voice and image
 * messages, and pages older messages in on pull-to-refresh.
 */
public class MessageActivity extends BaseActivity implements TextView.OnEditorActionListener,
        TextWatcher, AudioRecordButton.AudioFinishRecorderListener
        , SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values passed in the "chat_from" extra and forwarded unchanged to startChat.
     */
    public static final int CHAT_FROM_MATCH = 0;//匹配页
    public static final int CHAT_FROM_LIKE = 1;//心仪页
    public static final int CHAT_FROM_DEFALUT = -1;//默认
    private final String TAG = MessageActivity.class.getSimpleName();
    /**
     * Only one image per gallery pick; onActivityResult reads just the first result.
     */
    private final int MAX_COUNTS = 1;
    /**
     * Permission request code. 101 and 102 below are handler "what" codes, not request codes.
     */
    private final int RECORD_AUDIO_REQUEST_CODE = 100;
    private final int SEND_FIME_MESSAGE = 101;
    private final int SEND_TEXT_MESSAGE = 102;

    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.text_voice_hint)
    TextView text_voice_hint;
    @BindView(R.id.recordButton)
    AudioRecordButton recordButton;
    @BindView(R.id.leftIco)
    ImageView leftIco;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.message_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.message_edittiext)
    EditText mMsgEditText;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.recordAnim)
    LottieAnimationView recordAnim;
    @BindView(R.id.avatar)
    RoundedImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.disance)
    TextView disance;
    @BindView(R.id.relative_bottom_view)
    RelativeLayout relative_bottom_view;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.linear_record_View)
    RelativeLayout linear_record_View;

    private boolean isKeyBoardShow;
    private MessageAdapter mMessageAdapter;
    private InputMethodManager inputmanager;
    private MatchInfo matchInfo;
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<ChatMsg> mChatMsgList = new ArrayList<>();
    private boolean mIsPeerToPeerMode = true;// Whether it is peer to peer mode
    private String mUserId = "";
    private RtmManager rtmManager;
    private int lastChatMsgTime;//最早一条消息的时间，用于加载历史消息
    private RtmClientListener mClientListener;
    private String chatId = "0";
    private int chat_from = -1;// 0 匹配列表  1 心仪列表
    private boolean is_show_info; //是否显示对方信息
    private ChatData.Data bean;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager supportFragmentManager;

    /**
     * Sends run through the handler so that list changes and adapter updates happen on the
     * handler's thread, including after an upload callback.
     */
    @Override
    protected void handleMessage(Message message) throws Exception {
        super.handleMessage(message);
        switch (message.what) {
            // The text is read when the message is handled, not when it was posted, so an emptied
            // field sends nothing.
            case SEND_TEXT_MESSAGE: {
                String accountString = mMsgEditText.getText().toString();
                if (!TextUtils.isEmpty(accountString)) {
                    ChatMsg messageBean = new ChatMsg(mUserId, accountString);
                    mChatMsgList.add(messageBean);
                    // Passes 0 so the unlock counter does not move here; a sent message is counted
                    // only when sendPeerMessage succeeds.
                    notifyAdapter(0);
                    if (mIsPeerToPeerMode) {
                        sendPeerMessage(messageBean, 1);
                    }
                    // The field is cleared only after a non-empty send, so a failed network send
                    // still clears it.
                    mMsgEditText.setText("");
                }
                break;
            }
            // The message arrives already uploaded, with its remote URL set as content by
            // sendFile.
            case SEND_FIME_MESSAGE: {
                ChatMsg messageBean = (ChatMsg) message.obj;
                mChatMsgList.add(messageBean);
                selectList.clear();
                notifyAdapter(0);
                if (mIsPeerToPeerMode) {
                    sendPeerMessage(messageBean, messageBean.getContent_type());
                }
                break;
            }
        }
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {

        initChat();//初始化聊天数据
        swipeRefresh.setOnRefreshListener(this);
        inputmanager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        //给输入框添加表情
        GlobalOnItemClickManagerUtils.getInstance(this)
                .attachToEditText(mMsgEditText);
        EmotiomFragment messageFragment_bottom = new EmotiomFragment();
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
        // The emoji panel fragment fills the R.id.fragment container, which the emoji button shows
        // and the record button hides.
        fragmentTransaction.add(R.id.fragment, messageFragment_bottom).commit();
        getData();//数据请求
    }

    @Override
    public void initListener() {

        leftIco.setOnClickListener(this);
        avatar.setOnClickListener(this);
        menu.setOnClickListener(this);

        mMsgEditText.setOnEditorActionListener(this);
        mMsgEditText.addTextChangedListener(this);
        mRecyclerView.setOnTouchListener((v, event) -> {
            hideSoftInput(true, mMsgEditText);
            return false;
        });
        SoftKeyBoardListener.setListener(MessageActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isKeyBoardShow = true;
                relative_bottom_view.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBoardShow = false;
            }
        });
        recordButton.setOnLongClickListener(v -> {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.RECORD_AUDIO};
            //申请存储和录音权限
            requestPermissions(permissions, RECORD_AUDIO_REQUEST_CODE);
            return false;
        });
    }


    private void initChat() {

        // Cached offline messages for this peer are shown first and then removed from the manager,
        // so each is listed only once; getData replaces them when the server answers.
        rtmManager = RtmManager.instance(this);
        recordButton.setAudioFinishRecorderListener(this, text_voice_hint, recordAnim);
        Intent intent = getIntent();
        mIsPeerToPeerMode = intent.getBooleanExtra("chatMode", true);
        mUserId = intent.getStringExtra("userId");
        chat_from = intent.getIntExtra("chat_from", -1);
        intent.getStringExtra("targetName");

        if (mIsPeerToPeerMode) {
            MessageListBean bean = new MessageListBean(mUserId, rtmManager);
            mChatMsgList.addAll(bean.getMessageBeanList());
            rtmManager.removeAllOfflineMessages(mUserId);

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMessageAdapter = new MessageAdapter(this, mChatMsgList, msgBean -> {

            // Type 4 is the image type: tapping it opens a full-screen preview.
            if (msgBean.getContent_type() == 4) {
                if (TextUtils.isEmpty(msgBean.getContent())) {
                    return;//未上传成功
                }
                // Prefers the local cached file and falls back to the remote content URL.
                String photoPath = TextUtils.isEmpty(msgBean.getCacheFile()) ? msgBean.getContent() : msgBean.getCacheFile();
                LocalMedia localMedia = new LocalMedia();
                // On Android Q and later the picker library reads the Q-specific path field.
                if (SdkVersionUtils.isQ()) {
                    localMedia.setAndroidQToPath(photoPath);
                } else {
                    localMedia.setPath(photoPath);
                }
                List<LocalMedia> clickData = new ArrayList<>();
                clickData.add(localMedia);
                PictureSelector.create(this).themeStyle(R.style.picture_default_style).imageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(0, clickData);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.message_list);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMessageAdapter);

        mMsgEditText = (EditText) findViewById(R.id.message_edittiext);

    }

    public void getData() {

        this.showLoadingDialog();
        ChatHttpManager.instance(this).startChat(mUserId, chat_from, new CallBack() {
            @Override
            public void success(String Method, Object responseData) {
                dismissDialog();
                swipeRefresh.setRefreshing(false);
                ChatData chatData = (ChatData) responseData;
                bean = chatData.getData();
                if (bean != null) {
                    matchInfo = bean.getUser_info();
                    // The peer's profile is shown once the chat count reaches the unlock count,
                    // e.g. 5 messages with unlock_count 5 shows it and 4 does not.
                    is_show_info = bean.getChat_count() >= bean.getUnlock_count();
                    //头像
                    GlideUtils.loadImg(avatar, matchInfo.getUser_avatar(), !is_show_info);
                    //姓名
                    name.setText(matchInfo.getUsername());
                    //年龄
                    age.setText(matchInfo.getAge() + " · " + matchInfo.getAstro());
                    //距离
                    disance.setText(Util.getFloatK((int) matchInfo.getDistance()) + "m " + " / ");
                    //性别
                    int gender = matchInfo.getGender();
                    // Gender 0 shows no icon; 1 shows the boy icon and any other value the girl
                    // icon.
                    if (gender != 0) {
                        Drawable drawableTop = ContextCompat.getDrawable(MessageActivity.this, gender == 1 ? R.mipmap.gray_boy_icon : R.mipmap.gray_girl_icon);
                        // setCompoundDrawables draws nothing unless bounds are set, so intrinsic
                        // bounds are applied first.
                        drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                        age.setCompoundDrawables(drawableTop, null, null, null);
                    }
                    // Kept as a string but parsed back with Integer.parseInt when reporting to the
                    // unread listener.
                    chatId = bean.getChat_id() + "";
                    mMessageAdapter.setIs_show_info(is_show_info);
                    mMessageAdapter.setPeerInfo(bean.getUser_info());
                    // The server list replaces the local list completely, including the cached
                    // messages added in initChat.
                    mChatMsgList.clear();
                    mChatMsgList.addAll(bean.getList());
                    mMessageAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(mChatMsgList.size() - 1);
                    if (mChatMsgList.size() > 0) {
                        // The first item is taken as the oldest, so its send time is the cursor
                        // for the next older page.
                        lastChatMsgTime = mChatMsgList.get(0).getSend_time();
                    }
                }
            }

            @Override
            public void fail(String Method, Object responseData) {

                dismissDialog();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    // 获取聊天记录，按 last_min_time 向前分页加载

    public void getChatHistory() {

        try {
            Map<String, String> map = new HashMap<>();
            map.put("chat_id", chatId + "");
            map.put("last_min_time", String.valueOf(lastChatMsgTime));
            map.put("pageSize", "20");
            new OKhttpRequest(this).get(ChatData.Data.class, "chatHistory",
                    "peibanchat_messageList", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String url, Object data) {
        super.handleActionSuccess(url, data);

        swipeRefresh.setRefreshing(false);
        ChatData.Data chatData = (ChatData.Data) data;
        if (chatData != null) {
            List<ChatMsg> msgList = chatData.getList();
            if (msgList != null && msgList.size() > 0) {
                // The older page is prepended. Scrolling to its last item keeps the view near
                // where the user was, e.g. 20 new rows means scrolling to position 19.
                mChatMsgList.addAll(0, msgList);
                mMessageAdapter.notifyItemRangeInserted(0, msgList.size());
                mRecyclerView.scrollToPosition(msgList.size() - 1);
                // The cursor moves to the oldest message of the new page. An empty page leaves it
                // unchanged and only stops the spinner.
                lastChatMsgTime = msgList.get(0).getSend_time();
            }
        }
    }

    @Override
    public void handleActionError(String url, Object data) {
        super.handleActionError(url, data);
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The action check comes first, so the event is not read for the send action.
        if (actionId == EditorInfo.IME_ACTION_SEND || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!TextUtils.isEmpty(v.getText().toString()))//发送消息
                mHandler.sendEmptyMessage(SEND_TEXT_MESSAGE);

        }
        // Always consumes the action, so the editor never handles Enter itself.
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar://个人中心

                // The peer's homepage opens only after the profile is unlocked and the peer data
                // has loaded.
                if (is_show_info) {
                    if (matchInfo != null)//个人中心
                        ActivityUtils.toPersonalHomepageActivity(this, matchInfo.getUser_id());
                }
                break;
            case R.id.send:
                mHandler.sendEmptyMessage(SEND_TEXT_MESSAGE);
                break;
            case R.id.leftIco:
                resultData();
                break;
            case R.id.emoji://显示表情框
                relative_bottom_view.setVisibility(View.VISIBLE);
                fragment.setVisibility(View.VISIBLE);
                linear_record_View.setVisibility(View.GONE);
                hideSoftInput(true, mMsgEditText);
                break;
            case R.id.image://显示照片框
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)//是否压缩
                        .isPreviewImage(true)
                        .compressQuality(80)
                        .maxSelectNum(MAX_COUNTS)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.camera: //开启照相
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCompress(true)//是否压缩
                        .isPreviewImage(true)
                        .compressQuality(80)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.keyboard://显示录音框
                relative_bottom_view.setVisibility(View.VISIBLE);
                linear_record_View.setVisibility(View.VISIBLE);
                fragment.setVisibility(View.GONE);
                hideSoftInput(true, mMsgEditText);
                break;
            case R.id.menu:
                // Requires login, a peer id and the loaded matchInfo; before the chat has loaded
                // the menu does nothing.
                if (AppUtils.isLoginDialog(this) && !TextUtils.isEmpty(mUserId) && matchInfo != null)
                    new BottomBlockDialog(this, mUserId, chatId, matchInfo.getSelf_add_black(), bean -> {
                        // After a successful block, the chat is removed from the unread list and
                        // the screen closes.
                        if (bean) {//拉黑成功退出
                            if (ListenerManager.getInstance().getUnReaderMessageListener() != null) {
                                ListenerManager.getInstance().getUnReaderMessageListener().removeChat(Integer.parseInt(chatId));
                            }
                            finish();
                        }
                    }).show();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send is enabled only while the field holds text.
        send.setEnabled(s.length() > 0);


    }

    public void hideSoftInput(boolean hideInput, EditText editText) {

        if (hideInput) {
            editText.clearFocus();
            inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            editText.requestFocus();
            editText.setCursorVisible(true);
            inputmanager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onRecordFinished(float audioTime, String filePath, String substring) {

        // The recorded length is truncated to an int, e.g. 3.8 becomes 3.
        sendFile(0, 0, (int) audioTime, false, filePath);
    }


    @Override
    public void onRefresh() {

        getChatHistory();

    }

    public void sendFile(int width, int height, int voiceTime, boolean image, String filePath) {

        // Builds the message before upload so that size and voice length travel with it; content
        // stays null until the URL returns.
        ChatMsg messageBean = new ChatMsg(mUserId, image, null, filePath);
        messageBean.setThumbnaiWidth(width);
        messageBean.setThumbnaiHeight(height);
        messageBean.setVoice_time(voiceTime);
        MessageUtil.uploadFile(image, filePath, new HttpActionHandle() {

            @Override
            public void handleActionSuccess(String arg, Object data) {

                try {
                    // The upload reply is JSON whose "url" field becomes the message content.
                    String content = new JSONObject(data.toString()).getString("url");
                    messageBean.setContent(content);
                    Message msg = new Message();
                    msg.obj = messageBean;
                    msg.what = SEND_FIME_MESSAGE;
                    mHandler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ResultUtil.failToast(MessageActivity.this, e);
                }
            }

            @Override
            public void handleActionError(String s, Object o) {
                ResultUtil.failToast(MessageActivity.this, o);
            }
        });
    }

    private void sendPeerMessage(final ChatMsg messageBean, final int msg_type) {

        // The sender name is stamped on every outgoing message.
        messageBean.setSend_name(UserInfo.getInstance().getUsername());
        ChatHttpManager.instance(this).sendMessageToPeer(chatId, msg_type, mUserId, messageBean, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // A sent message raises the chat count only after delivery succeeds, then the
                // unlock state is re-checked.
                if (bean != null) {
                    bean.setChat_count(bean.getChat_count() + 1);
                    mMessageAdapter.setIs_show_info(bean.getChat_count() >= bean.getUnlock_count());
                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

                Log.e("onFailure", "------onFailure------>" + errorInfo.getErrorCode());
            }
        });
    }

    class MyRtmClientListener implements RtmClientListener {

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            // RTM callbacks arrive off the main thread; views and the list are touched only inside
            // runOnUiThread.
            runOnUiThread(() -> {
                switch (state) {
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                        // An aborted connection closes the screen with result code 1.
                        setResult(1);
                        finish();
                        break;
                    case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                        break;
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            runOnUiThread(() -> {
                Log.i(TAG, String.format("onMessageReceived %s %s", rtmMessage.getText(), peerId));
                // Only messages from the current peer are shown here and counted toward unlocking;
                // others are stored for their own chats.
                if (peerId.equals(mUserId)) {
                    final ChatMsg messageBean = ChatMsg.fromJsonString(rtmMessage.getText());
                    mChatMsgList.add(messageBean);
                    notifyAdapter(1);
                    mRecyclerView.scrollToPosition(mChatMsgList.size() - 1);
                } else {
                    MessageUtil.addMessageBean(peerId, rtmMessage);

                }
            });

        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, final String peerId) {
            runOnUiThread(() -> {
                if (peerId.equals(mUserId)) {
                    ChatMsg messageBean = ChatMsg.fromJsonString(rtmImageMessage.getText());
                    mChatMsgList.add(messageBean);
                    notifyAdapter(1);
                    mRecyclerView.scrollToPosition(mChatMsgList.size() - 1);
                } else {
                    MessageUtil.addMessageBean(peerId, rtmImageMessage);
                }
            });
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onTokenExpired() {

        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RECORD_AUDIO_REQUEST_CODE:
                // Indexes follow the request order: 0 is storage and 1 is record audio. Both must
                // be granted before recording starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    recordButton.record();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    String[] permissionss = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                    // A denial asks again straight away with the same permissions, unless recording
                    // was denied for good; then the next long press asks again.
                    requestPermissions(permissionss, RECORD_AUDIO_REQUEST_CODE);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery and camera both use CHOOSE_REQUEST, so both results go through here.
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectList.get(0);
                    // The compressed file is preferred; the original path is used when compression
                    // produced none.
                    String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                    sendFile(media.getWidth(), media.getHeight(), 0, true, path);//发送图片
                    break;
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        try {

            // A fresh listener is registered on each resume and removed on pause, so this screen
            // receives RTM messages only while in the foreground.
            mClientListener = new MyRtmClientListener();
            RtmManager.instance(this).registerListener(mClientListener);
            EventBus.getDefault().post(NotificationEum.CLICk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        try {
            rtmManager.unregisterListener(mClientListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // resultData already calls finish(); super still closes the screen if resultData threw
        // before reaching it.
        resultData();//回传最后一条消息并关闭页面
        super.onBackPressed();
    }

    /**
     * is_count is how many incoming messages to add to the chat count; 0 is used for own sends,
     * which sendPeerMessage counts.
     */
    public void notifyAdapter(int is_count) {
        if (bean != null) {
            if (is_count > 0) {
                bean.setChat_count(bean.getChat_count() + is_count);
            }

            mMessageAdapter.setIs_show_info(bean.getChat_count() >= bean.getUnlock_count());
        }
        mMessageAdapter.notifyItemInserted(mChatMsgList.size() - 1);
        mRecyclerView.scrollToPosition(mChatMsgList.size() - 1);
    }


    public void resultData() {
        try {
            String content = null;
            int content_type = 0;
            // Reports the newest message's content and type, or null and 0 for an empty chat.
            if (!mChatMsgList.isEmpty()) {
                ChatMsg temp = mChatMsgList.get(mChatMsgList.size() - 1);
                if (temp != null) {
                    content = temp.getContent();
                    content_type = temp.getContent_type();
                }
            }
            // Refreshes the unlock flag from the latest count so the chat list gets the current
            // state.
            if (bean != null) {
                is_show_info = (bean.getChat_count() >= bean.getUnlock_count());
            }

            if (ListenerManager.getInstance().getUnReaderMessageListener() != null) {
                ListenerManager.getInstance().getUnReaderMessageListener().refreshLastChat(Integer.parseInt(chatId), content, content_type, is_show_info);
            }
            // Any exception above, such as a non-numeric chatId, skips this finish(); from leftIco
            // the screen then stays open.
            finish();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsPeerToPeerMode) {
            // Saves the current messages for this peer so the next open of the chat can show them
            // before the server replies.
            MessageUtil.addMessageListBeanList(new MessageListBean(mUserId, mChatMsgList));
        }

    }
}
