/*
 * Shows the user's avatar, name and VIP end date, loads two horizontal lists from the server (the
 * VIP options that can be bought and the VIP benefit descriptions), and requests a payment order
 * for the chosen option through whichever payment radio button is checked. initData sends two GET
 * requests tagged "vipOption" and "vipExplain", and handleActionSuccess routes each reply by that
 * tag into the list its adapter was built on. Tapping an option stores its product id in
 * product_id, which the open button passes to PayUtils. A successful payment re-fetches the user
 * info to refresh the end date and posts a refresh event.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.VipExplainAdapter;
import com.norsalin.yuyin.ui.adapter.VipOptionAdapter;
import com.norsalin.yuyin.ui.model.RechargeBean;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.ui.model.VipExplain;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.PayUtils;
import com.norsalin.yuyin.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own HTTP result handler, payment result listener and option click listener, so all
 * three kinds of callback work on the fields below.
 */
public class RechargeVipActivity extends BaseActivity implements HttpActionHandle, PayUtils.AppPayResult, VipOptionAdapter.OnItemClick{
    @BindView(R.id.head_image)
    RoundedImageView head_image;
    @BindView(R.id.vip_label)
    ImageView vip_label;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.vip_time)
    TextView vip_time;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.wechat)
    RadioButton wechat;
    @BindView(R.id.alipay)
    RadioButton alipay;
    @BindView(R.id.open)
    TextView open;
    private OKhttpRequest oKhttpRequest;
    /**
     * Compared with RechargeBean.getVip_default() to decide which payment radio button starts out
     * checked.
     */
    private final String WECHAT = "wechat", ALIPAY = "aliPay";
    /**
     * Order type passed as the first argument of both PayUtils order calls; it is always 0 in this
     * class.
     */
    private final int recharge_type_is_Vip = 0;

    /**
     * Stays null until itemClick runs for a valid position; the open button passes whatever value
     * it holds at click time.
     */
    private String product_id = null;
    private VipExplainAdapter vipExplainAdapter;
    private VipOptionAdapter vipOptionAdapter;
    /**
     * Both lists are handed to the adapters by reference in initData, so handleActionSuccess
     * refills them in place instead of reassigning them.
     */
    private List<RechargeItem> listData = new ArrayList<>();
    private List<VipExplain.Data> explainData = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_recharge);
        // Registers this activity as the listener for the right title text; onClick opens the
        // trade page for the title_rightText id.
        new TitleBuilder(this)
                .setLeftIcoShow()
                .isImmersive(true)
                .setLeftIcoColor(R.color.black)
                .setRightText("消费记录")
                .setRightTextListening(this)
                .setTitle("我的特权");
    }

    @Override
    public void initData() {
        GlideUtils.loadImg(head_image, UserInfo.getInstance().getUser_avatar());
        name.setText(UserInfo.getInstance().getUsername());
        String text = "您还不是vip";
        // The label and end date are shown only when the account is not expired and has a nonzero
        // end time; otherwise the default text stays and the label keeps its layout visibility.
        if(!UserInfo.getInstance().getPeiban_is_expired()&&(UserInfo.getInstance().getPeiban_end_time()!=0)){
             vip_label.setVisibility(View.VISIBLE);
             // The end time is multiplied by 1000 before formatting, so a stored 86400 is passed
             // as 86400000.
             text = getString(R.string.vip_hint, TimeUtil.getTimeDay(UserInfo.getInstance().getPeiban_end_time()*1000));
        }
        vip_time.setText(text);

        // Each request reports back through this activity's HttpActionHandle methods, keyed by the
        // tag given as the second argument of get.
        oKhttpRequest = new OKhttpRequest(this);
        //会员权限
        vipExplainAdapter = new VipExplainAdapter(this, R.layout.vip_explain_item_layout, explainData);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView1.setAdapter(vipExplainAdapter);
        //会员金额
        vipOptionAdapter = new VipOptionAdapter(this, R.layout.vip_option_item_layout, listData, this);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView2.setAdapter(vipOptionAdapter);

        new TypeToken<List<VipExplain>>() {
        }.getType();
        // The two requests are sent back to back and their replies may arrive in either order;
        // only the tag tells them apart.
        oKhttpRequest.get(RechargeBean.class,"vipOption", UrlUtils.PAYV2_PEIBANVIPPRODUCT, null);
        oKhttpRequest.get(VipExplain.class, "vipExplain", UrlUtils.PAYV2_PEIBANVIPDESC, null);

    }

    /**
     * Re-reads the user's end time after a payment; the reply arrives under the tag
     * "voiceduser_getPeibanInfo", which is also the path requested.
     */
    private void getUserInfo() {
        oKhttpRequest.get(UserInfoTempModel.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", null);
    }

    @Override
    public void initListener() {
        // The title's right text is wired in initLayout, so only the open button needs a listener
        // here.
        open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightText:
                // Stops without opening the trade page when AppUtils.isLogin reports no login.
                if(!AppUtils.isLogin(this)) return;
                ActivityUtils.toWebViewActivity(this, UrlUtils.REQUEST_INTERFACE + "voiceduser_trade");
                break;
            case R.id.open:
                // The payment channel comes from the checked radio button; if neither is checked,
                // no order is requested.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.wechat:
                        PayUtils.getInstance(this, this).getWeChatOrder(recharge_type_is_Vip, product_id);
                        break;
                    case R.id.alipay:
                        PayUtils.getInstance(this, this).getAliPayOrder(recharge_type_is_Vip, product_id);
                        break;
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String killFlag, Object obj) {
        super.handleActionSuccess(killFlag, obj);
        // Each branch casts obj to the class its matching request was made with.
        if(killFlag.equals("vipOption")){
            RechargeBean data = (RechargeBean) obj;
            if(data!=null){
                // The server's default channel decides the checked button; a value matching
                // neither constant leaves both unchecked.
                String defaultPay = data.getVip_default();
                wechat.setChecked(defaultPay.equals(WECHAT));
                alipay.setChecked(defaultPay.equals(ALIPAY));
                List<RechargeItem> datas = data.getVip();
                if(datas!=null){
                    // Clearing and refilling keeps the adapter's list instance; a null getVip
                    // leaves the old options, while an empty one clears them.
                    listData.clear();
                    listData.addAll(datas);
                }
                vipOptionAdapter.notifyDataSetChanged();
            }
        }else if(killFlag.equals("vipExplain")){
            VipExplain vipExplain = (VipExplain) obj;
            if(vipExplain!=null){
                if(vipExplain.getData()!=null){
                    explainData.clear();
                    explainData.addAll(vipExplain.getData());
                }
            }
            // Runs even when the reply is null, in which case it redraws the unchanged list.
            vipExplainAdapter.notifyDataSetChanged();
        }else if(killFlag.equals("voiceduser_getPeibanInfo")){
            UserInfoTempModel data = (UserInfoTempModel) obj;
            // Only the end date text is refreshed here; vip_label visibility is not touched.
            String text = getString(R.string.vip_hint, TimeUtil.getTimeDay(data.getData().getPeiban_end_time()*1000));
            vip_time.setText(text);
        }
    }

    @Override
    public void handleActionError(String killFlag, Object fail) {
        super.handleActionError(killFlag, fail);
    }


    @Override
    public void paySuccess() {
        getUserInfo();
        // Posted on the default EventBus for any subscriber registered there.
        EventBus.getDefault().post(RefreshLikeEnum.REFRESH);
    }

    @Override
    public void payError() {

    }

    @Override
    public void itemClick(int pos) {
        // A position at or past the end of the list leaves product_id unchanged.
        if(listData!=null&&pos<listData.size()){
            product_id = listData.get(pos).getProduct();
        }
    }
}
