// Stands in for MuPDF's fitz Pixmap (native renderer, not on Maven Central): pixels as tightly
// packed samples of n components each.
package com.artifex.mupdf.fitz;

public class Pixmap {
    private final int width;
    private final int height;
    private final int numberOfComponents;
    private final byte[] samples;

    Pixmap(int width, int height, int numberOfComponents, byte[] samples) {
        this.width = width;
        this.height = height;
        this.numberOfComponents = numberOfComponents;
        this.samples = samples;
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
}
