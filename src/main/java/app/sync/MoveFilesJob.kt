package app.sync

import app.sync.GitRepoCache.GitLibrary
import java.io.File
import com.taldedor.player.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Moves all files from one shelf directory to another.
 *
 * Updates the "children" lists of both directories, clears the caches of
 * both directories and notifies the content store about the moved contents.
 */
internal suspend fun GitLibrary.moveFiles(fromDir: File, toDir: File): Job {
    val names = listChildren(fromDir)
    val dispatcher = Dispatchers.Main

    for (name in names) {
        val srcFile = File(fromDir, name)
        val destFile = File(toDir, name)
        FileUtils.moveFile(srcFile, destFile)
        cache().put(name, destFile)
    }

    // The source shelf ends up empty, so its list is reset to an empty array.
    writeMetaFile(fromDir, "children", "[]")
    val destNames = listChildren(toDir)
    // Moved names go ahead of existing ones and keep their order, e.g. moved [a, b] into [c] gives
    // [a, b, c].
    destNames.addAll(0, names)
    writeMetaFile(toDir, "children", destNames)

    clearCachesBridge(fromDir)
    clearCachesBridge(toDir)
    productFileCache().evictAll()
    synchronized(contentByKeyCache()) { contentByKeyCache().clear() }

    // Listed after the caches are cleared, so the contents show their new shelf.
    val movedContents = listContents(toDir)
    // The returned job lets a caller wait for the notification on Main.
    return CoroutineScope(dispatcher).launch {
        notifyContentsAdded(movedContents, toDir)
    }
}
