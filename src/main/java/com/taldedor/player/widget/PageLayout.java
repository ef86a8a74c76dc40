/*
 * Turns one page's content nodes into vertically stacked blocks of glyphs, draws them, and maps
 * points and sentence indexes back to glyphs. The constructor collects the page's sentences at
 * once. Layout waits for layoutIfNeeded or layoutBlocks, which build the block list and the
 * page-wide glyph list from the current width and reading preferences. hitTest, getContentHeight
 * and getScrollPositionFor depend on that result. Rendered pages can be kept as bitmaps in one
 * cache shared by all instances and keyed by page index, so each relayout or theme change removes
 * this page's entry.
 */
package com.taldedor.player.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.book.BookSource;
import app.book.GroupNode;
import app.book.PageContents;
import app.book.PageText;
import app.book.SearchNode;
import app.book.StyledNode;
import app.book.TextNode;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.utils.BitmapCache;
import com.taldedor.player.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the blocks and glyphs of a single page.
 */
public class PageLayout {

    /**
     * Pixel sizes shared by all pages and computed on first use; -1 marks a value that has not yet
     * been converted from dp.
     */
    private static int verticalGap = -1;
    private static int horizontalPadding = -1;

    /**
     * One cache serves every PageLayout and is keyed by page index, so a page's stale bitmap has
     * to be removed by index whenever its layout or colors change.
     */
    private static final BitmapCache bitmapCache = new BitmapCache();

    /**
     * A page whose content height reaches twice the app screen height is drawn directly and is
     * never cached as a bitmap.
     */
    private static final int maxCacheHeight = ScreenUtils.getAppScreenHeight() * 2;

    private Paint textPaint, bitmapPaint, boldPaint, titlePaint;
    private String fontPath = "";

    int layoutWidth = -1, layoutHeight = -1;

    private boolean invertColors;

    private final BookSource.DocType mode;
    /**
     * Glyphs of all blocks in page order. Each block is laid out with the current size of this
     * list as its starting index, so every index into this list is page-wide.
     */
    private final List glyphs;
    private List sentences, blocks;
    private PageContents page;
    private int pageIndex;
    private boolean laidOut;
    private app.book.TextLine currentSentence;

    public PageLayout(PageContents page, BookSource.DocType mode, int index) {
        this.page = page;
        this.mode = mode;
        pageIndex = index;
        laidOut = false;
        glyphs = new ArrayList();
        collectSentences();
    }

