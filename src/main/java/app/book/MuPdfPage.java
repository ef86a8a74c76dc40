/*
 * Wraps one MuPDF page and turns its structured text into Glyph and TextLine lists in page
 * coordinates, which selection, hit-testing and search work on. The constructor measures the page,
 * builds the glyphs at once, reads the links and, for EPUB documents only, exports images into
 * ImageRegion widgets. Hit-testing methods divide screen coordinates by the zoom before comparing
 * them with these page-space boxes. Highlights and notes go through the document's library item
 * product, keyed by this page number. Rendering draws the page fitted to a requested width.
 */
package app.book;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Pair;

import com.artifex.mupdf.fitz.ImageExporterDevice;
import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.StructuredText;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.taldedor.book.SearchResult;
import com.taldedor.book.TocEntry;
import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.widget.Glyph;
import com.taldedor.player.widget.ImageRegion;
import com.taldedor.player.widget.Selectable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MuPdfPage {
    // collection of text glyphs on page.
    List glyphs;
    // collection of text line objects on page.
    List lines;
    // exports the page's images into widgets.
    ImageExporterDevice exporter;
    // collection of image widgets on page.
    List widgets = new ArrayList();
    private final BookSource document;
    // page no.
    public int pageNumber;
    // mupdf page object.
    Page page;
    // page width.
    float width;
    // page height.
    float height;
    Link[] links;

    public MuPdfPage(BookSource document, Page page, int pageNumber) {
        this.document = document;
        this.pageNumber = pageNumber;
        this.page = page;
        if (page != null) {
            Rect bounds = page.getBounds();
            width = bounds.x1 - bounds.x0;
            height = bounds.y1 - bounds.y0;
        }
        // An exception from text extraction is dropped so the page still builds; glyphs may then
        // be null, empty or only partly filled.
        try {
            getGlyphs();
        } catch (Exception ex) {
        }
        links = page != null ? page.getLinks() : null;
        if (document.getDocType() == BookSource.DocType.Epub)
            exportImages();
    }

    public void addHighlight(Highlight2 note) {
        // Without a library item there is nowhere to store the note, so it is dropped.
        if (document.getLibraryItem() == null)
            return;
        document.getLibraryItem().getProduct().addChapterAt(note, pageNumber, document);
    }

    public List getNotes() {
        if (document == null || document.getLibraryItem() == null)
            return new ArrayList();
        return document.getLibraryItem().getProduct().findAnnotations(pageNumber, -1, document);
    }

    public BookSource getDocument() {
        return document;
    }

    // find a selectable object at position
    public Selectable findWidgetAt(float x, float y, float zoom) {
        // Returns null while no glyph list exists, even if image widgets were exported.
        if (glyphs == null)
            return null;
        x /= zoom;
        y /= zoom;
        // Image widgets are tested before glyphs, so an image lying over text wins; glyph bounds
        // below are inclusive on every edge.
        for (ImageRegion widget : (List<ImageRegion>) widgets) {
            if (widget.getRect().contains(x, y))
                return widget;
        }
        for (Glyph glyph : (List<Glyph>) glyphs) {
            if (glyph.getLeft() <= x && x <= glyph.getRight() && glyph.getTop() <= y && y <= glyph.getBottom())
                return glyph;
        }
        return null;
    }

    // get list of glyphs on page.
    public synchronized List getGlyphs() {
        // The lists are built once under the lock and later calls return the same list; a null
        // page leaves glyphs null.
        if (glyphs == null && page != null) {
            glyphs = new ArrayList();
            lines = new ArrayList();
            StructuredText tp = page.toStructuredText();
            StructuredText.TextBlock[] blocks = tp.getBlocks();
            for (StructuredText.TextBlock block : blocks) {
                for (StructuredText.TextLine line : block.lines) {
                    StringBuilder sb = new StringBuilder();
                    for (StructuredText.TextChar tc : line.chars)
                        sb.append((char) tc.c);
                    // Direction is judged from the characters in MuPDF's order, before sorting.
                    boolean ltr = ArabicText.isLtrText(sb.toString());
                    // Sorts the line's characters in place by right edge: ascending for
                    // left-to-right text, descending otherwise.
                    Arrays.sort(line.chars, (tc1, tc2) -> {
                        double d = ltr ? tc1.quad.ur_x - tc2.quad.ur_x : tc2.quad.ur_x - tc1.quad.ur_x;
                        // Rounds the difference away from zero so that small gaps still order the
                        // pair: 0.3 becomes 1 and -0.3 becomes -1, where a plain cast would make
                        // both 0 and treat the pair as equal.
                        return (int) (d > 0 ? Math.ceil(d) : Math.floor(d));
                    });
                    StringBuilder sb2 = new StringBuilder();
                    for (StructuredText.TextChar tc : line.chars)
                        sb2.append((char) tc.c);
                    String text = sb2.toString();
                    TextLine tl = new TextLine(text);
                    // start and end are inclusive indexes into glyphs: with 10 glyphs already
                    // collected and a 5-character line, they are 10 and 14. One glyph is added per
                    // character below, so the range lines up.
                    tl.start = glyphs.size();
                    tl.end = glyphs.size() + text.length() - 1;
                    lines.add(tl);
                    int i = 0;
                    for (StructuredText.TextChar tc : line.chars) {
                        // i is the glyph's index inside its line, counted in sorted order.
                        Glyph glyph = new Glyph(tl, i++);
                        Rect bbox = tc.quad.toRect();
                        glyph.setBounds(bbox.x0, bbox.y0, bbox.x1, bbox.y1);
                        glyph.setLineBreak(tc.isWhitespace());
                        glyph.setPosition(tc.gid);
                        glyph.setFont(tc.font);
                        glyph.setBaseline(tc.size);
                        // The advance is the box width whichever x edge is larger.
                        glyph.setAdvance(Math.abs(bbox.x0 - bbox.x1));
                        glyphs.add(glyph);
                    }
                }
            }
        }
        return glyphs;
    }

    // page height.
    public float getHeight() {
        return height;
    }

    // get page bitmap.
    public synchronized Bitmap renderBitmap(int width, int height, RectF rect, boolean trans, boolean move) {
        Bitmap bitmap = null;
        if (page != null) {
            // Scales the page so its width equals the width argument; a null page yields a null
            // bitmap.
            Matrix ctm = AndroidDrawDevice.fitPageWidth(page, width);
            bitmap = AndroidDrawDevice.drawPage(page, ctm);
        }
        return bitmap;
    }

    // export the page's images into widgets.
    public void exportImages() {
        if (page != null && document.getLibraryItem() != null) {
            // Each call appends to widgets through a new exporter tagged with the library item's
            // hash code and the page number.
            exporter = new ImageExporterDevice(widgets, document.getLibraryItem().hashCode(), pageNumber);
            // Fitting the page to its own width keeps the scale near 1, so image rectangles stay
            // in the unzoomed page space that findWidgetAt compares against.
            Matrix ctm = AndroidDrawDevice.fitPageWidth(page, (int) getWidth());
            page.run(exporter, ctm);
        }
    }

    public Link[] getLinks() {
        return links;
    }

    // find nearest glyph to position.
    public Glyph findGlyphAt(float x, float y, float zoom) {
        // Searches the whole page by distance to each glyph's center.
        return findNearestGlyph(x, y, zoom, 0, glyphs.size(), null);
    }

    /**
     * Scans the half-open range from firstGlyph up to lastGlyph. A null top measures to glyph
     * centers, true to tops and false to bottoms. The strict comparison keeps the earliest glyph
     * on ties, and an empty range returns null.
     */
    public Glyph findNearestGlyph(float x, float y, float zoom, int firstGlyph, int lastGlyph, Boolean top) {
        if (glyphs == null)
            return null;
        x /= zoom;
        y /= zoom;
        Glyph res = null;
        for (int i = firstGlyph; i < lastGlyph; i++) {
            Glyph glyph = (Glyph) glyphs.get(i);
            if (res == null
                    || top == null && glyph.distanceSquaredToCenter(x, y) < res.distanceSquaredToCenter(x, y)
                    || top != null && top && glyph.distanceSquaredToTop(x, y) < res.distanceSquaredToTop(x, y)
                    || top != null && !top && glyph.distanceSquaredToBottom(x, y) < res.distanceSquaredToBottom(x, y)) {
                res = glyph;
            }
        }
        return res;
    }

    // page number.
    public int getPageNumber() {
        return pageNumber;
    }

    public List getLines() {
        return lines;
    }

    public float getWidth() {
        return width;
    }

    public void searchPage(String search, int chapter, List matches) {
        // Lines exist only after getGlyphs has built them; until then nothing is searched.
        if (lines == null) return;
        ArabicText.collectLetterForms();
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = (TextLine) lines.get(i);
            // Starting from (0, 0) makes the first search begin at index 0; later searches resume
            // at the hit start plus hit.second.
            Pair hit = new Pair(0, 0);
            // Lowercases the line, maps Arabic kaf and yeh to their Persian forms and converts
            // digits to ASCII. The search string is used as given, so it only matches text already
            // in this form.
            String pageText = ArabicText.toAsciiDigits(line.text.toLowerCase(Locale.US).replace('\u0643', '\u06a9').replace('\u064a', '\u06cc'));
            do {
                hit = StringUtils.searchText(pageText, search, (Integer) hit.first + (Integer) hit.second);
                if (hit != null) {
                    // order is the line's index on the page, and the title is the matched slice of
                    // the normalized text rather than the line's key.
                    TocEntry match = new SearchResult(chapter, i);
                    match.level = chapter;
                    match.order = i;
                    match.title = pageText.substring((Integer) hit.first, (Integer) hit.first + (Integer) hit.second);
                    match.startPage = (Integer) hit.first;
                    match.endPage = (Integer) hit.second;
                    matches.add(match);
                }
            } while (hit != null);
        }
    }
}
