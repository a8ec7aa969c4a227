package com.norsalin.yuyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws straight lines from a centre point to a set of other points, e.g. from the user's avatar
 * to the avatars of the people around. Points are {x, y} in this view's coordinates.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<int[]> points = new ArrayList<>();
    private int count;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param list  first entry is the centre, the rest are the line ends
     * @param color line colour
     * @param size  how many line ends after the centre are joined (capped by the list)
     */
    public void drawLine(List<int[]> list, int color, int size) {
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        count = Math.min(size, Math.max(0, points.size() - 1));
        paint.setColor(color);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int[] centre = points.get(0);
        for (int i = 1; i <= count; i++) {
            int[] end = points.get(i);
            canvas.drawLine(centre[0], centre[1], end[0], end[1], paint);
        }
    }
}
