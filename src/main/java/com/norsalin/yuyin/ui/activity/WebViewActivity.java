/*
 * Loads the intent's "url" extra into a WebView with JavaScript and DOM storage enabled, sending
 * the headers from OKhttpRequest.headParams(""). Every navigation the page starts goes through
 * Util.getJumpUrl, whose boolean result decides whether the WebView loads it. Page titles become
 * the title bar text, a loading dialog covers each page load, and any SSL error cancels the load.
 */
package com.norsalin.yuyin.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.utils.Util;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    private String url;

    private TitleBuilder titleBuilder;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_web_view);
        // Built in initLayout, before initData starts loading, so title callbacks find it set.
        titleBuilder = (new TitleBuilder(this)).isImmersive(true)
                .setLeftIcoShow().setLeftIcoColor(R.color.home_title_color)
                .setTitleTextColor(R.color.home_title_color);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        setWebView();
    }

    WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Blank titles are ignored, so the bar keeps its previous text.
            if (titleBuilder != null) {
                if (!TextUtils.isEmpty(title) && titleBuilder != null) {
                    titleBuilder.setTitle(title);
                }
            }
        }
    };

    private void setWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // File-URL pages cannot read other files or other origins through scripts, while plain
        // file access stays enabled.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        // With no URL, the settings are still applied but nothing is loaded.
        if (TextUtils.isEmpty(url)) return;
        Log.d("webUrl", "url=" + url);
        webView.loadUrl(url, OKhttpRequest.headParams(""));
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView loading the URL itself. The choice, and any
            // navigation, is left to Util.getJumpUrl.
            return Util.getJumpUrl(WebViewActivity.this, webView, null, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error aborts the load; the page is never allowed to proceed.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Skips the dialog when the activity is already finishing.
            if (!isFinishing()) {
                showLoadingDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog opened in onPageStarted once the page finishes.
            dismissDialog();
        }
    };

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
