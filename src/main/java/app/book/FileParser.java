/*
 * Decodes the book container's little-endian structures from a RandomAccessFile or an in-memory
 * DataInput, and decrypts its encrypted records. Table readers turn a byte-count prefix into
 * fixed-size records: 12-byte locations, 13-byte chunks, 15-byte blobs and 16-byte entries.
 * readHeader and readMetadata pull the front matter that follows the header. readPages decrypts
 * one track's chunks, resolves word ids to decrypted entry text, and attaches lazy loaders for
 * styled-node payloads. Each decryption builds a fresh stream cipher from the key, an IV and the
 * magic string.
 */
package app.book;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

abstract class FileParser {

    /**
     * Picks one of two stream-cipher engines by the magic string and sets it up for decryption.
     * The cipher carries keystream state, so each record that starts its own keystream needs a new
     * instance.
     */
    public static StreamCipher createCipher(byte[] secretKey, byte[] IV,
                                            String magicString)
    {
        StreamCipher streamCipher = BookSource.isAva4Header(magicString) || BookSource.isNewerThanAva4(magicString) ? new HC129Engine() : new HC128Engine();
        KeyParameter parameters = new KeyParameter(secretKey);
        ParametersWithIV ivParameters = new ParametersWithIV(parameters, IV);
        streamCipher.init(false, ivParameters);
        return streamCipher;
    }

    /**
     * Seeks to the entry and checks that its length fits before allocating. It then decrypts byte
     * by byte with a new cipher built from rawKey and the shared IV, so every entry's keystream
     * starts at the same point. The plaintext is decoded as UTF-16LE.
     */
    private static PageText readEntry(RandomAccessFile file,
                                      EntryRecord entry, byte[] rawKey, byte[]
                                              rawIV, String magicString)
            throws IOException {

        seek(file, entry.offset);
        checkRemaining(file, entry.length);
        byte[] b = new byte[entry.length];
        StreamCipher cipher = createCipher(rawKey, rawIV, magicString);

        for (int i = 0; i < entry.length; i++)
            b[i] = cipher.returnByte(file.readByte());

        return new PageText(new String(b, "UTF-16LE"), entry.page, entry.index);
    }

    /**
     * Sections are read one after another from the current position, using each location's length
     * but never its offset. An absent section is treated as taking no bytes, so sections must be
     * stored back to back in the order tested here. A null header, from a failed readHeader,
     * yields null.
     */
    protected static FrontMatter readMetadata(RandomAccessFile file,
                                           FileHeader fileHeader) throws
            IOException {
        if (fileHeader == null)
            return null;
        FrontMatter info = new FrontMatter();

        if (hasLocation(fileHeader.metadataSection))
            info.coverImage =
                    readBytes(file, fileHeader.metadataSection.length);

        if (hasLocation(fileHeader.contentSection))
            info.thumbnail = readBytes(file, fileHeader.contentSection.length);

        // Each table section starts with a skipped int and an int byte count of 12-byte locations;
        // for example, 36 gives 3. Strings then follow back to back by those lengths, and
        // readSized keeps each one inside the section's bytes.
        if (hasLocation(fileHeader.fontSection)) {
            byte[] b = readBytes(file, fileHeader.fontSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates) {
                // A repeated key overwrites the earlier value in the map.
                StringPair pair = parsePair(new String(readSized(dataInputStream, template.length), "UTF-16LE"));
                info.metadata.put(pair.first, pair.second);
            }


        }

        if (hasLocation(fileHeader.imageSection)) {
            byte[] b = readBytes(file, fileHeader.imageSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates)
                info.subjects.add(new String(readSized(dataInputStream, template.length), "UTF-16LE"));
        }

        if (hasLocation(fileHeader.styleSection)) {
            byte[] b = readBytes(file, fileHeader.styleSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates)
                info.keywords.add(new String(readSized(dataInputStream, template.length), "UTF-16LE"));
        }

        if (hasLocation(fileHeader.pageSection)) {
            byte[] b = readBytes(file, fileHeader.pageSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates)
                info.authors.add(parsePair(new String(readSized(dataInputStream, template.length), "UTF-16LE")));
        }

        // The bookmark section fills contributors and the toc section fills publishers, matching
        // the order readHeader reads those two locations.
        if (hasLocation(fileHeader.bookmarkSection)) {
            byte[] b = readBytes(file, fileHeader.bookmarkSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates)
                info.contributors.add(parsePair(new String(readSized(dataInputStream, template.length), "UTF-16LE")));
        }

        if (hasLocation(fileHeader.tocSection)) {
            byte[] b = readBytes(file, fileHeader.tocSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            for (Location2 template : templates)
                info.publishers.add(parsePair(new String(readSized(dataInputStream, template.length), "UTF-16LE")));
        }

        if (hasLocation(fileHeader.annotationSection)) {
            byte[] b = readBytes(file, fileHeader.annotationSection.length);
            DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(b));
            readIntLE(dataInputStream);
            int itemsCount = readIntLE(dataInputStream) / 12;
            ArrayList<Location2> templates = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                templates.add(readLocation(dataInputStream));

            // Every record overwrites title, so only the section's last pair is kept.
            for (Location2 template : templates) {
                StringPair pair = parsePair(new String(readSized(dataInputStream, template.length), "UTF-16LE"));
                info.title.first = pair.first;
                info.title.second = pair.second;
            }
        }

        // This section is parsed straight from the file rather than from a length-bounded copy, so
        // how far it extends depends only on its own count and record lengths.
        if (hasLocation(fileHeader.entrySection)) {
            readIntLE(file);
            int itemsCount = readIntLE(file) / 12;
            ArrayList<Location2> glyphs = new ArrayList<>();
            for (int i = 0; i < itemsCount; i++)
                glyphs.add(readLocation(file));

            for (Location2 glyph : glyphs) {
                GlyphBox box = new GlyphBox();
                // A glyph length below 10 leaves a negative text length, which readBytes rejects
                // with EOFException.
                box.bottom = readShortLE(file);
                box.top = readShortLE(file);
                box.left = readShortLE(file);
                box.right = readIntLE(file);
                // The record's length includes the 10 bytes of coordinates read above
                box.text = new String(readBytes(file, glyph.length - 10), "UTF-16LE");
                info.tocEntries.add(box);
            }
        }

        return info;
    }

