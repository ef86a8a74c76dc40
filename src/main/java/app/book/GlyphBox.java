/*
 * Plain holder for one glyph's edges, font name and text.
 */
package app.book;

public class GlyphBox {
    public short top;
    public short bottom;
    public int right;
    public short left;
    public String font;
    public String text;
}
