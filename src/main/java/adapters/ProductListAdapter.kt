/*
 * Backs a reorderable, single-selection list of GitProduct rows. A tap selects a row, and moveUp,
 * moveDown and removeSelected act on the selected row. The list passed in is changed in place, so
 * the caller's list sees every swap, removal and replacement. Every selection change goes through
 * setSelectedPosition, which refreshes the old and new rows and reports the new index. The
 * RecyclerView is kept only while attached and is used to scroll the selection into view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.utils.ArabicText
import app.ui.binding.RowSortChaptersBinding
import app.resources.StringResources
import app.sync.GitRepoCache

class ProductListAdapter(
    private val products: MutableList<GitProduct>,
    private val onSelectionChanged: (Int) -> Unit
) : RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {

    /**
     * Starts at 0 even for an empty list, so callers must check the list size before using it as
     * an index.
     */
    private var selectedPosition = 0
    fun getSelectedPosition(): Int = selectedPosition

    private fun swapItems(list: MutableList<GitProduct>, pos1: Int, pos2: Int) {
        val temp = list[pos1]
        list[pos1] = list[pos2]
        list[pos2] = temp
    }

    /**
     * Stays null before attach and after detach, so every scroll call below uses a safe call and
     * does nothing then.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private fun scrollToSelected() {
        recyclerView?.smoothScrollToPosition(selectedPosition)
    }

    init {
        // Stable ids let the RecyclerView match rows across swaps and full refreshes by the value
        // from getItemId rather than by position.
        setHasStableIds(true)
    }

    inner class ProductViewHolder(val binding: RowSortChaptersBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Two products whose ids hash alike get the same item id.
     */
    override fun getItemId(position: Int) = products[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = RowSortChaptersBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindProduct(holder, position)
    }

    fun bindProduct(holder: ProductViewHolder, position: Int) {
        // Ignores a position that is no longer in the list instead of throwing.
        val item = products.getOrNull(position) ?: return

        holder.binding.txtChapterTitle.text = item.name
        holder.binding.chbSelectedChapter.isChecked = position == selectedPosition

        // Reads adapterPosition at click time, not the bound position, because swaps move rows
        // without rebinding them. NO_POSITION is negative, so selectIfValid rejects it.
        holder.binding.root.setOnClickListener { selectIfValid(holder.adapterPosition) }
        ArabicText.applyDefaultFontToView(holder.binding.root)
        ArabicText.applyFontToView(holder.binding.txtChapterTitle, "IRANSansX-Regular.ttf")
    }

    fun selectIfValid(position: Int) {
        if (position >= 0 && position < products.size) setSelectedPosition(position)
    }

    /**
     * There is no bounds check here. The callback runs even when the position is unchanged, and in
     * that case the same row is notified twice.
     */
    fun setSelectedPosition(position: Int) {
        val oldPos = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPos)
        notifyItemChanged(position)
        onSelectionChanged(position)
    }

    override fun getItemCount() = products.size

    fun updateProducts(newProducts: List<GitProduct>) {

        // The diff must be computed before products is cleared, because the callback is handed
        // this same list and calculateDiff reads it at once.
        val diffCallback = GitProductDiffCallback(products, newProducts)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        products.clear()
        products.addAll(newProducts)
        diffResult.dispatchUpdatesTo(this)

        // Selection resets to the first row on every update, even when the new list is empty.
        setSelectedPosition(0)
        // The full refresh after dispatching the diff rebinds every row, so each checkbox matches
        // the reset selection.
        notifyDataSetChanged()

        // Posting delays the scroll until the RecyclerView has handled the pending changes.
        if (products.isNotEmpty()) recyclerView?.post { scrollToSelected() }

        PlayerApp.showLongToast(
            PlayerApp.getAppContext().getString(StringResources.public_lbl_list_sorted_alphabetically)
        )
    }

    fun removeSelected() {
        try {
            if (products.isEmpty() || selectedPosition !in products.indices) return

            val cache = GitRepoCache.manager
            val removedItem = products[selectedPosition]
            // The cache entry is deleted before the row is removed. If deletion throws, the list
            // and selection stay unchanged and the catch shows the message.
            cache.deleteProduct(removedItem)

            products.removeAt(selectedPosition)
            notifyItemRemoved(selectedPosition)

            // Keeps the same index, so the row below moves up into the selection. Removing the
            // last row selects the new last one. An emptied list falls back to 0, as at the start.
            val newPos = selectedPosition.coerceAtMost(products.lastIndex).coerceAtLeast(0)
            // Example: with 5 rows and row 4 selected, removing it leaves lastIndex 3, so row 3 is
            // selected.
            setSelectedPosition(newPos)

            if (selectedPosition != -1) notifyItemChanged(selectedPosition)

            if (products.isNotEmpty()) recyclerView?.smoothScrollToPosition(selectedPosition)
        } catch (e: Exception) {
            PlayerApp.showLongToast("خطا در حذف محصول: ${e.message}")
        }
    }

    fun moveUp() {
        if (products.isEmpty() || selectedPosition <= 0) return

        val fromPos = selectedPosition
        val toPos = fromPos - 1

        // The row at index 0 is never moved, because of the guard above.
        swapItems(products, fromPos, toPos)
        notifyItemMoved(fromPos, toPos)
        setSelectedPosition(toPos)

        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            // The visible range is shrunk by one row at each end, so a row at the very edge counts
            // as hidden and is scrolled fully into view.
            val firstVisible = layoutManager.findFirstVisibleItemPosition() + 1
            val lastVisible = layoutManager.findLastVisibleItemPosition() - 1
            val visibleRange = firstVisible..lastVisible

            val itemAbove = visibleRange.last
            val itemPos = visibleRange.first
            // Example: rows 3 to 10 visible give the range 4 to 9. Moving row 4 to 3 leaves the
            // moved row outside the range, so the view scrolls to 3. If row 4 was itself outside
            // the range, the view scrolls to it instead.
            val isItemVisible = fromPos <= itemAbove && itemPos <= fromPos
            val isMovedVisible = toPos <= itemAbove && itemPos <= toPos

            if (isItemVisible && !isMovedVisible) {
                recyclerView?.scrollToPosition(toPos)
            } else if (!isItemVisible) {
                recyclerView?.scrollToPosition(fromPos)
            }
        }
    }

    fun moveDown() {
        // The last row is never moved down, because of this guard.
        if (products.isEmpty() || selectedPosition >= products.size - 1) return

        val fromPos = selectedPosition
        val toPos = fromPos + 1

        swapItems(products, fromPos, toPos)
        setSelectedPosition(toPos)
        notifyItemMoved(fromPos, toPos)

        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition() + 1
            val lastVisible = layoutManager.findLastVisibleItemPosition() - 1
            val range = firstVisible..lastVisible

            // Same shrunken-range check as in moveUp. Example: range 4 to 9 and moving row 9 to 10
            // scrolls to 10.
            val isItemVisible = fromPos <= range.last && range.first <= fromPos
            val isMovedVisible = toPos <= range.last && range.first <= toPos

            if (isItemVisible && !isMovedVisible) {
                recyclerView?.scrollToPosition(toPos)
            } else if (!isItemVisible) {
                recyclerView?.scrollToPosition(fromPos)
            }
        }
    }
}
