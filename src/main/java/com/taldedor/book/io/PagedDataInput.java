/*
 * Gives random-access, byte-order-aware reads of a book file held either behind a content URI or
 * at an HTTP URL, cutting it into fixed-size pages fetched on demand. readByte maps the current
 * position to a page, takes it from a small LRU cache or loads it through loadPage, and the typed
 * reads build on readByte. Multi-byte values are copied into a scratch array (reversed for
 * little-endian) and decoded by a DataInputStream over that array. On the main thread, network
 * work for page data and length is handed to AsyncTask subclasses and waited on.
 */
package com.taldedor.book.io;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.collection.LruCache;

import com.taldedor.player.ApiClient;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PagedDataInput implements DataInput {

    /**
     * Every page but the last holds 51216 bytes, so position 102500 lies in page 2 (starting at
     * 102432) at offset 68.
     */
    private static final int PAGE_SIZE = 51200 + 16;

    /**
     * Keyed by page index; with the androidx default size of one per entry, at most ten pages are
     * kept.
     */
    private final LruCache cache;
    /**
     * The descriptor, stream and channel are set only for content paths; a null channel is what
     * sends page loads down the HTTP branch.
     */
    ParcelFileDescriptor descriptor;
    FileInputStream stream;
    FileChannel channel;
    private Uri uri;
    private URL url;

    /**
     * Sixteen bytes, though the widest value decoded is eight; dataStream reads straight from this
     * array.
     */
    byte[] scratch;
    DataInputStream dataStream;

    /**
     * -1 matches no real page, so the first readByte always looks a page up.
     */
    long pageIndex = -1;
    byte[] page;
    /**
     * -1 means the length is not known yet; getLength fills it in once.
     */
    long length = -1;

    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    long position;

    /**
     * A path starting with "content" opens a read-only descriptor; any other path must parse as a
     * URL or MalformedURLException is thrown.
     */
    public PagedDataInput(String path) throws FileNotFoundException, MalformedURLException {
        if ( null != path && path.startsWith("content") ) {
            uri = Uri.parse(path);
            descriptor = PlayerApp.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
            stream = new FileInputStream(descriptor.getFileDescriptor());
            channel = stream.getChannel();
        } else {
            url = new URL(path);
        }
        this.cache = new LruCache(10);
        this.position = 0;
        this.scratch = new byte[16];
        this.dataStream = new DataInputStream(new ByteArrayInputStream(scratch));
        // Marks offset 0 so that each later reset rewinds the decoder to the start of scratch.
        dataStream.mark(16);
    }

    /**
     * For arrayLength 16, offset 10 and count 8, only 6 bytes remain after the offset, so this
     * throws.
     */
    public static void checkBounds(int arrayLength, int offset, int count) {
        if (offset < 0 || count < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(arrayLength);
        }
    }

    /**
     * Only the HTTP case on the main thread is sent to a background task, as Android refuses
     * network access there; get() blocks until the page is filled. The task hands back its
     * IOException as a result, which is rethrown here.
     */
    private void loadPage(long i, byte[] b) throws IOException {
        if ( null == channel && Looper.myLooper() == Looper.getMainLooper() ) {
            PageLoadTask task = new PageLoadTask();
            ApiClient.executeTask(task, i, b, channel, url);
            try {
                IOException e = (IOException) task.get();
                if ( null != e )
                    throw e;
            } catch (ExecutionException e) {
                throw new IOException("executionException");
            } catch (InterruptedException e) {
                throw new IOException("interruptedException");
            }
        } else {
            fetchPage(i, b, channel, url);
        }
    }

    /**
     * DataInputStream always decodes big-endian, so little-endian bytes are stored back to front.
     * Reading 01 00 00 00 for count 4 fills scratch as 00 00 00 01 and readInt returns 1.
     */
    private void fillScratch(int count) throws IOException {
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int i = 0; i < count; i++)
                scratch[i] = readByte();
        } else {
            for (int i = count - 1; i >= 0; i--)
                scratch[i] = readByte();
        }
        try {
            dataStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void fetchPage(long i, byte[] b, FileChannel channel, URL url) throws IOException {
        readPageBytes(i, b, channel, url);
    }

    /**
     * Computed once and cached. For a URL the main thread waits at most ten seconds; a failure,
     * timeout or non-200 reply leaves -1 and throws, so a later call tries again.
     */
    public long getLength() throws IOException {
        if (length == -1) {
            if ( null != uri ) {
                length = FileUtils.getFileSize(PlayerApp.getAppContext(), uri);
            } else if ( null != url ) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    LengthFetchTask task = new LengthFetchTask();
                    ApiClient.executeTask(task, new URL[]{url});
                    try {
                        length = task.get(10, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        length = -1;
                    }
                } else {
                    try {
                        length = fetchContentLength(url);
                    } catch (IOException e) {
                        e.printStackTrace();
                        length = -1;
                    }
                }
                if (length == -1)
                    throw new IOException("Can't connect to " + url.toString());
            }
        }
        return length;
    }

    /**
     * Sends a HEAD request and returns -1 for any status but 200. A connection that is not HTTP
     * gives 0, which makes every read underflow.
     */
    public static long fetchContentLength(URL url) throws IOException {
        if (url.openConnection() instanceof HttpURLConnection) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgent());
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.connect();
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code != HttpURLConnection.HTTP_OK)
                return -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return connection.getContentLengthLong();
            } else {
                return connection.getContentLength();
            }
        }
        return 0;
    }

    public void setByteOrder(ByteOrder order) {
        byteOrder = order;
    }

    /**
     * The whole count is checked against the remaining bytes first, so a short source throws
     * BufferUnderflowException before position moves.
     */
    public void readBytes(byte[] data) throws IOException {
        checkBounds(data.length, 0, data.length);
        if (data.length > getLength() - position) throw new BufferUnderflowException();
        for (int i = 0; i < data.length; i++) {
            data[i] = readByte();
        }
    }

    /**
     * Not checked here; readByte checks it against the length on the next read.
     */
    public void setPosition(long pos) {
        this.position = pos;
    }

    @Override
    public byte readByte() throws IOException {
        if (position >= getLength())
            throw new BufferUnderflowException();
        // The last page is shorter: for a length of 120000, page 2 is allocated as 120000 - 102432
        // = 17568 bytes.
        long pageIndex = position / PAGE_SIZE;
        if (this.pageIndex != pageIndex) {
            page = (byte[]) cache.get(pageIndex);
            if (page == null) {
                page = new byte[(int) Math.min(getLength() - (pageIndex * PAGE_SIZE), PAGE_SIZE)];
                loadPage(pageIndex, page);
                cache.put(pageIndex, page);
            }
            this.pageIndex = pageIndex;
        }
        // Position is advanced before the return, so the index uses position - 1, the byte just
        // consumed.
        position++;

        return page[(int) ((position - 1) % PAGE_SIZE)];
    }

    @Override
    public boolean readBoolean() throws IOException {
        fillScratch(1);
        return dataStream.readBoolean();
    }

    @Override
    public char readChar() throws IOException {
        fillScratch(2);
        return dataStream.readChar();
    }

    @Override
    public double readDouble() throws IOException {
        fillScratch(8);
        return dataStream.readDouble();
    }

    @Override
    public float readFloat() throws IOException {
        fillScratch(4);
        return dataStream.readFloat();
    }

    @Override
    public void readFully(byte[] data) throws IOException {
        readBytes(data);
    }

    @Override
    public int readInt() throws IOException {
        fillScratch(4);
        return dataStream.readInt();
    }

    @Override
    public String readLine() {
        return null;
    }

    @Override
    public long readLong() throws IOException {
        fillScratch(8);
        return dataStream.readLong();
    }

    @Override
    public short readShort() throws IOException {
        fillScratch(2);
        return dataStream.readShort();
    }

    @Override
    public String readUTF() {
        return null;
    }

    @Override
    public int readUnsignedByte() throws IOException {
        fillScratch(1);
        return dataStream.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        fillScratch(2);
        return dataStream.readUnsignedShort();
    }

    /**
     * Only moves the position; no data is fetched until the next read.
     */
    @Override
    public int skipBytes(int n) {
        position += n;
        return n;
    }

    @Override
    public void readFully(byte[] dst, int start, int byteCount) throws IOException {
        checkBounds(dst.length, start, byteCount);
        if (byteCount > getLength() - position) throw new BufferUnderflowException();
        for (int i = 0; i < byteCount; i++) {
            dst[start + i] = readByte();
        }
    }

    /**
     * The Range end is inclusive: page 1 of full size asks for bytes=51216-102431.
     */
    private static void readPageBytes(long i, byte[] b, FileChannel channel, URL url) throws IOException {
        long pos = i * PAGE_SIZE;
        if ( null != channel ) {
            channel.position(pos);
            channel.read(ByteBuffer.wrap(b));
        } else {
            HttpURLConnection connection;
            // Retries while the server ignores the Range header for a non-first page
            for (int count = 0; count < 10; count++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgent());
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                connection.setRequestProperty("Range", String.format(Locale.US,"bytes=%d-%d", pos, pos + b.length - 1));
                connection.setDoInput(true);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // A 200 for a non-first page means the range was ignored; the connection is
                // dropped and the request retried after one second.
                if (responseCode == HttpURLConnection.HTTP_OK && i > 0) {
                    connection.disconnect();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        // The interrupt flag is set again before the sleep failure is turned into
                        // an InterruptedIOException.
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                    continue;
                }
                // A 206 must carry exactly the page size. Page 0 also accepts a 200, because the
                // body starts at byte 0 and reading stops once the buffer is full.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL && connection.getContentLength() == b.length || responseCode == HttpURLConnection.HTTP_OK && i == 0) {
                    try {
                        InputStream inputStream = connection.getInputStream();
                        int offset = 0;
                        // Loops because one read may return fewer bytes; it ends at end of stream
                        // or once offset reaches b.length, where read returns 0.
                        while (true) {
                            int read = inputStream.read(b, offset, b.length - offset);
                            if (read <= 0) break;
                            offset += read;
                        }
                    } finally {
                        connection.disconnect();
                    }
                    return;
                }
                connection.disconnect();
                // Any other status fails at once without retrying; only ignored ranges use the ten
                // tries.
                throw new IOException("Service not found");
            }
            throw new IOException("Service not found");
        }
    }

    /**
     * Arguments arrive untyped and must be in the order loadPage passes them: page index, buffer,
     * channel, URL.
     */
    static class PageLoadTask extends AsyncTask {

        @Override
        protected IOException doInBackground(Object... args) {
            try {
                fetchPage((long) args[0], (byte[]) args[1], (FileChannel) args[2], (URL) args[3]);
                return null;
            } catch (IOException e) {
                return e;
            }
        }

    }

    /**
     * Returns -1 on failure, the same value getLength treats as an unknown length.
     */
    static class LengthFetchTask extends AsyncTask<URL, Void, Long> {

        protected Long fetchLength(URL... args) {
            try {
                return PagedDataInput.fetchContentLength(args[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -1L;
        }

        @Override
        protected Long doInBackground(URL... args) {
            return fetchLength(args);
        }
    }
}
