/*
 * Sends the live room's HTTP requests through one process-wide object and one OKhttpRequest, then
 * feeds the replies back into the room. The follow, history, personal-info and gift calls each
 * pass their own CallBack. On success they update the follow button, ChatRoomManager's message
 * history or ChannelData's gift list. The background upload and delete use the request's plain
 * post methods, whose results reach handleActionSuccess or handleActionError by action name; from
 * there the new background is broadcast through ChatRoomManager. A follow button's tag holds its
 * last shown follow state as a Boolean, read and written by the follow methods.
 */
package com.norsalin.yuyin.live.manager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.live.model.Message;
import com.norsalin.yuyin.ui.model.ImageBean;
import com.norsalin.yuyin.ui.model.PersonalBean;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's plain HTTP calls: following, message history, follow state, gift list and the room
 * background.
 */
public class RoomHttpManager implements HttpActionHandle {
    private static final String TAG = "RoomHttpManager";
    private static RoomHttpManager instance;
    private final Context context;
    /**
     * The request reports post and upload results back to this object, so every post must carry an
     * action name that the two handle methods match.
     */
    private final OKhttpRequest request = new OKhttpRequest(this);

    /**
     * The subclass fixes BaseResponse's type argument to List<Message> in a class object, which is
     * the form request.get takes.
     */
    private static class MessageList extends BaseResponse<List<Message>> {
    }

