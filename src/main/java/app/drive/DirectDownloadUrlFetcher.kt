package app.drive

import com.taldedor.player.data_access.structure.GitProduct
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves a Drive file to a direct URL without any token and returns "" when that fails.
 */
internal class DirectDownloadUrlFetcher(
    private val product: GitProduct,
) {
    suspend fun runSuspend(): String {
        if (product.driveFileId.isEmpty()) {
            throw IllegalStateException("No Drive file ID available for download")
        }
        // HTTP client with 5 s timeouts that follows redirects
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .followRedirects(true)
            .build()
        val directUrl = "https://drive.google.com/uc?export=download&id=" +
                URLEncoder.encode(product.driveFileId, "UTF-8")
        val req = Request.Builder()
            .url(directUrl)
            .method("HEAD", null)
            .header("User-Agent", "Mozilla/5.0")
            .build()
        client.newCall(req).execute().use { resp ->
            if (resp.isSuccessful) {
                // URL reached after redirects
                val finalUrl = resp.request.url.toString()
                // Landing on a sign-in page means the file needs an account, so it is treated as
                // unavailable.
                if (!finalUrl.contains("accounts.google.com") && !finalUrl.contains("signin")) {
                    val contentDisposition = resp.header("Content-Disposition", null)
                    // Only a response marked as an attachment counts; a page shown in place does
                    // not.
                    if (contentDisposition?.contains("attachment") == true) return finalUrl
                }
            }
        }
        // Every failure, including a non-2xx status, ends here.
        return ""
    }
}
