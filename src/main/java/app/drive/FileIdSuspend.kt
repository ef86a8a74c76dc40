package app.drive

import com.taldedor.player.data_access.structure.GitProduct

/**
 * Passes a token supplied at call time to the manager's product sync and returns its result
 * unchanged.
 */
internal class FileIdSuspend(
    private val manager: GoogleDriveManager,
    private val product: GitProduct,
) {
    suspend fun runSuspend(token: String): Any? =
        manager.syncProduct(token, product)
}
