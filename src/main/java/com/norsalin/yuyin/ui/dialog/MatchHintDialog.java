/*
 * Shows an informational match hint and closes it through the single IKnow button. The view is
 * inflated first and handed to initDialog; ButterKnife then binds the fields and the click, so
 * initData can use hint_content. initData passes the match_hint text, the "●" marker and
 * distance_color to Util.setTextColor.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.Util;

/**
 * 匹配提示
 */
public class MatchHintDialog extends BaseDialog {
    @BindView(R.id.hint_content)
    TextView hint_content;
    @BindView(R.id.IKnow)
    TextView IKnow;
    private Activity activity;
    private View view;

    public MatchHintDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.match_hint_dialog_layout, null);
        initDialog(activity, view, 0, 0, false);
        ButterKnife.bind(this, view);
        initData();
    }

    private void initData() {
        Util.setTextColor(activity, hint_content, activity.getString(R.string.match_hint), "●", R.color.distance_color);
    }

    @OnClick({R.id.IKnow})
    public void onViewClicked(View view) {
        dismiss();
    }

}
