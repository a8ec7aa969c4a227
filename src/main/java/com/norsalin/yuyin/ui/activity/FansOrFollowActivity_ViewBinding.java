/*
 * Binds the FansOrFollowActivity layout into the activity's @BindView fields and wires noBtn's
 * click to the activity's no-argument onViewClicked(). The constructor does every lookup at once
 * and fails on a missing id. unbind clears those fields and the single listener, and it may run
 * only once.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.URecyclerView;

public class FansOrFollowActivity_ViewBinding implements Unbinder {
    private FansOrFollowActivity target;

    /**
     * Kept only so unbind can detach the listener from noBtn.
     */
    private View view7f080296;

    public FansOrFollowActivity_ViewBinding(FansOrFollowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FansOrFollowActivity_ViewBinding(final FansOrFollowActivity target, View source) {
        this.target = target;

        View view;
        target.fansOrFollowNum = Utils.findRequiredViewAsType(source, R.id.fansOrFollowNum, "field 'fansOrFollowNum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", URecyclerView.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.noImage = Utils.findRequiredViewAsType(source, R.id.noImage, "field 'noImage'", ImageView.class);
        target.noText = Utils.findRequiredViewAsType(source, R.id.noText, "field 'noText'", TextView.class);
        // noBtn is both a field and a click target, so it is looked up once as a View and then
        // cast; the listener drops the clicked view because onViewClicked takes no argument.
        view = Utils.findRequiredView(source, R.id.noBtn, "field 'noBtn' and method 'onViewClicked'");
        target.noBtn = Utils.castView(view, R.id.noBtn, "field 'noBtn'", TextView.class);
        view7f080296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", LinearLayout.class);
    }
    @Override
    public void unbind() {
        FansOrFollowActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fansOrFollowNum = null;
        target.recyclerView = null;
        target.twinklingRefreshLayout = null;
        target.noImage = null;
        target.noText = null;
        target.noBtn = null;
        target.noDataLayout = null;

        // The listener captures target, so removing it stops the button from keeping the activity
        // reachable.
        view7f080296.setOnClickListener(null);
        view7f080296 = null;
    }
}
