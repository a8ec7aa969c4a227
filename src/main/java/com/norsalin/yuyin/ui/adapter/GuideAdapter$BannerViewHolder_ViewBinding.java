/*
 * Binds the image field of GuideAdapter.BannerViewHolder to its ImageView by id and clears it
 * again on unbind. A missing view fails in the constructor, and a second unbind throws because the
 * target is already null.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class GuideAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private GuideAdapter.BannerViewHolder target;

  public GuideAdapter$BannerViewHolder_ViewBinding(GuideAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
