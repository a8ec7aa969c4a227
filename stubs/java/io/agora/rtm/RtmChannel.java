// Stand-in for Agora RTM 1.x RtmChannel: join/leave a channel of the in-process hub, send channel messages
// to the other members, list members.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels and members exist only in RtmHub's static map inside this process. Messages and member
 * events therefore reach only RtmChannel objects of the same app process, never other devices as
 * they would through Agora's servers.
 */
public class RtmChannel {
    private final RtmClient client;
    private final String id;
    final RtmChannelListener listener;
    private boolean joined;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    String userId() {
        return client.userId;
    }

    public void join(ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (client.userId == null) {
                RtmHub.fail(cb, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (joined) {
                RtmHub.fail(cb, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined");
                return;
            }
            joined = true;
            List<RtmChannel> members = RtmHub.channels.computeIfAbsent(id, k -> new ArrayList<>());
            members.add(this);
            RtmHub.ok(cb, null);
            RtmChannelMember me = new RtmChannelMember(client.userId, id);
            int count = members.size();
            for (RtmChannel c : new ArrayList<>(members)) {
                if (c.listener == null) continue;
                if (c != this) RtmHub.post(() -> c.listener.onMemberJoined(me));
                RtmHub.post(() -> c.listener.onMemberCountUpdated(count));
            }
        }
    }

    public void leave(ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (!joined) {
                RtmHub.fail(cb, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL, "not in channel");
                return;
            }
            leaveLocked();
            RtmHub.ok(cb, null);
        }
    }

    /** Takes this member out of the channel and tells the others; holds RtmHub.LOCK. */
    void leaveLocked() {
        if (!joined) return;
        joined = false;
        List<RtmChannel> members = RtmHub.channels.get(id);
        if (members == null) return;
        members.remove(this);
        if (members.isEmpty()) RtmHub.channels.remove(id);
        RtmChannelMember me = new RtmChannelMember(client.userId, id);
        int count = members.size();
        for (RtmChannel c : new ArrayList<>(members)) {
            if (c.listener == null) continue;
            RtmHub.post(() -> c.listener.onMemberLeft(me));
            RtmHub.post(() -> c.listener.onMemberCountUpdated(count));
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> cb) {
        synchronized (RtmHub.LOCK) {
            if (client.userId == null) {
                RtmHub.fail(cb, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (!joined) {
                RtmHub.fail(cb, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE, "not in channel");
                return;
            }
            RtmChannelMember from = new RtmChannelMember(client.userId, id);
            for (RtmChannel c : new ArrayList<>(RtmHub.channels.get(id))) {
                if (c == this || c.listener == null) continue;
                RtmMessage m = message.copy();
                RtmHub.post(() -> c.listener.onMessageReceived(m, from));
            }
            RtmHub.ok(cb, null);
        }
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> cb) {
        synchronized (RtmHub.LOCK) {
            if (!joined) {
                RtmHub.fail(cb, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE, "not in channel");
                return;
            }
            List<RtmChannelMember> list = new ArrayList<>();
            for (RtmChannel c : RtmHub.channels.get(id)) list.add(new RtmChannelMember(c.userId(), id));
            RtmHub.ok(cb, list);
        }
    }

    public void release() {
        synchronized (RtmHub.LOCK) {
            leaveLocked();
            client.channels.remove(this);
        }
    }
}
