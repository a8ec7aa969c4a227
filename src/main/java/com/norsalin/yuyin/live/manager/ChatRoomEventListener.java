/*
 * Declares the callbacks for live voice room events: join messages, member counts and lists, seat
 * and mic changes, kicks, the room ending, gifts, connection and presence changes, room details
 * and background, notices, input locks, music mixing state and per-user speaking volume.
 */
package com.norsalin.yuyin.live.manager;

import com.norsalin.yuyin.live.model.LiveRoomDetail;
import com.norsalin.yuyin.live.model.Message;

public interface ChatRoomEventListener {
    void onJoinChannelMessageShow(Message message);

    void onMemberCountUpdated(int count);

    void onKickRoom(int type);

    void onInviteOpenMic(int uid, int position);

    void onSeatUpdated(int position);

    void onLiveFinished(boolean closeRoom);

    /**
     * Carries the gift message's text, its sender and receivers, the gift, the room's new gift
     * total and the gift count.
     */
    void onUserGivingGift(String content, String senderId, String toUserIds, String giftId, int reward, int num);

    void onSeatsOpenChanged(boolean open);

    void onUserStatusChanged(String account, Boolean online);

    void onConnectionStateChanged(int state, int reason);

    void onMessageAdded(int count);

    void onRoomDetail(LiveRoomDetail.DataBean detail);

    void onAudioMixingStateChanged(int state);

    void onMemberListUpdated(String userId);

    void setRoomBg(String image);

    void setNotice(int noticeCode, String notice);

    void onDisableInput(boolean disable, String hint);

    void onAudioVolumeIndication(String userId, int volume);
}
