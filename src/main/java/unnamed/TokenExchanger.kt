package unnamed

import android.content.Context
import android.net.Uri
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

/**
 * Builds the Google sign-in request for Drive access (the same endpoints and client as
 * TokenStore) and exchanges the authorization answer for tokens.
 */
class TokenExchanger(private val context: Context) {

    private val authService = AuthorizationService(context)

    private val config = AuthorizationServiceConfiguration(
        Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"), // auth endpoint
        Uri.parse("https://oauth2.googleapis.com/token") // token endpoint
    )

    /** A code request for the account's e-mail, picture and the app's own Drive files. */
    fun createAuthorizationRequest(): AuthorizationRequest =
        AuthorizationRequest.Builder(
            config,
            "YOUR_CLIENT_ID.apps.googleusercontent.com",
            ResponseTypeValues.CODE,
            Uri.parse(context.packageName + ":/oauth2redirect")
        ).setScopes("openid", "email", "profile", "https://www.googleapis.com/auth/drive.file")
            .build()

    /** The tokens for the code in [response]; an AuthorizationException is thrown on refusal. */
    suspend fun exchange(response: AuthorizationResponse): TokenResponse? =
        suspendCancellableCoroutine { cont ->
            authService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, ex ->
                if (ex != null) cont.resumeWithException(ex) else cont.resume(tokenResponse)
            }
        }
}
