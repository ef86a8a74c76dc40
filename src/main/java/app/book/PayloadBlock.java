/*
 * Plain holder pairing a short code and a flag byte with a raw byte payload.
 */
package app.book;

public class PayloadBlock {
    public byte flags;
    public short code;
    public byte[] data;

    PayloadBlock(short code, byte[] data, byte flags) {
        this.code = code;
        this.data = data;
        this.flags = flags;
    }
}
