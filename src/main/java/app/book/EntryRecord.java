package app.book;

/**
 * Index record of an encrypted text entry: its page, offset, length and index.
 */
class EntryRecord {
    public short page;
    public long offset;
    public int length;
    public short index;

    EntryRecord(short page, long offset, int length, short index) {
        this.page = page;
        this.offset = offset;
        this.length = length;
        this.index = index;
    }
}
