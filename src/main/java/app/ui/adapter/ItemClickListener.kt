package app.ui.adapter

/**
 * Told which item of a BaseListAdapter was clicked.
 */
fun interface ItemClickListener {
    fun onItemClick(item: Any)
}
