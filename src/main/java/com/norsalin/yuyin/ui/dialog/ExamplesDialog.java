/*
 * Dialog that shows one large image and three smaller example images, each sized from the device
 * width, and closes when sure is tapped. The constructor runs init and only prints any exception,
 * so a failure partway through leaves the dialog unshown or incomplete.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.utils.Util;

public class ExamplesDialog extends BaseDialog {

    RoundedImageView rightImage;
    TextView sure;
    RoundedImageView one;
    RoundedImageView two;
    RoundedImageView three;
    TextView rules;
    private Activity context;

    public ExamplesDialog(Activity context) {
        this.context = context;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.examples_dialog_layout, 0, true);
        rightImage = mDialog.findViewById(R.id.rightImage);
        one = mDialog.findViewById(R.id.one);
        two = mDialog.findViewById(R.id.two);
        three = mDialog.findViewById(R.id.three);
        sure = mDialog.findViewById(R.id.sure);
        initListener();
        // Two images share the row, so the height is half of the width left after 152dp. For
        // example, with deviceWidth 1080 and dp2px returning 456, the height is (1080 − 456) / 2 =
        // 312.
        int rightImageHeight = (BaseActivity.deviceWidth - Util.dp2px(context, 152.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
        layoutParams.height = rightImageHeight;
        rightImage.setLayoutParams(layoutParams);

        // Three images share the row. With deviceWidth 1080 and dp2px returning 444, each height
        // is (1080 − 444) / 3 = 212.
        int exampleHeight = (BaseActivity.deviceWidth - Util.dp2px(context, 148.0F)) / 3;
        layoutParams = one.getLayoutParams();
        layoutParams.height = exampleHeight;
        one.setLayoutParams(layoutParams);
        // one's params object is passed to two and three, so all three hold the same instance. A
        // later change to any of their params changes all three.
        two.setLayoutParams(layoutParams);
        this.three.setLayoutParams(layoutParams);
        mDialog.show();
    }

    public void initListener() throws Exception {
        sure.setOnClickListener(view -> dismiss());
    }

    @Override
    public void dismiss() {
        // The isShowing check makes a second dismiss call do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
