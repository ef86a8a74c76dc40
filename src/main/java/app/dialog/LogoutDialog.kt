/*
 * Shows a cancelable dialog asking the user to confirm signing out. The no button only closes it.
 * The apply button starts the sign-out coroutine and closes the dialog at once. The coroutine runs
 * in its own Main scope, not tied to this dialog, so it keeps going after the dialog is gone and
 * shows progress through a wait dialog owned by the activity.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.drive.GoogleDriveManager
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import app.sync.GitRepoCache
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.UserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class LogoutDialog(private val activity: AvaaActivity) : AppDialog(activity, StyleResources.dialog), View.OnClickListener {

    private var noButton: TextView? = null
    private var applyButton: TextView? = null

    private fun bindButtons() {
        noButton = findViewById(ViewIds.btnNo)
        applyButton = findViewById(ViewIds.btnApply)
        noButton?.setOnClickListener(this)
        applyButton?.setOnClickListener(this)
    }

    private fun logout() {
        // Shelves are synced before UserUtils.logout() and the Drive account is reset after it.
        // The wait dialog covers all three steps.
        val thread = CoroutineScope(Dispatchers.Main).async {
            PlayerApp.showWaitDialog(activity, activity.getString(StringResources.waiting_sync))
            GitRepoCache.syncAllShelves(false)
            UserUtils.logout()
            GoogleDriveManager(activity).runWhenReady()
            PlayerApp.dismissWaitDialog(activity)
        }
        thread.start()
    }

    override fun onClick(view: View) {
        if (view == noButton) {
            dismiss()
        } else if (view == applyButton) {
            // logout() only starts the work, so dismissing right after it stops neither the sync
            // nor the sign-out.
            logout()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, or Android throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes.dlg_logout)

        setCancelable(true)
        bindButtons()
    }
}
