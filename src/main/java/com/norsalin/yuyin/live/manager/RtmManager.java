/*
 * Keeps one process-wide RTM client for the chat and the room. It creates the client on first use,
 * logs in one user at a time and passes client events to every registered listener. Text and image
 * messages from peers are stored per peer while no listener is registered; file messages and other
 * events go only to current listeners. Callbacks for a login still under way wait in a queue that
 * its result answers. Attributes set at any time are kept and published after each login. The
 * listeners, unread messages, attributes and queue are guarded by this object's lock.
 */
package com.norsalin.yuyin.live.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norsalin.yuyin.utils.MLog;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's one RTM client: the 1-to-1 chat and the live room both go through it. Peer
 * messages that arrive while no screen listens are kept per peer as unread, until the chat with
 * that peer reads and clears them.
 */
public class RtmManager {
    private static final String TAG = "RtmManager";
    /**
     * RtcManager creates its voice engine with this same id.
     */
    public static final String APP_ID = "YOUR_AGORA_APP_ID";

    private static RtmManager instance;
    private final Context context;
    private RtmClient mRtmClient;
    private SendMessageOptions mSendMsgOptions;
    private final List<RtmClientListener> mListenerList = new ArrayList<>();
    /**
     * Maps a peer id to that peer's unread messages in arrival order; a peer gets an entry only
     * once a message from them is stored.
     */
    private final Map<String, List<RtmMessage>> mOfflineMessages = new HashMap<>();
    /**
     * The logged-in user's attributes; set again after each login.
     */
    private final Map<String, String> mLocalAttributes = new HashMap<>();
    /**
     * Callers waiting for the login under way; emptied when it ends and on logout.
     */
    private final List<ResultCallback<Void>> mLoginCallbacks = new ArrayList<>();
    /**
     * The user logged in, or logging in.
     */
    private String loginUserId;
    /**
     * Volatile so that send and channel calls on other threads see the result; it is true only
     * between a successful login and logout.
     */
    private volatile boolean isLogin;

