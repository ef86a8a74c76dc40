package app.drive

import com.taldedor.player.data_access.structure.GitProduct
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import p6.w_2
import p6.y_2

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
        val client = w_2.a_2()
            .b(5, TimeUnit.SECONDS)
            .I(5, TimeUnit.SECONDS)
            .d(true)
            .a()
        val directUrl = "https://drive.google.com/uc?export=download&id=" +
                URLEncoder.encode(product.driveFileId, "UTF-8")
        val req = y_2.a_2()
            .l(directUrl)
            .h("HEAD", null)
            .f("User-Agent", "Mozilla/5.0")
            .b()
        client.a(req).execute().use { resp ->
            if (resp.N()) {
                // URL reached after redirects
                val finalUrl = resp.J().i().toString()
                // Landing on a sign-in page means the file needs an account, so it is treated as
                // unavailable.
                if (!finalUrl.contains("accounts.google.com") && !finalUrl.contains("signin")) {
                    val contentDisposition = resp.q("Content-Disposition", null)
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
