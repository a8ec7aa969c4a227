// Stand-in for DanmakuFlameMaster's DanmakuContext: the look and rules of a DanmakuView (style, speed,
// scale, cache stuffer, maximum lines and overlap rules per type) and its danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle = -1;
    public float[] styleValues = new float[0];
    public boolean duplicateMergingEnabled;
    public float scaleTextSize = 1;
    private final AndroidDisplayer displayer = new AndroidDisplayer();
    private BaseCacheStuffer cacheStuffer;
    private Map<Integer, Integer> maximumLines = new HashMap<>();
    private Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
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
        overlapping = pair == null ? new HashMap<>() : pair;
        return this;
    }

    public boolean isPreventOverlapping(int type) {
        return Boolean.TRUE.equals(overlapping.get(type));
    }
}
