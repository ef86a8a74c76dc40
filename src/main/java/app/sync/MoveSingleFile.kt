package app.sync

import app.sync.GitRepoCache.GitLibrary
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Moves a single file from one shelf to another.
 *
 * Updates the "children" lists of both shelf directories, clears their
 * caches, stores the new file location and evicts the product file cache.
 * Returns the moved content with its new shelf id, or null when the source
 * file does not exist.
 */
internal suspend fun GitLibrary.moveSingleFile(
    fromDir: File,
    toDir: File,
    fileName: String,
): GitContent? {
    val srcFile = File(fromDir, fileName)
    val destFile = File(toDir, fileName)
    // A missing source returns before any file, meta or cache change.
    if (!srcFile.exists()) return null

    FileUtils.moveFile(srcFile, destFile)

    val srcNames = listChildren(fromDir)
    // removeAll drops every duplicate entry of the name, not just the first.
    srcNames.removeAll { it == fileName }
    writeMetaFile(fromDir, "children", srcNames)

    val destNames = listChildren(toDir)
    // The moved file is listed first in the destination shelf.
    destNames.add(0, fileName)
    writeMetaFile(toDir, "children", destNames)

    clearCachesBridge(fromDir)
    clearCachesBridge(toDir)
    cache().put(fileName, destFile)
    productFileCache().evictAll()

    // Read after the caches are cleared so it reflects the new location. A null content is still
    // notified.
    val content = loadContent(toDir, fileName)
    content?.shelfId = toDir.name
    // Not awaited: the content is returned before the notification runs.
    CoroutineScope(Dispatchers.Main).launch {
        notifyFileMoved(content, fromDir, toDir)
    }
    return content
}
