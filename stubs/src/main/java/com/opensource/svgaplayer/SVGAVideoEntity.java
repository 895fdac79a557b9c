// Stand-in for the SVGA animation player's parsed animation: it keeps the file's bytes, nothing is decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public void release() {
        data = null;
    }
}
