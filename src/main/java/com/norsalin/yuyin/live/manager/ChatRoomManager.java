/*
 * Drives one live voice room from a process-wide singleton. A signed-in user's join runs in this
 * order: the HTTP join, then the room detail (which fills ChannelData and reaches the listener),
 * then the token request, the RTM login, and finally the RTM channel join together with the RTC
 * join. Outgoing actions are built by newMessage and go through send, which broadcasts the JSON
 * over the RTM channel, can store it over HTTP, and applies it locally through handle. Incoming
 * channel texts reach the same handle after processMessage parses them, so seats, members, mute
 * and input state change the same way for the sender and the receivers. mChannelId marks the
 * current room: joinChannel sets it, leaveChannel clears it, and most senders return early while
 * it is null. RTM and RTC callbacks go through runOnMain before they touch ChannelData or the
 * listener.
 */
package com.norsalin.yuyin.live.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.live.model.LiveRoomDetail;
import com.norsalin.yuyin.live.model.Member;
import com.norsalin.yuyin.live.model.Message;
import com.norsalin.yuyin.live.model.Seat;
import com.norsalin.yuyin.live.util.AlertUtil;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ToastUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room engine, one per process: shared by LiveRoomService, LiveRoomActivity and the room
 * dialogs. It joins and leaves rooms, keeps the room state in ChannelData, sends room messages
 * (type = action code) over the RTM channel and stores them through live/message/channel, and turns
 * every received action into ChannelData changes and ChatRoomEventListener calls on the main
 * thread.
 */
public class ChatRoomManager implements MessageManager {
    private static final String TAG = "ChatRoomManager";

    /**
     * Action codes are the message type numbers that handle switches on. A received type with no
     * case there (10001, 20009's reply 40009 and the other unlisted codes) changes nothing.
     */
    public static final int ACTION_CHAT = 10000;
    /**
     * A local hint row; never sent.
     */
    public static final int ACTION_HINT = 10001;
    public static final int ACTION_SHARE = 10002;
    public static final int ACTION_TO_BROADCASTER = 20001;
    public static final int ACTION_TO_AUDIENCE = 20002;
    public static final int ACTION_OPEN_SEAT = 20003;
    public static final int ACTION_CLOSE_SEAT = 20004;
    public static final int ACTION_CLOSE_ALL_SEAT = 20005;
    public static final int ACTION_OPEN_ALL_SEAT = 20006;
    /**
     * status: muted or not.
     */
    public static final int ACTION_MUTE_MIC = 20007;
    public static final int ACTION_INVITE = 20009;
    public static final int ACTION_INVITE_ACCEPT = 20013;
    public static final int ACTION_GIFT = 30001;
    public static final int ACTION_LEAVE = 40001;
    public static final int ACTION_JOIN = 40002;
    public static final int ACTION_KICK = 40003;
    /**
     * status: disabled or not; to_user_id empty means the whole room.
     */
    public static final int ACTION_DISABLE_INPUT = 40004;
    public static final int ACTION_LIVE_FINISH = 40005;
    /**
     * content: the new background url, empty when it was removed.
     */
    public static final int ACTION_BACKGROUND = 40006;
    /**
     * The anchor's "still live" ping; only stored, never sent over RTM.
     */
    public static final int ACTION_LIVE_PING = 40009;
    public static final int ACTION_NOTICE = 60000;
    public static final int ACTION_NOTICE_SHOW = 60001;
    public static final int ACTION_NOTICE_MESSAGE = 60004;
    public static final int ACTION_NOTICE_MESSAGE2 = 60005;
    public static final int ACTION_FANS_GROUP = 60007;

    /**
     * Full endpoint URL, built by appending the path to UrlUtils.LIVE.
     */
    public static final String LIVE_REWARD_GIVE = UrlUtils.LIVE + "live/reward/give";

    /**
     * When this many combo rows are already shown, showNumberGift removes the oldest one (child 0)
     * before it adds another.
     */
    private static final int MAX_GIFT_VIEWS = 3;
    /**
     * Delay in milliseconds before a combo row is removed; a new gift on the same row restarts it.
     */
    private static final long GIFT_SHOW_TIME = 3000;

    /**
     * Created lazily by instance(); only the first caller's context is used.
     */
    private static ChatRoomManager instance;

    /**
     * The last room detail, replayed by the activity when it binds.
     */
    public LiveRoomDetail.DataBean detail;

