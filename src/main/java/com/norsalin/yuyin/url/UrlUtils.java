/*
 * Holds the app's server addresses and endpoint names as static strings and switches. Constants
 * built with LIVE are full URLs. Others are relative paths such as live/channel/last, or action
 * names such as login_account, which callers must join with a base themselves, since nothing here
 * does it. Some entries end with "=" or contain %s placeholders and need a value appended or
 * formatted in. A few fields are not final, so any code can change them at runtime and later
 * readers see the new value.
 */
package com.norsalin.yuyin.url;

public class UrlUtils {

    /**
     * Not final, so the base address can be swapped at runtime, and every caller that reads it
     * afterwards gets the new value.
     */
    public static String REQUEST_INTERFACE = "https://api.app.example/";
    public static final boolean IS_DEV = true;
    /**
     * Host only, without scheme or trailing slash, unlike REQUEST_INTERFACE.
     */
    public static String REQUEST_INTERFACE_TWO = "api.app.example";

    /**
     * These final booleans are compile-time constants, so Java inlines them into the classes that
     * read them. Changing one means rebuilding those classes, and branches on them may be compiled
     * out.
     */
    public static final boolean OFF_LINE = false;
    public static final boolean isEncryption = false;

    /**
     * Ends with "type=", so the caller appends the type value; for example appending 1 gives
     * server_version?type=1.
     */
    public static final String APP_CHECK_UPDATE_URL = "server_version?type=";

    /**********************直播间*************************/
    /*主页*/
    public static final String LIVE = "https://live.app.example/";

    /**
     * A relative path with no LIVE prefix, unlike the detail, recommend and join entries, so it
     * must be joined with a base before use.
     */
    public static final String LIVE_CHANNEL_CREATE = "live/channel/create";//房间创建

    public static final String LIVE_CHANNEL_DETAIL = LIVE+"live/channel/detail";//房间详情

    public static final String LIVE_CHANNEL_RECOMMEND = LIVE+"live/channel/recommend";//房间大厅推荐接口

    /**
     * A full URL ending with channel_id=, so the channel id is appended directly.
     */
    public static final String LIVE_CHANNEL_TODAY_TASK = LIVE+"user/task/index?channel_id=";//今日任务

    public static final String LIVE_CHANNEL_LAST = "live/channel/last";//最后一场

    public static final String LIVE_CHANNEL_CURRENT = "live/channel/current";//当前房间

    public static final String LIVE_CHANNEL_JOIN = LIVE+"live/channel/join";//加入房间

    public static final String LIVE_CHANNEL_LEAVE = LIVE+"live/channel/leave";//离开房间

    public static final String LIVE_CHANNEL_TOKEN = LIVE+"live/channel/token";//获取陶ken

    public static final String LIVE_CHANNEL_INDEX = "user/works/index";//获取作品集

    public static final String LIVE_CHANNEL_IMAGE = LIVE+"live/channel/image";//上传图片到服务器接口

    /**
     * The same URL string as LIVE_CHANNEL_GET_UPLOAD_DATA, so both names reach one endpoint.
     */
    public static final String LIVE_CHANNEL_AUDIO = LIVE+"live/channel/audio";//上传音频文件到服务器

    public static final String LIVE_WORKS_HISTORY = LIVE+"user/works/history";//作品历史

    public static final String LIVE_WORKS_HISTORY_REPORTED = LIVE+"user/works/history_reported";//作品历史举报

    public static final String LIVE_WORKS_DETAIL = LIVE+"live/works/detail";//作品集详情

    public static final String LIVE_ROOM_RECORD_MUSIC = LIVE+"live/channel/media";//后台录音添加

    public static final String LIVE_CHANNEL_GET_UPLOAD_DATA = LIVE+"live/channel/audio";

    public static final String LIVE_VOICE_INDEX = LIVE+"live/voice/index"; //语音房大厅

    public static final String LIVE_VOICE_USER_LIST = LIVE+"live/channel/userList"; //语音房间成员列表

    public static final String LIVE_VOICE_GET_USERS_INFO = LIVE+"live/reward/batchUserInfo"; //批量获取用户信息

