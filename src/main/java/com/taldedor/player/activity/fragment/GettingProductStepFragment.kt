/*
 * Offers the ways to acquire one product: buy it, get it free, get it with an active subscription,
 * or go activate one. The host supplies a ProductActionListener through the secondary constructor
 * and the product through setProduct. refreshViews then reads the current Subscription state and,
 * from the price and isSubscriptionAllowed, chooses the buy button's colours and which buttons and
 * panels show. It runs on view creation and on each onResume, and does nothing before setProduct.
 * Clicks go to the listener, except the activate button, which starts
 * PurchaseSubscriptionActivity.
 */
package com.taldedor.player.activity.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.binding.ProductStepBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.PurchaseSubscriptionActivity
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.Subscription
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import androidx.core.content.ContextCompat
import resources.ThemeResources

class GettingProductStepFragment() : Fragment(), View.OnClickListener {

    private lateinit var product: Product
    private lateinit var binding: ProductStepBinding
    /**
     * Set only by the secondary constructor; without it, onClick ignores the buy and get buttons.
     */
    private lateinit var listener: ProductActionListener

    constructor(productActionListener: ProductActionListener) : this() {
        listener = productActionListener
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        binding = ProductStepBinding.inflate(inflater, container, false)
        // Called right after inflation because refreshViews needs binding; before setProduct it
        // returns at once.
        refreshViews()

        // Tablets and TVs give each button a fixed third of the app width instead of a weighted
        // share, e.g. 400 px each on a 1200 px wide screen. Weight is zeroed so that width is not
        // stretched.
        if (PlayerApp.isTablet() || PlayerApp.isTelevision(requireActivity())) {

            val width = ScreenUtils.getAppScreenWidth() / 3
            val lp = binding.btnBuy.layoutParams as LinearLayout.LayoutParams
            lp.width = width
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.weight = 0f
            binding.btnBuy.layoutParams = lp
            binding.btnGetFreeBook.layoutParams = lp
            binding.btnGetBySubscription.layoutParams = lp
            binding.btnActiveSubscription.layoutParams = lp
        }


        binding.btnBuy.setOnClickListener(this)
        binding.btnGetFreeBook.setOnClickListener(this)
        binding.btnGetBySubscription.setOnClickListener(this)
        binding.btnActiveSubscription.setOnClickListener(this)


        binding.txtExpire.layoutParams.width =
                ScreenUtils.getAppScreenWidth() - ScreenUtils.spToPx(activity, 86f)

        // TextView.setLineHeight exists only from API 28; older versions add 10 sp of extra line
        // spacing instead.
        if (Build.VERSION.SDK_INT >= 28) {
            binding.txtExpire.setLineHeight(ScreenUtils.spToPx(activity, 30f))
        } else {
            binding.txtExpire.setLineSpacing(ScreenUtils.spToPx(activity, 10f).toFloat(), 1f)
        }

        // Runs before the txtExpire font is set, so that specific font overrides the default one.
        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtExpire, "IRANSansX-Regular.ttf")
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    private fun refreshViews() {
        if (!this::product.isInitialized) return
        val p = product


        // False both when no Subscription instance loads and when the loaded one is inactive.
        val layouts =
                Subscription.loadInstance()?.isActive == true

        var expire =
                Subscription.getRemainingText(activity)
        // Builds the remaining-time label from the pair: first through toInt, a space and the unit
        // text in second, with the digits then converted by ArabicText.toPersianDigits.
        var showDays = ArabicText.toPersianDigits(expire.first.toInt().toString() + " " + expire.second)
        var slyan = ColorRes.gray1
        var sprsntskrdn = ColorRes.White
        var lyt = DrawableIds.ripple_gray_white_bg
        var lyt2 = DrawableIds.ripple_app_color_bg




        // Only an active subscription on a product that allows it gives the buy button the
        // gray-white background with a gray1 icon and label, and fills the subscription state text
        // with showDays in place of "field". Every other case uses the app-colour background with
        // a white icon and label.
        if (layouts) {

            if (p.isSubscriptionAllowed) {
                lyt = DrawableIds.ripple_gray_white_bg
                sprsntskrdn = ColorRes.gray1
                binding.txtSubscriptionState.text = StringUtils.replaceKeyValues(activity?.getString(StringResources.player_lbl_subscription_is_active),"field" ,showDays)
                applyColors(lyt,sprsntskrdn, slyan)

            } else {
                lyt = DrawableIds.ripple_app_color_bg
                sprsntskrdn = ColorRes.White
                applyColors(lyt, sprsntskrdn, sprsntskrdn)

            }
        } else {

            applyColors(lyt2, sprsntskrdn, sprsntskrdn)
        }
        when {
            p.price.toInt() == 0 -> {
                binding.lytExpireSubscription.visibility = if (!layouts && p.isSubscriptionAllowed) View.VISIBLE else View.GONE
                binding.lytSubscriptionState.visibility = View.GONE
                binding.btnActiveSubscription.visibility = View.GONE
                binding.btnGetFreeBook.visibility = View.VISIBLE
                binding.btnGetBySubscription.visibility = View.GONE
                binding.btnBuy.visibility = View.GONE
            }
            layouts && p.isSubscriptionAllowed -> {
                binding.lytExpireSubscription.visibility = View.GONE
                binding.lytSubscriptionState.visibility = View.VISIBLE
                binding.btnActiveSubscription.visibility = View.GONE
                binding.btnGetFreeBook.visibility = View.GONE
                binding.btnGetBySubscription.visibility = View.VISIBLE
                binding.btnBuy.visibility = View.VISIBLE
            }
            !layouts && p.isSubscriptionAllowed -> {

                binding.lytExpireSubscription.visibility = View.VISIBLE
                binding.lytSubscriptionState.visibility = View.GONE
                binding.btnActiveSubscription.visibility = View.VISIBLE
                binding.btnGetFreeBook.visibility = View.GONE
                binding.btnGetBySubscription.visibility = View.GONE
                binding.btnBuy.visibility = View.VISIBLE

            }

            else -> {

                binding.lytExpireSubscription.visibility = View.GONE
                binding.lytSubscriptionState.visibility = View.GONE
                binding.btnActiveSubscription.visibility = View.GONE
                binding.btnGetFreeBook.visibility = View.GONE
                binding.btnGetBySubscription.visibility = View.GONE
                binding.btnBuy.visibility = View.VISIBLE

            }
        }
    }

