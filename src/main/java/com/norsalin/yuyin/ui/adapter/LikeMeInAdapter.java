/*
 * Fills the horizontal strip of users inside one date group and lets the user like or unlike
 * someone from it. With showHead set, a row shows name, sign, age, a gender-selected age badge and
 * a heart; tapping the row opens the profile and tapping the heart calls toggleLike. Without it,
 * only the second heart's state and the avatar (loaded with the extra true flag) are shown, and
 * tapping opens the recharge dialog. toggleLike sends the flipped flag to the server and, on
 * success, writes it into the shared list, redraws that row and, inside LikeMeActivity, starts its
 * animation for a new like.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.LikeMeModel;
import com.norsalin.yuyin.ui.model.LikeNumModel;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeMeInAdapter extends BaseQuickAdapter<LikeMeModel.DataBean.ListBean, BaseHolder> {

    private FragmentActivity context;
    private List<LikeMeModel.DataBean.ListBean> list;
    private boolean showHead;
    /**
     * The request map and the client are created on the first heart tap and reused by later taps.
     */
    private Map<String, String> params;
    private OKhttpRequest request;

    public LikeMeInAdapter(FragmentActivity context, int layoutResId, @Nullable List<LikeMeModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;
    }

    public LikeMeInAdapter(FragmentActivity context, int layoutResId, @Nullable List<LikeMeModel.DataBean.ListBean> data, boolean showHead) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;
        this.showHead = showHead;
    }

    @Override
    protected void convert(BaseHolder helper, LikeMeModel.DataBean.ListBean item) {
        if (item == null) return;
        if (showHead) {
            helper.setGone(R.id.haveVipLayout, false);
            helper.setGone(R.id.notVipLayout, true);
            helper.setText(R.id.name, item.getUsername());
            helper.setText(R.id.constellation, item.getAstro());
            helper.getView(R.id.heart).setSelected(item.getIs_liked() == 1);
            GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar());
            helper.setGone(R.id.constellation, TextUtils.isEmpty(item.getAstro()));
            // On the last item, where position + 1 equals the size (for example position 3 of 4),
            // emptyView is hidden and emptyView2 is shown. Every other item gets the reverse.
            helper.setGone(R.id.emptyView, (helper.getAdapterPosition() + 1) == list.size());
            helper.setGone(R.id.emptyView2, (helper.getAdapterPosition() + 1) != list.size());
            helper.setText(R.id.age, String.format(
                    MyApplication.getInstance().getString(R.string.age), item.getAge()));
            helper.getView(R.id.age).setSelected(item.getGender() == 1);
            helper.itemView.setOnClickListener(v -> {
                ActivityUtils.toPersonalHomepageActivity(context,item.getUser_id());
            });
            // The position is read when the heart is tapped, not at bind time, and is carried into
            // the reply handler so the response updates that row.
            helper.getView(R.id.heart).setOnClickListener(v -> toggleLike(helper, item, helper.getAdapterPosition()));
        } else {
            helper.setGone(R.id.haveVipLayout, true);
            helper.setGone(R.id.notVipLayout, false);
            helper.getView(R.id.heart2).setSelected(item.getIs_liked() == 1);
            GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar(), true);
            helper.setGone(R.id.emptyView, (helper.getAdapterPosition() + 1) == list.size());
            helper.setGone(R.id.emptyView2, (helper.getAdapterPosition() + 1) != list.size());
            helper.itemView.setOnClickListener(v -> {
                RechargeVipDialog.getInstance(context,1);
            });
        }
    }

    private void toggleLike(BaseHolder helper, LikeMeModel.DataBean.ListBean item, int adapterPosition) {
        int is_like = item.getIs_liked() == 1 ? 0 : 1;//本次要操作的喜欢类型 0 取消别人喜欢 1 喜欢别人
        // The map is cleared before each request so that no key from an earlier tap is sent again.
        if (params == null) params = new HashMap<>();
        if (request == null) request = new OKhttpRequest();
        if (params.size() != 0) params.clear();
        // The server field takes a JSON array of ids; here it always holds exactly one.
        List<String> userIds = new ArrayList<>();
        userIds.add(String.format(context.getString(R.string.age), item.getUser_id()));
        params.put("userid", new Gson().toJson(userIds));
        params.put("liked", String.format(context.getString(R.string.age), is_like));
        // LikeNumModel is passed as the reply type, but the callback only acts on success. On
        // failure nothing is changed, so the heart keeps its old state.
        request.get(LikeNumModel.class, "voiceduser_mutiLiked", "voiceduser_mutiLiked", params, new CallBack() {
            @Override
            public void success(String info, Object obj) {
                // The flag takes the value that was sent, then only that row is redrawn.
                list.get(adapterPosition).setIs_liked(is_like);
                notifyItemChanged(adapterPosition);
                if (context instanceof LikeMeActivity){
                    LikeMeActivity instance = (LikeMeActivity) context;
                    // Only a change to liked reaches initLottie; an unlike stops after the redraw.
                    if (!(list.get(adapterPosition).getIs_liked() == 1))return;
                    instance.initLottie(item.getUser_id(),item.getUser_avatar());
                }
            }

            @Override
            public void fail(String errorCode, Object obj) {
            }
        });
    }

}