    //通讯
    public static final String LIVE_MESSAGE_CHANNEL = LIVE+"live/message/channel";//发送消息
    /**
     * Full URLs like the other LIVE-prefixed entries, so they are used without a base.
     */
    public static final String LIVE_MESSAGE_GETLASTMESSAGE = LIVE + "live/message/get";//获取消息

    //打赏
    public static final String LIVE_REWARD_CONFIG = LIVE+"live/reward/config";//礼物配置
    public static final String LIVE_REWARD_CHATCONFIG = LIVE+"live/reward/chatconfig";//文字聊天收费配置
    public static final String LIVE_REWARD_RANKING = LIVE+"live/reward/ranking";//打赏用户排行
    public static final String LIVE_FANSPOPHTML = LIVE+"live/reward/fansPopHtml";//房间增加粉丝

    //粉丝列表
    public static final String CLIENTFANSLISTHTML = LIVE+"live/reward/clientFansListHtml?channel_id=%1s&channel_userid=%2s";//粉丝列表

    //本周排行
    public static final String RANKINGCURRENT = LIVE+"live/reward/rankingcurrenthtml?channel_id=%1s&channel_userid=%2s" ;//本周排行

    /**
     * Takes one %s for user_id, with type fixed to 2, so String.format(RANKINGSERVEN, 7) ends in
     * type=2&user_id=7. The two templates above use %1s and %2s, which in Java's Formatter are not
     * argument indexes (those are written %1$s). Their arguments therefore fill in the order
     * given, channel_id first.
     */
    public static final String RANKINGSERVEN = LIVE+"live/reward/rankingservenhtml?type=2&user_id=%s" ;


    //粉丝相关
    /*粉丝产品配置FOLLOWPRODUCTCONFIG*/
    public static final String FOLLOWPRODUCTCONFIG = LIVE+"live/reward/followProductConfig";
    /*粉丝购买*/
    public static final String FOLLOWBUY = LIVE+"live/reward/followBuy";
    /**userlogin用户相关***********************************************************/
    public static   String PAY_PRODUCT = "pay_product";//打赏专用
    /**
     * Action names joined by underscores rather than slash paths; callers supply the base and send
     * them as they are.
     */
    public static final String LOGIN_ACCOUNT = "login_account";//账号登录
    public static final String LOGIN_MOBILE = "login_mobile";//手机号登录
    public static final String LOGIN_LOGOUT = "login_logout";
    public static final String LOGIN_QQ = "login_qq";//第三方QQ登录
    public static final String LOGIN_WECHAT = "login_wechat";//第三方微信登录
    public static final String LOGIN_SHANYAN235 = "login_shanyan235";//第三方闪验登录
    public static final String USER_MOBILE = "user_mobile";//修改绑定手机号

    /**
     * Carries its own query string, so further parameters must be joined with & rather than ?.
     */
    public static final String USER_UNREGISTER ="user_unregister?format=html";//注销账号
    public static final String PUSH_GET ="push_token"; //推送token
    /**
     * Ends with push_id=, so the id is appended directly.
     */
    public static final String PUSH_QUTING ="push_quting?push_id="; //推送id上传到服务器

    /**支付相关***********************************************************/
    public static final String PAYV2_APPWECHAT = "payv2_appwechat";//微信支付
    public static final String PAYV2_APPALIPAY = "payv2_appalipay";//支付宝支付
    /**
     * This and PAYV2_PEIBANVIPDESC are not final, so they can be replaced at runtime.
     */
    public static   String PAYV2_PEIBANVIPPRODUCT = "payv2_peiBanVipProduct";//通用产品
    public static String PAYV2_PEIBANVIPDESC = "payv2_peiBanVipDesc";//通用配置

    /**服务器相关***************************************************************/
    public static String SERVER_CHECK = "server_check";//服务器升级

