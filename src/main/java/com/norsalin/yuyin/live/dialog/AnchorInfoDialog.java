/*
 * Shows a bottom-anchored profile card for one user in a live room. The constructor runs init,
 * which builds the views, reveals the kick button only for the right viewer, wires clicks, shows
 * the dialog and then requests the profile from the server. The success callback fills the views
 * through setUserData and keeps the returned data in info, which the click handler reads later.
 * setLableShow is a separate entry point that rebuilds the badge row from a UserLiveLable. A
 * follow click picks one of two RoomHttpManager follow calls, depending on whether the shown user
 * is the room's anchor.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.manager.RoomHttpManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.UserLiveLable;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.ui.model.PersonalBean;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.TimeUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.HashMap;

public class AnchorInfoDialog extends BaseDialog implements View.OnClickListener {
      private Activity context;
    private ImageView anthor_avatar;
    private LinearLayout linear_lable, linear_center_button;
    private TextView follow;
    private ImageView genderBg;
    private TextView city;
    private TextView kick;
    private TextView userAge;
    private TextView private_chat;
    private TextView anchor_info;
    private TextView anthor_name;
    private TextView fans_and_follow_num;

    private int user_id;
    private String channel_id;

    /**
     * Any exception from init is caught and printed here, so a failed build leaves a partly set-up
     * dialog and the caller sees no error.
     */
    public AnchorInfoDialog(Activity context, int user_id, String channel_id) {
        this.context = context;
        this.user_id = user_id;
        this.channel_id = channel_id;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initDialog must run first because every later lookup goes through the mDialog it creates.
     * The profile request comes last so that its response always finds the views already assigned.
     */
    public void init() throws Exception {
        initDialog(context, null, R.layout.author_info_layout, 0, true);
        anthor_avatar = mDialog.findViewById(R.id.anthor_avatar);
        linear_lable = mDialog.findViewById(R.id.linear_lable);
        linear_center_button = mDialog.findViewById(R.id.linear_center_button);
        follow = mDialog.findViewById(R.id.follow);
        genderBg = mDialog.findViewById(R.id.genderBg);
        city = mDialog.findViewById(R.id.city);
        kick = mDialog.findViewById(R.id.kick);
        userAge = mDialog.findViewById(R.id.userAge);
        private_chat = mDialog.findViewById(R.id.private_chat);
        anchor_info = mDialog.findViewById(R.id.anchor_info);
        anthor_name = mDialog.findViewById(R.id.anthor_name);
        fans_and_follow_num = mDialog.findViewById(R.id.fans_and_follow_num);
        ChannelData channelData = ChatRoomManager.instance(context).getChannelData();
        // Only the room's anchor who is looking at someone other than an anchor gets the kick
        // option.
        if (channelData.isAnchorMyself() && !channelData.isAnchor(String.valueOf(user_id))) {
            kick.setVisibility(View.VISIBLE);
        }
        initListener();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // Gravity is applied after show, once the dialog window exists, so the card sits at the
        // bottom of the screen.
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // The request goes out after the dialog is visible, so the card first shows layout
        // defaults and fills in when the response arrives.
        getUserInfo();
    }

    /**
     * Null until the profile request succeeds. The kick and follow click paths read this field.
     */
    private PersonalBean.DataBean info;

    private void setUserData(PersonalBean.DataBean data) {
        this.info = data;
        anthor_name.setText(data.getUser_nickname());
        GlideUtils.loadImg(anthor_avatar, data.getUser_avatar());
        // Gender code 1 leaves both views unselected. Every other code, including 0, selects them.
        userAge.setSelected(data.getUser_gender() != 1);
        genderBg.setSelected(data.getUser_gender() != 1);
        String birth = data.getUser_birthday();
        // An empty birthday or the string "0" leaves the age text as the layout set it. Any other
        // value is converted to an age by TimeUtil.
        if (!TextUtils.isEmpty(birth) && !"0".equals(birth)) {
            String age = "" + TimeUtil.getAgeFromBirthTime(birth);
            userAge.setText(age);
        }
        String province = data.getUser_province();
        if (!TextUtils.isEmpty(province)) {
            city.setText(province + "," + data.getUser_city());
        }
        // An is_follow of 0 shows "+ 关注" and stores a Boolean false tag. Any non-zero value shows
        // "已关注" with a true tag. That tag travels with the button passed to
        // RoomHttpManager.follow.
        follow.setText(data.getIs_follow() == 0 ? "+ 关注" : "已关注");
        follow.setTag(data.getIs_follow() != 0);
        if (!TextUtils.isEmpty(data.getUser_intro())) {
            anchor_info.setText(data.getUser_intro());
        }
    }

    public void initListener() throws Exception {
        mDialog.findViewById(R.id.look_more).setOnClickListener(this);
        mDialog.findViewById(R.id.look_works).setOnClickListener(this);
        kick.setOnClickListener(this);
        follow.setOnClickListener(this);
        private_chat.setOnClickListener(this);
    }

    /**
     * Closes only while showing, so a second call does nothing.
     */
    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.kick:
                if (info != null) {

                }
                break;
            case R.id.follow:
                // For an anchor, the overload taking the context and numeric id is used. For
                // anyone else, the id string, button and loaded profile are passed, and info may
                // still be null if the profile response has not arrived.
                if (ChatRoomManager.instance(context).getChannelData().isAnchor(String.valueOf(user_id))) {
                    RoomHttpManager.instance(context).follow(context, user_id, follow);
                }else {
                    RoomHttpManager.instance(context).follow(String.valueOf(user_id),follow,info);
                }
                break;
        }
    }

    /**
     * Sends user_id and channel_id to the user-info endpoint. On success, the response is cast to
     * PersonalBean and its data drawn. A failure is ignored, so the card keeps its layout
     * defaults.
     */
    public void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + user_id);
        params.put("channel_id", channel_id);
        new OKhttpRequest().get(PersonalBean.class, UrlUtils.VOICEDPOSTUSER_INFO, UrlUtils.VOICEDPOSTUSER_INFO, params, new CallBack() {
            @Override
            public void success(String msg, Object data) {
                PersonalBean bean = (PersonalBean) data;
                setUserData(bean.getData());
            }

            @Override
            public void fail(String msg, Object data) {

            }
        });
    }

    /**
     * Returns early on null and leaves the row untouched. Otherwise, both branches clear the row
     * before adding anything, so repeated calls never stack badges or asset icons. The inflated
     * fan badge is cached in linear_lable's tag, so after the first inflation every later call
     * reuses that same view even if a call in between cleared the row.
     */
    public void setLableShow(UserLiveLable lable) {
        if (lable == null) {
            return;
        }
        boolean followDate = lable.getFollow_is_no_expired();
        boolean nobilityDate = lable.getNoble_is_expired();
        double asset_level = lable.getAsset_level();
        if (followDate) {
            View view;
            if (linear_lable.getTag() != null) {
                view = (View) linear_lable.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.live_fans_lable_view_layout, null);
            }

            TextView titleBadge = view.findViewById(R.id.title_badge);
            ImageView imageBadge = view.findViewById(R.id.image_badge);

            // Assumes the title badge background is a GradientDrawable; any other drawable type
            // makes this cast throw.
            GradientDrawable gradientDrawable = (GradientDrawable) titleBadge.getBackground();
            String color_vip_bg = "#9D9D9D";
            // Inside this branch the follow flag is true, so the badge takes the server color.
            // Color.parseColor throws if that string is not a valid color.
            gradientDrawable.setColor(Color.parseColor(lable.getFollow_is_no_expired() ? lable.getFollow_badge_bg_color() : color_vip_bg));
            GlideUtils.loadImg(imageBadge, lable.getFollow_icon());
            // The title and level are joined with "级", e.g. title "Fans" and level 3 give
            // "Fans3级".
            titleBadge.setText(lable.getFollow_title() + lable.getFollow_level() + "级");

            // The reused view may already be a child here, and adding a view that already has a
            // parent throws, so the row is cleared first.
            linear_lable.removeAllViews();
            linear_lable.addView(view);
            linear_lable.setTag(view);
        } else {
            linear_lable.removeAllViews();
        }

        // Any positive asset level appends the asset icon after the badge, with a 5 dp left margin
        // to separate them.
        if (asset_level > 0) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Util.dp2px(context, 5), 0, 0, 0);
            GlideUtils.loadImg(image, lable.getAsset_icon());
            linear_lable.addView(image, layoutParams);
        }
    }
}
