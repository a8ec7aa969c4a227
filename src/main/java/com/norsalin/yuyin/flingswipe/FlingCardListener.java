/*
 * Drives the top card for SwipeFlingAdapterView, which calls attach on every rebuild and asks
 * isBusy before rebuilding. In return this class reports drag progress through onCardScrolled,
 * taps through onCardClicked, a finished spring-back through onCardSettled and a finished exit
 * through onCardExited. The touching and animating flags together keep the stack from replacing a
 * card while a finger or an animation still owns it.
 */
package com.norsalin.yuyin.flingswipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the top card of a {@link SwipeFlingAdapterView}: it follows the finger (tilting as it
 * goes), flies out when released past a quarter of the stack's width and springs back otherwise.
 * A tap without movement is a click on the card. {@link #selectLeft()} and {@link #selectRight()}
 * send the card out as if flung.
 */
public class FlingCardListener implements View.OnTouchListener {
    /**
     * Degrees of tilt for a drag of the full stack width; for example, half the width gives 7.5.
     */
    private static final float MAX_ROTATION = 15f;
    /* At least the 300 ms the find screen waits between its own actions, so the next page
     * request that follows an exit is not taken for a double tap. */
    private static final long EXIT_DURATION = 320;
    private static final long RETURN_DURATION = 200;

    private final SwipeFlingAdapterView stack;
    /**
     * Distance in pixels, scaled for the screen, that both axes must stay under for a release to
     * count as a tap.
     */
    private final int touchSlop;
    private View card;
    private Object dataObject;
    private float downX, downY;
    /**
     * touching lasts from down to up or cancel; animating lasts while a spring-back or exit
     * animation runs.
     */
    private boolean touching, animating;

    FlingCardListener(SwipeFlingAdapterView stack) {
        this.stack = stack;
        this.touchSlop = ViewConfiguration.get(stack.getContext()).getScaledTouchSlop();
    }

    /**
     * With a null card, onTouch ignores every view and exit returns at once.
     */
    void attach(View card, Object dataObject) {
        this.card = card;
        this.dataObject = dataObject;
        if (card != null) {
            card.setOnTouchListener(this);
        }
    }

    boolean isBusy() {
        return touching || animating;
    }

    public void selectLeft() {
        exit(true);
    }

    public void selectRight() {
        exit(false);
    }

    /**
     * Kept at least 1 so the division in onTouch never divides by zero before layout; a stack 1080
     * px wide gives 270.
     */
    private float threshold() {
        return Math.max(1f, stack.getWidth() / 4f);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on any other view, or during an animation, return false and pass on.
        if (view != card || animating) {
            return false;
        }
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                touching = true;
                if (view.getParent() != null) {
                    // Stops a parent from taking the drag away once the gesture has started.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                card.setRotation(MAX_ROTATION * Math.max(-1f, Math.min(1f, dx / stack.getWidth())));
                // Progress reaches ±1 at the threshold: with a threshold of 270, dx = 135 reports
                // 0.5.
                stack.onCardScrolled(Math.max(-1f, Math.min(1f, dx / threshold())));
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                // The sign picks the side: with a threshold of 270, dx = -300 sends the card out
                // to the left.
                if (Math.abs(dx) > threshold()) {
                    exit(dx < 0);
                } else {
                    // A tap still springs back afterwards, to undo any small offset.
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        stack.onCardClicked(dataObject);
                    }
                    springBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                springBack();
                return true;
        }
        return false;
    }

    private void springBack() {
        View target = card;
        if (target == null) {
            return;
        }
        // Blocks touches and exit until the end action clears it.
        animating = true;
        target.animate().translationX(0).translationY(0).rotation(0).setDuration(RETURN_DURATION)
                .withEndAction(() -> {
                    animating = false;
                    stack.onCardScrolled(0);
                    stack.onCardSettled();
                }).start();
    }

    private void exit(boolean left) {
        View target = card;
        // The animating check stops a second exit during a spring-back or exit, for example from a
        // button.
        if (target == null || animating) {
            return;
        }
        animating = true;
        // Captured now because the end action clears dataObject before reporting.
        Object exited = dataObject;
        stack.onCardScrolled(left ? -1f : 1f);
        // Far enough for the card to end wholly outside the stack from any starting offset.
        float distance = stack.getWidth() + target.getWidth();
        target.animate().translationX(left ? -distance : distance)
                .translationY(target.getTranslationY() + target.getHeight() / 8f)
                .rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                .setDuration(EXIT_DURATION)
                .withEndAction(() -> {
                    animating = false;
                    // Cleared so that isBusy is false and the rebuild that onCardExited requests
                    // can attach the next card.
                    card = null;
                    dataObject = null;
                    stack.onCardExited(left, exited);
                }).start();
    }
}
