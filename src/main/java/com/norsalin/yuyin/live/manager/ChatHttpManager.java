/*
 * Sends one-to-one chat requests to the server through a single OKhttpRequest that reports back to
 * this class as its HttpActionHandle. instance builds one shared manager under a class lock and
 * keeps the first context it is given; release clears the static so the next call builds a new
 * one. sendMessageToPeer posts the message and only then relays it to the peer via RtmManager.
 * startChat passes its callback straight to the request, while peibanchat_push posts with none, so
 * its results reach handleActionSuccess and handleActionError.
 */
package com.norsalin.yuyin.live.manager;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.ChatData;
import com.norsalin.yuyin.ui.model.ChatFileBean;
import com.norsalin.yuyin.ui.model.ChatMsg;
import com.norsalin.yuyin.ui.model.ImageBean;
import com.norsalin.yuyin.ui.model.PersonalBean;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the results of requests posted without a callback, keyed by their action name.
 */
public class ChatHttpManager implements HttpActionHandle {
    public static ChatHttpManager httpManager;
    private Context context;
    private OKhttpRequest request = new OKhttpRequest(this);
    private PersonalBean personalBean;
    private TextView room_follow;
    private RoomHttpEventListener roomHttpEventListener;

    public ChatHttpManager(Context context) {
        this.context = context;
    }

    /**
     * The context is used only when the manager is first built; later calls return the existing
     * one whatever they pass.
     */
    public static ChatHttpManager instance(Context context) {
        if (httpManager == null) {
            synchronized (ChatHttpManager.class) {
                if (httpManager == null) {
                    httpManager = new ChatHttpManager(context);
                }
            }
        }
        return httpManager;
    }

    public RoomHttpEventListener getRoomHttpEventListener() {
        return roomHttpEventListener;
    }

    public void setRoomHttpEventListener(RoomHttpEventListener roomHttpEventListener) {
        this.roomHttpEventListener = roomHttpEventListener;
    }

    /*
     * Posts the message to the server, then forwards it to the peer over RTM.
     * Type 4 sends a picture, type 3 a voice message.
     * */
    public void sendMessageToPeer(String chatId, int chatType, String peerId, ChatMsg msg, ResultCallback callBack) {
        // Set before the message is serialized, so the JSON relayed to the peer carries the
        // sender.
        msg.setSender_id(UserInfo.getInstance().getUser_id());
        try {
            Map map = new HashMap();
            map.put("chat_userid", peerId);
            map.put("chat_id", chatId);
            // All request parameters are sent as strings.
            map.put("content_type", chatType + "");
            String content = msg.getContent();
            // Picture and voice content is wrapped in ChatFileBean JSON, with the thumbnail size
            // or the voice length; any other type sends the content unchanged.
            if (chatType == ChatMsg.IMAGE) {
                content = new ChatFileBean(msg.getContent(), msg.getThumbnaiWidth(), msg.getThumbnaiHeight()).toJsonString();
            } else if (chatType == ChatMsg.FILE) {
                content = new ChatFileBean(msg.getContent(), msg.getVoice_time()).toJsonString();
            }
            map.put("content", content);
            // "sendMessageToPeer" is the local action tag and "peibanchat_sendMessage" the server
            // endpoint.
            request.post(BaseResponse.class, "sendMessageToPeer", "peibanchat_sendMessage", map, new CallBack() {
                @Override
                public void success(String action, Object object) {
                    if (msg != null) {
                        BaseResponse r = (BaseResponse) object;
                        // The peer is messaged over RTM only after the server accepts the post,
                        // using the server-assigned message_id. If the post fails, nothing is sent
                        // and callBack hears of the failure.
                        RtmManager.instance(MyApplication.getInstance()).sendMessageToPeer(peerId, r.getMessage_id(), msg.toJsonString(), callBack);
                    }
                }

                @Override
                public void fail(String action, Object object) {
                    // A failed post reaches the RTM callback as an ErrorInfo with code -1.
                    if (callBack != null) callBack.onFailure(new ErrorInfo(-1, "message not stored"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or posting the request is reported through the callback
            // the same way, with code -1.
            if (callBack != null) callBack.onFailure(new ErrorInfo(-1, "message not posted"));
        }
    }

    /*
     * Obtains the chat with the given user; from tells where the chat was started.
     * */
    public void startChat(String userId, int from, CallBack callback) {
        try {
            Map map = new HashMap();
            map.put("chat_userid", userId + "");
            map.put("chat_from", from + "");
            // The ChatData result, or the error, goes to the caller's callback.
            request.post(ChatData.class, "startChat", "peibanchat_startChat", map, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void peibanchat_push(String userId, int message_id) {
        try {
            Map map = new HashMap();
            map.put("message_id", message_id + "");
            map.put("chat_userid", userId + "");
            // With no callback here, the result arrives in handleActionSuccess under the
            // "peibanchat_push" action, which the switch does not handle.
            request.post(ChatData.class, "peibanchat_push", "peibanchat_push", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the static lets the next instance call build a fresh manager with a new context.
     */
    public void release() {
        personalBean = null;
        httpManager = null;
    }

    @Override
    public void handleActionSuccess(String action, Object object) {

        switch (action) {
            // Reads the "data" field of the JSON response as an ImageBean; a JSON error is only
            // printed.
            case "setLiveRoomBg":
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    ImageBean imageBean = new Gson().fromJson(jsonObject.getString("data"), ImageBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "getLastMessage": {

            }
            break;
        }
    }

    @Override
    public void handleActionError(String action, Object object) {

    }

    /**
     * The interface declares one method, onMessageUpdate, for a registered listener to be told
     * about message changes.
     */
    public interface RoomHttpEventListener {
        void onMessageUpdate();
    }
}
