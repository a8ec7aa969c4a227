package com.norsalin.yuyin.live.manager;

import com.norsalin.yuyin.live.model.LiveRoomDetail;
import com.norsalin.yuyin.live.model.Message;

/**
 * Room events delivered to the live room UI, one method per event.
 */
public interface ChatRoomEventListener {
    void onJoinChannelMessageShow(Message message);

    void onMemberCountUpdated(int count);

    void onKickRoom(int type);

    void onInviteOpenMic(int uid, int status);

    void onSeatUpdated(int position);

    void onLiveFinished(boolean closeRoom);

    /**
     * Carries display data for both sender and receiver, plus the gift count and type.
     */
    void onUserGivingGift(String send_header_url, String send_nickname, String receiver_header_url, String receiver_nickname, int gift_num, int gift_type);

    void onWheatChange(boolean fromPk);

    void onUserStatusChanged(String account, Boolean online);

    /**
     * state and reason are passed through as integer codes.
     */
    void onConnectionStateChanged(int state, int reason);

    void onMessageAdded(int count);

    void onRoomDetail(LiveRoomDetail.DataBean rtcChannelDataBean);

    void onAudioMixingStateChanged(int level);

    void onMemberListUpdated(String speak);

    void setRoomBg(String type);

    void setNotice(int pop_id, String popname);

    void onDisableInput(boolean member_disableinput, String showname);

    void onAudioVolumeIndication(String userId, int volume);
}
