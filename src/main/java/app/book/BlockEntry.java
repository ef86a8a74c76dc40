package app.book;

/**
 * Index record of an encrypted block: its id, offset and size, with a flag byte.
 */
class BlockEntry {
    public short id;
    public long offset;
    public int size;
    public byte flags;

    BlockEntry(short id, long offset, int size, byte flags) {
        this.id = id;
        this.offset = offset;
        this.size = size;
        this.flags = flags;
    }
}
