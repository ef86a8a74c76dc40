/*
 * Shows chapter files in a list, each row with its title, its size and duration, and one action
 * button whose label and tag follow the chapter's local file and its stored download state. A
 * click reads the button's current tag and either calls DownloadManager or deletes the local file
 * and its record. Each bind registers a MessageBus receiver for download events on that row's file
 * number, and the receiver asks for a delayed redraw through a main-thread Handler. The map tasks,
 * keyed by file number, holds each chapter's reusable refresh runnable and its last receiver, and
 * bind, scheduleRefresh and attachReceivers all share it. bind creates a chapter's map entry, so
 * it has to run first for the other two to find anything.
 */
package adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.drive.DownloadManager
import app.resources.StringResources
import app.sync.DownloadDao
import app.ui.binding.DownloadTocRowBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.DownloadState
import com.taldedor.player.data_access.structure.ProductFile
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import events.EventHandler
import events.MessageBus
import java.text.DecimalFormat

class ChapterAdapter(mActivity: AvaaActivity, private val chapters: List<ProductFile>) :
    RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    /**
     * Bound to the main looper, so the posted refresh runnables run on the UI thread, where
     * notifyItemChanged has to be called.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Chapters with the same fileNumber share one entry, and so share one runnable and one stored
     * receiver.
     */
    private var tasks = HashMap<Int, ChaptersHelper>()
    private val activity = mActivity


    /**
     * Queues every chapter that has no localFile; if getInstance returns null, no chapter is
     * queued.
     */
    fun queueDownloads() {
        chapters.filter { it.localFile == null }.forEach {
            DownloadManager.getInstance()?.addDownload(it)
        }
    }

    /**
     * Registers again the receiver that bind last stored for each chapter, without the event list
     * that bind passes; chapters whose row was never bound have no receiver and are skipped.
     */
    fun attachReceivers() {
        chapters.filter { tasks[it.fileNumber]?.messageReceiver != null }.forEach {
            MessageBus.getContentStore().register(tasks[it.fileNumber]?.messageReceiver)
        }
    }

    /**
     * Coalesces refreshes: the chapter's single stored Runnable is posted only when it is not
     * already waiting, so several events within 500 ms lead to one notifyItemChanged for that
     * position.
     */
    private fun scheduleRefresh(position: Int) {
        val chapter = chapters[position]
        val current = tasks[chapter.fileNumber]
        // The runnable is saved back into the entry only when one exists; bind creates the entry
        // before it registers a receiver, so in that flow the first runnable is kept and reused.
        val task = current?.notifyRunnable ?: Runnable {
            notifyItemChanged(position)
        }.also { current?.notifyRunnable = it }

        if (!handler.hasCallbacks(task)) {
            handler.postDelayed(task, 500)
        }
    }

    inner class ChapterViewHolder(private val binding: DownloadTocRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Read by the receiver each time an event arrives, so it always holds the file number from
         * the most recent bind of this holder.
         */
        var fileNumber = 0
            private set

        fun bind(chapter: ProductFile) {
            // Creates the entry that scheduleRefresh and the receiver assignment below rely on.
            if (tasks[chapter.fileNumber] == null) {
                tasks[chapter.fileNumber] = ChaptersHelper(null, null)
            }

            // نمایش اطلاعات فصل
            binding.txtChapterName.text = chapter.title

            // Converts bytes to megabytes with at most one decimal; for example, 1572864 bytes
            // gives 1.5, so the text is "1.5".
            val size = DecimalFormat("##.#").format((chapter.fileSize / 1024.0 / 1024.0)).toString()
            val text1 = StringUtils.replaceParams(
                activity.getString(StringResources.lbl_product_size),
                arrayOf("field"),
                arrayOf(size)
            )
            // Divides lastPosition by 1000 and then by 60, which treats it as milliseconds and
            // shows it as minutes.
            val duration = (chapter.lastPosition / 1000 / 60).toString()
            val text2 = StringUtils.replaceParams(
                activity.getString(StringResources.lbl_product_duration),
                arrayOf("field"),
                arrayOf(duration)
            )
            binding.txtChapterDetail.text = "$text1 - $text2"

            // نمایش وضعیت دانلود
            if (chapter.localFile != null) {
                // A chapter with a local file always gets the delete action, and the stored
                // download state is not read.
                binding.btnDownload.apply {
                    text = activity.getString(StringResources.fa_trash_alt)
                    tag = "delete"
                }
                binding.prgDownload.visibility = View.GONE
            } else {
                // Reads the stored state on every bind, so a refresh from scheduleRefresh shows
                // the latest values from DownloadDao.
                val downloadState =
                    DownloadDao().getChapter(chapter.product.id, chapter.fileNumber)
                when (downloadState?.connections) {
                    0, 8 -> {
                        binding.lytBtnDownload.visibility = View.VISIBLE
                        binding.btnDownload.apply {
                            text = activity.getString(StringResources.fa_stop_solid)
                            tag = "stop"
                        }
                        binding.prgDownload.apply {
                            isIndeterminate = true
                            visibility = View.VISIBLE
                            // Code 0 shows the spinner fully opaque and code 8 shows it at half
                            // opacity; both get the stop action.
                            alpha = if (downloadState?.connections == 0) 1f else 0.5f
                        }
                    }

                    1 -> {
                        binding.lytBtnDownload.visibility = View.VISIBLE
                        binding.btnDownload.apply {
                            text = activity.getString(StringResources.fa_pause_solid)
                            tag = "pause"
                        }
                        binding.prgDownload.apply {
                            isIndeterminate = false
                            visibility = View.VISIBLE
                            alpha = 1f
                            // The bar's scale is in kilobytes, taken from the stored totals.
                            max = downloadState.getTotalKb()
                            progress = downloadState.getDownloadedKb()
                        }
                    }

                    2 -> {
                        binding.lytBtnDownload.visibility = View.VISIBLE
                        binding.btnDownload.apply {
                            text = activity.getString(StringResources.fa_arrow_down_solid)
                            tag = "download"
                        }
                        binding.prgDownload.apply {
                            isIndeterminate = false
                            visibility = View.VISIBLE
                            alpha = .5f
                            max = downloadState.getTotalKb()
                            progress = downloadState.getDownloadedKb()
                        }
                    }

                    5 -> {
                        binding.btnDownload.apply {
                            text = activity.getString(StringResources.fa_trash_alt)
                            tag = "delete"
                        }
                        binding.prgDownload.visibility = View.GONE
                    }

                    else -> {
                        // Covers a null state and any code not listed above; without a uri there
                        // is nothing to download, so the button layout is hidden.
                        if (StringUtils.isNotEmpty(chapter.uri)) {
                            binding.lytBtnDownload.visibility = View.VISIBLE
                            binding.btnDownload.apply {
                                text = activity.getString(StringResources.fa_arrow_down_solid)
                                tag = "download"
                            }
                        } else {
                            binding.lytBtnDownload.visibility = View.GONE
                        }
                        binding.prgDownload.visibility = View.GONE
                    }
                }
            }
            binding.btnDownload.setOnClickListener {
                // The tag is read at click time and not at bind time, so after a delete has set it
                // to "download", a second click queues the chapter.
                when (binding.btnDownload.tag) {
                    "download" -> {
                        DownloadManager.getInstance()?.addDownload(chapter)
                    }

                    "pause" -> {
                        DownloadManager.getInstance()?.pauseCurrent()
                    }

                    "stop" -> {
                        DownloadManager.getInstance()?.cancelItem(chapter.product.id, chapter.fileNumber)
                    }

                    "delete" -> {
                        val downloadDao = DownloadDao()
                        val localFile = chapter.localFile
                        // After the file is deleted, its folder is removed as well, but only when
                        // it is now empty.
                        localFile?.apply {
                            delete()
                            val parent = parentFile
                            if (parent != null && parent.list()?.isEmpty() == true) {
                                parent.delete()
                            }
                        }
                        // The stored record is removed even when there was no local file.
                        downloadDao.deleteChapter(chapter.product.id, chapter.fileNumber)
                        binding.btnDownload.apply {
                            text = activity.getString(StringResources.fa_arrow_down_solid)
                            tag = "download"
                        }
                    }
                }
            }

            fileNumber = chapter.fileNumber
            val receiver = object : EventHandler {
                override fun onEvent(event: Int, data: Any?): Boolean {
                    when (event) {
                        // Handles the same six event codes that the registration below subscribes
                        // to.
                        0, 1, 2, 3, 4, 5 -> {
                            // Any other payload type is ignored; state.chapterNumber is matched against
                            // this row's file number.
                            val state = data as? DownloadState ?: return false
                            if (state.chapterNumber != fileNumber) return false
                            // A row that is no longer attached returns NO_POSITION, and then no
                            // refresh is scheduled.
                            val position = absoluteAdapterPosition
                            if (position == RecyclerView.NO_POSITION) return false
                            scheduleRefresh(position)
                            return true
                        }

                        else -> return false
                    }
                }
            }

            MessageBus.getContentStore().register(receiver, 1, 3, 2, 4, 5, 0)
            // Keeps the receiver so that attachReceivers can register it again later.
            tasks[chapter.fileNumber]?.messageReceiver = receiver
            ArabicText.applyFontToView(binding.root, "IRANSansX-Medium.ttf")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val binding =
            DownloadTocRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind(chapters[position])
    }

    override fun getItemCount(): Int = chapters.size
}