    private final Context context;
    /**
     * Posts listener calls to the main thread and also times the gift rows' removal.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OKhttpRequest request = new OKhttpRequest();
    private final ChannelData mChannelData = new ChannelData();
    private final RtmManager mRtmManager;
    private final RtcManager mRtcManager;
    /**
     * Non-null only after joinRtmChannel has created the channel and until leaveChannelofRtmAndRtc
     * releases it. While it is null, send skips the RTM broadcast but still stores and applies the
     * message.
     */
    private RtmChannel mRtmChannel;
    /**
     * A single listener; setListener replaces the previous one, and each call site checks it for
     * null.
     */
    private ChatRoomEventListener mListener;
    private ViewGroup giftGroup;
    /**
     * Null outside a room. send, setShareType, givingGift and sendMessageOnlyToHttp do nothing
     * while it is null.
     */
    private String mChannelId;
    /**
     * The signed-in user's id or a guest's temporary id. leaveChannel treats 0 as no guest to
     * report.
     */
    private int mUserId;
    private String mUserName;
    private String mUserAvatar;
    /**
     * Kept by loginRtm until the RTM login succeeds, when joinRtmChannel passes it to the RTC
     * join.
     */
    private String mRtcToken;
    /**
     * applyDetail can also turn this on when the detail names this user as anchor; nothing in this
     * class turns it off except the next joinChannel.
     */
    private boolean isAnchor;
    /**
     * Set by loginRtm and cleared only on RTM login failure or in leaveChannelofRtmAndRtc. A
     * successful join leaves it set, so later loginRtm calls for the same user are ignored until
     * the user leaves.
     */
    private boolean isJoining;
    /**
     * The user's leave (40001) or the end of the live (40005) was already stored, which takes the
     * user out of the room on the server.
     */
    private boolean leaveStored;
    /**
     * Only setFromFriend sets these, so every later join repeats the same share values; null is
     * sent as an empty string.
     */
    private String fromShareChannel;
    private String fromShareFriend;

    /**
     * Room member lists: live/reward/batchUserInfo and live/channel/userList.
     */
    public static class MemberList extends BaseResponse<List<Member>> {
    }

    /**
     * Reply of live/reward/give, whose data is the gift message.
     */
    private static class MessageResult extends BaseResponse<Message> {
    }

    private ChatRoomManager(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        mRtmManager = RtmManager.instance(this.context);
        mRtcManager = RtcManager.instance(this.context);
        // The RTC listener is registered once, for the life of the singleton.
        mRtcManager.setListener(rtcEventListener);
    }

