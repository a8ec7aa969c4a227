// Stand-in for SVGAPlayer's SVGAImageView: an ImageView that "plays" a loaded animation. The stand-in draws
// nothing; a play of N loops ends at once (the entity has no frames) and tells the callback onFinished;
// loops 0 (endless) ends at stopAnimation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean animating, clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        SVGAVideoEntity entity = ((SVGADrawable) d).getVideoItem();
        animating = true;
        if (loops > 0) {
            long duration = (long) entity.getFrames() * 1000 / Math.max(entity.getFPS(), 1) * loops;
            postDelayed(() -> {
                if (animating) stopAnimation(clearsAfterStop);
            }, duration);
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        boolean was = animating;
        animating = false;
        if (clear) setImageDrawable(null);
        if (was && callback != null) callback.onFinished();
    }
}
