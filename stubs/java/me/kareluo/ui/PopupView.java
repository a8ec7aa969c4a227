// Stand-in for kareluo PopupMenuView's PopupView: a PopupWindow shown beside an anchor, on the first of
// the preferred sites (SITE_TOP/LEFT/RIGHT/BOTTOM) where it fits.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupView extends PopupWindow {
    public static final int SITE_TOP = 0, SITE_LEFT = 1, SITE_RIGHT = 2, SITE_BOTTOM = 3;

    protected final Context context;
    private int[] sites = {SITE_BOTTOM, SITE_TOP, SITE_RIGHT, SITE_LEFT};

    public PopupView(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setSites(int... sites) {
        if (sites != null && sites.length > 0) this.sites = sites;
    }

    public void show(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        View root = anchor.getRootView();
        for (int site : sites) {
            switch (site) {
                case SITE_TOP:
                    if (loc[1] >= h) {
                        showAsDropDown(anchor, (anchor.getWidth() - w) / 2, -anchor.getHeight() - h);
                        return;
                    }
                    break;
                case SITE_LEFT:
                    if (loc[0] >= w) {
                        showAsDropDown(anchor, -w, -(anchor.getHeight() + h) / 2);
                        return;
                    }
                    break;
                case SITE_RIGHT:
                    if (root.getWidth() - loc[0] - anchor.getWidth() >= w) {
                        showAsDropDown(anchor, anchor.getWidth(), -(anchor.getHeight() + h) / 2);
                        return;
                    }
                    break;
                case SITE_BOTTOM:
                    if (root.getHeight() - loc[1] - anchor.getHeight() >= h) {
                        showAsDropDown(anchor, (anchor.getWidth() - w) / 2, 0);
                        return;
                    }
                    break;
            }
        }
        showAsDropDown(anchor);
    }
}
