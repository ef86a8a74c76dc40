/*
 * Shows a confirmation dialog for deleting a GitContent item, with a local-file checkbox row and a
 * drive checkbox row that appear only when they apply. onCreate binds the views and sets which
 * rows are visible. Every click goes to onClick, which toggles a box, dismisses, or passes two
 * checkbox-derived flags to deleteContentListener.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.DeleteDialogBinding
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.utils.ArabicText

class DeleteContentDialog(owner: Context, private val content: GitContent) :
    AppDialog(owner, StyleResources.dialog), View.OnClickListener {

    private lateinit var binding: DeleteDialogBinding
    /**
     * Must be assigned before Apply is tapped; reading an unset lateinit in onClick throws.
     */
    lateinit var deleteContentListener: DeleteOptionsListener

    interface DeleteOptionsListener {
        fun onOptionsConfirmed(deleteFile: Boolean, deleteFromDrive: Boolean)
    }

    override fun onClick(view: View) {
        when (view) {
            // Tapping anywhere on the row flips its checkbox, so the whole row acts as the hit
            // target.
            binding.lytDeleteCheckBox -> {
                binding.chbDeleteFile.isChecked = !binding.chbDeleteFile.isChecked
            }
            binding.lytDeleteFromDriveCheckBox -> {
                binding.chbDeleteFromDrive.isChecked = !binding.chbDeleteFromDrive.isChecked
            }
            binding.btnCancel, binding.imgDismiss -> dismiss()
            // Apply only notifies the listener; the dialog does not dismiss itself here.
            binding.btnApply -> {
                deleteContentListener.onOptionsConfirmed(
                    !binding.chbDeleteFile.isChecked,
                    !binding.chbDeleteFromDrive.isChecked
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // The no-title feature must be requested before setContentView, or the window rejects it.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(LayoutRes.dlg_delete_content)

        val v = window?.findViewById<View>(ViewIds.lytDelete)!!
        binding = DeleteDialogBinding.bind(v)

        // The row shows only for a negative contentId with at least one file present on disk. Null
        // files makes the comparison with true false, which hides it. For example, contentId -3
        // with one existing local file shows the row.
        val showLocal = content.contentId < 0 && content.files?.any { file ->
            val localFile = file.findLocalFile()
            localFile?.exists() == true
        } == true
        binding.lytDeleteCheckBox.visibility = if (showLocal) View.VISIBLE else View.GONE

        val showDrive = content.contentId < 0 &&
            content.files?.any { it.driveFileId.isNotEmpty() } == true
        binding.lytDeleteFromDriveCheckBox.visibility = if (showDrive) View.VISIBLE else View.GONE

        binding.lytDeleteCheckBox.setOnClickListener(this)
        binding.lytDeleteFromDriveCheckBox.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.imgDismiss.setOnClickListener(this)
    }

    override fun show() {
        // super.show() runs onCreate on first display, so binding is usable only after this call.
        super.show()
        val fontFile = "IRANSansX-Medium.ttf"
        ArabicText.applyFontToView(binding.txtTitle, fontFile)
    }
}
