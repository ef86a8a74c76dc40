/*
 * Suspends on GitRepoCache's sync of all shelves, passing false.
 */
package com.taldedor.player.activity.fragment

import app.sync.GitRepoCache

private suspend fun syncAllShelves() {
    GitRepoCache.syncAllShelves(false)
}
