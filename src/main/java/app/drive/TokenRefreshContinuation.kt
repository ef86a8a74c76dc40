/*
 * Finishes an authorization by exchanging the response through the manager's fileCache, then saves
 * the tokens and account details in tokenStore and hands the access token to the optional
 * callback. If the account lookup fails, the tokens are still saved, with null account fields.
 * Most authorization errors are printed and swallowed, so the callback simply never fires.
 */
package app.drive

import callback.ResultConsumer

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * Exchanges the authorization response for tokens, stores them together with the account details
 * and passes the access token to [callback].
 */
internal suspend fun tokenRefreshContinuation(
    manager: GoogleDriveManager,
    response: AuthorizationResponse,
    callback: ResultConsumer<String>?,
) {
    try {
        val res = manager.fileCache.exchange(response)
        // A null exchange result ends quietly: nothing is saved and the callback is not called.
        if (res == null) {
            return
        }
        val accessToken = res.accessToken
        // A result without an access token also saves nothing and skips the callback.
        if (accessToken != null) {
            try {
                val (email, profileImageUrl) = manager.resolveAccount(accessToken)

                manager.tokenStore.saveTokens(
                    accessToken = accessToken,
                    refreshToken = res.refreshToken,
                    userEmail = email,
                    userAccountId = profileImageUrl
                )
            } catch (e: Exception) {
                e.printStackTrace()
                manager.tokenStore.saveTokens(
                    accessToken = accessToken,
                    refreshToken = res.refreshToken,
                    userEmail = null,
                    userAccountId = null
                )
            }

            callback?.accept(accessToken)
        }

    } catch (exception: AuthorizationException) {
        // Only code 9 whose message mentions an invalid ID token reaches the caller, rewrapped as
        // an ID token validation error.
        if (exception.code == 9 &&
            exception.message?.contains("Invalid ID Token") == true
        ) {
            throw AuthorizationException.fromTemplate(
                AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR, exception
            )
        }

        exception.printStackTrace()
        println("Auth Error: ${exception.message}")
    }
}
