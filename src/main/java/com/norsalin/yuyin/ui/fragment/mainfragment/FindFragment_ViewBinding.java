/*
 * Wires a FindFragment to the views in its layout. The constructor looks each view up in source by
 * resource id, casts it to the type the fragment's field declares and stores it in that field.
 * Some views also get a listener that forwards to target.onViewClicked, which must tell them apart
 * by the View it receives. Each of those views is also kept in a field of this class, because
 * unbind() must reach the same views to detach their listeners after the fragment's own fields are
 * nulled.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.flingswipe.SwipeFlingAdapterView;
import com.norsalin.yuyin.view.InterceptFrameLayout;

/**
 * Binds FindFragment's views from source and routes clicks on nine views to target.onViewClicked.
 * unbind() undoes both and may run only once.
 */
public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the one-shot guard: null means unbind() has already run, and the constructor sets
     * it before any lookup.
     */
    private FindFragment target;

    /**
     * Views that received a listener from this binding; four of them (left, right, screen,
     * likeMeLayout) have no fragment field, so these references are the only way unbind() can
     * clear them.
     */
    private View view7f08020a;
    private View view7f08016f;
    private View view7f08011f;
    private View view7f08015f;
    private View view7f080206;
    private View view7f08033a;
    private View view7f080361;
    private View view7f08020b;
    private View viewRefresh;

    /**
     * A required view that is missing from source, or has the wrong type, makes Utils throw, so
     * the constructor stops with only the earlier fields assigned; the quoted description strings
     * name the field or method in that error.
     */
    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        target.interceptFrameLayout = Utils.findRequiredViewAsType(source, R.id.interceptFrameLayout, "field 'interceptFrameLayout'", InterceptFrameLayout.class);
        target.flingContainer = Utils.findRequiredViewAsType(source, R.id.frame, "field 'flingContainer'", SwipeFlingAdapterView.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", LinearLayout.class);
        // likeMe is both a field and a click source, so it is found once untyped, cast separately
        // for the field, and the untyped view is kept for the listener; the other field-plus-click
        // views follow the same steps.
        View view7f08020aView = Utils.findRequiredView(source, R.id.likeMe, "field 'likeMe' and method 'onViewClicked'");
        target.likeMe = Utils.castView(view7f08020aView, R.id.likeMe, "field 'likeMe'", TextView.class);
        view7f08020a = view7f08020aView;
        // ButterKnife's DebouncingOnClickListener drops any click that arrives before its posted
        // re-enable has run on the main thread, so a quick double tap reaches onViewClicked once.
        view7f08020aView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // one, two and three are display-only: they are bound to fields but get no listener, so
        // unbind only nulls them.
        target.one =  Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RoundedImageView.class);
        target.two =  Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RoundedImageView.class);
        target.three =  Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RoundedImageView.class);

        target.likeMeNum = Utils.findRequiredViewAsType(source, R.id.likeMeNum, "field 'likeMeNum'", TextView.class);
        // refresh follows the same find, cast and listen steps; its view is kept in viewRefresh so
        // unbind can clear its listener last.
        View viewRefreshView = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
        target.refresh = Utils.castView(viewRefreshView, R.id.refresh, "field 'refresh'", ImageView.class);
        viewRefresh = viewRefreshView;
        viewRefreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.slideNum = Utils.findRequiredViewAsType(source, R.id.slideNum, "field 'slideNum'", TextView.class);
        View view7f08016fView = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'onViewClicked'");
        target.gender = Utils.castView(view7f08016fView, R.id.gender, "field 'gender'", TextView.class);
        view7f08016f = view7f08016fView;
        view7f08016fView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7f08011fView = Utils.findRequiredView(source, R.id.distance, "field 'distance' and method 'onViewClicked'");
        target.distance = Utils.castView(view7f08011fView, R.id.distance, "field 'distance'", TextView.class);
        view7f08011f = view7f08011fView;
        view7f08011fView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7f08015fView = Utils.findRequiredView(source, R.id.findMatchSuccess, "field 'findMatchSuccess' and method 'onViewClicked'");
        target.findMatchSuccess = Utils.castView(view7f08015fView, R.id.findMatchSuccess, "field 'findMatchSuccess'", LottieAnimationView.class);
        view7f08015f = view7f08015fView;
        view7f08015fView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headLeft =  Utils.findRequiredViewAsType(source, R.id.headLeft, "field 'headLeft'", ImageView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.headRight, "field 'headRight'", ImageView.class);
        // From here on the views are click-only: the fragment gets no field for them, and the
        // description mentions only the method.
        view7f080206 = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
        view7f080206.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view7f08033a = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
        view7f08033a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view7f080361 = Utils.findRequiredView(source, R.id.screen, "method 'onViewClicked'");
        view7f080361.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view7f08020b = Utils.findRequiredView(source, R.id.likeMeLayout, "method 'onViewClicked'");
        view7f08020b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reading and nulling this.target first makes a second call throw IllegalStateException before
     * it touches the view fields, which the first run has already nulled.
     */
    @Override
    public void unbind() {
        FindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the views be collected even if the fragment object
        // outlives its layout.
        target.interceptFrameLayout = null;
        target.flingContainer = null;
        target.buttonLayout = null;
        target.likeMe = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.likeMeNum = null;
        target.refresh = null;
        target.slideNum = null;
        target.gender = null;
        target.distance = null;
        target.findMatchSuccess = null;
        target.headLeft = null;
        target.headRight = null;

        // Each listener is an anonymous class holding the final target, so clearing the listeners
        // removes the views' references to the fragment; the fields are then nulled for the same
        // reason.
        view7f08020a.setOnClickListener(null);
        view7f08020a = null;
        view7f08016f.setOnClickListener(null);
        view7f08016f = null;
        view7f08011f.setOnClickListener(null);
        view7f08011f = null;
        view7f08015f.setOnClickListener(null);
        view7f08015f = null;
        view7f080206.setOnClickListener(null);
        view7f080206 = null;
        view7f08033a.setOnClickListener(null);
        view7f08033a = null;
        view7f080361.setOnClickListener(null);
        view7f080361 = null;
        view7f08020b.setOnClickListener(null);
        view7f08020b = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }
}
