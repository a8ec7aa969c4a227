/*
 * Receives WeChat Pay's result intent through MyApplication.mWxPayApi, passes a pay response's
 * errCode to PayUtils.onWxPayResult, and finishes on every path: an intent the api cannot handle,
 * a request, or any response. onNewIntent replaces the stored intent so that a reused instance
 * handles the new callback.
 */
package com.norsalin.yuyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.utils.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat Pay's callback screen. The payment's error code goes back to PayUtils, which tells the
 * paying screen paid (0) or not; then this screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing api or an intent it does not handle closes the screen at once, since no
        // response will follow.
        if (MyApplication.mWxPayApi == null || !MyApplication.mWxPayApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayUtils.onWxPayResult(resp.errCode);
        }
        finish();
    }
}
