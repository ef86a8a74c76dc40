/*
 * Serves DataInput reads from a file through a logical position cursor, loading the file in blocks
 * of 51216 bytes and keeping recently used blocks in an LRU cache. readByte is the one path to
 * file data: it finds the block for the cursor, reuses the current or cached block or reads it
 * from disk, then advances one byte. Byte-array reads loop over readByte, while numeric reads
 * gather bytes into a scratch array in the chosen order and decode them with a big-endian
 * DataInputStream. seek and skipBytes only move the cursor.
 */
package com.taldedor.book.io;

import androidx.collection.LruCache;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteOrder;

/**
 * The <code>BlockCachedDataInput</code> class provides Random access and caching
 * to a resource.
 */
public class BlockCachedDataInput implements DataInput {

    private RandomAccessFile file;
    /**
     * LruCache(10) counts entries, so at most ten blocks, 512,160 bytes, stay cached, keyed by
     * block index.
     */
    private LruCache blockCache;
    byte[] scratch;
    DataInputStream scratchStream;
    long position;
    /**
     * Index of the block held in block, or -1 when none is loaded or the last load failed.
     */
    long blockIndex = -1;
    long length = -1;
    byte[] block;
    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    /**
     * Constructor
     *
     * @param file RandomAccessFile - file to be accessed.
     */
    public BlockCachedDataInput(RandomAccessFile file) {
        this.file = file;
        this.blockCache = new LruCache(10);
        this.position = 0;
        this.scratch = new byte[16];
        this.scratchStream = new DataInputStream(new ByteArrayInputStream(scratch));
        // Marking at offset 0 lets fillScratch rewind the stream before each decode.
        this.scratchStream.mark(scratch.length);
    }

    public BlockCachedDataInput(String file) throws FileNotFoundException {
        this(new RandomAccessFile(new File(file), "r"));
    }

    public void close() throws IOException {
        if (file != null) file.close();
    }

    /**
     * check some JVM conditions for reading raw arrays
     *
     * @param size   size of array
     * @param offset offset in the array (index of first element involved in
     *               read)
     * @param count  count of elements would be read
     */
    public static void checkBounds(int size, int offset, int count) {
        // OR-ing offset and count is negative if either is, and size - offset < count avoids the
        // overflow offset + count could hit.
        if ((offset | count) < 0 || offset > size || size - offset < count)
            throw new ArrayIndexOutOfBoundsException(size);
    }

    private boolean readBlock(long blockId, byte[] buffer) {
        return readBlockFromFile(blockId, buffer);
    }

    private void fillScratch(int length) throws IOException{
        // Little-endian bytes are stored reversed so the big-endian stream sees the most
        // significant byte first; file bytes 02 01 read as a short give 0x0102 = 258.
        if (this.byteOrder == ByteOrder.BIG_ENDIAN)
            for (int i = 0; i < length; i++)
                scratch[i] = readByte();
        else
            for (int i = length - 1; i >= 0; i--)
                scratch[i] = readByte();

        try {
            scratchStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // *****************************************
    /**
     *
     * Reads blocks of data from the file
     *
     * @param blockId long - The identifier of the block to be read.
     * @param buffer  byte[] - The buffer in which to store the block's data.
     * @return boolean - indicates if the read operation was successful.
     */
    // *****************************************
    private boolean readBlockFromFile(long blockId, byte[] buffer) {
        // Reads until the buffer is full or read returns 0 or -1 at end of file; I/O errors are
        // printed and reported as false.
        long position = blockId * 51216;
        try {
            file.seek(position);
            int pos = 0;
            int bytesRead;
            while ((bytesRead = file.read(buffer, pos, buffer.length - pos)) > 0) pos += bytesRead;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // *****************************************
    /**
     * Retrieves the current file length.
     *
     * @return long - The current file length.
     */
    // *****************************************
    public long getLength() throws IOException {
        // Length is read once and cached; it stays -1 when no file is set.
        if (length == -1 && file != null) length = file.length();
        return length;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public void readBytes(byte[] input) throws IOException {
        checkBounds(input.length, 0, input.length);
        // The whole request is checked against the bytes left before any are read, so a short file
        // throws without moving position.
        if (input.length > getLength() - position)
            throw new BufferUnderflowException();
        for (int i = 0; i < input.length; i++)
            input[i] = readByte();
    }

    public void seek(long position) {
        this.position = position;
    }

    public void readFully(byte[] out) throws IOException {
        readBytes(out);
    }

    public void readFully(byte[] out, int off, int len) throws IOException {
        checkBounds(out.length, off, len);
        if (len > this.getLength() - position)
            throw new BufferUnderflowException();
        for (int i = 0; i < len; i++) out[off + i] = readByte();
    }

    public String readLine() {
        return null;
    }

    public String readUTF() {
        return null;
    }

    public int skipBytes(int cnt) {
        // No bounds check: position may pass the end, and the next read then throws
        // BufferUnderflowException.
        position += cnt;
        return cnt;
    }

    public boolean readBoolean() throws IOException {
        // Each typed read pulls its width in bytes through fillScratch, then decodes them; e.g.
        // readInt consumes four.
        fillScratch(1);
        return this.scratchStream.readBoolean();
    }

    // *****************************************
    /**
     * Reads a single byte
     *
     * @return byte - The read byte.
     */
    // *****************************************
    public byte readByte() throws IOException {
        if (position >= getLength()) throw new BufferUnderflowException();
        // E.g. position 51220 falls in block 1 at offset 4.
        long bIndex = position / 51216;
        if (blockIndex != bIndex) {
            if ((block = (byte[]) blockCache.get(bIndex)) == null) {
                // The last block is sized to what remains: for a 60000-byte file, block 1 holds
                // 8784 bytes.
                block = new byte[(int) Math.min(getLength() - bIndex * 51216, 51216)];
                if (readBlock(bIndex, block)) blockCache.put(bIndex, block);
                else {
                    // Resetting blockIndex forces a fresh load next call rather than reusing the
                    // partly filled array.
                    blockIndex = -1;
                    throw new IOException("Unable to read block " + bIndex);
                }
            }
            blockIndex = bIndex;
        }
        position++;
        // position was already advanced, so position - 1 is the offset of the byte returned.
        return block[(int) ((position - 1) % 51216)];
    }

    public char readChar() throws IOException {
        fillScratch(2);
        return this.scratchStream.readChar();
    }

    public double readDouble() throws IOException {
        fillScratch(8);
        return this.scratchStream.readDouble();
    }

    public float readFloat() throws IOException {
        fillScratch(4);
        return this.scratchStream.readFloat();
    }

    public int readInt() throws IOException {
        fillScratch(4);
        return this.scratchStream.readInt();
    }

    public long readLong() throws IOException {
        fillScratch(8);
        return this.scratchStream.readLong();
    }

    public short readShort() throws IOException {
        fillScratch(2);
        return this.scratchStream.readShort();
    }

    public int readUnsignedByte() throws IOException {
        fillScratch(1);
        return this.scratchStream.readUnsignedByte();
    }

    public int readUnsignedShort() throws IOException {
        fillScratch(2);
        return this.scratchStream.readUnsignedShort();
    }
}
