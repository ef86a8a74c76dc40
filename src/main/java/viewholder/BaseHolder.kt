package viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitShelf

/**
 * Row of the contents of a shelf on the given activity, built on a view binding and filled from
 * one content.
 */
abstract class BaseHolder(binding: ViewBinding, activity: AvaaActivity) :
    RecyclerView.ViewHolder(binding.root) {

    open fun bind(shelf: GitShelf, content: GitContent) {
    }
}
