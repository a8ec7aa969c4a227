/*
 * Looks up six views in source by resource id, casts each to the type of the matching
 * MatchFragment field and stores it there; a view that is missing or of another type makes Utils
 * throw from the constructor. unbind() nulls those fields, and because this.target is cleared
 * first, a second call throws IllegalStateException.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.HtmlTextView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MatchFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; no listeners are attached here, so the fragment's fields are all
     * that unbind must clear.
     */
    private MatchFragment target;

    public MatchFragment_ViewBinding(MatchFragment target, View source) {
        this.target = target;

        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", DanmakuView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", HtmlTextView.class);
        target.startMatch = Utils.findRequiredViewAsType(source, R.id.startMatch, "field 'startMatch'", RelativeLayout.class);
        target.select_tag = Utils.findRequiredViewAsType(source, R.id.select_tag, "field 'select_tag'", TextView.class);
        target.match_hint = Utils.findRequiredViewAsType(source, R.id.match_hint, "field 'match_hint'", ImageView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
    }

    @Override
    public void unbind() {
        MatchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDanmakuView = null;
        target.number = null;
        target.startMatch = null;
        target.select_tag = null;
        target.match_hint = null;
        target.gender = null;
    }
}
