/*
 * Shows a confirm dialog with a "don't ask again" checkbox, reporting the user's choice to a
 * listener. Tapping the checkbox's row toggles it, so the row acts as one large hit target.
 * Confirm passes the checkbox state to the listener but leaves closing to it. Cancel and the
 * dismiss image just close the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.ArabicText
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.ConfirmDialogBinding

class GoogleDriveAlertDialog(activity: AvaaActivity, private val title: String, private val subTitle: String) :
        AppDialog(activity, StyleResources.dialog), View.OnClickListener {

    private lateinit var binding: ConfirmDialogBinding
    lateinit var confirmListener: OnConfirmListener

    interface OnConfirmListener {
        fun onConfirm(dontAskAgain: Boolean)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(LayoutRes.dlg_google_drive_alert)
        var v = window?.findViewById<View>(ViewIds.lytAlert)
        binding = ConfirmDialogBinding.bind(v!!)


        binding.lytDontAskAgain.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.imgDismiss.setOnClickListener(this)
    }

    override fun onClick(view: View) {

        when (view) {
            // Flipping the state here keeps row taps and direct checkbox taps consistent, since
            // confirm reads isChecked.
            binding.lytDontAskAgain -> binding.chbDontAskAgain.isChecked = !binding.chbDontAskAgain.isChecked
            binding.btnCancel -> dismiss()
            binding.imgDismiss -> dismiss()
            // The dialog is not dismissed here; confirmListener must be assigned before this
            // click, or the lateinit access throws.
            binding.btnConfirm -> confirmListener.onConfirm(binding.chbDontAskAgain.isChecked)
        }

    }

    override fun show() {
        super.show()
        // The binding is created in onCreate, which runs inside the first super.show, so this must
        // follow it.
        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
    }
}
