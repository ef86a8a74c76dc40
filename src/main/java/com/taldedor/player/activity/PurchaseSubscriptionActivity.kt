/*
 * Shows subscription plans in a horizontal list and lets the user apply a discount code and buy
 * the plan centred in the list. It then shows a result panel that compares the remaining minutes
 * now on the server with a snapshot taken when Buy was pressed. Control runs from onCreate through
 * Subscription.fetch into loadPlans, which fills plans and selects a plan. From Buy, startPurchase
 * records currentSubscriptionTime and either calls verifyPurchase directly or opens the gateway
 * dialog. Both routes end in refreshSubscriptionStatus and updateSubscriptionViews. selectedPlan,
 * discountCode and currentSubscriptionTime are shared by all these steps, and the last two survive
 * recreation through the saved bundle.
 */
package com.taldedor.player.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiCallback
import api.ContentApi
import app.dialog.MessageDialog
import app.dialog.PaymentGatesDialog
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.binding.PurchaseSubscriptionBinding
import adapters.SubscriptionAdapter
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.PaymentGateway
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.Subscription
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.DiscountCodeBottomSheet
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import callback.ResultConsumer
import org.json.JSONException
import org.json.JSONObject
import resources.ThemeResources

class PurchaseSubscriptionActivity : AvaaActivity(), View.OnClickListener {
    private lateinit var binding: PurchaseSubscriptionBinding
    private lateinit var paymentActivityResultLauncher : ActivityResultLauncher<Intent>

    /**
     * Baseline of remaining minutes for judging a purchase. While it is null,
     * refreshSubscriptionStatus does nothing, so the result panel stays hidden.
     */
    private var currentSubscriptionTime: Long? = null
    private var selectedPlan: Product? = null
    /**
     * Number and unit pair from Subscription.getRemainingText, captured in updatePriceLabels and
     * shown as the previous duration on the success panel.
     */
    private var priceInfo: Pair<Int, String>? = null
    private var lastPriceInfo: Pair<Int, String>? = null
    private var planAdapter: SubscriptionAdapter? = null
    /**
     * Filled only by loadPlans. Its indexes match adapter positions, which the scroll listener
     * relies on to map the centred child back to a Product.
     */
    private val plans = ArrayList<Product>()
    /**
     * An empty string means no discount. The value is passed unchanged to checkDiscount,
     * sellProductInternal and the gateway dialog.
     */
    private var discountCode = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getLong returns 0 when the key was never written. After any recreation the
        // baseline is therefore non-null, even if no subscription was saved.
        if (savedInstanceState != null) {
            currentSubscriptionTime = savedInstanceState.getLong("currentSubscriptionTime")
        }
        if (savedInstanceState != null) {
            val code = savedInstanceState.getString("discountCode")
            if (code != null) {
                discountCode = code
            }
        }

