package com.norsalin.yuyin.manager;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws each danmaku of the match screen as a tag chip: the text on a rounded, half-transparent
 * white background with some room around it.
 */
public class BackgroundCacheStuffer extends SpannedCacheStuffer {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public BackgroundCacheStuffer(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The chip needs more room around the text than the danmaku's own padding gives.
        danmaku.padding = Math.max(danmaku.padding, (int) (8 * density));
        super.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        rect.set(left + 2, top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2);
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
    }
}
