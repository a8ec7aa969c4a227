/*
 * Keeps one listener of each kind in a single lazily created instance, so a screen that sets a
 * listener can be reached by code that later calls the matching getter. Each slot keeps only the
 * last value set, and a getter returns null until its setter has run, so callers must check for
 * null. Only getInstance is synchronized; the slots are plain references with no locking.
 */
package com.norsalin.yuyin.callback;

import com.norsalin.yuyin.live.fragment.GiftFragment;
import com.norsalin.yuyin.live.manager.LiveRoomShowDialog;

/**
 * Registry of listeners that one screen registers and another screen calls.
 */
public class ListenerManager {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ListenerManager instance;

    /**
     * Each slot holds one listener at a time: a new set replaces the old one, and setting null
     * clears it.
     */
    private ShareResult result;
    private LiveRoomShowDialog showDialog;
    private GiftFragment.SelectGift selectGift;
    private SelectPageListener selectPageListener;
    private UserStatusChange userStatusChange;
    private UnReaderMessageListener unReaderMessageListener;

    /**
     * Synchronized so that two threads making the first call together still create only one
     * instance.
     */
    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * A room seat user's mute state changed.
     */
    public interface UserStatusChange {
        /**
         * muted is a boxed Boolean, so unboxing it in an implementation throws if a caller passes
         * null.
         */
        void onUserStatusChanged(String userId, Boolean muted);
    }

    /**
     * The chat list: a chat was removed, or its last message changed.
     */
    public interface UnReaderMessageListener {
        void removeChat(int chatId);

        void refreshLastChat(int chatId, String content, int contentType, boolean isShowInfo);
    }

    public ShareResult getResult() {
        return result;
    }

    public void setResult(ShareResult result) {
        this.result = result;
    }

    public LiveRoomShowDialog getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(LiveRoomShowDialog showDialog) {
        this.showDialog = showDialog;
    }

    public GiftFragment.SelectGift getSelectGift() {
        return selectGift;
    }

    public void setSelectGift(GiftFragment.SelectGift selectGift) {
        this.selectGift = selectGift;
    }

    public SelectPageListener getSelectPageListener() {
        return selectPageListener;
    }

    public void setSelectPageListener(SelectPageListener selectPageListener) {
        this.selectPageListener = selectPageListener;
    }

    public UserStatusChange getUserStatusChange() {
        return userStatusChange;
    }

    public void setUserStatusChange(UserStatusChange userStatusChange) {
        this.userStatusChange = userStatusChange;
    }

    public UnReaderMessageListener getUnReaderMessageListener() {
        return unReaderMessageListener;
    }

    public void setUnReaderMessageListener(UnReaderMessageListener unReaderMessageListener) {
        this.unReaderMessageListener = unReaderMessageListener;
    }
}
