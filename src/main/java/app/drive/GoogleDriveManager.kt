/*
 * Handles Google sign-in through AppAuth and Google Drive REST calls for one activity. Public
 * suspend methods switch to the IO dispatcher and hand off to private request steps or helper
 * classes. startAuthorization registers handleAuthResponse with the ContentViewModel before it
 * launches the consent intent, so the result reaches tokenRefreshContinuation. runWithToken is the
 * shared recovery path: a step that gets HTTP 401 clears stored tokens, waits for a new sign-in
 * and retries with the fresh token. Pause and cancel change a DownloadState's connections field,
 * which stops the read loop in driveDownloadCoroutine, and status changes are posted on
 * MessageBus.
 */
package app.drive

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.ContentViewModel
import com.taldedor.player.data_access.structure.DownloadState
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.utils.UrlHelper
import app.dialog.MessageDialog
import app.resources.StringResources
import app.sync.DownloadDao
import callback.ResultConsumer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import events.MessageBus
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.TokenExchanger
import unnamed.TokenStore
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class GoogleDriveManager(internal val activity: AvaaActivity) {

    /**
     * Builds the AppAuth authorization request that startAuthorization turns into a sign-in
     * intent.
     */
    internal val fileCache = TokenExchanger(activity)
    private val authService = AuthorizationService(activity)
    /**
     * Shared token state: access and refresh tokens, user e-mail and account id, read and cleared
     * by several methods below.
     */
    internal val tokenStore = TokenStore(activity)

    internal val bufferSize = 1024 * 1024
    /**
     * Its updateProgress resets a stored progress value to 0 after a cancel or a finished
     * download.
     */
    internal val mutex = DownloadDao()
    /**
     * Largest allowed gap between the device clock and Google's Date header: 10 × 60 × 1000 =
     * 600000 ms.
     */
    private val timeToleranceMs = 10 * 60 * 1000L // 10 minutes

    // Auth flow
    fun startAuthorization(callback: ResultConsumer<String>?) {
        // The response handler is registered first, so a consent result that arrives later is
        // routed to handleAuthResponse with this call's callback.
        CoroutineScope(Dispatchers.Main).launch {
            val contentViewModel = ViewModelProvider(activity).get(ContentViewModel::class.java)
            contentViewModel.setState { intent -> handleAuthResponse(callback, intent) }

            // A stored access token skips sign-in: the callback gets it at once and no intent is
            // launched.
            tokenStore.getAccessToken()?.let {
                callback?.accept(it)
                return@launch
            }

            // When the clock check fails, a dialog is shown instead of sign-in and the callback is
            // not called.
            if (!isServerTimeValid()) {
                activity.runOnUiThread { showTimeError() }
                return@launch
            }

            val authRequest = fileCache.createAuthorizationRequest()
            val authRequestIntent = authService.getAuthorizationRequestIntent(authRequest)
            // If secondaryContent is null, nothing is launched.
            contentViewModel.secondaryContent?.launch(authRequestIntent)
        }
    }

    private fun handleAuthResponse(
        callback: ResultConsumer<String>?,
        intent: Intent
    ) {
        // Both are parsed from the same result intent; only a response continues to the token
        // step, an error is printed, and an intent with neither is ignored.
        val response = AuthorizationResponse.fromIntent(intent)
        val error = AuthorizationException.fromIntent(intent)

        if (response != null) {
            CoroutineScope(Dispatchers.Main).launch {
                tokenRefreshContinuation(this@GoogleDriveManager, response, callback)
            }
        } else if (error != null) {
            println("Auth Error: ${error.message}")
        }
    }

    suspend fun exchangeAuthCode(
        authCode: String,
        state: String,
        redirectUri: String? = null
    ): Any? = withContext(Dispatchers.IO) {
        createFolderAction(state, authCode, redirectUri)
    }

    /**
     * Compares device time with the HTTP Date header of a plain GET, using a throwaway client with
     * 5-second timeouts.
     */
    suspend fun isServerTimeValid(): Boolean = withContext(Dispatchers.IO) {
        try {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build()

            httpClient.newCall(
                Request.Builder()
                    .url("https://www.google.com")
                    .get()
                    .build()
            ).execute().use { response ->
                val dateHeader = response.header("Date") ?: return@use false
                // RFC 1123 style pattern with Locale.US so English day and month names parse
                // whatever the device locale; a missing or unparsable header gives false.
                val serverDate = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                    .parse(dateHeader)?.time ?: return@use false

                val currentTime = System.currentTimeMillis()
                // Example: header 12:00:00 GMT and device 12:09:59 gives 599000 ms, within
                // tolerance; device 12:10:01 gives 601000 ms and fails.
                abs(serverDate - currentTime) <= timeToleranceMs
            }
        } catch (e: Exception) {
            // Any exception, such as a timeout or no connection, is logged and the check counts as
            // passed.
            PlayerApp.log("GoogleDrive", "Failed to check server time: ${e.message}")
            true // Don't block login when the check fails
        }
    }

    internal suspend fun resolveAccount(token: String): Pair<String?, String?> = withContext(Dispatchers.IO) {
        fetchUserInfoCoroutine(token)
    }

    suspend fun downloadFolder(
        folderName: String,
        parentId: String?,
        destPath: String? = null
    ): Any? = withContext(Dispatchers.IO) {
        folderLookup(folderName, parentId, destPath)
    }

    /**
     * Tries a refreshed token first; its request's result is returned, null too (a delete, a
     * folder not found). A null token clears stored state and suspends until a new sign-in
     * delivers a token. The request then runs with that token.
     */
    internal suspend fun runWithToken(request: suspend (String) -> Any?): Any? = withContext(Dispatchers.IO) {
        // A successful refresh runs the request at once and returns its result unchanged, null
        // included.
        tokenStore.refreshAccessToken()?.let { return@withContext request(it) }

        tokenStore.clearTokens()

        // Bridges the callback-based startAuthorization to this suspend function; await suspends
        // until the callback completes the deferred.
        val tokenDeferred = CompletableDeferred<String>()
        startAuthorization { tokenDeferred.complete(it) }
        val newToken = tokenDeferred.await()

        request(newToken)
    }

    private suspend fun storeToken(token: String): Unit = withContext(Dispatchers.IO) {
        tokenRevoker(token)
    }

    /**
     * Empty string when no e-mail is stored.
     */
    fun getMaskedAccount(): String = tokenStore.getUserEmail()?.let { email ->
        maskEmail(email)
    }.orEmpty()

    /**
     * Returns only the masked local part, the domain is dropped. Example "johnsmith" (9): suffix
     * 4, prefix (9−4)/2 = 2, tail 9−6 = 3, giving "jo****ith"; "abc" gives "a*c". Input without
     * "@" comes back whole, and a local part of one or two characters is returned unmasked.
     */
    private fun maskEmail(email: String): String {
        if (!email.contains("@")) return email
        val local = email.substringBefore('@')
        if (local.length <= 2) return local

        val suffix = local.length / 2
        val prefix = (local.length - suffix) / 2
        val maskedSegment = "*".repeat(suffix)
        return local.take(prefix) + maskedSegment + local.takeLast(local.length - (prefix + suffix))
    }

    /**
     * Returns the stored user account id, or an empty string when none is stored.
     */
    fun getAccessToken(): String = tokenStore.getUserAccountId().orEmpty()

    fun runWhenReady(action: Runnable? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only with a network is a refreshed token passed on; the clear and the action run
            // either way, also when refresh returns null, and the action runs on the main thread.
            if (UrlHelper.isNetworkAvailable())
                tokenStore.refreshAccessToken()?.let { storeToken(it) }

            tokenStore.clearTokens()
            action?.run()
        }
    }

    suspend fun backupProduct(
        product: GitProduct,
        downloadState: DownloadState
    ): String = withContext(Dispatchers.IO) {
        uploadChunksContinuation(this@GoogleDriveManager, product, downloadState)
    }

    suspend fun fetchProductList(product: GitProduct): String = withContext(Dispatchers.IO) {
        directDownloadUrlFetcher(product)
    }

    /**
     * True only when the stream reached its end without a pause or cancel.
     */
    suspend fun transferProduct(
        folderId: String,
        product: GitProduct,
        downloadState: DownloadState
    ): Boolean = withContext(Dispatchers.IO) {
        driveDownloadCoroutine(downloadState, folderId, product)
    }

    // Download manager
    fun pauseTransfer(upDownload: DownloadState) {
        // Any value other than 1 ends the read loop in driveDownloadCoroutine at the next buffer,
        // and the temp file is kept so a later run resumes with a Range header.
        upDownload.connections = 2
        MessageBus.getInstance().post(3, upDownload)
    }

    /**
     * Unlike pause, this also resets stored progress and deletes the temp file, so the next
     * download starts from byte 0.
     */
    fun cancelDownload(upDownload: DownloadState) {
        upDownload.connections = 4
        MessageBus.getInstance().post(2, upDownload)
        mutex.updateProgress(upDownload.downloadId, 0)
        upDownload.getTempFile().delete()
    }

    /**
     * The Pair type is checked at runtime but its element types are not, so a wrong element type
     * fails only where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncProduct(fileName: String, product: GitProduct): Pair<String, Long> = withContext(Dispatchers.IO) {
        fileDownloadResolver(product, fileName) as Pair<String, Long>
    }

    suspend fun uploadFile(fileName: String, product: GitProduct, fileSize: Long): String =
        withContext(Dispatchers.IO) {
            startUploadSession(product, fileName, fileSize)
        }

    suspend fun createFolder(folderName: String, parentId: String): Any? =
        withContext(Dispatchers.IO) {
            deleteFileAction(parentId, folderName)
        }

    suspend fun removeFile(fileName: String, parentId: String): Unit = withContext(Dispatchers.IO) {
        filePublicizer(parentId, fileName)
    }

    // Drive REST steps
    private suspend fun createFolderAction(token: String, name: String, parentId: String?): Any? {
        // Without a parent id the parents field is left out of the metadata.
        val metadata = JSONObject().apply {
            put("name", name)
            put("mimeType", "application/vnd.google-apps.folder")
            if (parentId != null) put("parents", JSONArray().put(parentId))
        }.toString()
        val request = Request.Builder()
            .url("https://www.googleapis.com/drive/v3/files")
            .post(metadata.toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .header("Authorization", "Bearer $token")
            .build()
        driveClient().newCall(request).execute().use { response ->
            if (response.isSuccessful)
                // The created file's id is read from the JSON body.
                return JSONObject(response.body?.string() ?: throw IOException("Empty response body")).getString("id")
            if (response.code == 401)
                // A 401 retries through runWithToken; a null parentId becomes an empty string
                // here.
                return runWithToken { TokenRequestState(this, name, parentId.orEmpty())(it) }
            throw IOException("Failed to create folder: HTTP ${response.code} - ${response.message}")
        }
    }

    /** Returns the account's e-mail and picture URL from the user-info endpoint. */
    private fun fetchUserInfoCoroutine(token: String): Pair<String?, String?> {
        val request = Request.Builder()
            .url("https://www.googleapis.com/oauth2/v3/userinfo")
            .header("Authorization", "Bearer $token")
            .build()
        driveClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful)
                throw IOException("Failed to read account: HTTP ${response.code} - ${response.message}")
            val json = JSONObject(response.body?.string() ?: throw IOException("Empty response body"))
            // optString gives "" for a missing key, which is turned into null.
            return Pair(json.optString("email").ifEmpty { null }, json.optString("picture").ifEmpty { null })
        }
    }

    /**
     * A supplied token runs the lookup directly; null gets one through runWithToken.
     */
    private suspend fun folderLookup(name: String, parentId: String?, token: String?): Any? =
        if (token != null) FolderLookup(this, name, token, parentId).run()
        else runWithToken { FolderLookup(this, name, it, parentId).run() }

    private suspend fun tokenRevoker(token: String) = TokenRevoker(token).runSuspend()

    private suspend fun directDownloadUrlFetcher(product: GitProduct): String =
        DirectDownloadUrlFetcher(product).runSuspend()

    /**
     * Fetches the Drive file from the state's URL into its temp file, resuming after the bytes
     * already there, and moves it to the state's file once complete.
     */
    private fun driveDownloadCoroutine(state: DownloadState, token: String, product: GitProduct): Boolean {
        // Status and a progress event are posted before the request is sent.
        state.setStatus(1)
        MessageBus.getInstance().post(1, state)
        val tempFile = state.getTempFile()
        val request = Request.Builder()
            .url("${state.url}?alt=media")
            .header("Authorization", "Bearer $token")
            .header("Range", "bytes=${tempFile.length()}-")
            .build()
        driveClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // The failure is posted before the exception, so listeners see it even if the
                // caller only catches.
                state.setStatus(4)
                MessageBus.getInstance().post(2, state)
                throw IOException("Failed to access file on Google Drive: HTTP ${response.code} - ${response.message}")
            }
            // Progress is seeded with the bytes already on disk before new ones are counted.
            state.updateDownloadedBytes(tempFile.length())
            // Append mode so new bytes follow the resumed part of the file.
            FileOutputStream(tempFile, true).use { out ->
                val input = response.body?.byteStream() ?: throw IOException("Empty response body")
                val buffer = ByteArray(8192)
                // Continues only while connections is 1; each buffer of up to 8192 bytes posts a
                // progress event.
                while (state.connections == 1) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    state.addDownloadedBytes(read.toLong())
                    MessageBus.getInstance().post(1, state)
                }
            }
        }
        // A stopped transfer returns false and leaves the temp file for resuming.
        if (state.connections != 1) return false
        // Progress is set to the total so listeners see it full before the completion event.
        state.setDownloadedBytes(state.totalBytes)
        tempFile.renameTo(state.getFile())
        state.setStatus(5)
        MessageBus.getInstance().post(4, state)
        // Resets stored progress for the product now that its file is in place.
        mutex.updateProgress(product.id, 0)
        return true
    }

    private suspend fun fileDownloadResolver(product: GitProduct, token: String): Any? =
        FileDownloadResolver(product, token, this).runSuspend()

    /** Opens a resumable upload session for the product's file and returns its upload URL. */
    private suspend fun startUploadSession(product: GitProduct, token: String, fileSize: Long): String {
        // The upload is named after the local file, or the product id when there is none.
        val metadata = JSONObject().put("name", product.findLocalFile()?.name ?: product.id).toString()
        val request = Request.Builder()
            .url("https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable")
            .post(metadata.toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .header("Authorization", "Bearer $token")
            .header("X-Upload-Content-Length", fileSize.toString())
            .build()
        driveClient().newCall(request).execute().use { response ->
            if (response.isSuccessful)
                // The session URL comes back in the Location header, not in the body.
                return response.header("Location") ?: throw IOException("No upload session URL")
            if (response.code == 401)
                // A 401 retries through runWithToken, and its result is cast to String.
                return runWithToken { uploadFile(it, product, fileSize) } as String
            throw IOException("Failed to start upload: HTTP ${response.code} - ${response.message}")
        }
    }

    /** Deletes a Drive file by id. */
    private suspend fun deleteFileAction(fileId: String, token: String): Any? {
        val request = Request.Builder()
            .url("https://www.googleapis.com/drive/v3/files/${URLEncoder.encode(fileId, "UTF-8")}")
            .delete()
            .header("Authorization", "Bearer $token")
            .build()
        driveClient().newCall(request).execute().use { response ->
            if (response.isSuccessful) return null
            if (response.code == 401) return runWithToken { createFolder(it, fileId) }
            throw IOException("Failed to delete file: HTTP ${response.code} - ${response.message}")
        }
    }

    private suspend fun filePublicizer(fileId: String, token: String) =
        FilePublicizer(fileId, token, this).runSuspend()

    /**
     * Builds a new client on each call, with 10-second connect and read timeouts.
     */
    private fun driveClient() = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    // Dialog helpers
    private fun showTimeError() {
        val dialog = MessageDialog(
            activity,
            activity.getString(StringResources.public_lbl_google_drive_time_error)
        )
        // The neutral button only closes the dialog; the positive one opens the system date
        // settings.
        dialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            activity.getString(StringResources.public_lbl_cancel)
        ) { dismissDialog(dialog, it) }

        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            activity.getString(StringResources.public_lbl_go_to_setting)
        ) { openDateSettings(dialog, it) }

        dialog.show()

        // Sign-in ends here, so the activity's progress handler is stopped.
        PlayerApp.createProgressHandler(activity).stop()
    }

    private fun dismissDialog(dialog: MessageDialog, view: View) {
        dialog.dismiss()
    }

    private fun openDateSettings(dialog: MessageDialog, view: View) {
        activity.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        dialog.dismiss()
    }
}
