// Stand-in for SVGAPlayer's SVGAVideoEntity: a loaded animation file. The stand-in keeps its bytes but does
// not decode the SVGA format, so it has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getFPS() {
        return 20;
    }

    public int getFrames() {
        return 0;
    }
}
