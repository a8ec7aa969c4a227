// Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer: plain text lines with background, stroke and
// text hooks a subclass can override.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    protected String[] linesOf(BaseDanmaku danmaku) {
        if (danmaku.lines != null) return danmaku.lines;
        return new String[]{danmaku.text == null ? "" : danmaku.text.toString()};
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        float w = 0;
        String[] lines = linesOf(danmaku);
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = w + 2 * danmaku.padding;
        danmaku.paintHeight = lines.length * (fm.descent - fm.ascent) + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        drawBackground(danmaku, canvas, left, top);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = top + danmaku.padding - fm.ascent;
        for (String line : linesOf(danmaku)) {
            // Only textShadowColor is honoured, drawn as a fixed 3-pixel stroke under each line;
            // the library's SimpleTextCacheStuffer also draws the underline and border colours,
            // which this stub ignores.
            if (danmaku.textShadowColor != 0) {
                Paint stroke = new Paint(paint);
                stroke.setColor(danmaku.textShadowColor);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(3);
                drawStroke(danmaku, line, canvas, left + danmaku.padding, y, stroke);
            }
            drawText(danmaku, line, canvas, left + danmaku.padding, y, paint, fromWorkerThread);
            y += fm.descent - fm.ascent;
        }
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        paint.setColor(danmaku.textColor);
        canvas.drawText(lineText, left, top, paint);
    }

    @Override
    public void clearCaches() {
    }
}
