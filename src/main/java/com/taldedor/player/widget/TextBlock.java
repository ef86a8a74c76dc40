package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a laid-out block of text. The glyphs of the block's sentences are grouped into words
 * (a space is a word of its own), the words are broken into lines that fit the page width, and
 * each line is put in bidi order, justified when asked and positioned from the side its direction
 * starts at. Subclasses name the sentences, the direction and the justification.
 */
public abstract class TextBlock implements Selection {
    protected Paint paint;
    private final List glyphs = new ArrayList();
    private final List words = new ArrayList();
    private final List lines = new ArrayList();
    private int glyphPosition;
    private float top, height, lineHeight;

    /**
     * Calls layoutSentence for each sentence of the block, in order.
     */
    protected abstract void generateGlyphs();

    protected abstract int getHorizontalPadding();

    /**
     * Adds one glyph per character of the sentence's shaped key. The sentence's start is the page
     * glyph index of its first glyph; its end is exclusive.
     */
    protected void layoutSentence(app.book.TextLine sentence) {
        String key = sentence.getKey();
        sentence.start = glyphPosition + glyphs.size();
        TextLine2 word = null;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            Glyph glyph = new Glyph(sentence, i);
            glyph.setPosition(glyphPosition + glyphs.size());
            glyph.setLineBreak(c == '\n');
            glyphs.add(glyph);
            boolean separator = c == ' ' || c == '\n';
            if (word == null || separator) {
                word = new TextLine2();
                words.add(word);
            }
            word.getGlyphs().add(glyph);
            glyph.setLine(word);
            if (separator)
                word = null;
        }
        sentence.end = glyphPosition + glyphs.size();
    }

    /**
     * Lays the words out in lines from y down and returns the height they take. A direction of -1
     * is right-to-left. The last line of the block is never justified.
     */
    protected float generateText(int canvasWidth, float y, int direction, boolean justify) {
        if (glyphs.isEmpty())
            generateGlyphs();
        lines.clear();
        for (Object o : glyphs)
            ((Glyph) o).measure(paint);

        int lineWidth = canvasWidth - getHorizontalPadding() * 2;
        TextLine line = new TextLine(lineWidth);
        boolean breakAfter = false;
        for (Object o : words) {
            TextLine2 word = (TextLine2) o;
            if (!line.getWords().isEmpty() && (breakAfter || !line.fits(word, paint))) {
                lines.add(line);
                line = new TextLine(lineWidth);
            }
            line.addWord(word, paint);
            breakAfter = word.getLastGlyph().isLineBreak();
        }
        if (!line.getWords().isEmpty())
            lines.add(line);

        lineHeight = paint.getFontSpacing();
        float currentY = y;
        for (int i = 0; i < lines.size(); i++) {
            TextLine l = (TextLine) lines.get(i);
            l.setJustified(justify && i < lines.size() - 1 && !((TextLine2) l.getWords().get(l.getWords().size() - 1)).getLastGlyph().isLineBreak());
            l.reorderBidi(direction);
            l.justify(paint);
            float width = 0;
            for (Object o : l.visualOrder)
                width += ((Glyph) o).getAdvance();
            if (direction == -1) {
                float x = canvasWidth - getHorizontalPadding();
                for (Object o : l.visualOrder) {
                    Glyph g = (Glyph) o;
                    x -= g.getAdvance();
                    g.setOrigin(x, currentY);
                }
            } else {
                float x = getHorizontalPadding();
                for (Object o : l.visualOrder) {
                    Glyph g = (Glyph) o;
                    g.setOrigin(x, currentY);
                    x += g.getAdvance();
                }
            }
            currentY += lineHeight;
        }
        return currentY - y;
    }

    @Override
    public void performLayout(int canvasWidth, int canvasHeight, int glyphPosition, float y, int direction,
                              boolean justify, Paint paint) {
        this.paint = paint;
        setGlyphPosition(glyphPosition);
        setTop(y);
        setHeight(generateText(canvasWidth, y, direction, justify) + PageLayout.getVerticalGap());
    }

    /**
     * The glyph nearest to the point on the line whose band holds y, or null.
     */
    @Override
    public Selectable getElementAt(float x, float y) {
        for (Object o : lines) {
            TextLine line = (TextLine) o;
            if (line.getGlyphs().isEmpty() || y < line.getTop() || y > line.getTop() + lineHeight)
                continue;
            Glyph result = null;
            float minDistance = Float.MAX_VALUE;
            for (Object g : line.getGlyphs()) {
                float distance = ((Glyph) g).distanceSquaredToCenter(x, y);
                if (distance < minDistance) {
                    minDistance = distance;
                    result = (Glyph) g;
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public void render(Canvas canvas) {
        if (paint == null)
            return;
        for (Object o : glyphs)
            ((Glyph) o).draw(canvas, paint);
    }

    @Override
    public List getGlyphs() {
        return glyphs;
    }

    public List getLines() {
        return lines;
    }

    protected void setGlyphPosition(int glyphPosition) {
        this.glyphPosition = glyphPosition;
    }

    @Override
    public float getTop() {
        return top;
    }

    protected void setTop(float top) {
        this.top = top;
    }

    @Override
    public float getHeight() {
        return height;
    }

    protected void setHeight(float height) {
        this.height = height;
    }
}
