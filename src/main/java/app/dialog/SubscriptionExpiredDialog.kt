/*
 * Shows a cancelable dialog built from the subscription-expired layout, with one button that opens
 * PurchaseSubscriptionActivity and two that only close the dialog. onCreate inflates the layout
 * and routes all three buttons to this class's onClick, which tells them apart by reference.
 */
package app.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import app.resources.LayoutRes
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.ExpiredDialogBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.PurchaseSubscriptionActivity
import com.taldedor.player.utils.ArabicText

class SubscriptionExpiredDialog(
    private val activity: AvaaActivity
) : AppDialog(
    activity,
    StyleResources.dialog
), View.OnClickListener {

    private lateinit var binding: ExpiredDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        val v: View?
        setContentView(LayoutRes.dlg_subscription_expired)
        v = window?.findViewById(ViewIds.lytMain)
        binding = ExpiredDialogBinding.bind(v!!)
        binding.btnApply.setOnClickListener(this)
        binding.btnDismiss.setOnClickListener(this)
        binding.btnNeutral.setOnClickListener(this)
    }

    override fun show() {
        super.show()
        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
    }

    /**
     * Buttons are matched by identity against the bound views, and a click from any other view
     * does nothing.
     */
    override fun onClick(view: View) {
        if (view === binding.btnApply) {
            activity.startActivity(
                Intent(
                    activity,
                    PurchaseSubscriptionActivity::class.java
                )
            )
            // The dialog is dismissed after the purchase screen is launched, so it is no longer
            // showing when the user returns to the calling activity.
            dismiss()
        } else if (view === binding.btnDismiss || view === binding.btnNeutral) dismiss()
    }

}
