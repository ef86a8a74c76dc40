/*
 * Sets up the git-backed library once, guarded by the gitInitialized flag of ReadingState. A
 * missing repository directory gets a fresh local repository when logged out, or a pull from the
 * remote when logged in. If the old database is not yet imported, contents are synced and then
 * downloaded or pushed, before the flag is saved.
 */
package app.sync

import app.sync.GitRepoCache.GitLibrary
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.ReadingState
import com.taldedor.player.utils.UserUtils
import com.github.git24j.core.Repository

internal suspend fun GitLibrary.repoInit() {
    val readingState = ReadingState.loadInstance()
    // Missing state or an earlier finished run stops here, so nothing below repeats.
    if (readingState == null || readingState.gitInitialized) return

    if (!PlayerApp.getRepositoryDir().exists()) {
        if (UserUtils.isLoggedOut()) {
            Repository.init(PlayerApp.getLibraryDir(true).absolutePath, false)
        } else {
            pullFromRemoteBridge()
        }
    }

    // Reload state after potential pull from remote
    ReadingState.clearInstance()

    ensureDefaultShelvesBridge()

    val stateAfterPull = ReadingState.loadInstance()
    if (stateAfterPull != null && !stateAfterPull.oldDbImported) {
        syncAllContentsBridge()
        if (UserUtils.isLoggedOut()) {
            // Downloads happen only into a library with no products and at least one shelf name.
            if (countProducts() <= 0) {
                val shelves = fetchShelfNamesBridge()
                if (shelves.isNotEmpty()) {
                    downloadContents(shelves)
                }
            }
        } else {
            commitLocalChanges()
            pushToRemoteBridge()
        }
    }
    ReadingState.loadInstance()?.gitInitialized = true
    ReadingState.loadInstance()?.save()
}
