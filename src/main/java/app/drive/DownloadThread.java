/*
 * Fetches one byte range of a download into its own part file, appending after whatever the part
 * file already holds so an interrupted download resumes. The range comes from the part index,
 * DownloadManager.threadCount and the item's totalBytes. After the run, DownloadTask reads result
 * and error to settle the whole download. result becomes 5 when the part is done, 3 on a failed
 * request or IOException, and 9 when the server cannot serve the range. It stays -1 when the
 * thread ends interrupted without an error.
 */
package app.drive;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.DownloadState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
    private Exception error;
    private int index;
    private Runnable listener;
    private DownloadState item;
    private int result = -1;

    DownloadThread(DownloadState downloadState, int index, Runnable runnable) {
        this.item = downloadState;
        this.index = index;
        this.listener = runnable;
    }

    public Exception getError() {
        return this.error;
    }

    public int getResult() {
        return this.result;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        DownloadState downloadState = this.item;
        long totalBytes = downloadState.totalBytes;
        int threadCount = DownloadManager.threadCount;
        // Example: totalBytes 1,000,003 with 5 threads gives partSize 200,000. Index 1 covers
        // 200,000 to 399,999, and the last index runs to totalBytes. Offsets are long, so files
        // over 2^31 bytes are covered.
        long partSize = totalBytes / threadCount;
        long start = this.index * partSize;
        long end;
        if (this.index < threadCount - 1) {
            end = ((this.index + 1) * partSize) - 1;
        } else {
            end = totalBytes;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            File partFile = DownloadManager.getPartFile(downloadState, this.index);
            URL url = new URL(this.item.url);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgent());
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            // continue after the bytes already stored in the part file
            if (partFile.exists()) {
                // Continuing the example above, part 1 with 50,000 bytes already stored asks for
                // 250,000 to 399,999.
                start = start + partFile.length();
            }
            // When start is past end or at totalBytes, no request is made and the part counts as done.
            if (start <= end && start < totalBytes) {
                httpURLConnection.setRequestProperty("Range", "bytes=" + start + "-" + end);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                // A 416 answer is retried once with an open-ended range and 20 s timeouts; a
                // second 416 gives result 9.
                if (responseCode == 416) {
                    httpURLConnection.disconnect();
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgent());
                    httpURLConnection.setConnectTimeout(20000);
                    httpURLConnection.setReadTimeout(20000);
                    httpURLConnection.setRequestProperty("Range", "bytes=" + start + "-");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    responseCode = httpURLConnection.getResponseCode();
                    if (responseCode == 416) {
                        this.result = 9;
                        httpURLConnection.disconnect();
                        return;
                    }
                }
                // Any other status outside 2xx gives result 3 without storing an error.
                if (responseCode < 200 || responseCode > 299) {
                    this.result = 3;
                    httpURLConnection.disconnect();
                    return;
                }
                // the server ignored the range and sends more than this part
                if (httpURLConnection.getContentLength() > (end - start) + 1) {
                    if (this.index != 0) {
                        this.result = 9;
                        httpURLConnection.disconnect();
                        return;
                    }
                    this.item.updateDownloadedBytes(0L);
                    partFile.delete();
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                FileOutputStream fileOutputStream = new FileOutputStream(partFile, true);
                try {
                    byte[] buffer = new byte[1024];
                    // Interruption is checked only between reads, and an interrupted loop still
                    // flushes and closes.
                    while (!isInterrupted()) {
                        int bytesRead = bufferedInputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, bytesRead);
                        // The counter sits on the item shared by all parts, so every worker
                        // updates it concurrently.
                        this.item.addDownloadedBytes(bytesRead);
                        Runnable runnable = this.listener;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    fileOutputStream.flush();
                } finally {
                    // An error closing the output is ignored, and the input is closed either way.
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                    inputStream.close();
                }
            }
            // A part skipped because its range was already stored also counts as done.
            if (!isInterrupted()) {
                this.result = 5;
            }
        } catch (MalformedURLException e) {
            PlayerApp.log("DownloadThread", "MalformedURLException: " + e.getMessage() + " url: " + this.item.url);
            this.result = 3;
        } catch (IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            PlayerApp.log("DownloadThread", "IOException: " + e.getMessage());
            this.error = e;
            this.result = 3;
        }
    }
}
