// Stand-in for Agora RTM 1.x RtmClient: a client of the in-process hub (RtmHub). It logs in under a user id,
// sends peer messages (kept for an offline peer when SendMessageOptions.enableOfflineMessage, delivered at
// its login), creates channels, keeps user attributes, and uploads/downloads files by media id.
// A second client in the same process plays another user. Callbacks run on the hub's worker thread.
package io.agora.rtm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RtmClient {
    private final RtmClientListener listener;
    volatile String userId;
    final List<RtmChannel> channels = new ArrayList<>();

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * This ignores context and appId and cannot fail, while the SDK's createInstance checks the
     * app id and declares a thrown Exception.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    private void state(int state, int reason) {
        if (listener != null) RtmHub.post(() -> listener.onConnectionStateChanged(state, reason));
    }

    /**
     * The token is ignored here, while the SDK checks it when token authentication is on for the
     * project.
     */
    public void login(String token, String userId, ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (userId == null || userId.trim().isEmpty()) {
                RtmHub.fail(cb, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
                return;
            }
            if (this.userId != null) {
                RtmHub.fail(cb, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
            state(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING, RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
            RtmClient previous = RtmHub.online.get(userId);
            if (previous != null) {
                previous.logoutLocked();
                previous.state(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
            }
            this.userId = userId;
            RtmHub.online.put(userId, this);
            state(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED, RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            RtmHub.ok(cb, null);
            List<Object[]> waiting = RtmHub.offline.remove(userId);
            if (waiting != null) {
                for (Object[] w : waiting) deliver((RtmMessage) w[0], (String) w[1]);
            }
        }
    }

    public void logout(ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (userId == null) {
                RtmHub.ok(cb, null);
                return;
            }
            logoutLocked();
            state(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED, RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            RtmHub.ok(cb, null);
        }
    }

    private void logoutLocked() {
        String uid = userId;
        for (RtmChannel c : new ArrayList<>(channels)) c.leaveLocked();
        RtmHub.online.remove(uid);
        RtmHub.userAttributes.remove(uid);
        userId = null;
    }

    /**
     * Here release only logs out, so the same client can log in again, whereas the SDK's release
     * destroys the instance for good.
     */
    public void release() {
        logout(null);
    }

    public RtmMessage createMessage() {
        return new RtmMessage("");
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (userId == null) {
                RtmHub.fail(cb, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (peerId == null || peerId.isEmpty()) {
                RtmHub.fail(cb, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_INVALID_USERID, "invalid peer id");
                return;
            }
            RtmClient peer = RtmHub.online.get(peerId);
            if (peer != null) {
                peer.deliver(message.copy(), userId);
                RtmHub.ok(cb, null);
            } else if (options != null && options.enableOfflineMessage) {
                RtmMessage m = message.copy();
                m.offline = true;
                RtmHub.offline.computeIfAbsent(peerId, k -> new ArrayList<>()).add(new Object[]{m, userId});
                RtmHub.fail(cb, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_CACHED_BY_SERVER, "peer offline, message cached");
            } else {
                RtmHub.fail(cb, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer offline");
            }
        }
    }

    private void deliver(RtmMessage m, String from) {
        if (listener == null) return;
        if (m instanceof RtmFileMessage) RtmHub.post(() -> listener.onFileMessageReceivedFromPeer((RtmFileMessage) m, from));
        else RtmHub.post(() -> listener.onMessageReceived(m, from));
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) return null;
        synchronized (RtmHub.LOCK) {
            RtmChannel c = new RtmChannel(this, channelId, channelListener);
            channels.add(c);
            return c;
        }
    }

    // ---- user attributes ----

    private boolean needLogin(ResultCallback<?> cb) {
        if (userId != null) return false;
        RtmHub.fail(cb, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    public void setLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (needLogin(cb)) return;
            RtmHub.userAttributes.remove(userId);
            addOrUpdateLocalUserAttributes(attributes, cb);
        }
    }

    public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (needLogin(cb)) return;
            LinkedHashMap<String, String> m = RtmHub.userAttributes.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            for (RtmAttribute a : attributes) m.put(a.getKey(), a.getValue());
            RtmHub.ok(cb, null);
        }
    }

    public void getUserAttributes(String peerId, ResultCallback<List<RtmAttribute>> cb) {
        synchronized (RtmHub.LOCK) {
            if (needLogin(cb)) return;
            List<RtmAttribute> list = new ArrayList<>();
            LinkedHashMap<String, String> m = RtmHub.userAttributes.get(peerId);
            if (m != null) for (Map.Entry<String, String> e : m.entrySet()) list.add(new RtmAttribute(e.getKey(), e.getValue()));
            RtmHub.ok(cb, list);
        }
    }

    // ---- media ----

    public void createFileMessageByUploading(String filePath, RtmRequestId requestId, ResultCallback<RtmFileMessage> cb) {
        // The requestId is not used and no onMediaUploadingProgress callback ever comes, whereas
        // the SDK reports upload progress under that id and can cancel the upload by it.
        byte[] bytes = upload(filePath, cb);
        if (bytes == null) return;
        String mediaId = store(bytes);
        RtmHub.ok(cb, new RtmFileMessage(mediaId, bytes.length, new File(filePath).getName()));
    }

    private byte[] upload(String filePath, ResultCallback<?> cb) {
        if (userId == null) {
            RtmHub.fail(cb, RtmStatusCode.MediaError.MEDIA_ERR_USER_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        try {
            return Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            RtmHub.fail(cb, RtmStatusCode.MediaError.MEDIA_ERR_INVALID_ARGUMENT, "cannot read " + filePath);
            return null;
        }
    }

    private static String store(byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        synchronized (RtmHub.LOCK) {
            RtmHub.media.put(id, bytes);
        }
        return id;
    }

    public void downloadMediaToFile(String mediaId, String filePath, RtmRequestId requestId, ResultCallback<Void> cb) {
        // As with uploads, the requestId goes unused and no onMediaDownloadingProgress callback is
        // made here.
        byte[] bytes;
        synchronized (RtmHub.LOCK) {
            bytes = RtmHub.media.get(mediaId);
        }
        if (bytes == null) {
            RtmHub.fail(cb, RtmStatusCode.MediaError.MEDIA_ERR_NOT_FOUND, "no media " + mediaId);
            return;
        }
        File f = new File(filePath);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
            RtmHub.ok(cb, null);
        } catch (IOException e) {
            RtmHub.fail(cb, RtmStatusCode.MediaError.MEDIA_ERR_FAILURE, e.toString());
        }
    }

}
