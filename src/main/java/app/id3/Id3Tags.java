/*
 * Reads the ID3 tags of an audio buffer, using the buffer and size kept by SizedBuffer. The
 * constructor reads the version 2 tag from the start first, then the version 1 tag from the end.
 * Both reads go through read, which moves the shared buffer position. A buffer too short for a tag
 * simply leaves that tag null. A malformed or unsupported version 2 tag makes the constructor
 * throw, so no instance is built.
 */
package app.id3;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.NoSuchTagException;
import com.mpatric.mp3agic.UnsupportedTagException;

import net.sf.andpdf.nio.ByteBuffer;

import java.io.IOException;

/**
 * The ID3 tags of an audio buffer: a version 2 tag at its start and a version 1 tag in its last
 * 128 bytes. A tag that is absent is left null.
 */
public class Id3Tags extends SizedBuffer {

    private static final int V1_LENGTH = 128;
    private static final int V2_HEADER_LENGTH = 10;

    private ID3v1Tag v1Tag;
    private Id3v2Tag v2Tag;

    public Id3Tags(ByteBuffer buffer) throws UnsupportedTagException, InvalidDataException, IOException {
        super(buffer);
        readV2Tag();
        readV1Tag();
    }

    /**
     * Sets the position before each get rather than relying on where the previous read left it, so
     * the two tag reads can run in any order; position is narrowed to int because the buffer
     * positions by int.
     */
    private byte[] read(long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        buffer.position((int) position);
        buffer.get(bytes, 0, length);
        return bytes;
    }

    private void readV2Tag() throws UnsupportedTagException, InvalidDataException, IOException {
        if (size < V2_HEADER_LENGTH)
            return;
        byte[] header = read(0, V2_HEADER_LENGTH);
        if (header[0] != 'I' || header[1] != 'D' || header[2] != '3')
            return;
        // Total tag length is the 10-byte header plus the body size that
        // ByteUtils.bytesToSyncsafeInt decodes from header bytes 6 to 9; this whole span is then
        // read in one piece for the tag parser.
        int length = V2_HEADER_LENGTH + ByteUtils.bytesToSyncsafeInt(header[6], header[7], header[8], header[9]);
        if (length > size)
            throw new InvalidDataException("Tag is longer than the file");
        byte[] bytes = read(0, length);
        try {
            // Byte 3 is the major version: 4 selects Id3v24Tag, 2 marks the version 2.2 layout,
            // and any other value goes to Id3v2Tag, which throws UnsupportedTagException outside 2
            // to 4.
            if (header[3] == 4)
                v2Tag = new Id3v24Tag(bytes);
            else
                v2Tag = new Id3v2Tag(bytes, header[3] == 2);
        } catch (NoSuchTagException e) {
            // Only NoSuchTagException is absorbed here; InvalidDataException and
            // UnsupportedTagException from the parser propagate out of the constructor.
            v2Tag = null;
        }
    }

    private void readV1Tag() throws IOException {
        if (size < V1_LENGTH)
            return;
        try {
            // The last 128 bytes, e.g. a 1000-byte buffer is read from offset 872 to 999.
            v1Tag = new ID3v1Tag(read(size - V1_LENGTH, V1_LENGTH));
        } catch (NoSuchTagException e) {
            v1Tag = null;
        }
    }

    public boolean hasV1Tag() {
        return v1Tag != null;
    }

    public boolean hasV2Tag() {
        return v2Tag != null;
    }

    public ID3v1Tag getV1Tag() {
        return v1Tag;
    }

    public Id3v2Tag getV2Tag() {
        return v2Tag;
    }
}
