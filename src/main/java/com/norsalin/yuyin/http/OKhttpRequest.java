/*
 * Sends GET and form POST requests to the app's backend through OkHttpUtils and hands the replies
 * back to callers. Each request method builds its URL with getUrl and toBackend, adds headers from
 * headParams or bindHeadParams, and runs the call with its own anonymous StringCallback. Those
 * headers carry a per-call timestamp and an MD5 sign derived from it. Every reply is first read as
 * the BaseResponse envelope, and isSuccess picks the path: on success the body may be parsed again
 * into the caller's class or Type, and on failure a toast may show, with one typed GET variant
 * also passing the body to outLogin. Results go either to the HttpActionHandle given to the
 * constructor or to a CallBack passed with the call.
 */
package com.norsalin.yuyin.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.NetworkUtil;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ScreenUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OkHttp's Callback, but the request methods below never register this object. Each one
 * reports through a fresh StringCallback instead. The only instance state those methods read is
 * actionHandle, so one instance can send many requests.
 */
public class OKhttpRequest implements Callback {

    private Map<String, String> params;

    /**
     * Receives the results of the methods that take no CallBack argument. It is set only by the
     * one-argument constructor and never changed afterwards.
     */
    private HttpActionHandle actionHandle;

    /**
     * Use this form with the methods that report to HttpActionHandle, such as the typed get,
     * getBind, postBind and upLoadImagePost.
     */
    public OKhttpRequest(HttpActionHandle actionHandle) {
        this.actionHandle = actionHandle;
    }

    /**
     * Leaves actionHandle null, so pair this form with the methods that take a CallBack argument.
     */
    public OKhttpRequest() {
    }


