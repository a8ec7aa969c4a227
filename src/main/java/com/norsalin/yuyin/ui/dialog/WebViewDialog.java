package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.utils.Util;

/**
 * A web page in a bottom sheet, shown as soon as it is built. Links in the page go through
 * Util.getJumpUrl, which can close this dialog (join_fans_club).
 */
public class WebViewDialog extends BaseDialog {

    private Activity activity;
    private WebView webView;

    public WebViewDialog(Activity activity, String url) {
        this.activity = activity;
        initDialog(activity, null, R.layout.webview_dialog_layout, 1, true);
        webView = mDialog.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Util.getJumpUrl(WebViewDialog.this.activity, webView, WebViewDialog.this, url);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, OKhttpRequest.headParams(""));
        }
        // The page is dropped together with the dialog.
        mDialog.setOnDismissListener(dialog -> webView.destroy());
        mDialog.show();
    }
}
