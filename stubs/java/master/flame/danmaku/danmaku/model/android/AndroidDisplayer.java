// Stand-in for DanmakuFlameMaster's AndroidDisplayer: a view's size and density.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {
    float density = 1, scaledDensity = 1;
    int width, height;

    public void setDensities(float density, float scaledDensity) {
        this.density = density;
        this.scaledDensity = scaledDensity;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public float getScaledDensity() {
        return scaledDensity;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
