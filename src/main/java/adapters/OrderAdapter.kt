/*
 * Shows past orders, one row per order, each built from the order's products, gift recipients,
 * shipping details, price totals and gift code. bind rebuilds the product list by inflating a
 * basket item view for each product. While doing so it checks each product's format bit 0x10, and
 * the result decides whether the shipping cost, address, state and tracking sections appear.
 * Button and text taps copy the tracking or gift code to the clipboard, share the gift link
 * through a send intent, open the tracking link with ACTION_VIEW, or open a product's detail
 * screen. Every listener captures the order bound at that moment.
 */
package adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResources
import app.ui.binding.BasketItemBinding
import app.ui.binding.OrderRowBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.Order
import com.taldedor.player.data_access.structure.BookInfo
import com.taldedor.player.data_access.structure.GiftRecipient
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils

class OrderAdapter(
    private val activity: AvaaActivity,
    private var orders: List<Order>
) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {


    inner class OrderViewHolder(private val binding: OrderRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is wired only when trackingLink is non-empty, as checked in bind.
         */
        private fun onTrackingLinkClick(order: Order, adapter: OrderAdapter, v: View) {
            val uri: Uri = Uri.parse(order.trackingLink)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            adapter.activity.startActivity(intent)
        }

        /**
         * Both tracking-code handlers copy the same code: this one from a tap on the code text,
         * the next from the copy button.
         */
        private fun onTrackingCodeAltClick(holder: OrderAdapter.OrderViewHolder, order: Order, view: View) {
            copyToClipboard(order.trackingCode)
        }

        private fun onTrackingCodeClick(holder: OrderAdapter.OrderViewHolder, order: Order, view: View) {
            copyToClipboard(order.trackingCode)
        }

        private fun onGiftCodeClick(holder: OrderAdapter.OrderViewHolder, order: Order, view: View) {
            copyToClipboard(order.giftCode)
        }
        private fun onGiftLinkClick(holder: OrderAdapter.OrderViewHolder, order: Order, view: View) {
            shareGiftLink(order.giftLink)
        }

        /**
         * The code is used as both the clip label and the clip text, and a confirmation toast
         * follows.
         */
        private fun copyToClipboard(code: String?) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(code, code)
            clipboard.setPrimaryClip(clip)
            PlayerApp.showShortToast(StringResources.copy_to_clipboard)
        }

        /**
         * Items are shown read-only, so the remove-all control and the separator are hidden.
         */
        private fun bindProduct(product: BookInfo, binding: BasketItemBinding) {
            binding.removeAllIconTextView.visibility = View.GONE
            binding.sepratorLine.visibility = View.GONE

            binding.txtTitle.text = product.name
            binding.txtCount.text = product.itemCount.toString()
            binding.txtPrice.text = ArabicText.formatPrice(product.price, false)

            // When a product is discounted, the original price is struck through and the
            // discounted price is shown beside it. For example, a price of 100 with
            // priceAfterDiscount 80 shows 100 struck and 80 shown. The flag is only ever added,
            // which is enough because item views are inflated fresh on every bind.
            if (product.priceAfterDiscount < product.price) {
                binding.txtPrice.paintFlags = binding.txtPrice.paintFlags or (Paint.STRIKE_THRU_TEXT_FLAG)
                binding.txtDiscount.visibility = View.VISIBLE
                binding.txtDiscount.text = ArabicText.formatPrice(product.priceAfterDiscount, false)
            } else {
                binding.txtDiscount.visibility = View.GONE
            }

            // Only a positive product id gets a tap handler that opens the product detail.
            if (product.productId > 0) {
                binding.root.setOnClickListener {
                    openProductDetail(this@OrderAdapter, product, it)
                }
            }
            // 0x10 marks a physical product
            if ((product.binaryFormatId and 0x10) == 0) {
                // Items without the bit show their format name instead of a count. Items with the
                // bit keep the count but hide the type and the add/remove buttons.
                binding.lytCount.visibility = View.GONE
                binding.txtType.visibility = View.VISIBLE
                binding.txtType.text = MediaFormat.getTypeName(product.format)
            } else {
                binding.txtType.visibility = View.GONE
                binding.addIconTextView.visibility = View.GONE
                binding.removeIconTextView.visibility = View.GONE
            }

            ArabicText.applyDefaultFontToView(binding.root)
        }

        /**
         * The product id is converted with toInt and passed under the "contentId" extra.
         */
        private fun openProductDetail(adapter: OrderAdapter, product: BookInfo, v: View,) {
            val intent = Intent(adapter.activity, ShopContentDetailActivity::class.java)
            intent.putExtra("contentId", product.productId.toInt())
            adapter.activity.startActivity(intent)
        }
        private fun shareGiftLink(link: String?) {
            // The shared text is the localized gift message followed directly by the link.
            val message = activity.getString(StringResources.share_gift_link_text) + link

            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            activity.startActivity(sendIntent)
        }

        fun bind(order: Order) {
            var hasPhysical = false
            // The container is cleared first because the holder may be reused for another order.
            binding.lytItems.removeAllViews()
            for (product in order.products) {
                // This uses the same bit test as bindProduct, so the row shows shipping sections
                // only if at least one product has the bit.
                if ((product.binaryFormatId and 0x10) > 0) {
                    hasPhysical = true;
                }

                val itemBinding = BasketItemBinding.inflate(LayoutInflater.from(binding.root.context),
                    binding.lytItems, false)

                bindProduct(product, itemBinding)
                // Each item is inserted at index 0, so products appear in reverse order: [A, B, C]
                // is shown as C, B, A.
                binding.lytItems.addView(itemBinding.root, 0);
            }

            if(order.giftRecipients.isNotEmpty()) {
                val giftAdapter = GiftRecipientAdapter(order.giftRecipients as ArrayList<GiftRecipient>, null)
                // reverseLayout is set to the opposite of the RTL flag, so in LTR the recipient
                // list is laid out from the bottom up.
                binding.rvGiftRecipient.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, !PreferenceStore.getInstance().isRtlLanguage)
                binding.rvGiftRecipient.adapter = giftAdapter
                binding.lytGift.visibility = View.VISIBLE
            } else {
                binding.lytGift.visibility = View.GONE
            }

            // The address needs both a product with the bit and an address on the order. The
            // shipping cost needs only the bit.
            binding.lytAddress.visibility = if (hasPhysical && order.hasAddress()) View.VISIBLE else View.GONE
            binding.lytShipmentCost.visibility = if (hasPhysical) View.VISIBLE else View.GONE
            if (hasPhysical && order.hasAddress()) {
                binding.provinceTextView.text = order.provinceName
                binding.cityTextView.text = order.cityName
                binding.recipientTextView.text = order.recipient
                binding.phoneTextView.text = order.phone
                binding.postalCodeTextView.text = order.postalCode
                binding.addressTextView.text = order.address
            }

            binding.lytState.visibility = if (hasPhysical) View.VISIBLE else View.GONE
            if (hasPhysical) {
                binding.stateTextView.text = order.stateTitle
                // The tracking code and admin note rows appear only when their text is non-empty.
                binding.lytTrackingCode.visibility = if (StringUtils.isNotEmpty(order.trackingCode)) View.VISIBLE else View.GONE
                binding.trackingCodeTextView.text = order.trackingCode
                binding.lytAdminDescription.visibility = if (StringUtils.isNotEmpty(order.adminDescription)) View.VISIBLE else View.GONE
                binding.adminDescriptionTextView.text = order.adminDescription
            }


            binding.priceTextView.text = ArabicText.formatMoney(order.price)
            // A discount of zero or less shows the zero-currency label instead of a formatted
            // amount.
            binding.discountTextView.text = if (order.discount > 0) ArabicText.formatMoney(order.discount) else ArabicText.zeroCurrencyLabel()
            binding.finalPriceTextView.text = ArabicText.formatMoney(order.payable)
            binding.shipmentCostTextView.text = ArabicText.formatMoney(order.transportCost)

            // The price title ends with the currency in parentheses.
            binding.txtPriceTitle.text = activity.getString(StringResources.shop_lbl_price) + " (" + PreferenceStore.getInstance().currency + ")"
            binding.dateTextView.text = ArabicText.reformatDateString(order.paymentDate)
            binding.factorNumberTextView.text = order.factorNumber

            // Gift details need a non-null, non-empty code. Once the gift is received, the copy
            // and share rows are hidden and the received state is shown.
            if (order.giftCode != null) {
                if (order.giftCode.length > 0) {
                    binding.lytGiftDetail.visibility = View.VISIBLE
                    binding.txtGiftCode.text = order.giftCode
                    binding.txtGiftLink.text = order.giftLink

                    binding.chbGiftIsReceived.isChecked = order.isGiftReceived

                    binding.lytGiftLinkCopy.visibility = if (!order.isGiftReceived) View.VISIBLE else View.GONE
                    binding.lytGiftCodeCopy.visibility = if (!order.isGiftReceived) View.VISIBLE else View.GONE

                    binding.lytGiftState.visibility = if (order.isGiftReceived) View.VISIBLE else View.GONE


                } else {
                    binding.lytGiftDetail.visibility = View.GONE

                }
            } else {
                binding.lytGiftDetail.visibility = View.GONE

            }




            // Listeners are set again on each bind so they capture the order currently shown.
            binding.btnGiftCodeCopy.setOnClickListener {
                onGiftCodeClick(this, order, it)
            }
            binding.btnGiftLinkShare.setOnClickListener {
                onGiftLinkClick(this, order, it)
            }
            binding.btnCopy.setOnClickListener { onTrackingCodeClick(this, order, it) }
            binding.trackingCodeTextView.setOnClickListener { onTrackingCodeAltClick(this, order, it) }

            // When there is no link, the button is hidden, so an old listener from a recycled row
            // cannot be reached.
            if (StringUtils.isNullOrEmpty(order.trackingLink)) {
                binding.btnTracking.visibility = View.GONE
            } else {
                binding.btnTracking.visibility = View.VISIBLE
                binding.btnTracking.setOnClickListener {
                    onTrackingLinkClick(order, this@OrderAdapter, it)
                }
            }

            ArabicText.applyDefaultFontToView(binding.root)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = OrderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // The position is used directly as an index, so it must fall within orders.
        holder.bind(orders[position])
    }

    override fun getItemCount(): Int {
        return orders.size
    }
}
