/*
 * Asks the user to turn on message notifications. The constructor inflates the layout, builds the
 * dialog, binds the views and shows it at once through initData. Either button pauses the Lottie
 * animation and closes the dialog; the start button first opens settings through AppUtils.goToSet.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.AppUtils;

/**
 * 提示开启消息通知
 */
public class NoticeOpenHintDialog extends BaseDialog {
    @BindView(R.id.dismiss)
    TextView dismiss;
    @BindView(R.id.start_button)
    TextView start_button;
    @BindView(R.id.hint_title)
    TextView hint_title;
    @BindView(R.id.hint_content)
    TextView hint_content;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    private Activity activity;
    private View view;

    public NoticeOpenHintDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.notice_open_dialog_layout, null);
        initDialog(activity, view, 0, 0, false);
        // Binding must precede initData, which writes to hint_content and hint_title.
        ButterKnife.bind(this, view);
        initData();
    }

    private void initData() {
        // Both checks test non-empty literals, so the content and title are always set and the
        // title is always made visible.
        if (!TextUtils.isEmpty("强烈建议开启消息通知")) {
            hint_content.setText("强烈建议开启消息通知");
            if (!TextUtils.isEmpty("不错过任何一个有缘人的消息")) {
                hint_title.setText("不错过任何一个有缘人的消息");
                hint_title.setVisibility(View.VISIBLE);

            }
        }
        // Showing happens here, so constructing the dialog is enough to display it.
        show();
    }

    @OnClick({R.id.dismiss, R.id.start_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                AppUtils.goToSet(activity);

                break;
        }
        // Runs for both buttons, after the switch, so the animation stops whenever the dialog is
        // closed through either one.
        lottieAnimationView.pauseAnimation();
        dismiss();

    }
}
