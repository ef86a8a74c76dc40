package app.sync

import com.taldedor.player.data_access.structure.SearchRequest
import com.taldedor.player.data_access.structure.GitContent
import store.ContentStores
import kotlinx.coroutines.CoroutineScope

/**
 * Records the save outcome in the content state store:
 * state 0 for a new content, 4 for an existing one.
 */
internal fun CoroutineScope.recordContentState(content: GitContent, isNew: Boolean) {
    // The shelf name comes from the content itself rather than from a directory.
    ContentStores.getInstance().update(
        if (isNew) 0 else 4,
        SearchRequest(content, content.shelfId, ""),
    )
}
