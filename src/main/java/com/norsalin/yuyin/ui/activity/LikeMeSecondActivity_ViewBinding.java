/*
 * Binds the views of LikeMeSecondActivity's layout to its annotated fields and clears them again.
 * Each lookup is required and typed, so a missing id or a view of another class fails while
 * binding. unbind nulls every bound field and may run only once: a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.URecyclerView;

public class LikeMeSecondActivity_ViewBinding implements Unbinder {
    private LikeMeSecondActivity target;

    public LikeMeSecondActivity_ViewBinding(LikeMeSecondActivity target) {
        // Looks the views up under the whole window's decor view, so it must run after the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public LikeMeSecondActivity_ViewBinding(LikeMeSecondActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", URecyclerView.class);
        target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
        target.noImage = Utils.findRequiredViewAsType(source, R.id.noImage, "field 'noImage'", ImageView.class);
        target.noText = Utils.findRequiredViewAsType(source, R.id.noText, "field 'noText'", TextView.class);
        target.noBtn = Utils.findRequiredViewAsType(source, R.id.noBtn, "field 'noBtn'", TextView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LikeMeSecondActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.twinklingRefreshLayout = null;
        target.noImage = null;
        target.noText = null;
        target.noBtn = null;
        target.noDataLayout = null;
    }
}
