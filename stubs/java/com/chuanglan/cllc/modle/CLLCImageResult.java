// Stand-in for Chuanglan CLLC liveness' CLLCImageResult: one image the detection took.
package com.chuanglan.cllc.modle;

public class CLLCImageResult {
    public byte[] image;

    public CLLCImageResult() {
    }

    public CLLCImageResult(byte[] image) {
        this.image = image;
    }
}
