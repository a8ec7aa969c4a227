/*
 * Shows a prompt for when there is no data, with a transparent window, a hint, an image and two
 * buttons: one opens the find-screen filter activity and the other just closes. getInstance builds
 * and shows it from a FragmentActivity. onCreateView inflates find_no_data_layout and binds the
 * annotated fields through ButterKnife, which also routes both button clicks to onViewClicked.
 */
package com.norsalin.yuyin.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.ActivityUtils;

/**
 * 没数据去开启筛选
 */

public class FindNoDataDialog extends DialogFragment {
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.toOpen)
    TextView toOpen;
    @BindView(R.id.notOpen)
    TextView notOpen;
    @BindView(R.id.image)
    ImageView image;

    /**
     * Returns nothing: the dialog is created and shown with an empty tag, so callers keep no
     * handle and each call adds a separate instance.
     */
    public static void getInstance(FragmentActivity activity) {
        FindNoDataDialog dialog = new FindNoDataDialog();
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Clearing the window background to transparent leaves only the inflated layout visible
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.find_no_data_layout, null);
        // Binding must happen before initData or any click, because the annotated fields stay null
        // until then.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @OnClick({R.id.toOpen, R.id.notOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notOpen:
                dismiss();
                break;
            case R.id.toOpen:
                // Navigation happens before dismiss, while getActivity() still returns the host
                // activity.
                ActivityUtils.toFindScreenActivity(getActivity());
                dismiss();
                break;
        }
    }

    private void initData() {
    }
}
