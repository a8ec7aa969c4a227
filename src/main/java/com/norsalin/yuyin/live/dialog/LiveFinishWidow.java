/*
 * A full-screen popup built in its constructor from ChatRoomManager's current channel data and
 * room detail. It shows the anchor, the live's duration, the reward total and the member count.
 * The duration comes from a per-channel start time stored in PreferenceHelper under "LiveDuration"
 * plus the channel id, in elapsed-realtime seconds. The constructor resets that value to 0, and
 * closing the popup finishes the activity.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.LiveRoomDetail;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.TimeUtil;

/**
 * The anchor's summary when the live has ended: how long it ran, the gifts and the listeners.
 * Closing it leaves the room screen. The live's start time is forgotten, so the next live of
 * this room counts from zero.
 */
public class LiveFinishWidow extends PopupWindow {

    public LiveFinishWidow(Activity activity, String anchorId, String channelId) {
        super(LayoutInflater.from(activity).inflate(R.layout.live_finish_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        ChatRoomManager manager = ChatRoomManager.instance(activity);
        ChannelData data = manager.getChannelData();
        LiveRoomDetail.DataBean detail = manager.detail;
        GlideUtils.loadImg(view.findViewById(R.id.live_finish_avatar), data.getmAnchorAvatar());
        ((TextView) view.findViewById(R.id.live_finish_name)).setText(data.getmAnchorName());
        // Zero means no start was recorded, and then the duration shown is 0.
        long start = PreferenceHelper.getLong("LiveDuration" + channelId, 0L);
        // The gap is in seconds: a start of 1000 with a current 4725 gives 3725. elapsedRealtime
        // restarts at boot, so a start saved earlier can exceed now, and abs then reports the size
        // of the gap.
        int seconds = start == 0L ? 0 : (int) Math.abs(SystemClock.elapsedRealtime() / 1000L - start);
        // Reset as soon as it is read, so building this popup a second time for the same channel
        // shows 0.
        PreferenceHelper.putLong("LiveDuration" + channelId, 0L);
        ((TextView) view.findViewById(R.id.live_finish_time)).setText(activity.getString(R.string.live_finish_time, TimeUtil.getHourMinuteSecondTime(seconds)));
        ((TextView) view.findViewById(R.id.live_finish_reward)).setText(activity.getString(R.string.live_finish_reward, detail != null && detail.getReward() != null ? detail.getReward() : "0"));
        ((TextView) view.findViewById(R.id.live_finish_members)).setText(activity.getString(R.string.live_finish_members, data.getMemberCount()));
        view.findViewById(R.id.live_finish_close).setOnClickListener(v -> {
            dismiss();
            // Dismissing has already run the listener below, which finishes the activity.
            activity.finish();
        });
        setFocusable(true);
        setOnDismissListener(() -> {
            // This covers dismissal without the close button, such as the back key on this
            // focusable popup.
            if (!activity.isFinishing()) activity.finish();
        });
    }
}
