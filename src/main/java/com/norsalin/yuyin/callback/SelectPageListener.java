package com.norsalin.yuyin.callback;

/**
 * Lets other screens switch the main screen's tab.
 */
public interface SelectPageListener {
    void page(int position);
}
