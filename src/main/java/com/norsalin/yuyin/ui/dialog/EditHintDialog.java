/*
 * Hint popup that chooses one message and one destination screen, either from a verification
 * record or from the user's matching quota. It shows itself only when a message was chosen. Both
 * constructors inflate the layout, bind views with Butter Knife and call initData; the
 * two-argument form always uses improve_information. initData leaves the destination in act, and
 * onViewClicked reads it when the start button is tapped.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.AuthenticationCenterActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.model.MatchResult;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;

public class EditHintDialog extends BaseDialog {

    /**
     * Any type other than improve_information, not only not_enough, takes the quota branch of
     * initData.
     */
    public static int improve_information = 0;//完善个人信息
    public static int not_enough = 1;//匹配次数不足
    @BindView(R.id.hint_content)
    TextView hint_content;
    @BindView(R.id.hint_title)
    TextView hint_title;
    @BindView(R.id.start_button)
    TextView start_button;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.dismiss)
    TextView dismiss;
    private View view;
    private Activity activity;

    /**
     * vertify is read only in the improve_information branch, where a null value throws
     * NullPointerException.
     */
    public EditHintDialog(Activity activity, final MatchResult.Data.Vertify vertify) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.edit_hint_dialog_layout, null);
        initDialog(activity, view, 0, 0, false);
        ButterKnife.bind(this, view);
        initData(vertify, improve_information);
    }

    public EditHintDialog(Activity activity, int type, MatchResult.Data.Vertify vertify) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.edit_hint_dialog_layout, null);
        initDialog(activity, view, 0, 0, false);
        ButterKnife.bind(this, view);
        initData(vertify, type);
    }

    /**
     * Stays null when every verification step is complete. In that case the dialog is never shown.
     */
    private Class act;

    private void initData(MatchResult.Data.Vertify vertify, int type) {
        String title = null;
        String content = null;
        // Steps are checked in a fixed order: avatar, pics, intro, id number, then zhenren. The
        // first flag that is not 1 wins. For example, avatar 1 and pics 0 gives the photo message
        // with the default title kept, and it opens PersonalHomepageActivity.
        if (type == improve_information) {
            title = "完成认证，可以提高匹配度哦";
            if (vertify.getAvatar_complete() != 1) {
                content = "您的个人信息还不完善，\n快去填写吧";
                // The avatar and intro messages clear the title. The pics, id number and zhenren
                // messages keep the default title above.
                title = null;
                act = PersonalHomepageActivity.class;
            } else if (vertify.getPics_complete() != 1) {
                content = "您还没有进行照片认证";
                act = PersonalHomepageActivity.class;
            } else if (vertify.getIntro_complete() != 1) {
                content = "填写个性简介，可以提高\n自己的匹配值哦";
                title = null;
                act = PersonalHomepageActivity.class;
            } else if (vertify.getIdnumberrz_complete() != 1) {
                content = "您还没有进行实名认证";
                act = AuthenticationCenterActivity.class;
            } else if (vertify.getZhenrenrz_complete() != 1) {
                content = "请先完成真人认证";
                act = AuthenticationCenterActivity.class;
            } else {
                // All flags equal 1, so nothing is shown.
                content=null;
            }
        } else {
            // The same expired flag chooses the message text here and the button labels below.
            content= UserInfo.getInstance().getPeiban_is_expired()?"匹配次数已用尽，请开通会员":"今天匹配次数都用完了\n明天再来吧";
            act = RechargeVipActivity.class;
            image.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            // When the period has not expired, start_button only acknowledges and the dismiss
            // option is hidden.
            if (!UserInfo.getInstance().getPeiban_is_expired()){
                image2.setImageResource(R.mipmap.vip_match_bg);
                start_button.setText("知道了");
                dismiss.setVisibility(View.GONE);
            }else {
                image2.setImageResource(R.mipmap.matching_error);
                start_button.setText("立即开通");
                dismiss.setText("暂不开通");
            }
            // An empty title means the quota branch never makes hint_title visible.
            title="";
        }
        // When content is empty, show is never called and the constructed dialog stays hidden.
        if (!TextUtils.isEmpty(content)) {
            hint_content.setText(content);
            // hint_title is only made visible here and is never hidden, so its initial visibility
            // comes from the layout.
            if (!TextUtils.isEmpty(title)) {
                hint_title.setText(title);
                hint_title.setVisibility(View.VISIBLE);
            }
            show();
        }
    }

    @OnClick({R.id.start_button, R.id.dismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                // The profile and verification steps always open. The membership page opens only
                // when the peiban period has expired; otherwise the button just closes the dialog.
                if ((act != RechargeVipActivity.class || UserInfo.getInstance().getPeiban_is_expired())&&act!=null){
                    ActivityUtils.toCommon(activity,act);
                }
                break;
            case R.id.dismiss:
                // The dismiss button has no action of its own; it just reaches the shared dismiss
                // below.
                break;
        }
        // Every click closes the dialog, including a start tap that opens nothing.
        dismiss();
    }
}
