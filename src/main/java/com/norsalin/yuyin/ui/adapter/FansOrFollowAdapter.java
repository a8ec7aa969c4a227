/*
 * Binds a fans or following row and lets the user follow or unfollow from it. Each row shows an
 * avatar, a nickname, an info line built from age, astro and location, a gender state and a follow
 * button. A click sends a request through one OKhttpRequest and one params map that every row
 * shares. On success the bean's is_follow flips, the button updates and the activity adjusts its
 * count. The activity's loading dialog is shown before each request and dismissed on success or
 * failure.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.FansOrFollowActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FansOrFollowAdapter extends BaseQuickAdapter<FansModel.ListsBean, BaseHolder> {
    FansOrFollowActivity activity;
    private OKhttpRequest request;
    private Map<String, String> params;
    public FansOrFollowAdapter(FansOrFollowActivity activity,int layoutResId, @Nullable List<FansModel.ListsBean> data) {
        super(layoutResId, data);
        this.activity = activity;
        request = new OKhttpRequest();
        // IdentityHashMap compares keys by reference, but the keys put below are interned string
        // literals, so a repeated put of the same key replaces the earlier value.
        params = new IdentityHashMap<>();
    }

    @Override
    protected void convert(BaseHolder holder, FansModel.ListsBean bean) {
        // A null bean leaves the row exactly as it was last bound.
        if (bean == null){
            return;
        }
        GlideUtils.loadImg(holder.getView(R.id.photo), bean.getUser_avatar());
        holder.setText(R.id.name, bean.getUser_nickname());

        // The address is the label followed by the province, the city, or both joined; with
        // neither set it stays empty. Example: a province with no city gives the label plus the
        // province only.
        String address = "";
        if (TextUtils.isEmpty(bean.getProvince_id()) && TextUtils.isEmpty(bean.getCity_id())){

        }else if (!TextUtils.isEmpty(bean.getProvince_id()) && TextUtils.isEmpty(bean.getCity_id())) {
            address = "现居" + bean.getProvince_id();
        }else if (TextUtils.isEmpty(bean.getProvince_id()) && !TextUtils.isEmpty(bean.getCity_id())) {
            address = "现居" + bean.getCity_id();
        }else if (!TextUtils.isEmpty(bean.getProvince_id()) && !TextUtils.isEmpty(bean.getCity_id())) {
            address = "现居" + bean.getProvince_id() + bean.getCity_id();
        }

        // The fans_information format takes, in order, the age, the astro value prefixed by a dot
        // separator or an empty string, and the address.
        holder.setText(R.id.fansOrFollowNum, String.format(MyApplication.getInstance().getString(R.string.fans_information),
                bean.getAge(),TextUtils.isEmpty(bean.getAstro()) ? "" : "· "+bean.getAstro(),address));
        // Only gender 1 shows as selected; every other value shows unselected.
        holder.getView(R.id.gender).setSelected(bean.getGender() == 1);
        holder.setText(R.id.follow, bean.getIs_follow() != 0 ? R.string.already_follow : R.string.follow);
        holder.getView(R.id.follow).setSelected(bean.getIs_follow() != 0);

        holder.getView(R.id.follow).setOnClickListener(v -> {
            // When Util.isFastClickCenter(500) returns false, the tap is dropped before any dialog
            // or request.
            if (!Util.isFastClickCenter(500)){
                return;
            }
            activity.showLoadingDialog();
            // Every row shares this one map, so it is cleared to drop the previous row's values
            // before new ones are added.
            if (params.size() != 0){
                params.clear();
            }

            params.put("user_id", bean.getUser_id());
            // u_action is 1 (follow) when is_follow is 0, and 2 (unfollow) for any other value.
            params.put("u_action", bean.getIs_follow() == 0 ? "1" : "2");    //1=关注,2=取消

            request.get(BaseResponse.class, "voicedpostuser_addfollow", "voicedpostuser_addfollow", params, new CallBack() {
                @Override
                public void success(String tag, Object data) {
                    activity.dismissDialog();
                    if (tag.equals("voicedpostuser_addfollow")){
                        // The bean is read again when the response arrives, so the new state is
                        // decided from its current value, not from the action that was sent.
                        if (bean.getIs_follow() == 0) {
                            activity.setCount(true);
                            //关注
                            bean.setIs_follow(1);
                            holder.setText(R.id.follow, R.string.already_follow);
                            holder.getView(R.id.follow).setSelected(bean.getIs_follow() != 0);
                        }else if (bean.getIs_follow() == 1 || bean.getIs_follow() == 2){
                            activity.setCount(false);
                            //取消关注
                            bean.setIs_follow(0);
                            holder.setText(R.id.follow, R.string.follow);
                            holder.getView(R.id.follow).setSelected(bean.getIs_follow() != 0);
                        }
                    }
                }

                @Override
                public void fail(String tag, Object data) {
                    // On failure only the dialog closes; the bean and the button keep their old
                    // state.
                    activity.dismissDialog();
                }
            });
        });
    }
}
