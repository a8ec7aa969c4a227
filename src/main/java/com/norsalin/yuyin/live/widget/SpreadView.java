package com.norsalin.yuyin.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ripple around a speaker's avatar: every startAnimation() sends one ring out from the avatar's
 * edge to the view's edge, fading as it grows.
 */
public class SpreadView extends View {
    private static final long DURATION = 1200;
    /**
     * A new ring is started only this long after the previous one, so frequent volume reports
     * give evenly spaced rings.
     */
    private static final long MIN_GAP = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> rings = new ArrayList<>();
    private long lastStart;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6FA8"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        long now = SystemClock.uptimeMillis();
        if (now - lastStart < MIN_GAP) return;
        lastStart = now;
        rings.add(now);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rings.isEmpty()) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float min = max * 0.6f;
        long now = SystemClock.uptimeMillis();
        Iterator<Long> iterator = rings.iterator();
        while (iterator.hasNext()) {
            float progress = (now - iterator.next()) / (float) DURATION;
            if (progress >= 1f) {
                iterator.remove();
                continue;
            }
            paint.setAlpha((int) (160 * (1f - progress)));
            canvas.drawCircle(cx, cy, min + (max - min) * progress, paint);
        }
        if (!rings.isEmpty()) postInvalidateOnAnimation();
    }
}