    /**
     * The blob's first 16 bytes are its IV and the remaining size - 16 bytes are decrypted.
     * checkRemaining runs before the allocation, so a size under 16 or one past end of file throws
     * EOFException instead of reaching new byte[].
     */
    private static PayloadBlock readBlob(RandomAccessFile file,
                                       BlobRecord entry,
                                       byte[] rawKey, String magicString)
            throws IOException {

        seek(file, entry.offset);

        // Each blob starts with its own 16-byte IV
        byte[] embeddedIv = readBytes(file, 16);

        StreamCipher cipher = createCipher(rawKey, embeddedIv, magicString);
        checkRemaining(file, entry.size - 16L);
        byte[] b = new byte[entry.size - 16];
        file.read(b);

        for (int i = 0; i < b.length; i++)
            b[i] = cipher.returnByte(b[i]);


        return new PayloadBlock(entry.code, b, entry.flags);
    }

    /**
     * Linear scan that returns the first entry whose page equals the id, or null; when there are
     * duplicates, the earliest wins.
     */
    private static EntryRecord findEntry(List<EntryRecord> items, int page) {
        for (EntryRecord entry : items)
            if (entry.page == page)
                return entry;

        return null;
    }

    /**
     * Same first-match linear scan over blob codes, returning null when none matches.
     */
    private static BlobRecord findBlob(List<BlobRecord> pending, int code) {
        for (BlobRecord entry : pending) {
            if (entry.code == code)
                return entry;
        }
        return null;
    }


    /**
     * "Name|Role" gives ("Name", "Role"), "Name" leaves second empty, and "a|b|c" gives ("a",
     * "b|c"). Missing parts keep StringPair's empty defaults.
     */
    private static StringPair parsePair(String s) {
        String[] temp = splitPipe(s);
        StringPair pair = new StringPair();
        if (temp.length > 0)
            pair.first = temp[0];
        if (temp.length > 1)
            pair.second = temp[1];
        return pair;
    }

    /**
     * A zero offset or a zero length marks a section as absent.
     */
    static boolean hasLocation(Location2 loc) {
        return loc.length != 0 && loc.offset != 0;
    }

    /**
     * Negative counts, and for a file any count beyond the remaining bytes, are rejected before
     * allocating. Other inputs rely on readFully throwing EOFException when short.
     */
    static byte[] readBytes(DataInput inputStream, int count) throws IOException {
        if (count < 0)
            throw new EOFException("Negative record length");
        if (inputStream instanceof RandomAccessFile)
            checkRemaining((RandomAccessFile) inputStream, count);
        byte[] b = new byte[count];
        inputStream.readFully(b);
        return b;
    }

