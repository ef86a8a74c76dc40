/*
 * Reads the fixed 128-byte ID3v1 block described below. The constructor parses at once and throws
 * NoSuchTagException if the length is wrong or the marker is missing. Text fields are decoded and
 * stripped of trailing padding, the genre byte is read unsigned, and byte 125 decides whether the
 * comment area also carries a track number. equals and hashCode cover all seven fields, even those
 * with no getter.
 */
package app.id3;

import com.mpatric.mp3agic.NoSuchTagException;

/*
 * Tag layout (128 bytes):

 *   Tag identification "TAG"   3 bytes
 *   Title                     30 bytes
 *   Artist                    30 bytes
 *   Album                     30 bytes
 *   Year                       4 bytes
 *   Comment                   30 bytes, or 28 bytes followed by a zero byte and a track byte
 *   Genre                      1 byte

 */
public class ID3v1Tag implements TagInfo {

    /**
     * All fields stay null, and genre stays -1, unless parse succeeds.
     */
    private String track = null;
    private String artist = null;
    private String title = null;
    private String album = null;
    private String year = null;
    private int genre = -1;
    private String comment = null;

    public ID3v1Tag(final byte[] buffer) throws NoSuchTagException {
        parse(buffer);
    }

    private void validate(final byte[] buffer) throws NoSuchTagException {
        // Validation comes before any decoding, so the fixed offsets below never run past the
        // buffer.
        if (buffer.length != 128) throw new NoSuchTagException("Buffer length wrong");
        String marker = ByteUtils.decodeWindows1256Safe(buffer, 0, 3);
        if (!"TAG".equals(marker)) throw new NoSuchTagException();
    }

    private void parse(final byte[] buffer) throws NoSuchTagException {
        validate(buffer);
        // The offsets are title 3, artist 33, album 63, year 93 and comment 97, each directly
        // following the previous field.
        title = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 3, 30));
        artist = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 33, 30));
        album = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 63, 30));
        year = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 93, 4));
                    
        // Masking reads the genre unsigned as 0 to 255; 255 is then stored as -1.
        genre = buffer[127] & 0xFF;
        if (genre == 255) genre = -1;
        // A nonzero byte 125 means the comment fills all 30 bytes and there is no track.
        if (buffer[125] != 0) {
            comment = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 97, 30));
            track = null;
        } else {
            // Only 28 comment bytes are read here, leaving byte 125 as the zero and byte 126 as
            // the track; a track byte of 0 is stored as an empty string.
            comment = ByteUtils.trimTrailingWhitespace(ByteUtils.decodeWindows1256Safe(buffer, 97, 28));
            if (buffer[126] == 0) track = "";
            else track = Integer.toString(buffer[126]);
        }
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
     * title, year, comment and genre are compared here even though TagInfo exposes only three of
     * the fields.
     */
    @Override
	public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final ID3v1Tag other = (ID3v1Tag) obj;
        if (album == null) {
            if (other.album != null) return false;
        } else if (!album.equals(other.album)) return false;
        if (artist == null) {
            if (other.artist != null) return false;
        } else if (!artist.equals(other.artist)) return false;
        if (comment == null) {
            if (other.comment != null) return false;
        } else if (!comment.equals(other.comment)) return false;
        if (genre != other.genre) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        if (track == null) {
            if (other.track != null) return false;
        } else if (!track.equals(other.track)) return false;
        if (year == null) {
            if (other.year != null) return false;
        } else if (!year.equals(other.year)) return false;
        return true;
    }

    /**
     * Uses the same seven fields as equals, so tags that are equal hash alike.
     */
    @Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((album == null) ? 0 : album.hashCode());
        result = prime * result + ((artist == null) ? 0 : artist.hashCode());
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        result = prime * result + genre;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((track == null) ? 0 : track.hashCode());
        result = prime * result + ((year == null) ? 0 : year.hashCode());
        return result;
    }

}
