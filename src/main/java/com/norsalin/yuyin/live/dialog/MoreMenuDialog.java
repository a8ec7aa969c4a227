/*
 * Shows a bottom-anchored, full-width menu over the live room with nothing dimmed behind it, and
 * picks its entries by whether the current user is the channel's anchor. Taps on the first two
 * entries go to the listener the caller passed in, which tells them apart by view id; the other
 * entries are handled here. The dialog is shown inside the constructor, so creating it is enough
 * to display it.
 */
package com.norsalin.yuyin.live.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.ui.model.UserInfo;

public class MoreMenuDialog extends BaseDialog implements View.OnClickListener {
    LiveRoomActivity mContext;
    TextView textView0,textView1,textView2,textView3,textView4;
    String channelId;
    boolean isAnchor;
    View.OnClickListener clickListener;

    public MoreMenuDialog(LiveRoomActivity mContext, String channelId, View.OnClickListener listener) {
        this.mContext = mContext;
        this.channelId = channelId;
        this.clickListener = listener;
        initDialog(mContext, null, R.layout.dialog_more_menu_layout, 0, true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mDialog.show();
        mDialog.findViewById(R.id.close).setOnClickListener(this);
        textView0 = mDialog.findViewById(R.id.textView0);
        textView1 = mDialog.findViewById(R.id.textView1);
        textView2 = mDialog.findViewById(R.id.textView2);
        textView3 = mDialog.findViewById(R.id.textView3);

        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);


        // The numeric user id is turned into a String before the anchor check, and the result is
        // kept so onClick can branch on it later.
        isAnchor = ChatRoomManager.instance(mContext).getChannelData()
                .isAnchor(UserInfo.getInstance().getUser_id() + "");
        // For a non-anchor only two entries stay visible: the first one, and the second relabelled
        // with the report text.
        if (!isAnchor) {
            textView1.setText("举报");
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            // dismiss runs before the listener, so whatever the listener opens appears with the
            // menu already gone.
            case R.id.textView0:
                dismiss();
                clickListener.onClick(v);
                break;
            // The listener only sees this tap for an anchor; for anyone else the tap just closes
            // the menu.
            case R.id.textView1:
                dismiss();
                if (isAnchor){
                    clickListener.onClick(v);
                    dismiss();
                }
                break;
            // textView2 only closes the dialog; textView3 opens the volume sliders.
            case R.id.textView2:
                dismiss();
                break;
            case R.id.textView3:
                dismiss();
                new VolumeDialog(mContext);
                break;
        }
    }
}
