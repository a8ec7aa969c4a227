/*
 * Attaches a row's icon, title and content views to VipExplainAdapter.MyViewHolder's fields.
 * unbind sets those fields back to null, and only once.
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

public class VipExplainAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VipExplainAdapter.MyViewHolder target;

    @UiThread
    public VipExplainAdapter$MyViewHolder_ViewBinding(VipExplainAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.top_icon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'top_icon'", ImageView.class);
        // The field called name is bound to the view with id title.
        target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipExplainAdapter.MyViewHolder target = this.target;
        // Calling unbind again after target has been cleared throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_icon = null;
        target.name = null;
        target.content = null;
    }
}
