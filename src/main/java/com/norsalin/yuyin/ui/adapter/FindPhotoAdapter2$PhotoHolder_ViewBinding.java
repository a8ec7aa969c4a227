/*
 * Binds the photo field of FindPhotoAdapter2.PhotoHolder to its RoundedImageView by id and clears
 * it again on unbind. A missing or mistyped view fails in the constructor, and a second unbind
 * throws because the target is already null.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;

public class FindPhotoAdapter2$PhotoHolder_ViewBinding implements Unbinder {
  private FindPhotoAdapter2.PhotoHolder target;

  public FindPhotoAdapter2$PhotoHolder_ViewBinding(FindPhotoAdapter2.PhotoHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    FindPhotoAdapter2.PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
