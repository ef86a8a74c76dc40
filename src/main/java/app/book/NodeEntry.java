package app.book;

/**
 * Header of one page node: its offset, size and kind flag.
 */
class NodeEntry {
    public long offset;
    public int size;
    public byte flag;

    NodeEntry(long offset, int size, byte flag) {
        this.offset = offset;
        this.size = size;
        this.flag = flag;
    }
}
