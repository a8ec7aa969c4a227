/*
 * Lists recharge products from the PAY_PRODUCT request in a two-column grid and keeps product_id
 * set to the chosen product. A tap on open starts a WeChat or Alipay order of recharge type 3
 * through PayUtils, which reports back through paySuccess or payError. The product response also
 * sets which pay channel's radio button is checked. A successful payment triggers a user-info
 * request.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.RechargeUbAdapter;
import com.norsalin.yuyin.ui.model.RechargeBean;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.PayUtils;
import com.norsalin.yuyin.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class RechargeUBActivity extends BaseActivity implements HttpActionHandle, PayUtils.AppPayResult, RechargeUbAdapter.OnItemClick {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.wechat)
    RadioButton wechat;
    @BindView(R.id.alipay)
    RadioButton alipay;
    @BindView(R.id.open)
    TextView open;

    private final String WECHAT = "wechat";
    private final String ALIPAY = "ali";
    /**
     * This recharge type is passed to both the WeChat and the Alipay order calls.
     */
    private final int recharge_type_is_UB = 3;

    private OKhttpRequest oKhttpRequest;
    /**
     * Stays null until the server marks a product as activated or the user taps one. It is passed
     * unchanged to the order call.
     */
    private String product_id = null;

    private RechargeUbAdapter adapter;
    private List<RechargeBean.Data> listData = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_recharge_ub);
        new TitleBuilder(this)
                .setLeftIcoShow()
                .isImmersive(true)
                .setLeftIcoColor(R.color.black)
                .setRightText("消费记录")
                .setRightTextListening(this)
                .setTitle("充值");
    }

    @Override
    public void initData() {
        oKhttpRequest = new OKhttpRequest(this);
        adapter = new RechargeUbAdapter(this, listData, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        oKhttpRequest.get(RechargeBean.class, UrlUtils.PAY_PRODUCT, UrlUtils.PAY_PRODUCT, null);
    }


    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        oKhttpRequest.get(UserInfoTempModel.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", null);
    }

    @Override
    public void initListener() {
        open.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The consumption-record page opens only for a logged-in user; otherwise the tap is
            // ignored.
            case R.id.title_rightText:
                if (!AppUtils.isLogin(this)) {
                    return;
                }
                ActivityUtils.toWebViewActivity(this, UrlUtils.REQUEST_INTERFACE + "voiceduser_trade");
                break;
            case R.id.open:
                // If neither radio button is checked, no order is started.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.wechat:
                        PayUtils.getInstance(this, this).getWeChatOrder(recharge_type_is_UB, product_id);
                        break;
                    case R.id.alipay:
                        PayUtils.getInstance(this, this).getAliPayOrder(recharge_type_is_UB, product_id);
                        break;
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        if (action.equals(UrlUtils.PAY_PRODUCT)) {
            RechargeBean rechargeBean = (RechargeBean) object;
            List<RechargeBean.Data> list = rechargeBean.getRecharge();
            if (list == null) {
                return;
            }
            listData.clear();
            for (int i = 0; i < list.size(); i++) {
                // Each product's selected state mirrors its activation flag. If several are
                // activated, the last one decides product_id.
                boolean isSelect = list.get(i).getIsActivate();
                if (isSelect) {
                    product_id = list.get(i).getProduct();
                }
                list.get(i).setSelectPos(isSelect);
            }
            listData.addAll(list);

            // Only the value "ali" checks Alipay. Any other default checks WeChat.
            boolean isSelect = rechargeBean.getRecharge_default().equals(ALIPAY);
            alipay.setChecked(isSelect);
            wechat.setChecked(!isSelect);
            adapter.notifyDataSetChanged();
        } else if (action.equals("voiceduser_getPeibanInfo")) {
            UserInfoTempModel userInfoModel = (UserInfoTempModel) object;
            long endTime = userInfoModel.getData().getPeiban_end_time();

            // The end time is in seconds and is multiplied by 1000 to give milliseconds for
            // TimeUtil.
            String vipime = TimeUtil.getTimeDay(endTime * 1000L);
            String vip_hint = getString(R.string.vip_hint, vipime);

        }
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
    }

    @Override
    public void paySuccess() {
        getUserInfo();
    }

    @Override
    public void payError() {

    }

    @Override
    public void itemClick(int pos) {
        // A position outside the list leaves product_id unchanged.
        if (listData != null && pos < listData.size()) {
            product_id = listData.get(pos).getProduct();
        }
    }
}