    /**
     * 带返回值的get请求
     *
     * @param action
     * @param url
     * @param params
     */
    public void get(String action, String url, Map<String, String> params) {
        // A null map is replaced by an empty IdentityHashMap, whose keys compare by reference, so
        // the log line and the builder always receive a map.
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        // The URL is resolved once for the log above and again here; both calls give the same
        // string because getUrl depends only on url and the yuyin.backend property. The callback
        // methods below run only after the call completes.
        OkHttpUtils.get().url(getUrl(url)).params(params)
                .headers(headParams(action))
                .build().execute(new StringCallback() {
            // The library calls this instead of onResponse when the call fails. The handler then
            // receives the Exception, not a body string.
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (actionHandle != null) {
                    actionHandle.handleActionError(action, e);
                }
            }

            // Runs before onResponse. It logs the Content-Encrypt-Key header of the raw response,
            // then lets StringCallback turn the body into the String that onResponse receives.
            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));

                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response.toString());
                // Any exception in this block, including one thrown by the handler itself, is
                // caught and reported to the handler as an error carrying the raw response.
                try {
                    // The body is read as the shared BaseResponse envelope only to test isSuccess;
                    // on success the handler gets the raw JSON string, not a parsed object.
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        actionHandle.handleActionSuccess(action, response);
                    } else {
                        // The server's message appears as a long toast only when it is non-empty;
                        // either way the handler then gets the raw body as the error value.
                        if(!TextUtils.isEmpty(baseResponse.getMessage())){
                            ToastUtil.showLong(""+baseResponse.getMessage());
                        }
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    if (actionHandle != null) {
                        actionHandle.handleActionError(action, response);
                    }
                }

            }
        });
    }


    /**
     * 带返回自动解析的get请求
     *
     * @param action
     * @param url
     * @param params
     */
    public <T> void get(final Class<T> cla, final String action, String url, Map<String, String> params) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        OkHttpUtils.get().url(getUrl(url)).params(params)
                .headers(headParams(action))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Network failures go to the handler as the Exception object, while server-side
                // and parse failures below pass the raw body string.
                actionHandle.handleActionError(action, e);
            }

            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.d("httpAfterHead","结果");
                MLog.i(action + "请求结果-->", response);
                try {
                    // The body is parsed twice: once as BaseResponse to choose the branch, and
                    // once into cla on success. cla must therefore model the whole envelope, not
                    // just its data field.
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(response, cla));
                    } else {
                        String errStr = baseResponse.getMessage();
                        if (!TextUtils.isEmpty(errStr)) {
                            ToastUtil.showShort(errStr);
                        }
                        // Only this variant sends failed replies through outLogin, before the
                        // handler sees the error. For codes 11002 and 11003 that can clear the
                        // token or open another screen.
                        outLogin(response);
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, response);
                }

            }
        });
    }

    /**
     * 带返回自动解析的get请求
     *
     * @param action
     * @param url
     * @param params
     * @param cla
     */
    public <T> void getBind(final Class<T> cla, final String action, String url, Map<String, String> params) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        // Identical to the typed get except in two ways: the headers come from bindHeadParams,
        // which falls back to token2 when token is empty, and failed replies are not passed to
        // outLogin.
        OkHttpUtils.get().url(getUrl(url)).params(params)
                .headers(bindHeadParams(action))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                actionHandle.handleActionError(action, e);
            }

            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.d("httpAfterHead","结果");
                MLog.i(action + "请求结果-->", response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(response, cla));
                    } else {
                        String errStr = baseResponse.getMessage();
                        if (!TextUtils.isEmpty(errStr)) {
                            ToastUtil.showShort(errStr);
                        }
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, response);
                }

            }
        });
    }


    /**
     * Reports to the CallBack passed here rather than to actionHandle, so it works with either
     * constructor.
     */
    public <T> void get(final Class<T> cla, final String action, String url, Map<String, String> params, final CallBack result) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        OkHttpUtils.get().url(getUrl(url)).params(params)
                .headers(headParams(action))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                result.fail(action, e);
            }

            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", "response:" + response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        // Success passes the whole body parsed into cla, the same way the
                        // handle-based typed get does.
                        result.success(action, new Gson().fromJson(response, cla));
                    } else {
                        if(!TextUtils.isEmpty(baseResponse.getMessage())){
                            ToastUtil.showShort(baseResponse.getMessage());
                        }
                        // On a server-side failure the body is still parsed into cla and passed to
                        // fail. fail therefore receives a typed object here, but an Exception for
                        // network or parse failures.
                        result.fail(action, new Gson().fromJson(response, cla));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (result != null) {
                        result.fail(action, e);
                    }
                }
            }
        });
    }

    /**
     * Only the data field of the reply is parsed into type, via getData().toString(). Network
     * errors and unreadable replies reach actionHandle as errors.
     */
    public void get(final Type type, final String action, String url, Map<String, String> params) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        MLog.i(action + "---get-->请求参数", getUrl(url) + params.toString());
        OkHttpUtils.get().url(getUrl(url)).params(params)
                .headers(headParams(action))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (actionHandle != null) {
                    actionHandle.handleActionError(action, e);
                }
            }

            // Unlike the other variants, this override only delegates, so no response header is
            // logged for this call.
            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", "response:" + response);
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        // The data field is parsed into type. A null data field throws at
                        // getData().toString(), and the catch below reports that as an error
                        // carrying the raw body.
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(baseResponse.getData().toString(), type));
                    } else {
                        if(!TextUtils.isEmpty(baseResponse.getMessage())){
                            ToastUtil.showShort(baseResponse.getMessage());
                        }
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (actionHandle != null) {
                        actionHandle.handleActionError(action, response);
                    }
                }
            }
        });
    }

    /**
     * 无解析的post请求
     *
     * @param action
     * @param url
     * @param params
     */
    public void post(String action, String url, Map<String, String> params) {
        // Passing null as cla makes the success path deliver baseResponse.getData() instead of an
        // object parsed from the whole body.
        this.post(null, action, url, params);
    }


    /**
     *
     * @param cla    解析的模板
     * @param action 请求id
     * @param url    url
     * @param params 参数
     */
    public <T> void post(final Class<T> cla, final String action, String url, Map<String, String> params) {
        // Unlike the GET variants, params is not replaced when null, and the log line below calls
        // toString on it, so callers must pass a map.
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        postFormBuilder.url(getUrl(url))
                .params(params)
                .headers(headParams(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (actionHandle != null) {
                            actionHandle.handleActionError(action, e);
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws IOException {
                        MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            // Gson returns null for an empty body. That case falls to the else
                            // branch, where getMessage throws, and the catch then reports the
                            // exception instead of the body.
                            if (baseResponse != null && baseResponse.isSuccess()) {
                                if (actionHandle != null) {
                                    // With a class, the whole body is parsed into it; with null,
                                    // as from the three-argument post, the envelope's data object
                                    // is passed through as it is.
                                    actionHandle.handleActionSuccess(action, cla != null ? new Gson().fromJson(response, cla) : baseResponse.getData());
                                }
                            } else {
                                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                                    ToastUtil.showShort(baseResponse.getMessage());
                                }
                                if (actionHandle != null) {
                                    actionHandle.handleActionError(action, response);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (actionHandle != null) {
                                // Unlike the else branch, which passes the raw body string, parse
                                // or handler failures here reach the handler as the Exception.
                                actionHandle.handleActionError(action, e);
                            }
                        }
                    }
                });

    }


    /**
     * Sends a multipart form carrying one file plus params, and reports to callBack. params must
     * be non-null because it is logged below.
     */
    public <T> void post(final Class<T> cla, final String action, String url, Map<String, String> params, String file_path, final CallBack callBack) {

        File file = new File(file_path);
        // The extension is everything after the last dot: for /sdcard/rec/a.amr, lastIndexOf
        // returns 13 and the result is amr. If there is no dot, -1 + 1 is 0 and the whole path is
        // used.
        String extension = file_path.substring(file_path.lastIndexOf(".") + 1);
        MLog.i(action + "--post-->请求参数", getUrl(url) + params.toString() + "file=" + file_path + "<--后缀-->" + extension);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (!TextUtils.isEmpty(file_path)) {
            // The file is sent in the form field audio, with the extension string given as its
            // file name.
            postFormBuilder.addFile("audio", extension, file);
        }
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        postFormBuilder.url(getUrl(url)).params(params)
                .headers(headParams(action))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                callBack.fail(action, e);
            }

            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                return super.parseNetworkResponse(response);
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response.toString());
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        callBack.success(action, new Gson().fromJson(response, cla));
                    } else {
                        // Server-side failures pass the parsed BaseResponse object to fail, while
                        // network and parse failures pass the Exception, so fail has to accept
                        // both kinds.
                        callBack.fail(action, baseResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(action, e);
                }
            }
        });
    }


    /**
     * Same flow as the handle-based typed post, but the result goes to callBack, which is
     * null-checked before each use in onResponse.
     */
    public <T> void post(final Class<T> cla, final String action, String url, Map<String, String> params, final CallBack callBack) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        postFormBuilder.url(getUrl(url))
                .params(params)
                .headers(headParams(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        callBack.fail(action, e);
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws IOException {
                        MLog.d("httpAfterHead",response.header("Content-Encrypt-Key"));
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse.isSuccess()) {
                                if (callBack != null) callBack.success(action, new Gson().fromJson(response, cla));
                            } else {
                                String errStr = baseResponse.getMessage();
                                if (!TextUtils.isEmpty(errStr)) {
                                    ToastUtil.showLong(errStr);
                                }
                                // The failure value is the BaseResponse envelope, after its
                                // non-empty message has been shown as a long toast.
                                if (callBack != null) callBack.fail(action, baseResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.fail(action, e);
                            }
                        }
                    }
                });
    }


    /**
     * Form POST with the bindHeadParams headers. It has no parseNetworkResponse override, so the
     * encrypt-key header is not logged, and it shows no toast when the server reports failure.
     */
    public <T> void postBind(final Class<T> cla, final String action, String url, Map<String, String> params) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求", getUrl(url) + params.toString());
        postFormBuilder.url(getUrl(url))
                .params(params)
                .headers(bindHeadParams(action))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (actionHandle != null) {
                            actionHandle.handleActionError(action, e);
                        }
                    }


                    @Override
                    public void onResponse(String response) {
                        MLog.i(action + "请求结果-->", response);
                        try {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            if (baseResponse != null && baseResponse.isSuccess()) {
                                if (actionHandle != null) {
                                    actionHandle.handleActionSuccess(action, new Gson().fromJson(response, cla));
                                }
                            } else {
                                // A null envelope or an unsuccessful one both reach the handler
                                // here with the raw body string.
                                if (actionHandle != null) {
                                    actionHandle.handleActionError(action, response);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (actionHandle != null) {
                                actionHandle.handleActionError(action, e);
                            }
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param action
     * @param url
     * @param imageField
     * @param image_path
     */
    public void upLoadImagePost(final String action, String url, String imageField, String image_path) {

        // Delegates with a null map, which the full overload replaces with a new HashMap.
        upLoadImagePost(action, url, null, imageField, image_path);

    }

    public void upLoadImagePost(final String action, String url, Map<String, String> params, String imageField, String image_path) {
        if (params == null) {
            params = new HashMap<>();
        }

        // These three entries are written into the map, so a caller-supplied map is modified in
        // place and already gets them before the request is built.
        params.put("app", "1");
        params.put("name", "1.png");
        params.put("format", "json");

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // The logged URL passes REQUEST_INTERFACE explicitly, which gives the same result as
        // getUrl(url) below, since that is the default prefix.
        MLog.i(action + "---post-->请求参数", getUrl(url, UrlUtils.REQUEST_INTERFACE) + params.toString() + ",image_path = " + image_path);
        File file = null;
        if (!TextUtils.isEmpty(image_path)) {
            file = new File(image_path);
            // The image always goes out with the file name 1.png, matching the name parameter set
            // above, whatever the file's real format.
            postFormBuilder.addFile(imageField, "1.png", file);  //添加图片到对应后台设计的字段当中
        }
        postFormBuilder.url(getUrl(url))
                .params(params)   //请求参数
                .headers(headParams(action))  //请求头部参数
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Network errors reach the handler as the exception's text from toString, not as
                // the Exception object used by the other methods.
                actionHandle.handleActionError(action, e.toString());
            }

            @Override
            public void onResponse(String response) {
                MLog.i(action + "请求结果-->", response.toString());
                try {
                    BaseResponse baseResponse = new Gson().fromJson(response.toString(), BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        // Success passes the raw body string, so the handler has to parse any
                        // upload result itself.
                        actionHandle.handleActionSuccess(action, response);
                    } else {
                        actionHandle.handleActionError(action, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, e);
                }

            }
        });
    }


    /**
     * 填入请求头信息，版本号， 版本名称生成验证码，token 系统版本号，客户端型号，客户端id
     *
     * @return
     */
    public static Map<String, String> headParams() {
        // Builds the same header map as headParams(String), with null passed as the action.
        return headParams(null);
    }

    /**
     * Builds a fresh map on every call, so the timestamp and sign differ from request to request.
     * The keys are string literals, which Java interns, so each put into the IdentityHashMap adds
     * one distinct header.
     */
    public static Map<String, String> headParams(String action) {
        Map<String, String> headParams = new IdentityHashMap<>();

        //token
        String token = PreferenceHelper.getString("token", "");
        //时间戳
        String timestamp = (System.currentTimeMillis() / 1000) + "";

        // The channel comes from the Umeng analytics config for the application context.
        String channel = AnalyticsConfig.getChannel(MyApplication.getInstance());

        // The same client id 293 is written into the sign input, so the two must change together.
        headParams.put("client-id", "293");

        headParams.put("timestamp", timestamp);
        headParams.put("version", Util.getVersionName());
        headParams.put("sign", sign(timestamp));

        headParams.put("token", token);
        headParams.put("os", android.os.Build.VERSION.RELEASE);
        headParams.put("system", "Android");
        headParams.put("system-version", android.os.Build.VERSION.RELEASE);
        headParams.put("device", android.os.Build.MODEL);
        headParams.put("location", Locale.getDefault().getCountry());
        headParams.put("language", Locale.getDefault().getLanguage());
        // A null or empty channel is sent as an empty header value rather than omitted.
        headParams.put("channel", !TextUtils.isEmpty(channel) ? channel : "");
        headParams.put("nstat", NetworkUtil.getNetWorkTypeName(MyApplication.getInstance()));
        // Screen height first, then width, separated by one space; for example, "1920 1080".
        headParams.put("pixel", ScreenUtil.getScreenHeight() + " " + ScreenUtil.getScreenWidth());
        // Stored coordinates are read as strings; each defaults to "0" when it was never saved.
        headParams.put("locatex", PreferenceHelper.getString("locatex", "0"));
        headParams.put("locatey", PreferenceHelper.getString("locatey", "0"));
        // token不写入日志
        Map<String, String> logParams = new HashMap<>(headParams);
        // The removal happens on a HashMap copy, which compares keys with equals, so the returned
        // map keeps its token header while the logged copy drops it.
        logParams.remove("token");
        MLog.d("headParams", "----->" + logParams.toString());
        return headParams;
    }

    /**
     * 绑定时使用的请求头，token为空时使用token2
     *
     * @param action
     * @return
     */
    public static Map<String, String> bindHeadParams(String action) {
        // Builds the same headers as headParams except locatex and locatey, with the token chosen
        // as below.
        Map<String, String> headParams = new IdentityHashMap<>();

        //token

        String token = PreferenceHelper.getString("token", "");
        // If token2 is also unset, the token header is sent as an empty string.
        if(TextUtils.isEmpty(token)){
            // token为空时使用token2
            Log.d("bindSuccess","token为空将token2传入接口");
            token = PreferenceHelper.getString("token2", "");
        }
        String channel = AnalyticsConfig.getChannel(MyApplication.getInstance());
        //时间戳
        String timestamp = (System.currentTimeMillis() / 1000) + "";

        headParams.put("client-id", "293");
        headParams.put("timestamp", timestamp);
        headParams.put("version", Util.getVersionName());
        headParams.put("sign", sign(timestamp));

        headParams.put("token", token);
        headParams.put("os", android.os.Build.VERSION.RELEASE);
        headParams.put("system", "Android");
        headParams.put("system-version", android.os.Build.VERSION.RELEASE);
        headParams.put("device", android.os.Build.MODEL);
        headParams.put("location", Locale.getDefault().getCountry());
        headParams.put("language", Locale.getDefault().getLanguage());
        headParams.put("channel", !TextUtils.isEmpty(channel) ? channel : "");
        headParams.put("nstat", NetworkUtil.getNetWorkTypeName(MyApplication.getInstance()));
        headParams.put("pixel", ScreenUtil.getScreenHeight() + " " + ScreenUtil.getScreenWidth());

        // token不写入日志
        Map<String, String> logParams = new HashMap<>(headParams);
        logParams.remove("token");
        MLog.d("headParams", "----->" + logParams.toString());
        return headParams;
    }

    /**
     * 生成签名
     *
     * @return
     */
    public static String sign(String timestamp) {
        // The input is client_id=293&timestamp=T&url=E&version=V followed directly by a fixed
        // suffix. Here E is the URL-encoded REQUEST_INTERFACE_TWO and V is the same version name
        // sent as a header. Only T varies between calls.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("client_id=293");
            sb.append("&timestamp=" + timestamp);
            sb.append("&url=" + URLEncoder.encode(UrlUtils.REQUEST_INTERFACE_TWO, "UTF-8"));
            sb.append("&version=" + Util.getVersionName());

            sb.append("YOUR_SIGN_SECRET");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hash of the whole string is returned in the form Util.Md5 produces.
        return Util.Md5(sb.toString());
    }

    /**
     * 拼接域名
     *
     * @param url
     * @return
     */
    public String getUrl(String url, String request_url) {
        // Absolute URLs keep their host and only pass through toBackend. Any url not starting with
        // http gets request_url as its prefix.
        if (url.startsWith("http")) {
            return toBackend(url);
        }
        // With no prefix given, REQUEST_INTERFACE is used; for example, user/info becomes
        // REQUEST_INTERFACE followed by user/info, with no separator added, before toBackend is
        // applied.
        if (TextUtils.isEmpty(request_url))
            request_url = UrlUtils.REQUEST_INTERFACE;
        return toBackend(request_url + url);
    }

    /**
     * The setting "yuyin.backend" (a system property such as http://127.0.0.1:8080/) sends every
     * backend host to that server, keeping the path; unset, the URL stays as it is.
     */
    public static String toBackend(String url) {
        String backend = System.getProperty("yuyin.backend");
        // A string not starting with http is returned unchanged even when the property is set.
        if (TextUtils.isEmpty(backend) || !url.startsWith("http")) return url;
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return backend.replaceAll("/+$", "") + (slash < 0 ? "/" : url.substring(slash));
    }

    /**
     * Same as the two-argument form with the default REQUEST_INTERFACE prefix.
     */
    public String getUrl(String url) {
        return getUrl(url, null);
    }

    /**
     * Both Callback methods have empty bodies. Nothing in this class hands the object to a call,
     * so replies arrive only through the StringCallback instances above.
     */
    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {

    }

    /**
     * 判断是否是退出登录业务
     *
     * @param response
     */
    private void outLogin(String response) {
        // Returns at once unless Util.isFastClickCenter(500) returns true, so a failed reply is
        // examined only when that check passes.
        if (!Util.isFastClickCenter(500)) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // A body that is not a JSON object throws here and is swallowed by the catch, so such
            // a reply triggers no logout or screen change.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {

                // getInt throws for a code that is not numeric, and the catch swallows that as
                // well.
                int code = jsonObject.getInt("code");
                if (code == 11002) {//直接退出登录
                    // The token is cleared first. Only if MainActivity is alive is it sent to the
                    // splash screen with argument 1 and then finished; otherwise clearing the
                    // token is the only effect.
                    AppUtils.clearToken();

                    if (ActivityCollector.isActivityExist(MainActivity.class)) {
                        MainActivity mainActivity = (MainActivity) ActivityCollector.getActivity(MainActivity.class);
                        ActivityUtils.toSplashActivity(mainActivity, 1);
                        mainActivity.finish();
                    }
                } else if (code == 11003) {//跳到透明界面退出登录
                    // A missing title or message becomes an empty string. The transparent screen
                    // opens only from a live LoginActivity; without one, this branch does nothing
                    // else.
                    String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    if (ActivityCollector.isActivityExist(LoginActivity.class)) {
                        LoginActivity loginActivity = (LoginActivity) ActivityCollector.getActivity(LoginActivity.class);
                        ActivityUtils.toTransparentActivity(loginActivity, title, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
