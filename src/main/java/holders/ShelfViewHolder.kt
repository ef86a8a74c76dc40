package holders

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.taldedor.player.data_access.structure.GitShelf

/**
 * Row of the shelf list, built on a view binding and filled from one shelf.
 */
abstract class ShelfViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(shelf: GitShelf)
}
