/*
 * Shows a list of chapter entries in a RecyclerView and marks the row at selectedPosition as the
 * current chapter. updateChapters swaps in a new list, corrects the selection and redraws every
 * row. onBindViewHolder returns early for a null list, an out-of-range position or a null entry,
 * so such rows are not rebound. Each bind sets the title, duration, highlight colours, fonts and
 * the current-chapter marker, which is mirrored for right-to-left languages. Row taps go to
 * onItemClick, which acts only when clicks are enabled and the tapped row is not already selected.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.utils.FileUtils
import app.resources.ColorRes
import app.ui.binding.ChapterItemBinding
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.ProductFile
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils

/**
 * The chapter list and each of its entries may be null; getItemCount and onBindViewHolder both
 * allow for this.
 */
class ChapterAdapter2(
    private val activity: AvaaActivity,
    private var chapters: List<ProductFile?>?,
    listener: ChapterListener?
) : RecyclerView.Adapter<ChapterAdapter2.ChapterViewHolder>() {

    interface ChapterListener

    /**
     * Contain the position of selected position
     */
    var selectedPosition: Int = 0

    /**
     * Whether a click on a chapter row is handled
     */
    private var clickable: Boolean = true

    inner class ChapterViewHolder(private val binding: ChapterItemBinding)
        : RecyclerView.ViewHolder (binding.root) {
        fun bind(chapter: ProductFile) {
            var title = chapter.title
            // A negative product id together with a local file triggers a cleanup: the text
            // "(name)" is removed from the title, where name is what FileUtils.getFileName gives
            // for that file. For example, if it gives "intro.mp3", the title "Intro (intro.mp3)"
            // becomes "Intro". The match is case-sensitive.
            if (chapter.product.id < 0 && (chapter.localFile != null))
            {
                title = chapter.localFile?.let { title.replace("(" + FileUtils.getFileName(it) + ")", "", false).trim() } ?: title
            }
            binding.txtChapterTitle.text = title
            // The duration label shows the chapter's saved lastPosition, formatted and then shaped
            // for display.
            binding.txtChapterDuration.text = ArabicText.shapeText(ArabicText.formatDuration(chapter.lastPosition))

            // The highlight is worked out from the holder's position each time the row is bound.
            // Because updateChapters calls notifyDataSetChanged, a change of selection redraws
            // both the old row and the new one.
            if (absoluteAdapterPosition == selectedPosition)
            {
                binding.imgCurrentChapter.visibility = View.VISIBLE
                binding.imgMicrophone.visibility = View.VISIBLE
                binding.txtChapterTitle.setTextColor(ContextCompat.getColor(activity, ColorRes.black_tranc1))
                binding.txtChapterDuration.setTextColor(ContextCompat.getColor(activity, ColorRes.black_tranc1))
            }
            else
            {
                binding.imgCurrentChapter.visibility = View.GONE
                // The microphone is INVISIBLE rather than GONE, so it keeps its space and
                // unselected rows line up with the selected one. The marker is GONE, so it takes
                // no space.
                binding.imgMicrophone.visibility = View.INVISIBLE
                binding.txtChapterTitle.setTextColor(ContextCompat.getColor(activity, ColorRes.gray1))
                binding.txtChapterDuration.setTextColor(ContextCompat.getColor(activity, ColorRes.gray1))
            }

            binding.lytChapter.isClickable = clickable
            // The listener is replaced on every bind, and the holder's position is read at click
            // time, so a recycled view never acts on an old position.
            binding.lytChapter.setOnClickListener{onItemClick(this@ChapterAdapter2, this@ChapterViewHolder, it)}

            // align current chapter mark
            val iconMarginDistance: Int = ScreenUtils.dpToPx(activity, 30f)
            // This margin is negative, so it pulls the marker icon out past the edge of its
            // layout.
            val pullIconDistance: Int = ScreenUtils.dpToPx(activity, -5f)
            // These casts require the parents to supply MarginLayoutParams; any other type throws
            // ClassCastException.
            val layoutMarginParam = binding.lytChapter.layoutParams as ViewGroup.MarginLayoutParams
            val imageLayoutParams = binding.imgCurrentChapter.layoutParams as ViewGroup.MarginLayoutParams
            // In RTL the gap is on the left and the icon is not rotated. In LTR the margins swap
            // sides and the icon turns 180 degrees, so it points the other way.
            if (PreferenceStore.getInstance().isRtlLanguage) {

                binding.imgCurrentChapter.rotation = 0f

                layoutMarginParam.setMargins(iconMarginDistance, 0, 0, 0)

                imageLayoutParams.setMargins(0, 0, pullIconDistance, 0)
            } else {
                binding.imgCurrentChapter.rotation = 180f
                layoutMarginParam.setMargins(0, 0, iconMarginDistance, 0)
                imageLayoutParams.setMargins(pullIconDistance, 0, 0, 0)
            }

            // Fonts are set again on each bind because views are recycled.
            ArabicText.applyFontToView(binding.txtChapterTitle, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtChapterDuration, "IRANSansX-Regular.ttf")
            ArabicText.applyDefaultFontToView(binding.lytChapter)
        }


        /**
         * h may be null; a null position never equals selectedPosition, so the call still gets
         * past the check.
         */
        private fun onItemClick(adapt: ChapterAdapter2,h: ChapterAdapter2.ChapterViewHolder?, v: View) {
            if (adapt.clickable && adapt.selectedPosition != h?.absoluteAdapterPosition)
            {
                val listener = adapt.getListener(adapt)

            }
        }


    }
    /**
     * Holds only the most recently inflated binding. Each holder keeps its own binding through its
     * constructor.
     */
    private lateinit var binding: ChapterItemBinding
    /**
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        binding = ChapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }
    private fun getListener(chapterAdapter2: ChapterAdapter2): ChapterListener? {
        return null
    }

    /**
     * @see androidx.recyclerview.widget.RecyclerView.Adapter.onBindViewHolder
     */
    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        // The bounds check guards against a position that falls outside a list replaced through
        // updateChapters.
        if (chapters == null || position < 0 || position >= chapters!!.size)
            return
        val cf: ProductFile = chapters!![position] ?: return
        holder.bind(cf)

    }

    /**
     * Selection rules: a null list resets it to 0, and an explicit selectChapter is used as given.
     * Otherwise an out-of-range value is reset. For example, with 3 chapters, no selectChapter and
     * selectedPosition 5, the result is 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateChapters(c: List<ProductFile?>?, selectChapter: Int?) {
        chapters = c
        if (c == null)
            selectedPosition = 0
        else if (selectChapter != null)
            selectedPosition = selectChapter
        else if (selectedPosition >= c.size || selectedPosition < 0)
            selectedPosition = 0

        // A full refresh is used because both the list and the highlighted row may have changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (chapters != null) chapters!!.size else 0
    }

}
