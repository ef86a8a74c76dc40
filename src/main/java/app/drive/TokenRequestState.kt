/*
 * Holds a manager and two strings, and passes them with the given code to exchangeAuthCode when
 * invoked.
 */
package app.drive

internal class TokenRequestState(
    private val manager: GoogleDriveManager,
    private val first: String,
    private val second: String
) {
    suspend operator fun invoke(code: String): Any? {
        return manager.exchangeAuthCode(first, code, second)
    }
}
