/*
 * Shows a message with one or two buttons as soon as it is built, through one shared init. The
 * one-button constructor passes a null second label, which hides the second button.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.dialog.BaseDialog;

/**
 * A message with one or two buttons, shown as soon as it is made. Each button closes the dialog,
 * then calls the listener given with its label (a null listener only closes).
 */
public class LiveRealNameDialog extends BaseDialog {

    public LiveRealNameDialog(Activity activity, String text, String label1, String label2,
                              DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        init(activity, text, label1, label2, listener1, listener2);
    }

    public LiveRealNameDialog(Activity activity, String text, String label, DialogInterface.OnClickListener listener) {
        init(activity, text, label, null, listener, null);
    }

    private void init(Activity activity, String text, String label1, String label2,
                      DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // The view lookups below go through mDialog, so they must follow initDialog with this
        // layout.
        initDialog(activity, null, R.layout.dialog_live_real_name, 0, false);
        ((TextView) mDialog.findViewById(R.id.live_dialog_text)).setText(text);
        // Button 1 reports BUTTON_NEGATIVE and button 2 reports BUTTON_POSITIVE, so one listener
        // shared by both can tell them apart by which.
        setButton(mDialog.findViewById(R.id.live_dialog_button1), label1, listener1, DialogInterface.BUTTON_NEGATIVE);
        setButton(mDialog.findViewById(R.id.live_dialog_button2), label2, listener2, DialogInterface.BUTTON_POSITIVE);
        // While the activity is finishing the dialog is built but never shown.
        if (!activity.isFinishing()) mDialog.show();
    }

    private void setButton(TextView button, String label, DialogInterface.OnClickListener listener, int which) {
        // Only null hides a button; an empty label still shows an empty, clickable one.
        if (label == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setOnClickListener(v -> {
            // The listener runs after the dialog has been dismissed, and it receives mDialog.
            dismiss();
            if (listener != null) listener.onClick(mDialog, which);
        });
    }
}
