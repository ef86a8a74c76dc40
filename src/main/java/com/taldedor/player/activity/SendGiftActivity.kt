/*
 * Runs the flow for sending one product as a gift through a server-side gift basket, keyed by
 * giftInvoiceId. onCreate reads productId from the intent, and loadGiftProduct adds that product
 * to a gift basket and keeps the returned invoice id. refreshInvoice then reloads the basket, and
 * updateViews redraws the cover card, the delivery layouts and the prices. Address saving,
 * discount codes, payment and transport choices all change the basket or the local state and then
 * either refresh the invoice or redraw the prices. Once the basket state reaches 20 or more, the
 * form is replaced by a result panel that shows the gift code and link. giftInvoiceId is the only
 * value kept in the saved instance state.
 */
package com.taldedor.player.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.animation.PathInterpolatorCompat
import app.dialog.ChooseItemsDialog
import app.dialog.DetailDialog
import app.dialog.GiftMessageDialog
import app.dialog.GiftMessageDialog2
import app.dialog.MessageDialog
import app.dialog.PaymentGatesDialog
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.ui.binding.SendGiftBinding
import com.airbnb.lottie.LottieAnimationView
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.PaymentGateway
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.TransportMethod
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.ui.DiscountCodeBottomSheet
import com.taldedor.player.utils.ui.TransportMethodsBottomSheet
import api.ApiCallback
import api.ContentApi
import callback.ResultConsumer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Any clicked view that the when in onClick does not match is passed to the onClick of
 * AvaaActivity.
 */
class SendGiftActivity : AvaaActivity() {

    private lateinit var binding: SendGiftBinding

    /**
     * Stays null until refreshInvoice parses an unfinished basket. onResume reads null as "not
     * loaded yet" and skips refreshing.
     */
    private var product: Product? = null

    /**
     * Assigned only in updateViews, so it holds no value until the first product has been parsed.
     */
    private lateinit var formatTypeIcon: String

    /**
     * Read from the intent in onCreate; no other code shown here reads it.
     */
    private var contentId = 0
    /**
     * Comes from the "productId" intent extra and defaults to 0. It is sent to addGiftBasketItem
     * as the product to gift.
     */
    private var productId: Long = 0
    /**
     * Recomputed by updatePriceDisplay. submitPayment uses it to choose between a direct sale (0
     * or less) and the payment gateway dialog.
     */
    private var totalPrice = 0.0
    /**
     * 0 means no province has been picked. showCityDialog refuses to load cities while this is 0
     * or less.
     */
    private var provinceId = 0
    /**
     * 0 means no city has been picked. Choosing a different province resets it to 0.
     */
    private var cityId = 0
    /**
     * 0 until addGiftBasketItem returns an id. It is restored in onCreate from the saved state, so
     * a recreated activity passes the same invoice back to addGiftBasketItem.
     */
    private var giftInvoiceId: Long = 0
    /**
     * Replaced on every successful refreshInvoice with the basket's "transport_methods" array.
     */
    private var transportMethods: ArrayList<TransportMethod> = arrayListOf()
    /**
     * An empty string means no code is applied. updatePriceDisplay reads it to dim the base
     * discount row and to show the code row.
     */
    private var discountCode = ""

    /**
     * Set to true only for the TEXT_PRINTED format and never set back to false, so it stays true
     * for the life of the activity once seen.
     */
    private var isPhysical = false
    /**
     * Becomes true after saveBasket succeeds. Together with isPhysical it decides whether the
     * address form or the payment area is shown.
     */
    private var addressConfirmed = false

    /**
     * The product's own discount, recorded once while no code is applied. Its sign is passed to
     * DiscountCodeBottomSheet.
     */
    private var baseDiscount = 0.0
    /**
     * Start at 0.0 and are overwritten only when updatePriceDisplay finds a non-empty
     * transportMethods list.
     */
    private var packagingCost = 0.0
    private var deliveryCost = 0.0

    /**
     * Position in transportMethods chosen in the transport sheet; 0 by default.
     */
    private var transportIndex = 0
    /**
     * Kept as a field so the contact picker result, which arrives in onCreate's launcher, can fill
     * the dialog that asked for it.
     */
    private var recipientDialog: GiftMessageDialog2? = null
    /**
     * Bound to the main looper; runPulse posts to it, and onDestroy removes everything queued on
     * it.
     */
    private val pulseHandler = Handler(Looper.getMainLooper())

    /**
     * The message drawn on the gift card. It is replaced by the text that createGiftCard returns.
     */
    private var giftCartText: String = ""
    /**
     * Null until a card has been drawn. While it is null the cover's touch listener opens nothing.
     */
    private var imageBounds: Rect? = null


    /**
     * Both launchers are registered in onCreate and must exist before any launch call.
     */
    private lateinit var pickContactLauncher: ActivityResultLauncher<Intent>
    private lateinit var paymentActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Receives the choice from PaymentGatesDialog. A PaymentGateway of type FARAKETAB_PAYMENT is
     * settled in-app by handleFaraketabPayment; any other value is treated as an Intent to start.
     */
    private val paymentCallback = ResultConsumer<Any> { data ->
        // پرداخت فراکتاب
        if (data is PaymentGateway &&
            data.type == PaymentGateway.PaymentMethod.FARAKETAB_PAYMENT
        ) {
            handleFaraketabPayment()
            return@ResultConsumer
        }

        // بقیه درگاه‌ها
        PreferenceStore.getInstance().setBasketActivityAlternative("SendGiftActivity")
        // Any value that is not the matching PaymentGateway must be an Intent, or this cast throws
        // ClassCastException.
        paymentActivityResultLauncher.launch(data as Intent)
    }

