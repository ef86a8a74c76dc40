/*
 * Keeps a process-wide FIFO queue of DownloadTask objects and runs one at a time. enqueueItem
 * appends a task and calls startNext, which starts the head of the queue when there is no current
 * task. DownloadTask.finishDownload removes itself, clears current and calls startNext again. The
 * queue and current are guarded by locking the singleton instance, and DownloadTask locks the same
 * object through its manager reference. Part files are named by appending the part index to the
 * item's temp file path.
 */
package app.drive;

import com.taldedor.player.ApiClient;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.data_access.structure.ProductFile;
import com.taldedor.player.utils.UserUtils;

import app.resources.StringResources;

import app.sync.DownloadDao;

import events.MessageBus;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * Number of parts per download. DownloadTask sets it to 1 or 5 after probing the server, and
     * getDownloadedSize, deleteFiles and DownloadThread all read the current value.
     */
    public static int threadCount = 5;
    /**
     * The task startNext launched. It stays in the queue while current and is cleared by
     * DownloadTask.finishDownload.
     */
    DownloadTask current;
    final LinkedList queue = new LinkedList();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Example: part 2 is the temp file's absolute path with "2" appended.
     */
    public static File getPartFile(DownloadState downloadState, int part) {
        return new File(downloadState.getTempFile().getAbsolutePath() + part);
    }

    /**
     * Adds up the lengths of parts 0 to threadCount - 1; a missing part counts as 0 bytes.
     */
    public static long getDownloadedSize(DownloadState downloadState) {
        long size = 0;
        for (int i = 0; i < threadCount; i++) {
            File partFile = getPartFile(downloadState, i);
            size = size + (partFile.exists() ? partFile.length() : 0L);
        }
        return size;
    }

    public DownloadState addDownload(ProductFile productFile) {
        DownloadState downloadState = new DownloadDao().saveChapter(UserUtils.getUserId(), productFile.getProduct(), productFile.getAbsolutePath(), 300, productFile);
        enqueueItem(downloadState);
        return downloadState;
    }

    /**
     * The priority argument is compared with chapterNumber. The current task is cancelled, which
     * stops its threads and deletes its files. A matching queued task is only removed and set to
     * status 4, and its files are kept.
     */
    public void cancelItem(long downloadId, int priority) {
        DownloadTask downloadTask = this.current;
        if (downloadTask == null || downloadTask.item.downloadId != downloadId || downloadTask.item.chapterNumber != priority) {
            synchronized (instance) {
                for (int i = 0; i < this.queue.size(); i++) {
                    DownloadTask downloadTask2 = (DownloadTask) this.queue.get(i);
                    DownloadState downloadState = downloadTask2.item;
                    if (downloadState.downloadId == downloadId && downloadState.chapterNumber == priority) {
                        this.queue.remove(i);
                        downloadTask2.item.setStatus(4);
                        return;
                    }
                }
            }
            return;
        }
        downloadTask.cancel();
    }

    public void enqueueItem(DownloadState downloadState) {
        // A null item or a missing link shows an error toast and queues nothing.
        if (downloadState == null || downloadState.url == null || (downloadState.url.matches("#") || downloadState.url.matches(""))) {
            PlayerApp.showToast(StringResources.shop_err_link_not_exist);
            return;
        }
        synchronized (instance) {
            Iterator it = this.queue.iterator();
            while (it.hasNext()) {
                DownloadState downloadState2 = ((DownloadTask) it.next()).item;
                // An item already queued, matched by downloadId and chapterNumber, is ignored silently.
                if (downloadState2.downloadId == downloadState.downloadId && downloadState2.chapterNumber == downloadState.chapterNumber) {
                    return;
                }
            }
            DownloadTask downloadTask = new DownloadTask(downloadState);
            this.queue.add(downloadTask);
            // startNext starts this task at once only if nothing was current. Otherwise the task
            // is marked 8, announced on MessageBus with 5, and the queued toast is shown.
            startNext();
            if (downloadTask != this.current) {
                downloadTask.item.setStatus(8);
                MessageBus.getInstance().post(5, downloadTask.item);
                PlayerApp.showLongToast(PlayerApp.getAppContext().getString(StringResources.shop_msg_download_status_queue));
            }
        }
    }

    /**
     * Pausing ends the task with status 2; its finishDownload then starts the next queued task.
     */
    public void pauseCurrent() {
        DownloadTask downloadTask = this.current;
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    void startNext() {
        synchronized (instance) {
            // The head of the queue is the next task to run, because finished tasks remove
            // themselves from the queue.
            if (this.current == null && !this.queue.isEmpty()) {
                this.current = (DownloadTask) this.queue.getFirst();
                ApiClient.executeTask(this.current, null);
            }
        }
    }
}
