/*
 * Detects the soft keyboard by checking the window's visible height on every global layout of the
 * decor view. The first layout only records a baseline. Later layouts compare against it, and once
 * a change passes the threshold they report it and take the new height as the baseline.
 * setListener is the only entry point: it builds an instance whose layout callback stays
 * registered with the view tree.
 */
package com.norsalin.yuyin.live.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出/收起监听：比较界面可见区域高度的变化
 */
public class SoftKeyBoardListener {

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // Zero means no baseline yet, so the first layout sets it without reporting.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            // 高度变化超过 200 像素才算键盘弹出或收起
            if (diff > 200) {
                if (listener != null) listener.keyBoardShow(diff);
                // The baseline only moves after a report, so small shifts add up against it: two
                // drops of 150 px give one keyBoardShow with 300.
                rootViewVisibleHeight = visibleHeight;
            } else if (diff < -200) {
                if (listener != null) listener.keyBoardHide(-diff);
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The registered layout lambda keeps the instance alive, so the result need not be stored.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
