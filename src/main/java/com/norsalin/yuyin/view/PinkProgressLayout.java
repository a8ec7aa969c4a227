/*
 * Pull-to-refresh header that draws a pink arc around the view's centre. Pulling grows the arc and
 * turns it clockwise, and the state is stored in sweep, startAngle and alpha. startAnim() spins it
 * at full length, onFinish() fades it out before telling the refresh layout, and reset() restores
 * the initial state for the next pull.
 */
package com.norsalin.yuyin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.norsalin.yuyin.R;

/**
 * The app's pull-to-refresh header (set as TwinklingRefreshLayout's default in MyApplication):
 * a pink ring that closes as the list is pulled down, spins while refreshing and fades out when
 * the refresh ends.
 */
public class PinkProgressLayout extends View implements IHeaderView {
    /**
     * Kept below 360 degrees so a gap stays open and the turning is visible.
     */
    private static final float MAX_SWEEP = 300f;
    private static final long FINISH_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float radius;
    private float sweep;
    /**
     * -90 degrees is the top of the circle, because Android measures angles clockwise from 3
     * o'clock.
     */
    private float startAngle = -90f;
    /**
     * Non-null only while refreshing, which is how onPullReleasing tells a refresh apart from a
     * plain release.
     */
    private ValueAnimator spinner;

    public PinkProgressLayout(Context context) {
        this(context, null);
    }

    public PinkProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Ring radius of 12dp, drawn with a 3dp round-capped stroke.
        radius = 12 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.pink_progress));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The fraction can pass 1 when the list is pulled beyond the header height, so it is
        // capped. At 0.5 this gives alpha 0.5, a 150° sweep and a start angle of -45°.
        setAlpha(Math.min(1f, fraction));
        sweep = MAX_SWEEP * Math.min(1f, fraction);
        startAngle = -90f + 90f * Math.min(1f, fraction);
        invalidate();
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Released before refreshing: the ring opens again as the header goes back.
        if (spinner == null) {
            onPullingDown(fraction, maxHeadHeight, headHeight);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        setAlpha(1f);
        sweep = MAX_SWEEP;
        // Cancels any earlier spinner so two animators never write startAngle at once.
        stopSpinner();
        // One full turn every 800 ms at constant speed, repeated until stopSpinner().
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(800);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(animation -> {
            // Replaces the angle left over from the pull, so the spin starts from 3 o'clock.
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        stopSpinner();
        // The layout is told the header has ended only after the 200 ms fade has finished.
        animate().alpha(0f).setDuration(FINISH_DURATION).withEndAction(() -> {
            if (animEndListener != null) {
                animEndListener.onAnimEnd();
            }
        }).start();
    }

    @Override
    public void reset() {
        stopSpinner();
        // The fade is cancelled first so that it cannot override the restored alpha.
        animate().cancel();
        sweep = 0f;
        startAngle = -90f;
        setAlpha(1f);
        invalidate();
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep running after the view has left the
        // window.
        stopSpinner();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first pull or after reset().
        if (sweep <= 0f) {
            return;
        }
        // The arc is centred in the view whatever height the header currently has.
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, startAngle, sweep, false, paint);
    }
}
