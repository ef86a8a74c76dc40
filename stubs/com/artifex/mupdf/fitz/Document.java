// Stands in for MuPDF's fitz Document (native renderer, not on Maven Central): opens a PDF, reads
// its page tree for the number and sizes of its pages, and gives blank pages of those sizes. It
// reads no text, links, outline or metadata, and does not open EPUB.
package com.artifex.mupdf.fitz;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Document {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");
    private static final Pattern OBJECT_STREAM = Pattern.compile("/Type\\s*/ObjStm\\b");
    private static final Pattern FIRST = Pattern.compile("/First\\s+(\\d+)");
    /** US Letter, the size of a page whose page tree names none. */
    private static final float[] DEFAULT_SIZE = {612, 792};

    private final List<float[]> pageSizes;

    private Document(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    /**
     * Opens the document held in the buffer. The buffer is read the way the native renderer reads
     * it, through its capacity(), position(int) and get(byte[], int, int); the accelerator (for
     * EPUB layout) is not needed.
     */
    public static Document openDocument(Object buffer, String mimeType, Object accelerator) {
        if (!"application/pdf".equals(mimeType))
            throw new UnsupportedOperationException("the renderer stand-in opens PDF only, not " + mimeType);
        List<float[]> sizes = readPageSizes(new String(readAll(buffer), StandardCharsets.ISO_8859_1));
        if (sizes.isEmpty())
            throw new IllegalArgumentException("no pages found in the PDF");
        return new Document(sizes);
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

    /** Walks the page tree from the catalog; a page takes its own media box or its nearest parent's. */
    private static List<float[]> readPageSizes(String pdf) {
        Map<Integer, String> objects = readObjects(pdf);
        List<float[]> sizes = new ArrayList<>();
        Matcher root = ROOT.matcher(pdf);
        Integer rootNumber = null;
        while (root.find())
            rootNumber = Integer.valueOf(root.group(1));
        String catalog = rootNumber == null ? null : objects.get(rootNumber);
        Matcher pages = catalog == null ? null : PAGES.matcher(catalog);
        if (pages != null && pages.find())
            collectPages(objects, Integer.parseInt(pages.group(1)), DEFAULT_SIZE, sizes, new HashSet<>());
        return sizes;
    }

    private static void collectPages(Map<Integer, String> objects, int number, float[] inherited,
                                     List<float[]> sizes, Set<Integer> visited) {
        String node = objects.get(number);
        if (node == null || !visited.add(number))
            return;
        float[] size = inherited;
        Matcher box = MEDIA_BOX.matcher(node);
        if (box.find())
            size = new float[] {
                    Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                    Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
        Matcher kids = KIDS.matcher(node);
        if (!kids.find()) {
            sizes.add(size);
            return;
        }
        Matcher kid = REFERENCE.matcher(kids.group(1));
        while (kid.find())
            collectPages(objects, Integer.parseInt(kid.group(1)), size, sizes, visited);
    }

    /** The body of every numbered object, those packed in (deflated) object streams included. */
    private static Map<Integer, String> readObjects(String pdf) {
        Map<Integer, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            String body = object.group(2);
            objects.put(Integer.valueOf(object.group(1)), body);
            if (OBJECT_STREAM.matcher(body).find())
                readObjectStream(body, objects);
        }
        return objects;
    }

    /** An object stream starts with pairs "number offset", offsets counted from /First. */
    private static void readObjectStream(String body, Map<Integer, String> objects) {
        int start = body.indexOf("stream");
        int end = body.lastIndexOf("endstream");
        Matcher first = FIRST.matcher(body);
        if (start < 0 || end < start || !first.find())
            return;
        start += "stream".length();
        if (body.startsWith("\r", start))
            start++;
        if (body.startsWith("\n", start))
            start++;
        String content = inflate(body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        if (content == null)
            return;
        int firstOffset = Integer.parseInt(first.group(1));
        String[] header = content.substring(0, Math.min(firstOffset, content.length())).trim().split("\\s+");
        for (int i = 0; i + 1 < header.length; i += 2) {
            int from = firstOffset + Integer.parseInt(header[i + 1]);
            int to = i + 3 < header.length ? firstOffset + Integer.parseInt(header[i + 3]) : content.length();
            if (from <= to && to <= content.length())
                objects.put(Integer.valueOf(header[i]), content.substring(from, to));
        }
    }

    private static String inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public int countChapters() {
        return 1;
    }

    public int countPages() {
        return pageSizes.size();
    }

    public Page loadPage(int number) {
        float[] size = pageSizes.get(number);
        return new Page(size[0], size[1]);
    }

    /** A PDF has fixed pages. */
    public boolean isReflowable() {
        return false;
    }

    /** Fixed pages take no layout. */
    public void layout(float width, float height, float em) {
    }

    /** The stand-in renderer draws no text, so it takes no font. */
    public boolean setDefaultEpubFont(AssetManager assets, String fontFile, String fontName,
                                      boolean bold, boolean italic, String css) {
        return false;
    }

    /** The stand-in reads no metadata. */
    public String getMetaData(String key) {
        return null;
    }

    /** The stand-in reads no outline. */
    public Outline[] loadOutline() {
        return null;
    }

    /** The stand-in reads no link destinations. */
    public Location resolveLink(String uri) {
        return null;
    }

    public Location locationFromPageNumber(int page) {
        return new Location(0, page);
    }

    public int pageNumberFromLocation(Location location) {
        return location.page;
    }

    public long makeBookmark(Location location) {
        return location.page;
    }

    public Location findBookmark(long mark) {
        return new Location(0, (int) mark);
    }

    public void destroy() {
        pageSizes.clear();
    }
}
