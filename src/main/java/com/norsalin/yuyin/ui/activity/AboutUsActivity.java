/*
 * Shows the installed version name and lets the user ask for a newer one. Tapping the update row
 * shows a loading dialog and sends a GET tagged "checkForUpdates". The reply arrives in
 * handleActionSuccess or handleActionError, and both close the dialog. Success also hands the
 * action tag and the reply to Util.checkForUpdate.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.Util;

/**
 * About page: the app's version and a row that asks the server for a newer one. A newer version
 * opens AppUpdateDialog through Util.checkForUpdate.
 */
public class AboutUsActivity extends BaseActivity {

    private TextView version;
    private View checkUpdate;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_about_us);
        new TitleBuilder(this).isImmersive(true).setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color).setTitle(R.string.ui_about_us_title);
        version = findViewById(R.id.version);
        checkUpdate = findViewById(R.id.checkUpdate);
    }

    @Override
    public void initData() {
        // The version name is put into the ui_version_text string rather than shown bare.
        version.setText(getString(R.string.ui_version_text, Util.getVersionName()));
    }

    @Override
    public void initListener() {
        checkUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkUpdate) {
            // The dialog stays up until one of the two handlers below dismisses it.
            showLoadingDialog();
            // The whole reply goes to checkForUpdate, which reads data.version itself.
            new OKhttpRequest(this).get("checkForUpdates", UrlUtils.APP_CHECK_UPDATE_URL + "android", null);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        Util.checkForUpdate(action, result, this, true);
    }

    @Override
    public void handleActionError(String action, Object result) {
        // On error this screen only closes the loading dialog, after the base handler has run.
        super.handleActionError(action, result);
        dismissDialog();
    }
}