    private RtmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RtmManager instance(Context context) {
        if (instance == null) {
            synchronized (RtmManager.class) {
                if (instance == null) {
                    instance = new RtmManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        // Repeat calls keep the first client; if creation fails, the field stays null and the next
        // init or login tries again.
        if (mRtmClient != null) return;
        try {
            mRtmClient = RtmClient.createInstance(context, APP_ID, clientListener);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mSendMsgOptions = new SendMessageOptions();
        // Peers that are offline get the message when they next log in.
        mSendMsgOptions.enableOfflineMessage = true;
    }

    private final RtmClientListener clientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            MLog.i(TAG, "onConnectionStateChanged " + state + " " + reason);
            // The loop runs over a copy, so a listener may register or unregister from inside a
            // callback.
            for (RtmClientListener listener : listeners()) {
                listener.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            // With any listener registered, nothing is stored, even if no listener shows this
            // peer.
            List<RtmClientListener> listeners = listeners();
            if (listeners.isEmpty()) {
                // Nobody shows it now, so it stays unread.
                addOfflineMessage(peerId, rtmMessage);
            } else {
                for (RtmClientListener listener : listeners) {
                    listener.onMessageReceived(rtmMessage, peerId);
                }
            }
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
            List<RtmClientListener> listeners = listeners();
            if (listeners.isEmpty()) {
                addOfflineMessage(peerId, rtmImageMessage);
            } else {
                for (RtmClientListener listener : listeners) {
                    listener.onImageMessageReceivedFromPeer(rtmImageMessage, peerId);
                }
            }
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
            // File messages that arrive with no listener registered are not kept.
            for (RtmClientListener listener : listeners()) {
                listener.onFileMessageReceivedFromPeer(rtmFileMessage, peerId);
            }
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
            for (RtmClientListener listener : listeners()) {
                listener.onMediaUploadingProgress(progress, requestId);
            }
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
            for (RtmClientListener listener : listeners()) {
                listener.onMediaDownloadingProgress(progress, requestId);
            }
        }

        @Override
        public void onTokenExpired() {
            for (RtmClientListener listener : listeners()) {
                listener.onTokenExpired();
            }
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            for (RtmClientListener listener : listeners()) {
                listener.onPeersOnlineStatusChanged(map);
            }
        }
    };

    private synchronized List<RtmClientListener> listeners() {
        // The copy is taken under the lock; callers then iterate without holding it.
        return new ArrayList<>(mListenerList);
    }

    private synchronized void addOfflineMessage(String peerId, RtmMessage message) {
        List<RtmMessage> list = mOfflineMessages.get(peerId);
        if (list == null) {
            list = new ArrayList<>();
            mOfflineMessages.put(peerId, list);
        }
        list.add(message);
    }

    /**
     * Logs in as userId. Logging in again as the same user only reports success (after the login
     * under way, if any); another user logs the current one out first.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        init();
        // login calls init itself; an empty user id or a client that failed to create fails at
        // once with code -1, and no state changes.
        if (mRtmClient == null || TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFailure(new ErrorInfo(-1, "rtm client not ready"));
            return;
        }
        synchronized (this) {
            // For the same user, a finished login succeeds at once, while a login still under way
            // takes the callback into its queue.
            if (userId.equals(loginUserId)) {
                if (isLogin) {
                    if (callback != null) callback.onSuccess(null);
                } else if (callback != null) {
                    mLoginCallbacks.add(callback);
                }
                return;
            }
        }
        if (loginUserId != null) {
            // Switching users logs the old user out first, which also clears the kept attributes,
            // so they must be set again for the new user.
            logout();
        }
        synchronized (this) {
            // The id is recorded before the request, so a second call for this user while it is
            // pending joins the queue.
            loginUserId = userId;
            if (callback != null) mLoginCallbacks.add(callback);
        }
        mRtmClient.login(token, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // isLogin is set before the callbacks run, so they can already send messages and
                // create channels.
                isLogin = true;
                publishLocalAttributes();
                for (ResultCallback<Void> cb : takeLoginCallbacks()) cb.onSuccess(aVoid);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                MLog.e(TAG, "login failed " + errorInfo.getErrorCode());
                synchronized (RtmManager.this) {
                    // Clearing the id lets a later login for the same user start a new request.
                    loginUserId = null;
                }
                for (ResultCallback<Void> cb : takeLoginCallbacks()) cb.onFailure(errorInfo);
            }
        });
    }

    private synchronized List<ResultCallback<Void>> takeLoginCallbacks() {
        // The queue is copied and emptied under the lock; callers answer the copy outside it.
        List<ResultCallback<Void>> list = new ArrayList<>(mLoginCallbacks);
        mLoginCallbacks.clear();
        return list;
    }

    public void logout() {
        // The client is asked to log out only when a user is recorded; local state is reset either
        // way.
        if (mRtmClient != null && loginUserId != null) {
            mRtmClient.logout(null);
        }
        synchronized (this) {
            isLogin = false;
            loginUserId = null;
            mLocalAttributes.clear();
            mLoginCallbacks.clear();
        }
    }

    public synchronized void registerListener(RtmClientListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (listener != null && !mListenerList.contains(listener)) mListenerList.add(listener);
    }

    public synchronized void unregisterListener(RtmClientListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Unread messages from the peer, oldest first; never null.
     */
    public synchronized List<RtmMessage> getAllOfflineMessages(String peerId) {
        List<RtmMessage> list = mOfflineMessages.get(peerId);
        // A copy is returned, so the caller may iterate while new messages arrive; the stored list
        // stays until removeAllOfflineMessages.
        return list == null ? Collections.<RtmMessage>emptyList() : new ArrayList<>(list);
    }

    public synchronized void removeAllOfflineMessages(String peerId) {
        mOfflineMessages.remove(peerId);
    }

    /**
     * Sends the chat message json (already stored by the server under messageId) to the peer.
     */
    public void sendMessageToPeer(String peerId, int messageId, String json, ResultCallback<Void> callback) {
        // messageId is only logged; the peer gets just the json text.
        if (mRtmClient == null || !isLogin) {
            if (callback != null) callback.onFailure(new ErrorInfo(-1, "rtm not logged in"));
            return;
        }
        MLog.i(TAG, "sendMessageToPeer " + peerId + " message " + messageId);
        // The options from init enable offline delivery for this send.
        mRtmClient.sendMessageToPeer(peerId, createMessage(json), mSendMsgOptions, callback);
    }

    /**
     * Publishes one attribute of the user, e.g. "userInfo" with the user's Member json; before
     * login it is published once the login succeeds.
     */
    public void setLocalUserAttributes(String key, String value) {
        synchronized (this) {
            mLocalAttributes.put(key, value);
        }
        // Before login the value is only stored; the login success path publishes it.
        if (isLogin) publishLocalAttributes();
    }

    private void publishLocalAttributes() {
        List<RtmAttribute> attributes = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, String> entry : mLocalAttributes.entrySet()) {
                attributes.add(new RtmAttribute(entry.getKey(), entry.getValue()));
            }
        }
        // Every kept attribute is sent each time, not just the changed one; an empty map sends
        // nothing, and no result is awaited.
        if (mRtmClient != null && !attributes.isEmpty()) mRtmClient.addOrUpdateLocalUserAttributes(attributes, null);
    }

    public RtmMessage createMessage(String text) {
        // The client must already exist, through init or login, before a message can be created.
        RtmMessage message = mRtmClient.createMessage();
        message.setText(text);
        return message;
    }

    /**
     * @return the channel, or null when the client is not logged in
     */
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        // Null is also returned when channel creation throws.
        if (mRtmClient == null || !isLogin) return null;
        try {
            return mRtmClient.createChannel(channelId, listener);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
