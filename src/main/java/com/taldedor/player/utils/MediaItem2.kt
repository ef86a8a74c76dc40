/*
 * Holds a media entry's path, display name and content URI, and looks up its cached content on the
 * IO dispatcher.
 */
package com.taldedor.player.utils

import android.net.Uri
import app.sync.GitRepoCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaItem2(path: String, name: String, val contentUri: Uri) {

    var displayName = name
    var filePath = path

    suspend fun resolveName() = withContext(Dispatchers.IO) {
        // A non-empty path wins over the URI; with an empty path and an empty URI the result is
        // null.
        if (filePath.isNotEmpty()) GitRepoCache.findContentByPath(filePath)
        else if (contentUri != Uri.EMPTY) GitRepoCache.findContentByUri(contentUri)
        else null
    }

    suspend fun hasResolvedName() = resolveName() != null
}
