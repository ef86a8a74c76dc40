/*
 * Shows a cancelable dialog where the user enters a recipient's name and phone number, optionally
 * filling them from a contact picker. Clicks on the three buttons are routed through a single
 * onClick that forwards to listeners the owning activity must assign beforehand. Contact picking
 * is two-step: the dialog asks the listener to pick, and the caller later pushes the result back
 * through setContactDetails. The binding exists only once onCreate has run, which Dialog does on
 * the first show.
 */
package app.dialog

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.Window
import com.taldedor.player.activity.SendGiftActivity
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.PermissionUtils
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.RecipientDialogBinding

class GiftMessageDialog2(private val activity: SendGiftActivity) :
        AppDialog(activity, StyleResources.dialog), View.OnClickListener {

    private lateinit var binding: RecipientDialogBinding
    lateinit var onPickContactListener: OnPickContactListener
    lateinit var sendMessageListener: OnSendMessageListener

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(LayoutRes.dlg_gift_message)
        var v = window?.findViewById<View>(ViewIds.lytMain)
        // The non-null assertion throws if the inflated layout lacks lytMain, so the layout and
        // binding must stay in sync.
        binding = RecipientDialogBinding.bind(v!!)
        binding.contactButton.setOnClickListener(this)
        binding.applyText.setOnClickListener(this)
        binding.dismissButton.setOnClickListener(this)

        // The contact button is hidden unless READ_CONTACTS is declared, so the pick path is
        // unreachable without it.
        binding.contactButton.visibility = if (PermissionUtils.isPermissionDeclared(Manifest.permission.READ_CONTACTS))
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Callable only after onCreate; earlier, the lateinit binding throws.
     */
    fun setContactDetails(contactName: String, contactPhoneNumber: String) {
        binding.recipientNameEdit.setText(contactName)
        binding.recipientPhoneEdit.setText(contactPhoneNumber)
    }

    /**
     * Each listener is lateinit, so clicking a button whose listener was never assigned throws
     * instead of doing nothing.
     */
    override fun onClick(view: View?) {
        if (view == binding.contactButton) {
            onPickContactListener.onPickContact()
        } else if (view == binding.applyText) {
            // Phone is passed before name, matching the parameter order of onSendMessage.
            sendMessageListener.onSendMessage(binding.recipientPhoneEdit.text.toString(), binding.recipientNameEdit.text.toString())
        } else if (view == binding.dismissButton) {
            dismiss()
        }
    }

    override fun show() {
        // The font is applied after super.show because the binding is first created during that
        // call.
        super.show()
        ArabicText.applyFontToView(binding.titleText, "IRANSansX-Medium.ttf")
    }

    interface OnPickContactListener {
        fun onPickContact()
    }

    interface OnSendMessageListener {
        fun onSendMessage(recipientPhone: String, recipientName: String)
    }

}
