/*
 * Looks up the image, hint and sure views of a CertifiedAvatarActivity under a root view and
 * assigns them to its fields, and routes clicks on sure to onViewClicked through a debouncing
 * listener that drops repeat clicks arriving too soon after the last one. unbind reverses this by
 * clearing the fields and detaching the listener, and it may run only once per binding.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class CertifiedAvatarActivity_ViewBinding implements Unbinder {
  private CertifiedAvatarActivity target;

  /**
   * Kept only so unbind can remove the click listener from the sure view later.
   */
  private View view2131231713;

  public CertifiedAvatarActivity_ViewBinding(CertifiedAvatarActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public CertifiedAvatarActivity_ViewBinding(final CertifiedAvatarActivity target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // The sure view is found once and then cast, because the same view is both the field and the
    // click source; a missing id fails here with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    view2131231713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CertifiedAvatarActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.hint = null;
    target.sure = null;

    view2131231713.setOnClickListener(null);
    view2131231713 = null;
  }
}
