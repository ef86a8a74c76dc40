/*
 * Resolves media URIs into file paths, display names, sizes and MIME types, and also handles file
 * chores such as saving bitmaps, moving, copying and deleting trees. resolveUris is the main path.
 * For each URI it gathers getFilePath, getFileName and getFileSize, then names the result through
 * appendExtension, which uses the provider's type or, failing that, the getMediaMimeType probe.
 * getFilePath branches on the URI's authority and scheme and mostly reaches a raw path through the
 * _data lookup in getDataColumn. The object keeps no state of its own, and the delete helpers all
 * call deleteContents.
 */
package com.taldedor.player.utils

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.taldedor.player.PlayerApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder
import java.util.Locale

object FileUtils {

    /**
     * Gives fileName an extension taken from the URI's MIME type. Example: "song.mp3" with
     * audio/mpeg gives "mp3" and is returned unchanged, while "Video Title" with no known type
     * becomes "Video Title.mp4".
     */
    @JvmStatic
    fun appendExtension(fileName: String, uri: Uri): String {
        var mimeType: String? = PlayerApp.getAppContext().contentResolver?.getType(uri)
        // A generic or missing provider type says nothing about the media, so the content is
        // probed instead.
        if (mimeType == "application/octet-stream" || mimeType == null) {
            mimeType = getMediaMimeType(uri)
        }
        val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        var finalName = fileName

        // A dot followed by at most four characters counts as an existing extension. That
        // extension is kept, and the derived one is added only if it differs. "clip.v1.final" has
        // a five-character tail, so it goes to the else branch.
        if (fileName.contains(".") && fileName.substringAfterLast(".").length <= 4) {
            extension?.let { ext ->
                if (ext != "bin" && !fileName.endsWith(".$ext", true)) {
                    finalName = "$fileName.$ext"
                }
            }
        } else {
            // "bin" is the extension for octet-stream and is never used as a suffix, so ".mp4" is
            // the default.
            finalName =
                if (extension != null && extension != "bin") "$fileName.$extension" else "$fileName.mp4"
        }
        return finalName
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(refId: Int, bitmap: Bitmap, bitmapName: String): Uri {
        val folder = File(PlayerApp.getImagesDir(), "$refId")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, bitmapName)
        // An existing file with that name is not rewritten, so a second call with the same refId
        // and name returns the earlier image.
        if (!file.exists()) {
            file.outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
        }
        return Uri.fromFile(file)
    }

