package app.sync

import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.SearchRequest
import java.io.File
import store.ContentStores

/**
 * Notifies the content store about contents added to [toDir].
 *
 * Each content is pushed as a [SearchRequest] with the shelf name of [toDir].
 */
internal fun notifyContentsAdded(contents: List<GitContent>, toDir: File) {
    // Every content is put with state 0, the same state a newly saved content gets.
    contents.forEach { content ->
        ContentStores.getInstance().update(
            0,
            SearchRequest(content, toDir.name, ""),
        )
    }
}
