// Stands in for MuPDF's fitz StructuredText (native renderer, not on Maven Central): a page's text
// as blocks of lines of characters; the stand-in renderer reads no text, so its pages have none.
package com.artifex.mupdf.fitz;

public class StructuredText {

    StructuredText() {
    }

    public TextBlock[] getBlocks() {
        return new TextBlock[0];
    }

    public static class TextBlock {
        public TextLine[] lines;
    }

    public static class TextLine {
        public TextChar[] chars;
    }

    public static class TextChar {
        public int c;
        public int gid;
        public Quad quad;
        public float size;
        public Font font;

        public boolean isWhitespace() {
            return Character.isWhitespace(c);
        }
    }
}
