/*
 * Binds the labels, seek bars and three gender buttons of FindScreenActivity. Clicks on the gender
 * buttons and on the title's right text all go to onViewClicked(View), which tells them apart by
 * view id. unbind clears all seven fields and all four listeners.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.DrawableCenterTextView;
import com.norsalin.yuyin.view.TwoWayChoiceSeekBar;

public class FindScreenActivity_ViewBinding implements Unbinder {
  private FindScreenActivity target;

  /**
   * One field is kept per clickable view, so unbind can remove each listener.
   */
  private View view7f080256;

  private View view7f080554;

  private View view7f080069;

  private View view7f080423;

  public FindScreenActivity_ViewBinding(FindScreenActivity target) {
    // Uses the window's decor view as the root, so views from the title bar can be found too.
    this(target, target.getWindow().getDecorView());
  }

  public FindScreenActivity_ViewBinding(final FindScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the expected class.
    target.ageSection = Utils.findRequiredViewAsType(source, R.id.ageSection, "field 'ageSection'", TextView.class);
    target.distanceSection = Utils.findRequiredViewAsType(source, R.id.distanceSection, "field 'distanceSection'", TextView.class);
    target.ageBar = Utils.findRequiredViewAsType(source, R.id.ageBar, "field 'ageBar'", TwoWayChoiceSeekBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.man, "field 'man' and method 'onViewClicked'");
    target.man = Utils.castView(view, R.id.man, "field 'man'", DrawableCenterTextView.class);
    view7f080256 = view;
    // The debouncing listener drops rapid repeated taps on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman, "field 'woman' and method 'onViewClicked'");
    target.woman = Utils.castView(view, R.id.woman, "field 'woman'", DrawableCenterTextView.class);
    view7f080554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
    target.all = Utils.castView(view, R.id.all, "field 'all'", DrawableCenterTextView.class);
    view7f080069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title's right text is bound only for its click, with no field, because the activity
    // never reads it. A confirm tap runs setRule.
    view = Utils.findRequiredView(source, R.id.title_rightText, "method 'onViewClicked'");
    view7f080423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindScreenActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ageSection = null;
    target.distanceSection = null;
    target.ageBar = null;
    target.seekBar = null;
    target.man = null;
    target.woman = null;
    target.all = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view7f080256.setOnClickListener(null);
    view7f080256 = null;
    view7f080554.setOnClickListener(null);
    view7f080554 = null;
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f080423.setOnClickListener(null);
    view7f080423 = null;
  }
}
