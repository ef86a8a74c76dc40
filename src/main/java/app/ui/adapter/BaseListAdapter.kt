/*
 * Base RecyclerView adapter that keeps its items in an AsyncListDiffer, so submitList diffs off
 * the main thread and dispatches the changes to this adapter. Subclasses supply only the view
 * holders and the item diff callback. onCreateViewHolder hands the subclass an inflater lambda and
 * wires the click listener, and onBindViewHolder passes the item at the position to the holder's
 * bind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter : RecyclerView.Adapter<BaseListAdapter.BaseViewHolder>() {
    protected abstract fun createViewHolder(inflater: (Int) -> View, viewType: Int): BaseViewHolder
    protected abstract fun createDiffCallback(): DiffUtil.ItemCallback<Any>
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: Any)
    }

    private lateinit var inflater: (Int) -> View
    /**
     * Kept lazy so the abstract createDiffCallback is not called while this base constructor runs,
     * before subclass fields are set; first use comes with submitList, getItemCount or getItem.
     */
    private val differLazy = lazy {
        AsyncListDiffer(this, createDiffCallback())
    }
    private val differ: AsyncListDiffer<Any> get() = differLazy.value

    private var listener: ItemClickListener? = null

    fun getItem(i: Int): Any {
        return differ.currentList[i]
    }

    open fun bindItem(viewHolder: BaseViewHolder, i: Int) {
        if (i in 0 until itemCount)
            viewHolder.bind(
                item = differ.currentList[i]
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        ensureInflater(parent)
        return createViewHolder(inflater, viewType).also {
            attachClickListener(it)
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun submitList(list: List<Any?>){
        differ.submitList(list)
    }

    /**
     * The listener is captured when a holder is created, so a listener set later reaches only
     * holders created after that.
     */
    private fun attachClickListener(viewHolder: BaseViewHolder) {
        listener?.let { l ->
            viewHolder.itemView.setOnClickListener { view ->
                val pos = viewHolder.adapterPosition
                // adapterPosition is -1 while a holder is detached or not yet laid out, so this
                // check stops a late click from indexing the list.
                if (pos in 0 until itemCount)
                    l.onItemClick(differ.currentList[pos])
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun ensureInflater(group: ViewGroup) {
        if (!::inflater.isInitialized) {
            // The lambda keeps the first parent it receives and inflates with attachToRoot false,
            // so layout params come from that parent while RecyclerView adds the view itself.
            inflater = { layoutId: Int ->
                val context = group.context
                val inflater = LayoutInflater.from(context)
                inflater.inflate(layoutId, group, false)
            }
        }
    }


}