    /**
     * The display name and whitespace-free phone numbers read from one picked contact.
     */
    private class ContactData(
        val contactName: String,
        val phoneNumbers: List<String>
    )

    /**
     * Adds productId to the gift basket (giftInvoiceId is 0 on a first load), keeps the returned
     * invoice id and then loads the full basket. The basket response itself is used only for its
     * id.
     */
    private fun loadGiftProduct() {
        /**
         * When offline it shows the connection error layout instead of calling the server.
         */
        if (!UrlHelper.isNetworkAvailable()) {
            binding.lytConnectionError.visibility = View.VISIBLE
            binding.mainScroll.visibility = View.GONE
            return
        }

        ContentApi.addGiftBasketItem(
            PlayerApp.createProgressHandler(this),
            giftInvoiceId,
            true,
            productId,
            "",
            object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    binding.mainScroll.visibility = View.VISIBLE
                    binding.lytError.visibility = View.GONE

                    // Every later basket call, including payment and discounts, targets this id.
                    giftInvoiceId =
                        jsonObject.getJSONObject("data").getLong("id")

                    refreshInvoice()
                }

                // The error text is shown in place of the whole scroll content.
                override fun onError(code: Int, message: String) {
                    binding.mainScroll.visibility = View.GONE
                    binding.lytError.visibility = View.VISIBLE
                    binding.txtError.text = message
                }
            }
        )
    }

    /**
     * Shows a server or validation message. Only code 403 gets two buttons (profile and close);
     * any other code gets a single confirm button. In the shown code every button only dismisses
     * the dialog.
     */
    private fun showNotice(
        code: Int,
        message: String
    ) {
        val dialog = MessageDialog(
            this,
            getString(StringResources.public_lbl_notice),
            message,
            false
        )

        if (code == 403) {
            dialog.setButtonRes(
                DialogInterface.BUTTON_POSITIVE,
                StringResources.player_lbl_menu_user_profile
            ) {
                dialog.dismiss()
            }

            dialog.setButtonRes(
                DialogInterface.BUTTON_NEGATIVE,
                StringResources.public_lbl_close
            ) {
                dialog.dismiss()
            }
        } else {
            dialog.setButtonRes(
                DialogInterface.BUTTON_POSITIVE,
                StringResources.public_lbl_confirm
            ) {
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    /**
     * Handles the back button. It returns from the payment view to the address form only for a
     * printed product whose detail view is showing; in every other case it closes the activity.
     */
    private fun showRecipientAddress() {
        if (binding.lytContentDetail.visibility == View.VISIBLE &&
            product != null &&
            product!!.getFormat() == MediaFormat.TEXT_PRINTED.getCode()
        ) {
            binding.btnConfirmAddress.visibility = View.VISIBLE
            binding.lytRecipientAddress.visibility = View.VISIBLE
            binding.lytContentDetail.visibility = View.GONE
            binding.lytBtnPayment.visibility = View.GONE
        } else {
            finish()
        }
    }

    /**
     * Clears the basket's discount by sending an empty code. The refresh flag is false from
     * onDestroy, where the views are going away.
     */
    private fun removeDiscountCode(refresh: Boolean) {
        ContentApi.applyDiscountToBasket(
            PlayerApp.createProgressHandler(this),
            giftInvoiceId,
            "",
            object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    binding.lytDiscountCode.visibility = View.GONE
                    binding.btnApplyDiscount.visibility = View.VISIBLE
                    binding.space.visibility = View.VISIBLE
                    binding.lytDiscountDescription.visibility = View.GONE
                    // The local code is cleared only after the server accepts the removal.
                    discountCode = ""
                    if (refresh) {
                        refreshInvoice()
                    }
                }

                override fun onError(i: Int, s: String) {
                    showNotice(i, s)
                }
            }
        )
    }

    /**
     * Loads the cities of provinceId and lets the user pick one. The current cityId is preselected
     * when it is in the list.
     */
    private fun showCityDialog() {
        if (provinceId <= 0) {
            // Code 0 is not 403, so this notice gets the single confirm button.
            showNotice(
                0,
                getString(StringResources.player_lbl_address_choose_province_first)
            )
            return
        }

        ContentApi.fetchCities(
            PlayerApp.createProgressHandler(this),
            provinceId,
            object : ApiCallback {
                override fun onError(i: Int, s: String) {
                    showNotice(i, s)
                }

                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val jsonArray = jsonObject.getJSONArray("data")
                        val names =
                            arrayOfNulls<String>(jsonArray.length())
                        val ids =
                            IntArray(jsonArray.length())
                        // Stays 0 when cityId is not in the list, for example after a province
                        // change has reset it to 0, so the first city is highlighted.
                        var selectedIndex = 0

                        for (i in names.indices) {
                            val obj = jsonArray.getJSONObject(i)
                            names[i] = obj.getString("name")
                            ids[i] = obj.getInt("id")

                            if (ids[i] == cityId) {
                                selectedIndex = i
                            }
                        }

                        ChooseItemsDialog(
                            this@SendGiftActivity,
                            getString(StringResources.player_lbl_address_cities),
                            names,
                            selectedIndex
                        ) { parent, _, position, _ ->
                            val name = parent.adapter.getItem(position).toString()
                            // The clicked label is mapped back to a position by its name. If two
                            // cities share a name, indexOf returns the first one, and that city's
                            // id is used.
                            val index = names.indexOf(name)

                            // Picking the city that is already selected changes nothing.
                            if (index >= 0 && cityId != ids[index]) {
                                cityId = ids[index]
                                binding.edtCity.setText(
                                    ArabicText.shapeText(names[index])
                                )
                                // Moves focus to the address field, the next input after the city.
                                binding.edtAddress.requestFocus()
                            }
                        }.show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * The copied text is used as both the clip label and the clip content; a toast confirms the
     * copy.
     */
    private fun copyToClipboard(text: String) {
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(
            ClipData.newPlainText(text, text)
        )

        PlayerApp.showLongToast(
            getString(StringResources.copy_to_clipboard)
        )
    }

    /**
     * A callback that reloads the invoice on success and shows a notice on failure. submitPayment
     * uses it for the zero-price sale.
     */
    private fun createRefreshCallback(): ApiCallback {
        return object : ApiCallback {
            override fun onSuccess(jsonObject: JSONObject) {
                refreshInvoice()
            }

            override fun onError(i: Int, s: String) {
                showNotice(i, s)
            }
        }
    }


    /**
     * Reads the contact row behind a picked URI. The name comes from the first row; the numbers
     * come from every row with all whitespace removed, so "12 34 56" becomes "123456". A null or
     * empty cursor gives an empty name and an empty list, which the caller in onCreate ignores.
     */
    private fun readContact(uri: Uri): ContactData {
        val phoneNumbers = mutableListOf<String>()
        var contactName = ""

        val projection = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )

        val cursor = contentResolver.query(
            uri,
            projection,
            null,
            null,
            null
        )

        // use closes the cursor even if reading a column throws.
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex =
                    it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                val numberIndex =
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    )

                contactName = it.getString(nameIndex)

                do {
                    phoneNumbers.add(
                        it.getString(numberIndex).replace("\\s".toRegex(), "")
                    )
                } while (it.moveToNext())
            }
        }

        return ContactData(contactName, phoneNumbers)
    }

    // پرداخت فراکتاب
    private fun handleFaraketabPayment() {
        // Settles the invoice on the server without starting another activity. On success the
        // refresh shows the result panel once the basket state is 20 or more; on failure a
        // close-only dialog shows the server message.
        ContentApi.sellProduct(
            PlayerApp.createProgressHandler(this),
            giftInvoiceId,
            object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    refreshInvoice()
                }

                override fun onError(i: Int, s: String) {
                    val dialog = MessageDialog(
                        this@SendGiftActivity,
                        getString(StringResources.public_lbl_notice),
                        s,
                        false
                    )
                    dialog.setButtonRes(
                        DialogInterface.BUTTON_NEGATIVE,
                        StringResources.public_lbl_close
                    ) { dialog.dismiss() }
                    dialog.show()
                }
            }
        )
    }

    /**
     * Counts the rows under the phone content URI first; with no rows, or a null cursor, it
     * returns without opening the picker. The probe cursor is closed on both paths.
     */
    private fun openContactPicker() {
        val contactUri =
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
        )

        val cursor = contentResolver.query(
            contactUri,
            projection,
            null,
            null,
            null
        )

        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return
        }

        cursor.close()

        val pickContact = Intent(
            Intent.ACTION_PICK,
            contactUri
        )

        // The picked row's URI is handled by pickContactLauncher in onCreate.
        pickContactLauncher.launch(pickContact)
    }

    /**
     * Needs a network connection. A total of 0 or less (for example a price of 80 with a discount
     * of 80) is sold directly and then refreshed. Any positive total opens the gateway dialog,
     * whose choice goes to paymentCallback.
     */
    private fun submitPayment() {
        if (!UrlHelper.isNetworkAvailable()) {
            showConnectionErrorDialog()
            return
        }

        if (totalPrice <= 0) {
            ContentApi.sellProduct(
                PlayerApp.createProgressHandler(this),
                giftInvoiceId,
                createRefreshCallback()
            )
        } else {
            PaymentGatesDialog(
                this,
                totalPrice,
                giftInvoiceId,
                -1,
                "",
                paymentCallback
            ).show()
        }
    }

    /**
     * Loads all provinces and preselects the current one. Picking a different province clears the
     * city and opens the city dialog right away, so the address always pairs a city with its own
     * province.
     */
    private fun showProvinceDialog() {
        ContentApi.fetchProvinces(
            PlayerApp.createProgressHandler(this),
            object : ApiCallback {
                override fun onError(i: Int, s: String) {
                    showNotice(i, s)
                }

                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val jsonArray = jsonObject.getJSONArray("data")
                        val names =
                            arrayOfNulls<String>(jsonArray.length())
                        val ids =
                            IntArray(jsonArray.length())
                        // Stays 0 when provinceId is 0 or missing from the list.
                        var selectedIndex = 0

                        for (i in names.indices) {
                            val obj = jsonArray.getJSONObject(i)
                            names[i] = obj.getString("name")
                            ids[i] = obj.getInt("id")

                            if (ids[i] == provinceId) {
                                selectedIndex = i
                            }
                        }

                        ChooseItemsDialog(
                            this@SendGiftActivity,
                            getString(StringResources.player_lbl_address_provinces),
                            names,
                            selectedIndex
                        ) { parent, _, position, _ ->
                            val name = parent.adapter.getItem(position).toString()
                            // Name lookup as in showCityDialog; a duplicate name maps to its first
                            // position.
                            val index = names.indexOf(name)

                            if (index >= 0 && provinceId != ids[index]) {
                                provinceId = ids[index]
                                binding.edtProvince.setText(
                                    ArabicText.shapeText(names[index])
                                )
                                // The old city belongs to the old province, so both its text and
                                // its id are cleared before cities are loaded again.
                                binding.edtCity.setText("")
                                cityId = 0
                                showCityDialog()
                            }
                        }.show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Reloads the basket and drives the screen from it. Most basket actions in this activity end
     * here.
     */
    private fun refreshInvoice() {
        ContentApi.fetchBasketWithGifts(
            PlayerApp.createProgressHandler(this),
            giftInvoiceId,
            object : ApiCallback {
                override fun onError(i: Int, s: String) {
                    binding.mainScroll.visibility = View.GONE
                    binding.lytError.visibility = View.VISIBLE
                    binding.txtError.text = s
                }

                override fun onSuccess(jsonObject: JSONObject) {
                    binding.mainScroll.visibility = View.VISIBLE
                    binding.lytError.visibility = View.GONE

                    val data = jsonObject.getJSONObject("data")
                    binding.mainScroll.visibility = View.VISIBLE

                    // A state of 20 or more means the invoice is paid. The form layouts are hidden
                    // and the result panel is shown instead.
                    if (data.getInt("state") >= 20) {
                        // پرداخت موفق
                        discountCode = ""
                        binding.lytDiscountDescription.visibility = View.GONE
                        binding.lytRecipientAddress.visibility = View.GONE
                        binding.lytContentDetail.visibility = View.GONE
                        binding.lytBtnPayment.visibility = View.GONE
                        binding.lytResult.visibility = View.VISIBLE
                        binding.btnFinish.visibility = View.VISIBLE

                        // Printed gifts get a "will be sent" message; digital gifts get a sent
                        // message.
                        if (isPhysical)
                            binding.txtResultMessage.text =
                                getString(StringResources.shop_msg_gift_will_send)
                        else
                            binding.txtResultMessage.text =
                                getString(StringResources.send_gift_successfully)

                        val dataObject = jsonObject.getJSONObject("data")

                        // Only the first entry of "gift_codes" is shown, and only when the key is
                        // present.
                        if (dataObject.has("gift_codes")) {
                            val giftCodes = dataObject.getJSONArray("gift_codes")
                            val giftCodeObject = giftCodes.getJSONObject(0)
                            binding.txtGiftCode.text = giftCodeObject.getString("code")
                            binding.txtGiftLink.text = giftCodeObject.getString("link")
                        }

                        // Returning here keeps updateViews from rebuilding the form on top of the
                        // result panel.
                        return
                    }

                    val products = data.getJSONArray("products")

                    // Only the first product in the basket is used.
                    product = Product.fromJson(products.getJSONObject(0))
                    transportMethods = TransportMethod.parseTransportMethods(data.getJSONArray("transport_methods").toString())
                    // For example, an index of 2 with a reloaded list of 2 methods becomes 0.
                    if (transportIndex >= transportMethods.size) transportIndex = 0
                    // The server's code replaces the local one, so the views follow the basket
                    // even after a rejected local change.
                    discountCode = data.getString("discount_code")

                    updateViews()
                }
            }
        )
    }


    /**
     * Saves the recipient address to the basket. The name is the first and last name joined by one
     * space, so "A" and "B" become "A B". On success the address form gives way to the payment
     * area and the invoice is reloaded.
     */
    private fun confirmRecipientAddress() {
        val phoneNumber = binding.edtPhoneNumber.text.toString()

        ContentApi.saveBasket(
            PlayerApp.createProgressHandler(this),
            giftInvoiceId,
            binding.edtFirstName.text.toString() + " " + binding.edtLastName.text.toString(),
            phoneNumber,
            provinceId,
            cityId,
            binding.edtPostalCode.text.toString(),
            binding.edtAddress.text.toString(),
            "",
            object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    addressConfirmed = true
                    binding.lytBtnPayment.visibility = View.VISIBLE
                    binding.btnConfirmAddress.visibility = View.GONE
                    binding.lytRecipientAddress.visibility = View.GONE
                    binding.lytContentDetail.visibility = View.VISIBLE
                    refreshInvoice()
                }

                override fun onError(i: Int, s: String) {
                    showNotice(i, s)
                }
            }
        )
    }


    /**
     * Redraws the screen from product; it does nothing while product is null. It draws the cover
     * with the current giftCartText, picks an icon by media format, wires the postal code's IME
     * action and then updates the delivery layouts and the prices.
     */
    private fun updateViews() {
        var formatIcon: String

        if (product != null) {
            binding.mainScroll.visibility = View.VISIBLE
            binding.lytConnectionError.visibility = View.GONE

            loadGiftImage(giftCartText)

            when (if (product != null) MediaFormat.fromCode(product!!.getFormat()) else null) {
                MediaFormat.TEXT_PRINTED -> {
                    // The only place that marks the gift as physical. updateDeliveryViews below
                    // depends on it.
                    isPhysical = true
                    formatIcon = getString(StringResources.fa_book_solid)
                }

                MediaFormat.TEXT_AUDIO_FARAKETAB,
                MediaFormat.AUDIO_FARAKETAB,
                MediaFormat.AUDIO_FARAKETAB2,
                MediaFormat.AUDIO_MP3,
                MediaFormat.AUDIO_MP4,
                MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB -> {
                    formatIcon = getString(StringResources.fa_headphones_solid)
                }

                MediaFormat.VIDEO_FARAKETAB,
                MediaFormat.VIDEO_MKV,
                MediaFormat.VIDEO_MP4 -> {
                    formatIcon = getString(StringResources.fa_video_solid)
                }

                else -> {
                    // Any other format, including an unknown code, gets the mobile icon.
                    formatIcon = getString(StringResources.fa_mobile)
                }
            }

            formatTypeIcon = formatIcon
            binding.txtBookName.text = product!!.getName()
            binding.formatText.text = MediaFormat.getTypeName(product!!.getFormat())
            binding.formatIcon.text = formatTypeIcon
            binding.lytFormatType.visibility = View.VISIBLE
            // Set again on every refresh, and each call replaces the previous listener.
            binding.edtPostalCode.setOnEditorActionListener { _, actionId, _ ->
                // 5: IME_ACTION_NEXT
                if (actionId != 5) return@setOnEditorActionListener false

                // Pressing "next" on the postal code opens the province dialog, which chains into
                // the city dialog.
                showProvinceDialog()
                binding.edtCity.requestFocus()
                true
            }

            // Must run after the when above, because isPhysical is decided there.
            updateDeliveryViews()
            updatePriceDisplay(product!!)
        }
    }

    /**
     * Runs on the main dispatcher and is cancelled with the activity. Nothing is drawn unless the
     * cover's cache file already exists. The result's second item becomes giftCartText and its
     * third becomes imageBounds, which the cover touch listener checks.
     */
    private fun loadGiftImage(giftMessage: String) {

        lifecycleScope.launch(Dispatchers.Main) {

            // فایل روی دیسک
            val cacheFile = product?.let {
                ContentItem.helper.getCacheFile(
                    it.id.toInt()
                )
            }

            if (cacheFile == null || !cacheFile.exists()) return@launch

            // بارگذاری Bitmap
            val bitmap = product?.let {
                ContentItem.helper.getBitmapAsync(
                    it.id.toInt()
                )
            }

            if (bitmap != null) {
                val result = ContentItem.helper.createGiftCard(bitmap, giftMessage)
                binding.bookCover.setImageBitmap(result.first)

                this@SendGiftActivity.giftCartText = result.second
                this@SendGiftActivity.imageBounds = result.third

                binding.verticalTextView.visibility = View.VISIBLE

                binding.lottie.visibility = View.VISIBLE
                binding.lottie.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        startPulse(binding.lottie)
                    }
                })
            }
        }

    }


    /**
     * Three cases. Physical and unconfirmed: the address form and confirm button are shown and
     * payment is hidden. Physical and confirmed: payment and detail are shown with the delivery
     * and packaging rows. Not physical: payment and detail are shown and all delivery rows are
     * hidden.
     */
    private fun updateDeliveryViews() {
        binding.lytRecipientAddress.visibility =
            if (isPhysical && !addressConfirmed)
                View.VISIBLE
            else
                View.GONE

        binding.btnConfirmAddress.visibility =
            if (isPhysical && !addressConfirmed)
                View.VISIBLE
            else
                View.GONE

        binding.lytBtnPayment.visibility =
            if (isPhysical && !addressConfirmed)
                View.GONE
            else
                View.VISIBLE

        binding.lytContentDetail.visibility =
            if (isPhysical && !addressConfirmed)
                View.GONE
            else
                View.VISIBLE

        binding.lytDeliveryMethods.visibility =
            if (isPhysical) View.VISIBLE else View.GONE

        binding.lytDeliveryCost.visibility =
            if (isPhysical) View.VISIBLE else View.GONE

        binding.lytPackagingCost.visibility =
            if (!isPhysical) View.GONE else View.VISIBLE
    }


    /**
     * Computes and shows every price. Example: a price of 100, a discounted price of 80, and a
     * transport method with a total of 15 and packaging of 5. Packaging is 5, delivery is 15 − 5 =
     * 10, and the total is 80 + 10 + 5 = 95. The final-price title shows 100 − 80 = 20.
     */
    private fun updatePriceDisplay(data: Product) {
        // With a code applied, the base discount row is dimmed and struck through by disableLine.
        binding.lytBaseDiscount.alpha =
            if (StringUtils.isNotEmpty(discountCode)) 0.5f else 1.0f
        binding.disableLine.visibility =
            if (StringUtils.isNotEmpty(discountCode)) View.VISIBLE else View.GONE
        binding.lytDiscountCode.visibility =
            if (StringUtils.isNotEmpty(discountCode)) View.VISIBLE else View.GONE

        // Shows the discount amount, not a price.
        binding.txtFinalPriceTitle.text =
            ArabicText.formatPriceText(
                data.getPrice() -
                        data.getPriceAfterDiscount()
            )

        if (transportMethods.isNotEmpty()) {
            // transportIndex must be a valid index into the current transportMethods list or this
            // throws. refreshInvoice resets the index when a reloaded list is too short for it.
            val transportMethod =
                transportMethods[transportIndex]

            // A NaN price from the transport method counts as 0.
            packagingCost =
                if (transportMethod.packagingPrice.isNaN())
                    0.0
                else
                    transportMethod.packagingPrice

            deliveryCost =
                if (transportMethod.totalPrice.isNaN())
                    0.0
                else
                    transportMethod.totalPrice - packagingCost

            // Guards the result of the subtraction above as well.
            if (deliveryCost.isNaN()) {
                deliveryCost = 0.0
            }

            binding.txtDeliveryMethod.text =
                transportMethod.name
            binding.txtDeliveryCost.text =
                ArabicText.formatPriceText(deliveryCost)
            binding.txtPackagingCost.text =
                ArabicText.formatPriceText(packagingCost)

            ArabicText.applyFontToView(
                binding.txtDeliveryMethod,
                "IRANSansX-Regular.ttf"
            )
        }

        // A NaN in any part falls back to the discounted price alone, so a NaN never reaches
        // txtFinalPrice.
        totalPrice =
            data.getPriceAfterDiscount() +
                    deliveryCost +
                    packagingCost

        if (totalPrice.isNaN()) {
            totalPrice = data.getPriceAfterDiscount()
        }

        binding.txtPrice.text =
            ArabicText.formatPriceText(data.getPrice())

        binding.txtFinalPrice.text =
            ArabicText.formatPriceText(totalPrice)

        if (data.getPriceAfterDiscount() <
            data.getPrice()
        ) {

            // Recorded only once and only while no code is applied, so the stored value is the
            // product's own discount and not one that includes a code.
            if (baseDiscount == 0.0 &&
                StringUtils.isNullOrEmpty(discountCode)
            ) {
                baseDiscount =
                    data.getPrice() -
                            data.getPriceAfterDiscount()

                binding.lytBaseDiscount.visibility =
                    View.VISIBLE

                binding.txtBaseDiscountPrice.text =
                    ArabicText.formatPriceText(
                        baseDiscount
                    )
            }
        } else {
            // With no discount at all, the base discount row is hidden.
            binding.lytBaseDiscount.visibility =
                View.GONE
        }
    }

    /**
     * Sends the shown gift link, with a fixed prefix text, through an ACTION_SEND text/plain
     * chooser.
     */
    private fun shareGiftLink() {
        val link = binding.txtGiftLink.text.toString()
        val message = getString(StringResources.share_gift_link_text) + link

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        intent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(intent)
    }

    /**
     * Opens the code sheet and tells it whether a base discount exists. A code the server accepts
     * is stored and the basket is reloaded. A rejected code clears discountCode and shows the
     * server message.
     */
    private fun showDiscountCodeSheet() {
        val sheet =
            DiscountCodeBottomSheet(
                this,
                baseDiscount > 0
            )

        sheet.discountCodeListener = object :
            DiscountCodeBottomSheet.DiscountCodeListener {

            override fun onCodeSubmitted(code: String) {
                ContentApi.applyDiscountToBasket(
                    PlayerApp.createProgressHandler(this@SendGiftActivity),
                    giftInvoiceId,
                    code,
                    object : ApiCallback {
                        override fun onSuccess(jsonObject: JSONObject) {
                            discountCode = code

                            // The description row appears only when a base discount was already
                            // recorded.
                            binding.lytDiscountDescription.visibility =
                                if (baseDiscount > 0)
                                    View.VISIBLE
                                else
                                    View.GONE

                            binding.btnApplyDiscount.visibility = View.GONE
                            binding.space.visibility = View.GONE
                            refreshInvoice()
                        }

                        override fun onError(i: Int, s: String) {
                            discountCode = ""
                            showNotice(
                                i,
                                s
                            )
                        }
                    }
                )
            }
        }

        sheet.show(supportFragmentManager, "discount_code")
    }

    /**
     * Opens the message dialog with the current card text. An applied text is saved on the server,
     * and on success the card is drawn again with it. The dialog closes right after the request is
     * sent, without waiting for the answer.
     */
    private fun showGiftCartSheet() {
        val giftMessageDialog =
            GiftMessageDialog(
                this,
                giftCartText,
                true
            )

        giftMessageDialog.onApplyListener = (object : GiftMessageDialog.GiftMessageApplyListener {
            override fun onApply(giftCartText: String) {

                ContentApi.setGiftMessage(
                    PlayerApp.createProgressHandler(this@SendGiftActivity),
                    giftInvoiceId,
                    giftCartText,
                    object : ApiCallback {
                        override fun onSuccess(jsonObject: JSONObject) {
                            // Draws the card with the new text so the cover matches what the
                            // server stored.
                            loadGiftImage(giftCartText)
                        }

                        override fun onError(i: Int, s: String) {
                            PlayerApp.showLongToast(s)
                        }

                    })
                giftMessageDialog.dismiss()
            }
        })

        giftMessageDialog.show()
    }

    /**
     * Shows an information-only dialog, with no action buttons, when contacts access is denied.
     */
    private fun showContactPermissionDialog() {
        val iabContentPermissions =
            DetailDialog(this)

        iabContentPermissions.setTitle(
            getString(StringResources.msg_no_permission_title)
        )
        iabContentPermissions.setIconResource(
            DrawableIds.ic_info_about
        )
        iabContentPermissions.setMessage(
            getString(StringResources.msg_no_permission_to_read_contact)
        )
        iabContentPermissions.hideActions()
        iabContentPermissions.setCloseText(
            getString(StringResources.public_lbl_close)
        )
        iabContentPermissions.show()
    }

    /**
     * Creates a new recipient dialog and stores it in recipientDialog, replacing any earlier one.
     * Picking a contact asks for READ_CONTACTS first. Sending passes the recipient's name and
     * mobile with the invoice id as a string; the result only shows a toast, and the dialog closes
     * without waiting for it.
     */
    private fun showRecipientDialog() {
        recipientDialog = GiftMessageDialog2(this)

        recipientDialog?.onPickContactListener = (object : GiftMessageDialog2.OnPickContactListener {

            override fun onPickContact() {
                val activity = this@SendGiftActivity

                val permissions = mutableListOf<PermissionItem>()
                permissions.add(
                    PermissionItem(
                        Manifest.permission.READ_CONTACTS,
                        true
                    )
                )

                PermissionUtils.requestPermissions(
                    activity,
                    permissions,
                    object : PermissionUtils.PermissionCallback {

                        override fun onPermissionsGranted(grantedPermissions: List<String>) {
                            // The picker result is read in onCreate's pickContactLauncher, which
                            // fills recipientDialog.
                            openContactPicker()
                        }

                        override fun onPermissionsDenied(
                            deniedPermissions: List<String>,
                            permanentlyDenied: Boolean
                        ) {
                            showContactPermissionDialog()
                        }
                    }
                )
            }
        })

        recipientDialog?.sendMessageListener = (object : GiftMessageDialog2.OnSendMessageListener {
            override fun onSendMessage(recipientMobile: String, recipientName: String) {
                ContentApi.sendGiftMessage(
                    PlayerApp.createProgressHandler(this@SendGiftActivity),
                    this@SendGiftActivity.giftInvoiceId.toString(),
                    recipientName,
                    recipientMobile,
                    object : ApiCallback {
                        override fun onSuccess(jsonObject: JSONObject) {
                            PlayerApp.showLongToast("پیامک ارسال شد")
                        }

                        override fun onError(i: Int, s: String) {
                            PlayerApp.showLongToast(s)
                        }

                    })
                recipientDialog?.dismiss()
            }
        })

        recipientDialog?.show()
    }

    /**
     * Opens the transport choices with the current index marked. A selection only recomputes the
     * prices locally; no server call is made here.
     */
    private fun showTransportSheet() {
        val sheet =
            TransportMethodsBottomSheet(
                this,
                transportMethods,
                transportIndex
            )

        sheet.transportListener = object : TransportMethodsBottomSheet.OnTransportSelectedListener {
            override fun onTransportSelected(index: Int) {
                transportIndex = index
                // The new transportIndex is used when updatePriceDisplay recomputes the delivery
                // and packaging costs.
                product?.let { updatePriceDisplay(it) }
                sheet.dismiss()
            }
        }

        sheet.show(
            supportFragmentManager,
            "transport"
        )
    }

    /**
     * Called when the Lottie animation ends. Posting to the view delays the first scheduling until
     * the view's message queue runs it.
     */
    fun startPulse(view: LottieAnimationView) {
        view.post {
            runPulse(view)
        }
    }

    /**
     * Repeats until the activity is destroyed: first after 2000 ms, then every 2500 ms. Each AnimatorSet lasts 4 × 190 =
     * 760 ms, leaving 1740 ms still between swings.
     */
    private fun runPulse(view: LottieAnimationView) {
        val handler = pulseHandler

        handler.postDelayed(object : Runnable {
            override fun run() {

                // Pivot at the bottom-right corner, so each rotation swings the view around that
                // corner. The pivot is read from the current size on every run.
                view.pivotX = view.width.toFloat()
                view.pivotY = view.height.toFloat()

                val anim =
                    createRotateAnimation(view)

                anim.start()

                // Reposts the same runnable, which is what keeps the pulse repeating.
                handler.postDelayed(this, 2_500)
            }
        }, 2_000)
    }

    /**
     * Routes clicks from the views registered in onCreate to their actions.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.btnContactUs -> {
                startActivity(Intent(this, ContactUsActivity::class.java))
            }
            binding.lytDeliveryMethods -> {
                showTransportSheet()
            }
            binding.btnApplyDiscount -> {
                showDiscountCodeSheet()
            }
            binding.btnConfirmAddress -> {
                confirmRecipientAddress()
            }
            binding.btnSendSms -> {
                showRecipientDialog()
            }
            binding.btnCancelDiscount -> {
                removeDiscountCode(true)
            }
            // The province and city fields open picker dialogs instead of taking typed input.
            binding.edtProvince -> {
                showProvinceDialog()
            }
            binding.edtCity -> {
                showCityDialog()
            }
            binding.btnBuy -> {
                submitPayment()
            }
            binding.btnRetry -> {
                loadGiftProduct()
            }
            binding.btnGiftCodeCopy -> {
                copyToClipboard(binding.txtGiftCode.text.toString())
            }
            // This button shares the link through shareGiftLink rather than copying it.
            binding.btnGiftLinkCopy -> {
                shareGiftLink()
            }
            binding.btnFinish -> {
                finish()
            }
            binding.btnBack -> {
                showRecipientAddress()
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * Inflates the binding, restores giftInvoiceId, reads the intent extras, builds the connection
     * error view and starts loading. It then registers the result launchers and the listeners, and
     * finally applies the fonts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ۱. Inflate binding
        binding = SendGiftBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ۲. بازیابی وضعیت
        savedInstanceState?.let {
            // Restored before loadGiftProduct runs, so a recreated activity passes the existing
            // invoice id instead of 0.
            if (it.containsKey("giftInvoiceId")) giftInvoiceId = it.getLong("giftInvoiceId", 0)
        }

        // ۳. تنظیمات RTL
        if (!PreferenceStore.getInstance().isRtlLanguage) {
            // Flips the back arrow for left-to-right languages.
            binding.btnBack.rotation = 180f
        }

        // ۴. اولیه‌سازی View
        binding.mainScroll.visibility = View.GONE

        // ۵. دریافت داده‌ها از Intent
        contentId = intent.getIntExtra("contentId", 0)
        // A missing extra gives 0.
        productId = intent.getLongExtra("productId", 0)

        // ۶. Connection Error View
        val lytConnectionError = layoutInflater.inflate(LayoutRes.lyt_connection_err, binding.lytConnectionError, false)
        binding.lytConnectionError.addView(lytConnectionError)
        lytConnectionError.findViewById<View>(ViewIds.btnRetry)!!.setOnClickListener {
            if (!UrlHelper.isNetworkAvailable()) showConnectionErrorDialog()
            else {
                binding.lytConnectionError.visibility = View.GONE
                loadGiftProduct()
            }
        }

        // ۷. بررسی شبکه
        if (!UrlHelper.isNetworkAvailable()) {
            // Offline at start: nothing is requested until retry is pressed.
            binding.lytConnectionError.visibility = View.VISIBLE
        } else {
            loadGiftProduct()
        }

        // Returns true for every event, so the cover's normal click handling does not run. Only an
        // ACTION_UP inside imageBounds, in view coordinates, opens the message sheet and then
        // calls performClick.
        binding.bookCover.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val x = event.x.toInt()
                val y = event.y.toInt()

                if (imageBounds?.contains(x, y) == true) {
                    showGiftCartSheet()
                    v.performClick()
                }
            }
            true
        }

        // ۸. راه‌اندازی نتایج Activity
        paymentActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                refreshInvoice()
            }
        }
        // Only a contact with a name and at least one number fills the dialog, and only its first
        // number is used.
        pickContactLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val contactUri = result.data?.data
                contactUri?.let {
                    val data = readContact(it)
                    if (data.phoneNumbers.isNotEmpty() && data.contactName.isNotEmpty()) {
                        recipientDialog?.setContactDetails(data.contactName, data.phoneNumbers[0])
                    }
                }
            }
        }


        // These views send their clicks to onClick.
        binding.btnCancelDiscount.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.btnContactUs.setOnClickListener(this)
        binding.btnConfirmAddress.setOnClickListener(this)
        binding.btnSendSms.setOnClickListener(this)
        binding.btnBuy.setOnClickListener(this)
        binding.btnGiftCodeCopy.setOnClickListener(this)
        binding.btnGiftLinkCopy.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
        binding.bookCover.setOnClickListener(this)
        binding.btnApplyDiscount.setOnClickListener(this)
        binding.lytDeliveryMethods.setOnClickListener(this)
        binding.lytBtnPayment.setOnClickListener(this)
        binding.btnFinish.setOnClickListener(this)
        binding.edtProvince.setOnClickListener(this)
        binding.edtCity.setOnClickListener(this)

        // Applies the default font to the whole activity, then overrides it on specific views.
        ArabicText.applyDefaultFontToActivity(this)

        ArabicText.applyFontToView(binding.txtPageTitle, "IRANSansX-Bold.ttf")
        ArabicText.applyFontToView(binding.txtBookName, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.btnSendSms, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.txtPriceTitle, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.txtFinalPriceTitle, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.txtFinalPrice, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.verticalTextView, "Hilda.ttf")
    }

    /**
     * Removing the pulse callbacks stops the runnables that hold the Lottie view. The basket's
     * discount code is cleared on the server without refreshing the views.
     */
    override fun onDestroy() {
        pulseHandler.removeCallbacksAndMessages(null)
        removeDiscountCode(false)
        super.onDestroy()
    }

    /**
     * The first resume happens before any load finishes, while product is still null, so only
     * later resumes, such as returning from another screen, reload the invoice.
     */
    override fun onResume() {
        super.onResume()
        if (product != null) {
            refreshInvoice()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the invoice id is saved; everything else is reloaded from the server.
        outState.putLong("giftInvoiceId", giftInvoiceId)
    }

    companion object {

        /**
         * Builds one swing: 0° to 10°, back to 5°, up to 10° again and back to 0°, played in
         * sequence. Setting the duration and the interpolator on the AnimatorSet applies them to
         * every child animation, so each step lasts 190 ms with the same ease-in-out curve.
         */
        private fun createRotateAnimation(
            target: LottieAnimationView
        ): AnimatorSet {

            val rotate0 =
                ObjectAnimator.ofFloat(
                    target,
                    "rotation",
                    0f,
                    10f
                )

            val rotate1 =
                ObjectAnimator.ofFloat(
                    target,
                    "rotation",
                    10f,
                    5f
                )

            val rotate2 =
                ObjectAnimator.ofFloat(
                    target,
                    "rotation",
                    5f,
                    10f
                )

            val rotate3 =
                ObjectAnimator.ofFloat(
                    target,
                    "rotation",
                    10f,
                    0f
                )

            return AnimatorSet().apply {

                playSequentially(
                    rotate0,
                    rotate1,
                    rotate2,
                    rotate3
                )

                duration = 190
                interpolator =
                    PathInterpolatorCompat.create(
                        0.4f,
                        0f,
                        0.6f,
                        1f
                    )
            }
        }
    }
}
