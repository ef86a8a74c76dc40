/*
 * Read-only view of a tag's artist, track and album text.
 */
package app.id3;

public interface TagInfo {

    public String getArtist();

    public String getTrack();

    public String getAlbum();

}
