/*
 * Section position: an 8-byte offset and a 4-byte length.
 */
package app.book;

class Location2 {

    public long offset;
    public int length;

    Location2(long offset, int length) {
        this.offset = offset;
        this.length = length;
    }

}
