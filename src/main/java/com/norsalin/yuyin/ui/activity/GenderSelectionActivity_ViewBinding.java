/*
 * Wires GenderSelectionActivity's woman, man and nextStep fields to views found by id in a source
 * view, and sends clicks on each of them to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that source. Each bound view is also held in its own field here,
 * so unbind can remove its listener later. unbind clears the target first, so any later call
 * throws.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class GenderSelectionActivity_ViewBinding implements Unbinder {
    private GenderSelectionActivity target;

    private View view7f080554;
    private View view7f080256;
    private View view7f080293;

    public GenderSelectionActivity_ViewBinding(GenderSelectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GenderSelectionActivity_ViewBinding(final GenderSelectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent; the text only names the field and method in
        // that failure message.
        view = Utils.findRequiredView(source, R.id.woman, "field 'woman' and method 'onViewClicked'");
        target.woman = Utils.castView(view, R.id.woman, "field 'woman'", LinearLayout.class);
        view7f080554 = view;
        // All three listeners pass the clicked view, so onViewClicked can switch on its id.
        // DebouncingOnClickListener ignores a repeated click that arrives before the previous one
        // is finished, so a double tap counts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.man, "field 'man' and method 'onViewClicked'");
        target.man = Utils.castView(view, R.id.man, "field 'man'", LinearLayout.class);
        view7f080256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'onViewClicked'");
        target.nextStep = Utils.castView(view, R.id.nextStep, "field 'nextStep'", TextView.class);
        view7f080293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GenderSelectionActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.woman = null;
        target.man = null;
        target.nextStep = null;

        // Removing each listener drops the anonymous listener's reference to the activity held by
        // the view.
        view7f080554.setOnClickListener(null);
        view7f080554 = null;
        view7f080256.setOnClickListener(null);
        view7f080256 = null;
        view7f080293.setOnClickListener(null);
        view7f080293 = null;
    }
}
