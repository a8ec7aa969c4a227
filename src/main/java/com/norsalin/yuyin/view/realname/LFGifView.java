/*
 * Decodes a GIF from a raw resource into an android.graphics.Movie and draws its current frame on
 * each onDraw, fitted and centred. While the view is visible it then asks for the next frame.
 * setMovieResource resets the start time, so a new GIF plays from its first frame on the next
 * draw.
 */
package com.norsalin.yuyin.view.realname;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.norsalin.yuyin.utils.MLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop, scaled to fit the view and centred. Used for the
 * motion hint (blink, nod, open mouth, turn head) of the liveness check.
 */
public class LFGifView extends View {
    private Movie movie;
    private long movieStart;

    public LFGifView(Context context) {
        super(context);
    }

    public LFGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int rawId) {
        // Cleared first so a failed decode draws nothing rather than the previous GIF.
        movie = null;
        try (InputStream in = getResources().openRawResource(rawId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            MLog.e("LFGifView", "gif " + rawId + ": " + e);
        }
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Zero means not started, so the first draw after a load becomes time zero.
        if (movieStart == 0) {
            movieStart = now;
        }
        // Time wraps modulo the duration so the GIF loops; a GIF with no duration uses 1000 ms,
        // which keeps the modulo from dividing by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // Takes the smaller ratio to keep the aspect: a 200x100 GIF in a 400x400 view gets scale
        // 2, is drawn 400x200 and is shifted down by 100.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Redraws only while visible; a hidden view stops the loop until something invalidates it
        // again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
