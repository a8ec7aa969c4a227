/*
 * An ImageView that ignores the height spec and sets its height to the parent-given width times
 * 282/320.
 */
package com.norsalin.yuyin.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FixedRatioImageView extends AppCompatImageView {
    private static final float ITEM_BG_RATIO = 282f / 320f;
    public FixedRatioImageView(Context context) {
        super(context);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width given by the parent
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates, so a width of 320 gives a height of 282, and a width of 100 gives
        // 88.125, stored as 88.
        setMeasuredDimension(width, (int) (width * ITEM_BG_RATIO));
    }
}
