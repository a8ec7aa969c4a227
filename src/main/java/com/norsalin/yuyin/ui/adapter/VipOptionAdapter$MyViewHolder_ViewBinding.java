/*
 * Binds a view holder's four fields to their views by resource id and clears them again. The
 * constructor looks up title, option text, radio button and price in the row view, and unbind
 * nulls the same fields so the holder stops referencing them.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class VipOptionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VipOptionAdapter.MyViewHolder target;

  public VipOptionAdapter$MyViewHolder_ViewBinding(VipOptionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from the row layout, and
    // the quoted field name appears in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.option_text = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'option_text'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton, "field 'radioButton'", RadioButton.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    VipOptionAdapter.MyViewHolder target = this.target;
    // Unbinding a second time throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.option_text = null;
    target.radioButton = null;
    target.price = null;
  }
}
