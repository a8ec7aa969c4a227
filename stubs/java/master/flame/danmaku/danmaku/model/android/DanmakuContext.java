// Stand-in for DanmakuFlameMaster's DanmakuContext: the look and rules of a DanmakuView (speed, scale,
// cache stuffer, maximum lines per type; style, merging and overlap rules are accepted) and its danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float scaleTextSize = 1;
    private final AndroidDisplayer displayer = new AndroidDisplayer();
    private BaseCacheStuffer cacheStuffer;
    private Map<Integer, Integer> maximumLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /** Bigger is slower: a danmaku stays on screen 3.8 s times this factor. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mDanmakuFactory.durationFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) stuffer.setProxy(proxy);
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        if (cacheStuffer == null) cacheStuffer = new SimpleTextCacheStuffer();
        return cacheStuffer;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair == null ? new HashMap<>() : maxLinesPair;
        return this;
    }

    public int getMaximumLines(int type) {
        Integer n = maximumLines.get(type);
        return n == null || n <= 0 ? Integer.MAX_VALUE : n;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pair) {
        return this;
    }
}
