/*
 * A full-screen, focusable popup filled entirely in its constructor with the anchor's avatar and
 * name and the listener's reward. Both buttons dismiss it, and the dismiss listener finishes the
 * activity, so any way of closing it leaves the room screen.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;

/**
 * Shown to a listener when the anchor has ended the live: the anchor, what the listener gave, and
 * a way to the anchor's page. Either button leaves the room screen.
 */
public class LiveFinishAudienceWidow extends PopupWindow {

    public LiveFinishAudienceWidow(Activity activity, String anchorId, String anchorName, String anchorAvatar, String money) {
        super(LayoutInflater.from(activity).inflate(R.layout.live_finish_audience_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        GlideUtils.loadImg(view.findViewById(R.id.live_finish_avatar), anchorAvatar);
        ((TextView) view.findViewById(R.id.live_finish_name)).setText(anchorName);
        ((TextView) view.findViewById(R.id.live_finish_reward)).setText(activity.getString(R.string.live_finish_my_reward, money == null ? "0" : money));
        view.findViewById(R.id.live_finish_home).setOnClickListener(v -> {
            // Dismissing runs the finish listener before the homepage is started, so the room
            // closes beneath the new page.
            dismiss();
            try {
                // A non-numeric anchor id is logged and no page opens, but the popup is already
                // dismissed.
                ActivityUtils.toPersonalHomepageActivity(activity, Integer.parseInt(anchorId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });
        view.findViewById(R.id.live_finish_close).setOnClickListener(v -> dismiss());
        setFocusable(true);
        setOnDismissListener(() -> {
            // This also covers dismissal without a button, such as the back key on this focusable
            // popup.
            if (!activity.isFinishing()) activity.finish();
        });
    }
}