    // check has permission or not
    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean {
        // From Android R on, the check is all-files access; below R it is the
        // READ_EXTERNAL_STORAGE runtime permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Removes the refId folder created by saveBitmap, together with everything in it.
     */
    @JvmStatic
    fun deleteFolderById(refId: Int) = deleteContents(File(PlayerApp.getImagesDir(), "$refId"))

    /**
     * Guesses a MIME type by opening the media. Any video track gives "video/mp4", audio alone
     * gives "audio/mpeg", and no track or any failure gives null.
     */
    @JvmStatic
    fun getMediaMimeType(uri: Uri): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(PlayerApp.getAppContext(), uri)
            val hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
            val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            when {
                hasVideo.equals("yes", true) -> "video/mp4"
                hasAudio.equals("yes", true) -> "audio/mpeg"
                else -> null
            }
        } catch (e: Exception) {
            null
        } finally {
            // The retriever holds native resources, so it is released on every path, and a failing
            // release is ignored.
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns one item per URI that yields a readable path or is a
     * named content URI. Any other URI, such as one with no scheme, is dropped.
     */
    @JvmStatic
    suspend fun resolveUris(context: Context, rawUris: List<Uri>): List<MediaItem2> {
        return withContext(Dispatchers.IO) {
            val uriItems = java.util.ArrayList<MediaItem2>()
            for (uri in rawUris) {
                // All three lookups run before branching; each falls back to null, "" or 0 rather
                // than throwing.
                val path = uri.let { getFilePath(context, it) }
                var outputFileName = uri.let { getFileName(context, it) }
                val fileSize = uri.let { getFileSize(context, uri) }
                // When no name can be found, the raw text after the last "/" of the URI becomes
                // the name.
                if (StringUtils.isNullOrEmpty(outputFileName))
                    outputFileName = uri.toString().substringAfterLast("/")
                // A directly readable path is used as is, with the name extended by
                // appendExtension.
                if (path != null && File(path).exists() && File(path).canRead()) {
                    uriItems.add(
                        MediaItem2(
                            path,
                            appendExtension(outputFileName, uri), uri
                        )
                    )
                } else if (!uri.scheme.isNullOrEmpty()) {
                    // For content URIs whose path cannot be read, a file with the same name is
                    // looked for in the public Downloads and Documents folders.
                    if (uri.let { it.scheme!!.startsWith("content") } && !StringUtils.isNullOrEmpty(
                            outputFileName
                        )
                    ) {
                        val downloadsFile = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            outputFileName
                        )
                        val documentsFile = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                            outputFileName
                        )
                        val extracted = appendExtension(outputFileName, uri)
                        when {
                            // A match also needs the same byte count as the provider reports.
                            // Since getFileSize returns 0 when the size is unknown, only an empty
                            // file matches in that case.
                            downloadsFile.exists() && downloadsFile.length() == fileSize && downloadsFile.canRead() -> {
                                uriItems.add(
                                    MediaItem2(
                                        downloadsFile.absolutePath,
                                        extracted, uri
                                    )
                                )
                            }

                            documentsFile.exists() && documentsFile.length() == fileSize && documentsFile.canRead() -> {
                                uriItems.add(
                                    MediaItem2(
                                        documentsFile.absolutePath,
                                        extracted, uri
                                    )
                                )
                            }

                            else -> {
                                // No local copy was found, so the item has an empty path and only
                                // the name and URI can be used.
                                uriItems.add(MediaItem2("", extracted, uri))
                            }
                        }
                    }
                }
            }
            uriItems
        }
    }

    /**
     * Example: "/x/Movie.MKV" has no content scheme, getExtension gives "mkv", and MimeTypeMap
     * maps that extension.
     */
    @JvmStatic
    fun getMimeType(path: String): String {
        // For content URIs the resolver's type wins; if it is null, the extension of the URI text
        // is tried instead.
        if (path.startsWith("content://")) {
            val uri = Uri.parse(path)
            PlayerApp.getAppContext().contentResolver?.getType(uri)?.let { return@getMimeType it }
        }
        val ext = getExtension(path)
        // Every unknown case ends in the generic binary type, so the result is never null.
        if (ext.isBlank()) return "application/octet-stream"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }

    /**
     * Builds a name from the media's embedded title, or returns null when there is no title or
     * reading fails.
     */
    private fun getMetadataFileName(context: Context, uri: Uri): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            if (title.isNullOrEmpty()) return null
            val hasVideo =
                "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO), true)
            // The suffix follows the track probe, so "Intro" with video becomes "Intro.mp4", while
            // a title already containing a dot is kept unchanged.
            val ext = if (hasVideo) ".mp4" else ".mp3"
            if (title.contains(".")) title
            else title + ext
        } catch (_: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    // For API 19 and above
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // Storage document IDs have the form "volume:relative/path". For example,
                // "primary:Music/a.mp3" splits into "primary" and "Music/a.mp3".
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type: String = split[0]
                var returnedPath: String? = null
                // The primary volume maps onto the external storage root, giving
                // ".../Music/a.mp3".
                if ("primary".equals(type, ignoreCase = true)) {
                    returnedPath = Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                } else {
                    // For other volumes three roots are tried in order: /storage/<volume>,
                    // /mnt/media_rw/<volume>, and the primary root. The first one that exists and
                    // can be read wins, and null is returned if none does.
                    val externalSdCard = File("/storage/${type}/${split[1]}")
                    if (externalSdCard.exists() && externalSdCard.canRead()) {
                        returnedPath = externalSdCard.absolutePath
                    } else {
                        val externalSdCard2 = File("/mnt/media_rw/${type}/${split[1]}")
                        if (externalSdCard2.exists() && externalSdCard2.canRead()) {
                            returnedPath = externalSdCard2.absolutePath
                        } else {
                            val externalSdCard3 =
                                File(Environment.getExternalStorageDirectory().toString() + "/" + split[1])
                            if (externalSdCard3.exists() && externalSdCard3.canRead()) {
                                returnedPath = externalSdCard3.absolutePath
                            }
                        }
                    }
                }
                return returnedPath
            } else if (isDownloadsDocument(uri)) {
                // Downloads document IDs are used as numeric row IDs. A non-numeric ID makes
                // toLong throw, which is caught and turns into null.
                val id = DocumentsContract.getDocumentId(uri)
                return try {
                    val contentUri = Uri.parse("content://downloads/public_downloads")
                    val contentUri1 = ContentUris.withAppendedId(contentUri, id.toLong())
                    getDataColumn(context, contentUri1, null, null)
                } catch (e: Exception) {
                    null
                }
            } else if (isMediaDocument(uri)) {
                // Media document IDs look like "video:42". The prefix picks the MediaStore table
                // and the number is matched against _id.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // An unrecognised prefix leaves contentUri null, and getDataColumn then returns
                // null.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }

                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }

                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs: Array<String> = arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {

            // Return the remote address
            if (isGooglePhotosUri(uri)) return uri.lastPathSegment
            // The self-grant is attempted before the query, and a failure is ignored so the _data
            // lookup still runs.
            try {
                context.grantUriPermission(
                    context.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (_: Exception) {
            }
            return getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        // Reached for document URIs from other providers and for schemes other than content or
        // file.
        return null
    }

    /**
     * Returns the first writable directory under /storage that is neither a prefix of the primary
     * storage path nor named with "sdcard0". For example, with the primary path
     * "/storage/emulated/0", "/storage/emulated" is skipped. The winner depends on the order
     * listFiles returns.
     */
    @JvmStatic
    fun findExternalSdCard(): String? {
        var externalStorage: String? = null
        val primaryPath = Environment.getExternalStorageDirectory().absolutePath
        File("/storage/").listFiles()?.forEach {
            externalStorage = it.absolutePath
            val stateFileUri = Uri.parse(externalStorage)
            try {
                val resolver = PlayerApp.getAppContext().contentResolver
                // The permission attempt runs for every entry, and a failure is only logged, so
                // the writability check below decides the result.
                resolver?.takePersistableUriPermission(
                    stateFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (e: Exception) {
                e.message?.let { Log.e("خطا", it) }
            }
            if (it.isDirectory && it.canWrite()) {
                if (!primaryPath.startsWith(externalStorage!!) &&
                    !externalStorage!!.contains("sdcard0")
                ) {
                    return externalStorage
                }
            }
        }

        return null
    }

    private fun getLastPathSegment(uri: Uri): String {
        val paths = uri.toString().split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return paths[paths.size - 1]
    }

    /**
     * Tries, in order, the provider's DISPLAY_NAME, the embedded media title, and the URL-decoded
     * last segment (for example "song x.mp3"). Any exception gives "".
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String {
        return try {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            // A display name that ends in the octet-stream type is treated as missing and the next
            // source is tried.
            if (cursor != null && cursor.count > 0) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    cursor.moveToFirst()
                    val name = cursor.getString(nameIndex)
                    cursor.close()
                    // probably invalid extension
                    if (!name.isNullOrEmpty() && !name.equals("application.octet-stream", true)
                        && !name.endsWith(".octet-stream", true)
                    ) return name
                }
            }
            // The cursor may already be closed after a rejected display name; here it is closed
            // again on every path that falls through.
            cursor?.close()
            val metaDataTitle = getMetadataFileName(context, uri)
            if (!metaDataTitle.isNullOrEmpty()) {
                return metaDataTitle
            }
            URLDecoder.decode(getLastPathSegment(uri), "utf8")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the SIZE column of the first row. If there is no row, it returns the bytes the
     * stream reports as available without blocking. A null URI or any exception gives 0.
     */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri?): Long {
        if (uri == null) return 0

        try {
            // Try content resolver cursor first
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                }
            }

            // Fallback: try to open stream and check available bytes
            context.contentResolver.openInputStream(uri)?.use { stream ->
                return stream.available().toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * Compares free space with size, both in whole MiB. Example: 1,000,000 free blocks of 4096
     * bytes is 4,000,000 KiB, or 3906 MiB. A 5 GiB request is 5120 MiB, so the result is false.
     */
    @JvmStatic
    fun hasEnoughStorage(size: Long): Boolean {
        val stat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        val availableBytes = stat.availableBlocks * (stat.blockSize / 1024L) / 1024
        return availableBytes > size / (1024 * 1024)
    }

    /**
     * Moves a file or directory tree and returns true only when the source ends up deleted.
     */
    @JvmStatic
    fun moveFile(
        sourceLocation: File,
        targetLocation: File
    ): Boolean {
        if (!sourceLocation.exists() || !sourceLocation.canRead()) return false
        // A rename is tried first. When it fails, for example across volumes, the code falls back
        // to copying and deleting.
        if (sourceLocation.renameTo(targetLocation)) return true
        if (sourceLocation.isDirectory) {
            // The target directory is created with mkdir, so its parent must already exist.
            if (!targetLocation.exists() && !targetLocation.mkdir()) return false
            // If the source cannot be listed, true is returned and the source directory is left in
            // place.
            val files = sourceLocation.listFiles() ?: return true
            for (file: File in files) {
                val targetFile = File(targetLocation, file.name)
                if (!moveFile(targetLocation = targetFile, sourceLocation = file)) {
                    // On a failed child move, children already moved are moved back, leftover
                    // copies of the others are removed, and then the target itself.
                    files.forEach { moved ->
                        val copy = File(targetLocation, moved.name)
                        if (moved.exists()) copy.delete()
                        else moveFile(sourceLocation = copy, targetLocation = moved)
                    }
                    targetLocation.delete()
                    return false
                }
            }
        } else {
            // An existing target file is removed first, so the new one is written from offset 0,
            // which is what destination.size() gives.
            if (targetLocation.exists() && !targetLocation.delete()) return false
            try {
                FileOutputStream(targetLocation).channel.use { destination ->
                    FileInputStream(sourceLocation).channel.use { source ->
                        destination.transferFrom(source, destination.size(), source.size())
                    }
                }
            } catch (e: Exception) {
                return false
            }
        }
        // A directory is deleted here only when all of its children have moved out, because delete
        // fails on a non-empty directory.
        return sourceLocation.delete()
    }

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun deleteFile(file: File) = deleteContents(file)

    /** The name of the file as shown to the user: without its folder and extension. */
    @JvmStatic
    fun getDisplayName(file: File): String = file.nameWithoutExtension

    @JvmStatic
    fun getFileName(file: File): String = file.name

    @JvmStatic
    fun deleteDirectory(rootDir: File) = deleteContents(rootDir)

    /**
     * Deletes everything under rootDir and then, if deleteRootFolder is set, rootDir itself. Child
     * folders are always removed after they are emptied, so the flag only affects the root. For
     * example, deleteContents(dir, false) leaves dir empty but still present.
     */
    @JvmStatic
    fun deleteContents(rootDir: File, deleteRootFolder: Boolean = true) {
        // A missing or non-writable root is skipped without any error.
        if (!rootDir.exists() || !rootDir.canWrite())
            return
        rootDir.listFiles()?.forEach { child ->
            when {
                child.isFile -> child.delete()
                else -> deleteContents(child, deleteRootFolder).also { child.delete() }
            }
        }
        if (deleteRootFolder)
            rootDir.delete()
    }

    /**
     * Copies a tree like moveFile does, but leaves the source in place and lets copy errors escape
     * as IOException.
     */
    @Throws(IOException::class)
    fun copyRecursively(sourceLocation: File, targetLocation: File) {
        if (!sourceLocation.exists() || !sourceLocation.canRead())
            return

        if (sourceLocation.isDirectory) {
            if (!targetLocation.exists())
                targetLocation.mkdir()
            sourceLocation.listFiles()?.forEach {
                copyRecursively(it, File(targetLocation, it.name))
            }
        } else {
            if (targetLocation.exists())
                targetLocation.delete()

            // The channels are closed by use even when the transfer throws.
            FileOutputStream(targetLocation).channel.use { destination ->
                FileInputStream(sourceLocation).channel.use { source ->
                    destination.transferFrom(source, destination.size(), source.size())
                }
            }
        }
    }

    /**
     * Reads the "_data" column of the first row matching the selection. A null URI, an empty
     * result, a missing column or any exception gives null.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = uri?.let {
                context.contentResolver.query(
                    it, projection, selection, selectionArgs,
                    null
                )
            }
            // getColumnIndexOrThrow throws when the column is absent, and that case is caught and
            // ends as null.
            if (cursor != null && cursor.moveToFirst() && cursor.columnCount > 0) {
                val cindex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(cindex)
            }
        } catch (_: Exception) {
        } finally {
            cursor?.close()
        }

        return null
    }

    /**
     * Returns Extension (with no "." prefix)
     * e.g.
     * "a.ZIP" -> "zip"
     * "a.tar.gz" -> "gz"
     */
    fun getExtension(path: String): String =
        path.substringAfterLast('.', "").trim().lowercase(Locale.ROOT)

    /**
     * The authority is the package name plus ".provider", so it must match a FileProvider declared
     * by the app; FileProvider rejects files outside its configured paths.
     */
    fun getFileUri(file: File?, context: Context): Uri? {
        return if (file != null) {
            FileProvider.getUriForFile(
                context, context.applicationContext
                    .packageName + ".provider", file
            )
        } else null
    }
    /**
     * This and the helpers below match the URI authority exactly against fixed provider names;
     * getFilePath uses them to choose its branch.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
