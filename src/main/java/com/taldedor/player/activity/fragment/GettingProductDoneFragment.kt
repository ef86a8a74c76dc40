package com.taldedor.player.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.ui.binding.ProductDoneBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils

class GettingProductDoneFragment: Fragment() {
    interface ProductDoneListener {
        fun onProductDone(shopProduct: Product)
    }
    private lateinit var binding: ProductDoneBinding

    private var shopProduct: Product? = null
    private lateinit var listener: ProductDoneListener

    constructor(listener: ProductDoneListener ) : this() {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ProductDoneBinding.inflate(inflater, container, false)
        
        // On tablets and TVs the button gets a fixed third of the screen width instead of sharing
        // weight, e.g. 1200 px wide gives 400 px. Weight 0 keeps it from stretching.
        if (PlayerApp.isTablet() || PlayerApp.isTelevision(requireContext())) {
            val width = ScreenUtils.getAppScreenWidth() / 3
            val params : LinearLayout.LayoutParams =
                binding.btnReadBySubscription.layoutParams as LinearLayout.LayoutParams
            params.width = width
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
            params.weight = 0f
            binding.btnReadBySubscription.layoutParams = params
        }

        // Clicks do nothing until setShopProduct has been called, because shopProduct starts null.
        binding.btnReadBySubscription.setOnClickListener { shopProduct?.run { listener.onProductDone(this) } }

        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtMessage, "IRANSansX-Regular.ttf")

        return binding.root
    }

    /**
     * This may be called before or after the view exists, since the click handler reads the value
     * at click time.
     */
    fun setShopProduct(shopProduct: Product) {
        this.shopProduct = shopProduct
    }
}
