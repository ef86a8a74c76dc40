package adapters

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResources
import app.ui.binding.ProductRowBinding2
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.data_access.structure.Subscription
import com.taldedor.player.utils.ArabicText

/**
 * Rows of the products of one format in the shop's product sheet: name, seller, price (with the
 * price before discount struck through) and the state icons. The action of a row is read for a
 * product the user holds (its activations), buy for a salable one, or gift when the sheet is
 * choosing a gift (isGift); each goes to the listener, which leads the sheet on.
 */
class ProductAdapter(
    private val activity: Activity,
    private val content: ShopContent,
    private val products: List<Product>,
    private val isGift: Boolean,
    private val listener: GetBookListener
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    interface GetBookListener {
        fun onGetBook(product: Product)
    }

    class ProductViewHolder(val binding: ProductRowBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(ProductRowBinding2.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val binding = holder.binding

        binding.txtDetail.text = product.name
        binding.txtAdmin.text = product.adminName
        binding.txtAdmin.visibility = if (product.adminName.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Price after discount; with a discount the full price is shown struck through beside it
        binding.txtPriceFrom.visibility = View.GONE
        if (product.priceAfterDiscount == 0.0) {
            binding.txtPrice.text = activity.getString(StringResources.shop_lbl_free)
        } else {
            binding.txtPrice.text = ArabicText.formatPrice(product.priceAfterDiscount, true)
        }
        if (product.hasDiscount()) {
            binding.txtDiscount.visibility = View.VISIBLE
            binding.txtDiscount.text = ArabicText.formatPrice(product.price, false)
            binding.txtDiscount.paintFlags = binding.txtDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.txtDiscount.visibility = View.GONE
        }

        val subscription = Subscription.loadInstance()
        binding.lytActivatedIcon.visibility = if (product.isLimitReached) View.VISIBLE else View.GONE
        binding.lytSubscriptedIcon.visibility =
            if (product.isSubscriptable && subscription != null && subscription.isActive) View.VISIBLE else View.GONE
        binding.lytGiftIcon.visibility = if (isGift) View.VISIBLE else View.GONE

        binding.txtAlarm.visibility = if (product.isUnavailable) View.VISIBLE else View.GONE
        binding.btnNotify.visibility = View.GONE
        binding.btnPreview.visibility = View.GONE

        val canRead = !isGift && product.isLimitReached
        val canBuy = !product.isUnavailable && product.isSalable
        binding.btnGift.visibility = if (isGift && canBuy) View.VISIBLE else View.GONE
        binding.btnRead.visibility = if (canRead) View.VISIBLE else View.GONE
        binding.btnBuy.visibility = if (!isGift && !canRead && canBuy) View.VISIBLE else View.GONE

        val onAction = View.OnClickListener { listener.onGetBook(product) }
        binding.btnGift.setOnClickListener(onAction)
        binding.btnRead.setOnClickListener(onAction)
        binding.btnBuy.setOnClickListener(onAction)

        binding.viewDivider.visibility = if (position == products.size - 1) View.GONE else View.VISIBLE
        ArabicText.applyDefaultFontToView(binding.root)
    }
}
