package app.drive

import app.R
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import p6.v_2
import p6.w_2
import p6.y_2
import p6.z_2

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
        val client = w_2.a_2()
            .b(10, TimeUnit.SECONDS)
            .I(10, TimeUnit.SECONDS)
            .a()
        val encodedId = URLEncoder.encode(fileName, "UTF-8")
        // Role reader with type anyone lets anyone with the link read the file but not edit it.
        val permissionJson = JSONObject().apply {
            put("role", "reader")
            put("type", "anyone")
        }.toString()
        val requestBody = z_2.a.a(permissionJson, v_2.g.a("application/json; charset=UTF-8"))
        val request = y_2.a_2()
            .l(
                "https://www.googleapis.com/drive/v3/files/$encodedId" +
                        "/permissions",
            )
            .i(requestBody)
            .f("Authorization", "Bearer $token")
            .f("Accept", "application/json")
            .b()

        client.a(request).execute().use { response ->
            if (response.i() !in 200..299) {
                when (response.i()) {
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
                                    " ${response.x()}",
                        )

                    else -> throw IOException(
                        "Failed to make file public: " +
                                "HTTP ${response.i()} - ${response.x()}",
                    )
                }
            }
        }
    }
}
