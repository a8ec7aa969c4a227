/*
 * Draws a horizontal track with two round thumbs and a coloured segment between them, mapping
 * whole values 0..max to x positions inside the padding and one thumb radius. A touch picks the
 * thumb nearer the finger on ACTION_DOWN, moves only that thumb through moveThumb for the rest of
 * the gesture, and on up or cancel hands minValue and maxValue to the callback. The setters and
 * moveThumb all go through clamp, so 0 <= minValue <= maxValue <= max holds after every call.
 */
package com.norsalin.yuyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.MLog;

/**
 * Range bar with two thumbs on a 0..max scale. The left thumb is the min value and the right one
 * the max value; they cannot pass each other. Values move in whole steps. When the finger lifts,
 * the callback gets the chosen range.
 */
public class TwoWayChoiceSeekBar extends View {

    /**
     * Receives the chosen range. Override what is needed and call super.
     */
    public static class RangeCallBack {
        /**
         * Called once the finger lifts, with the final min and max values. The default logs them.
         */
        public void onEndTouch(float min, float max) {
            MLog.d("TwoWayChoiceSeekBar", "range=" + min + "-" + max);
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels for 10 dp, e.g. 30 px at density 3; it also insets the track so a thumb at 0 or max
     * is drawn fully inside the view.
     */
    private final float thumbRadius;
    private int max = 100;
    private int minValue = 0, maxValue = 100;
    /* true while the min thumb is dragged, false for the max thumb */
    private boolean draggingMin;
    /**
     * While null, the end of a touch is reported to no one.
     */
    private RangeCallBack callBack;

    public TwoWayChoiceSeekBar(Context context) {
        this(context, null);
    }

    public TwoWayChoiceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayChoiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.seek_track));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.seek_range));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.seek_range));
    }

    public void setMax(int max) {
        // Floored at 1 so valueToX never divides by zero. minValue is clamped first so maxValue
        // can then be clamped against the new minValue: range 60-80 with max set to 50 becomes
        // 50-50.
        this.max = Math.max(1, max);
        minValue = clamp(minValue, 0, this.max);
        maxValue = clamp(maxValue, minValue, this.max);
        invalidate();
    }

    public void setMinValue(int value) {
        // A min above maxValue is pinned at maxValue, so the thumbs never cross.
        minValue = clamp(value, 0, maxValue);
        invalidate();
    }

    public void setMaxValue(int value) {
        maxValue = clamp(value, minValue, max);
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setCallBack(RangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one thumb diameter plus vertical padding; resolveSize lets an exact or at-most
        // parent spec override it, while the width is taken from the spec as given.
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // Runs between the centres of a thumb at 0 and one at max; floored at 1 px so xToValue
        // never divides by zero before layout, when the width is 0.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float valueToX(int value) {
        // E.g. paddingLeft 0, thumbRadius 30, track width 600, max 100, value 25: 30 + 600 * 25 /
        // 100 = 180.
        return trackLeft() + trackWidth() * value / max;
    }

    private int xToValue(float x) {
        // Inverse of valueToX, rounded to the nearest step: with the numbers above, x = 185 gives
        // 155 / 600 * 100 = 25.8, so 26. An x outside the track gives values below 0 or above max,
        // which is why callers clamp.
        return Math.round((x - trackLeft()) / trackWidth() * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float minX = valueToX(minValue), maxX = valueToX(maxValue);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, trackPaint);
        // The range segment is painted over the full track, and the thumbs go last so they sit on
        // top of both lines.
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Clamped once for every action, so a finger past either end pins the thumb at 0 or max.
        int value = clamp(xToValue(event.getX()), 0, max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture mid-drag; released again on up
                // or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb is taken; on a tie the one that can move that way.
                int toMin = Math.abs(value - minValue), toMax = Math.abs(value - maxValue);
                // The tie rule matters when the thumbs meet: both at 50 with the finger at 40
                // gives toMin = toMax = 10 and 40 < 50, so the min thumb moves to 40. If the max
                // thumb were picked instead, clamp(40, 50, 100) would hold it at 50 and nothing
                // could move left.
                draggingMin = toMin < toMax || (toMin == toMax && value < minValue);
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied before the callback, so the reported range includes
                // it; a cancelled gesture is reported too.
                moveThumb(value);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (callBack != null) {
                    callBack.onEndTouch(minValue, maxValue);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(int value) {
        // draggingMin is only set on ACTION_DOWN; before any down it is false, so the max thumb
        // moves.
        if (draggingMin) {
            minValue = clamp(value, 0, maxValue);
        } else {
            maxValue = clamp(value, minValue, max);
        }
        invalidate();
    }

    private static int clamp(int value, int low, int high) {
        // Expects low <= high, which the invariant gives every caller.
        return Math.max(low, Math.min(high, value));
    }
}
