package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.Util;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是自定义行为的Activity
 *
 */

public class MypushActivity extends UmengNotifyClickActivity {
    public String url = "url";
    public String Type = "type";

    // 友盟在下面方法回调自定义消息
    @Override
    public void onMessage(Intent intent) {

        super.onMessage(intent);
        if (intent == null)
            return;

        // The "body" extra is the message's JSON text, passed on unchanged as msg.obj;
        // handleMessage reads it back as a String.
        String body = intent.getStringExtra("body");
        Message msg = Message.obtain();
        msg.obj = body;
        handler.sendMessage(msg);
    }

    /**
     * Built without an explicit Looper, so it serves the looper of the thread that creates the
     * activity; both handleMessage and the delayed jumps posted by startActivityForUrl run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.setClass(MypushActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Either starts launcherIntent itself or schedules a URL jump; when the text fails to
            // parse or has no extras it returns early, and only the splash screen opens.
            addMessageToIntent(launcherIntent, (String) msg.obj);
            // Finishing does not cancel a jump already posted to the handler, so it still runs
            // 2000 ms later.
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no push_id is passed, so no click is reported.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && url.startsWith("peiban://")) {
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            startActivityForUrl(url, null);
            finish();
        }
    }

    private void addMessageToIntent(Intent launcherIntent, String data) {
        Gson gson=new Gson();
        // If data is null, Gson yields null and the method returns before any JSON parsing.
        UMessage uMessage = gson.fromJson(data, UMessage.class);
        if (launcherIntent == null || uMessage == null || uMessage.extra == null) {
            return;
        }
        String activity=null;
        String url=null;
        try {
            // A missing or non-object "body" throws JSONException, which is caught; the activity
            // override is then skipped but the extras are still copied.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject body=jsonObject.getJSONObject("body");
            if (body.has("activity")) {
                activity=body.getString("activity");
            }
            if (body.has("url")) {
                body.getString("url");
            }
            if (!TextUtils.isEmpty(activity)) {
                launcherIntent.setClassName(this, activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String push_id=null;
        for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                launcherIntent.putExtra(key, value);
            }
            if(key!=null&&key.equals("push_id")){
                push_id=value;
            }
            if(key!=null&&key.equals("url")&&value!=null&&value.startsWith("peiban://")){
                url=value;
            }
        }

        try {
            // A captured URL wins over the launcher intent; launcherIntent is started only when no
            // URL was found.
            if (!TextUtils.isEmpty(url)) {
                startActivityForUrl(url, push_id);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(launcherIntent);
    }

    /**
     * The jump runs 2000 ms after posting. The URL is first URL-decoded as UTF-8, so "%3D" becomes
     * "=". The click is reported only when push_id is non-empty and the jump call returns without
     * throwing.
     */
    public void startActivityForUrl(final String url, final String push_id) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Util.getJumpUrl(MainActivity.mainActivity, null, null, URLDecoder.decode(url, "utf-8"));
                    if(!TextUtils.isEmpty(push_id)){
                        AppUtils.push_click_back(push_id);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

}
