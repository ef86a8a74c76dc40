/*
 * Keeps OAuth tokens and user identifiers in a private SharedPreferences file. Each value is
 * AES-CBC encrypted with its own random 16-byte IV placed in front, then Base64 encoded. The AES
 * key comes from the same preferences when the object is built, or is generated and stored there
 * on first use. saveTokens writes the values and the getters decrypt them. refreshAccessToken
 * sends the stored refresh token through AppAuth, stores the reply with saveTokens and returns the
 * new access token.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import androidx.core.net.toUri
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

class TokenStore(private val context: Context) {

    /**
     * Must stay declared above key, whose initializer reads these preferences, because Kotlin runs
     * property initializers from top to bottom.
     */
    private val prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
    private val authService = AuthorizationService(context)

    // Generate or retrieve encryption key
    private val key: SecretKey = getOrCreateKey()

    /**
     * A null optional argument leaves any earlier stored value in place rather than removing it.
     * All puts go out as one batched edit.
     */
    fun saveTokens(
        accessToken: String,
        refreshToken: String?,
        userEmail: String?,
        userAccountId: String?
    ) {
        prefs.edit {
            putString("access_token", encrypt(accessToken))

            refreshToken?.let {
                putString("refresh_token", encrypt(it))
            }

            userEmail?.let {
                putString("user_email", encrypt(it))
            }

            userAccountId?.let {
                putString("user_account_id", encrypt(it))
            }
        }
    }

    /**
     * An editor applies clear() before its puts no matter the call order, so the key written back
     * here survives the wipe.
     */
    @SuppressLint("UseKtx")
    fun clearTokens() {
        // Keeps "encryption_key", so values saved afterwards stay readable in later instances.
        prefs.edit().clear().putString("encryption_key", Base64.encodeToString(key.encoded, Base64.DEFAULT)).apply()
    }

    /**
     * Returns null both when nothing is stored and when the stored text cannot be decrypted.
     */
    fun getAccessToken(): String? = prefs.getString("access_token", null)?.let { decrypt(it) }

    fun getUserEmail(): String? = prefs.getString("user_email", null)?.let { decrypt(it) }

    fun getUserAccountId(): String? = prefs.getString("user_account_id", null)?.let { decrypt(it) }

    /**
     * The output is 16 IV bytes followed by ciphertext padded to a multiple of 16. For example, a
     * 20-byte UTF-8 token becomes 32 cipher bytes, so 48 bytes are Base64 encoded.
     */
    private fun encrypt(data: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // A fresh random IV on each call makes the same value encrypt differently each time.
        // decrypt reads the IV back from the first 16 bytes.
        val ivBytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val ivSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        val encrypted = cipher.doFinal(data.toByteArray())
        return Base64.encodeToString(ivBytes + encrypted, Base64.DEFAULT)
    }

    /**
     * Any failure becomes null after the stack trace is printed. This covers bad Base64, input
     * shorter than 16 bytes, a padding error or a different key.
     */
    private fun decrypt(encrypted: String): String? {
        return try {
            val bytes = Base64.decode(encrypted, Base64.DEFAULT)
            val iv = bytes.copyOfRange(0, 16)
            val encryptedBytes = bytes.copyOfRange(16, bytes.size)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            val decrypted = cipher.doFinal(encryptedBytes)
            String(decrypted)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reusing the stored key lets values written by earlier instances decrypt. Otherwise a 256-bit
     * key is generated and persisted before it is returned.
     */
    private fun getOrCreateKey(): SecretKey {
        val keyStr = prefs.getString("encryption_key", null)
        return if (keyStr != null) {
            val decoded = Base64.decode(keyStr, Base64.DEFAULT)
            SecretKeySpec(decoded, "AES")
        } else {
            val keyGen = KeyGenerator.getInstance("AES")
            keyGen.init(256)
            val newKey = keyGen.generateKey()
            prefs.edit { putString("encryption_key", Base64.encodeToString(newKey.encoded, Base64.DEFAULT)) }
            newKey
        }
    }

    suspend fun refreshAccessToken(): String? {
        // Returns null before any network call when no refresh token is stored or it cannot be
        // decrypted.
        val refreshToken = prefs.getString("refresh_token", null)?.let { decrypt(it) } ?: return null

        return try {
            withContext(Dispatchers.IO) {
                // Bridges AppAuth's callback into the coroutine. The coroutine stays suspended
                // until one of the three branches below resumes it exactly once.
                suspendCancellableCoroutine { cont ->
                    val config = AuthorizationServiceConfiguration(
                        "https://accounts.google.com/o/oauth2/v2/auth".toUri(), // auth endpoint
                        "https://oauth2.googleapis.com/token".toUri() // token endpoint
                    )

                    val request = TokenRequest.Builder(
                        config,
                        "YOUR_CLIENT_ID.apps.googleusercontent.com"
                    ).setGrantType("refresh_token")
                        .setRefreshToken(refreshToken)
                        .build()

                    authService.performTokenRequest(request, object : AuthorizationService.TokenResponseCallback {
                        override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
                            // Passes null email and account id, so the stored values stay. A null
                            // rotated refresh token also keeps the old one.
                            if (response != null) {
                                // Save new access token (and refresh token if rotated)
                                saveTokens(
                                    response.accessToken!!,
                                    response.refreshToken, // may be null if not rotated
                                    null,
                                    null
                                )
                                cont.resume(response.accessToken)
                            } else if (ex != null) {
                                cont.resumeWithException(ex)
                            } else {
                                // Covers a callback that carries neither a response nor an
                                // exception, which the catch below then turns into null.
                                cont.resumeWithException(IllegalStateException("No response or exception received"))
                            }
                        }
                    })
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation reaches the caller instead of being reported
            // as a null token.
            throw e
        } catch (e: Exception) {
            // Every failure other than cancellation is returned as null.
            e.printStackTrace()
            null
        }
    }
}
