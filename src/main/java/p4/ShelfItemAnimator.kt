package p4

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of a shelf row. The end action, when set, runs once after the next removal
 * animation has finished.
 */
class ShelfItemAnimator : DefaultItemAnimator() {
    private var endAction: (() -> Unit)? = null

    fun setEndAction(action: () -> Unit) {
        endAction = action
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder?) {
        super.onRemoveFinished(item)
        val action = endAction ?: return
        endAction = null
        action()
    }
}
