/*
 * Calls the fragment's loadAll and suspends until it returns.
 */
package com.taldedor.player.activity.fragment

private suspend fun loadAllAgain(fragment: LocalFragment) {
    fragment.loadAll()
}
