/*
 * Holds the words placed on one line of laid-out text and derives the line's glyphs, text,
 * justification spacing and visual order from them. Words are added while fits reports room, and
 * each adds its measured width to usedWidth. justify and reorderBidi then work on the flattened
 * glyph list, which is built once on first request. All words must therefore be added before
 * getGlyphs, buildText or either of those methods is called.
 */
package com.taldedor.player.widget;

import android.graphics.Paint;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of glyphs forming a single line of text
 */
class TextLine {
    private float maxWidth, usedWidth;
    List glyphs, visualOrder;
    private String text;
    private float spacing = -1;
    private List words = new ArrayList();
    private boolean justified;

    public TextLine(int lineWidth) {
        maxWidth = lineWidth;
        usedWidth = 0;
    }

    private String buildText() {
        if (text == null) {
            if (getGlyphs().size() > 0) {
                text = "";
                for (Glyph i : (List<Glyph>) getGlyphs()) text += i.getChar();
            } else text = "";
        }
        return text;
    }

    public void addWord(TextLine2 word, Paint paint) {
        words.add(word);
        usedWidth += word.measureWidth(paint);
    }

    public boolean fits(TextLine2 word, Paint paint) {
        return maxWidth - usedWidth >= word.measureWidth(paint);
    }

    /**
     * Measures the left-over space (maxWidth-usedWidth)
     * and gives that space to all available spaces in this
     * text line.
     *
     * @param paint consistent paint used for measurement
     * @return space that is added to each letter space
     */
    public float computeSpacing(Paint paint) {
        if (spacing == -1) { // Only perform it once.
            // For example, maxWidth 300, usedWidth 270 and two inner spaces give 30 extra pixels,
            // 15 per space, and usedWidth becomes 300. A space word at either end of the line adds
            // its own width to the pool instead.
            float extraSpace = maxWidth - usedWidth;
            float glyphCount = 0;
            int index = 0;
            for (TextLine2 w : (List<TextLine2>) words) {
                if (w.getGlyphs().size() == 1 && ((Glyph) w.getGlyphs().get(0)).getChar() == 0x20) {
                    // TextLine2 is containing a single space
                    if (index == 0 || index == words.size() - 1) {
                        // Do not justify space at beginning or end of line
                        extraSpace += w.measureWidth(paint);
                    } else {
                        glyphCount++;
                    }
                }
                index++;
            }
            // With no inner space, nothing is cached: spacing stays -1 and the next call computes
            // it again.
            if (glyphCount == 0) {
                return 0;
            }
            spacing = extraSpace / glyphCount;
            usedWidth += spacing * glyphCount;
        }
        return spacing;
    }

    /**
     * Top, height and baseline all come from the first glyph of the first word, so they need a
     * line with at least one word that has a glyph.
     */
    public float getBaseline() {
        return ((Glyph) ((TextLine2) words.get(0)).getGlyphs().get(0)).getBottom();
    }

    public List getGlyphs() {
        if (glyphs == null) {
            glyphs = new ArrayList();
            for (Object oi : words) {
                TextLine2 word = (TextLine2) oi;
                for (Object oj : word.getGlyphs()) {
                    glyphs.add(oj);
                }
            }
        }
        return glyphs;
    }

    public float getHeight() {
        return ((Glyph)((TextLine2) getWords().get(0)).getGlyphs().get(0)).getHeight();
    }

    public float getTop() {
        return ((Glyph)((TextLine2) words.get(0)).getGlyphs().get(0)).getTop();
    }

    public float getUsedWidth() {
        return usedWidth;
    }

    public List getWords() {
        return words;
    }

    public boolean isJustified() {
        return justified;
    }

    /**
     * Acts only when justified is set. Each space glyph gets the computed extra advance, except a
     * space that is the very first or last glyph of the line, whose advance is set to 0.
     */
    public void justify(Paint paint) {
        if (isJustified()) {
            float extra = computeSpacing(paint);
            int index = 0;
            for (Object gi : getGlyphs()) {
                Glyph g = (Glyph) gi;
                if (g.getChar() == 0x20) {
                    if (index == 0 || index == getGlyphs().size() - 1) {
                        g.setAdvance(0);
                    } else {
                        g.setAdvance(g.getAdvance() + extra);
                    }
                }
                index++;
            }
        }
    }

    /**
     * Defines the visual order of glyphs of each text line
     * using java.text.Bidi (Unicode Bidirectional Algorithm, Unicode Technical Report #9).
     * A paragraph direction of -1 means right-to-left.
     */
    void reorderBidi(int paragraphDirection) {
        // Glyphs at the paragraph level are appended in logical order, while each run at another
        // level is inserted at the run's start, which reverses it. For example, levels 0,0,1,1,1
        // for a,b,X,Y,Z in a left-to-right paragraph yield a,b,Z,Y,X.
        int level = 0, startRun = 0, currentIndex = 0;
        // Bidi flag 1 asks for a right-to-left base direction and 0 for left-to-right.
        final byte paragraphLevel = (paragraphDirection == -1) ? (byte) 0x1 : (byte) 0x0;
        String text = buildText();
        Bidi bidi = new Bidi(text, paragraphLevel);
        visualOrder = new ArrayList();
        for (Object i : getGlyphs()) {
            ((Glyph) i).setBidiLevel(bidi.getLevelAt(currentIndex));
            if (((Glyph) i).getBidiLevel() != paragraphLevel) {
                if (level == paragraphLevel) startRun = currentIndex;
            }
            if (((Glyph) i).getBidiLevel() == paragraphLevel) visualOrder.add(i);
            else visualOrder.add(startRun, i);
            level = ((Glyph) i).getBidiLevel();
            currentIndex++;
        }
    }

    public void setJustified(boolean value) {
        justified = value;
    }
}
