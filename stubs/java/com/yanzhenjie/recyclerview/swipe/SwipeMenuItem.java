// Stand-in for SwipeRecyclerView's SwipeMenuItem (com.yanzhenjie:recyclerview-swipe): one button of a row's swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    final Context context;
    int backgroundColor, textColor = 0xFF000000, textSize = 16, width = -2;
    String text;
    Drawable image;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        return setText(context.getString(resId));
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * The height is ignored in this stub, unlike the library, which lays the item out with it.
     */
    public SwipeMenuItem setHeight(int height) {
        return this;
    }
}
