/*
 * Uploads a product's local file to a resumable upload URL, one PUT of at most bufferSize bytes
 * per request, and returns the id of the finished file. The shared DownloadState carries the
 * progress: connections acts as a run flag, and downloadedBytes is both the next offset to send
 * and the progress posted on MessageBus. Setting connections away from 1 elsewhere stops the loop
 * after the current chunk.
 */
package app.drive

import events.MessageBus

import com.taldedor.player.data_access.structure.DownloadState
import com.taldedor.player.data_access.structure.GitProduct

import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Uploads the product's local file in chunks to the state's upload URL.
 * Returns the id of the uploaded file, or an empty string when the upload is not running.
 */
internal suspend fun uploadChunksContinuation(
    manager: GoogleDriveManager,
    product: GitProduct,
    state: DownloadState,
): String {
    // An upload that is already running, with connections not 0, is not started a second time.
    if (state.connections != 0) return ""

    state.connections = 1
    MessageBus.getInstance().post(1, state)

    try {
    val localFile = product.findLocalFile()
    val client = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .build()
    RandomAccessFile(localFile, "r").use { raFile ->
        while (state.downloadedBytes < state.totalBytes && state.connections == 1) {
            // For example, with bufferSize 262144 and totalBytes 600000, offset 0 gives endByte
            // 262143. Offset 524288 is clamped to endByte 599999, so the last chunk is 75712
            // bytes.
            val endByte = minOf(
                state.downloadedBytes + manager.bufferSize - 1,
                state.totalBytes - 1
            )

            val chunk = ByteArray((endByte - state.downloadedBytes + 1).toInt())
            raFile.seek(state.downloadedBytes)
            raFile.read(chunk)

            val body = chunk.toRequestBody("application/octet-stream".toMediaType())
            val request = Request.Builder()
                .url(state.url.toString())
                .put(body)
                .header("Content-Length", "${endByte - state.downloadedBytes + 1}")
                .header(
                    "Content-Range",
                    "bytes ${state.downloadedBytes}-$endByte/${state.totalBytes}"
                )
                .build()

            // A 308 reply means "keep sending", a 2xx reply means the file is complete, 400
            // cancels the transfer, and any other code marks the state failed; every path except
            // 308 ends the loop.
            client.newCall(request).execute().use { response ->
                if (response.code == 308) {
                    // Chunk accepted: continue after the range the server reports
                    val rangeHeader = response.header("Range")
                    state.setDownloadedBytes(
                        if (rangeHeader != null) {
                            // For a header such as "bytes=0-262143", the part after the dash plus
                            // one gives the next offset, 262144.
                            val parts = rangeHeader.split("-")
                            parts[1].toLong() + 1
                        } else {
                            // Without a Range header the server holds no byte of the file, so
                            // the upload starts again from the first byte.
                            0L
                        }
                    )

                    MessageBus.getInstance().post(1, state)
                } else if (response.code in 200..299) {
                    val json = JSONObject(
                        response.body?.string()
                            ?: throw IOException("Empty response body")
                    )

                    state.setDownloadedBytes(state.totalBytes)
                    state.setStatus(5)
                    MessageBus.getInstance().post(4, state)
                    manager.mutex.updateProgress(product.id, 0)

                    return json.getString("id")
                } else if (response.code == 400) {
                    manager.cancelDownload(state)
                    throw IOException("Failed to access file on Google Drive: HTTP ${response.code} - ${response.message}")
                } else {
                    state.setStatus(4)
                    MessageBus.getInstance().post(2, state)
                    throw IOException("Failed to access file on Google Drive: HTTP ${response.code} - ${response.message}")
                }
            }
        }
    }
    } catch (e: Exception) {
        // Only this run's own flag is cleared, so a value set elsewhere while the upload ran is
        // kept before the error is rethrown.
        if (state.connections == 1) {
            state.connections = 0
        }
        throw e
    }

    // Reached when the loop stops without a 2xx reply, either because connections changed or
    // because downloadedBytes already reached totalBytes.
    return ""
}
