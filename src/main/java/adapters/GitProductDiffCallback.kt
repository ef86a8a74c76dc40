/*
 * Compares an old and a new GitProduct list for DiffUtil. Two positions count as the same item
 * when the products are equal by GitProduct's equals, and as having the same contents when their
 * ids match; the sizes come straight from the lists.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.taldedor.player.data_access.structure.GitProduct

class GitProductDiffCallback  ( private val oldList: MutableList<GitProduct>,
                                private val newList: List<GitProduct>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }


}
