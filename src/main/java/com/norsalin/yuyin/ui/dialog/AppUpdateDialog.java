package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

/**
 * Offers a newer app version with its release notes. Update opens the APK url. When the running
 * version is at or below force_version the update is forced: there is no cancel and the dialog
 * cannot be closed.
 */
public class AppUpdateDialog extends BaseDialog {

    private Activity activity;
    private String url_apk;

    public AppUpdateDialog(Activity activity, String content, String url_apk, String forceVersion, String version) {
        this.activity = activity;
        this.url_apk = url_apk;
        boolean force = isForce(forceVersion);
        initDialog(activity, null, R.layout.app_update_dialog_layout, 0, !force);
        TextView updateVersion = mDialog.findViewById(R.id.updateVersion);
        TextView updateContent = mDialog.findViewById(R.id.updateContent);
        TextView updateCancel = mDialog.findViewById(R.id.updateCancel);
        TextView updateSure = mDialog.findViewById(R.id.updateSure);
        updateVersion.setText(activity.getString(R.string.ui_version_text, version));
        updateContent.setText(content);
        updateCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        updateCancel.setOnClickListener(v -> dismiss());
        updateSure.setOnClickListener(v -> update(force));
    }

    /**
     * Versions are compared part by part, as Util.checkForUpdate does; "0" (the default) never
     * forces.
     */
    private boolean isForce(String forceVersion) {
        try {
            int force = Integer.parseInt(forceVersion.replace(".", ""));
            return force > 0 && Util.compareVersion(Util.getVersionName().replace("-debug", ""), forceVersion) <= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void update(boolean force) {
        if (TextUtils.isEmpty(url_apk)) {
            ToastUtil.showShort(R.string.ui_update_url_empty);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_apk)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A forced update keeps the dialog up until the new version is installed.
        if (!force) {
            dismiss();
        }
    }
}