    //通讯模块
    public static final String PEIBANCHAT_STARTCHAT = "peibanchat_startChat";//开启聊天
    /**
     * The chat endpoints are all relative action names, so they need the same base as the login
     * ones.
     */
    public static final String PEIBANCHAT_MESSAGELIST = "peibanchat_messageList";//聊天消息列表
    public static final String PEIBANCHAT_BLACKLIST = "peibanchat_blackUserList";//获取黑名单列表
    public static final String PEIBANCHAT_CHATLIST = "peibanchat_chatList";//聊天请求列表
    public static final String PEIBANCHAT_SENDMESSAGE = "peibanchat_sendMessage";//发送消息
    public static final String PEIBANCHAT_DELMESSAGE = "peibanchat_delMessage";//删除消息
    public static final String PEIBANCHAT_DELCHAT = "peibanchat_delChat";//删除聊天对象
    public static final String PEIBANCHAT_PUSH = "peibanchat_push";//发送红娘消息
    public static final String PEIBANCHAT_ADDORREMOVEBLACK = "peibanchat_addOrRemoveBlack";//加入或者移除黑名单

    //用户模块
    public static final String VOICEDUSER_UPLOADIDCARDIMAGE = "voiceduser_uploadIdCardImage";//上传图片到认证
    public static final String VOICEDUSER_CHECKZHENRENRZ = "voiceduser_checkZhenRenRz";//是否能被审核通过判断
    public static final String VOICEDUSER_LIKEMEYMD = "voiceduser_likeMeYmd";//获取多少条喜欢我的请求
    public static final String VOICEDUSER_LIKEMELIST = "voiceduser_likeMeList";//喜欢我的用户列表
    public static final String VOICEDUSER_GETPEIBANINFO = "voiceduser_getPeibanInfo";//获取配伴书的信息
    public static final String VOICEDUSER_GETRECOMMAND = "voiceduser_getRecommand";//获取推荐的信息
    public static final String VOICEDUSER_USERLIKED = "voiceduser_userLiked";//喜欢用户的接口
    public static final String VOICEDUSER_PEIBANRECENTVISIT = "voiceduser_peibanRecentVisit";//配伴近期访问者的接口
    public static final String VOICEDUSER_MUTILIKED = "voiceduser_mutiLiked";//喜欢用户的接口
    public static final String VOICEDUSER_UPLOADCHAT = "voiceduser_uploadChat";//上传聊天内容
    public static final String VOICEDUSER_ADDORUPDATEUSERTAG = "voiceduser_addOrUpdateUserTag";//标签更新
    public static final String VOICEDUSER_PHOTOWALLUPLOAD = "voiceduser_photoWallUpload";//照片上传
    public static final String VOICEDUSER_EDIT = "voiceduser_edit";//用户编辑
    public static final String VOICEDUSER_SPEEDDATINGTAGS = "voiceduser_speedDatingTags";//快速约会的tags
    public static final String VOICEDUSER_SPEEDDATING = "voiceduser_speedDating";//快速约会提交
    /**
     * Not final, unlike its neighbours, so its value can differ from the one written here.
     */
    public static   String VOICEDPOSTUSER_INFO = "voicedpostuser_info";


    /*交易模块*/
    public static final String VOICEDUSER_TRADE = "voiceduser_trade";

    /*安全模块*/
    public static final String VOICEDSAFEGUARD_AUDIO = "voicedsafeguard_audio";
    public static final String VOICEDSAFEGUARD_CHECK = "voicedsafeguard_check";

    public static final String VOICEDPOSTUSER_FOLLOW = "voicedpostuser_follow";//用户的喜欢列表
    public static final String VOICEDPOSTUSER_FANS = "voicedpostuser_fans";//粉丝列表
    public static final String VOICEDPOSTUSER_ADDFOLLOW = "voicedpostuser_addfollow";//关注用户
    public static final String VOICEDPOST_RECEIVE = "voicedpost_receive";//领取php资源


    /**
     * From here on the values are slash paths without the LIVE prefix, so they are relative and
     * need a base before use.
     */
    public static final String USER_FRIEND_RELATED = "user/friend/related";

    public static final String USER_IDCARD_MOBILE = "user/idcard/mobile";//个人信息认证

    public static final String USER_IDCARD_CHECK = "user/idcard/check";//用户实名认证

    public static final String USER_IDCARD_STATE = "user/idcard/state";//查询用户实名认证信息

    public static final String USER_IDCARD_FACE_COMPARE = "user/idcard/face_compare";//用户的人脸认证
}
