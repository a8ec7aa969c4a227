/*
 * Holds the state of the room the user has joined and answers the room screen's questions about
 * it. Seats live in a fixed array of eight that is filled completely from construction on, so seat
 * lookups never meet null. Members sit in a map keyed by user id, and muted ids sit in a separate
 * set that both setSeats and setUserMuted feed. Whether an id is the local user's is decided
 * against the static member_user_id, which every instance shares. The list getters hand out the
 * held lists themselves, not copies.
 */
package com.norsalin.yuyin.live.model;

import android.text.TextUtils;

import com.norsalin.yuyin.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of the room the user is in: anchor, seats, members, messages, gifts and input state. Only
 * touched on the main thread (ChatRoomManager posts every change there).
 */
public class ChannelData {
    /**
     * Size of seatArray; setSeats drops any seat whose position lies outside 0 to MAX_SEAT_NUM -
     * 1.
     */
    public static final int MAX_SEAT_NUM = 8;

    /**
     * Id of the local user in the room (the guest id while logged out).
     */
    public static int member_user_id;
    /**
     * Join banner backgrounds of fan-club members, by follow_level / 10.
     */
    public static int[] fans_enter_bg = {R.drawable.live_fans_enter_bg1, R.drawable.live_fans_enter_bg2, R.drawable.live_fans_enter_bg3};
    /**
     * Chat bubbles by position in the fan-club and the noble tab.
     */
    public static int[] fans_chat_bubble = {R.drawable.live_fans_bubble1, R.drawable.live_fans_bubble2, R.drawable.live_fans_bubble3};
    public static int[] noble_chat_bubble = {R.drawable.live_noble_bubble1, R.drawable.live_noble_bubble2, R.drawable.live_noble_bubble3};

    private String channelId;
    private String anchorId;
    private String mAnchorName;
    private String mAnchorAvatar;
    private String masterAnchor;
    /**
     * Indexed by seat position.
     */
    private final Seat[] seatArray = new Seat[MAX_SEAT_NUM];
    /**
     * LinkedHashMap keeps the order in which users were first added, and putting an existing id
     * again keeps its old place, so getAudienceList lists members in join order.
     */
    private final Map<String, Member> memberMap = new LinkedHashMap<>();
    /**
     * setSeats only adds or removes the ids of seated users and never empties the set; emptying it
     * is left to clear().
     */
    private final Set<String> mutedUsers = new HashSet<>();
    private final List<Message> messageList = new ArrayList<>();
    private final List<GiftBean.Gift> giftList = new ArrayList<>();
    private final List<GiftBean.Gift> packList = new ArrayList<>();
    private final List<LocalAudioBean> musicList = new ArrayList<>();
    private boolean disenableInput;

    public ChannelData() {
        // Fills every position with a free, open seat, so later lookups can call methods on any
        // seatArray entry.
        setSeats(null);
    }

