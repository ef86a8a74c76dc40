/*
 * Parses an ID3v2 tag held in a byte array, accepting major versions 2, 3 and 4. The constructor
 * validates the 10-byte header, reads the flags through the overridable unpackFlags, and then
 * walks the frames of the body. When the unsynchronisation flag is set, the body is first passed
 * through UnsynchronisationDecoder. Frames are scanned until padding, the end of the body or a
 * malformed size is reached. Only track, artist, album and the first picture are kept, and frame
 * ids are matched in both the four-letter and the three-letter form.
 */
package app.id3;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.NoSuchTagException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.UnsupportedEncodingException;

/**
 * ID3v2 tag read from the start of an audio file: the header, then the frames of the tag body.
 * Only the text frames for track, artist and album and the attached picture are kept.
 * Subclasses read the header flags of their version.
 */
public class Id3v2Tag implements TagInfo {

    private static final int HEADER_LENGTH = 10;
    /**
     * Indexed by a text frame's encoding byte: 0 ISO-8859-1, 1 UTF-16 with BOM, 2 UTF-16BE, 3
     * UTF-8.
     */
    private static final String[] ENCODINGS = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};

    protected boolean unsynchronisation;
    protected boolean extendedHeader;
    // Version 2.2 tags have three-letter frame ids and three-byte frame sizes
    protected final boolean obsoleteFormat;
    protected int version;
    /**
     * Body size after the 10-byte header; it is at least 1 and fits in the buffer once unpackTag
     * returns.
     */
    protected int dataLength;

    private String track;
    private String artist;
    private String album;
    private byte[] image;

    public Id3v2Tag(byte[] buffer) throws InvalidDataException, NoSuchTagException, UnsupportedTagException {
        this(buffer, false);
    }

    public Id3v2Tag(byte[] buffer, boolean obsoleteFormat) throws InvalidDataException, NoSuchTagException, UnsupportedTagException {
        this.obsoleteFormat = obsoleteFormat;
        unpackTag(buffer);
    }

    private void unpackTag(byte[] buffer) throws InvalidDataException, NoSuchTagException, UnsupportedTagException {
        if (buffer == null || buffer.length < HEADER_LENGTH)
            throw new NoSuchTagException("Buffer too short");
        String marker = ByteUtils.decodeWindows1256Safe(buffer, 0, 3);
        if (!"ID3".equals(marker))
            throw new NoSuchTagException();
        version = buffer[3];
        if (version < 2 || version > 4)
            throw new UnsupportedTagException("Unsupported version 2." + version);
        unpackFlags(buffer);
        // A body that claims more bytes than the array holds is rejected, e.g. a body size of 500
        // in a 400-byte array throws InvalidDataException.
        dataLength = ByteUtils.bytesToSyncsafeInt(buffer[6], buffer[7], buffer[8], buffer[9]);
        if (dataLength < 1 || HEADER_LENGTH + dataLength > buffer.length)
            throw new InvalidDataException("Buffer too short for the tag");

        // A one-element array so the anonymous decoder can read the start offset from inside
        // onDecoded.
        final int[] offset = {HEADER_LENGTH};
        // The tag body is decoded as a whole when the header says it is unsynchronised
        new UnsynchronisationDecoder(unsynchronisation) {
            @Override
            protected void onDecoded(byte[] bytes) {
                // The end still counts undecoded bytes; unpackFrames caps it at the decoded
                // array's length, so a shorter decoded array stays in range.
                unpackFrames(bytes, offset[0], HEADER_LENGTH + dataLength);
            }
        }.decodeData(buffer);
    }

    // header flags byte: bit 7 unsynchronisation, bit 6 extended header
    protected void unpackFlags(byte[] buffer) {
        unsynchronisation = ByteUtils.isBitSet(buffer[5], 7);
        extendedHeader = ByteUtils.isBitSet(buffer[5], 6);
    }

    private void unpackFrames(byte[] bytes, int offset, int end) {
        end = Math.min(end, bytes.length);
        // Version 2.4 gives a syncsafe extended-header size that includes its own four size bytes;
        // version 3 gives a plain size without them, hence the extra 4, e.g. a stored 6 skips 10
        // bytes.
        if (extendedHeader && offset + 4 <= end) {
            int extendedLength = version == 4
                    ? ByteUtils.bytesToSyncsafeInt(bytes[offset], bytes[offset + 1], bytes[offset + 2], bytes[offset + 3])
                    : ByteUtils.bytesToInt(bytes[offset], bytes[offset + 1], bytes[offset + 2], bytes[offset + 3]) + 4;
            offset += extendedLength;
        }
        int idLength = obsoleteFormat ? 3 : 4;
        // A 2.2 frame header is a 3-byte id and a 3-byte size; later versions add a fourth id
        // byte, a fourth size byte and two flag bytes.
        int frameHeaderLength = obsoleteFormat ? 6 : 10;
        // A zero byte where an id should start is taken as padding and ends the scan.
        while (offset + frameHeaderLength <= end && bytes[offset] != 0) {
            String id = ByteUtils.decodeWindows1256Safe(bytes, offset, idLength);
            int size;
            // The 2.2 size has only three bytes, so the top byte is zero; 2.4 sizes are syncsafe
            // and 2.3 sizes are plain.
            if (obsoleteFormat)
                size = ByteUtils.bytesToInt((byte) 0, bytes[offset + 3], bytes[offset + 4], bytes[offset + 5]);
            else if (version == 4)
                size = ByteUtils.bytesToSyncsafeInt(bytes[offset + 4], bytes[offset + 5], bytes[offset + 6], bytes[offset + 7]);
            else
                size = ByteUtils.bytesToInt(bytes[offset + 4], bytes[offset + 5], bytes[offset + 6], bytes[offset + 7]);
            int dataStart = offset + frameHeaderLength;
            // A negative size or a frame running past the end stops the scan; frames already read
            // are kept.
            if (size < 0 || dataStart + size > end)
                break;
            unpackFrame(id, ByteUtils.copyRange(bytes, dataStart, size));
            offset = dataStart + size;
        }
    }

    private void unpackFrame(String id, byte[] data) {
        // Skipping empty frames guarantees that data[0], the encoding byte, exists in both
        // decoders.
        if (id == null || data.length == 0)
            return;
        // A later text frame with the same id replaces the earlier value, while only the first
        // picture that decodes is stored.
        switch (id) {
            case "TRCK":
            case "TRK":
                track = decodeText(data);
                break;
            case "TPE1":
            case "TP1":
                artist = decodeText(data);
                break;
            case "TALB":
            case "TAL":
                album = decodeText(data);
                break;
            case "APIC":
            case "PIC":
                if (image == null)
                    image = decodePicture(data);
                break;
        }
    }

    // A text frame: an encoding byte, then the text
    private static String decodeText(byte[] data) {
        // The byte is signed, so a value above 127 becomes negative, and charsetFor then falls
        // back to ISO-8859-1.
        int encoding = data[0];
        try {
            String text = ByteUtils.decodeWithCharset(data, 1, data.length - 1, charsetFor(encoding));
            // Text is cut at the first NUL, dropping any further null-separated strings.
            int zero = text.indexOf('\0');
            if (zero >= 0)
                text = text.substring(0, zero);
            return ByteUtils.trimTrailingWhitespace(text);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    // A picture frame: encoding, mime type (or a 3-letter format in 2.2), picture type,
    // description, then the image bytes
    private byte[] decodePicture(byte[] data) {
        int encoding = data[0];
        int pos;
        // In 2.2, a 3-letter image format fills bytes 1 to 3, so the picture type sits at index 4;
        // otherwise pos ends on the type byte just after the mime type's zero terminator.
        if (obsoleteFormat) {
            pos = 4;
        } else {
            pos = ByteUtils.indexOfZeroBlock(data, 1, 1);
            if (pos < 0)
                return null;
            pos++;
        }
        pos++; // picture type
        if (pos >= data.length)
            return null;
        int descriptionEnd = ByteUtils.findZeroBlock(data, pos, encoding);
        if (descriptionEnd < 0)
            return null;
        // UTF-16 encodings end the description with two zero bytes and the others with one, e.g.
        // encoding 0, mime type in bytes 1 to 9, type at 11 and an empty description put the image
        // at 13.
        pos = descriptionEnd + ((encoding == 1 || encoding == 2) ? 2 : 1);
        if (pos >= data.length)
            return null;
        return ByteUtils.copyRange(data, pos, data.length - pos);
    }

    private static String charsetFor(int encoding) {
        // An encoding outside 0 to 3 falls back to ISO-8859-1 rather than failing.
        return encoding >= 0 && encoding < ENCODINGS.length ? ENCODINGS[encoding] : ENCODINGS[0];
    }

    /**
     * The whole tag length: header plus body.
     */
    public int getLength() {
        return HEADER_LENGTH + dataLength;
    }

    @Override
    public String getArtist() {
        return artist;
    }

    @Override
    public String getTrack() {
        return track;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    /**
     * The first attached picture, or null.
     */
    public byte[] getImage() {
        return image;
    }
}
