/*
 * Keeps cached responses per endpoint. The request_cache table stores the endpoint's MD5 hash with
 * its etag and cache date, and the body lives in a file under the cache root named by that hash
 * plus ".cf". writeCacheFile shifts each byte by a position-dependent offset before writing, and
 * readCachedContent reverses it. saveEntry records the etag, clearExpired drops rows older than
 * ten days and their files, and removeEntry drops both for one endpoint. Row and file are written
 * by separate calls, so isFileCached checks both.
 */
package app.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.NameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import util.Security;

public class RequestCache extends DbBase {
    /**
     * Reverses encryptRange in place over the inclusive range start to end by subtracting the same
     * offset; adding 256 and the byte cast wrap the result. With key 0 at position 0 the offset is
     * 276, so a stored 85 gives 85 - 276 = -191, then 65. The offset uses the absolute index, so
     * bytes must be decoded at the positions they were encoded at.
     */
    private byte[] decryptRange(int key, byte[] inputBuffer, int start, int end) {
        for (int i = start; i <= end; ++i) {
            inputBuffer[i] = (byte) ((((inputBuffer[i] -
                    ((key + i) / 1000 + 276)))
                    % 256) + 256);
        }
        return inputBuffer;
    }

    /**
     * Decodes the caller's array in place and then reads it as UTF-8; null is returned only if
     * UTF-8 is unsupported.
     */
    private String decryptToString(int key, byte[] inputBuffer) {
        decryptRange(key, inputBuffer, 0, inputBuffer.length - 1);
        try {
            return new String(inputBuffer, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Adds (key + i) / 1000 + 276 to each byte in place, modulo 256. Because of the integer
     * division, the offset rises by one every 1000 steps of key + i. With key 0, 'A' (65) at
     * position 0 becomes 341 % 256 = 85.
     */
    private byte[] encryptRange(int key, byte[] in, int start, int end) {
        for (int i = start; i <= end; ++i) {
            in[i] = (byte) (((in[i] +
                    ((key + i) / 1000 + 276))
                    % 256));
        }
        return in;
    }

    /**
     * An empty string yields an empty array, since the range end is -1 and the loop never runs.
     */
    private byte[] encryptString(int key, String input) {
        byte[] bytes = null;
        try {
            bytes = input.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return encryptRange(key, bytes, 0, bytes.length - 1);
    }

    /**
     * Uses the same hash-based file naming as the other file methods here.
     */
    private boolean hasCacheFile(String endPoint) {
        File f = new File(
                PlayerApp.getCacheRoot() + "/" +
                        Security.computeMD5Hash(endPoint) + ".cf");
        return f.exists();
    }

    /**
     * Appends a newline after every line, the last included, so line endings are normalised to \n.
     * Uses the platform charset and closes the stream.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        br.close();
        return sb.toString();
    }

    /**
     * The NameValuePair carries the etag in key and the endpoint in value; the row is found by the
     * endpoint's hash.
     */
    private void updateEtag(NameValuePair requestCache) {
        open();
        ContentValues values = new ContentValues();
        values.put("etag", requestCache.key);
        database.update("request_cache", values, "request_url=?", new String[]{Security.computeMD5Hash(requestCache.value)});
        release();
    }

    /**
     * Deletes the files before the rows, because the file names come from those rows' stored
     * hashes.
     */
    public void clearExpired() {
        ArrayList arrayList = getExpiredUrls();
        if (arrayList.size() > 0) {
            File root = PlayerApp.getCacheRoot();
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                File file = new File(root + "/" + it.next() + ".cf");
                if (file.exists()) {
                    file.delete();
                }
            }
            deleteExpired();
        }
    }

    /**
     * date('now','-10 day') is the UTC date ten days ago, compared with cache_date.
     */
    public void deleteExpired() {
        open();
        database.delete("request_cache", "cache_date< date('now','-10 day')", null);
        release();
    }

    /**
     * Returns null when the endpoint has no row.
     */
    public String getEtag(String endPoint) {
        open();
        String s = "request_url=?";
        String[] product = new String[]{Security.computeMD5Hash(endPoint)};
        Cursor cursor = database.query(
                "request_cache",
                new String[]{"etag"},
                s,
                product,
                null,
                null,
                null);
        String etag = null;
        if (cursor.moveToFirst()) {
            etag = cursor.getString(cursor.getColumnIndex("etag"));
        }
        cursor.close();
        release();
        return etag;
    }

    /**
     * Returns the stored hashes, not the endpoints; each doubles as a cache file name.
     */
    public ArrayList getExpiredUrls() {
        open();
        String s = "cache_date< date('now','-10 day')";
        Cursor cursor = database.query(
                "request_cache", new String[]{
                        "request_url"
                },
                s,
                null,
                null,
                null,
                null);

        ArrayList urls = new ArrayList();
        if (cursor.moveToFirst()) {
            int urlIndex = cursor.getColumnIndex("request_url");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                urls.add(cursor.getString(urlIndex));
                cursor.moveToNext();
            }
        }
        cursor.close();
        release();
        return urls;
    }

    /**
     * Requires a table row and a file, reads the whole file and decodes it with the key
     * writeCacheFile uses. If decoding throws, the file is read again and Base64-decoded. Any
     * other failure is printed and gives null.
     */
    public String readCachedContent(String endPoint) {
        if (hasEntry(endPoint)) {
            try {
                File f = new File(
                        PlayerApp.getCacheRoot() + "/" +
                                Security.computeMD5Hash(endPoint) + ".cf");
                if (f.exists()) {
                    FileInputStream fis = new FileInputStream(f);
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    try {
                        return decryptToString(0x5eab, buffer);
                    } catch (Exception e) {
                    }
                    // fall back to a Base64-encoded cache file
                    buffer = Base64.decode(readStream(new FileInputStream(f)), Base64.DEFAULT);
                    return new String(buffer, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An existing row for the endpoint only has its etag replaced and counts as success. Otherwise
     * a row is inserted, and success means the insert returned a positive row id.
     */
    public boolean saveEntry(NameValuePair requestCache/* etag, request_url */) {
        boolean successful = false;
        open();
        if (hasEntry(requestCache.value)) {
            updateEtag(requestCache);
            successful = true;
        } else {
            ContentValues values = new ContentValues();
            values.put("etag", requestCache.key);
            values.put("request_url", Security.computeMD5Hash(requestCache.value));
            successful = database.insert("request_cache", null, values) > 0;
            // return inserted row id if > 0 else return -1
        }
        release();
        return successful;
    }

    public boolean isFileCached(String endPoint) {
        return hasEntry(endPoint) && hasCacheFile(endPoint);
    }

    public boolean hasEntry(String endPoint) {
        open();
        String s = "request_url=?";
        String[] product = new String[]{Security.computeMD5Hash(endPoint)};
        Cursor cursor = database.query(
                "request_cache", new String[]{
                        "_id"},
                s,
                product,
                null,
                null,
                null);
        boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        release();
        return moveToFirst;
    }

    /**
     * Removes the file and the row for one endpoint; either may already be missing.
     */
    public void removeEntry(String endPoint) {
        open();
        String filename = Security.computeMD5Hash(endPoint);
        File f = new File(
                PlayerApp.getCacheRoot() + "/" +
                        filename + ".cf");
        if (f.exists()) {
            f.delete();
        }
        database.delete("request_cache", "request_url=?",
                new String[]{filename});
        release();
    }

    /**
     * Replaces the endpoint's file with the shifted UTF-8 text. No table row is created, so
     * readCachedContent returns null until saveEntry records the endpoint. The old file is deleted
     * before writing, so a failed write leaves no earlier content.
     */
    public void writeCacheFile(String endPoint, String fileContent) {
        String filename = Security.computeMD5Hash(endPoint);
        File f = new File(PlayerApp.getCacheRoot() + "/" + filename + ".cf");
        if (f.exists()) {
            f.delete();
        }

        try {
            byte[] bytes = encryptString(0x5eab, fileContent);
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
