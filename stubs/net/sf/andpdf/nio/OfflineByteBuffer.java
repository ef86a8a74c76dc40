// Stands in for net.sf.andpdf.nio.OfflineByteBuffer (the andpdf NIO buffers, served by no
// registry): a ByteBuffer over a local file input (the app's BlockCachedDataInput); see ByteBuffer.
package net.sf.andpdf.nio;

import java.io.DataInput;

public class OfflineByteBuffer extends ByteBuffer {

    /** The whole input; encrypted buffers are read after init. */
    public OfflineByteBuffer(DataInput input, boolean encrypted) {
        super(input, 0, -1, encrypted, 0);
    }

    /** length bytes of the input from offset, one keystream when encrypted. */
    public OfflineByteBuffer(DataInput input, int offset, int length, boolean encrypted) {
        super(input, offset, length, encrypted, 0);
    }

    /** length bytes of the input from offset, in blocks of blockSize bytes when encrypted. */
    public OfflineByteBuffer(DataInput input, int offset, int length, boolean encrypted, int blockSize) {
        super(input, offset, length, encrypted, blockSize);
    }
}
