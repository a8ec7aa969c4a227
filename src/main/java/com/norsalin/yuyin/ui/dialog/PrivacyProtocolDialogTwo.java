/*
 * Shows a privacy-protocol dialog that cannot be cancelled and has agree and disagree buttons.
 * Agreeing stores a flag in preferences, tells a SplashActivity host to go on to agreeToAd, and
 * closes the dialog. What disagree does depends on type. With 0, a SplashActivity host is sent on
 * to the third privacy dialog; with 1, the button reads as a quit button and ends the app's
 * activities.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;

public class PrivacyProtocolDialogTwo extends BaseDialog {
    private Activity context;
    private int type = 0; // 0未点击不同意按钮 1点击不同意按钮
    private TextView disagree;
    private TextView agree;
    private TextView xy;

    public PrivacyProtocolDialogTwo(Activity context, int type) {
        this.context = context;
        this.type = type;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.privacy_protocol_two_layout, 0, true);
        disagree = mDialog.findViewById(R.id.disagree);
        agree = mDialog.findViewById(R.id.agree);
        xy = mDialog.findViewById(R.id.xy);

        if (type == 1) {
            // When type is 1, the button text changes so that it states it will quit.
            disagree.setText("不同意并退出");
        }

        String xyStr = xy.getText().toString();
        String permissionsLink = "《全部权限及说明》";
        // Three links are coloured here: the user agreement, the privacy policy and the
        // permissions explanation.
        Util.getSpannableTextColor(context, xy, xyStr, "《用户协议》", "《隐私政策》", permissionsLink, "用户协议", "隐私政策", permissionsLink, R.color.xy_color);
        initListener();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void initListener() throws Exception {
        agree.setOnClickListener(view -> {
            // The flag is written before the host is notified, so whatever agreeToAd starts can
            // already read it.
            PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
            if (context instanceof SplashActivity) {
                ((SplashActivity) context).agreeToAd();
            }
            dismiss();
        });

        disagree.setOnClickListener(view -> {
            if (type == 0) {
                // When type is 0 and the host is not a SplashActivity, nothing happens and the
                // dialog stays open.
                if (context instanceof SplashActivity) {
                    ((SplashActivity) context).showPrivacyDialogThree();
                    dismiss();
                }
            } else if (type == 1) {
                // finishAffinity closes this activity and every activity below it in the same task
                // that shares its affinity.
                context.finishAffinity();
            }
        });
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
