// Stand-in for DanmakuFlameMaster's AndroidDisplayer: a view's density.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * This stub only keeps a density; the library's AndroidDisplayer also draws the danmakus on a
 * canvas.
 */
public class AndroidDisplayer implements IDisplayer {
    float density = 1;

    public void setDensity(float density) {
        this.density = density;
    }

    @Override
    public float getDensity() {
        return density;
    }
}
