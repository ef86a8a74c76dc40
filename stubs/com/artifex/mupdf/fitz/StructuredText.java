// Stands in for MuPDF's fitz StructuredText (native renderer, not on Maven Central): a page's text
// as blocks of lines of characters, each with the box it stands in.
package com.artifex.mupdf.fitz;

public class StructuredText {
    private final TextBlock[] blocks;

    StructuredText(TextBlock[] blocks) {
        this.blocks = blocks;
    }

    public TextBlock[] getBlocks() {
        return blocks;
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

        /** The character c in the box from (x0, y0) to (x1, y1), of the given font size. */
        static TextChar at(int c, float x0, float y0, float x1, float y1, float size) {
            TextChar tc = new TextChar();
            tc.c = c;
            tc.size = size;
            tc.quad = new Quad();
            tc.quad.ul_x = tc.quad.ll_x = x0;
            tc.quad.ur_x = tc.quad.lr_x = x1;
            tc.quad.ul_y = tc.quad.ur_y = y0;
            tc.quad.ll_y = tc.quad.lr_y = y1;
            return tc;
        }

        public boolean isWhitespace() {
            return Character.isWhitespace(c);
        }
    }
}
