package app.drive

import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Looks up one Drive folder by name, optionally within one parent, and returns its id or null when
 * none matches.
 */
internal class FolderLookup(
    private val manager: GoogleDriveManager,
    private val name: String,
    private val token: String,
    private val parentId: String?,
) {
    suspend fun run(): String? {
        // HTTP client with 10 s timeouts
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        val encName = URLEncoder.encode(name.replace("\\", "\\\\").replace("'", "\\'"), "UTF-8")
        val q = buildString {
            append("https://www.googleapis.com/drive/v3/files?")
            append("q=mimeType='application/vnd.google-apps.folder' ")
            append("and name='$encName' and trashed=false")
            // Without a parent, a folder with this name anywhere in the drive can match.
            if (parentId != null) {
                val encParent = URLEncoder.encode(parentId, "UTF-8")
                append(" and '$encParent' in parents")
            }
        }
        val req = Request.Builder()
            .url(q)
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(req).execute().use { resp ->
            if (resp.isSuccessful) {
                val json = resp.body?.string()
                if (json != null) {
                    val files = JSONObject(json).getJSONArray("files")
                    // When several folders share the name, only the first id in the reply is used.
                    if (files.length() > 0) return files.getJSONObject(0).getString("id")
                }
                // A successful reply with no body or an empty files list means not found, not an
                // error.
                return null
            }
            when (resp.code) {
                // Unauthorized: retry through the manager with another token
                401 -> return manager.runWithToken { tok ->
                    FolderLookup(manager, name, tok, parentId).run()
                } as String?

                // 403 and 429 throw rather than return null, so callers can tell them apart from a
                // missing folder.
                403 -> throw SecurityException("Permission denied: Check Google Drive access.")
                429 -> throw IOException("Rate limit exceeded: Too many requests.")
                else -> throw IOException("Failed to find folder: HTTP ${resp.code} - ${resp.message}")
            }
        }
    }
}
