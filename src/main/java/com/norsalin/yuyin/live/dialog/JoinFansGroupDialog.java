/*
 * Builds and shows the dialog in its constructor, then loads the membership products into a
 * horizontal list; tapping one only records its index in selected. buy posts the chosen product.
 * On success it stores the returned coin balance in UserInfo and passes the result to the caller's
 * callBack. A server error goes to callBack, while a network error only shows a toast. refreshData
 * can be called again to reload both the balance and the products.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.RechargeFansAdapter;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joining or renewing the anchor's fan club. The memberships come from
 * live/reward/followProductConfig; live/reward/followBuy pays the chosen one from the user's coins,
 * so the server grants it only when the balance covers it. The coin top-up opens from here.
 */
public class JoinFansGroupDialog extends BaseDialog {
    private final Activity activity;
    private final String channelId;
    private final String anchorId;
    private final CallBack callBack;
    /**
     * Passed to the adapter and cleared and refilled in place rather than replaced, so the adapter
     * keeps the same instance across reloads.
     */
    private final List<RechargeItem> products = new ArrayList<>();
    private RechargeFansAdapter adapter;
    private TextView balance;
    /**
     * -1 means nothing is chosen; it is reset on every reload because old positions may name
     * different products.
     */
    private int selected = -1;

    /**
     * Gives get a class literal that carries the list's element type, since
     * BaseResponse<List<RechargeItem>>.class cannot be written in Java.
     */
    private static class ProductList extends BaseResponse<List<RechargeItem>> {
    }

    public JoinFansGroupDialog(Activity activity, boolean isInFansGroup, String channelId, String anchorId,
                               DialogInterface.OnDismissListener onDismissListener, CallBack callBack) {
        this.activity = activity;
        this.channelId = channelId;
        this.anchorId = anchorId;
        this.callBack = callBack;
        // The view lookups below go through mDialog, so they must follow initDialog with this
        // layout.
        initDialog(activity, null, R.layout.dialog_join_fans_group, 1, true);
        ((TextView) mDialog.findViewById(R.id.live_fans_title)).setText(isInFansGroup ? R.string.live_fans_renew : R.string.live_fans_join);
        TextView buy = mDialog.findViewById(R.id.live_fans_buy);
        buy.setText(isInFansGroup ? R.string.live_fans_renew : R.string.live_fans_join);
        balance = mDialog.findViewById(R.id.live_fans_balance);
        RecyclerView recyclerView = mDialog.findViewById(R.id.live_fans_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The selection callback only stores the position; nothing is paid until the buy button is
        // tapped.
        adapter = new RechargeFansAdapter(activity, products, (view, position) -> selected = position);
        recyclerView.setAdapter(adapter);
        buy.setOnClickListener(v -> buy());
        // Opening recharge does not close this dialog; the balance shown stays unchanged until
        // refreshData runs again.
        mDialog.findViewById(R.id.live_fans_recharge).setOnClickListener(v -> ActivityUtils.toRechargeUbActivity(activity, channelId));
        setOnDismissListener(onDismissListener);
        mDialog.show();
        // Runs after show, so the dialog appears at once with an empty list that fills when the
        // request returns.
        refreshData();
    }

    /**
     * Loads the memberships and shows the balance again (e.g. after a top-up).
     */
    public void refreshData() {
        // The stored money is divided by 10.0 before formatting: a stored 125 is passed on as
        // 12.5.
        balance.setText(activity.getString(R.string.live_fans_balance, Util.myPercentDecimaOne(UserInfo.getInstance().getUser_money() / 10.0)));
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("anchor_id", anchorId);
        new OKhttpRequest().get(ProductList.class, "followProductConfig", UrlUtils.FOLLOWPRODUCTCONFIG, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                List<RechargeItem> list = ((ProductList) data).getData();
                products.clear();
                // A reload drops any earlier choice, so buy asks for a new pick.
                selected = -1;
                if (list != null) products.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String action, Object data) {
                ToastUtil.showShort(R.string.live_load_fail);
            }
        });
    }

    private void buy() {
        // This also rejects an index left over from a longer list.
        if (selected < 0 || selected >= products.size()) {
            ToastUtil.showShort(R.string.live_fans_choose);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("anchor_id", anchorId);
        params.put("product", products.get(selected).getProduct());
        new OKhttpRequest().post(UserInfoTempModel.class, "followBuy", UrlUtils.FOLLOWBUY, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                // Storing the balance from the response keeps the next refreshData display current
                // without a separate request.
                UserInfo.getInstance().setUser_money(((UserInfoTempModel) data).getData().getUser_money());
                if (callBack != null) callBack.success(action, data);
            }

            @Override
            public void fail(String action, Object data) {
                // The room reads the server's message from a BaseResponse; a network error has none.
                if (data instanceof BaseResponse) {
                    if (callBack != null) callBack.fail(action, data);
                } else {
                    ToastUtil.showShort(R.string.live_load_fail);
                }
            }
        });
    }
}
