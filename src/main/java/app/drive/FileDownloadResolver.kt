package app.drive

import app.R
import com.taldedor.player.data_access.structure.GitProduct
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Probes a product's Drive file with a HEAD request and returns its download URL together with its
 * size.
 */
internal class FileDownloadResolver(
    private val product: GitProduct,
    private val token: String,
    private val manager: GoogleDriveManager,
) {
    suspend fun runSuspend(): Any? {
        // Fails before any network call when the product has no Drive file id.
        if (product.driveFileId.isEmpty()) {
            throw IllegalStateException("No Drive file ID available for download")
        }
        // HTTP client with 10 s timeouts
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        val encodedId = URLEncoder.encode(product.driveFileId, "UTF-8")
        val req = Request.Builder()
            .url("https://www.googleapis.com/drive/v3/files/$encodedId?alt=media")
            .method("HEAD", null)
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(req).execute().use { resp ->
            if (resp.code == 200) {
                val sizeHeader = resp.header("Content-Length", null)
                // A missing or non-numeric Content-Length gives size 0, for example "abc" becomes
                // 0.
                val fileSize = sizeHeader?.toLongOrNull() ?: 0L
                val downloadUrl = "https://www.googleapis.com/drive/v3/files/$encodedId"
                // Result is Pair(url, size), typed Any? because the 401 branch returns whatever
                // the retry yields.
                return Pair(downloadUrl, fileSize)
            }
            when (resp.code) {
                // Unauthorized: retry through the manager with another token
                401 -> return manager.runWithToken {
                    FileIdSuspend(manager, product).runSuspend(it)
                }

                429 -> throw IOException(
                    "Rate limit exceeded for Google Drive API: ${resp.message}",
                )

                403 -> throw SecurityException(
                    "Access denied to file on Google Drive: ${product.driveFileId}. Check permissions.",
                )

                // The 404 message comes from a string resource, so it can be shown to the user.
                404 -> throw FileNotFoundException(
                    manager.activity
                        .getString(R.string.public_google_drive_file_not_found),
                )

                else -> throw IOException(
                    "Failed to access file on Google Drive: HTTP ${resp.code} - ${resp.message}",
                )
            }
        }
    }
}