    /**
     * Refreshes the paints from PreferenceStore, reusing the existing text, bold and title Paint
     * objects but creating a new bitmap paint each time. If the typeface cannot be loaded from
     * assets, the exception is ignored and the paints keep the typeface they already had.
     */
    private void loadPaints() {
        invertColors = PreferenceStore.getInstance().isNightMode();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        fontPath = preferenceStore.getFontFamily();

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setAntiAlias(true);
        textPaint.setColor(preferenceStore.getReadingTextColor());
        textPaint.setTextSize(preferenceStore.getFontSizePixels());

        if (boldPaint == null) boldPaint = new Paint();
        boldPaint.setFakeBoldText(true);
        boldPaint.setAntiAlias(true);
        boldPaint.setColor(preferenceStore.getReadingTextColor());
        boldPaint.setTextSize(preferenceStore.getLineSpacing());

        if (titlePaint == null) titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(preferenceStore.getReadingTextColor());
        titlePaint.setTextSize(preferenceStore.getFontSizePixels());

        try{
            textPaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), fontPath));
            boldPaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), fontPath));
            titlePaint.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), fontPath));
        }
        catch (Exception e){}

        bitmapPaint = new Paint();
        // In night mode, cached page bitmaps are drawn through a matrix that maps each RGB channel
        // c to 255 - c and keeps alpha, so a channel value of 200 becomes 55.
        if (invertColors) {
            ColorMatrix inverted = new ColorMatrix(new float[] {
                    -1,  0,  0,  0, 255,
                    0, -1,  0,  0, 255,
                    0,  0, -1,  0, 255,
                    0,  0,  0,  1,   0});
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(inverted);
            bitmapPaint.setColorFilter(filter);
        }
    }

    /**
     * Builds the sentence list in node order: text and styled nodes each add their one text line,
     * and group nodes add each child line. The indexes used by selectSentence, getSentence and
     * getScrollPositionFor are positions in this list.
     */
    private void collectSentences() {
        sentences = new ArrayList();
        int i = 0;
        for (Object re : page.getNodes()) {
            SearchNode r = (SearchNode)re;

            if(r instanceof TextNode)
                sentences.add(((TextNode) r).text);

            if(r instanceof StyledNode)
                sentences.add(((StyledNode) r).text);

            if(r instanceof GroupNode) {
                for (Object oi : ((GroupNode) r).getChildren()) {
                    app.book.TextLine sentence = (app.book.TextLine) oi;
                    // Skip a trailing single-character paragraph on the last node
                    if((page.getNodes().size() -1) == i && ((GroupNode) r).getChildren().size() == 1 && sentence.getKey().matches(".")) continue;
                    sentences.add(sentence);
                }
            }
            i++;
        }
    }

    private void clearGlyphs() {
        glyphs.clear();
    }

    public static void clearCache() {
        bitmapCache.clear();
    }

    /**
     * Draws only the blocks that overlap the canvas clip rectangle; a block that ends above its
     * top or starts below its bottom is skipped.
     */
    private void renderBlocks(Canvas canvas) {
        int visibleAreaTop = canvas.getClipBounds().top, visibleAreaBottom = canvas.getClipBounds().bottom;
        for (Object o : blocks) {
            Selection b = (Selection) o;
            if (b.getTop() + b.getHeight() < visibleAreaTop) continue;
            if (b.getTop() > visibleAreaBottom) continue;
            b.render(canvas);
        }
    }

    public static int getHorizontalPadding() {
        if (horizontalPadding == -1)
            horizontalPadding = ScreenUtils.dpToPxApp(35);
        return horizontalPadding;
    }

    public static int getVerticalGap() {
        if (verticalGap == -1)
            verticalGap = ScreenUtils.dpToPxApp(10);

        return verticalGap;
    }

    public boolean hasPage() {
        return page != null && page.hasMatches();
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    /**
     * Lays out again when there is no layout yet, the width changed, or the font family or any
     * paint's text size no longer matches the preferences. It is synchronized on this instance, as
     * draw is, so layout and drawing of one page never overlap.
     */
    public void layoutIfNeeded(int width, int height) {
        synchronized (this) {
            if (bitmapPaint == null) {
                loadPaints();
            }
            if (!laidOut ||
                    width != layoutWidth ||
                    !PreferenceStore.getInstance().getFontFamily().equals(fontPath) ||
                textPaint.getTextSize() != PreferenceStore.getInstance().getFontSizePixels() ||
                boldPaint.getTextSize() != PreferenceStore.getInstance().getLineSpacing() ||
                titlePaint.getTextSize() != PreferenceStore.getInstance().getFontSizePixels()) {
                // If the width is unchanged, the trigger was a pending layout or a preference
                // change, so the paints are reloaded before measuring.
                if (width == layoutWidth) {
                    loadPaints();
                }
                // Cleared so that layoutBlocks does not return early; the cached bitmap is dropped
                // because it shows the old layout.
                laidOut = false;
                if (getCachedBitmap() != null) {
                    bitmapCache.remove(pageIndex);
                }
                layoutBlocks(width, height);
            }
        }
    }

    /**
     * Creates one block per node, stacks each below the previous one, and appends its glyphs to
     * the page-wide list. It does nothing when already laid out or when the width is zero or
     * negative. A page with no nodes returns with laidOut still false.
     */
    public void layoutBlocks(int width, int height) {
        if (laidOut) return;
        if (width <= 0) return;
        layoutWidth = width;
        layoutHeight = height;
        clearGlyphs();
        blocks = new ArrayList();
        // Content starts four vertical gaps down: a 10dp gap at density 2 is 20px, so the first
        // block's top is 80.
        float currentTop = (float)getVerticalGap() * 4;
        Selection currentBlock;
        int i = 0;
        if(page.getNodes().isEmpty()) return;

        for (Object re : page.getNodes()) {
            SearchNode r  = (SearchNode)re;
            currentBlock = null;

            // Text nodes are measured with the bold paint, group nodes with the text paint, and
            // styled nodes with the title paint.
            if (r instanceof TextNode) {
                currentBlock = new ParagraphLayout((TextNode) r);
                currentBlock.performLayout(width, height, glyphs.size(), currentTop, currentBlock.getDirection(), currentBlock.getJustification(), getBoldPaint());
            }

            if (r instanceof GroupNode) {
                currentBlock = new ParagraphBlock((GroupNode) r);
                // If the last node holds only one single-character line, the loop ends before that
                // block is added, matching the skip in collectSentences; laidOut is still set
                // afterwards.
                if((page.getNodes().size() -1) == i && ((GroupNode) r).getChildren().size() == 1 && ((GroupNode) r).getChildren().get(0).getKey().matches(".")) break;
                currentBlock.performLayout(width, height, glyphs.size(), currentTop, currentBlock.getDirection(), currentBlock.getJustification(), getTextPaint());
            }

            if (r instanceof StyledNode) {
                if(mode == BookSource.DocType.AvaStory)
                    currentBlock = new ImageElement((StyledNode) r);
                else
                    currentBlock = new BookImageBlock((StyledNode) r);

                currentBlock.performLayout(width, height, glyphs.size(), currentTop, currentBlock.getDirection(), currentBlock.getJustification(), getTitlePaint());

            }

            if (currentBlock != null) {

                // The next block starts where this one ends, and glyphs.size() grows by this
                // block's glyph count, which becomes the next block's starting index.
                currentTop += currentBlock.getHeight();
                glyphs.addAll(currentBlock.getGlyphs());
                blocks.add(currentBlock);
                i++;
            }
        }
        laidOut = true;
    }

    public void draw(Canvas canvas) {
        // Nothing to draw until the page is laid out.
        synchronized (this) {
            if (!laidOut) return;
            // A changed night-mode preference reloads the paints, including the bitmap filter, and
            // drops this page's bitmap.
            if (bitmapPaint == null || PreferenceStore.getInstance().isNightMode() != invertColors) {
                loadPaints();
                bitmapCache.remove(pageIndex);
            }
            int canvasHeight = (int) getContentHeight();
            // A bitmap is rendered only while the global lightThemeDefault flag is set and the
            // page has a positive width and a height below maxCacheHeight.
            if (PreferenceStore.lightThemeDefault && getCachedBitmap() == null && layoutWidth > 0 && canvasHeight > 0 && canvasHeight < maxCacheHeight) {
                while (true) {
                    try {
                        Bitmap bmp = Bitmap.createBitmap(layoutWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(bmp);
                        renderBlocks(c);
                        bitmapCache.put(pageIndex, bmp);
                        break;
                    } catch (OutOfMemoryError ignored) {
                        // On OutOfMemoryError, another page's least recently used bitmap is
                        // evicted and creation is retried; once nothing is left to evict, the loop
                        // stops without caching.
                        if (!bitmapCache.evictLeastRecentlyUsed(pageIndex)) break;
                    }
                }
            }
            if (getCachedBitmap() != null) canvas.drawBitmap(getCachedBitmap(), 0, 0, bitmapPaint);
            else {
                // Without a cached bitmap, the whole cache is cleared and lightThemeDefault is
                // turned off for every page, so later draws render blocks straight onto the
                // canvas.
                bitmapCache.clear();
                PreferenceStore.lightThemeDefault = false;
                renderBlocks(canvas);
            }
        }
    }

    public void setCurrentSentence(app.book.TextLine s) {
        currentSentence = s;
    }

    /**
     * An index at or beyond the sentence count, or a null entry, leaves the current sentence
     * unchanged.
     */
    public void selectSentence(int index) {
        if (sentences != null && index < sentences.size()) {
            app.book.TextLine s = (app.book.TextLine)sentences.get(index);
            if (s != null) setCurrentSentence(s);
        }
    }

    public void saveAnnotation(Highlight2 highlight) {
        BookSource book = getPage().getDocument();
        if (book != null && book.getLibraryItem() != null)
            book.getLibraryItem().getProduct().addChapterAt(highlight, pageIndex, book);
    }

    public Bitmap getCachedBitmap() {
        return bitmapCache.get(pageIndex);
    }

    /**
     * Links every match of every sentence to its glyph. The match index is one-based from the
     * sentence start, so start 12 with index 3 gives position 15 and glyph 14.
     */
    public List collectGlyphs() {
        List result = new ArrayList();
        for (Object oi : sentences) {
            app.book.TextLine sentence = (app.book.TextLine) oi;
            for (Object oj : sentence.getMatches()) {
                PageText textPage = (PageText) oj;
                int position = sentence.start + textPage.index;
                textPage.link = getGlyphs().get(position - 1);
                result.add(textPage);
            }
        }
        return result;
    }

    /**
     * Returns an empty list when the page has no document or library item.
     */
    public List<Highlight2> loadHighlights() {
        BookSource book = getPage().getDocument();
        if (book != null && book.getLibraryItem() != null)
            return book.getLibraryItem().getProduct().findAnnotations(pageIndex, -1, book);
        return new ArrayList();
    }

    public app.book.TextLine getCurrentSentence() {
        return currentSentence;
    }

    public int getCurrentSentenceIndex() {
        return sentences.indexOf(currentSentence);
    }

    /**
     * Returns the bottom of the last block plus four vertical gaps, or -1 before layout. The
     * blocks list must already have been created by layoutBlocks.
     */
    public float getContentHeight() {
        float result = 0;
        for (Object o : blocks) {
            Selection b = (Selection) o;
            result = b.getTop() + b.getHeight();
        }
        result += getVerticalGap() * 4;
        if (isLaidOut()) return result;
        return -1;
    }

    /**
     * Delegates to the first block whose vertical span, edges included, contains y. Returns null
     * when no block does or before layout.
     */
    public Selectable hitTest(float x, float y) {
        if (blocks != null) {
            for (Object o : blocks) {
                Selection b = (Selection) o;
                float top = b.getTop(), bottom = top + b.getHeight();
                if (y >= top && y <= bottom) return b.getElementAt(x, y);
            }
        }
        return null;
    }

    public List<Glyph> getGlyphs() {
        return glyphs;
    }

    public Paint getTextPaint() {
        if (textPaint == null) loadPaints();
        return textPaint;
    }

    public Paint getBoldPaint() {
        if (boldPaint == null) loadPaints();
        return boldPaint;
    }

    public Paint getTitlePaint() {
        if (titlePaint == null) loadPaints();
        return titlePaint;
    }

    /**
     * Searches only text blocks, allowing 4dp of slack around each block and line, and down to 1.7
     * line heights below a line's top. The first line that accepts y decides the result: its glyph
     * with the smallest squared distance from its centre to the point wins, and other lines are
     * never compared.
     */
    public Glyph findNearestGlyph(int x, int y) {
        int threshold = ScreenUtils.dpToPxApp(4);
        for (Object bi : blocks) {
            if (!(bi instanceof TextBlock)) continue;
            TextBlock block = (TextBlock) bi;
            if (block.getTop() - threshold > y) continue;
            if (block.getTop() + block.getHeight() + threshold < y) continue;
            for (Object i : block.getLines()) {
                TextLine line = (TextLine) i;
                if (line.getTop() - threshold > y) continue;
                if (line.getTop() + line.getHeight() * 1.7 < y) continue;
                float distance, minDistance = Float.MAX_VALUE;
                Glyph result = null;
                for (Object j : line.getGlyphs()) {
                    Glyph c = (Glyph) j;
                    int cx = (int) ((c.getLeft() + c.getRight()) / 2);
                    int cy = (int) ((c.getTop() + c.getBottom()) / 2);
                    distance = ((cx - x) * (cx - x)) + ((cy - y) * (cy - y));
                    if (distance < minDistance) {
                        result = c;
                        minDistance = distance;
                    }
                }
                return result;
            }
        }
        return null;
    }

    public PageContents getPage() {
        return page;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public float getScrollPosition() {
        return getScrollPositionFor(getCurrentSentenceIndex());
    }

    /**
     * For a text sentence, returns the top of the glyph at the sentence's start index minus one
     * vertical gap. For a styled-node sentence, returns the top of the image block whose
     * description is that same object. Otherwise the miss is logged and 0 is returned.
     */
    public float getScrollPositionFor(int sentenceIndex) {
        app.book.TextLine sentence = getSentence(sentenceIndex);
        if (sentence != null) {
            if(!(sentence.getParent() instanceof StyledNode)) {
                int ind = sentence.start;
                return (getGlyphs().get(ind).getTop() - getVerticalGap());
            }
            else {
                for (Object o : blocks) {
                    if(o instanceof BookImageBlock) {
                        BookImageBlock image = (BookImageBlock)o;
                        if(image.getDescription() == sentence)
                            return image.getTop() - getVerticalGap();
                    }
                }
            }
        }
        PlayerApp.logException("TALDEDOR_PAGE_VIEW", "current sentence not found while setting scroll position");
        return 0;
    }

    /**
     * Concatenates the raw characters of the glyphs from first to last, both inclusive; returns an
     * empty string when first is greater than last.
     */
    public String getTextRange(int firstGlyphIndex, int lastGlyphIndex) {
        StringBuilder result = new StringBuilder();
        while (firstGlyphIndex <= lastGlyphIndex) {
            result.append(getGlyphs().get(firstGlyphIndex).getRawChar());
            firstGlyphIndex++;
        }
        return result.toString();
    }

    public app.book.TextLine getSentence(int index) {
        if (index < 0 || index >= sentences.size()) return null;
        return (app.book.TextLine)sentences.get(index);
    }

    public int indexOfSentence(app.book.TextLine s) {
        return sentences.indexOf(s);
    }

    public List<app.book.TextLine> getSentences() {
        return sentences;
    }
}
