/*
 * Wires the three view fields of NowLiveAdapter.MyViewHolder to views found in a row layout, and
 * clears them again on unbind. The constructor must run before the holder's fields are read, and
 * unbind works only once.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class NowLiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NowLiveAdapter.MyViewHolder target;

    @UiThread
    public NowLiveAdapter$MyViewHolder_ViewBinding(NowLiveAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view found has a different type.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.gift_img = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'gift_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NowLiveAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.text = null;
        target.gift_img = null;
    }
}
