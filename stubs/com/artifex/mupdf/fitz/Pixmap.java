// Stands in for MuPDF's fitz Pixmap (native renderer, not on Maven Central): pixels as tightly
// packed samples of n components each, the last of them alpha where the pixmap has one.
package com.artifex.mupdf.fitz;

public class Pixmap {
    private final int width;
    private final int height;
    private final int numberOfComponents;
    private final byte[] samples;
    private final boolean alpha;

    Pixmap(int width, int height, int numberOfComponents, byte[] samples, boolean alpha) {
        this.width = width;
        this.height = height;
        this.numberOfComponents = numberOfComponents;
        this.samples = samples;
        this.alpha = alpha;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNumberOfComponents() {
        return numberOfComponents;
    }

    public byte[] getSamples() {
        return samples;
    }

    public boolean getAlpha() {
        return alpha;
    }
}
