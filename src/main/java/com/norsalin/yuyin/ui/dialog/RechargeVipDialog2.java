/*
 * Shows a VIP purchase dialog that loads the purchasable options from the server into a horizontal
 * list and shows the current user's avatar with up to six avatars of users who liked them. It
 * starts a WeChat or Alipay order for the chosen product. Both GET requests share one
 * OKhttpRequest and return through handleActionSuccess, which tells them apart by the flags
 * "vipOption" and "voiceduser_likeMeList". onCreateView binds the views and fires both requests,
 * and onStart sizes the window and places the avatars relative to the background height.
 * product_id is first set from the first option returned, changed by taps in the list, and read
 * when the open button is pressed. PayUtils reports back through paySuccess, which closes the
 * dialog, and payError, which re-enables the button.
 */
package com.norsalin.yuyin.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.adapter.VipDialogOptionAdapter;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.ui.model.RechargeBean;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.VipExplain;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PayUtils;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.LineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class RechargeVipDialog2 extends DialogFragment implements HttpActionHandle, PayUtils.AppPayResult {
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    /**
     * Created in initData and reused by getLikeMe. Each result comes back through
     * handleActionSuccess with the flag that was passed to get.
     */
    private OKhttpRequest request;
    private VipDialogOptionAdapter vipOptionAdapter;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.wechat)
    RadioButton wechat;
    @BindView(R.id.alipay)
    RadioButton alipay;
    /**
     * Compared with the server's vip_default string to preselect the matching payment radio
     * button.
     */
    private final String WECHAT = "wechat";
    private final String ALIPAY = "aliPay";
    private final int recharge_type_is_Vip = 0;
    @BindView(R.id.open)
    TextView open;
    @BindView(R.id.bigLayout)
    RelativeLayout bigLayout;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.head6)
    RoundedImageView head6;
    @BindView(R.id.head1)
    RoundedImageView head1;
    @BindView(R.id.head3)
    RoundedImageView head3;
    @BindView(R.id.head2)
    RoundedImageView head2;
    @BindView(R.id.head4)
    RoundedImageView head4;
    @BindView(R.id.head5)
    RoundedImageView head5;
    @BindView(R.id.threeHeart)
    ImageView threeHeart;
    @BindView(R.id.distance6)
    TextView distance6;
    @BindView(R.id.distance1)
    TextView distance1;
    @BindView(R.id.distance3)
    TextView distance3;
    @BindView(R.id.distance2)
    TextView distance2;
    @BindView(R.id.distance4)
    TextView distance4;
    @BindView(R.id.distance5)
    TextView distance5;
    @BindView(R.id.lineView)
    LineView lineView;
    /**
     * Index i pairs head(i+1) with distance(i+1), so showLikeMeHead can fill avatar and label
     * together in sorted order.
     */
    private List<ImageView> imageViewList;
    private List<TextView> textViewList;
    @BindView(R.id.hint)
    TextView hint;
    /**
     * Reused for every like-me request and cleared before each one.
     */
    private Map<String, String> params;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the background drawn by the layout shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_recharge_vip2, null);
        ButterKnife.bind(this, view);
        // Must run after bind, because initData reads the bound views.
        initData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;

        // The dialog is 40dp narrower than the screen. Example: deviceWidth 1080 px at 3x density
        // gives 40dp = 120 px, so width 960, rate about 0.889, and a window width of 1080 * 0.889
        // = 960.
        double dialog_border_size = Util.dp2px(MyApplication.getInstance(), 40f);
        double width = BaseActivity.deviceWidth - (dialog_border_size);
        double rate = width / (BaseActivity.deviceWidth * 1.0);
        getDialog().getWindow().setLayout(((int) (BaseActivity.deviceWidth * ((float) rate))), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is given a 3:4 width-to-height ratio, so width 960 gives a height of
        // 1280.
        int width_bg = (int) (width / 0.75);
        ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
        layoutParams.height = width_bg;
        bg.setLayoutParams(layoutParams);
        // The main avatar's top margin is 31% of the background height minus 75dp. Example: 1280 *
        // 0.31 = 396.8, minus 225 px, gives 171.
        int top_size = (int) (width_bg * 0.31 - Util.dp2px(MyApplication.getInstance(), 75f));
        RelativeLayout.LayoutParams params_head = (RelativeLayout.LayoutParams) head.getLayoutParams();
        params_head.setMargins(0, top_size, 0, 0);
        head.setLayoutParams(params_head);
        // The 12dp gap that lifts each distance label above its avatar. Every label's top margin
        // below is its avatar's top margin minus this value.
        int six = Util.dp2px(Objects.requireNonNull(getActivity()), 12);
        Util.dp2px(Objects.requireNonNull(getActivity()), 10);
        RelativeLayout.LayoutParams params_head1 = (RelativeLayout.LayoutParams) head1.getLayoutParams();
        RelativeLayout.LayoutParams params_head2 = (RelativeLayout.LayoutParams) head2.getLayoutParams();
        RelativeLayout.LayoutParams params_head3 = (RelativeLayout.LayoutParams) head3.getLayoutParams();
        RelativeLayout.LayoutParams params_head4 = (RelativeLayout.LayoutParams) head4.getLayoutParams();
        RelativeLayout.LayoutParams params_head5 = (RelativeLayout.LayoutParams) head5.getLayoutParams();
        RelativeLayout.LayoutParams params_head6 = (RelativeLayout.LayoutParams) head6.getLayoutParams();
        RelativeLayout.LayoutParams params_distance1 = (RelativeLayout.LayoutParams) distance1.getLayoutParams();
        RelativeLayout.LayoutParams params_distance2 = (RelativeLayout.LayoutParams) distance2.getLayoutParams();
        RelativeLayout.LayoutParams params_distance3 = (RelativeLayout.LayoutParams) distance3.getLayoutParams();
        RelativeLayout.LayoutParams params_distance4 = (RelativeLayout.LayoutParams) distance4.getLayoutParams();
        RelativeLayout.LayoutParams params_distance5 = (RelativeLayout.LayoutParams) distance5.getLayoutParams();
        RelativeLayout.LayoutParams params_distance6 = (RelativeLayout.LayoutParams) distance6.getLayoutParams();
        // Each small avatar is offset from top_size by a fixed dp amount, with a horizontal margin
        // (some negative) applied against the side given by the layout's rules. Its label copies
        // the same horizontal margin.
        params_head1.setMargins(0, top_size - Util.dp2px(MyApplication.getInstance(), 35f), Util.dp2px(MyApplication.getInstance(), -17f), 0);
        head1.setLayoutParams(params_head1);
        params_distance1.setMargins(0, top_size - Util.dp2px(MyApplication.getInstance(), 35f) - six, Util.dp2px(MyApplication.getInstance(), -17f), 0);
        distance1.setLayoutParams(params_distance1);

        params_head2.setMargins(Util.dp2px(MyApplication.getInstance(), -20f), top_size + Util.dp2px(MyApplication.getInstance(), 68f), 0, 0);
        head2.setLayoutParams(params_head2);
        params_distance2.setMargins(Util.dp2px(MyApplication.getInstance(), -15f), top_size + Util.dp2px(MyApplication.getInstance(), 68f) - six, 0, 0);
        distance2.setLayoutParams(params_distance2);

        params_head3.setMargins(0, top_size + Util.dp2px(MyApplication.getInstance(), 43f), Util.dp2px(MyApplication.getInstance(), 15f), 0);
        head3.setLayoutParams(params_head3);
        params_distance3.setMargins(0, top_size + Util.dp2px(MyApplication.getInstance(), 43f) - six, Util.dp2px(MyApplication.getInstance(), 15f), 0);
        distance3.setLayoutParams(params_distance3);

        params_head4.setMargins(Util.dp2px(MyApplication.getInstance(), -10f), top_size - Util.dp2px(MyApplication.getInstance(), 38f), 0, 0);
        head4.setLayoutParams(params_head4);
        params_distance4.setMargins(Util.dp2px(MyApplication.getInstance(), -10f), top_size - Util.dp2px(MyApplication.getInstance(), 38f) - six, 0, 0);
        distance4.setLayoutParams(params_distance4);

        params_head5.setMargins(Util.dp2px(MyApplication.getInstance(), 35f), top_size + Util.dp2px(MyApplication.getInstance(), 15f), 0, 0);
        head5.setLayoutParams(params_head5);
        params_distance5.setMargins(Util.dp2px(MyApplication.getInstance(), 35f), top_size + Util.dp2px(MyApplication.getInstance(), 15f) - six, 0, 0);
        distance5.setLayoutParams(params_distance5);

        params_head6.setMargins(0, top_size - Util.dp2px(MyApplication.getInstance(), 10f), Util.dp2px(MyApplication.getInstance(), 60f), 0);
        head6.setLayoutParams(params_head6);
        params_distance6.setMargins(0, top_size - Util.dp2px(MyApplication.getInstance(), 10f) - six, Util.dp2px(MyApplication.getInstance(), 60f), 0);
        distance6.setLayoutParams(params_distance6);
    }

    private List<RechargeItem> listData = new ArrayList<>();

    public void initData() {
        MLog.d("rechargeDialog", "tag=" + getTag());
        // Filled in the order 1 to 6, so slot 0 receives the nearest liker once showLikeMeHead
        // sorts the list.
        imageViewList = new ArrayList<>();
        textViewList = new ArrayList<>();
        imageViewList.add(head1);
        imageViewList.add(head2);
        imageViewList.add(head3);
        imageViewList.add(head4);
        imageViewList.add(head5);
        imageViewList.add(head6);
        textViewList.add(distance1);
        textViewList.add(distance2);
        textViewList.add(distance3);
        textViewList.add(distance4);
        textViewList.add(distance5);
        textViewList.add(distance6);
        // The centre avatar is always the logged-in user's own.
        GlideUtils.loadImg(head, UserInfo.getInstance().getUser_avatar());
        // The adapter is backed by listData, which handleActionSuccess refills in place. That is
        // why a plain notifyDataSetChanged is enough.
        vipOptionAdapter = new VipDialogOptionAdapter(R.layout.vip_dialog_option_item_layout, listData);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setAdapter(vipOptionAdapter);
        new TypeToken<List<VipExplain>>() {
        }.getType();
        request = new OKhttpRequest(this);
        // Passes no query parameters. The RechargeBean result arrives under the flag "vipOption".
        request.get(RechargeBean.class, "vipOption", UrlUtils.PAYV2_PEIBANVIPPRODUCT, null);
        // Keeps a single selection by marking only the tapped item checked, then records that
        // item's product for the next payment.
        vipOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setCheck(i == position);
            }
            vipOptionAdapter.notifyDataSetChanged();
            product_id = listData.get(position).getProduct();
        });
        // Fired right after the options request, so the two responses may arrive in either order.
        getLikeMe();
    }


    /**
     * 获取喜欢我的人列表
     */
    private void getLikeMe() {
        // Lazily creates the params map and the request, so this works even if initData has not
        // created the request.
        if (params == null) params = new HashMap<>();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params.size() != 0) params.clear();
        // Asks for page 1 with 6 entries, one for each avatar slot. Both numbers are formatted
        // through the R.string.number resource.
        params.put("page", String.format(getString(R.string.number), 1));
        params.put("pageSize", String.format(getString(R.string.number), 6));
        // Here the same string serves as both the result flag and the URL.
        request.get(FansModel.class, "voiceduser_likeMeList", "voiceduser_likeMeList", params);
    }

    private void showLikeMeHead(List<FansModel.ListsBean> listsBeans) {
        // An empty list leaves the avatars and the hint untouched. The result is capped at 6
        // because only six slots exist.
        if (listsBeans.size() == 0) return;
        int size = listsBeans.size() <= 6 ? listsBeans.size() : 6;
        // Sorts in place by ascending distance, so index 0 is the nearest liker.
        Collections.sort(listsBeans, (o1, o2) -> Long.compare(o1.getDistance(), o2.getDistance()));
        //显示提示
        hint.setText(String.format(getString(R.string.open_vip_show_hint), Util.mToKM(listsBeans.get(0).getDistance()), String.format(getString(R.string.age_year), listsBeans.get(0).getAge()), getString(listsBeans.get(0).getGender() == 1 ? R.string.cute_guy : R.string.cute_girl)));
        // Replaces the plain hint with a version where the distance and age substrings are
        // coloured with distance_color.
        hint.setText(Util.setTextColor(getActivity(), hint.getText().toString().trim(), R.color.distance_color, Util.mToKM(listsBeans.get(0).getDistance()), String.format(getString(R.string.age_year), listsBeans.get(0).getAge())));
        // Only the first size slots are made visible and filled. Example: 4 likers leave slots 5
        // and 6 as the layout defines them.
        for (int a = 0; a < size; a++) {
            textViewList.get(a).setVisibility(View.VISIBLE);
            imageViewList.get(a).setVisibility(View.VISIBLE);
            textViewList.get(a).setText(Util.mToKM(listsBeans.get(a).getDistance()));
            GlideUtils.loadImg(imageViewList.get(a), listsBeans.get(a).getUser_avatar(), UserInfo.getInstance().getPeiban_is_expired());
        }
        // Delayed 500 ms so the margins set in onStart have been laid out before getLeft and
        // getTop are read.
        new Handler().postDelayed(() -> {
            // The dialog may have been closed in the meantime.
            if (!isAdded()) return;
            List<int[]> list = new ArrayList<>();
            // Each point is a view's left and top shifted by a fixed dp amount. The offset is 30dp
            // for the main avatar, 20dp for head1 to head4, and 15.5dp for head5 and head6.
            int headX = head.getLeft() + Util.dp2px(Objects.requireNonNull(getActivity()), 30f);
            int headY = head.getTop() + Util.dp2px(getActivity(), 30f);
            int head1X = head1.getLeft() + Util.dp2px(getActivity(), 20f);
            int head1Y = head1.getTop() + Util.dp2px(getActivity(), 20f);
            int head2X = head2.getLeft() + Util.dp2px(getActivity(), 20f);
            int head2Y = head2.getTop() + Util.dp2px(getActivity(), 20f);
            int head3X = head3.getLeft() + Util.dp2px(getActivity(), 20f);
            int head3Y = head3.getTop() + Util.dp2px(getActivity(), 20f);
            int head4X = head4.getLeft() + Util.dp2px(getActivity(), 20f);
            int head4Y = head4.getTop() + Util.dp2px(getActivity(), 20f);
            int head5X = head5.getLeft() + Util.dp2px(getActivity(), 15.5f);
            int head5Y = head5.getTop() + Util.dp2px(getActivity(), 15.5f);
            int head6X = head6.getLeft() + Util.dp2px(getActivity(), 15.5f);
            int head6Y = head6.getTop() + Util.dp2px(getActivity(), 15.5f);
            int[] headPoint = new int[]{headX, headY};
            int[] head1Point = new int[]{head1X, head1Y};
            int[] head2Point = new int[]{head2X, head2Y};
            int[] head3Point = new int[]{head3X, head3Y};
            int[] head4Point = new int[]{head4X, head4Y};
            int[] head5Point = new int[]{head5X, head5Y};
            int[] head6Point = new int[]{head6X, head6Y};
            // The head point comes first, then head1 to head6. size is passed along with
            // them, matching the number of avatars filled above.
            list.add(headPoint);
            list.add(head1Point);
            list.add(head2Point);
            list.add(head3Point);
            list.add(head4Point);
            list.add(head5Point);
            list.add(head6Point);
            lineView.drawLine(list, getResources().getColor(R.color.white), size);
        }, 500);
    }

    private String product_id = null;

    /**
     * Both click targets are routed here by the view binding.
     */
    @OnClick({R.id.open, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.open:
                // Disabled before ordering so a second tap cannot start another order. payError
                // and onResume turn it back on. If neither radio button is checked, no order
                // starts and the button stays disabled until the next onResume.
                open.setEnabled(false);
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.alipay:
                        // The first argument 0 matches recharge_type_is_Vip. product_id is still
                        // null if no option list has arrived and no item was tapped.
                        PayUtils.getInstance(getActivity(), this).getAliPayOrder(0, product_id);
                        break;
                    case R.id.wechat:
                        PayUtils.getInstance(getActivity(), this).getWeChatOrder(0, product_id);
                        break;
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    @Override
    public void handleActionError(String flag, Object errorMsg) {

    }

    @Override
    public void handleActionSuccess(String flag, Object successMsg) {
        // Preselects the payment method named by vip_default. The option list and product_id are
        // replaced only when the server returns at least one option, with the first option as the
        // default product.
        if (flag.equals("vipOption")) {
            RechargeBean bean = (RechargeBean) successMsg;
            if (bean != null) {
                String vip_default = bean.getVip_default();
                wechat.setChecked(vip_default.equals(WECHAT));
                alipay.setChecked(vip_default.equals(ALIPAY));
                List<RechargeItem> vip = bean.getVip();
                if (vip != null && vip.size() != 0) {
                    product_id = vip.get(0).getProduct();
                    listData.clear();
                    listData.addAll(vip);
                }
                vipOptionAdapter.notifyDataSetChanged();
            }
        } else if (flag.equals("voiceduser_likeMeList")) {
            FansModel fansModel = (FansModel) successMsg;
            // Avatars are drawn only for a non-empty like list.
            if (fansModel.getLists() != null && fansModel.getLists().size() != 0)
                showLikeMeHead(fansModel.getLists());
        }
    }

    @Override
    public void paySuccess() {
        // Posts REFRESH on the default EventBus so subscribers can reload, then closes the dialog.
        EventBus.getDefault().post(RefreshLikeEnum.REFRESH);
        dismiss();
    }

    @Override
    public void payError() {
        setOpenBtnState();
    }

    /**
     * Re-enables a button disabled by an earlier tap each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setOpenBtnState();
    }

    /**
     * The null check matters after unbind, which sets open to null.
     */
    private void setOpenBtnState() {
        if (open != null && !open.isEnabled()) {
            open.setEnabled(true);
        }
    }
}