    /**
     * Double-checked creation under the class lock; later calls ignore the context argument.
     */
    public static ChatRoomManager instance(Context context) {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager(context);
                }
            }
        }
        return instance;
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public RtmManager getRtmManager() {
        return mRtmManager;
    }

    public void setListener(ChatRoomEventListener listener) {
        mListener = listener;
    }

    /**
     * Container the gift combos are shown in.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        giftGroup = viewGroup;
    }

    /**
     * The share this user came from; told to the server with the next join.
     */
    public void setFromFriend(String shareChannel, String shareFriend) {
        fromShareChannel = shareChannel;
        fromShareFriend = shareFriend;
    }

    /**
     * The user shares the room to a channel ("wechat", "qq", ...): the room sees a row about it.
     */
    public void setShareType(String channel) {
        // Without a room there is nobody to tell.
        if (mChannelId == null) return;
        // The text is the channel's share image prefix, then the display name, then the localized
        // phrase. It goes through sendMessage(text, action), so it is broadcast, stored for a
        // signed-in user and added to the list by handle.
        sendMessage(AlertUtil.getShareChannelImage(channel) + displayName() + " " + context.getString(R.string.live_share_room), ACTION_SHARE);
    }

    /**
     * When already on the main thread the runnable runs at once, so its effects are in place
     * before the caller continues; otherwise it is posted.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---------------------------------------------------------------- join and leave

    /**
     * Joins the room: live/channel/join (logged-in users), then live/channel/detail. The callback
     * gets the anchor's name. Logged-in users then fetch their tokens (live/channel/token) and enter
     * RTM and RTC; a guest is entered by the activity with the detail's temporary user.
     */
    public void joinChannel(boolean isAnchor, boolean reLogin, String channelId, int userId, String userName, String avatar, CallBack callBack) {
        // Room state is dropped only when a different room is joined without reLogin. Rejoining
        // room "7" while still in "7" keeps its messages, seats and detail.
        if (!reLogin && (mChannelId == null || !mChannelId.equals(channelId))) {
            mChannelData.clear();
            detail = null;
        }
        if (reLogin && mUserId != userId) {
            // A guest who signed in leaves under its temporary id before joining as itself.
            postLeave(String.valueOf(mUserId));
            // The temporary id is also dropped locally, which frees any seat it held.
            memberLeft(String.valueOf(mUserId));
        }
        this.isAnchor = isAnchor;
        // A new join must report its own leave later, so the flag starts false again.
        leaveStored = false;
        mChannelId = channelId;
        mUserId = userId;
        mUserName = userName;
        mUserAvatar = avatar;
        // Set here and again in loginRtm so this static field always carries the current user id.
        ChannelData.member_user_id = userId;
        mChannelData.setChannelId(channelId);
        // Guests skip live/channel/join and, in getRoomDetail, the token fetch.
        if (!AppUtils.isLogin()) {
            getRoomDetail(callBack);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("share_channel", fromShareChannel == null ? "" : fromShareChannel);
        params.put("share_friend", fromShareFriend == null ? "" : fromShareFriend);
        request.post(BaseResponse.class, "joinChannel", UrlUtils.LIVE_CHANNEL_JOIN, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                getRoomDetail(callBack);
            }

            @Override
            public void fail(String action, Object data) {
                // On failure the detail is not requested and the callback gets the join's error.
                if (callBack != null) callBack.fail(action, data);
            }
        });
    }

    private void getRoomDetail(CallBack callBack) {
        // The room id is captured so that a reply arriving after another join or a leave is
        // dropped by the check below.
        final String channelId = mChannelId;
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        request.get(LiveRoomDetail.class, "roomDetail", UrlUtils.LIVE_CHANNEL_DETAIL, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                LiveRoomDetail.DataBean bean = ((LiveRoomDetail) data).getData();
                if (bean == null || !channelId.equals(mChannelId)) return;
                detail = bean;
                applyDetail(bean);
                // Posted, so a binding that is under way is finished before the activity reads it.
                mainHandler.post(() -> {
                    if (mListener != null) mListener.onRoomDetail(bean);
                });
                // The callback's data is the anchor's nickname, not the detail bean.
                if (callBack != null) callBack.success(action, bean.getUser_nickname());
                // Only a signed-in user fetches tokens; a guest is entered by loginRtm from
                // outside.
                if (AppUtils.isLogin()) getToken();
            }

            @Override
            public void fail(String action, Object data) {
                if (callBack != null) callBack.fail(action, data);
            }
        });
    }

    private void applyDetail(LiveRoomDetail.DataBean bean) {
        mChannelData.setChannelId(bean.getChannel_id());
        mChannelData.setAnchorId(bean.getUser_id());
        mChannelData.setmAnchorName(bean.getUser_nickname());
        mChannelData.setmAnchorAvatar(bean.getUser_avatar());
        mChannelData.setMasterAnchor(bean.getMaster_validate());
        mChannelData.setSeats(bean.getSeats());
        mChannelData.setDisenableInput(bean.isDisableInput());
        // The same preference key that handle writes for 40004, so the input state survives per
        // room.
        PreferenceHelper.putBoolean("disableInput" + mChannelId, bean.isDisableInput());
        // This only turns isAnchor on; it never turns it off.
        if (mChannelData.isAnchor(String.valueOf(mUserId))) isAnchor = true;
    }

    private void getToken() {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        request.get(LiveRoomDetail.class, "roomToken", UrlUtils.LIVE_CHANNEL_TOKEN, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                LiveRoomDetail.DataBean tokens = ((LiveRoomDetail) data).getData();
                // Tokens that arrive after leaveChannel cleared the room are ignored.
                if (tokens != null && mChannelId != null) {
                    loginRtm(mUserId, tokens.getRtm_token(), tokens.getRtc_token(), mUserName, mUserAvatar);
                }
            }

            @Override
            public void fail(String action, Object data) {
                // A failed token request is reported as a disconnection with reason 0.
                notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED, 0);
            }
        });
    }

    /**
     * Enters RTM (logging in as userId when needed) and the room's RTM and RTC channels. A repeated
     * call for the user already entering does nothing.
     */
    public void loginRtm(int userId, String rtmToken, String rtcToken, String userName, String userAvatar) {
        // Example: a second call for user 12 while 12 is still joining returns here; a call for
        // user 34 goes on and replaces the user.
        if (mChannelId == null || (isJoining && userId == mUserId)) return;
        isJoining = true;
        mUserId = userId;
        ChannelData.member_user_id = userId;
        // An empty name or avatar keeps the previous value instead of clearing it.
        if (!TextUtils.isEmpty(userName)) mUserName = userName;
        if (!TextUtils.isEmpty(userAvatar)) mUserAvatar = userAvatar;
        mRtcToken = rtcToken;
        // The listener sees connecting before the RTM login starts.
        notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING, 0);
        mRtmManager.login(rtmToken, String.valueOf(userId), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The RTM login result arrives off the main thread, so the channel join is moved
                // onto it.
                runOnMain(() -> joinRtmChannel());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // The flag is cleared so that a retry with the same user is not ignored.
                isJoining = false;
                notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, errorInfo.getErrorCode());
            }
        });
    }

    private void joinRtmChannel() {
        if (mChannelId == null) return;
        // createChannel can return null, which is reported as an aborted connection with reason 0.
        mRtmChannel = mRtmManager.createChannel(mChannelId, channelListener);
        if (mRtmChannel == null) {
            notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, 0);
            return;
        }
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runOnMain(() -> {
                    notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED, 0);
                    // The join message is sent only once the channel is joined, so it can be
                    // broadcast; it is not stored (store false).
                    sendJoinMessage();
                    // The RTM member list is read only after the join, so it includes this user.
                    refreshMembers();
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                notifyConnection(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, errorInfo.getErrorCode());
            }
        });
        // RTC is joined right after the RTM join request, without waiting for its result.
        mRtcManager.joinChannel(mChannelId, mRtcToken, mUserId);
        // The anchor and a user already seated speak; everybody else listens.
        boolean speaker = isAnchor || mChannelData.indexOfSeat(String.valueOf(mUserId)) >= 0;
        mRtcManager.setClientRole(speaker);
        // A speaker restores the mute state ChannelData already holds for it.
        if (speaker) mRtcManager.muteLocalAudioStream(mChannelData.isUserMuted(String.valueOf(mUserId)));
    }

    private void sendJoinMessage() {
        // Name and phrase are separated by a tab character.
        Message message = newMessage(ACTION_JOIN, displayName() + "\t" + context.getString(R.string.into_living_room));
        send(message, false, null);
    }

    private String displayName() {
        // A user without a name shows as the guest string built from the numeric id.
        return TextUtils.isEmpty(mUserName) ? context.getString(R.string.live_guest_name, String.valueOf(mUserId)) : mUserName;
    }

    /**
     * Leaves the room for good: live/channel/leave, RTM and RTC. The room's ChannelData stays for
     * the finish windows until another room is joined.
     */
    public void leaveChannel() {
        if (mChannelId == null) return;
        // Skipped when a 40001 or 40005 was already stored, and for a guest whose id is 0.
        if (!leaveStored && (AppUtils.isLogin() || mUserId != 0)) {
            // A guest is known by the temporary id the room gave it.
            postLeave(AppUtils.isLogin() ? null : String.valueOf(mUserId));
        }
        leaveChannelofRtmAndRtc();
        // The room is cleared last, so everything guarded on mChannelId, including a late token
        // reply, does nothing afterwards.
        mChannelId = null;
    }

    /**
     * live/channel/leave for the room joined now: the signed-in user, or the guest with this
     * temporary id when one is given.
     */
    private void postLeave(String tmpUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        // tmp_user_id is added only for a guest; the signed-in case sends the room id alone.
        if (tmpUserId != null) params.put("tmp_user_id", tmpUserId);
        // The result is only logged.
        request.post(BaseResponse.class, "leaveChannel", UrlUtils.LIVE_CHANNEL_LEAVE, params, logCallBack);
    }

    /**
     * Leaves the RTM and RTC channels only, e.g. before joining again under another user.
     */
    public void leaveChannelofRtmAndRtc() {
        // Clearing the flag lets loginRtm run again for the same user.
        isJoining = false;
        if (mRtmChannel != null) {
            // The channel is left with no callback, released, and the reference dropped, so send
            // stops broadcasting.
            mRtmChannel.leave(null);
            mRtmChannel.release();
            mRtmChannel = null;
        }
        // The role goes back to audience before the RTC channel is left.
        mRtcManager.setClientRole(false);
        mRtcManager.leaveChannel();
    }

    private void notifyConnection(int state, int reason) {
        runOnMain(() -> {
            if (mListener != null) mListener.onConnectionStateChanged(state, reason);
        });
    }

    // ---------------------------------------------------------------- members

    private void refreshMembers() {
        // The member list exists only for a joined RTM channel.
        if (mRtmChannel == null) return;
        mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                runOnMain(() -> {
                    List<String> ids = new ArrayList<>();
                    for (RtmChannelMember member : members) {
                        String id = member.getUserId();
                        ids.add(id);
                        // Unknown ids are added as bare members; known members keep their info.
                        // Members missing from the returned list are not removed here.
                        if (mChannelData.getMember(id) == null) {
                            mChannelData.addOrUpdateMember(new Member(id, null, null, null));
                        }
                    }
                    // The count comes from ChannelData after the merge, not from the RTM list.
                    if (mListener != null) mListener.onMemberCountUpdated(mChannelData.getMemberCount());
                    // Every returned id, known or not, is asked for again, so names and avatars
                    // get refreshed.
                    fetchMembersInfo(ids);
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                MLog.e(TAG, "getMembers failed " + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * Names and avatars of members the room only knows by id (live/reward/batchUserInfo).
     */
    private void fetchMembersInfo(List<String> ids) {
        // An empty id list sends no request.
        if (ids.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        // Ids are sent comma-joined, e.g. "12,34".
        params.put("user_ids", TextUtils.join(",", ids));
        request.get(MemberList.class, "batchUserInfo", UrlUtils.LIVE_VOICE_GET_USERS_INFO, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                List<Member> list = ((MemberList) data).getData();
                if (list == null) return;
                for (Member member : list) {
                    // Only members still in the room are updated.
                    if (mChannelData.getMember(member.getUserId()) != null) {
                        mChannelData.addOrUpdateMember(member);
                        if (mListener != null) mListener.onMemberListUpdated(member.getUserId());
                    }
                }
            }

            @Override
            public void fail(String action, Object data) {
                MLog.e(TAG, "batchUserInfo failed");
            }
        });
    }

    /**
     * RTM channel callbacks. Those that touch ChannelData or the listener go through runOnMain;
     * attribute changes are only logged.
     */
    private final RtmChannelListener channelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int count) {
            runOnMain(() -> {
                if (mListener != null) mListener.onMemberCountUpdated(count);
            });
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            MLog.i(TAG, "onAttributesUpdated " + (list == null ? 0 : list.size()));
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            // processMessage moves the handling to the main thread itself.
            processMessage(rtmMessage);
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            runOnMain(() -> {
                String id = member.getUserId();
                // Only a new id is added and fetched on its own; a known member keeps its info,
                // but the listener is told either way.
                if (mChannelData.getMember(id) == null) {
                    mChannelData.addOrUpdateMember(new Member(id, null, null, null));
                    List<String> ids = new ArrayList<>();
                    ids.add(id);
                    fetchMembersInfo(ids);
                }
                if (mListener != null) {
                    mListener.onMemberListUpdated(id);
                    mListener.onMemberCountUpdated(mChannelData.getMemberCount());
                }
            });
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            runOnMain(() -> memberLeft(member.getUserId()));
        }
    };

    /**
     * An id that is not a member is ignored. An RTM leave and a 40001 for the same user therefore
     * change the state only once.
     */
    private void memberLeft(String userId) {
        if (mChannelData.getMember(userId) == null) return;
        // The seat is freed while the user is still a member, and then the member is removed.
        leaveSeat(userId);
        mChannelData.removeMember(userId);
        if (mListener != null) {
            mListener.onMemberListUpdated(userId);
            mListener.onMemberCountUpdated(mChannelData.getMemberCount());
        }
    }

    // ---------------------------------------------------------------- messages

    @Override
    public void processMessage(RtmMessage rtmMessage) {
        final Message message;
        try {
            // Texts that do not parse as a Message are logged and dropped.
            message = Message.fromJsonString(rtmMessage.getText());
        } catch (Exception e) {
            MLog.e(TAG, "not a room message: " + rtmMessage.getText());
            return;
        }
        // A null parse result is dropped as well.
        if (message != null) runOnMain(() -> handle(message));
    }

    @Override
    public void addMessage(Message message) {
        runOnMain(() -> {
            // ChannelData returns the index the message went to, and the listener gets that index.
            int index = mChannelData.addMessage(message);
            if (mListener != null) mListener.onMessageAdded(index);
        });
    }

    public void addHintMessage(int stringRes) {
        addHintMessage(context.getString(stringRes));
    }

    public void addHintMessage(String text) {
        // A hint carries sender id 0 and goes straight to the list, never through send.
        addMessage(new Message(ACTION_HINT, text, 0));
    }

    /**
     * The room's earlier messages (live/message/get) go before the ones that came since.
     */
    public void addHistoryMessages(List<Message> messages) {
        runOnMain(() -> {
            // History goes in at the front of the list, so newer messages stay after it; the
            // listener gets -1 instead of an index.
            mChannelData.getMessageList().addAll(0, messages);
            if (mListener != null) mListener.onMessageAdded(-1);
        });
    }

    /**
     * A plain chat text, in the bubble and colour the user last picked in this room.
     */
    @Override
    public void sendMessage(String text) {
        // Bubble and colour are read from preferences keyed by room and user; they are null if
        // never picked.
        String user = String.valueOf(mUserId);
        sendMessage(ACTION_CHAT, new Message.ContentBean(text,
                PreferenceHelper.getString("fans_bubble_index" + mChannelId + user, null),
                PreferenceHelper.getString("fans_bubble_color" + mChannelId + user, null)));
    }

    public void sendMessage(int action, Message.ContentBean bean) {
        Message message = newMessage(action, bean.getText());
        // The style comes from the bean, so it is broadcast and stored with the text.
        message.setStyle(bean.getBubble(), bean.getFontColor());
        send(message, true, null);
    }

    @Override
    public void sendMessage(String text, int action) {
        sendMessage(false, text, action);
    }

    /**
     * @param showHint also list the text in the sender's own message list
     */
    @Override
    public void sendMessage(boolean showHint, String text, int action) {
        // A ping is stored over HTTP with the action code as its type; it is neither broadcast nor
        // handled locally.
        if (action == ACTION_LIVE_PING) {
            sendMessageOnlyToHttp(mUserId, String.valueOf(action));
            return;
        }
        send(newMessage(action, text), true, null);
        // The hint is only added to the local list; an empty text adds nothing.
        if (showHint && !TextUtils.isEmpty(text)) addHintMessage(text);
    }

    /**
     * Stores an action of the user without telling the room.
     */
    @Override
    public void sendMessageOnlyToHttp(int uid, String action) {
        // Guests and users outside a room store nothing.
        if (mChannelId == null || !AppUtils.isLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        params.put("user_id", String.valueOf(uid));
        params.put("type", action);
        request.post(BaseResponse.class, "sendMessage", UrlUtils.LIVE_MESSAGE_CHANNEL, params, logCallBack);
    }

    /**
     * Sends an action aimed at one user (invite, move to audience, kick, mute); broadcast is the
     * text shown with it.
     */
    @Override
    public void sendOrder(String account, int action, String broadcast, ResultCallback<Void> callback) {
        // The broadcast text becomes the content, and the account becomes to_user_id.
        Message message = newMessage(action, broadcast);
        message.setTo_user_id(account);
        send(message, true, callback);
    }

    private Message newMessage(int action, String content) {
        Message message = new Message(action, content, mUserId);
        // The sender carries the detail's user entry when a detail is loaded, and null otherwise.
        message.setSender(String.valueOf(mUserId), displayName(), mUserAvatar, detail != null ? detail.getUser() : null);
        return message;
    }

    /**
     * Sends over the RTM channel, stores it (store) and applies it here, since RTM does not echo a
     * channel message to its sender.
     */
    private void send(Message message, boolean store, ResultCallback<Void> callback) {
        // Outside a room nothing happens, and the callback is not called either.
        if (mChannelId == null) return;
        if (mRtmChannel != null) {
            mRtmChannel.sendMessage(mRtmManager.createMessage(message.toJsonString()), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) callback.onSuccess(aVoid);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    MLog.e(TAG, "send " + message.getType() + " failed " + errorInfo.getErrorCode());
                    if (callback != null) callback.onFailure(errorInfo);
                }
            });
        } else if (callback != null) {
            // Without a channel the callback fails with code -1 at once, yet the message is still
            // stored and applied locally below.
            callback.onFailure(new ErrorInfo(-1, "not in the room channel"));
        }
        // Only a signed-in user stores messages.
        if (store && AppUtils.isLogin()) {
            // Marking the leave here lets leaveChannel skip its own live/channel/leave request.
            if (message.getType() == ACTION_LEAVE || message.getType() == ACTION_LIVE_FINISH) leaveStored = true;
            Map<String, String> params = new HashMap<>();
            params.put("channel_id", mChannelId);
            params.put("type", String.valueOf(message.getType()));
            // Missing text fields go as empty strings; the status goes as "1" or "0".
            params.put("content", message.getContent() == null ? "" : message.getContent());
            params.put("to_user_id", message.getTo_user_id() == null ? "" : message.getTo_user_id());
            params.put("position", String.valueOf(message.getPosition()));
            params.put("status", message.getStatus() ? "1" : "0");
            params.put("bubble", message.getBubble() == null ? "" : message.getBubble());
            params.put("font_color", message.getFont_color() == null ? "" : message.getFont_color());
            request.post(BaseResponse.class, "sendMessage", UrlUtils.LIVE_MESSAGE_CHANNEL, params, logCallBack);
        }
        // The message is applied locally whatever the RTM result, so the sender's view changes
        // even when the broadcast fails.
        runOnMain(() -> handle(message));
    }

    private final CallBack logCallBack = new CallBack() {
        @Override
        public void success(String action, Object data) {
            MLog.d(TAG, action + " done");
        }

        @Override
        public void fail(String action, Object data) {
            MLog.e(TAG, action + " failed: " + data);
        }
    };

    /**
     * Applies one room action, from this user or another, on the main thread.
     */
    private void handle(Message message) {
        String sender = message.getUser_id();
        String target = message.getTo_user_id();
        int position = message.getPosition();
        Seat[] seats = mChannelData.getSeatArray();
        // Example: with 8 seats, positions 0 to 7 are valid, while -1 and 8 make the seat cases
        // below do nothing.
        boolean validSeat = position >= 0 && position < seats.length;
        switch (message.getType()) {
            // These actions only add a row to the message list.
            case ACTION_CHAT:
            case ACTION_SHARE:
            case ACTION_INVITE_ACCEPT:
            case ACTION_FANS_GROUP:
                addMessage(message);
                break;
            case ACTION_TO_BROADCASTER:
                // A closed seat or a bad position is ignored. The sender first leaves any seat it
                // holds, so moving from seat 2 to seat 5 frees seat 2.
                if (!validSeat || seats[position].isClosed()) break;
                leaveSeat(sender);
                Member member = mChannelData.getMember(sender);
                // The avatar the member list already has wins over the one in the message.
                seats[position].setUser(sender, member != null && member.getUser_avatar() != null ? member.getUser_avatar() : message.getUser_avatar());
                // A new speaker always starts unmuted.
                mChannelData.setUserMuted(sender, false);
                // Only the local user's RTC role changes; other users' seats are just redrawn.
                if (mChannelData.isMyself(sender)) {
                    mRtcManager.setClientRole(true);
                }
                if (mListener != null) {
                    mListener.onSeatUpdated(position);
                    mListener.onMemberListUpdated(sender);
                }
                break;
            case ACTION_TO_AUDIENCE:
                // The target, not the sender, leaves its seat.
                leaveSeat(target);
                break;
            case ACTION_OPEN_SEAT:
            case ACTION_CLOSE_SEAT:
                if (!validSeat) break;
                boolean close = message.getType() == ACTION_CLOSE_SEAT;
                // Closing a taken seat first moves its occupant off the seat.
                if (close && !seats[position].isEmpty()) leaveSeat(seats[position].getUserId());
                seats[position].setClosed(close);
                if (mListener != null) mListener.onSeatUpdated(position);
                break;
            case ACTION_CLOSE_ALL_SEAT:
            case ACTION_OPEN_ALL_SEAT:
                boolean open = message.getType() == ACTION_OPEN_ALL_SEAT;
                // Closing all seats empties them; opening them leaves the seats as they are.
                if (!open) leaveAllSeats();
                if (detail != null) detail.setSeatIsOpen(open);
                if (mListener != null) mListener.onSeatsOpenChanged(open);
                break;
            case ACTION_MUTE_MIC:
                // A mute without a target is ignored.
                if (TextUtils.isEmpty(target)) break;
                mChannelData.setUserMuted(target, message.getStatus());
                // Only the local user's own outgoing audio follows the flag.
                if (mChannelData.isMyself(target)) mRtcManager.muteLocalAudioStream(message.getStatus());
                if (mListener != null) mListener.onUserStatusChanged(target, message.getStatus());
                break;
            case ACTION_INVITE:
                // Only the invited user reacts; the inviter's id becomes 0 if it is not numeric.
                if (mChannelData.isMyself(target) && mListener != null) {
                    mListener.onInviteOpenMic(parseId(sender), position);
                }
                break;
            case ACTION_GIFT:
                addMessage(message);
                if (mListener != null) {
                    mListener.onUserGivingGift(message.getContent(), sender, target, message.getGift_id(), message.getReward(), message.getGift_num());
                }
                break;
            case ACTION_LEAVE:
                // Handled the same way as an RTM member leaving.
                memberLeft(sender);
                break;
            case ACTION_JOIN:
                // Another user's join always overwrites its member info. The local user's own join
                // is added only if it is not yet a member, so fetched info is kept.
                if (!mChannelData.isMyself(sender) || mChannelData.getMember(sender) == null) {
                    mChannelData.addOrUpdateMember(new Member(sender, message.getUser_nickname(), message.getUser_avatar(),
                            message.user != null ? message.user.getReward() : null));
                }
                if (mListener != null) {
                    mListener.onJoinChannelMessageShow(message);
                    mListener.onMemberListUpdated(sender);
                }
                break;
            case ACTION_KICK:
                // Only the kicked user is told; the position field is passed through.
                if (mChannelData.isMyself(target) && mListener != null) mListener.onKickRoom(position);
                break;
            case ACTION_DISABLE_INPUT:
                // An empty target applies the setting to the whole room; otherwise only the named
                // user applies it.
                if (TextUtils.isEmpty(target) || mChannelData.isMyself(target)) {
                    PreferenceHelper.putBoolean("disableInput" + mChannelId, message.getStatus());
                    mChannelData.setDisenableInput(message.getStatus());
                    if (mListener != null) mListener.onDisableInput(message.getStatus(), message.getContent());
                }
                break;
            case ACTION_LIVE_FINISH:
                // All seats are emptied. The listener learns whether the local user ended the
                // live.
                leaveAllSeats();
                if (mListener != null) mListener.onLiveFinished(mChannelData.isMyself(sender));
                break;
            case ACTION_BACKGROUND:
                // A null content becomes an empty string, meaning the background was removed.
                String image = message.getContent() == null ? "" : message.getContent();
                if (detail != null) detail.setBackground_image(image);
                if (mListener != null) mListener.setRoomBg(image);
                break;
            case ACTION_NOTICE:
            case ACTION_NOTICE_SHOW:
            case ACTION_NOTICE_MESSAGE:
            case ACTION_NOTICE_MESSAGE2:
                // Only 60000 updates the stored notice in the detail; all four types are forwarded
                // to the listener.
                if (message.getType() == ACTION_NOTICE && detail != null) detail.setNotice(message.getContent());
                if (mListener != null) mListener.setNotice(message.getType(), message.getContent());
                break;
        }
    }

    /**
     * A null or non-numeric id yields 0, because the parse exception is caught.
     */
    private int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- seats

    private void leaveSeat(String userId) {
        // Empty ids and users without a seat are ignored.
        if (TextUtils.isEmpty(userId)) return;
        int index = mChannelData.indexOfSeat(userId);
        if (index < 0) return;
        mChannelData.getSeatArray()[index].setUser(null, null);
        // The local user drops to audience role on leaving a seat, unless it is the anchor.
        if (mChannelData.isMyself(userId) && !mChannelData.isAnchorMyself()) {
            mRtcManager.setClientRole(false);
        }
        if (mListener != null) {
            mListener.onSeatUpdated(index);
            mListener.onMemberListUpdated(userId);
        }
    }

    /**
     * Takes the seat at position for the user (always the local user).
     */
    public void toBroadcaster(String userId, int position) {
        Seat[] seats = mChannelData.getSeatArray();
        // This is checked locally before sending; a closed, taken or out-of-range seat only shows
        // a toast.
        if (position < 0 || position >= seats.length || seats[position].isClosed() || !seats[position].isEmpty()) {
            ToastUtil.showShort(R.string.live_no_free_seat);
            return;
        }
        Message message = newMessage(ACTION_TO_BROADCASTER, null);
        // The sender is replaced with userId, while the name and avatar stay the local user's.
        message.setSender(userId, displayName(), mUserAvatar, detail != null ? detail.getUser() : null);
        message.setPosition(position);
        send(message, true, null);
    }

    public void toAudience(String userId, ResultCallback<Void> callback) {
        sendOrder(userId, ACTION_TO_AUDIENCE, null, callback);
    }

    /**
     * Everybody leaves the seats (the live has ended).
     */
    public void toAudienceOfAll() {
        // Seats are emptied only locally, with no message to the room.
        runOnMain(this::leaveAllSeats);
    }

    private void leaveAllSeats() {
        // leaveSeat runs once for each taken seat, so the listener gets one update per seat.
        for (Seat seat : mChannelData.getSeatArray()) {
            if (!seat.isEmpty()) leaveSeat(seat.getUserId());
        }
    }

    /**
     * No check happens here; handle ignores a bad position when the message comes back.
     */
    public void openSeat(int position) {
        Message message = newMessage(ACTION_OPEN_SEAT, null);
        message.setPosition(position);
        send(message, true, null);
    }

    public void closeSeat(int position) {
        Message message = newMessage(ACTION_CLOSE_SEAT, null);
        message.setPosition(position);
        send(message, true, null);
    }

    public void muteMic(String userId, boolean mute) {
        Message message = newMessage(ACTION_MUTE_MIC, null);
        message.setTo_user_id(userId);
        // The status carries the mute flag, and to_user_id names the user to mute.
        message.setStatus(mute);
        send(message, true, null);
    }

    // ---------------------------------------------------------------- gifts

    /**
     * Gives the gift to the users in userIds ("12,34") through live/reward/give; tab 0 buys it,
     * 1 takes it from the backpack. The reply is the gift message, which then goes to the room.
     */
    public void givingGift(String giftId, int tab, int count, StringBuffer userIds, CallBack callBack) {
        // Outside a room no request is made and the callback is not called.
        if (mChannelId == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        params.put("gift_id", giftId);
        params.put("type", String.valueOf(tab));
        params.put("num", String.valueOf(count));
        // The ids buffer is read once for the request and again if the reply lacks a target.
        params.put("to_user_ids", userIds.toString());
        request.post(MessageResult.class, "givingGift", LIVE_REWARD_GIVE, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                Message message = ((MessageResult) data).getData();
                // A reply without a message counts as a failure.
                if (message == null) {
                    if (callBack != null) callBack.fail(action, data);
                    return;
                }
                // The type is forced to 30001. The reply's user entry replaces the one in the
                // detail, and the sender becomes the local user.
                message.setType(ACTION_GIFT);
                if (detail != null) detail.setUser(message.user);
                message.setSender(String.valueOf(mUserId), displayName(), mUserAvatar, message.user);
                if (TextUtils.isEmpty(message.getTo_user_id())) message.setTo_user_id(userIds.toString());
                if (TextUtils.isEmpty(message.getContent())) {
                    GiftBean.Gift gift = mChannelData.getGiftData(giftId);
                    // If there is no content, it is built from the display name, the gift title
                    // (empty if the gift is unknown) and the count.
                    message.setContent(context.getString(R.string.live_gift_content, displayName(), gift != null ? gift.getTitle() : "", count));
                }
                // store is false here because the give request already went to the server; the
                // message is only broadcast and applied.
                send(message, false, null);
                if (callBack != null) callBack.success(action, message);
            }

            @Override
            public void fail(String action, Object data) {
                if (callBack != null) callBack.fail(action, data);
            }
        });
    }

    /**
     * Shows a gift in the gift group: the same sender giving the same gift again adds to its count
     * instead of a new row; at most three rows, each gone three seconds after its last gift.
     */
    public void showNumberGift(String content, String senderId, String toUserIds, String giftId, int num) {
        // Without a container nothing is shown.
        if (giftGroup == null) return;
        runOnMain(() -> {
            // The row key is senderId_giftId, so each sender and gift pair gets its own row.
            String key = senderId + "_" + giftId;
            View view = giftGroup.findViewWithTag(key);
            if (view == null) {
                // When three rows are shown, the oldest (child 0) is removed before the new row is
                // added.
                if (giftGroup.getChildCount() >= MAX_GIFT_VIEWS) giftGroup.removeViewAt(0);
                view = LayoutInflater.from(giftGroup.getContext()).inflate(R.layout.live_gift_combo_item, giftGroup, false);
                view.setTag(key);
                // The running count is kept in the view's tag under the number view's id and
                // starts at 0.
                view.setTag(R.id.live_combo_num, 0);
                Member member = mChannelData.getMember(senderId);
                // The local user uses its own avatar and name. Others use the member list, and
                // their name falls back to the sender id.
                String avatar = mChannelData.isMyself(senderId) ? mUserAvatar : member != null ? member.getUser_avatar() : null;
                String name = mChannelData.isMyself(senderId) ? displayName() : member != null ? member.getUser_nickname() : senderId;
                GlideUtils.loadImg(view.findViewById(R.id.live_combo_avatar), avatar);
                ((TextView) view.findViewById(R.id.live_combo_name)).setText(name);
                GiftBean.Gift gift = mChannelData.getGiftData(giftId);
                if (gift != null) GlideUtils.loadImg(view.findViewById(R.id.live_combo_gift), gift.getImage());
                giftGroup.addView(view);
                // The row slides in from the left by the container's width over 300 ms.
                TranslateAnimation animation = new TranslateAnimation(-giftGroup.getWidth(), 0, 0, 0);
                animation.setDuration(300);
                view.startAnimation(animation);
            }
            ((TextView) view.findViewById(R.id.live_combo_content)).setText(content);
            // Example: a first gift with num 1 shows x1; the same sender and gift with num 5
            // inside three seconds shows x6.
            int total = (int) view.getTag(R.id.live_combo_num) + num;
            view.setTag(R.id.live_combo_num, total);
            ((TextView) view.findViewById(R.id.live_combo_num)).setText("x" + total);
            final View shown = view;
            Runnable remove = () -> giftGroup.removeView(shown);
            Object old = view.getTag(R.id.live_combo_content);
            // Any pending removal of this row is cancelled and replaced by the new runnable, which
            // is kept in the content tag, so the three seconds restart from this gift.
            if (old instanceof Runnable) mainHandler.removeCallbacks((Runnable) old);
            view.setTag(R.id.live_combo_content, remove);
            mainHandler.postDelayed(remove, GIFT_SHOW_TIME);
        });
    }

    // ---------------------------------------------------------------- voice

    private final RtcManager.RtcEventListener rtcEventListener = new RtcManager.RtcEventListener() {
        @Override
        public void onAudioVolumeIndication(int uid, int volume) {
            runOnMain(() -> {
                if (mListener != null) mListener.onAudioVolumeIndication(String.valueOf(uid), volume);
            });
        }

        @Override
        public void onAudioMixingStateChanged(int state) {
            runOnMain(() -> {
                if (mListener != null) mListener.onAudioMixingStateChanged(state);
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            notifyConnection(state, reason);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            runOnMain(() -> {
                String userId = String.valueOf(uid);
                // A remote user's mute change updates ChannelData before the listener is told.
                mChannelData.setUserMuted(userId, muted);
                if (mListener != null) mListener.onUserStatusChanged(userId, muted);
            });
        }
    };
}
