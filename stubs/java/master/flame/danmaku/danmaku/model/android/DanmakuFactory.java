// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmakus with the context's on-screen duration.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static final long REAL_DANMAKU_DURATION = 3800;
    float durationFactor = 1;

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku d = new BaseDanmaku(type);
        d.duration = (long) (REAL_DANMAKU_DURATION * durationFactor);
        return d;
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return context != null ? context.mDanmakuFactory.createDanmaku(type) : createDanmaku(type);
    }
}
