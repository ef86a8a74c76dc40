/*
 * Handles a confirmed shelf choice. On the main thread it dismisses the dialog and starts a
 * progress handler. It then moves the content's file from the second library directory into the
 * chosen shelf's folder, and stops the progress handler when it is done. When the move returns
 * content info, it may mark and push a twenty-percent request and then show a comment request.
 */
package com.taldedor.player.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.taldedor.player.PlayerApp
import app.dialog.ShelfCategoryDialog
import app.sync.GitRepoCache
import app.sync.moveSingleFile
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitShelf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Callback for shelf dialog.
 */
private class ShelfChoiceListener(private val dialog: ShelfCategoryDialog,
                                  private val activity: FragmentActivity,
                                  private val shelves: List<GitShelf>,
                                  private val content: GitContent): ShelfCategoryDialog.OnConfirmListener {
    override fun onConfirm(position: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            dialog.dismiss()
            val progressHandler = PlayerApp.createProgressHandler(activity)
            progressHandler.start()
            // position must be a valid index into shelves.
            val shelf = shelves[position]
            val src = PlayerApp.getLibraryTwoDir()
            val dst = File(PlayerApp.getLibraryDir(), shelf.id)
            val info: GitContent? = GitRepoCache.GitLibrary.moveSingleFile(src, dst, content.contentId.toString())
            if (info != null) {
                // The flag is set and pushed only when neither request has been made yet, so a
                // later confirmation for the same content skips the push.
                if (!info.isCommentRequested && !info.isTwentyPercentRequested) {
                    info.isTwentyPercentRequested = true
                    GitRepoCache.pushContentAsync(info.shelfId, info)
                }
                // This still runs after the push above, because setting the twenty-percent flag
                // leaves isCommentRequested false.
                if (!info.isCommentRequested)
                    info.showRequestComment(activity)
            }
            progressHandler.stop()
        }
    }
}
