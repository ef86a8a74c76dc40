package app.book;

/**
 * Index record of an encrypted blob: its code, offset and size, with a flag byte.
 */
class BlobRecord {
    public short code;
    public long offset;
    public int size;
    public byte flags;

    BlobRecord(short code, long offset, int size, byte flags) {
        this.code = code;
        this.offset = offset;
        this.size = size;
        this.flags = flags;
    }
}
