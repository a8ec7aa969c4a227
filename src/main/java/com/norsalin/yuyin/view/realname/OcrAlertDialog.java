/*
 * Builds its own layout in onCreate: a rounded background, a centred message and a retry TextView
 * used as the button, in a window three quarters of the screen wide. The message comes from the
 * constructor or from setMsg, which updates the view only once onCreate has created it; before
 * that the stored msg is used when the view is built. A tap on the button dismisses the dialog and
 * then calls the listener with the tapped view.
 */
package com.norsalin.yuyin.view.realname;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.realname.OcrAlertDialogListener;
import com.norsalin.yuyin.utils.realname.DisplayUtils;

/**
 * Alert of the liveness check: a message (why the check stopped) and one button that starts it
 * again. The dialog cannot be dismissed by back or outside taps; the button closes it and then
 * tells the listener.
 */
public class OcrAlertDialog extends Dialog {
    private final OcrAlertDialogListener listener;
    private String msg;
    private TextView msgView;

    public OcrAlertDialog(Context context, String msg, OcrAlertDialogListener listener) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        // Back and outside taps are ignored, so the dialog stays until the button is tapped or
        // code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which follows further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = DisplayUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Half bottom padding, because the button below the message carries its own padding.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(context, R.color.dialog_bg));
        bg.setCornerRadius(DisplayUtils.dp2px(context, 8));
        root.setBackground(bg);

        msgView = new TextView(context);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextSize(16);
        msgView.setTextColor(ContextCompat.getColor(context, R.color.dialog_text));
        msgView.setText(msg);
        root.addView(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(context, R.color.pink_progress));
        button.setText(R.string.ocr_retry);
        button.setPadding(0, pad, 0, pad / 2);
        button.setOnClickListener(v -> {
            // Dismissed before the listener runs, so a listener that starts the check again or
            // shows a new alert finds this one already closed.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window lets only the rounded bg show, not square window corners.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // E.g. a 1080 px wide screen gives a window 810 px wide.
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Null before onCreate; the stored msg is applied there instead.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }
}
