// Stand-in for SwipeRecyclerView's SwipeMenuBridge: which menu item of which row was clicked.
package com.yanzhenjie.recyclerview.swipe;

public final class SwipeMenuBridge {
    private final SwipeMenuRecyclerView parent;
    private final int direction, position, adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView parent, int direction, int position, int adapterPosition) {
        this.parent = parent;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public int getDirection() {
        return direction;
    }

    /** Index of the clicked item in its menu, from 0. */
    public int getPosition() {
        return position;
    }

    /** Adapter position of the row. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        parent.smoothCloseMenu();
    }
}
