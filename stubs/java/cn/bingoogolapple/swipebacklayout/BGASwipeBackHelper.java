// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (cn.bingoogolapple:bga-swipebacklayout): a drag from
// the activity's left edge slides its window content right; let go past the threshold and the delegate's
// onSwipeBackLayoutExecuted runs (the activity then finishes through swipeBackward), else it slides back.
package cn.bingoogolapple.swipebacklayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;
    private final Delegate delegate;
    private boolean enable = true, onlyLeftEdge = true;
    private float threshold = 0.3f;
    private boolean sliding;
    private View edge;

    /** Called once from Application.onCreate; classes listed are views the swipe must not intercept (unused here). */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        // The content is not there yet (this runs before super.onCreate): attach once the activity has started.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { if (a == activity) attach(); }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attach() {
        if (edge != null || !delegate.isSupportSwipeBack()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) return;
        edge = new View(activity);
        int w = onlyLeftEdge ? (int) (16 * activity.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT;
        content.addView(edge, new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        edge.setOnTouchListener((v, ev) -> {
            if (!enable) return false;
            View root = content;
            float x = ev.getRawX();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    sliding = true;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    root.setTranslationX(Math.max(0, x));
                    delegate.onSwipeBackLayoutSlide(root.getWidth() > 0 ? Math.min(1f, x / root.getWidth()) : 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    sliding = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && root.getWidth() > 0 && x / root.getWidth() >= threshold) {
                        delegate.onSwipeBackLayoutExecuted();
                    } else {
                        root.setTranslationX(0);
                        delegate.onSwipeBackLayoutCancel();
                    }
                    return true;
            }
            return false;
        });
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        this.onlyLeftEdge = onlyLeftEdge;
        return this;
    }

    /**
     * This setter and the shadow and navigation-bar setters below ignore their argument in this
     * stub, unlike the library, where they change how the sliding page and its shadow are drawn.
     */
    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean showShadow) {
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean gradient) {
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return sliding;
    }

    /** Finishes the activity after a completed swipe, without a closing animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /** Back: finishes the activity. */
    public void backward() {
        activity.finish();
    }
}
