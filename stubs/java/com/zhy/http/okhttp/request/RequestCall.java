// Stand-in for okhttputils' RequestCall: runs the built request on OkHttp 2.7.5, callbacks on the main thread.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

public class RequestCall {
    public interface RequestFactory {
        Request create() throws Exception;
    }

    private final RequestFactory factory;
    private Call call;

    public RequestCall(RequestFactory factory) {
        this.factory = factory;
    }

    public static Request.Builder withHeaders(Request.Builder b, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) b.addHeader(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return b;
    }

    /**
     * A null callback is not replaced here, so it fails at the first callback call. okhttputils
     * substitutes a do-nothing default callback in that case.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = factory.create();
        } catch (Exception e) {
            fail(callback, null, e);
            return;
        }
        utils.getDelivery().post(() -> callback.onBefore(request));
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                fail(callback, r, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (response.code() >= 400) {
                        response.body().close();
                        fail(callback, request, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    fail(callback, request, e);
                }
            }
        });
    }

    private static void fail(Callback<?> callback, Request request, Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(() -> {
            callback.onError(request, e);
            callback.onAfter();
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
