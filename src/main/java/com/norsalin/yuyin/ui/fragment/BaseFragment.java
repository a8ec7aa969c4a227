/*
 * Fragments get a shared setup path and shared helpers from here. mHandler delivers its messages
 * on the main thread to handleMessages. Clicks and HTTP results land in empty hooks that
 * subclasses override as needed. At most one loading dialog is held at a time. onDestroyView
 * closes that dialog and empties mHandler's queue, so messages queued before teardown never reach
 * handleMessages.
 */
package com.norsalin.yuyin.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.ui.activity.BaseActivity;

/**
 * Base for the app's fragments. onCreateView takes the view from setContentLayout, binds it with
 * ButterKnife, then calls initView, initData and initListener, in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpActionHandle {

    /**
     * Exceptions thrown by a subclass's handleMessages are printed and swallowed.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Runs on the main looper, so subclasses may touch views here while the view still
                // exists.
                handleMessages(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds at most one dialog, because showLoadingDialog closes any earlier one before storing
     * the new one.
     */
    private Dialog loadingDialog;

    /**
     * The returned view becomes the fragment's root. It is bound and passed through initView
     * before onCreateView returns it.
     */
    public abstract View setContentLayout(LayoutInflater inflater);

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentLayout(inflater);
        // Bound fields stay set for the fragment's whole life, since subclasses still use them in
        // onDestroy.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initListener();
        return view;
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Override to handle mHandler's messages. Anything thrown here is printed by mHandler and goes
     * no further.
     */
    protected void handleMessages(Message msg) throws Exception {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
    }

    @Override
    public void handleActionError(String action, Object result) {
    }

    public void showLoadingDialog() {
        dismissDialog();
        // Without an attached activity there is no context for the dialog, so nothing is shown and
        // the field stays null.
        if (getActivity() == null) return;
        loadingDialog = BaseActivity.showLoading(getActivity());
    }

    public void dismissDialog() {
        if (null != loadingDialog) {
            try {
                loadingDialog.dismiss();
                // The reference is cleared only after dismiss returns. If dismiss throws, the
                // field keeps the dialog and the next call tries again.
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
        // Passing null removes every pending message and callback, so delayed work posted by a
        // subclass does not run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
    }
}
