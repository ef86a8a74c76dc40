/*
 * Runs one queued download. On the background thread it checks free space, probes whether the
 * server honours byte ranges, and splits the file into DownloadManager.threadCount parts that
 * DownloadThread workers fetch. It waits for them, settles a status and joins the parts into the
 * item's temp file. Progress states go through publishProgress to updateProgress, which stores
 * them on the item, posts MessageBus events and updates the notification. finishDownload runs on
 * the UI thread, acts on the final state, removes the task from the manager's queue and starts the
 * next one. The status field is written by pause and cancel from other threads.
 */
package app.drive;

import android.os.AsyncTask;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.UrlHelper;

import app.resources.StringResources;

import app.sync.GitRepoCache;
import app.sync.DownloadDao;
import app.sync.ProductRepository;

import events.MessageBus;

import app.notification.DownloadStateLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Date;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
    /**
     * The error from a worker whose getError is non-null, later workers overwriting earlier ones;
     * updateProgress uses it for state 3 to choose the message.
     */
    private Exception error;
    public final DownloadState item;
    /**
     * Time of the last throttled progress report, shared by the callbacks of all workers.
     */
    long lastProgressTime;
    private final DownloadManager manager;
    /**
     * Publishes state 1 only while the task is running and status is still -1, so no progress is
     * reported after pause, cancel or a final state.
     */
    Runnable progressRunnable;
    /**
     * -1 while undecided. pause sets 2 and cancel sets 4; the background run sets 3 after a failed
     * part, 5 when complete and 7 when there is no space.
     */
    int status;
    DownloadThread[] threads;

    public DownloadTask(DownloadState downloadState) {
        this.status = -1;
        this.lastProgressTime = new Date().getTime();
        this.progressRunnable = () -> {
            if (getStatus() == AsyncTask.Status.RUNNING && this.status == -1) {
                publishProgress(1);
            }
        };
        this.manager = DownloadManager.getInstance();
        this.item = downloadState;
    }

    /**
     * Uses non-short-circuit & so every deletion runs. Returns true only if the temp file and
     * every part up to the current threadCount were deleted.
     */
    public static boolean deleteFiles(DownloadState downloadState) {
        boolean deleted = true;
        for (int i = 0; i < DownloadManager.threadCount; i++) {
            deleted &= DownloadManager.getPartFile(downloadState, i).delete();
        }
        return downloadState.getTempFile().delete() & deleted;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    /**
     * Works from item.connections. 7 shows the no-space toast. 9 shows the incorrect-download
     * toast and deletes the record and files. 4 deletes the files. Other non-5 values keep the
     * files for a later resume. 5 finishes the product. Every path then leaves the queue and
     * starts the next task.
     */
    protected void finishDownload(Void unusedResult) {
        DownloadStateLogger.dismiss();
        DownloadDao downloadDao = new DownloadDao();
        if (this.item.connections != 5 || !isActive()) {
            int state = this.item.connections;
            if (state == 7) {
                PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.shop_err_not_free_space_for_download));
                MessageBus.getInstance().post(2, this.item);
            } else if ((state == 5 && !isActive()) || this.item.connections == 9) {
                PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.shop_err_incorrect_downloaded));
                MessageBus.getInstance().post(2, this.item);
                DownloadState downloadState = this.item;
                downloadDao.deleteChapter(downloadState.downloadId, downloadState.chapterNumber);
                deleteFiles(this.item);
            } else if (this.item.connections == 4) {
                deleteFiles(this.item);
            }
        } else {
            // The joined temp file takes the final name before the product is looked up and
            // opened.
            this.item.getTempFile().renameTo(this.item.getFile());
            DownloadState downloadState2 = this.item;
            GitProduct gitProduct = GitRepoCache.getProductById(downloadState2.contentId, downloadState2.downloadId);
            if (gitProduct != null) {
                // The path is set only while the product is refreshed and opened, and is cleared
                // again afterwards.
                gitProduct.setPath(this.item.filePath);
                ContentPermissions contentPermissions = gitProduct.getLocalProduct();
                if (contentPermissions != null) {
                    new ProductRepository().refreshProduct(contentPermissions);
                    contentPermissions.openProduct(PlayerApp.getAppContext(), null, true, null);
                }
                gitProduct.setPath("");
            }
            // When post returns false, a completed notification is shown instead.
            if (!MessageBus.getInstance().post(4, this.item)) {
                DownloadStateLogger.showCompleted(this.item);
            }
            DownloadState downloadState3 = this.item;
            downloadDao.deleteChapter(downloadState3.downloadId, downloadState3.chapterNumber);
        }
        synchronized (this.manager) {
            this.manager.queue.remove(this);
            DownloadManager downloadManager = this.manager;
            if (downloadManager.current == this) {
                downloadManager.current = null;
            }
        }
        this.manager.startNext();
    }

    protected Void downloadInBackground(Void... params) {
        if (this.item == null) {
            return null;
        }
        // Bytes already on disk seed the item's counter so a resume continues from there. With
        // none, leftover files are deleted so every part starts empty.
        long downloadedSize = DownloadManager.getDownloadedSize(this.item);
        this.item.updateDownloadedBytes(downloadedSize);
        if (downloadedSize == 0) {
            deleteFiles(this.item);
        }
        // Parts and the joined temp copy exist together during the merge. Example: total 100 MB
        // with 30 MB already downloaded needs 170 MB free.
        if (!FileUtils.hasEnoughStorage((this.item.totalBytes * 2) - downloadedSize)) {
            this.status = 7;
            publishProgress(7);
            return null;
        }
        publishProgress(0);
        // Reset before the probe so that a probe that throws leaves a single-part download.
        DownloadManager.threadCount = 1;
        try {
            URL url = new URL(this.item.url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.setRequestProperty("UserAgent", PreferenceStore.getInstance().getUserAgent());
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            // A HEAD request for the first byte only. A 206 answer with a length of 1 shows that
            // ranges work, which allows 5 parts.
            httpURLConnection.setRequestProperty("Range", "bytes=0-0");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            // split the download only when the server honours byte ranges
            if (httpURLConnection.getResponseCode() == 206 && httpURLConnection.getContentLength() == 1) {
                DownloadManager.threadCount = 5;
            } else {
                DownloadManager.threadCount = 1;
            }
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.threads = new DownloadThread[DownloadManager.threadCount];
        for (int i = 0; i < DownloadManager.threadCount; i++) {
            // Each worker calls this after every buffer. It publishes only when more than 1000 ms
            // have passed since the last report.
            this.threads[i] = new DownloadThread(this.item, i, () -> {
                long time = new Date().getTime();
                if (time - this.lastProgressTime > 1000) {
                    this.lastProgressTime = time;
                    this.progressRunnable.run();
                }
            });
            this.threads[i].start();
        }
        // An InterruptedException stops the waiting, and any remaining threads are not joined.
        try {
            for (int i = 0; i < DownloadManager.threadCount; i++) {
                if (this.threads[i].getState() != Thread.State.TERMINATED) {
                    this.threads[i].join();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Status changes here only while it is -1, so a pause or cancel wins. A part that ended
        // with 3 sets 3. Example: a server that ignores ranges makes part 0 write the whole body,
        // parts 1–4 end with 9, and the loop sets 5 at i = 1.
        for (int i = 0; i < DownloadManager.threadCount; i++) {
            DownloadThread downloadThread = this.threads[i];
            if (downloadThread.getError() != null) {
                this.error = downloadThread.getError();
            }
            if (this.status == -1) {
                if (downloadThread.getResult() == 3) {
                    this.status = 3;
                }
                // a later part the server cannot serve means the first part already holds the whole file
                if (i > 0 && downloadThread.getResult() == 9) {
                    this.status = 5;
                    break;
                }
            }
        }
        if (this.status == -1) {
            this.status = 5;
        }
        // A published 5 only reaches item.setStatus in updateProgress, which has no branch for it.
        publishProgress(this.status);
        try {
            // Deletes any old temp file, then appends each existing part in index order at the
            // channel's current end. Each part is deleted after it is copied, and an IOException
            // turns the status into 7.
            if (this.status == 5) {
                File file = this.item.getTempFile();
                if (file.exists()) {
                    file.delete();
                }
                try (FileChannel channel = new FileOutputStream(file).getChannel()) {
                    for (int i = 0; i < DownloadManager.threadCount; i++) {
                        File partFile = DownloadManager.getPartFile(this.item, i);
                        if (partFile.exists()) {
                            try (FileChannel channel2 = new FileInputStream(partFile).getChannel()) {
                                channel.transferFrom(channel2, channel.size(), channel2.size());
                            }
                            partFile.delete();
                        }
                    }
                }
            }
        } catch (IOException e) {
            this.status = 7;
            publishProgress(this.status);
            e.printStackTrace();
        }
        // Cleared so that a pause or cancel after the run has nothing to interrupt.
        this.threads = null;
        return null;
    }

    private boolean isActive() {
        return true;
    }

    /**
     * Stores every state on the item. 0 posts 0 and shows the progress notification. 1 posts 1 and
     * refreshes it. 2 posts 3 and refreshes it. 3 shows a message, posts 2 and dismisses the
     * notification. 4 posts 2 and dismisses it. Other values are only stored.
     */
    protected void updateProgress(Integer... values) {
        int state = values[0].intValue();
        this.item.setStatus(state);
        if (state == 0) {
            MessageBus.getInstance().post(0, this.item);
            DownloadStateLogger.showProgress(this.item);
            return;
        }
        if (state == 1) {
            MessageBus.getInstance().post(1, this.item);
            DownloadStateLogger.refresh();
            return;
        }
        if (state != 2) {
            if (state != 3) {
                if (state != 4) {
                    return;
                }
                MessageBus.getInstance().post(2, this.item);
                DownloadStateLogger.dismiss();
                return;
            }
            // No network shows the connection error. An IOException from a worker shows
            // link-not-exist and deletes the record. Anything else shows the incorrect-download
            // message.
            if (!UrlHelper.isNetworkAvailable()) {
                PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.public_err_connection));
            } else if (this.error instanceof IOException) {
                PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.shop_err_link_not_exist));
                DownloadDao downloadDao = new DownloadDao();
                DownloadState downloadState = this.item;
                downloadDao.deleteChapter(downloadState.downloadId, downloadState.chapterNumber);
            } else {
                PlayerApp.showLongToast(ArabicText.getLocalizedString(StringResources.shop_err_incorrect_downloaded));
            }
            MessageBus.getInstance().post(2, this.item);
            DownloadStateLogger.dismiss();
            return;
        }
        MessageBus.getInstance().post(3, this.item);
        DownloadStateLogger.refresh();
    }

    /**
     * Workers check for interruption only between reads, so an unfinished read completes first.
     * Part files are kept, so a later run resumes from them.
     */
    public void pause() {
        this.status = 2;
        if (this.threads != null) {
            for (int i = 0; i < DownloadManager.threadCount; i++) {
                this.threads[i].interrupt();
            }
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        finishDownload(result);
    }

    /**
     * Called by DownloadManager.cancelItem. It deletes the part and temp files right away, without
     * waiting for the workers to stop.
     */
    public void cancel() {
        this.status = 4;
        if (this.threads != null) {
            for (int i = 0; i < DownloadManager.threadCount; i++) {
                this.threads[i].interrupt();
            }
        }
        deleteFiles(this.item);
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
