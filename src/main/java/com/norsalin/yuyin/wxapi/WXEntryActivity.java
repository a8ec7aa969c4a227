package com.norsalin.yuyin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.ui.model.WXCodeModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen. A granted login hands its auth code to LoginActivity as a
 * WXCodeModel event (the code is the message's obj); then this screen closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Nothing to handle when the app registered no api or the intent is not WeChat's.
        if (MyApplication.mWxApi == null || !MyApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled login posts nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Message message = new Message();
            message.obj = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(new WXCodeModel(message));
        }
        finish();
    }
}
