/*
 * Reads a book container file from disk. init2 parses the fixed header, checks the supplied key
 * against a duplicated artist string, and stores the section tables, track offsets and front
 * matter. openAudioStream and openBuffer wrap the audio window or the trailing content in
 * decrypting buffers when a key is present. getTrackInfo seeks to a track's offset and hands the
 * shared file to FileParser.readPages. init2 must run first, because the other methods read the
 * fields it sets.
 */
package app.book;

import com.taldedor.book.io.BlockCachedDataInput;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.HexUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.sf.andpdf.nio.OfflineByteBuffer;

import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class FileBook extends BookSource {

    private RandomAccessFile file;

    /**
     * Opens the file at most once; the null check sits inside the lock so two racing callers
     * cannot both create a handle.
     */
    private void openFile() throws FileNotFoundException {
        File in = new File(getPath());
        synchronized (this) {
            if (file == null)
                file = new RandomAccessFile(in, "r");
        }
    }

    public FileBook(ProductFile cachedResource) {
        super(cachedResource);
    }

    /**
     * Skips the 9-byte magic and the 8-byte key string, then returns the next 4 bytes, stored
     * reversed so that b[0] holds the last byte read. This is the same field that init2 stores in
     * length.
     */
    public static long readDataOffset(File in) throws IOException {
        RandomAccessFile file = new RandomAccessFile(in, "r");
        try {
        FileParser.readBytes(file, 17);
        byte[] b = new byte[4];
        b[3] = file.readByte();
        b[2] = file.readByte();
        b[1] = file.readByte();
        b[0] = file.readByte();
        return HexUtils.bytesToLong(b);
        } finally {
            file.close();
        }
    }
    /**
     * Returns the first 9 bytes decoded with the platform default charset, the same bytes init2
     * keeps in path to choose the cipher engine.
     */
    public static String readFileMagic(File in) throws IOException {
        RandomAccessFile file = new RandomAccessFile(in, "r");
        try {
        String result=new String(FileParser.readBytes(file, 9));
        return result;
        } finally {
            file.close();
        }
    }
    /**
     * The header is read in this order: magic, key string, length, artist copies, info and audio
     * locations, track offsets, blob table and entry tables, then the header and metadata at
     * info.offset. Any failure, including a wrong key, is rethrown unchanged through sneakyThrow.
     */
    @Override
    protected void init2() {
        try {
            openFile();

            path = new String(FileParser.readBytes(file, 9));
            key = new String(FileParser.readBytes(file, 8));
            byte[] b = new byte[4];
            b[3] = file.readByte();
            b[2] = file.readByte();
            b[1] = file.readByte();
            b[0] = file.readByte();
            length = HexUtils.bytesToLong(b);
            int artistLength = FileParser.readIntLE(file);
            byte[] encryptedArtistBytes = FileParser.readBytes(file, artistLength);
            byte[] decryptedArtistBytes = FileParser.readBytes(file, artistLength);
            // With a key, the second copy must decrypt to the first one
            if (rawBytes != null) {
                StreamCipher streamCipher = BookSource.isAva4Header(path) || BookSource.isNewerThanAva4(path) ? new HC129Engine() : new HC128Engine();
                KeyParameter parameters = new KeyParameter(rawBytes);
                // The second artist copy is decrypted with the key and a fresh 16-byte IV array,
                // then compared byte by byte with the first. The first mismatch clears isCached
                // and throws, so a wrong key stops init2 before any section is read.
                streamCipher.init(false, new ParametersWithIV(parameters, new byte[16]));
                isCached = true;
                for (int i = 0; i < decryptedArtistBytes.length; i++) {
                    decryptedArtistBytes[i] = streamCipher.returnByte(decryptedArtistBytes[i]);
                    if (decryptedArtistBytes[i] != encryptedArtistBytes[i]) {
                        isCached = false;
                        throw new RuntimeException("This activation code is not valid.");
                    }
                }
            }

            artist = new String(encryptedArtistBytes, "UTF-16LE");
            info = FileParser.readLocation(file);
            audioSection = FileParser.readLocation(file);
            trackList = FileParser.readLongList(file);
            int trackSize = FileParser.readIntLE(file);
            pending = FileParser.readBlobList(file);
            // trackSize covers the blob table's 4-byte count and its 15-byte records, and the rest
            // is skipped. For example, 70 with 4 records skips 70 - 60 - 4 = 6 bytes.
            file.skipBytes(trackSize - (15 * pending.size()) - 4);
            int entriesSize = FileParser.readIntLE(file);
            firstBytes = FileParser.readBytes(file, 16);
            int helperSize = FileParser.readIntLE(file);
            FileParser.readBytes(file, helperSize);
            // With entriesSize 100 and helperSize 40 this skips 100 - 40 - 16 - 4 - 4 = 36 bytes.
            // After that comes a discarded int and the 16-byte IV that readEntry uses for word
            // entries.
            file.skipBytes(entriesSize - helperSize - 16 - 4 - 4);
            FileParser.readIntLE(file);
            buffer = FileParser.readBytes(file, 16);
            items = FileParser.readEntryList(file);
            // readMetadata relies on the file pointer being left just past the header read here.
            FileParser.seek(file, info.offset);
            outlineState = FileParser.readHeader(file);
            this.metadata = FileParser.readMetadata(file, outlineState);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Each call opens its own RandomAccessFile, so audio reads never move the shared pointer. With
     * a key, only the audio section's window is decrypted; without one, the whole file is exposed
     * as is.
     */
    @Override
    public void openAudioStream() throws FileNotFoundException {
        audioBuffer = null;
        RandomAccessFile file = new RandomAccessFile(new File(getPath()), "r");
        if (rawBytes != null) {
            StreamCipher streamCipher = BookSource.isAva4Header(path) || BookSource.isNewerThanAva4(path) ? new HC129Engine() : new HC128Engine();
            long offset = audioSection.offset;
            int length = audioSection.length;
            audioBuffer = new OfflineByteBuffer(new BlockCachedDataInput(file), (int) offset, length, true, 204816);
            audioBuffer.init(streamCipher, rawBytes);
        } else {
            audioBuffer = new OfflineByteBuffer(new BlockCachedDataInput(file), false);
        }
    }

    /**
     * With a key, the buffer runs from the end of the audio section to end of file. Audio offset
     * 1000 and length 5000 in a 10000-byte file give offset 6000 and length 4000.
     */
    @Override
    public void openBuffer() throws IOException {
        fileBuffer = null;

        if (rawBytes != null) {
            StreamCipher streamCipher = BookSource.isAva4Header(path) || BookSource.isNewerThanAva4(path) ? new HC129Engine() : new HC128Engine();
            // Everything after the audio section belongs to the book content
            long offset = audioSection.offset + audioSection.length;
            openFile();
            long length = file.length();
            length -= offset;

            fileBuffer = new OfflineByteBuffer(new BlockCachedDataInput(file), (int) offset, (int) length, true);

            fileBuffer.init(streamCipher, rawBytes);
        } else {
            openFile();
            fileBuffer = new OfflineByteBuffer(new BlockCachedDataInput(file), false);
        }
    }

    /**
     * A non-null page from the superclass is returned as is. Otherwise the seek and readPages run
     * under the lock, since both move the shared pointer. Each node then gets -2 for an ltr
     * direction and -1 otherwise. An IOException is logged and yields null.
     */
    @Override
    public PageContents getTrackInfo(int index) throws Exception {
        PageContents check = super.getTrackInfo(index);
        if (check != null)
            return check;
        // Only the upper bound is checked here; a negative index fails in trackList.get instead.
        if (index >= trackList.size())
            throw new Exception("invalid index");
        try {
            long location = (Long) trackList.get(index);
            openFile();
            PageContents contents;
            synchronized (this) {
                FileParser.seek(file, location);
                contents = FileParser.readPages(this, file, rawBytes, entries, firstBytes, items, buffer, pending, path);
            }
            for (int i = 0; i < contents.getNodes().size(); i++)
                contents.getNodes().get(i).setPosition(metadata.getDirection(index, i).compareTo("ltr") == 0 ? -2 : -1);
            return contents;
        } catch (IOException ex) {
            PlayerApp.logException("BOOKAPP_BOOKAPP", ex.getMessage(), ex.fillInStackTrace());
            return null;
        }
    }

    public FileBook(String filepath, byte[] key) {
        super(filepath, key);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
