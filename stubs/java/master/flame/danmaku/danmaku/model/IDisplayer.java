// Stand-in for DanmakuFlameMaster's IDisplayer: the surface danmakus are drawn on, and the styles.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_DEFAULT = -1, DANMAKU_STYLE_NONE = 0, DANMAKU_STYLE_SHADOW = 1, DANMAKU_STYLE_STROKEN = 2, DANMAKU_STYLE_PROJECTION = 3;

    float getDensity();
}
