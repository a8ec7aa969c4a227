/*
 * Starts looping or one-shot view animations for the live screens: swaying and shaking rotations,
 * floating translations, pulsing scales, fades, and text sliding in or out. Most methods build a
 * new animator on each call and start it right away; infinite ones run until the caller or the
 * view stops them, and only the two Animation-returning methods hand back a handle. Two static
 * fields carry state across calls: objectAnimatorRotation, one looping sign-icon wiggle that
 * follows whichever view it was last given, and lastAlpha, the start value for the next fade. Most
 * methods print and swallow their exceptions.
 */
package com.norsalin.yuyin.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.utils.Util;

public class AnimationUtil {

    /**
     * Rotates from 0 to 8 degrees about the center, shaped by CycleInterpolator(3), whose sine
     * output runs to -1 and back. The view therefore swings between -8 and 8 degrees three times
     * per 1000 ms, repeating forever. The returned Animation lets the caller cancel it.
     */
    public static Animation shakeAnimation(View view) {
        Animation rotateAnimation = new RotateAnimation(0f, 8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(3));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        view.setAnimation(rotateAnimation);
        rotateAnimation.start();
        return rotateAnimation;
    }

    /**
     * Pivot is at the view's left edge and bottom (0, 1 relative to self), so it sways ±8 degrees
     * about its bottom-left corner, one full swing per duration, forever.
     */
    public static void smokeAnimation(View v, int duration) {
        Animation rotateAnimation = new RotateAnimation(0f, 8f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 1.f);
        rotateAnimation.setInterpolator(new CycleInterpolator(1));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(duration);
        v.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    public static void setLanternAnimation(View v, int duration) {
        try {
            // Bobs 15 px down and back: REVERSE plays 0 to 15 and then 15 to 0, each leg taking
            // duration.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", 0f, 15f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setLanternAnimation(View v, int duration, float translationY) {
        try {
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(v, "translationY", 0f, translationY);
            yAnimator.setDuration(duration);
            yAnimator.setRepeatCount(ValueAnimator.INFINITE);
            yAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // X moves half as far as Y; for example, translationY 20 gives a diagonal drift to
            // (10, 20) and back.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(v, "translationX", 0f, translationY / 2f);
            xAnimator.setDuration(duration);
            xAnimator.setRepeatCount(ValueAnimator.INFINITE);
            xAnimator.setRepeatMode(ValueAnimator.REVERSE);
            AnimatorSet animatorSet = new AnimatorSet();
            // The set's duration overrides both children's durations, which already match.
            animatorSet.setDuration(duration);
            animatorSet.playTogether(yAnimator, xAnimator);
            animatorSet.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setCloudAnimation(View v, int duration) {
        // Default drift is 50 px to the right and back.
        setCloudAnimation(v, duration, 50f);
    }

    public static void setCloudAnimation(View v, int duration, float translationX) {
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", 0f, translationX);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setSunAnimation(View v) {
        setSunAnimation(v, 6500);
    }

    public static void setSunAnimation(View v, int duration) {
        try {
            // Four keyframes give three equal steps: turn to 40 degrees, hold, turn back. At 6500
            // ms each step takes about 2167 ms. With no repeat mode set, each repeat restarts from
            // 0, which equals the end value, so there is no jump.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0f, 40f, 40f, 0f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSoundAnim(View v, int duration) {
        try {
            // One pulse to 1.2 and back with no repeat; the view ends at scale 1.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.2f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.2f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            scaleY.setRepeatCount(0);
            scaleX.setRepeatCount(0);
            animatorSet.setDuration(duration);
            animatorSet.playTogether(scaleY, scaleX);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSunLayoutAnimation(View v, int duration) {
        try {
            // Grows from 0.75 to full size, holds, shrinks back and repeats forever; the set's
            // duration applies to each child's cycle.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.75f, 1f, 1f, 0.75f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.75f, 1f, 1f, 0.75f);
            AnimatorSet animatorSet = new AnimatorSet();
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(duration);
            animatorSet.playTogether(scaleY, scaleX);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every call. The first duration passed fixes the timing; each start moves the
     * animator to the view it is given.
     */
    static ObjectAnimator objectAnimatorRotation;

    /**
     * 设置签到按钮抖动动画
     *
     * @param v 按钮
     */
    public static void setRotationSignIcon(View v) {
        // A null view is ignored here; the three-argument form does not check for null.
        if (v == null) return;
        setRotationSignIcon(v, 500,false);
    }

    /**
     * 签到动画
     *
     * @param view     　按钮
     * @param duration 　持续时间
     */
    public static void setRotationSignIcon(View view, int duration, boolean isStop) {
        try {
            Log.d("setRotationSignIcon", "执行签到动画");
            // Every pass, including restarts, waits the 3000 ms start delay before its wiggle of
            // ±25 degrees.
            if (objectAnimatorRotation == null) {
                objectAnimatorRotation = ObjectAnimator
                        .ofFloat(view, "rotation", 0f, 25f, -25f, 25f, -25f, 0f)
                        .setDuration(duration);
                objectAnimatorRotation.setStartDelay(3000);
            }
            // Stopping removes the restart listener, so a running pass finishes on its own and
            // does not start again.
            if (isStop) {
                objectAnimatorRotation.removeAllListeners();
                if (!objectAnimatorRotation.isRunning())
                    objectAnimatorRotation.cancel();
                return;
            }

            // A running animator moved to another view is cancelled and restarted there by its end
            // listener.
            objectAnimatorRotation.setTarget(view);
            // An animator that is already started, even if it is still in its start delay, means a
            // loop is live, so the call only retargets it.
            if (objectAnimatorRotation.isStarted() || objectAnimatorRotation.isRunning())
                return;
            if (objectAnimatorRotation != null) {
                // Clearing listeners before adding one keeps a single restart listener however
                // often the loop is started.
                objectAnimatorRotation.removeAllListeners();
                objectAnimatorRotation.start();
                objectAnimatorRotation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // isStop is false on this path, so the end handler restarts every time;
                        // only removing the listener breaks the loop.
                        if (!isStop)
                            objectAnimatorRotation.start();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * view渐变变色动画
     */
    public static void alphaAnimator(ImageView view) {
        try {
            Log.d("alphaAnimator", "alpha=" + view.getAlpha());
            // Fades from fully transparent to opaque in 500 ms, whatever alpha the view had
            // before; the logged value is the one before the jump to 0.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            alpha.setDuration(500);
            alpha.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every view passed to the two-argument alphaAnimator, so fading one view sets the
     * start point for the next.
     */
    static float lastAlpha = 0f;

    /**
     * view渐变变色动画
     */
    public static void alphaAnimator(ImageView view, float alpha) {
        try {
            // The animator runs from the previous value to the new one. A value of 0 is stored but
            // leaves the view's alpha unchanged.
            float from = lastAlpha;
            lastAlpha = alpha;
            if (alpha == 0)
                return;
            Log.d("alphaAnimator", "alpha=" + alpha);
            // Example: calls with 0.4 and then 0.8 animate from 0.4 to 0.8. A following 0 changes
            // nothing, and a later 0.5 then animates from 0 to 0.5. The 10 ms duration makes each
            // change nearly a jump.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, alpha);
            animator.setDuration(10);
            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 出现绑定页动画
     *
     * @param v        执行动画view
     * @param duration 动画执行时间
     */
    public static void setBindLayoutAnimation(View v, int duration) {
        try {

            // Moves from 1 px below rest back to rest over duration and restarts, repeating
            // forever.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", 1f, 0f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 抖动
     */
    public static Animation titleAnimation(View view) {
        // Like shakeAnimation, but with two swings of ±8 degrees in 500 ms, and the first start is
        // delayed by 1000 ms.
        Animation rotateAnimation = new RotateAnimation(0f, 8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(2));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(1000);
        rotateAnimation.setDuration(500);
        view.setAnimation(rotateAnimation);
        rotateAnimation.start();
        return rotateAnimation;
    }


    /**
     * textView滑动动画
     *
     * @param descView      　动画view
     * @param isIdentityTag 　是否主播view 用于判断view长度
     * @param duration      　执行时间
     * @param dx            　执行方向
     */
    public static void textViewScrollLeft(View descView, boolean isIdentityTag, int duration, boolean dx) {
        // Example at 1080 px width and density 3 with isIdentityTag: enterX = 606 and shownX = -1080 +
        // 606 + 45 = -429. Sliding in goes 606 to -429 over the full duration. Sliding out goes
        // -429 to -858 in a third of the time, and the view is hidden at the end.
        int enterX = isIdentityTag ? Util.dp2px(MyApplication.getInstance(), 202) : BaseActivity.deviceWidth - Util.dp2px(MyApplication.getInstance(), 20);
        int shownX = -BaseActivity.deviceWidth

                + (enterX) + Util.dp2px(MyApplication.getInstance(), 15);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                descView, "translationX",
                dx ? enterX : shownX
                , !dx ? shownX * 2 : shownX);
        animator.setDuration(dx ? duration : duration / 3);
        animator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();

        });
        // The view is made visible when the slide starts and hidden only when a slide-out ends.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                descView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!dx)
                    descView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public static void textViewScrollUp(View descView, boolean dx) {
        // With dx true the view rises from 100 px below into place; with dx false it rises from
        // place to 100 px above. Either way it starts after 100 ms and lasts 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                descView, "translationY",
                dx ? 100.0f : 0.0f
                , !dx ? -100.0f : 0.0f);
        animator.setDuration(500);
        animator.setStartDelay(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Opacity tracks distance from rest: for example, a value of 50 or -50 gives alpha
                // 0.5, so the view fades in while entering and fades out while leaving.
                descView.setAlpha(1.0F - (Math.abs(value) / 100.0F));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                descView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the leaving slide hides the view, after it has faded to alpha 0.
                if (!dx)
                    descView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Plays one pass only; the view ends at scale 0.75 and alpha 1.
     */
    public static void livingPopAnim(ImageView descView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(descView, "alpha", 0.0f, 1.0f);
        // Both scales pulse together, so the view keeps its shape while fading in over 800 ms.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(descView, "scaleY", 0.75f, 1f, 1f, 0.75f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(descView, "scaleX", 0.75f, 1f, 1f, 0.75f);
        animatorSet.setDuration(800);
        animatorSet.playTogether(alpha,scaleY,scaleX);
        animatorSet.start();
    }
}
