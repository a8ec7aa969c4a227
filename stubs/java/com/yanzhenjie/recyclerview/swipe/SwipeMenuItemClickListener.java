// Stand-in for SwipeRecyclerView's SwipeMenuItemClickListener: a menu item of a row was clicked.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
