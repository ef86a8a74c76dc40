/*
 * Decodes a binary book container read through a PagedDataInput: a header of section ranges, a
 * catalog of UTF-16LE metadata records, fixed-width entry tables, and pages whose node payloads
 * are decrypted with an HC-family stream cipher. readHeader must run with the reader at the
 * header, because readCatalog then reads each present section back to back from where the header
 * ends, in header order. readPages decodes one page record at the current position. It then seeks
 * to each word's TextEntry offset, so the reader is left elsewhere. Styled nodes get a supplier
 * that later seeks the same reader to decrypt their block on first call.
 */
package app.book;

import com.taldedor.book.io.PagedDataInput;

import java.io.DataInput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

abstract class BookParser {
    /**
     * Reads a version int, ten ranges of 8-byte offset plus 4-byte length (120 bytes) and a
     * 16-byte checksum, 140 bytes in all. On an IOException it prints the trace and returns null,
     * which readCatalog turns into a null catalog.
     */
    static FileHeader readHeader(PagedDataInput reader) {
        try {
            FileHeader manifest = new FileHeader();
            manifest.version = reader.readInt();
            manifest.metadataSection = readRange(reader);
            manifest.contentSection = readRange(reader);
            manifest.fontSection = readRange(reader);
            manifest.imageSection = readRange(reader);
            manifest.styleSection = readRange(reader);
            manifest.pageSection = readRange(reader);
            manifest.bookmarkSection = readRange(reader);
            manifest.tocSection = readRange(reader);
            manifest.annotationSection = readRange(reader);
            manifest.entrySection = readRange(reader);
            manifest.checksum = readBytes(reader, 16);
            return manifest;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Both fields must be nonzero, so a section with a length but offset 0 is treated as absent
     * and its bytes are not consumed.
     */
    static boolean isPresent(Location2 section) {
        return section.length != 0 && section.offset != 0;
    }

    /**
     * Sections are consumed sequentially rather than by seeking to their offsets, so the reader
     * must sit right after the header; skipping or reordering one block shifts every later read.
     * The first two sections are taken as raw bytes of their full length.
     */
    protected static FrontMatter readCatalog(PagedDataInput reader, FileHeader manifest) throws IOException {
        if (manifest == null) {
            return null;
        }
        FrontMatter metadata = new FrontMatter();
        if (isPresent(manifest.metadataSection)) {
            metadata.coverImage = readBytes(reader, manifest.metadataSection.length);
        }
        if (isPresent(manifest.contentSection)) {
            metadata.thumbnail = readBytes(reader, manifest.contentSection.length);
        }

    // Tracks bytes consumed inside a list section: 8 for the two leading ints, 12 per range and
    // each record's length, so the rest can be skipped. For example a section of length 60 with
    // ranges of 10 and 6 bytes consumes 8+24+16 = 48 and skips 12.
    int payloadBytes = 8;

    if (isPresent(manifest.fontSection)) {
      reader.readInt();
      // The first int is discarded; the second is the byte size of the range table, so dividing by
      // 12 gives the range count and any leftover bytes are not counted.
      int count = reader.readInt() / 12;
      List<Location2> sections = new ArrayList<>();
      for (int idx = 0; idx < count; idx++) {
        sections.add(readRange(reader));
        payloadBytes += 12;
      }
      for (Location2 range : sections) {
        // Records are read in table order, each as a UTF-16LE string of its range's length; the
        // ranges' offsets are not consulted.
        String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
        payloadBytes += range.length;
        StringPair info = parseNamePair(pair);
        // The key is the text before the first pipe and the value the text after it.
        metadata.metadata.put(info.first, info.second);
      }
            // Skipping the remainder leaves the reader at the section's end, where the next
            // present section begins.
            reader.skipBytes(manifest.fontSection.length - payloadBytes);
        }

        if (isPresent(manifest.imageSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            // Each list section restarts the count from its own 8-byte prefix.
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                // Subject records are stored whole, without splitting at the pipe.
                metadata.subjects.add(pair);
            }
            reader.skipBytes(manifest.imageSection.length - payloadBytes);
        }

        if (isPresent(manifest.styleSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                metadata.keywords.add(pair);
            }
            reader.skipBytes(manifest.styleSection.length - payloadBytes);
        }

        if (isPresent(manifest.pageSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                // Author records are split into name pairs like the metadata entries.
                metadata.authors.add(parseNamePair(pair));
            }
            reader.skipBytes(manifest.pageSection.length - payloadBytes);
        }

        if (isPresent(manifest.bookmarkSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                metadata.contributors.add(parseNamePair(pair));
            }
            reader.skipBytes(manifest.bookmarkSection.length - payloadBytes);
        }

        if (isPresent(manifest.tocSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                metadata.publishers.add(parseNamePair(pair));
            }
            reader.skipBytes(manifest.tocSection.length - payloadBytes);
        }

        if (isPresent(manifest.annotationSection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            payloadBytes = 8;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
                payloadBytes += 12;
            }
            for (Location2 range : sections) {
                String pair = new String(readBytes(reader, range.length), StandardCharsets.UTF_16LE);
                payloadBytes += range.length;
                StringPair info = parseNamePair(pair);
                // Every record overwrites the title, so with several records only the last pair
                // remains.
                metadata.title.first = info.first;
                metadata.title.second = info.second;
            }
            reader.skipBytes(manifest.annotationSection.length - payloadBytes);
        }

        // Each range's length covers a 10-byte box header (three shorts and an int) plus the text,
        // so a length of 30 leaves 20 bytes, ten UTF-16 code units. No trailing skip is done after
        // this section.
        if (isPresent(manifest.entrySection)) {
            reader.readInt();
            int value = reader.readInt();
            List<Location2> sections = new ArrayList<>();
            int count = value / 12;
            for (int idx = 0; idx < count; idx++) {
                sections.add(readRange(reader));
            }
            for (Location2 range : sections) {
                GlyphBox entry = new GlyphBox();
                entry.bottom = reader.readShort();
                entry.top = reader.readShort();
                entry.left = reader.readShort();
                entry.right = reader.readInt();
                entry.text = new String(readBytes(reader, range.length - 10), StandardCharsets.UTF_16LE);
                metadata.tocEntries.add(entry);
            }
        }
        return metadata;
    }

    /**
     * Splits at the first pipe only: "a|b|c" gives "a" and "b|c"; without a pipe the whole value
     * is the single piece.
     */
    private static String[] splitPipe(String value) {
        int idx = value.indexOf("|");
        if (idx == -1) {
            return new String[] { value };
        }
        return new String[] { value.substring(0, idx), value.substring(idx + 1) };
    }

    /**
     * Without a pipe only first is assigned, and second keeps the value StringPair starts with.
     */
    private static StringPair parseNamePair(String value) {
        String[] pieces = splitPipe(value);
        StringPair pair = new StringPair();
        if (pieces.length > 0) {
            pair.first = pieces[0];
        }
        if (pieces.length > 1) {
            pair.second = pieces[1];
        }
        return pair;
    }

    /**
     * The leading int is a byte size, so 24 yields three longs.
     */
    static List<Long> readLongList(DataInput reader) throws IOException {
        List<Long> values = new ArrayList<>();
        int count = reader.readInt() / 8;
        for (int idx = 0; idx < count; idx++) {
            values.add(reader.readLong());
        }
        return values;
    }

    /**
     * The leading int is the table's byte size; each entry takes 16 bytes as short, long, int,
     * short.
     */
    static List<TextEntry> readFileEntries(DataInput reader) throws IOException {
        List<TextEntry> entries = new ArrayList<>();
        int length = reader.readInt();
        for (int idx = 0; idx < length / 16; idx++) {
            entries.add(new TextEntry(reader.readShort(), reader.readLong(), reader.readInt(), reader.readShort()));
        }
        return entries;
    }

    /**
     * Each entry takes 15 bytes as short, long, int, byte, so a size of 45 yields three entries.
     */
    static List<BlockEntry> readBlockEntries(DataInput reader) throws IOException {
        int length = reader.readInt();
        List<BlockEntry> entries = new ArrayList<>();
        for (int idx = 0; idx < length / 15; idx++) {
            entries.add(new BlockEntry(reader.readShort(), reader.readLong(), reader.readInt(), reader.readByte()));
        }
        return entries;
    }

    /**
     * A range is 12 bytes: a long offset followed by an int length.
     */
    static Location2 readRange(DataInput reader) throws IOException {
        return new Location2(reader.readLong(), reader.readInt());
    }

    /**
     * The length passes through checkLength before allocation, so a negative or oversized length
     * throws instead of allocating.
     */
    static byte[] readBytes(DataInput reader, int length) throws IOException {
        byte[] data = new byte[checkLength(reader, length)];
        reader.readFully(data);
        return data;
    }

    /**
     * Expects the reader at a page record: an int byte size of the node table, a 16-byte nonce,
     * 13-byte node headers (long size, int, byte flag), then the payloads back to back. One cipher
     * keyed from key and that nonce decrypts all payloads, its keystream continuing across nodes,
     * so payloads must be read in header order.
     */
    static PageContents readPages(BookSource source, PagedDataInput reader, byte[] key, List blocks, byte[] iv, List<TextEntry> entries, byte[] cipherIv, List<BlockEntry> offsets, String id) throws IOException {
        PageContents page = new PageContents(source);
        int length = reader.readInt();
        byte[] nonce = readBytes(reader, 16);
        List<NodeEntry> headers = new ArrayList<>();
        for (int idx = 0; idx < length / 13; idx++) {
            headers.add(new NodeEntry(reader.readLong(), reader.readInt(), reader.readByte()));
        }
        StreamCipher cipher = createCipher(key, nonce, id);
        for (NodeEntry entry : headers) {
            // Sizes are stored as longs and cut to int; checkLength rejects negative results.
            int size = (int) entry.size;
            byte[] data = new byte[checkLength(reader, size)];
            for (int idx = 0; idx < size; idx++) {
                data[idx] = cipher.returnByte(reader.readByte());
            }
            // Flags 0, 1 and 2 select the node type; a payload with any other flag is still
            // decrypted, advancing the keystream, but added to no node.
            if (entry.flag == 0) {
                page.addNode(new TextNode(data));
            }
            if (entry.flag == 1) {
                page.addNode(new GroupNode(data));
            }
            if (entry.flag == 2) {
                page.addNode(new StyledNode(data));
            }
        }

        // Runs only after every payload is read, because each word lookup seeks the reader to that
        // word's TextEntry offset and leaves it there.
        for (SearchNode item : page.getNodes()) {
            if (item instanceof GroupNode) {
                for (TextLine line : ((GroupNode) item).getChildren()) {
                    for (Short ref : line.getWordIds()) {
                        TextEntry ptr = findFileEntry(entries, ref);
                        line.addMatch(readEncryptedText(reader, ptr, key, cipherIv, id));
                    }
                }
            }
            if (item instanceof TextNode) {
                TextNode node = (TextNode) item;
                for (Short ref : node.text.getWordIds()) {
                    TextEntry ptr = findFileEntry(entries, ref);
                    node.text.addMatch(readEncryptedText(reader, ptr, key, cipherIv, id));
                }
            }
            if (item instanceof StyledNode) {
                StyledNode node = (StyledNode) item;
                for (Short ref : node.text.getWordIds()) {
                    TextEntry ptr = findFileEntry(entries, ref);
                    node.text.addMatch(readEncryptedText(reader, ptr, key, cipherIv, id));
                }
            }
        }

        // Styled node payloads are decrypted lazily on first access
        for (SearchNode item : page.getNodes()) {
            if (item instanceof StyledNode) {
                StyledNode node = (StyledNode) item;
                // The supplier runs later, outside this method, against the same reader. It caches
                // the block in node.data so the seek happens once. An IOException comes out
                // wrapped in a RuntimeException. When no block matches the kind, the result is
                // null and the lookup repeats on the next call.
                node.style = () -> {
                    try {
                        if (node.data == null) {
                            BlockEntry ref = findBlockEntry(offsets, node.kind);
                            if (ref != null) {
                                node.data = readEncryptedBlock(reader, ref, key, id);
                            }
                        }
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                    return node.data;
                };
            }
        }
        return page;
    }

    /**
     * The engine is chosen by testing id with BookSource's header checks. It is then initialized
     * with forEncryption false using key and iv, so each call yields a cipher at the start of its
     * keystream.
     */
    static StreamCipher createCipher(byte[] key, byte[] iv, String id) {
        StreamCipher cipher = BookSource.isAva4Header(id) || BookSource.isNewerThanAva4(id)
                ? new HC129Engine()
                : new HC128Engine();
        CipherParameters params = new KeyParameter(key);
        params = new ParametersWithIV(params, iv);
        cipher.init(false, params);
        return cipher;
    }

    /**
     * A fresh cipher from the same key and iv decrypts each text, so every entry starts at
     * keystream position zero independently of the others.
     */
    private static PageText readEncryptedText(PagedDataInput reader, TextEntry section, byte[] key, byte[] iv, String id) throws IOException {
        reader.setPosition(section.offset);
        byte[] data = new byte[checkLength(reader, section.length)];
        StreamCipher cipher = createCipher(key, iv, id);
        for (int idx = 0; idx < section.length; idx++) {
            data[idx] = cipher.returnByte(reader.readByte());
        }
        String value = new String(data, StandardCharsets.UTF_16LE);
        return new PageText(value, section.id, section.flags);
    }

    /**
     * A block stores its own 16-byte iv at its offset, so the ciphertext is size minus 16; a size
     * of 116 gives 100 bytes.
     */
    private static PayloadBlock readEncryptedBlock(PagedDataInput reader, BlockEntry section, byte[] key, String id) throws IOException {
        reader.setPosition(section.offset);

        StreamCipher cipher = createCipher(key, readBytes(reader, 16), id);

        byte[] data = new byte[checkLength(reader, (int) section.size - 16)];
        reader.readBytes(data);

        for (int idx = 0; idx < data.length; idx++) {
            data[idx] = cipher.returnByte(data[idx]);
        }
        return new PayloadBlock(section.id, data, section.flags);
    }

    /**
     * Rejects negative lengths and, for a PagedDataInput, lengths above the whole input's length;
     * the bytes remaining after the current position are not checked.
     */
    private static int checkLength(DataInput reader, long length) throws IOException {
        if (length < 0 || (reader instanceof PagedDataInput && length > ((PagedDataInput) reader).getLength())) {
            throw new IOException("Invalid length: " + length);
        }
        return (int) length;
    }

    /**
     * Linear search returning the first entry with a matching id, or null when none matches.
     */
    private static TextEntry findFileEntry(List<TextEntry> items, int id) {
        for (TextEntry item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same first-match search over block entries; readPages' supplier relies on the null result to
     * skip loading.
     */
    private static BlockEntry findBlockEntry(List<BlockEntry> items, int id) {
        for (BlockEntry item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
