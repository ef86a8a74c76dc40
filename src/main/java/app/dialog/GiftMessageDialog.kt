/*
 * Shows a gift message in a dialog that either lets the user edit it, with a live count of
 * characters left out of 120, or displays it read-only in a scrollable text view. The
 * constructor's editable flag picks the mode in onCreate, and show, the apply button and dismiss
 * check it again. onCreate must run before show's font and focus work and before dismiss, because
 * both use the binding that onCreate creates. In editable mode the apply button passes the typed
 * text to onApplyListener, which the caller must assign beforehand.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.ArabicText
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.GiftMessageDialogBinding

class GiftMessageDialog(private val activity: AvaaActivity, private val giftMessageCart: String,
                        private val editable: Boolean) : AppDialog(activity, StyleResources.TransparentDialog) {

    private lateinit var binding: GiftMessageDialogBinding
    /**
     * Used only to compute the remaining-characters label, both initially and while typing.
     */
    private val maxLength = 120
    /**
     * Must be assigned before the apply button is tapped in editable mode; otherwise reading this
     * lateinit property throws.
     */
    lateinit var onApplyListener: GiftMessageApplyListener


    private fun watchInput(editText: EditText, limitationText: TextView) {

        editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recomputes from the full current text: for example, 30 characters gives 120 - 30 =
            // 90, shown in Persian digits followed by the localized character label.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var limit = maxLength - (s?.length ?: 0)
                var limitText = ArabicText.toPersianDigits(limit.toString()) + activity.getString(StringResources.public_lbl_char)
                limitationText.text = limitText
            }

            override fun afterTextChanged(s: Editable?) {
                // The pen hint is shown only while the field is empty.
                binding.penIcon.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        // The window feature is requested before setContentView, as Android requires, and the
        // binding below is taken from this layout's lytMain view, so it must come after this call.
        setContentView(LayoutRes.dlg_gift_cart)

        binding = GiftMessageDialogBinding.bind(window?.findViewById<View>(ViewIds.lytMain)!!)
        with(binding){
            // Clamped at zero, so a 130-character message shows 0 rather than -10.
            val count = if (maxLength - giftMessageCart.length > 0) maxLength - giftMessageCart.length else 0
            penIcon.visibility = if (giftMessageCart.isEmpty()) View.VISIBLE else View.GONE
            txtLimitation.text = ArabicText.toPersianDigits(count.toString())  + activity.getString(StringResources.public_lbl_char)


            if (!editable) {
                txtGiftMessage.visibility = View.VISIBLE
                txtGiftMessage.movementMethod = ScrollingMovementMethod()
                txtLimitation.visibility = View.GONE
                edtGiftMessage.visibility = View.GONE
                btnApply.visibility = View.GONE
                txtGiftMessage.text = giftMessageCart
            }
            else {
                txtGiftMessage.visibility = View.GONE
                txtLimitation.visibility = View.VISIBLE
                edtGiftMessage.visibility = View.VISIBLE
                btnApply.visibility = View.VISIBLE
                // The text is set before watchInput attaches its listener, so this does not
                // trigger onTextChanged; the initial label comes from count above.
                edtGiftMessage.setText(giftMessageCart)
            }

            watchInput(edtGiftMessage, txtLimitation)

            btnClose.setOnClickListener {
                dismiss()
            }

            btnApply.setOnClickListener {
                // In editable mode the dialog stays open after applying; closing is left to the
                // listener or the close button.
                if (editable) { onApplyListener.onApply(binding.edtGiftMessage.text.toString()) }
                else dismiss()
            }
        }

    }

    override fun show() {
        super.show()
        // Fonts are applied after super.show because the first show runs onCreate, which creates
        // the binding.
        ArabicText.applyFontToView(binding.txtLimitation, "IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(binding.txtGiftMessage, "Hilda.ttf")
        ArabicText.applyFontToView(binding.edtGiftMessage, "Hilda.ttf")
        if (editable){
            binding.edtGiftMessage.setSelectAllOnFocus(true)
            binding.edtGiftMessage.requestFocus()
            // Focusing selects the existing text, and the keyboard request is posted to run 100 ms
            // later rather than immediately.
            binding.edtGiftMessage.postDelayed({
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(binding.edtGiftMessage, InputMethodManager.SHOW_IMPLICIT)
            },100)
        }
    }

    override fun dismiss() {
        if (editable) {
            with(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                // Hides the keyboard using the edit field's window token before the window goes
                // away.
                hideSoftInputFromWindow(binding.edtGiftMessage.windowToken, 0)
            }
        }
        super.dismiss()
    }

    interface GiftMessageApplyListener{
        fun onApply(giftMessage: String)
    }

}
