package app.sync

import app.sync.GitRepoCache.GitLibrary
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.GitContent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Writes a GitContent into the given shelf directory.
 *
 * A content stored in another shelf is moved here; a content already
 * stored here is merged (chapters of equal products) and replaced.
 * Afterwards the products and meta file are written, the shelf's caches
 * are cleared and the outcome is recorded in the content store.
 */
internal suspend fun GitLibrary.updateContentJob(
    baseDir: File,
    content: GitContent,
    productsChanged: Boolean,
    originalLastUpdate: Long,
) {
    // A missing shelf returns without writing or recording anything.
    if (!baseDir.exists()) return
    val contentDir = File(baseDir, content.contentId.toString())
    val isNew = !contentDir.exists()
    var newContent = isNew
    var productChange = productsChanged
    var existing = content

    // Loops while a copy is still found in this shelf. The non-new branch relies on removeContent
    // making the lookup return null, or it never ends.
    while (loadContent(baseDir, content.contentId.toString()).also { if (it != null) existing = it } != null) {
        if (isNew) {
            // New to this shelf but stored elsewhere: it is moved instead, so no directory is
            // created and it is recorded with state 4.
            moveFilesAsync(content.contentId.toString(), File(PlayerApp.getRepositoryDir(), existing.shelfId), baseDir)
            newContent = false
            break
        } else {
            if (existing.files != null) {
                for (p in existing.files!!) {
                    if (content.files != null) {
                        for (product in content.files!!) {
                            if (product == p) {
                                // Existing annotations come first, then new ones, without duplicates,
                                // e.g. [1, 2] and [2, 3] give [1, 2, 3].
                                product.cachedAnnotations = p.loadAnnotations().toMutableList().plus(product.loadAnnotations()).distinct().toMutableList()
                                productChange = true
                            }
                        }
                    }
                }
            }
            deleteContent(existing)
        }
    }

    if (newContent) {
        contentDir.mkdirs()
        val shelves = listChildren(baseDir)
        // A new content is listed first in the shelf.
        shelves.add(0, content.contentId.toString())
        writeMetaFile(baseDir, "children", shelves)
    }
    if (productChange) {
        val products = content.files
        if (products != null) {
            for (product in products) {
                writeProduct(contentDir, product, true)
            }
            val bundles = listProducts(contentDir)
            // Products on disk that the content no longer has are deleted.
            val extra = bundles.filter { it !in products }
            for (product in extra) {
                deleteProduct(product)
            }
        }
    }

    content.lastUpdateTime = originalLastUpdate
    writeMetaFile(contentDir, content.toProperties())
    // Caches are cleared only after the meta file is written, so the next read sees the new data.
    clearCachesBridge(baseDir)
    uncacheContent(content)

    CoroutineScope(Dispatchers.Main).launch {
        recordContentState(content, newContent)
    }
}
