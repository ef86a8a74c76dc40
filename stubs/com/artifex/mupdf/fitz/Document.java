// Stands in for MuPDF's fitz Document (native renderer, not on Maven Central). A PDF is read by
// PDFBox: its pages keep their sizes and the words PDFBox finds on them, at their places. An EPUB
// is read with jsoup: the spine's chapters, their paragraphs (headings, paragraphs, list items) as
// plain text, laid out in lines of the default font on pages of the size and margins the reader
// asks for, each chapter from a new page; its table of contents is the NCX's navigation points.
// Pages hold text only: no images, links or styles.
package com.artifex.mupdf.fitz;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class Document {
    /** The page margins and colours of the reader's style sheet: "@page{margin:T R B L ...". */
    private static final Pattern PAGE_STYLE = Pattern.compile(
            "@page\\{margin:(\\d+)px (\\d+)px (\\d+)px (\\d+)px.*?background-color: #(\\p{XDigit}{6}); color: #(\\p{XDigit}{6})");

    private final boolean reflowable;
    private final Map<String, String> metadata = new HashMap<>();
    private List<Page> pages = new ArrayList<>();
    /** EPUB: each chapter's file (relative to the package) and paragraphs, and its first page. */
    private final List<String> chapterFiles = new ArrayList<>();
    private final List<List<String>> chapters = new ArrayList<>();
    private final List<Integer> chapterStarts = new ArrayList<>();
    private Outline[] outline;
    private Typeface typeface = Typeface.DEFAULT;
    private int[] margins = {40, 40, 40, 40};
    private int background = 0xFFFFFFFF;
    private int foreground = 0xFF000000;

    private Document(boolean reflowable) {
        this.reflowable = reflowable;
    }

    /**
     * Opens the document held in the buffer. The buffer is read the way the native renderer reads
     * it, through its capacity(), position(int) and get(byte[], int, int); the accelerator (for
     * EPUB layout) is not needed.
     */
    public static Document openDocument(Object buffer, String mimeType, Object accelerator) throws IOException {
        byte[] data = readAll(buffer);
        if ("application/pdf".equals(mimeType))
            return openPdf(data);
        if ("application/epub+zip".equals(mimeType))
            return openEpub(data);
        throw new UnsupportedOperationException("the renderer stand-in opens PDF and EPUB, not " + mimeType);
    }

    private static byte[] readAll(Object buffer) {
        try {
            Class<?> type = buffer.getClass();
            int size = ((Number) type.getMethod("capacity").invoke(buffer)).intValue();
            byte[] data = new byte[size];
            type.getMethod("position", int.class).invoke(buffer, 0);
            type.getMethod("get", byte[].class, int.class, int.class).invoke(buffer, data, 0, size);
            return data;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read the document buffer", e);
        }
    }

    private static Document openPdf(byte[] data) throws IOException {
        Document document = new Document(false);
        try (PDDocument pdf = Loader.loadPDF(data)) {
            document.metadata.put("info:Title", pdf.getDocumentInformation().getTitle());
            document.metadata.put("info:Author", pdf.getDocumentInformation().getAuthor());
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                PDRectangle box = pdf.getPage(i).getMediaBox();
                Page page = new Page(box.getWidth(), box.getHeight());
                PDFTextStripper stripper = new PDFTextStripper() {
                    @Override
                    protected void writeString(String text, List<TextPosition> positions) {
                        List<StructuredText.TextChar> line = new ArrayList<>();
                        for (TextPosition p : positions)
                            for (int c : p.getUnicode().codePoints().toArray())
                                line.add(StructuredText.TextChar.at(c, p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
                                        p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj(), p.getFontSizeInPt()));
                        page.addLine(line);
                    }
                };
                stripper.setSortByPosition(true);
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                stripper.getText(pdf);
                document.pages.add(page);
            }
        }
        if (document.pages.isEmpty())
            throw new IllegalArgumentException("no pages found in the PDF");
        return document;
    }

    private static Document openEpub(byte[] data) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
                entries.put(entry.getName(), zip.readAllBytes());
        }
        Element container = xml(entries.get("META-INF/container.xml"));
        String opfPath = container == null ? null : container.select("rootfile").attr("full-path");
        Element opf = xml(entries.get(opfPath));
        if (opf == null)
            throw new IllegalArgumentException("no package document in the EPUB");
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        Document document = new Document(true);
        document.metadata.put("info:Title", opf.select("dc|title").text());
        document.metadata.put("info:Author", opf.select("dc|creator").text());
        Map<String, String> manifest = new HashMap<>();
        for (Element item : opf.select("manifest > item"))
            manifest.put(item.attr("id"), item.attr("href"));
        for (Element ref : opf.select("spine > itemref")) {
            String href = manifest.get(ref.attr("idref"));
            byte[] xhtml = href == null ? null : entries.get(base + href);
            if (xhtml == null)
                continue;
            org.jsoup.nodes.Document chapter = Jsoup.parse(new String(xhtml, StandardCharsets.UTF_8));
            List<String> paragraphs = new ArrayList<>();
            for (Element block : chapter.body().select("h1, h2, h3, h4, h5, h6, p, li"))
                if (!block.text().isBlank())
                    paragraphs.add(block.text());
            if (paragraphs.isEmpty() && !chapter.body().text().isBlank())
                paragraphs.add(chapter.body().text());
            document.chapterFiles.add(href);
            document.chapters.add(paragraphs);
        }
        Element ncx = xml(entries.get(base + manifest.get(opf.select("spine").attr("toc"))));
        if (ncx != null)
            document.outline = outline(ncx.select("navMap > navPoint"));
        document.layout(600, 800, 16);
        return document;
    }

    private static Element xml(byte[] data) {
        return data == null ? null : Jsoup.parse(new String(data, StandardCharsets.UTF_8), "", Parser.xmlParser());
    }

    private static Outline[] outline(List<Element> points) {
        Outline[] entries = new Outline[points.size()];
        for (int i = 0; i < entries.length; i++) {
            Element point = points.get(i);
            entries[i] = new Outline();
            entries[i].title = point.select("> navLabel > text").text();
            entries[i].uri = point.select("> content").attr("src");
            entries[i].down = outline(point.select("> navPoint"));
        }
        return entries;
    }

    public int countChapters() {
        return reflowable ? chapters.size() : 1;
    }

    public int countPages() {
        return pages.size();
    }

    public Page loadPage(int number) {
        return pages.get(number);
    }

    /** A PDF has fixed pages; an EPUB's are laid out. */
    public boolean isReflowable() {
        return reflowable;
    }

    /**
     * Lays the EPUB's chapters out in pages of the given size: lines of words of the default font
     * at the given size, 1.7 lines apart (the reader's style), within the margins of its style
     * sheet, a paragraph's last line followed by half a line. Fixed pages take no layout.
     */
    public void layout(float width, float height, float em) {
        if (!reflowable)
            return;
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(em);
        float lineHeight = em * 1.7f;
        float left = margins[3], right = width - margins[1], bottom = height - margins[2];
        List<Page> laidOut = new ArrayList<>();
        chapterStarts.clear();
        for (List<String> paragraphs : chapters) {
            chapterStarts.add(laidOut.size());
            Page page = new Page(width, height, this);
            laidOut.add(page);
            float y = margins[0];
            for (String paragraph : paragraphs) {
                String[] words = paragraph.trim().split("\\s+");
                for (int w = 0; w < words.length; ) {
                    StringBuilder line = new StringBuilder(words[w++]);
                    while (w < words.length && left + paint.measureText(line + " " + words[w]) <= right)
                        line.append(' ').append(words[w++]);
                    if (y + lineHeight > bottom && y > margins[0]) {
                        page = new Page(width, height, this);
                        laidOut.add(page);
                        y = margins[0];
                    }
                    List<StructuredText.TextChar> chars = new ArrayList<>();
                    float x = left;
                    for (int c : line.toString().codePoints().toArray()) {
                        float advance = paint.measureText(new String(Character.toChars(c)));
                        chars.add(StructuredText.TextChar.at(c, x, y + (lineHeight - em) / 2, x + advance, y + (lineHeight + em) / 2, em));
                        x += advance;
                    }
                    page.addLine(chars);
                    y += lineHeight;
                }
                y += lineHeight / 2;
            }
        }
        pages = laidOut;
    }

    /**
     * Takes the font file from the assets as the face of the laid-out text, and the page margins
     * and colours from the style sheet. A font that is not there is refused.
     */
    public boolean setDefaultEpubFont(AssetManager assets, String fontFile, String fontName,
                                      boolean bold, boolean italic, String css) {
        Matcher style = PAGE_STYLE.matcher(css == null ? "" : css);
        if (style.find()) {
            for (int i = 0; i < 4; i++)
                margins[i] = Integer.parseInt(style.group(i + 1));
            background = 0xFF000000 | Integer.parseInt(style.group(5), 16);
            foreground = 0xFF000000 | Integer.parseInt(style.group(6), 16);
        }
        try {
            Typeface face = Typeface.createFromAsset(assets, fontFile);
            if (!bold)
                typeface = face;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    Typeface typeface() {
        return typeface;
    }

    int background() {
        return background;
    }

    int foreground() {
        return foreground;
    }

    public String getMetaData(String key) {
        return metadata.get(key);
    }

    public Outline[] loadOutline() {
        return outline;
    }

    /** A link to a chapter's file (a fragment after '#' is not followed) leads to its first page. */
    public Location resolveLink(String uri) {
        String file = uri == null ? "" : uri.replaceFirst("#.*", "");
        for (int chapter = 0; chapter < chapterFiles.size() && chapter < chapterStarts.size(); chapter++)
            if (chapterFiles.get(chapter).equals(file))
                return new Location(chapter, chapterStarts.get(chapter));
        return null;
    }

    public Location locationFromPageNumber(int page) {
        int chapter = 0;
        while (chapter + 1 < chapterStarts.size() && chapterStarts.get(chapter + 1) <= page)
            chapter++;
        return new Location(chapter, page);
    }

    public int pageNumberFromLocation(Location location) {
        return location.page;
    }

    public long makeBookmark(Location location) {
        return location.page;
    }

    public Location findBookmark(long mark) {
        return locationFromPageNumber((int) mark);
    }

    public void destroy() {
        pages.clear();
    }
}
