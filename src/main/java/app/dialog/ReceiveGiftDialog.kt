/*
 * Shows a gift-code entry dialog that prefills the code passed in and hands the typed code to an
 * optional GiftCodeListener when the get-gift button is pressed. The layout has two panels: the
 * entry form, and an error panel that showInvalidCode fills with a message; Retry swaps back to
 * the form. Views are bound in onCreate, so showInvalidCode and the font step in show depend on it
 * having run.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.GiftCodeEntryBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.ArabicText

class ReceiveGiftDialog(activity: AvaaActivity,
                        private var giftCode: String) :
    AppDialog(
        activity, StyleResources.dialog), View.OnClickListener {

    private lateinit var binding: GiftCodeEntryBinding
    /**
     * Null by default; submissions are dropped until setListener supplies one.
     */
    private var listener: GiftCodeListener? = null

    fun interface GiftCodeListener {
        fun onCodeSubmitted(code: String)
    }

    fun setListener(l: GiftCodeListener?) { listener = l }

    private fun showEnterCodeForm() {
        binding.enterCodeLayout.visibility = View.VISIBLE
        binding.invalidCodeLayout.visibility = View.GONE
    }

    fun showInvalidCode(message: String) {
        binding.enterCodeLayout.visibility  = View.GONE
        binding.invalidCodeLayout.visibility = View.VISIBLE
        binding.errorText.text = message
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.imgDismiss -> dismiss()
            binding.btnGetGift -> {
                // Overwrites the constructor value, so the dialog keeps the latest submitted text.
                giftCode = binding.edtGiftCode.text.toString()
                listener?.onCodeSubmitted(giftCode)
            }
            binding.btnRetry -> showEnterCodeForm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(LayoutRes.dlg_receive_gift)

        // The non-null assertion throws if the window is absent or the layout lacks this id.
        val v = window?.findViewById<View>(ViewIds.lytMain)!!
        binding = GiftCodeEntryBinding.bind(v)

        binding.edtGiftCode.setText(giftCode)

        binding.btnGetGift.setOnClickListener(this)
        binding.imgDismiss.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
    }

    override fun show() {
        super.show()
        val fontFile = "IRANSansX-Medium.ttf"
        ArabicText.applyFontToView(binding.titleText, fontFile)
    }
}
