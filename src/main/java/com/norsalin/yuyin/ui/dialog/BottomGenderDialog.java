/*
 * Bottom sheet that offers three gender filters plus cancel. Each choice reports an icon resource
 * and a gender code through SelectGender, and every click then closes the sheet. The constructor
 * inflates the layout, passes it to initDialog, binds the views with Butter Knife, and recolours
 * the background of linear.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalin.yuyin.R;

public class BottomGenderDialog extends BaseDialog {

    private View view;
    private Activity activity;
    @BindView(R.id.unlimited)
    TextView unlimited;
    @BindView(R.id.man)
    TextView man;
    @BindView(R.id.woman)
    TextView woman;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.linear)
    LinearLayout linear;
    /**
     * type receives a mipmap resource id for the chosen icon. gender receives 0 for unlimited, 1
     * for man and 2 for woman.
     */
    public interface SelectGender{
        void callBack(int type, int gender);
    }
    public BottomGenderDialog(final Activity activity, SelectGender select) {
        this.activity = activity;
        // select may be null. Each click branch checks it before calling, and the sheet still
        // dismisses.
        this.selectGender=select;
        view = LayoutInflater.from(activity).inflate(R.layout.bottom_gender_dialog_layout, null);
        initDialog(activity, view, 0, true, false, true,true);
        // Binding must follow inflation because the binder looks up ids in view; linear is null
        // before this call.
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the layout gives linear a background that is not a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) linear.getBackground();
        drawable.setColor(ContextCompat.getColor(activity, R.color.white));

    }
    private SelectGender selectGender;

    @OnClick({R.id.unlimited, R.id.man, R.id.woman, R.id.cancel})
    public void onViewClicked(View view) {
        // Cancel has no case of its own, so it only reaches the shared dismiss below.
        switch (view.getId()) {
            case R.id.unlimited:
                if(selectGender!=null){
                    selectGender.callBack(R.mipmap.match_no_icon,0);
                }
                break;
            case R.id.man:
                if(selectGender!=null){
                    selectGender.callBack(R.mipmap.screen_man_icon,1);
                }
                break;
            case R.id.woman:
                if(selectGender!=null){
                    selectGender.callBack(R.mipmap.screen_woman_icon,2);
                }
                break;
        }

        dismiss();
    }
}
