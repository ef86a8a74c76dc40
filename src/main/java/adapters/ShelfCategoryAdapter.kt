/*
 * Shows a single-choice list of shelves, each row with a title and a circle icon that is checked
 * only for the selected shelf. A tap on another row stores its index, tells the listener, then
 * refreshes every row so the icons are redrawn. Selection starts at the first row.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.utils.ArabicText
import info.androidhive.fontawesome.FontTextView
import app.resources.ColorRes
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds

class ShelfCategoryAdapter(
    private val activity: AvaaActivity,
    private val shelves: List<GitShelf>,
    private val listener: OnShelfSelectedListener
) : RecyclerView.Adapter<ShelfCategoryAdapter.ShelfViewHolder>() {

    /**
     * Public and settable from outside, but handleClick only changes it through
     * updateSelectedIndex. A direct assignment does not refresh the rows.
     */
    var selectedIndex = 0

    init {
        selectedIndex = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            LayoutRes.row_lib_category, parent, false
        )
        return ShelfViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShelfViewHolder, position: Int) {
        bindShelf(holder, position)
    }

    override fun getItemCount(): Int = shelves.size

    inner class ShelfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        val ratingView: FontTextView = itemView.findViewById<FontTextView>(ViewIds.chbRate)!!

        init {
            titleView = itemView.findViewById<TextView>(ViewIds.txtTitleShelf)!!
            // The listener is set once per holder and reads the holder's position when clicked, so
            // it stays correct when the holder is rebound.
            itemView.setOnClickListener { view ->
                handleClick(this@ShelfViewHolder, this@ShelfCategoryAdapter, view)
            }
        }

        private fun handleClick(
            holder: ShelfViewHolder,
            adapter: ShelfCategoryAdapter,
            view: View
        ) {
            val pos = holder.adapterPosition
            // Tapping the already selected row, or a row being removed, does nothing, and the
            // listener is not called.
            if (pos != RecyclerView.NO_POSITION && adapter.selectedIndex != pos) {
                adapter.updateSelectedIndex(pos)
                adapter.listener.onShelfSelected(pos)
                // A full refresh is used so both the old and the new selected rows are redrawn.
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun bindShelf(holder: ShelfViewHolder, position: Int) {
        val isChecked = (selectedIndex == position)

        if (isChecked) {
            holder.ratingView.text = activity.getString(StringResources.fa_check_circle)
            holder.ratingView.setTextColor(activity.getColorCompat(ColorRes.app_color))

        } else {
            holder.ratingView.text = activity.getString(StringResources.fa_circle)
            holder.ratingView.setTextColor(activity.getColorCompat(ColorRes.pattern_on_back))
            // setSolidIcon is only called in this branch, so a holder bound as checked keeps
            // whatever solid state it had from its last unchecked bind.
            holder.ratingView.setSolidIcon(true)
        }

        holder.titleView.text = shelves[position].getLabel(activity)
        // The font is applied again on every bind, including for recycled holders.
        ArabicText.applyFontToView(holder.titleView, "IRANSansX-Regular.ttf")
    }

    private fun updateSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    interface OnShelfSelectedListener {

        /**
         * Receives the adapter position of the newly selected shelf. It is called only when that
         * position differs from the previous selection.
         */
        fun onShelfSelected(index: Int)
    }
}
