package app.book;

/**
 * Index record of an encrypted text: its id, offset, length and flags.
 */
class TextEntry {
    public short id;
    public long offset;
    public int length;
    public short flags;

    TextEntry(short id, long offset, int length, short flags) {
        this.id = id;
        this.offset = offset;
        this.length = length;
        this.flags = flags;
    }
}
