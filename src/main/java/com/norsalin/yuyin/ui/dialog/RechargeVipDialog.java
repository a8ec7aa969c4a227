/*
 * Offers the VIP purchase as a DialogFragment: a banner of four feature pages, a horizontal list
 * of VIP options loaded from the server, and a choice of WeChat or Alipay. onCreateView binds the
 * views and then runs initData, which builds the banner and requests the options under the key
 * "vipOption". handleActionSuccess fills the list and preselects the payment method. The open
 * button starts an order through PayUtils. paySuccess posts a refresh event and closes the dialog,
 * while payError and onResume enable the open button again.
 */
package com.norsalin.yuyin.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.ImageAdapter;
import com.norsalin.yuyin.ui.adapter.VipDialogOptionAdapter;
import com.norsalin.yuyin.ui.model.RechargeBannerModel;
import com.norsalin.yuyin.ui.model.RechargeBean;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.PayUtils;
import com.norsalin.yuyin.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class RechargeVipDialog extends DialogFragment implements HttpActionHandle, PayUtils.AppPayResult {
    /**
     * Compared with the server's vip_default value to decide which payment radio button starts
     * checked.
     */
    private final String WECHAT = "wechat";
    private final String ALIPAY = "aliPay";
    /**
     * Passed to PayUtils as the recharge type when an order is requested.
     */
    private final int recharge_type_is_Vip = 0;

    /**
     * Stays null until the options arrive, at which point it becomes the first option, or until
     * the user taps an option.
     */
    private String product_id = null;
    private OKhttpRequest request;
    private VipDialogOptionAdapter vipOptionAdapter;
    private List<RechargeItem> listData = new ArrayList<>();

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.open)
    TextView open;
    @BindView(R.id.wechat)
    RadioButton wechat;
    @BindView(R.id.alipay)
    RadioButton alipay;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;

    private List<RechargeBannerModel> modelList;

    /**
     * The fragment tag is the text of R.string.number formatted with credit, and initData reads it
     * back as the starting banner page.
     */
    public static void getInstance(FragmentActivity activity, int credit) {
        RechargeVipDialog dialog = new RechargeVipDialog();
        dialog.show(activity.getSupportFragmentManager(), activity.getResources().getString(R.string.number, credit));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A colour of 0 is fully transparent, so only the inflated layout is drawn and not the
        // default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View inflate = inflater.inflate(R.layout.dialog_recharge_vip, null);
        // Binding has to come before initData, because initData uses the bound views straight
        // away.
        ButterKnife.bind(this, inflate);
        initData();
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void initData() {
        // The fragment tag carries the banner page to start on
        String msg = getTag();
        if (TextUtils.isEmpty(msg)) {
            msg = "1";
        }

        // Pages are counted from 1, and a tag that is not numeric keeps page 1. For example, the
        // tag "3" gives pos 3, which is modelList index 2, the match page. pos must stay between 1
        // and 4 for modelList.get(pos - 1) to succeed.
        int pos = 1;
        if (Util.isNumeric(msg)) {
            pos = Integer.parseInt(msg);
        }
        modelList = new ArrayList<>();
        modelList.add(new RechargeBannerModel(R.mipmap.recharge_dialog_like_icon, getString(R.string.who_like_me), getString(R.string.who_like_me_desc), getResources().getColor(R.color.white), getResources().getColor(R.color.vip1)));
        modelList.add(new RechargeBannerModel(R.mipmap.recharge_dialog_slide_icon, getString(R.string.slide_num_text), getString(R.string.who_like_me_desc), getResources().getColor(R.color.white), getResources().getColor(R.color.vip2)));
        modelList.add(new RechargeBannerModel(R.mipmap.recharge_dialog_match_icon, getString(R.string.match_num_up), getString(R.string.who_like_me_desc), getResources().getColor(R.color.white), getResources().getColor(R.color.vip3)));
        modelList.add(new RechargeBannerModel(R.mipmap.recharge_dialog_vip_icon, getString(R.string.vip_tip), getString(R.string.who_like_me_desc), getResources().getColor(R.color.black), getResources().getColor(R.color.vip4)));
        // The close icon and the title take the colour of the first page shown, which is the same
        // page that setStartPosition below receives.
        close.setColorFilter(modelList.get(pos - 1).getColor());
        title.setTextColor(modelList.get(pos - 1).getColor());
        banner.setStartPosition(pos).setAdapter(new ImageAdapter(getActivity(), modelList)).setIndicator(new CircleIndicator(getActivity())).setIndicatorNormalColor(getResources().getColor(R.color.banner_indicator_normal_color)).setIndicatorSelectedColor(getResources().getColor(R.color.white)).setIndicatorNormalWidth(Util.dp2px(Objects.requireNonNull(getActivity()), 10)).setIndicatorSelectedWidth(Util.dp2px(getActivity(), 10)).setIndicatorSpace(Util.dp2px(getActivity(), 11)).setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, Util.dp2px(getActivity(), 10)));

        // Keeps the icon and title colours in step as the user swipes. The page index given to
        // onPageSelected is used directly as a modelList index.
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                close.setColorFilter(modelList.get(i).getColor());
                title.setTextColor(modelList.get(i).getColor());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The adapter holds listData itself, so the later clear and addAll change what it shows,
        // and notifyDataSetChanged is enough to refresh it.
        vipOptionAdapter = new VipDialogOptionAdapter(R.layout.vip_dialog_option_item_layout, listData, true);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setAdapter(vipOptionAdapter);
        request = new OKhttpRequest(this);
        // The response comes back through handleActionSuccess under the key "vipOption".
        request.get(RechargeBean.class, "vipOption", UrlUtils.PAYV2_PEIBANVIPPRODUCT, null);
        vipOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only one option is checked at a time: the tapped item is set and all the others are
            // cleared, then product_id follows the tapped item.
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setCheck(i == position);
            }
            vipOptionAdapter.notifyDataSetChanged();
            product_id = listData.get(position).getProduct();
        });
    }

    @OnClick({R.id.close, R.id.open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.open:
                // Disabled to stop repeated orders until payError or onResume enables it again. If
                // no radio button is checked, no order starts and the button stays disabled until
                // the next onResume.
                open.setEnabled(false);
                int checkedId = radioGroup.getCheckedRadioButtonId();
                switch (checkedId) {
                    case R.id.wechat:

                        PayUtils.getInstance(getActivity(), this).getWeChatOrder(recharge_type_is_Vip, product_id);
                        break;
                    case R.id.alipay:
                        PayUtils.getInstance(getActivity(), this).getAliPayOrder(recharge_type_is_Vip, product_id);
                        break;
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String key, Object data) {
        if (key.equals("vipOption")) {
            RechargeBean tempData = (RechargeBean) data;
            if (tempData != null) {
                // When vip_default is neither "wechat" nor "aliPay", both radio buttons end up
                // unchecked.
                String select = tempData.getVip_default();
                wechat.setChecked(select.equals(WECHAT));
                alipay.setChecked(select.equals(ALIPAY));
                List<RechargeItem> tempList = tempData.getVip();
                // A null or empty list leaves the current options and product_id as they were.
                // Otherwise the first option becomes the default product.
                if (tempList != null && tempList.size() != 0) {
                    product_id = tempList.get(0).getProduct();
                    listData.clear();
                    listData.addAll(tempList);
                }
                vipOptionAdapter.notifyDataSetChanged();
            }
        } else if (key.equals("voiceduser_likeMeList")) {
        }

    }

    @Override
    public void handleActionError(String key, Object data) {
    }


    @Override
    public void paySuccess() {
        // Subscribers listening for RefreshLikeEnum.REFRESH on the default EventBus are told that
        // the VIP purchase succeeded.
        EventBus.getDefault().post(RefreshLikeEnum.REFRESH);
        dismiss();
    }

    @Override
    public void payError() {
        setOpenBtnState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the button again when the screen returns, for example after an outside payment
        // app, in case no result callback came back.
        setOpenBtnState();
    }

    /**
     * The null check covers calls made before ButterKnife has bound the open view.
     */
    private void setOpenBtnState() {
        if (open != null) {
            if (!open.isEnabled()) {
                open.setEnabled(true);

            }
        }
    }
}