    private RoomHttpManager(Context context) {
        // Only the application context is kept, because the singleton outlives any screen that
        // first asks for it.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed later are ignored.
     */
    public static RoomHttpManager instance(Context context) {
        if (instance == null) {
            synchronized (RoomHttpManager.class) {
                if (instance == null) {
                    instance = new RoomHttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * ChatRoomManager is looked up on each use rather than stored, always with this manager's
     * application context.
     */
    private ChatRoomManager room() {
        return ChatRoomManager.instance(context);
    }

    /**
     * Follows the user, or unfollows when the button shows it is followed already.
     */
    public void follow(Context context, int userId, TextView followButton) {
        // A null or non-Boolean tag counts as not followed, so the first press sends a follow;
        // with the tag TRUE, follow is false and an unfollow is sent.
        changeFollow(String.valueOf(userId), !Boolean.TRUE.equals(followButton.getTag()), followButton, null);
    }

    /**
     * As above; info, when loaded, tells the current follow state.
     */
    public void follow(String userId, TextView followButton, PersonalBean.DataBean info) {
        // A loaded profile wins over the button tag; an is_follow of 0 means not followed, and any
        // other value means followed.
        boolean followed = info != null ? info.getIs_follow() != 0 : Boolean.TRUE.equals(followButton.getTag());
        changeFollow(userId, !followed, followButton, info);
    }

    private void changeFollow(String userId, boolean follow, TextView followButton, PersonalBean.DataBean info) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The value 1 asks to follow and 2 asks to unfollow.
        params.put("u_action", follow ? "1" : "2");
        request.get(BaseResponse.class, "follow", UrlUtils.VOICEDPOSTUSER_ADDFOLLOW, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                // The profile and button change only after the server accepts, so a failed request
                // leaves both in the old state.
                if (info != null) info.setIs_follow(follow ? 1 : 0);
                showFollow(followButton, follow);
            }

            @Override
            public void fail(String action, Object data) {
                MLog.e(TAG, "follow failed");
            }
        });
    }

    /**
     * The room's follow button hides once the anchor is followed; other buttons change their text.
     */
    private void showFollow(TextView followButton, boolean followed) {
        // The tag is set first, so the next press of either follow method reads the new state.
        followButton.setTag(followed);
        // The room's own follow button disappears once followed, so it is never pressed to
        // unfollow; other buttons switch between the followed and follow texts.
        if (followButton.getId() == R.id.fans_follow) {
            followButton.setVisibility(followed ? View.GONE : View.VISIBLE);
        } else {
            followButton.setText(followed ? "已关注" : "+ 关注");
        }
    }

    /**
     * The room's last messages (live/message/get) go to the top of the message list.
     */
    public void getLastMessage(String channelId) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        request.get(MessageList.class, "getLastMessage", UrlUtils.LIVE_MESSAGE_GETLASTMESSAGE, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                List<Message> list = ((MessageList) data).getData();
                // The reply is dropped if the room has changed channel meanwhile, so an old room's
                // messages never enter the new one; channelId must not be null, since equals is
                // called on it.
                if (list != null && channelId.equals(room().getChannelId())) room().addHistoryMessages(list);
            }

            @Override
            public void fail(String action, Object data) {
                MLog.e(TAG, "getLastMessage failed");
            }
        });
    }

    /**
     * Shows the follow button while the anchor is not followed; never to the anchor.
     */
    public void getPersonalInfo(TextView followButton, int anchorUserId) {
        // The anchor cannot follow themselves, so the button is hidden and no request is sent.
        if (room().getChannelData().isAnchorMyself()) {
            followButton.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(anchorUserId));
        // An unknown channel id is sent as an empty value rather than left out.
        params.put("channel_id", room().getChannelId() == null ? "" : room().getChannelId());
        request.get(PersonalBean.class, "getPersonalInfo", UrlUtils.VOICEDPOSTUSER_INFO, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                PersonalBean.DataBean info = ((PersonalBean) data).getData();
                // Without profile data, the button keeps its current visibility and tag.
                if (info != null) showFollow(followButton, info.getIs_follow() != 0);
            }

            @Override
            public void fail(String action, Object data) {
                MLog.e(TAG, "getPersonalInfo failed");
            }
        });
    }

    /**
     * Loads the gift catalogue into ChannelData, then calls back (callBack may be null).
     */
    public void getGiftList(String channelId, CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        request.get(GiftBean.class, "getGiftList", UrlUtils.LIVE_REWARD_CONFIG, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                GiftBean.DataBean bean = ((GiftBean) data).getData();
                // Both the gift and pack lists from one reply are stored, whether or not a
                // callback was given.
                if (bean != null) room().getChannelData().setGiftList(bean.getGift(), bean.getPack());
                // The callback runs after ChannelData holds the lists, so it can read them there;
                // it is told of success even when the reply had no data.
                if (callBack != null) callBack.success(action, data);
            }

            @Override
            public void fail(String action, Object data) {
                if (callBack != null) callBack.fail(action, data);
            }
        });
    }

    /**
     * Uploads the picked picture as the room background, or removes the background; the room is
     * told the result through action 40006.
     */
    public void setLiveRoomBg(String localPath, boolean isDelete) {
        Map<String, String> params = new HashMap<>();
        // The channel is the one the room is in at the time of the call.
        params.put("channel_id", room().getChannelId());
        if (isDelete) {
            params.put("type", "2");
            request.post("deleteLiveRoomBg", UrlUtils.LIVE_CHANNEL_IMAGE, params);
        } else {
            params.put("type", "1");
            request.upLoadImagePost("setLiveRoomBg", UrlUtils.LIVE_CHANNEL_IMAGE, params, "imgfile", localPath);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        switch (action) {
            case "setLiveRoomBg":
                try {
                    // The reply's "data" object is read as an ImageBean and its image URL is
                    // broadcast; if parsing fails, the error is only printed, nothing is broadcast
                    // and no toast appears.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    ImageBean imageBean = new Gson().fromJson(jsonObject.getString("data"), ImageBean.class);
                    room().sendMessage(imageBean.getChannel_image_url(), ChatRoomManager.ACTION_BACKGROUND);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "deleteLiveRoomBg":
                // A removal goes out on the same background action, carrying an empty value.
                room().sendMessage("", ChatRoomManager.ACTION_BACKGROUND);
                break;
        }
    }

    @Override
    public void handleActionError(String action, Object object) {
        // Only a failed upload shows a toast; a failed delete is silent.
        if ("setLiveRoomBg".equals(action)) {
            ToastUtil.showShort(R.string.live_bg_upload_fail);
        }
    }
}
