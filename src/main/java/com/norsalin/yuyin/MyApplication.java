package com.norsalin.yuyin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.callback.ShareResult;
import com.norsalin.yuyin.greendao.DaoMaster;
import com.norsalin.yuyin.greendao.DaoSession;
import com.norsalin.yuyin.greendao.UpgradeHelper;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.manager.RtcManager;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.AdUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.Constants;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.PinkProgressLayout;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application implements ShareResult {
    /**
     * Both handles are built the same way in registerWX and stay null in any process other than
     * the main one.
     */
    public static IWXAPI mWxApi;
    public static IWXAPI mWxPayApi;
    /**
     * Set only by setupDatabase, so it stays null outside the main process, or if onCreate throws
     * before that step.
     */
    private static DaoSession daoSession;
    /**
     * Each flag is raised at the start of its init method, before the SDK call, so true means init
     * was attempted, not that it succeeded.
     */
    public static boolean gdtAd=false;
    public static boolean ttAd=false;
    /**
     * Assigned in attachBaseContext, which the platform calls before onCreate.
     */
    private static MyApplication mInstance;//单例模式
    /**
     * Written by mPushCallback on a successful vendor registration and read by callback.onSuccess;
     * it is null until then, so a device token reported first is sent without it.
     */
    private String oppoRegistrationId;

    //获取当前的实例
    public static MyApplication getInstance(){
        return mInstance;
    }

    /**
     * Storing the instance here rather than in onCreate makes getInstance non-null during the
     * startup phase before Application.onCreate, such as content provider creation.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // An empty result (no running process matched this pid) makes isMainProcess false, so
            // only initUmeng runs.
            String processName = getCurrentProcessName();
            String packageName = getApplicationContext().getPackageName();
            // A secondary process declared with android:process gets a name like "<package>:push",
            // which fails this equality.
            boolean isMainProcess = packageName.equals(processName);


            // Runs for every process of the app, secondary ones included.
            initUmeng();
            if(isMainProcess){
                // Builds the DAO session first among the main-process steps.
                setupDatabase();
                BGASwipeBackHelper.init(this, null);
                TwinklingRefreshLayout.setDefaultHeader(PinkProgressLayout.class.getName());
                initTTAd();
                registerWX();
                // Registers this object so share outcomes reach success, cancel and fail below.
                ListenerManager.getInstance().setResult(this);
                initOneKey();
                UserInfo.getInstance().restData();
                RtcManager.instance(this).init();
                RtmManager.instance(this).init();
            }
        }catch (Exception e){
            // Any exception skips every remaining step: if initTTAd throws, WX registration,
            // one-key login, user data and the RTC/RTM init never run, and the app keeps going
            // with them unset.
            e.printStackTrace();
        }
    }

    /**
     * The init result code and message are only logged; nothing else reacts to the outcome.
     */
    private void initOneKey() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_ONE_KEY_APP_ID", (code, result) -> {
            MLog.d("one_key_login","code="+code+"----------result="+result);
        });
    }
    /**
     * Runs synchronously inside onCreate, so daoSession can be used as soon as this returns.
     */
    private void setupDatabase() {
        //创建数据库app_data.db
        UpgradeHelper helper = new UpgradeHelper(this, "app_data.db");
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }
    /**注册微信*/
    private void registerWX() {
        // registerApp follows each createWXAPI call; both handles use the same app id.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        mWxPayApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxPayApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化头条广告
     * @throws Exception
     */
    public   void initTTAd() throws Exception{
        // Set before the SDK call, so it stays true even if init throws.
        ttAd=true;
        MultiProcessFlag.setMultiProcess(true);

        //该方法需在sdk初始化前调用
        TTAdConfig config;
        // appId comes from AdUtils.ttKey and appName from the app_name string resource; the built
        // config is the only one passed to TTAdSdk.init.
        config = new TTAdConfig.Builder()
                .appId(AdUtils.ttKey)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
        //初始化sdk,最好在Application oncreate中调用
        TTAdSdk.init(this, config);
    }

    public void initUmeng(){
        // Called for its side effect only; the returned instance is discarded.
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
        // Picks at most one vendor push registrar; a String switch is case-sensitive, so a value
        // like "Xiaomi" or any unlisted system matches no case and registers none.
        String phoneSystem= Util.getphoneSystem();
        switch (phoneSystem){
            case "xiaomi":
                MiPushRegistar.register(this,Constants.XIAOMI_ID,Constants.XIAOMI_KEY);
                break;
            case "huawei":
                HuaWeiRegister.register(this);
                break;
            case "oppo":
                // Registers only when PushManager reports support; mPushCallback then records the
                // registration id.
                if (PushManager.isSupportPush(this)) {
                    PushManager.getInstance().register(this,Constants.OPPO_KEY,Constants.OPPO_SECRET,mPushCallback);
                }
                break;
            case "vivo":
                VivoRegister.register(this);
                break;
            case "meizu":
                MeizuRegister.register(this,Constants.MEIZU_ID,Constants.MEIZU_KEY);
                break;
        }
        // The notification channel is created before UMConfigure.init and the push agent
        // registration below.
        AppUtils.createNotifyChannel(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Field initializers run during construction, so callback and notificationClickHandler are
        // already set here even though they are declared further down.
        mPushAgent.register(callback);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
    /**
     * 友盟推送
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        // Handles custom-action pushes: a deep link in the extras wins, otherwise the activity
        // named in the message body is started.
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            /**跳转页面跟点击回调*/
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent carries FLAG_ACTIVITY_NEW_TASK because it is started from the Application
            // context, not an Activity; a null message returns before anything is read.
            if (msg==null)return;
            //获取intent_class数据
            try {
                // getRaw() is the whole message JSON; only body.activity picks the target, and a
                // JSONException such as a missing body is printed and leaves the intent without a
                // class.
                JSONObject json=msg.getRaw().getJSONObject("body");
                String intent_class=null;
                if(json.has("activity")){
                    intent_class=json.getString("activity");
                }
                if(json.has("url")){
                    json.getString("url");
                }
                // An empty or missing activity leaves the intent with no component set.
                if (!TextUtils.isEmpty(intent_class)){
                    intent.setClassName(context,intent_class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //获取extra数据
            String push_id=null;
            String url=null;
            // Each extra with a non-null key is copied into the intent, so the started activity
            // sees the same key/value pairs.
            for(Map.Entry<String,String>entry:msg.extra.entrySet()){
                String key=entry.getKey();
                String value=entry.getValue();
                if(key!=null)
                    intent.putExtra(key,value);
                if(key!=null&&key.equals("push_id")){
                    push_id=value;
                }
                if(key!=null&&key.equals("url")){
                    if(value!=null&&value.startsWith("peiban://")){
                        url=value;
                    }
                }

            }
            try {
                // A deep link takes priority: the click is reported if push_id came with it,
                // MainActivity is brought to the front, the decoded URL goes to Util.getJumpUrl,
                // and the return skips startActivity.
                if(!TextUtils.isEmpty(url)){
                        if(!TextUtils.isEmpty(push_id)){
                            AppUtils.push_click_back(push_id);
                        }
                    AppUtils.setTopApp(MainActivity.mainActivity);
                    // URLDecoder turns %xx escapes back into characters, e.g. "%3D" into "=", and
                    // "+" into a space.
                    Util.getJumpUrl(MainActivity.mainActivity,null,null,URLDecoder.decode(url,"utf-8"));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                // Only reached if utf-8 were unsupported; control then falls through to
                // startActivity.
                e.printStackTrace();
            }
           startActivity(intent);
        }
    };
    /**
     * Receives the push device token, caches it under device_token and reports it to the server.
     */
    IUmengRegisterCallback callback=new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String deviceToken) {
            Log.d("友盟push注册成功","deviceToken:"+deviceToken);
            PreferenceHelper.putString("device_token",deviceToken);
            Map<String,String> map=new HashMap<>();
            map.put("device_token",deviceToken);
            // Included only if mPushCallback has already succeeded; nothing here orders the two
            // registrations.
            if(!TextUtils.isEmpty(oppoRegistrationId)){
                map.put("token_oppo",oppoRegistrationId);
            }
            map.put("platform_type","2");
            // Both callbacks are empty, so the server response is ignored and a failed upload is
            // neither retried nor logged.
            new OKhttpRequest().get(BaseResponse.class, "push_get", "push_token", map, new CallBack<BaseResponse>() {
                @Override
                public void success(String message, BaseResponse data) {

                }

                @Override
                public void fail(String message, BaseResponse data) {

                }
            });
        }

        @Override
        public void onFailure(String errCode, String errDesc) {
            Log.e("onFailure","s:"+errCode+"s1:"+errDesc);
        }
    };

    /**
     * 初始化广点通广告
     */
    public  void initGDTAd() throws Exception{
        gdtAd=true;
        // AdUtils.gdtKey is used as the preference key; the value stored under it, or "" if
        // absent, is what initWith receives.
        GDTADManager.getInstance().initWith(this, PreferenceHelper.getString(com.norsalin.yuyin.utils.AdUtils.gdtKey,""));
    }
    /**
     *获取数据库副本
     */
    public static DaoSession getDaoInstant() {
        // Null unless setupDatabase ran in this process.
        return daoSession;
    }

    /**oppo推送注册回调**/
    private  PushCallback mPushCallback = new PushAdapter(){
        @Override
        public void onRegister(int code, String registerId) {
            // Only code 0 counts as success; registerId then becomes oppoRegistrationId for
            // callback.onSuccess, while on failure the same parameter is logged as the message.
            if (code == 0){
                oppoRegistrationId=registerId;
                Log.d("注册成功","registerId:"+registerId);
            }else {
                Log.d("注册失败","code="+code+",msg="+registerId);
            }
        }
        @Override
        public void onUnRegister(int code) {
            if(code == 0){
                Log.d( "注销成功","code="+code);
            }else {
                Log.d( "注销失败","code="+code);
            }
        }
    };
    /**
     * Scans the running processes for this pid; if none matches, the initial "" is returned.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * ShareResult callbacks for the listener registered in onCreate; each one only shows a short
     * toast with its string resource.
     */
    @Override
    public void success() {
        ToastUtil.showShort(R.string.share_success);
    }

    @Override
    public void cancel() {
        ToastUtil.showShort(R.string.share_cancel);
    }

    @Override
    public void fail() {
        ToastUtil.showShort(R.string.share_fail);
    }
}
