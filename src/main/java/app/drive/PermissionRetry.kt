package app.drive

/**
 * Runs the manager's removeFile on the target id with a token supplied at call time.
 */
internal class PermissionRetry(
    private val manager: GoogleDriveManager,
    private val targetId: String,
) {
    suspend fun runSuspend(token: String) {
        manager.removeFile(token, targetId)
    }
}
