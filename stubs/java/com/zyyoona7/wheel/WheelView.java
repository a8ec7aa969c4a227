// Stand-in for zyyoona7 WheelView 1.0.x (com.zyyoona7:wheelview): a vertical picker over a data list; a
// drag moves the selection one item per item height, the selected item is drawn in the middle.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int visibleItems = 5, selected, selectedColor = 0xFF000000, normalColor = 0xFF999999;
    private float textSize, lineSpacing, boundaryMargin, downY;
    private int downSelected;
    private OnItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View, so none of the library's XML attributes, such as text
     * size, colours or visible item count, is read here.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = px(15, TypedValue.COMPLEX_UNIT_SP);
        lineSpacing = px(2, TypedValue.COMPLEX_UNIT_DIP);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float px(float v, int unit) {
        return TypedValue.applyDimension(unit, v, getResources().getDisplayMetrics());
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) return;
        int p = Math.max(0, Math.min(position, data.size() - 1));
        if (p != selected) {
            selected = p;
            // A drag passes through here on every whole-item step, so the listener hears each
            // intermediate position. The library reports a drag's selection only once the wheel
            // has stopped scrolling.
            if (listener != null) listener.onItemSelected(this, data.get(p), p);
        }
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        lineSpacing = isDp ? px(spacing, TypedValue.COMPLEX_UNIT_DIP) : spacing;
        requestLayout();
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
        boundaryMargin = isDp ? px(margin, TypedValue.COMPLEX_UNIT_DIP) : margin;
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setTextSize(float size, boolean isSp) {
        textSize = isSp ? px(size, TypedValue.COMPLEX_UNIT_SP) : size;
        requestLayout();
    }

    private float itemHeight() {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxText = 0;
        for (T t : data) maxText = Math.max(maxText, paint.measureText(String.valueOf(t)));
        int w = (int) (maxText + 2 * boundaryMargin) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        int half = visibleItems / 2;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) continue;
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawText(String.valueOf(data.get(i)), cx, cy + (i - selected) * ih + baselineOffset, paint);
        }
        paint.setColor(normalColor);
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paint);
    }

    /**
     * Dragging jumps the selection in whole items with no scroll offset, fling or settling
     * animation, unlike the library's wheel, which scrolls smoothly and snaps to an item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int steps = Math.round((downY - event.getY()) / itemHeight());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && steps == 0) {
                    // a tap above or below the middle moves one item that way
                    float off = event.getY() - getHeight() / 2f;
                    steps = Math.round(off / itemHeight());
                }
                setSelectedItemPosition(downSelected + steps);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
