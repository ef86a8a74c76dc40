package app.sync

import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.ReadingState
import com.taldedor.player.utils.UserUtils

class GitRepoCache {
    class SyncResult(val newContents: List<Any?>, val message: String?)

    companion object GitLibrary {
        suspend fun sync(fetchContents: Boolean): SyncResult {
            var contents: List<Any?> = emptyList()
            // A logged-out user counts as a successful sync with no contents, and the last-sync
            // time is left untouched.
            if (UserUtils.isLoggedOut) {
                return SyncResult(contents, "success")
            }
            return try {
                if (fetchContents) {
                    contents = fetchProductsBridge()
                    // Suggested contents are fetched only when the shelf is empty and the import
                    // is known not to have run. A null ReadingState skips this step.
                    if (countProducts() <= 0 &&
                        ReadingState.getInstance()?.isSuggestedContentsImported == false) {
                        contents = downloadContents(fetchShelfNamesBridge())
                    }
                }
                clearAllCaches()
                if (!isWorkingTreeCleanBridge()) {
                    pushAll()
                }
                pushToRemoteBridge()
                if (hasUnsyncedChangesBridge()) {
                    pushUnsyncedChangesBridge()
                }
                PreferenceStore.getInstance().setLastDelayedSync(System.currentTimeMillis())
                SyncResult(contents, "success")
            } catch (e: Exception) {
                SyncResult(contents, e.message)
            }
        }
    }
}
