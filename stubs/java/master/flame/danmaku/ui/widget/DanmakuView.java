// Stand-in for DanmakuFlameMaster's DanmakuView: a plain renderer. prepare() parses, then tells the callback
// prepared() on the main thread; once started, each danmaku whose time has come is drawn as text through the
// context's cache stuffer (scrolling across its line, or fixed at top/bottom) for its duration; a tap on one
// reports it to the click listener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final Danmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> lineOf = new HashMap<>();
    private final Map<Integer, Integer> addedPerType = new HashMap<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared, started, paused, released, hadItems;
    private long startedAt, playedBefore;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        // Parsing runs at once on the calling thread and only prepared() is posted; the library's
        // view parses on its own drawing handler thread.
        config.getDisplayer().setDensity(getResources().getDisplayMetrics().density);
        parser.setConfig(config).setDisplayer(config.getDisplayer()).setTimer(timer);
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) for (BaseDanmaku d : parsed.getCollection()) addDanmaku(d);
        post(() -> {
            if (released) return;
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        playedBefore = 0;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            playedBefore = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            paused = false;
            startedAt = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    public void release() {
        released = true;
        started = false;
        prepared = false;
        if (config != null) {
            BaseCacheStuffer s = config.getCacheStuffer();
            for (BaseDanmaku d : danmakus.getCollection()) s.releaseResource(d);
            s.clearCaches();
        }
        danmakus.clear();
        if (parser != null) parser.release();
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? playedBefore : playedBefore + SystemClock.uptimeMillis() - startedAt;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (released || item == null) return;
        int n = addedPerType.merge(item.getType(), 1, Integer::sum) - 1;
        int max = config != null ? config.getMaximumLines(item.getType()) : Integer.MAX_VALUE;
        synchronized (lineOf) {
            lineOf.put(item, max == Integer.MAX_VALUE ? n : n % max);
        }
        danmakus.addItem(item);
        hadItems = true;
        postInvalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) item.paintWidth = -1;
        postInvalidate();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.isShown() && d.getTime() <= now && now < d.getTime() + d.duration) visible.addItem(d);
        }
        return visible;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || config == null) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        boolean pending = false;
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (now >= d.getTime() + d.duration) {
                danmakus.removeItem(d);
                synchronized (lineOf) {
                    lineOf.remove(d);
                }
                stuffer.releaseResource(d);
                continue;
            }
            pending = true;
            if (now < d.getTime()) continue;
            paint.setTextSize(d.textSize > 0 ? d.textSize * config.scaleTextSize : 14 * getResources().getDisplayMetrics().scaledDensity);
            if (!d.isShown()) stuffer.prepare(d, false);
            if (d.paintWidth < 0 || !d.isShown()) stuffer.measure(d, paint, false);
            float progress = (now - d.getTime()) / (float) d.duration;
            Integer line;
            synchronized (lineOf) {
                line = lineOf.get(d);
            }
            float top = (line == null ? 0 : line) * d.paintHeight;
            float left;
            switch (d.getType()) {
                case BaseDanmaku.TYPE_SCROLL_LR:
                    left = -d.paintWidth + progress * (getWidth() + d.paintWidth);
                    break;
                case BaseDanmaku.TYPE_FIX_TOP:
                case BaseDanmaku.TYPE_FIX_BOTTOM:
                    left = (getWidth() - d.paintWidth) / 2;
                    if (d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) top = getHeight() - top - d.paintHeight;
                    break;
                default:
                    left = getWidth() - progress * (getWidth() + d.paintWidth);
            }
            boolean first = !d.isShown();
            d.layout(left, top);
            stuffer.drawDanmaku(d, canvas, left, top, paint, false);
            if (first && callback != null) callback.danmakuShown(d);
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        } else if (!pending && hadItems) {
            hadItems = false;
            if (callback != null) callback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Danmakus hits = new Danmakus();
            for (BaseDanmaku d : getCurrentVisibleDanmakus().getCollection()) {
                if (event.getX() >= d.getLeft() && event.getX() <= d.getRight() && event.getY() >= d.getTop() && event.getY() <= d.getBottom()) hits.addItem(d);
            }
            boolean handled = !hits.isEmpty() ? clickListener.onDanmakuClick(hits) : clickListener.onViewClick(this);
            if (!handled) performClick();
        }
        return true;
    }
}
