// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment with its type, time, text and look.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1, TYPE_FIX_BOTTOM = 4, TYPE_FIX_TOP = 5, TYPE_SCROLL_LR = 6, TYPE_SPECIAL = 7;

    private final int type;
    private long time;
    /** How long it is on screen, ms. */
    public long duration = 3800;
    public CharSequence text;
    public String[] lines;
    public int padding, priority, index, userId, textColor, textShadowColor, underlineColor, borderColor;
    public boolean isLive;
    public float textSize = -1, paintWidth = -1, paintHeight = -1;
    public String userHash;
    public Object tag;
    protected DanmakuTimer mTimer;
    float left, top;
    boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return left + paintWidth;
    }

    public float getBottom() {
        return top + paintHeight;
    }

    public boolean isShown() {
        return shown;
    }

    /** Where the view has drawn it (set by the view). */
    public void layout(float left, float top) {
        this.left = left;
        this.top = top;
        shown = true;
    }
}