    /**
     * Forgets everything of the previous room before another one is joined.
     */
    public void clear() {
        channelId = anchorId = mAnchorName = mAnchorAvatar = masterAnchor = null;
        setSeats(null);
        memberMap.clear();
        mutedUsers.clear();
        messageList.clear();
        giftList.clear();
        packList.clear();
        // musicList is not touched here, so it carries over from one room to the next.
        disenableInput = false;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getmAnchorName() {
        return mAnchorName;
    }

    public void setmAnchorName(String mAnchorName) {
        this.mAnchorName = mAnchorName;
    }

    public String getmAnchorAvatar() {
        return mAnchorAvatar;
    }

    public void setmAnchorAvatar(String mAnchorAvatar) {
        this.mAnchorAvatar = mAnchorAvatar;
    }

    /**
     * "1" when the anchor has passed the real-name check.
     */
    public void setMasterAnchor(String masterAnchor) {
        this.masterAnchor = masterAnchor;
    }

    public boolean isAnchorMyself() {
        return isMyself(anchorId);
    }

    public boolean isAnchor(String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(anchorId);
    }

    public boolean isMyself(String userId) {
        // Compares as text, so with member_user_id 25 only "25" matches; a null id never does.
        return String.valueOf(member_user_id).equals(userId);
    }

    public boolean isUserOnline(String userId) {
        // The local user counts as online even before being put into memberMap.
        return userId != null && (memberMap.containsKey(userId) || isMyself(userId));
    }

    public boolean isUserMuted(String userId) {
        return mutedUsers.contains(userId);
    }

    public void setUserMuted(String userId, boolean muted) {
        if (muted) {
            mutedUsers.add(userId);
        } else {
            mutedUsers.remove(userId);
        }
    }

    public Seat[] getSeatArray() {
        return seatArray;
    }

    /**
     * Seats as the room detail lists them; missing positions stay free and open.
     */
    public void setSeats(List<Seat> seats) {
        for (int i = 0; i < MAX_SEAT_NUM; i++) {
            // Every position is reset first, so nothing of the previous layout survives; if a
            // position appears twice, the later seat in the list wins.
            seatArray[i] = new Seat(i);
        }
        if (seats == null) return;
        for (Seat seat : seats) {
            if (seat.getPosition() >= 0 && seat.getPosition() < MAX_SEAT_NUM) {
                seatArray[seat.getPosition()] = seat;
                // For a seat at position 2 held by user "15" with muted true, seatArray[2] becomes
                // that seat and "15" is added to mutedUsers; free seats leave the set alone.
                if (!seat.isEmpty()) setUserMuted(seat.getUserId(), seat.isMuted());
            }
        }
    }

    /**
     * @return the first open seat nobody sits on, or -1
     */
    public int firstIndexOfEmptySeat() {
        for (int i = 0; i < MAX_SEAT_NUM; i++) {
            // Closed seats are skipped even when nobody sits on them: with seat 0 closed and seat
            // 1 taken, the result is 2.
            if (!seatArray[i].isClosed() && seatArray[i].isEmpty()) return i;
        }
        return -1;
    }

    /**
     * @return the seat the user sits on, or -1
     */
    public int indexOfSeat(String userId) {
        for (int i = 0; i < MAX_SEAT_NUM; i++) {
            // The isEmpty check runs first, so equals is only called on a non-null user id; a null
            // userId gives -1.
            if (!seatArray[i].isEmpty() && seatArray[i].getUserId().equals(userId)) return i;
        }
        return -1;
    }

    public GiftBean.Gift getGiftData(String giftId) {
        // Normal gifts are searched before the backpack, so an id found in both returns the normal
        // gift; a null giftId matches nothing.
        for (GiftBean.Gift gift : giftList) {
            if (gift.getCallback_id() != null && gift.getCallback_id().equals(giftId)) return gift;
        }
        for (GiftBean.Gift gift : packList) {
            if (gift.getCallback_id() != null && gift.getCallback_id().equals(giftId)) return gift;
        }
        return null;
    }

    public List<GiftBean.Gift> getGiftList(boolean isPack) {
        return isPack ? packList : giftList;
    }

    public void setGiftList(List<GiftBean.Gift> gifts, List<GiftBean.Gift> pack) {
        giftList.clear();
        packList.clear();
        // The lists are copied in, and a null argument leaves that list empty.
        if (gifts != null) giftList.addAll(gifts);
        if (pack != null) packList.addAll(pack);
    }

    public Member getMember(String userId) {
        return memberMap.get(userId);
    }

    public void addOrUpdateMember(Member member) {
        memberMap.put(member.getUserId(), member);
    }

    public void removeMember(String userId) {
        memberMap.remove(userId);
    }

    public int getMemberCount() {
        return memberMap.size();
    }

    /**
     * The audience: members neither on a seat nor anchor.
     */
    public List<Member> getAudienceList() {
        List<Member> list = new ArrayList<>();
        for (Member member : memberMap.values()) {
            // The anchor is left out even when not seated; indexOfSeat scans all eight seats for
            // each member.
            if (!isAnchor(member.getUserId()) && indexOfSeat(member.getUserId()) < 0) list.add(member);
        }
        return list;
    }

    public boolean isDisenableInput() {
        return disenableInput;
    }

    public void setDisenableInput(boolean disenableInput) {
        this.disenableInput = disenableInput;
    }

    public List<LocalAudioBean> getMusicList() {
        return musicList;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * @return the index the message got
     */
    public int addMessage(Message message) {
        messageList.add(message);
        // With three messages already held, the new one is at index 3 of the list that
        // getMessageList returns.
        return messageList.size() - 1;
    }
}