    private fun applyColors(
        lyt: Int,
        sprsntskrdn: Int,
        slyan: Int
    ) {
        // Does nothing while the fragment is detached, since colours and drawables are resolved
        // against the activity.
        activity?.let {
            binding.btnBuy.background = ThemeResources.getDrawable(it, lyt)
            binding.txtBuyIcon.setTextColor(
                ContextCompat.getColor(
                    it, sprsntskrdn
                )
            )
            binding.txtBuy.setTextColor(
                ContextCompat.getColor(
                    it, slyan
                )
            )
        }
    }

    override fun onClick(v: View?) {
        // Buttons are matched by identity; free-get and get-by-subscription both lead to
        // onGetProduct.
        if (v === binding.btnBuy) {
            if (this::listener.isInitialized) listener.onBuyProduct(product)
        } else if (v === binding.btnGetBySubscription || v == binding.btnGetFreeBook) {
            if (this::listener.isInitialized) listener.onGetProduct(product)
        } else if (v === binding.btnActiveSubscription) {
            val intent = Intent(activity, PurchaseSubscriptionActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Only stores the product; the views update at the next onCreateView or onResume.
     */
    fun setProduct(product: Product) {
        this.product = product
    }

    interface ProductActionListener {
        fun onGetProduct(product: Product)

        fun onBuyProduct(product: Product)
    }
}
