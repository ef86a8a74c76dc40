/*
 * Lists subscription products as selectable cards showing the length in days, the discount
 * percent, the final price, a monthly price and the saving. Before each bind, onBindViewHolder
 * recomputes pricePerDay from the shortest plan, and bindPrices uses that as the baseline for the
 * saving. bind first points the adapter-wide binding at the holder's views, since updateSelection
 * and the price helpers write through it.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.binding.SubscriptionItemBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.utils.ArabicText
import resources.ThemeResources

open class SubscriptionAdapter(
        private val activity: AvaaActivity,
        private var subscriptions: ArrayList<Product>,
        private var selectedPosition: Int
) : RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>() {
    private lateinit var binding: SubscriptionItemBinding
    /**
     * Discounted price per day of the shortest plan, refreshed before every bind.
     */
    private var pricePerDay: Double = 0.0

    companion object {}

    inner class SubscriptionViewHolder(private val binding: SubscriptionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Product, position: Int) {
            // Set before updateSelection and bindSubscription, which write through the adapter's
            // binding rather than this holder's.
            this@SubscriptionAdapter.binding = binding
            updateSelection(position)
            bindSubscription(item, position)

            ArabicText.applyFontToView(binding.monthly, "IRANSansX-Regular.ttf")
            ArabicText.applyFontToView(binding.profitTitle, "IRANSansX-Regular.ttf")
            ArabicText.applyFontToView(binding.profit, "IRANSansX-Regular.ttf")
            ArabicText.applyFontToView(binding.pricePerMonth, "IRANSansX-Regular.ttf")
            ArabicText.applyFontToView(binding.discount, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.finalPrice, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.name, "IRANSansX-Bold.ttf")
        }
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        // The shortest plan sets the per-day baseline. The list is never empty here, because no
        // row is bound while getItemCount is zero.
        val cheapest = subscriptions.minByOrNull { it.duration }
        pricePerDay = cheapest?.discountedPrice!!/getDays(cheapest)
        holder.bind(subscriptions.get(position), position)
    }

    private fun bindSubscription(item: Product, position: Int) {
        val days = getDays(item)
        binding.name.text = String.format(activity.getString(StringResources.subscription_name_format), days.toString())
        binding.discountPercentLayout.visibility = if (item.hasDiscount()) View.VISIBLE else View.GONE
        binding.discount.text = item.discountPercent.toInt().toString()
        bindPrices(item, position, days)
    }

    private fun getDays(item: Product): Int {
        val itemDurationInMinute = item.duration.toInt()
        // duration is in minutes and a day has 1440 minutes, so 43200 gives 30 days. A zero or
        // negative duration gives 0 days.
        return if (itemDurationInMinute > 0) itemDurationInMinute / (1440) else 0
    }

    /**
     * Only the row at selectedPosition gets the border shape; all other rows get the disabled
     * shape.
     */
    private fun updateSelection(position: Int) {
        val drawable = if (selectedPosition == position) DrawableIds.shape_border_rectangle
        else DrawableIds.shape_btn_app_disable
        binding.mainLayout.background = ThemeResources.getDrawable(activity, drawable)
    }

    private fun bindPrices(item: Product, position: Int, days: Int){
        binding.finalPrice.text = ArabicText.formatPriceText(item.discountedPrice.toDouble())
        // Scales the per-day price up to 30 days: a price of 900 over 90 days gives 300.
        val priceForMonth = (item.discountedPrice.div(days)).times(30)
        binding.pricePerMonth.text = ArabicText.formatPriceText(priceForMonth)
        // The saving is what the same number of days would cost at the shortest plan's daily rate,
        // minus this plan's price. At 10 per day, a 90-day plan costing 750 shows 150. Row 0
        // always shows the zero-currency label instead.
        binding.profit.text = if (position != 0) {
            val priceWithoutDiscount = (pricePerDay * getDays(item))
            val profit = priceWithoutDiscount - item.discountedPrice
            ArabicText.formatPriceText(profit)
        } else {
            ArabicText.zeroCurrencyLabel()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        binding = SubscriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return SubscriptionViewHolder(binding)
    }

    override fun getItemCount(): Int = subscriptions.size
}