    /**
     * For these in-memory section streams, available() is the exact number of bytes left, so an
     * oversized record length fails here.
     */
    private static byte[] readSized(DataInputStream in, int count) throws IOException {
        if (count < 0 || count > in.available())
            throw new EOFException("Record length exceeds section size");
        return readBytes(in, count);
    }

    /**
     * Measures from the current file pointer, so it must run after the seek to the record.
     */
    private static void checkRemaining(RandomAccessFile file, long count) throws IOException {
        if (count < 0 || count > file.length() - file.getFilePointer())
            throw new EOFException("Record length exceeds file size");
    }


    /**
     * A byte count is followed by count/16 records of short, long, int and short (2+8+4+2 bytes);
     * 48 gives 3 records. Leftover bytes are not skipped. Java evaluates arguments left to right,
     * which keeps the reads in file order.
     */
    static List<EntryRecord> readEntryList(DataInput inputStream) throws
            IOException {
        List<EntryRecord> buffer = new ArrayList<>();
        int size = readIntLE(inputStream);
        for (int i = 0; i < size / 16; i++)
            buffer.add(
                    new EntryRecord(readShortLE(inputStream),
                            readLongLE(inputStream), readIntLE(inputStream),
                            readShortLE(inputStream)));
        return buffer;
    }

