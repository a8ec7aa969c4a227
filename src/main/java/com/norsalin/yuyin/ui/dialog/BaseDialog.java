package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;

/**
 * Base of the app's dialogs. It is not a Dialog itself: subclasses build the wrapped mDialog
 * through initDialog and then look their views up in it, so they keep a no-argument super
 * constructor.
 */
public abstract class BaseDialog {

    protected Dialog mDialog;

    private Dialog loadingDialog;

    /**
     * @param view     a pre-inflated content view, or null to inflate layoutRes
     * @param mode     0 centred, 1 a full-width sheet at the bottom
     * @param cancel   whether back and a touch outside close the dialog
     */
    protected void initDialog(Activity activity, View view, int layoutRes, int mode, boolean cancel) {
        initDialog(activity, view, layoutRes, mode == 1, false, cancel, cancel);
    }

    /**
     * @param bottom        a full-width sheet at the bottom instead of a centred dialog
     * @param fullScreen    the window fills the whole screen height
     * @param cancelable    whether back closes the dialog
     * @param outSideCancel whether a touch outside closes the dialog
     */
    protected void initDialog(Activity activity, View view, int layoutRes, boolean bottom, boolean fullScreen,
                              boolean cancelable, boolean outSideCancel) {
        mDialog = new Dialog(activity, bottom ? R.style.popBottomDialog : R.style.Theme_audioDialog);
        if (view == null) {
            // Inflated against a parent so the root keeps its layout_width and layout_height.
            view = LayoutInflater.from(activity).inflate(layoutRes, new FrameLayout(activity), false);
            mDialog.setContentView(view, view.getLayoutParams());
        } else {
            mDialog.setContentView(view);
        }
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(outSideCancel);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (bottom) {
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.gravity = Gravity.CENTER;
            }
            if (fullScreen) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        dismissDialog();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * A loading indicator over the dialog, separate from mDialog. An earlier one is closed first.
     */
    public void showLoadingDialog() {
        dismissDialog();
        if (mDialog == null) return;
        loadingDialog = BaseActivity.showLoading(mDialog.getContext());
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
