// Stands in for MuPDF's fitz Device (native renderer, not on Maven Central): the calls a page makes
// on a device while it is run; the stand-in renderer's pages draw only their text, themselves, and make none.
package com.artifex.mupdf.fitz;

/**
 * Abstract here, with every call abstract, unlike MuPDF, whose Device gives each call an empty
 * body that a subclass may override in part; a subclass here must implement all of them.
 */
public abstract class Device {

    public abstract void close();

    public abstract void fillPath(Path path, boolean evenOdd, Matrix ctm, ColorSpace cs, float[] color, float alpha, int colorParams);

    public abstract void strokePath(Path path, StrokeState stroke, Matrix ctm, ColorSpace cs, float[] color, float alpha, int colorParams);

    public abstract void clipPath(Path path, boolean evenOdd, Matrix ctm);

    public abstract void clipStrokePath(Path path, StrokeState stroke, Matrix ctm);

    public abstract void fillText(Text text, Matrix ctm, ColorSpace cs, float[] color, float alpha, int colorParams);

    public abstract void strokeText(Text text, StrokeState stroke, Matrix ctm, ColorSpace cs, float[] color, float alpha, int colorParams);

    public abstract void clipText(Text text, Matrix ctm);

    public abstract void clipStrokeText(Text text, StrokeState stroke, Matrix ctm);

    public abstract void ignoreText(Text text, Matrix ctm);

    public abstract void fillShade(Shade shd, Matrix ctm, float alpha, int colorParams);

    public abstract void fillImage(Image img, Matrix ctm, float alpha, int colorParams);

    public abstract void fillImageMask(Image img, Matrix ctm, ColorSpace cs, float[] color, float alpha, int colorParams);

    public abstract void clipImageMask(Image img, Matrix ctm);

    public abstract void popClip();

    public abstract void beginMask(Rect area, boolean luminosity, ColorSpace cs, float[] bc, int colorParams);

    public abstract void endMask();

    public abstract void beginGroup(Rect area, ColorSpace cs, boolean isolated, boolean knockout, int blendmode, float alpha);

    public abstract void endGroup();

    public abstract int beginTile(Rect area, Rect view, float xstep, float ystep, Matrix ctm, int id);

    public abstract void endTile();

    public abstract void beginLayer(String name);

    public abstract void endLayer();
}
