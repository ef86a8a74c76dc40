// Stands in for net.sf.andpdf.nio.ByteBuffer (the andpdf NIO buffers, served by no registry): a
// read-only byte buffer over a region of a random-access input, with an optional stream cipher.
//
// The region [offset, offset + length) of the input is the buffer's content. A buffer made
// "encrypted" is read only after init(cipher, key):
//  - with no block size, the whole region is one keystream of the cipher keyed with key alone;
//  - with a block size, the region is a run of blocks of that many bytes (the last may be shorter),
//    each a 16-byte IV followed by its payload, every payload a keystream of its own for key and
//    that IV, so any block can be read without the ones before it. The buffer holds the payloads.
package net.sf.andpdf.nio;

import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.DataInput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;

public abstract class ByteBuffer {

    private static final int IV_SIZE = 16;

    private final DataInput input;
    private final Method seek;
    private final long offset;
    private final long length;
    private final boolean encrypted;
    private final int blockSize;
    private final int capacity;
    private int position;

    private StreamCipher cipher;
    private byte[] key;
    /** Stream form: the region decrypted so far, from its start. */
    private byte[] plain;
    private int plainLength;
    /** Block form: the payload of the block last read. */
    private byte[] block;
    private long blockIndex = -1;

    /**
     * input is one of the app's random-access inputs: a DataInput with a public getLength() and an
     * absolute seek(long) or setPosition(long), which are looked up by name. length < 0 takes the
     * input from offset to its end; blockSize 0 means no blocks.
     */
    ByteBuffer(DataInput input, long offset, long length, boolean encrypted, int blockSize) {
        this.input = input;
        this.seek = positionMethod(input);
        this.offset = offset;
        this.length = length >= 0 ? length : inputLength(input) - offset;
        this.encrypted = encrypted;
        this.blockSize = blockSize;
        long payload = this.length;
        if (encrypted && blockSize > IV_SIZE) {
            long blocks = (this.length + blockSize - 1) / blockSize;
            payload -= blocks * IV_SIZE;
        }
        this.capacity = (int) payload;
    }

    /** Gives the cipher and key an encrypted buffer is read with. */
    public void init(StreamCipher cipher, byte[] key) {
        this.cipher = cipher;
        this.key = key.clone();
        plain = null;
        plainLength = 0;
        block = null;
        blockIndex = -1;
    }

    public int capacity() {
        return capacity;
    }

    public ByteBuffer position(int newPosition) {
        if (newPosition < 0 || newPosition > capacity) {
            throw new IllegalArgumentException("position " + newPosition + " outside 0.." + capacity);
        }
        position = newPosition;
        return this;
    }

    /** Copies length bytes from the current position into dst at offset and moves past them. */
    public ByteBuffer get(byte[] dst, int offset, int length) {
        if (offset < 0 || length < 0 || offset > dst.length - length) {
            throw new IndexOutOfBoundsException();
        }
        if (length > capacity - position) {
            throw new BufferUnderflowException();
        }
        try {
            if (!encrypted) {
                readInput(this.offset + position, dst, offset, length);
            } else if (cipher == null) {
                throw new IllegalStateException("encrypted buffer read before init");
            } else if (blockSize > IV_SIZE) {
                readBlocks(position, dst, offset, length);
            } else {
                readStream(position, dst, offset, length);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        position += length;
        return this;
    }

    private void readStream(int from, byte[] dst, int off, int len) throws IOException {
        int end = from + len;
        if (end > plainLength) {
            if (plain == null) {
                cipher.init(false, new ParametersWithIV(new KeyParameter(key), new byte[16]));
                plain = new byte[Math.min(capacity, Math.max(end, 1 << 16))];
            } else if (plain.length < end) {
                byte[] grown = new byte[(int) Math.min(capacity, Math.max((long) end, 2L * plain.length))];
                System.arraycopy(plain, 0, grown, 0, plainLength);
                plain = grown;
            }
            int count = end - plainLength;
            byte[] raw = new byte[count];
            readInput(offset + plainLength, raw, 0, count);
            cipher.processBytes(raw, 0, count, plain, plainLength);
            plainLength = end;
        }
        System.arraycopy(plain, from, dst, off, len);
    }

    private void readBlocks(int from, byte[] dst, int off, int len) throws IOException {
        int payloadSize = blockSize - IV_SIZE;
        while (len > 0) {
            long index = from / payloadSize;
            int inBlock = (int) (from % payloadSize);
            loadBlock(index);
            int count = Math.min(len, block.length - inBlock);
            System.arraycopy(block, inBlock, dst, off, count);
            from += count;
            off += count;
            len -= count;
        }
    }

    private void loadBlock(long index) throws IOException {
        if (index == blockIndex) {
            return;
        }
        long start = index * blockSize;
        int size = (int) Math.min(blockSize, length - start);
        byte[] raw = new byte[size];
        readInput(offset + start, raw, 0, size);
        byte[] iv = new byte[IV_SIZE];
        System.arraycopy(raw, 0, iv, 0, IV_SIZE);
        cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
        block = new byte[size - IV_SIZE];
        cipher.processBytes(raw, IV_SIZE, block.length, block, 0);
        blockIndex = index;
    }

    private void readInput(long at, byte[] dst, int off, int len) throws IOException {
        try {
            seek.invoke(input, at);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IOException(e);
        }
        input.readFully(dst, off, len);
    }

    private static Method positionMethod(DataInput input) {
        for (String name : new String[]{"seek", "setPosition"}) {
            try {
                return input.getClass().getMethod(name, long.class);
            } catch (NoSuchMethodException ignored) {
                // try the other name
            }
        }
        throw new IllegalArgumentException(input.getClass().getName() + " cannot be positioned");
    }

    private static long inputLength(DataInput input) {
        try {
            return (Long) input.getClass().getMethod("getLength").invoke(input);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException(input.getClass().getName() + " has no length", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
