package app.sync

import app.sync.GitRepoCache.GitLibrary
import com.taldedor.player.data_access.structure.GitContent

/**
 * Saves content into the given shelf via [GitLibrary].
 */
internal suspend fun GitLibrary.saveContentJob(shelfId: String, content: GitContent) {
    // Delegates directly, always passing false as the third argument.
    saveContentToShelfAsync(shelfId, content, false)
}
