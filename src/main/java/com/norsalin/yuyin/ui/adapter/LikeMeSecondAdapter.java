/*
 * Lists the users in either a visitor list or a like list, with avatar, name, distance, age and
 * sign, an optional tag and a relative time. The visit flag chooses which timestamp is shown and
 * which gate controls both the avatar flag and the row tap. Visitors need at least three profile
 * photos, and likes need an unexpired membership; otherwise a toast or the recharge dialog
 * appears.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.TimeUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class LikeMeSecondAdapter extends BaseQuickAdapter<FansModel.ListsBean, BaseHolder> {

    private FragmentActivity context;
    private boolean visit = false;
    private boolean isBlack = false;

    public LikeMeSecondAdapter(FragmentActivity context, int layoutResId, @Nullable List<FansModel.ListsBean> data, String visit) {
        super(layoutResId, data);
        this.context = context;
        // visit must not be null. Any value other than visit_me leaves the adapter in like mode.
        if (visit.equals("visit_me")) this.visit = true;
    }

    /**
     * This constructor leaves visit false. When isBlack is true, the time view is hidden.
     */
    public LikeMeSecondAdapter(FragmentActivity context, int layoutResId, @Nullable List<FansModel.ListsBean> data,boolean isBlack) {
        super(layoutResId, data);
        this.context = context;
        this.isBlack = isBlack;
    }

    @Override
    protected void convert(BaseHolder helper, FansModel.ListsBean item) {
        if (item == null) return;
        // The third argument follows the same gate as the tap below: fewer than three photos in
        // visit mode, or an expired membership in like mode.
        GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar(),
                visit ? (UserInfo.getInstance().getPic_list().size() < 3) :
                        UserInfo.getInstance().getPeiban_is_expired());
        helper.setText(R.id.name, item.getUsername());
        helper.setText(R.id.distance, Util.mToKM(item.getDistance()));
        helper.getView(R.id.ageAndConstellation).setSelected(item.getGender() == 1);
        helper.setText(R.id.ageAndConstellation, item.getAge() + "·" + item.getAstro());
        // Times arrive in seconds and are scaled to milliseconds, so 60 becomes 60000.
        helper.setText(R.id.time, TimeUtil.getTimeFormatText((visit ? item.getVisit_time() :
                item.getLike_time()) * 1000L));
        helper.setGone(R.id.time,isBlack);
        // A row with no system tag hides the tag view, so a recycled row never shows an earlier
        // tag.
        if (TextUtils.isEmpty(item.getSystem_tag())){
            helper.setGone(R.id.tag,true);
        }else {
            helper.setGone(R.id.tag,false);
            helper.setText(R.id.tag,item.getSystem_tag());
        }
        helper.itemView.setOnClickListener(v -> {
            if (visit) {
                if (UserInfo.getInstance().getPic_list().size() < 3) {
                    ToastUtil.showShort("完善资料可永久解锁该页面");
                    return;
                }
                // user_id is a string here and must parse as a decimal int, or Integer.parseInt
                // throws.
                ActivityUtils.toPersonalHomepageActivity(context, Integer.parseInt(item.getUser_id()));
            } else {
                if (!UserInfo.getInstance().getPeiban_is_expired()) {
                    ActivityUtils.toPersonalHomepageActivity(context, Integer.parseInt(item.getUser_id()));
                } else {
                    RechargeVipDialog.getInstance(context, 1);
                }
            }
        });
    }

}
