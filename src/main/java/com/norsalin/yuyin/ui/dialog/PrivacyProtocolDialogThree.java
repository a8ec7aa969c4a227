/*
 * Shows a privacy-protocol dialog that cannot be cancelled and has a single agree button. The
 * user-agreement and privacy-policy phrases in its text are coloured. The constructor builds and
 * shows the dialog at once, and any setup exception is printed rather than passed to the caller.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.utils.Util;

public class PrivacyProtocolDialogThree extends BaseDialog {
    private Activity context;

    private TextView agree;
    private TextView xy;

    public PrivacyProtocolDialogThree(Activity context) {
        this.context = context;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.privacy_protocol_three_layout, 0,true);
        agree = mDialog.findViewById(R.id.agree);
        xy = mDialog.findViewById(R.id.xy);

        String xyStr = xy.getText().toString();
        Util.getSpannableTextColor(context, xy, xyStr, "《用户协议》", "《隐私政策》", "用户协议", "隐私政策", R.color.xy_color);
        initListener();
        // With back-press and outside-touch cancelling turned off, the agree button is the only
        // way to close the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    public void initListener() throws Exception{
        agree.setOnClickListener(view -> {
            // Only a SplashActivity host is asked to show the privacy dialog with argument 1; any
            // other host just sees this dialog close.
            if (context instanceof SplashActivity) {
                ((SplashActivity) context).showPrivacyDialog(1);
            }


            dismiss();
        });
    }
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
