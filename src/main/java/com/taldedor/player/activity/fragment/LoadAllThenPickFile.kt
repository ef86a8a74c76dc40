/*
 * Runs the fragment's loadAll, then opens the file picker only when uploadCheck is Boolean false.
 */
package com.taldedor.player.activity.fragment

private suspend fun loadAllThenPickFile(fragment: LocalFragment, uploadCheck: Any?) {
    fragment.loadAll()
    if (uploadCheck == false)
        fragment.adapter?.openFilePicker()
}
