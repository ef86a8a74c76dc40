/*
 * Tag version that changes only how the header flags are read; all other parsing comes from
 * Id3v2Tag through the two constructors. Id3v2Tag is expected to call unpackFlags during
 * construction.
 */
package app.id3;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.NoSuchTagException;
import com.mpatric.mp3agic.UnsupportedTagException;

public class Id3v24Tag extends Id3v2Tag {

    public Id3v24Tag(byte[] buffer) throws InvalidDataException, NoSuchTagException, UnsupportedTagException {
        super(buffer);
    }
    
    // header flags byte: bit 7 unsynchronisation, bit 6 extended header
    @Override
    protected void unpackFlags(byte[] buffer) {
        // Both fields are inherited from Id3v2Tag; byte 5 of the header buffer holds the flags.
        unsynchronisation = ByteUtils.isBitSet(buffer[5], 7);
        extendedHeader = ByteUtils.isBitSet(buffer[5], 6);
    }

    public Id3v24Tag(byte[] buffer, boolean flag) throws InvalidDataException, NoSuchTagException, UnsupportedTagException {
        super(buffer, flag);
    }

}
