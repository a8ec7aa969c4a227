// Stand-in for kareluo PopupMenuView's OptionMenu (me.kareluo.ui:popmenu): one option with an id and a title.
package me.kareluo.ui;

public class OptionMenu {
    private final int id;
    private final int titleRes;
    private CharSequence title;

    public OptionMenu(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }

    public OptionMenu(CharSequence title) {
        this.id = 0;
        this.titleRes = 0;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
