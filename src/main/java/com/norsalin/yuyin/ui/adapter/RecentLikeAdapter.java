/*
 * Lists users from a fans result with a check button on each row; a tap on the button goes to
 * RecentVisitActivity.setRepeatSelect with the row position. What a row shows depends on the
 * current user's picture count. Below three pictures, one layout with only the avatar appears.
 * Otherwise a layout with name, constellation and age appears, and tapping it opens the user's
 * homepage.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.List;

public class RecentLikeAdapter extends BaseQuickAdapter<FansModel.ListsBean, BaseHolder> {
    private RecentVisitActivity context;
    /**
     * The same list passed to the superclass, used here to find the last row.
     */
    private List<FansModel.ListsBean> list;

    public RecentLikeAdapter(RecentVisitActivity context, int layoutResId, @Nullable List<FansModel.ListsBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
    }

    @Override
    protected void convert(BaseHolder helper, FansModel.ListsBean item) {
        if (item == null) {
            return;
        }
        helper.getView(R.id.checkBtn).setSelected(item.isSelect());
        // The position is read when the button is tapped, so it stays correct after rows move.
        helper.getView(R.id.checkBtn).setOnClickListener(v -> {
            context.setRepeatSelect(helper.getAdapterPosition());
        });

        // UserInfo is read on each bind, so a row follows the picture count at the time it was
        // last bound.
        if (UserInfo.getInstance().getPic_list().size() < 3) {
            helper.setGone(R.id.haveVipLayout, true);
            helper.setGone(R.id.notVipLayout, false);
            GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar(),true);
            // emptyView is toggled for the last row; with 5 items, that is the row at position 4.
            helper.setGone(R.id.emptyView,(helper.getAdapterPosition() + 1) == list.size());
        }
        else {
            helper.setGone(R.id.haveVipLayout, false);
            helper.setGone(R.id.notVipLayout, true);

            helper.setText(R.id.name, item.getUsername());
            helper.setText(R.id.constellation, item.getAstro());
            GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar());

            // The constellation view is toggled by whether astro is null or empty.
            helper.setGone(R.id.constellation, TextUtils.isEmpty(item.getAstro()));

            helper.setGone(R.id.emptyView, (helper.getAdapterPosition() + 1) == list.size());

            helper.setText(R.id.age, String.format(MyApplication.getInstance().getString(R.string.age), item.getAge()));
            helper.itemView.setOnClickListener(v -> {
                // user_id is parsed only on tap, and a non-numeric id throws
                // NumberFormatException.
                ActivityUtils.toPersonalHomepageActivity(context, Integer.parseInt(item.getUser_id()));
            });
        }
    }
}
