/*
 * Gives each list item half of the spacing on all four sides. Two neighbours therefore sit a full
 * space apart, while the outer edges get only half.
 */
package com.norsalin.yuyin.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距（像素），每项四周各留一半
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division drops an odd pixel: a space of 5 gives 2 on each side, so neighbours
        // end up 4 apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
