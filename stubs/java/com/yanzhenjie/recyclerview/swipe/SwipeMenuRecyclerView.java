// Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView, on androidx RecyclerView: a row swiped sideways
// slides over and shows its swipe menu (built by the SwipeMenuCreator) beside it; a menu click reports
// the item and row to the SwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private View openRow;
    private PopupWindow menuWindow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void smoothOpenRightMenu(int adapterPosition) {
        openMenu(adapterPosition, SwipeMenu.RIGHT_DIRECTION);
    }

    public void smoothOpenLeftMenu(int adapterPosition) {
        openMenu(adapterPosition, SwipeMenu.LEFT_DIRECTION);
    }

    public void smoothCloseMenu() {
        if (menuWindow != null) {
            PopupWindow w = menuWindow;
            menuWindow = null;
            w.dismiss();
        }
        if (openRow != null) openRow.setTranslationX(0);
        openRow = null;
    }

    private void openMenu(int adapterPosition, int direction) {
        smoothCloseMenu();
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (holder == null || menuCreator == null) return;
        SwipeMenu left = new SwipeMenu(SwipeMenu.LEFT_DIRECTION), right = new SwipeMenu(SwipeMenu.RIGHT_DIRECTION);
        menuCreator.onCreateMenu(left, right, holder.getItemViewType());
        SwipeMenu menu = direction == SwipeMenu.LEFT_DIRECTION ? left : right;
        if (!menu.hasMenuItems()) return;
        View row = holder.itemView;
        LinearLayout bar = new LinearLayout(getContext());
        int width = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.text);
            tv.setTextColor(item.textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            tv.setBackgroundColor(item.backgroundColor);
            if (item.image != null) tv.setCompoundDrawablesWithIntrinsicBounds(null, item.image, null, null);
            // Widths of zero or less become 80dp here, while the library reads -2 and -1 as
            // wrap-content and match-parent.
            int w = item.width > 0 ? item.width : (int) (80 * getResources().getDisplayMetrics().density);
            width += w;
            bar.addView(tv, new LinearLayout.LayoutParams(w, row.getHeight() > 0 ? row.getHeight() : LayoutParams.WRAP_CONTENT));
            final int index = i;
            final int pos = holder.getAdapterPosition();
            tv.setOnClickListener(v -> {
                if (menuItemClickListener != null) menuItemClickListener.onItemClick(new SwipeMenuBridge(this, direction, index, pos));
            });
        }
        openRow = row;
        row.setTranslationX(direction == SwipeMenu.RIGHT_DIRECTION ? -width : width);
        // The menu is a focusable popup over the row, not a view inside the row as in the library.
        menuWindow = new PopupWindow(bar, width, row.getHeight() > 0 ? row.getHeight() : LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setOnDismissListener(() -> {
            menuWindow = null;
            smoothCloseMenu();
        });
        int x = direction == SwipeMenu.RIGHT_DIRECTION ? row.getWidth() - width : 0;
        menuWindow.showAsDropDown(row, x, -row.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - downX, dy = e.getY() - downY;
            // Past the slop, the menu opens at once at full width, while in the library the row
            // follows the finger.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                View child = findChildViewUnder(downX, downY);
                if (child != null) {
                    openMenu(getChildAdapterPosition(child), dx < 0 ? SwipeMenu.RIGHT_DIRECTION : SwipeMenu.LEFT_DIRECTION);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (openRow != null && e.getActionMasked() != MotionEvent.ACTION_DOWN) return true;
        return super.onTouchEvent(e);
    }
}
