// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout): a FrameLayout whose pull down (or
// startRefresh) shows the header and fires onRefresh; load-more is accepted but never fires.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that builds its header from the class named in setDefaultHeader and keeps it
 * hidden. A pull of at least headHeight (80 dp) or a call to startRefresh shows the header, shifts
 * the first non-header child down and fires onRefresh. finishRefreshing lets the header run its
 * end animation before hiding it.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static String sHeaderClass;

    private IHeaderView header;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, floatRefresh, refreshing;
    private final float headHeight, maxHeadHeight;
    private final int touchSlop;
    private float downY;
    private boolean pullingDown;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * d;
        maxHeadHeight = 120 * d;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createHeader(context);
        if (header != null) {
            View v = header.getView();
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight));
        }
    }

    /** Sets the class (with a (Context) constructor, implementing IHeaderView) every new layout builds its header from. */
    public static void setDefaultHeader(String className) {
        sHeaderClass = className;
    }

    private static IHeaderView createHeader(Context context) {
        if (sHeaderClass == null) return null;
        try {
            return (IHeaderView) Class.forName(sHeaderClass).getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (header != null) bringChildToFront(header.getView());
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
    }

    /** Float refresh: the header floats above the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) return;
        refreshing = true;
        moveContent(headHeight);
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) {
            header.onFinish(this::hideHeader);
        } else {
            moveContent(0);
        }
        if (listener != null) listener.onFinishRefresh();
    }

    private void hideHeader() {
        if (header != null) {
            header.reset();
            header.getView().setVisibility(GONE);
        }
        moveContent(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (header == null || c != header.getView()) return c;
        }
        return null;
    }

    private void moveContent(float y) {
        View c = content();
        if (c != null) c.setTranslationY(floatRefresh ? 0 : y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View c = content();
                if (dy > touchSlop && enableRefresh && !refreshing && (c == null || !c.canScrollVertically(-1))) {
                    pullingDown = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown && header != null) {
                    float pulled = Math.min(Math.max(dy, 0), maxHeadHeight);
                    header.getView().setVisibility(VISIBLE);
                    header.onPullingDown(pulled / headHeight, maxHeadHeight, headHeight);
                    moveContent(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasPulling = pullingDown;
                pullingDown = false;
                if (wasPulling) {
                    if (dy >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        if (header != null) header.onPullReleasing(0, maxHeadHeight, headHeight);
                        hideHeader();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
