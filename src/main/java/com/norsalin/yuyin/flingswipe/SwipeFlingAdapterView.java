package com.norsalin.yuyin.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter: position 0 lies on top, up to {@link #MAX_VISIBLE} cards are
 * shown. The top card is dragged by touch (see {@link FlingCardListener}); dragged past a quarter
 * of the width, or sent by {@link FlingCardListener#selectLeft()} / {@code selectRight()}, it
 * flies out and the listener is told: first {@code removeFirstObjectInAdapter()}, then
 * {@code onLeftCardExit} or {@code onRightCardExit} with the card's item. Each time the stack is
 * rebuilt from the adapter (first layout and every data change) with no more than
 * {@link #MIN_ADAPTER_STACK} items left, {@code onAdapterAboutToEmpty} asks for more.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param scrollProgressPercent -1 (dragged fully left) .. 0 (centre) .. 1 (fully right)
         */
        void onScroll(float scrollProgressPercent);
    }

    public interface OnCardClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    static final int MAX_VISIBLE = 4;
    static final int MIN_ADAPTER_STACK = 3;

    private Adapter adapter;
    private boolean dataChanged = true;
    private onFlingListener flingListener;
    private OnCardClickListener cardClickListener;
    private View activeCard;
    private final FlingCardListener topCardListener = new FlingCardListener(this);
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    /**
     * @return the top card, or null while the stack is empty
     */
    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("The top card is always position 0");
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * @return the handler of the top card; its select calls do nothing while the stack is empty
     */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        // A card being dragged or flying out is kept; the rebuild waits until it is done.
        if (dataChanged && !topCardListener.isBusy()) {
            dataChanged = false;
            removeAllViewsInLayout();
            activeCard = null;
            int count = adapter.getCount();
            // Lower cards first, so the top card (position 0) is the last child and drawn last.
            for (int position = Math.min(count, MAX_VISIBLE) - 1; position >= 0; position--) {
                View card = adapter.getView(position, null, this);
                ViewGroup.LayoutParams lp = card.getLayoutParams();
                addViewInLayout(card, -1, lp == null ? generateDefaultLayoutParams() : checkLayoutParams(lp) ? lp : generateLayoutParams(lp), true);
            }
            if (count > 0) {
                activeCard = getChildAt(getChildCount() - 1);
                topCardListener.attach(activeCard, adapter.getItem(0));
            } else {
                topCardListener.attach(null, null);
            }
            if (count <= MIN_ADAPTER_STACK && flingListener != null) {
                // Posted so that the listener may change the adapter outside this layout pass.
                post(() -> {
                    if (flingListener != null && this.adapter != null) {
                        flingListener.onAdapterAboutToEmpty(this.adapter.getCount());
                    }
                });
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            layoutCard(getChildAt(i));
        }
    }

    private void layoutCard(View card) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
        card.measure(widthSpec, heightSpec);
        int width = card.getMeasuredWidth();
        int space = getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
        // Centred horizontally, at the top.
        int childLeft = getPaddingLeft() + lp.leftMargin + Math.max(0, (space - width) / 2);
        int childTop = getPaddingTop() + lp.topMargin;
        card.layout(childLeft, childTop, childLeft + width, childTop + card.getMeasuredHeight());
    }

    void onCardScrolled(float progress) {
        if (flingListener != null) {
            flingListener.onScroll(progress);
        }
    }

    void onCardClicked(Object dataObject) {
        if (cardClickListener != null) {
            cardClickListener.onItemClicked(0, dataObject);
        }
    }

    void onCardExited(boolean left, Object dataObject) {
        activeCard = null;
        dataChanged = true;
        if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
            if (left) {
                flingListener.onLeftCardExit(dataObject);
            } else {
                flingListener.onRightCardExit(dataObject);
            }
        }
        requestLayout();
    }

    /**
     * Called when a drag ends without an exit; a data change that waited is applied now.
     */
    void onCardSettled() {
        if (dataChanged) {
            requestLayout();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }
}