        // The binding must exist before initViews and every later view access.
        binding = PurchaseSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)


        initViews()
        // registerForActivityResult must run before the activity reaches STARTED, so this call
        // belongs in onCreate and not in a click handler.
        registerPaymentLauncher()

        // The plans' labels and Buy's baseline need the subscription as the server has it.
        Subscription.fetch { loadPlans("") }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the payment screen. It does nothing
        // until a baseline has been recorded or restored.
        refreshSubscriptionStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("discountCode", discountCode)
        // The current remaining minutes are written only when a subscription instance exists, so
        // onCreate may later read the 0 default.
        if (Subscription.loadInstance() != null) {
            outState.putLong("currentSubscriptionTime", Subscription.loadInstance()?.remainMinutes!!)
        }
    }

    /**
     * Replaces the purchase form with the result panel. Success means the freshly loaded
     * remainMinutes is strictly greater than oldTimeStamp. For example, a baseline of 1000 that
     * becomes 44200 after a 30-day plan counts as success. An equal value, or no loaded
     * subscription, falls into the failure branch.
     */
    private fun updateSubscriptionViews(oldTimeStamp: Long) {
        binding.lytBuy.visibility = View.GONE
        binding.lytResult.visibility = View.VISIBLE
        binding.btnBack.visibility = View.GONE

        val sub = Subscription.loadInstance()
        val success = sub?.let { it.remainMinutes > oldTimeStamp } ?: false

        if (success) {
            binding.lytFailedButton.visibility = View.GONE
            binding.lytSuccessButton.visibility = View.VISIBLE
            binding.lytSubscriptedValue.visibility = View.VISIBLE
            binding.lytPurchasedSubscription.isVisible = true
        } else {
            binding.lytFailedButton.visibility = View.VISIBLE
            binding.lytSuccessButton.visibility = View.GONE
            binding.lytSubscriptedValue.visibility = View.GONE
            binding.lytPurchasedSubscription.isVisible = false
        }

        if (success) {
            binding.imgResultLogo.setImageDrawable(ThemeResources.getDrawable(this, DrawableIds.faratar_logo_green))
            // priceInfo still holds the pre-purchase remaining time from the last
            // updatePriceLabels call, so it shows as the previous value next to the new one.
            with(priceInfo) {
                binding.txtPreviousDuration.text = ArabicText.toPersianDigits(this?.first.toString())
                binding.txtPreviousUnit.text = this?.second
            }

            val newTimeValue = Subscription.getRemainingText(this)
            binding.txtNewDuration.text = ArabicText.toPersianDigits(newTimeValue.first.toString())
            binding.txtNewUnit.text = newTimeValue.second

            // Plan duration is in minutes, and two divisions turn it into whole days: 43200 / 24 /
            // 60 = 30. The !! requires a selected plan.
            val purchasedDays = selectedPlan?.duration!! / 24 / 60
            binding.txtDetail.text = String.format(getString(StringResources.subscription_buy_success_message), formatDays(purchasedDays))

            val currentLabelDays = selectedPlan?.duration!! / 24 / 60
            binding.txtDurationPurchased.text = "+" + formatDays(currentLabelDays)
        } else {
            showPaymentFailure()
        }
    }




    /**
     * The gateway dialog reports either a PaymentGateway of the FARAKETAB_PAYMENT type, which is
     * settled server-side through verifyPurchase, or anything else. Anything else is cast to an
     * Intent and launched through the result launcher. A value that is neither throws
     * ClassCastException.
     */
    private val paymentResultCallback = ResultConsumer<Any> { data ->
        if (data is PaymentGateway && data.type == PaymentGateway.PaymentMethod.FARAKETAB_PAYMENT) {
            verifyPurchase(selectedPlan?.id!!, discountCode)
        } else {
            val intent = data as Intent
            paymentActivityResultLauncher.launch(intent)
        }
    }

    /**
     * Copies the field into a local so the lambda passed to fetch compares against the baseline as
     * it was when the refresh began.
     */
    private fun refreshSubscriptionStatus() {
        val time = currentSubscriptionTime
        if (time != null)
            Subscription.fetch {
                updateSubscriptionViews(time)
            }
    }

    /**
     * Fills the numeric day count into the subscription_days format string.
     */
    private fun formatDays(time: Long): String = String.format(
        getString(StringResources.subscription_days),
        time
    )

    /**
     * Asks the server for plan prices under the given code, with an empty string for none. On
     * success, plans is rebuilt from the response's data array, the first plan is selected, the
     * list and labels are redrawn, and the discount buttons are toggled. Errors only show a
     * dismissible notice, leaving the existing plans and selection as they were.
     */
    private fun loadPlans(code: String) {
        ContentApi.checkDiscount(PlayerApp.createProgressHandler(this), code,object : ApiCallback {
            override fun onError(code: Int, errorMessage: String?) {
                MessageDialog(
                    this@PurchaseSubscriptionActivity,
                    getString(StringResources.public_lbl_notice),
                    errorMessage,
                    false
                ).apply {
                    setButtonRes(
                        DialogInterface.BUTTON_NEGATIVE,
                        StringResources.public_lbl_close
                    ) { this.dismiss() }
                }.show()
            }

            override fun onSuccess(jsonObject: JSONObject) {
                // A missing data array throws here, outside the per-item try. Only individual
                // items that Product.fromJson rejects are skipped.
                val response = jsonObject.getJSONArray("data")
                plans.clear()
                val len = response.length()
                for (i in 0 until len) {
                    val item = response.getJSONObject(i)
                    try {
                        val obj = Product.fromJson(item)
                        plans.add(obj)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // first() throws NoSuchElementException if no item parsed, so at least one plan is
                // required in the response.
                selectedPlan = plans.first()
                setupPlanList()
                updatePriceLabels()
                // The two buttons are complementary. Apply shows when no code is active, and
                // Cancel shows when one is.
                binding.btnApplyDiscount.visibility = if (StringUtils.isNullOrEmpty(code)) View.VISIBLE else View.GONE
                binding.btnCancelDiscount.visibility = if (StringUtils.isNotEmpty(code)) View.VISIBLE else View.GONE
            }
        })
    }

    private fun initViews() {
        val preferenceStore = PreferenceStore.getInstance()
        val isArabicLanguage = preferenceStore.isRtlLanguage

        // The back arrow is rotated 180 degrees only for non-RTL languages, so its drawable serves
        // both reading directions.
        if(!isArabicLanguage){
            binding.btnBack.rotation = 180.toFloat()
        }
        // Every button routes into the single onClick dispatcher.
        binding.btnBack.setOnClickListener(this)
        binding.btnApplyDiscount.setOnClickListener(this)
        binding.btnCancelDiscount.setOnClickListener(this)
        binding.btnBuy.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
        binding.btnContactUs.setOnClickListener(this)


        with(binding) {
            // The default font is applied to the whole tree first, so the per-view fonts that
            // follow override it.
            ArabicText.applyDefaultFontToView(root)
            ArabicText.applyFontToView(txtPageTitle, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtFeaturesDuration, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtDurationPurchased, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtCurrentDuration, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtSelectDesiredSubscription, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(txtPreviousDuration, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtNewDuration, "IRANSansX-Bold.ttf")
            ArabicText.applyFontToView(txtDetail, "IRANSansX-Medium.ttf")
        }
    }

    // متد updatePriceLabels برای نمایش اطلاعات لیبل مدت زمان عملیات خرید آبونمان بروز می شود
    private fun updatePriceLabels() {
        // The pair holds a number first and a unit label second.
        val remainMinute = Subscription.getRemainingText(this)

        // از تایم اسمب فعلی اطلاعات لیبل مدت زمان را ایجاد می کنیم
        val oldPriceLabel = if (PreferenceStore.getInstance().isRtlLanguage) "${ArabicText.toPersianDigits(remainMinute.first.toString())}" + " ${remainMinute.second}" else "${remainMinute.first}" +
                " ${remainMinute.second}"

        // اطلاعات لیبل مدت زمان فعلی را نمایش میدهیم
        binding.txtCurrentDuration.text = oldPriceLabel
        lastPriceInfo = remainMinute
        this.priceInfo = remainMinute


        // Plan duration in minutes is divided by 1440 to give days, with 0 when no plan is
        // selected. For example, 10 remaining plus a 43200-minute plan (30 days) displays "40"
        // followed by the remaining-time unit.
        val planPrice = selectedPlan?.duration?.toInt()
        val limitDay = if (planPrice != null) planPrice/1440 else 0

        val remainDays = remainMinute.first + limitDay

        if (PreferenceStore.getInstance().isRtlLanguage) {
            val persianDigit = ArabicText.toPersianDigits(remainDays.toString())
            binding.txtFeaturesDuration.text = "$persianDigit " + "${remainMinute.second}"
        }else {
            binding.txtFeaturesDuration.text = "$remainDays " + "${remainMinute.second}"
        }
    }

    private fun showPaymentFailure() {
        // Re-applies the logo margin on every layout pass of the result panel, because the panel's
        // height is only known after layout.
        binding.lytResult.viewTreeObserver.addOnGlobalLayoutListener { updateLogoTopMargin() }
        binding.imgResultLogo.setImageDrawable(ThemeResources.getDrawable(this,DrawableIds.faratar_logo_red))
        binding.txtDetail.text = getString(StringResources.buy_subscription_failer)
        binding.txtMoreDescription1.text = getString(StringResources.contact_us_when_pay_failed)

    }

    private fun updateLogoTopMargin() {
        val logoParams = binding.imgResultLogo.layoutParams as ViewGroup.MarginLayoutParams
        // The logo sits one fifth of the way down the result panel. A height of 1000 px gives a
        // 200 px top margin.
        logoParams.setMargins(0, binding.lytResult.height / 5, 0, 0)
        binding.imgResultLogo.layoutParams = logoParams
    }

    /**
     * Used by Retry. The recorded baseline is left untouched, so a later purchase is still judged
     * against it.
     */
    private fun showPurchaseForm() {
        binding.lytBuy.visibility = View.VISIBLE
        binding.btnBack.visibility = View.VISIBLE
        binding.lytResult.visibility = View.GONE
    }

    /**
     * Performs the purchase server-side for the given product and code. On success it refreshes,
     * so updateSubscriptionViews decides whether the remaining time actually grew.
     */
    private fun verifyPurchase(id: Long, discountCode: String) {
        ContentApi.sellProductInternal(PlayerApp.createProgressHandler(this), id, discountCode ,object : ApiCallback {
            override fun onError(code: Int, errorMessage: String?) {
                MessageDialog(
                    this@PurchaseSubscriptionActivity,
                    getString(StringResources.public_lbl_notice),
                    errorMessage,
                    false
                ).apply {
                    setButtonRes(
                        DialogInterface.BUTTON_NEGATIVE,
                        StringResources.public_lbl_close
                    ) { this.dismiss() }
                }.show()
            }

            override fun onSuccess(result: JSONObject?) {
                refreshSubscriptionStatus()
            }
        })
    }

    /**
     * Checks network first, then login; a logged-out user is sent to LoginActivity with an
     * explanatory message instead of buying.
     */
    private fun startPurchase() {
        if (UrlHelper.isNetworkAvailable().not()) {
            showConnectionErrorDialog()
        } else {
            if (UserUtils.isLoggedOut()) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra(
                    "description",
                    getString(StringResources.please_login_to_buy_subscription)
                )
                startActivity(intent)
            } else selectedPlan?.apply {
                val subscription = Subscription.loadInstance()
                // This snapshot is the baseline that updateSubscriptionViews compares against
                // after payment. It is null only when the subscription could not be fetched.
                currentSubscriptionTime = subscription?.remainMinutes

                // A plan discounted to zero or below, for example by a full-value code, skips the
                // gateway dialog entirely.
                if (this.priceAfterDiscount <= 0.0) {
                    verifyPurchase(id, discountCode)
                } else {
                    with(PreferenceStore.getInstance()) {
                        basketActivityAlternative = "PurchaseSubscriptionActivity"
                    }

                    PaymentGatesDialog(
                        this@PurchaseSubscriptionActivity,
                        this.priceAfterDiscount,
                        -1,
                        this.id,
                        discountCode,
                        paymentResultCallback
                    ).show()
                }
            }
        }
    }

    private fun registerPaymentLauncher() {
        paymentActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            onPaymentActivityResult(result)
        }
    }
    private fun onPaymentActivityResult(result: ActivityResult) {
        // Only RESULT_OK triggers a refresh here. Other result codes leave the form as it is,
        // apart from the refresh that onResume performs.
        if (result.resultCode == RESULT_OK) refreshSubscriptionStatus()
    }

    private fun setupPlanList() {
        // A new adapter is built over the shared plans list each time loadPlans succeeds.
        planAdapter = SubscriptionAdapter(this, plans, 0)

        binding.rvSubscriptions.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvSubscriptions.adapter = planAdapter

        binding.rvSubscriptions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The centred child decides the selection, so the plan that Buy purchases is
                // whatever the user has scrolled to the middle.
                var mainView: View? = binding.rvSubscriptions.getCenterView()
                var position: Int? = null


                if (mainView != null) {
                    position = binding.rvSubscriptions.getChildAdapterPosition(mainView);
                }
                if (position != null) {
                    selectedPlan = plans[position]
                    // مدت زمان پلن جدید رو محاسبه می کنیم
                    val durationMinutes = selectedPlan!!.duration.toInt()
                    // Converts plan minutes to whole days, with 0 for non-positive durations. For
                    // example, 20160 minutes gives 14 days.
                    val newPlanDay = if (durationMinutes > 0) durationMinutes / 1440 else 0
                    // مدت زمان پلن فعلی رو محاسبه می کنیم
                    val currentPlanDay = Subscription.getRemainingText(this@PurchaseSubscriptionActivity).first

                    // The displayed total is remaining days plus plan days. For example, 10 + 14
                    // gives "24 day", using the public_lbl_day label.
                    val diffRemainTimeBetweenCurrentAndNewPlan = currentPlanDay + newPlanDay

                    val l: String = if (PreferenceStore.getInstance().isRtlLanguage) {
                        val persianDigit = ArabicText.toPersianDigits(diffRemainTimeBetweenCurrentAndNewPlan.toString())
                        "$persianDigit " + getString(StringResources.public_lbl_day)
                    }else {
                        diffRemainTimeBetweenCurrentAndNewPlan.toString() + " ${getString(StringResources.public_lbl_day)}"
                    }

                    binding.txtFeaturesDuration.text = l
                }
            }
        })
    }

    override fun onClick(view: View) {
        // Dispatches on view identity. Back, Cancel and Confirm all close the activity.
        when (view) {
            binding.btnBack, binding.btnCancel, binding.btnConfirm -> {
                finish()
            }
            binding.btnContactUs -> {
                startActivity(Intent(this@PurchaseSubscriptionActivity, ContactUsActivity::class.java).apply { putExtra("useCustomTab", false) })
            }
            binding.btnRetry -> {
                showPurchaseForm()
            }
            binding.btnApplyDiscount -> {
                showDiscountCodeSheet()
            }
            binding.btnCancelDiscount -> {
                // Clearing the code and reloading with an empty code restores the undiscounted
                // prices and shows the Apply button again.
                discountCode = ""
                loadPlans("")
            }
            binding.btnBuy -> {
                startPurchase()
            }
        }
    }

    private fun showDiscountCodeSheet() {
        DiscountCodeBottomSheet(this, false).apply {
            discountCodeListener = object : DiscountCodeBottomSheet.DiscountCodeListener {
                override fun onCodeSubmitted(code: String) {
                    // The code is stored before checkDiscount replies. If the server rejects it,
                    // onError only shows a notice and discountCode keeps the submitted value.
                    discountCode = code

                    loadPlans(discountCode)
                }
            }
        }.show(supportFragmentManager, "discount_code")
    }
}