    /**
     * Reads 140 bytes: a 4-byte version, ten 12-byte locations and a 16-byte checksum. On
     * IOException it prints the trace and returns null.
     */
    static FileHeader readHeader(RandomAccessFile file) {
        try {
            FileHeader info = new FileHeader();
            info.version = readIntLE(file);
            info.metadataSection = readLocation(file);
            info.contentSection = readLocation(file);
            info.fontSection = readLocation(file);
            info.imageSection = readLocation(file);
            info.styleSection = readLocation(file);
            info.pageSection = readLocation(file);
            info.bookmarkSection = readLocation(file);
            info.tocSection = readLocation(file);
            info.annotationSection = readLocation(file);
            info.entrySection = readLocation(file);
            info.checksum = readBytes(file, 16);
            return info;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Reads a little-endian 32-bit integer
    static int readIntLE(DataInput dataInput) throws IOException {
        // The bytes are stored in reverse and read back big-endian, so 01 00 00 00 on disk gives
        // 1.
        byte[] r = new byte[4];
        r[3] = dataInput.readByte();
        r[2] = dataInput.readByte();
        r[1] = dataInput.readByte();
        r[0] = dataInput.readByte();
        DataInputStream dataInputStream =
                new DataInputStream(new ByteArrayInputStream(r));
        return dataInputStream.readInt();
    }

    // Reads a little-endian 64-bit integer
    static long readLongLE(DataInput dataInput) throws IOException {
        byte[] output = new byte[8];
        output[7] = dataInput.readByte();
        output[6] = dataInput.readByte();
        output[5] = dataInput.readByte();
        output[4] = dataInput.readByte();
        output[3] = dataInput.readByte();
        output[2] = dataInput.readByte();
        output[1] = dataInput.readByte();
        output[0] = dataInput.readByte();

        DataInputStream dataInputStream =
                new DataInputStream(new ByteArrayInputStream(output));
        return dataInputStream.readLong();
    }

    /**
     * Starts at the track offset with an int byte count, a 16-byte IV, and count/13 chunk
     * descriptors (long, int, byte). Chunk bodies follow and are decrypted by one cipher in stored
     * order, since the keystream runs on across chunks. Word entries are resolved only afterwards,
     * because readEntry seeks elsewhere.
     */
    static PageContents readPages(BookSource src,
                                  RandomAccessFile file, byte[] rawKey,
                                  List<EntryRecord> entries, byte[] mask,
                                  List<EntryRecord> items, byte[] buffer,
                                  final List<BlobRecord> pending,
                                  final String magicString)
            throws IOException {

        final PageContents info;

        info = new PageContents(src);
        int infoSize = readIntLE(file);
        byte[] iv = readBytes(file, 16);
        List<ChunkInfo> chunks = new ArrayList<>();
        for (int i = 0; i < infoSize / 13; i++)
            chunks.add(new ChunkInfo(readLongLE(file), readIntLE(file), file.readByte()));

        StreamCipher cipher = createCipher(rawKey, iv, magicString);

        // Flags 0, 1 and 2 create text, group and styled nodes. A chunk with any other flag is
        // still read and decrypted, which keeps the keystream aligned, but adds no node.
        for (ChunkInfo chunkInfo : chunks) {
            checkRemaining(file, chunkInfo.size);
            byte[] bytes = new byte[chunkInfo.size];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = cipher.returnByte(file.readByte());

            if (chunkInfo.flag == 0)
                info.addNode(new TextNode(bytes));

            if (chunkInfo.flag == 1)
                info.addNode(new GroupNode(bytes));

            if (chunkInfo.flag == 2)
                info.addNode(new StyledNode(bytes));
        }

        // Each word id is matched to the entry whose page equals it, and its decrypted text is
        // appended in id order.
        for (SearchNode res : (List<SearchNode>) info.getNodes()) {
            if (res instanceof GroupNode)
                for (TextLine line : (List<TextLine>) ((GroupNode) res).getChildren())
                    for (short entry : (List<Short>) line.getWordIds())
                        line.addMatch(readEntry(file, findEntry(items, entry),
                                rawKey, buffer, magicString));
            if (res instanceof TextNode) {
                TextNode node = (TextNode) res;
                for (short entry : (List<Short>) node.text.getWordIds()) {
                    EntryRecord found = findEntry(items, entry);
                    node.text.addMatch(readEntry(file, found, rawKey, buffer, magicString));
                }
            }
            if (res instanceof StyledNode)
                for (short entry : (List<Short>) ((StyledNode) res).text.getWordIds()) {
                    EntryRecord found = findEntry(items, entry);
                    ((StyledNode) res).text.addMatch(readEntry(file, found, rawKey, buffer, magicString));
                }
        }

        // Payloads of styled nodes are read and decrypted lazily on first access
        for (final SearchNode res : (List<SearchNode>) info.getNodes())
            if (res instanceof StyledNode) {
                final StyledNode node = (StyledNode) res;
                node.style = () -> {
                    // The result is cached in node.data. When no blob matches node.kind, data
                    // stays null and the lookup repeats on the next call. Each run seeks the
                    // captured file and rethrows any IOException unchecked.
                    if (node.data == null)
                        try {
                            BlobRecord found = findBlob(pending, node.kind);
                            if (found != null)
                                node.data = readBlob(file, found, rawKey, magicString);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    return node.data;
                };
            }
        return info;
    }

    /**
     * The byte count divided by 8 gives the number of longs, so 24 reads 3 track offsets.
     */
    static List<Long> readLongList(DataInput inputStream) throws IOException {
        List<Long> buffer = new ArrayList<>();
        int size = readIntLE(inputStream) / 8;
        for (int i = 0; i < size; i++)
            buffer.add(readLongLE(inputStream));
        return buffer;
    }

    /**
     * Reads 12 bytes: an 8-byte offset, then a 4-byte length, in argument-evaluation order.
     */
    static Location2 readLocation(DataInput inputStream) throws IOException {
        return new Location2(readLongLE(inputStream), readIntLE(inputStream));
    }

    /**
     * count/15 records of short, long, int and byte (2+8+4+1 bytes); FileBook skips whatever bytes
     * of the table remain after them.
     */
    static List<BlobRecord> readBlobList(DataInput inputStream) throws
            IOException {
        List<BlobRecord> buffer = new ArrayList<>();
        int size = readIntLE(inputStream);
        for (int i = 0; i < size / 15; i++)
            buffer.add(
                    new BlobRecord(readShortLE(inputStream),
                            readLongLE(inputStream), readIntLE(inputStream),
                            inputStream.readByte()));
        return buffer;
    }

    // Reads a little-endian 16-bit integer
    static short readShortLE(DataInput inputStream) throws IOException {
        byte[] b = new byte[2];
        b[1] = inputStream.readByte();
        b[0] = inputStream.readByte();
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(b));
        return dataInputStream.readShort();
    }

    static void seek(RandomAccessFile file, long pos) throws IOException {
        file.seek(pos);
    }

    // Splits at the first '|' into at most two parts
    private static String[] splitPipe(String s) {
        // A trailing '|' yields an empty second element.
        int i = s.indexOf("|");
        if (i == -1)
            return new String[]{s};
        else
            return new String[]{s.substring(0, i), s.substring(i + 1)};
    }

}
