/*
 * Shows a violation notice with a caller-supplied title and message, which the user can close only
 * with its acknowledge button. The constructor stores the texts and calls init, which inflates the
 * layout, fills both views, wires the button and shows the dialog.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.norsalin.yuyin.R;

/**
 * 违规提示弹窗
 */
public class ViolationDialog extends BaseDialog {
    private TextView title;
    private TextView content;
    private TextView iKnow;
    private Activity context;
    private String titleText;
    private String contentText;

    public ViolationDialog(Activity context, String titleText, String contentText) {
        this.context = context;
        this.titleText = titleText;
        this.contentText = contentText;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        this.initDialog(context, null, R.layout.vioation_dailog_layout, 0, true);
        content = mDialog.findViewById(R.id.content);
        title = mDialog.findViewById(R.id.title);

        iKnow = mDialog.findViewById(R.id.iKnow);
        title.setText(titleText);
        content.setText(contentText);
        initListener();
        // The back key and outside touches are disabled, so iKnow is the only way to close the
        // dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    public void initListener() throws Exception {
        iKnow.setOnClickListener(view -> {
            dismiss();
        });
    }


    @Override
    public void dismiss() {
        // Checking isShowing keeps a repeated dismiss from acting on a dialog that is already
        // closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
