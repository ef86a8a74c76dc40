/*
 * Holds one chunk's offset, size and flag byte, set once at construction.
 */
package app.book;

class ChunkInfo {
    public byte flag;
    public long offset;
    public int size;

    ChunkInfo(long offset, int size, byte flag) {
        this.offset = offset;
        this.size = size;
        this.flag = flag;
    }
}
