package app.drive

import app.R
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Adds a permission to a Drive file; fileName is used as the file id in the request path.
 */
internal class FilePublicizer(
    private val fileName: String,
    private val token: String,
    private val manager: GoogleDriveManager,
) {
    suspend fun runSuspend() {
        // HTTP client with 10 s timeouts
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        val encodedId = URLEncoder.encode(fileName, "UTF-8")
        // Role reader with type anyone lets anyone with the link read the file but not edit it.
        val permissionJson = JSONObject().apply {
            put("role", "reader")
            put("type", "anyone")
        }.toString()
        val requestBody = permissionJson.toRequestBody("application/json; charset=UTF-8".toMediaType())
        val request = Request.Builder()
            .url(
                "https://www.googleapis.com/drive/v3/files/$encodedId" +
                        "/permissions",
            )
            .post(requestBody)
            .header("Authorization", "Bearer $token")
            .header("Accept", "application/json")
            .build()

        client.newCall(request).execute().use { response ->
            if (response.code !in 200..299) {
                when (response.code) {
                    404 -> throw FileNotFoundException(
                        manager.activity
                            .getString(R.string.public_google_drive_file_not_found),
                    )

                    403 -> throw SecurityException(
                        "Access denied to file on Google Drive: " +
                                "$fileName. Check permissions.",
                    )

                    // Unauthorized: retry through the manager with another token
                    401 -> {
                        // On 401 the manager's removeFile runs with a new token for this id, and
                        // the method then returns without error.
                        manager.runWithToken {
                            PermissionRetry(manager, fileName).runSuspend(
                                it,
                            )
                        }
                        return
                    }

                    429 ->
                        throw IOException(
                            "Rate limit exceeded for Google Drive API:" +
                                    " ${response.message}",
                        )

                    else -> throw IOException(
                        "Failed to make file public: " +
                                "HTTP ${response.code} - ${response.message}",
                    )
                }
            }
        }
    }
}
