/*
 * Fills each CardAdapter2.ViewHolder field from the row view by resource id.
 * findRequiredViewAsType fails when a view is missing or is not of the expected class. unbind
 * nulls every field again and may be called only once per binding, because a second call throws
 * IllegalStateException.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class CardAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private CardAdapter2.ViewHolder target;

  public CardAdapter2$ViewHolder_ViewBinding(CardAdapter2.ViewHolder target, View source) {
    this.target = target;

    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.cardLayout, "field 'cardLayout'", RelativeLayout.class);
    // vipFrame is declared as a plain View, so it is looked up without a type check.
    target.vipFrame = Utils.findRequiredView(source, R.id.vipFrame, "field 'vipFrame'");
    target.into = Utils.findRequiredViewAsType(source, R.id.into, "field 'into'", ImageView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.picLayout, "field 'picLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardAdapter2.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, which is what makes any later call hit this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.total = null;
    target.hint = null;
    target.age = null;
    target.name = null;
    target.photo = null;
    target.distance = null;
    target.location = null;
    target.constellation = null;
    target.recyclerView = null;
    target.cardLayout = null;
    target.vipFrame = null;
    target.into = null;
    target.picLayout = null;
  }
}
