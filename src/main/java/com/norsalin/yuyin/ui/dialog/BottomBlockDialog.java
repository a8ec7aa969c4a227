/*
 * Shows a bottom sheet with a block or unblock action, a report action and a cancel button for one
 * user. The constructor inflates the layout, hands it to initDialog and then binds the views. Any
 * of the three buttons closes the sheet. The first opens a confirmation dialog that receives the
 * AddBlack callback, and the second opens a report dialog.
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
import com.norsalin.yuyin.live.dialog.RecortSecondDialog;

public class BottomBlockDialog extends BaseDialog {


    private View view;
    private Activity activity;
    private String user_id;
    private String chat_id;
    private boolean isBlack;
    private AddBlack addBlack;
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.linear)
    LinearLayout linear;

    public BottomBlockDialog(Activity activity, String user_id, String chat_id, boolean isBlack, AddBlack addBlack) {
        this.activity = activity;
        this.user_id = user_id;
        this.chat_id = chat_id;
        this.isBlack = isBlack;
        this.addBlack = addBlack;
        view = LayoutInflater.from(activity).inflate(R.layout.bottom_black_dialog_layout, null);
        initDialog(activity, view, 0, true, false, true, true);
        // Binding happens after initDialog and before any field is used. Without it, button1 and
        // linear would still be null at the next lines.
        ButterKnife.bind(this, view);
        // isBlack means the user is already blocked, so the button offers removal instead of
        // joining.
        button1.setText(activity.getString(isBlack ? R.string.remove_black : R.string.join_black));

        ((GradientDrawable) linear.getBackground()).setColor(ContextCompat.getColor(activity, R.color.white));
    }

    @OnClick({R.id.button1, R.id.button2, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // The same blocked state and callback are passed on, and that dialog handles the
                // outcome.
                new RecortSecondDialog(activity, user_id, chat_id, isBlack, addBlack);
                break;
            case R.id.button2:
                new ReportDialog(activity, user_id);
                break;
        }
        // Cancel matches no case, so it only reaches this line and closes the sheet.
        dismiss();
    }

    /**
     * This class never calls result itself. It only passes the callback to RecortSecondDialog.
     */
    public interface AddBlack {
        void result(boolean isSuccess);
    }
}
