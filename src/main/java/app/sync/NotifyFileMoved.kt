package app.sync

import com.taldedor.player.data_access.structure.SearchRequest
import com.taldedor.player.data_access.structure.GitContent
import store.ContentStores
import java.io.File

/**
 * Notifies the content store about a single file move: state 1 for the
 * old shelf, then state 0 for the new shelf.
 */
internal fun notifyFileMoved(content: GitContent?, fromDir: File, toDir: File) {
    // The put with state 1 for the old shelf comes before the put with state 0 for the new shelf;
    // a null content is passed through unchanged.
    ContentStores.getInstance().update(
        1,
        SearchRequest(content, fromDir.name, ""),
    )
    ContentStores.getInstance().update(
        0,
        SearchRequest(content, toDir.name, ""),
    )
}
