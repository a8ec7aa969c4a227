/*
 * Fills LikeMeActivity's ten bound view fields from views found by id in a source view. The
 * one-argument constructor uses the window's decor view as that source. Only openVip gets a click
 * listener, which calls the no-argument onViewClicked. unbind nulls every field and removes that
 * one listener, and it throws if called after bindings are already cleared.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.URecyclerView;

public class LikeMeActivity_ViewBinding implements Unbinder {
    private LikeMeActivity target;

    private View view7f0802ba;

    public LikeMeActivity_ViewBinding(LikeMeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LikeMeActivity_ViewBinding(final LikeMeActivity target, View source) {
        this.target = target;

        View view;
        // openVip is looked up and then cast in two steps because the view itself is also kept for
        // removing its listener later. The other views use findRequiredViewAsType, which looks up
        // and casts in one call and fails if the id is missing or the type differs.
        view = Utils.findRequiredView(source, R.id.openVip, "field 'openVip' and method 'onViewClicked'");
        target.openVip = Utils.castView(view, R.id.openVip, "field 'openVip'", TextView.class);
        view7f0802ba = view;
        // The debouncing listener ignores a repeat click that comes before the previous one
        // completes, so a quick double tap opens the VIP dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        // These bindings have no listeners, so only the fields need clearing in unbind.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", URecyclerView.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.noImage = Utils.findRequiredViewAsType(source, R.id.noImage, "field 'noImage'", ImageView.class);
        target.noText = Utils.findRequiredViewAsType(source, R.id.noText, "field 'noText'", TextView.class);
        target.noBtn = Utils.findRequiredViewAsType(source, R.id.noBtn, "field 'noBtn'", TextView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", LinearLayout.class);
        target.findMatchSuccess = Utils.findRequiredViewAsType(source, R.id.findMatchSuccess, "field 'findMatchSuccess'", LottieAnimationView.class);
        target.headLeft = Utils.findRequiredViewAsType(source, R.id.headLeft, "field 'headLeft'", ImageView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.headRight, "field 'headRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        LikeMeActivity target = this.target;
        // Clearing target first makes any second unbind fail here instead of touching nulled
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.openVip = null;
        target.recyclerView = null;
        target.twinklingRefreshLayout = null;
        target.noImage = null;
        target.noText = null;
        target.noBtn = null;
        target.noDataLayout = null;
        target.findMatchSuccess = null;
        target.headLeft = null;
        target.headRight = null;

        // openVip is the only view with a listener, so it is the only one that needs detaching.
        view7f0802ba.setOnClickListener(null);
        view7f0802ba = null;
    }
}
