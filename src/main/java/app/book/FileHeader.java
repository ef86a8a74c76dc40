/*
 * Holds what readHeader parses: a version, ten 12-byte section locations and a 16-byte checksum;
 * on disk, bookmark precedes toc.
 */
package app.book;

public class FileHeader {
    public int version;
    public Location2 metadataSection;
    public Location2 contentSection;
    public Location2 fontSection;
    public Location2 imageSection;
    public Location2 styleSection;
    public Location2 pageSection;
    public Location2 tocSection;
    public Location2 bookmarkSection;
    public Location2 annotationSection;
    public Location2 entrySection;
    public byte[] checksum;
}
