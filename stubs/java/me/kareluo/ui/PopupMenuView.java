// Stand-in for kareluo PopupMenuView: a popup of the given options; a click reports the option to the
// listener and, when it returns true, closes the popup.
package me.kareluo.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends PopupView {
    private final OptionMenuView menuView;
    private final List<OptionMenu> menus = new ArrayList<>();
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context);
        menuView.setOnOptionMenuClickListener((position, menu) -> {
            if (listener != null && listener.onOptionMenuClick(position, menu)) dismiss();
            return true;
        });
        setContentView(menuView);
    }

    public void setMenuItems(List<OptionMenu> items) {
        menus.clear();
        if (items != null) menus.addAll(items);
        menuView.setOptionMenus(menus);
    }

    public List<OptionMenu> getMenuItems() {
        return menus;
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }
}
