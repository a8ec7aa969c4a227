/*
 * Runs ButterKnife binding on construction, so subclass fields annotated for views are filled
 * before the adapter uses the holder.
 */
package com.norsalin.yuyin.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseHolder extends BaseViewHolder {

    public BaseHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
