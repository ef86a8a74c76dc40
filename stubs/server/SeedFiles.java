/*
 * Stand-in backend server (stubs/server): writes the files the seed data describes (book files in
 * plain EPUB, PDF and MP3, and PNG images for covers and banners) into the server's data folder,
 * so that downloads and image links have real bytes behind them.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class SeedFiles {

    private SeedFiles() {
    }

    /** Writes the file a seed "file" object describes; kind is epub, pdf, mp3 or apk. */
    static void write(JsonObject spec, File target) throws IOException {
        target.getParentFile().mkdirs();
        String kind = spec.get("kind").getAsString();
        List<String> text = new ArrayList<>();
        if (spec.has("text"))
            for (var line : spec.getAsJsonArray("text"))
                text.add(line.getAsString());
        String title = spec.has("title") ? spec.get("title").getAsString() : "";
        byte[] bytes;
        switch (kind) {
            case "epub": bytes = epub(title, text); break;
            case "pdf": bytes = pdf(text); break;
            case "mp3": bytes = mp3(spec.has("seconds") ? spec.get("seconds").getAsInt() : 1); break;
            case "apk": bytes = apk(text); break;
            default: throw new IOException("unknown file kind " + kind);
        }
        Files.write(target.toPath(), bytes);
    }

    /** A cover, banner or icon picture: a gradient whose colours come from the name. */
    static void image(String name, File target, int width, int height) throws IOException {
        target.getParentFile().mkdirs();
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(hash & 0xffffff), width, height, new Color((hash >>> 8) ^ 0x808080)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(img, "png", target);
    }

    private static byte[] epub(String title, List<String> paragraphs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // the mimetype entry comes first and is stored uncompressed
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(mime);
            zip.closeEntry();
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + xml(title) + "</dc:title>"
                    + "<dc:language>en</dc:language><dc:identifier id=\"id\">" + xml(title) + "</dc:identifier></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"c1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine toc=\"ncx\"><itemref idref=\"c1\"/></spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/>"
                    + "<docTitle><text>" + xml(title) + "</text></docTitle><navMap>"
                    + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>" + xml(title) + "</text></navLabel>"
                    + "<content src=\"chapter1.xhtml\"/></navPoint></navMap></ncx>");
            StringBuilder body = new StringBuilder();
            for (String p : paragraphs)
                body.append("<p>").append(xml(p)).append("</p>");
            put(zip, "OEBPS/chapter1.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + xml(title) + "</title></head>"
                    + "<body><h1>" + xml(title) + "</h1>" + body + "</body></html>");
        }
        return out.toByteArray();
    }

    /** A release package as this server has one: a zip of its notes, signed by nobody. */
    private static byte[] apk(List<String> notes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, "release-notes.txt", String.join("\n", notes));
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One page of text in Helvetica; the cross-reference table gets the real byte offsets. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder stream = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : lines)
            stream.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        stream.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Silence: MPEG-1 layer III frames at 128 kbit/s, 44.1 kHz (417 bytes each, 38 a second) whose
     * side information is all zeros.
     */
    private static byte[] mp3(int seconds) {
        int frames = seconds * 38;
        byte[] out = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            int at = f * 417;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x90;
            out[at + 3] = (byte) 0x44;
        }
        return out;
    }
}
