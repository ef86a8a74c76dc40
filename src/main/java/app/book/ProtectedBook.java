/*
 * Opens a protected book file through one lazily created PagedDataInput and fills the BookSource
 * fields from its preamble. init2 reads that preamble in order and, when raw key bytes exist,
 * checks them against a sample. It then seeks to the header and catalog. openAudioStream and
 * openBuffer build OnlineByteBuffers over the audio range and the rest of the file, and
 * getTrackInfo decodes one page per stored track offset.
 */
package app.book;

import com.taldedor.book.io.PagedDataInput;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.HexUtils;
import com.taldedor.player.utils.UrlHelper;

import app.resources.StringResources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import net.sf.andpdf.nio.OnlineByteBuffer;

import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class ProtectedBook extends BookSource {
    private PagedDataInput reader;

    public ProtectedBook(String path, byte[] key) {
        super(path, key);
    }

    public ProtectedBook(ProductFile record) {
        super(record);
    }

    /**
     * Creates the shared reader once under the instance lock, so concurrent callers end up with
     * the same object.
     */
    private void ensureReader() throws FileNotFoundException, MalformedURLException {
        synchronized (this) {
            if (reader == null) {
                reader = new PagedDataInput(getPath());
            }
        }
    }

    @Override
    protected void init2() {
        try {
            // Fails before the file is opened when UrlHelper reports no network, using the app's
            // localized connection error as the message.
            if (!UrlHelper.isNetworkAvailable()) {
                throw new IOException(PlayerApp.getAppContext().getString(StringResources.public_err_connection));
            }
            ensureReader();
            // The preamble opens with a 9-byte tag kept in path and an 8-byte field kept in key.
            // Later isAva4Header and isNewerThanAva4 test path to pick the cipher engine, here and
            // in BookParser via readPages.
            path = new String(BookParser.readBytes(reader, 9));
            key = new String(BookParser.readBytes(reader, 8));
            byte[] length = new byte[4];
            // The four length bytes are placed into the array in reverse file order before
            // bytesToLong.
            length[3] = reader.readByte();
            length[2] = reader.readByte();
            length[1] = reader.readByte();
            length[0] = reader.readByte();
            this.length = HexUtils.bytesToLong(length);
            // A sample of sampleLen bytes is followed by a second block of the same length.
            int sampleLen = reader.readInt();
            byte[] sample = BookParser.readBytes(reader, sampleLen);
            byte[] samplePlain = BookParser.readBytes(reader, sampleLen);

            // The decrypted sample has to match the plain copy for the activation key to be valid
            if (rawBytes != null) {
                // Without rawBytes the check is skipped and isCached keeps its earlier value.
                // Otherwise the second block is decrypted with rawBytes, and the first mismatching
                // byte clears isCached and throws.
                StreamCipher cipher = this.isAva4Header(path) || this.isNewerThanAva4(path)
                    ? new HC129Engine()
                    : new HC128Engine();
                cipher.init(false, new ParametersWithIV(new KeyParameter(rawBytes), new byte[16]));
                isCached = true;
                for (int i = 0; i < samplePlain.length; i++) {
                    samplePlain[i] = cipher.returnByte(samplePlain[i]);
                    if (samplePlain[i] != sample[i]) {
                        isCached = false;
                        throw new RuntimeException("This activation code is not valid.");
                    }
                }
            }

            // The sample block itself is decoded as UTF-16LE into artist.
            artist = new String(sample, StandardCharsets.UTF_16LE);
            info = BookParser.readRange(reader);
            audioSection = BookParser.readRange(reader);
            trackList = BookParser.readLongList(reader);

            // entryLen covers the table's size int, its 15-byte entries and padding; for example
            // 38 with two entries skips 38-30-4 = 4 bytes.
            long entryLen = reader.readInt();
            entries = BookParser.readBlockEntries(reader);
            reader.skipBytes((int) entryLen - entries.size()*15 - 4);

            // bufferLen includes its own int: with bufferLen 60 and idxLen 10, 16+4+10 bytes are
            // read and 26 skipped, 60 in total.
            long bufferLen = reader.readInt();
            buffer = BookParser.readBytes(reader, 16);
            int idxLen = reader.readInt();
            BookParser.readBytes(reader, idxLen);
            reader.skipBytes((int) bufferLen - idxLen - 24);

            // The size int is discarded. firstBytes becomes the iv for word texts in readPages,
            // followed by the TextEntry table.
            reader.readInt();
            firstBytes = BookParser.readBytes(reader, 16);
            items = BookParser.readFileEntries(reader);
            // Jumps back to the range read into info; the file header and catalog are read from
            // there rather than sequentially.
            reader.setPosition(info.offset);
            outlineState = BookParser.readHeader(reader);
            metadata = BookParser.readCatalog(reader, this.outlineState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void openAudioStream() throws FileNotFoundException, MalformedURLException {
        // A separate PagedDataInput is opened per call, so audio reads never move the shared page
        // reader. With rawBytes only audioSection is covered and decrypted with the engine chosen
        // from path. Otherwise the buffer is built over the input with no cipher.
        audioBuffer = null;
        PagedDataInput in = new PagedDataInput(getPath());
        if (rawBytes != null) {
            StreamCipher cipher = this.isAva4Header(path) || this.isNewerThanAva4(path)
                ? new HC129Engine()
                : new HC128Engine();
            audioBuffer = new OnlineByteBuffer(in, (int) audioSection.offset, audioSection.length, true, 204816);
            audioBuffer.init(cipher, rawBytes);
        } else {
            audioBuffer = new OnlineByteBuffer(in, false);
        }
    }

    @Override
    public void openBuffer() throws IOException {
        // Unlike the audio stream, this buffer is built on the shared reader.
        fileBuffer = null;
        if (rawBytes != null) {
            StreamCipher cipher = this.isAva4Header(path) || this.isNewerThanAva4(path)
                ? new HC129Engine()
                : new HC128Engine();
            // The buffer covers everything after the audio range to end of file. For example, file
            // length 1000 with audioSection at offset 100, length 500 gives pos 600 and 400 bytes.
            long pos = audioSection.offset + audioSection.length;
            ensureReader();
            int noise = (int) (reader.getLength() - pos);
            fileBuffer = new OnlineByteBuffer(reader, (int) pos, noise, true);
            fileBuffer.init(cipher, rawBytes);
        } else {
            ensureReader();
            fileBuffer = new OnlineByteBuffer(reader, false);
        }
    }

    @Override
    public PageContents getTrackInfo(int index) throws Exception {
        // A page the base class already provides is returned as is; only otherwise is it parsed
        // from the file.
        PageContents temp = super.getTrackInfo(index);
        if (temp != null) {
            return temp;
        }
        // trackList holds one page offset per index, so an index at or beyond its size throws.
        if (index >= trackList.size()) {
            throw new Exception("invalid index");
        }
        try {
            long val = (Long) trackList.get(index);
            ensureReader();
            PageContents page;
            // Seek and parse share the reader, so both happen under the instance lock.
            synchronized (this) {
                reader.setPosition(val);
                page = BookParser.readPages(this, reader, this.rawBytes, this.pending, buffer, items, firstBytes, entries, this.path);
            }
            for (int k = 0; k < page.getNodes().size(); k++) {
                // Nodes whose catalog direction is "ltr" get position -2; every other direction
                // gets -1.
                page.getNodes().get(k).setPosition(metadata.getDirection(index, k).compareTo("ltr") == 0 ? -2 : -1);
            }
            return page;
        } catch (FileNotFoundException ex) {
            PlayerApp.logException("TALDEDOR_TALDEDOR", ex.getMessage(), ex.fillInStackTrace());
        } catch (IOException ex) {
            PlayerApp.logException("TALDEDOR_TALDEDOR", ex.getMessage(), ex.fillInStackTrace());
        }
        return null;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so throw sneakyThrow(x) compiles
        // while the erased cast lets the original throwable propagate unchanged.
        throw (T) thrown;
    }
}
