/*
 * Binds the four view fields of ImageAdapter.BannerViewHolder (the background panel, the image and
 * the two texts) to their views by id. Each lookup casts to the field's type and fails at once if
 * the view is missing or mistyped. unbind nulls every field and throws if it is called again after
 * the target is cleared.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class ImageAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.BannerViewHolder target;

  public ImageAdapter$BannerViewHolder_ViewBinding(ImageAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.privilege = Utils.findRequiredViewAsType(source, R.id.privilege, "field 'privilege'", TextView.class);
    target.privilegeDesc = Utils.findRequiredViewAsType(source, R.id.privilegeDesc, "field 'privilegeDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind fail at the null check above.
    this.target = null;

    target.bg = null;
    target.image = null;
    target.privilege = null;
    target.privilegeDesc = null;
  }
}
