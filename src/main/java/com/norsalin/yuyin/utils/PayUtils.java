/*
 * Runs one payment per object. order posts the recharge type and product id to the WeChat or
 * Alipay ordering URL, using that URL as the action name so handleActionSuccess can tell the
 * replies apart. A WeChat reply becomes a PayReq sent through MyApplication.mWxPayApi, and the
 * object waits in the static current until onWxPayResult is called. An Alipay reply runs payV2 on
 * a worker thread. Every failure path, from a missing WeChat app to a reply without data, ends in
 * payError.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.annotations.SerializedName;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.url.UrlUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：先向服务器下单，再拉起微信支付或支付宝；微信的支付结果由 WXPayEntryActivity 交回 {@link #onWxPayResult(int)}，
 * 支付宝的由 PayTask.payV2 返回。没有完成的支付一律按未支付处理。
 */
public class PayUtils implements HttpActionHandle {

    /**
     * For Alipay, results arrive on the UI thread; for WeChat, they arrive on whichever thread
     * calls onWxPayResult.
     */
    public interface AppPayResult {
        void paySuccess();

        void payError();
    }

    /** 等待微信支付结果的那一次支付 */
    private static PayUtils current;

    private final Activity activity;
    private final AppPayResult result;

    private PayUtils(Activity activity, AppPayResult result) {
        this.activity = activity;
        this.result = result;
    }

    public static PayUtils getInstance(Activity activity, AppPayResult result) {
        // Returns a new object on every call; the only one remembered is an object that has
        // started a WeChat payment, kept in current.
        return new PayUtils(activity, result);
    }

    /**
     * @param rechargeType 0 会员，3 U币
     * @param productId    产品 id
     */
    public void getWeChatOrder(int rechargeType, String productId) {
        // Without the WeChat API object or an installed WeChat app, no order is placed and
        // payError is reported at once.
        if (MyApplication.mWxPayApi == null || !MyApplication.mWxPayApi.isWXAppInstalled()) {
            ToastUtil.showShort(R.string.please_install_wechat_first);
            result.payError();
            return;
        }
        order(UrlUtils.PAYV2_APPWECHAT, rechargeType, productId);
    }

    public void getAliPayOrder(int rechargeType, String productId) {
        order(UrlUtils.PAYV2_APPALIPAY, rechargeType, productId);
    }

    private void order(String url, int rechargeType, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("recharge_type", String.valueOf(rechargeType));
        params.put("product_id", productId == null ? "" : productId);
        new OKhttpRequest(this).post(OrderResponse.class, url, url, params);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        OrderResponse.Data data = object instanceof OrderResponse ? ((OrderResponse) object).data : null;
        if (UrlUtils.PAYV2_APPWECHAT.equals(actionName) && data != null) {
            PayReq req = new PayReq();
            req.appId = data.appid;
            req.partnerId = data.partnerid;
            req.prepayId = data.prepayid;
            req.packageValue = data.packageValue;
            req.nonceStr = data.noncestr;
            req.timeStamp = data.timestamp;
            req.sign = data.sign;
            // current is set before sendReq so the later result can find this object. It is
            // cleared again if sending fails, which then falls through to payError.
            current = this;
            if (MyApplication.mWxPayApi.sendReq(req)) {
                return;
            }
            current = null;
        } else if (UrlUtils.PAYV2_APPALIPAY.equals(actionName) && data != null) {
            aliPay(data.order_string);
            return;
        }
        // Reached for a reply without data or with an unrecognised action name.
        result.payError();
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        result.payError();
    }

    /**
     * WXPayEntryActivity 收到微信支付结果（BaseResp.errCode）后调用：0 成功，其他（-1 失败、-2 取消）未支付
     */
    public static void onWxPayResult(int errCode) {
        PayUtils pay = current;
        // current is cleared before reporting, so a second result for the same payment is ignored;
        // nothing is reported once the activity is destroyed.
        current = null;
        if (pay == null || pay.activity.isDestroyed()) {
            return;
        }
        if (errCode == 0) {
            pay.result.paySuccess();
        } else {
            pay.result.payError();
        }
    }

    /**
     * 支付宝要求在子线程调用 payV2；resultStatus 9000 成功，其他（6001 取消等）未支付，结果回到主线程
     */
    private void aliPay(String orderString) {
        new Thread(() -> {
            // payV2 blocks until the user finishes in Alipay, which is why it runs off the UI
            // thread.
            Map<String, String> res = new PayTask(activity).payV2(orderString, true);
            activity.runOnUiThread(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                if ("9000".equals(res.get("resultStatus"))) {
                    result.paySuccess();
                } else {
                    result.payError();
                }
            });
        }).start();
    }

    /** 下单返回，data 为微信 APP 支付参数，或支付宝的订单串 order_string */
    static class OrderResponse {
        Data data;

        static class Data {
            String appid;
            String partnerid;
            String prepayid;
            @SerializedName("package")
            String packageValue;
            String noncestr;
            String timestamp;
            String sign;
            String order_string;
        }
    }
}
