/*
 * Shows the shop tab: it resolves the shop's id and currency once, then fetches the layout for
 * this fragment's shop tab and renders its items as bands in a vertical RecyclerView. Loading runs
 * onViewCreated → loadShopInfo → (fetchShopInfo while no shop id is stored, which stores it and
 * calls loadShopInfo again) → loadShopLayout → showList, with canFetch blocking a second start
 * until a callback resets it. Basket and tab listeners live from attach to detach, and the
 * lifecycle listener only while resumed. Selecting this tab schedules a notification-permission
 * check, throttled to once per 24 hours through ReadingState.lastAlertTime.
 */
package com.taldedor.player.activity.fragment

import android.animation.Animator
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ContentListAdapter
import api.ApiCallback
import api.ApiClient
import androidx.core.content.ContextCompat
import app.dialog.MessageDialog
import app.resources.ColorRes
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.ui.binding.ShopFragmentBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.LoginActivity
import com.taldedor.player.activity.ShopSearchActivity
import com.taldedor.player.data_access.structure.Filter2
import com.taldedor.player.data_access.structure.ItemList
import com.taldedor.player.data_access.structure.LayoutItem
import com.taldedor.player.data_access.structure.ReadingState
import com.taldedor.player.data_access.structure.TypedItem
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.daimajia.androidanimations.library.YoYo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import parser.LayoutParser
import events.BasketEventBus
import events.EventBus
import events.EventHandler
import events.FilterCache
import events.TabEventBus
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/**
 * Create it through newInstance: onCreate reads its arguments with requireArguments, which throws
 * when no arguments bundle was set.
 */
class ShopFragment : Fragment() {
    /**
     * Assigned in onCreateView; being lateinit, any listener or callback that touches it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ShopFragmentBinding
    /**
     * Last parsed layout, replaced on every successful layout fetch; its title goes to the search
     * screen and its items to the list.
     */
    var shopLayout: ItemList? = null
    private var filters: ArrayList<Filter2>? = null
    /**
     * Compared with the index carried by tab event 0 to tell when this fragment's tab is the one
     * selected.
     */
    private var tabIndex = 0
    /**
     * Passed both to ApiClient.getLayout and to ShopSearchActivity.
     */
    private var shopTab = 0
    private var showBackButton = false
    private var appColor = 0
    /**
     * Guard against overlapping fetches from onViewCreated, pull-to-refresh and retry; every error
     * and success callback sets it back to true.
     */
    private var canFetch = true
    /**
     * These three start empty and are overwritten only when the layout JSON has the matching key;
     * they are forwarded unchanged to ShopSearchActivity.
     */
    private var searchParams = ""
    private var searchFilters = ""
    private var searchOrders = ""

    private fun canShowBubbles(): Boolean {
        val manager = requireActivity().getSystemService(NotificationManager::class.java)
        // Short-circuit order matters: bubblePreference is only read on Android 12 (S) and later,
        // and every older device gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                manager!!.bubblePreference != NotificationManager.BUBBLE_PREFERENCE_NONE
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every ShopFragment instance; showList
         * draws nothing while it is false.
         */
        private var canShowList = true

        @JvmStatic
        fun newInstance(tabIndex: Int, shopTab: Int, showBackButton: Boolean): ShopFragment {
            val f = ShopFragment()

            val args = Bundle()
            // Keys must match the ones read back in onCreate.
            args.putInt("tabIndex", tabIndex)
            args.putInt("shopTab", shopTab)
            args.putBoolean("showBackButton", showBackButton)
            f.arguments = args

            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister calls in onDetach, so the buses stop reaching this fragment
        // once it leaves its activity.
        BasketEventBus.getInstance().register(mBasketListener, 0, 1)
        TabEventBus.getInstance().register(mTabListener, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shopTab = requireArguments().getInt("shopTab")
        tabIndex = requireArguments().getInt("tabIndex")
        showBackButton = requireArguments().getBoolean("showBackButton")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ShopFragmentBinding.inflate(inflater, container, false)

        binding.btnLogin.setOnClickListener { showLoginDialog() }
        // Starts hidden; afterwards the scroll listener shows or hides it and basket event 0 hides
        // it.
        binding.btnLogin.visibility = View.GONE

        if (PreferenceStore.getInstance().isRtlLanguage) {
            // Turning the back arrow by 180 degrees makes it point the right way in right-to-left
            // layouts.
            binding.btnBack.rotation = 180f
        }

        if (showBackButton) {
            binding.btnMenu.visibility = View.GONE
            binding.btnBack.visibility = View.VISIBLE
        }

        binding.imgSearchGlassBookTab.setOnClickListener {
            val start = Intent(activity, ShopSearchActivity::class.java)
            // The title is added only once a layout has loaded; before that the search screen gets
            // no title extra.
            if (shopLayout != null) {
                start.putExtra("title", shopLayout!!.title)
            }
            start.putExtra("shopTab", shopTab)
            start.putExtra("searchParams", searchParams)
            start.putExtra("searchFilters", searchFilters)
            start.putExtra("searchOrders", searchOrders)
            startActivity(start)
        }

        binding.swipeRefreshLayout.setEnableRefresh(true)
        binding.swipeRefreshLayout.setOnRefreshListener { _: RefreshLayout? ->
            loadShopInfo()
            // The indicator closes after 1000 ms whether or not the request has finished; if a
            // fetch is already running, loadShopInfo does nothing.
            binding.swipeRefreshLayout.finishRefresh(1000)
        }

        binding.lytConnectionError.visibility = View.GONE
        // The error view is inflated once into its container; later code only toggles the
        // container's visibility.
        val connectionErrView: View = layoutInflater.inflate(LayoutRes.lyt_connection_err, binding.lytConnectionError, false)
        binding.lytConnectionError.addView(connectionErrView)
        connectionErrView.findViewById<View>(ViewIds.btnRetry)!!.setOnClickListener {
            val activity = activity
            if (!UrlHelper.isNetworkAvailable() && activity != null) {
                (activity as AvaaActivity).showConnectionErrorDialog()
            } else {
                loadShopInfo()
            }
        }

        binding.imgLoading.visibility = View.GONE
        ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")
        return binding.root
    }

    override fun onDetach() {
        BasketEventBus.getInstance().unregister(mBasketListener)
        TabEventBus.getInstance().unregister(mTabListener)
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // The lifecycle listener is registered only between onResume and onPause, so badge events
        // are ignored while the fragment is not in the foreground.
        EventBus.getInstance().unregister(mLifeCycleListener)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getInstance().register(mLifeCycleListener, 1)
        // Refreshes the badge right away as well, because no lifecycle event may come after
        // returning.
        updateBasketBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // load shop layout
        loadShopInfo()
    }

    private fun applyAppColor() {
        // Stored in appColor and used as the page indicator's background; it is called each time
        // showList draws a layout.
        appColor = ContextCompat.getColor(PlayerApp.getAppContext(), ColorRes.app_color)
        binding.pageIndicator.setBackgroundColor(appColor)
    }

    private fun loadShopInfo() {
        if (canFetch) {
            canFetch = false
            // An empty stored shop id means the shop has not been resolved yet, so the shop info
            // is fetched before the layout.
            if (PreferenceStore.getInstance().shopId == "") {
                ApiClient.fetchShopInfo(createLoadingListener(), object : ApiCallback {
                    override fun onError(errCode: Int, message: String) {
                        canFetch = true
                        binding.lytConnectionError.visibility = View.VISIBLE
                    }

                    // On success this stores the shop id and currency, then calls loadShopInfo
                    // again, which sees a non-empty shopId and goes to loadShopLayout.
                    override fun onSuccess(response: JSONObject) {
                        // Reset before the recursive call below; otherwise that call would hit the
                        // guard and the layout would never load.
                        canFetch = true
                        try {
                            val data = response.getJSONObject("data")
                            val shop = data.getJSONObject("shop")
                            val store = PreferenceStore.getInstance()
                            store.shopId = shop.getString("id")
                            val currency = shop.getJSONObject("currency")
                            store.currency = currency.getString("name")
                            store.currencyId = currency.getInt("id")
                            store.currencyRoundDigits = currency.getInt("round_digits")
                            loadShopInfo()
                        } catch (e: JSONException) {
                            // On a parse failure nothing more is loaded and the error view stays
                            // hidden, but fetching can start again since canFetch is already true.
                            PlayerApp.logException("", e.message, e.fillInStackTrace())
                        }
                    }
                })
            } else {
                loadShopLayout()
            }
        }
    }

    private fun loadShopLayout() {
        ApiClient.getLayout(shopTab, 20, createLoadingListener(), object : ApiCallback {
            override fun onError(errCode: Int, message: String) {
                binding.lytConnectionError.visibility = View.VISIBLE
                canFetch = true
            }

            override fun onSuccess(response: JSONObject) {
                // Hidden before parsing, so a previous failure's error view goes away even if this
                // response turns out to be empty.
                binding.lytConnectionError.visibility = View.GONE
                try {
                    val data = response.getJSONObject("data")
                    filters = LayoutParser.parseFilters(data.getJSONArray("filters"))
                    // The parsed filters are kept in the field and also put into FilterCache.
                    FilterCache.getInstance().put(4, filters)
                    val layout = data.getJSONObject("layout")
                    shopLayout = LayoutParser.parseLayout(layout)
                    // Optional keys: when one is absent, the value from an earlier response stays.
                    if (layout.has("search_params")) {
                        searchParams = layout.getString("search_params")
                    }
                    if (layout.has("search_filters")) {
                        searchFilters = layout.getString("search_filters")
                    }
                    if (layout.has("search_orders")) {
                        searchOrders = layout.getString("search_orders")
                    }
                    if (shopLayout != null) {
                        showList()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Placed after the try/catch so that a JSONException also lets the next fetch run.
                canFetch = true
            }
        })
    }

    /**
     * A new listener is built for each request; start needs imgLoading's background to be an
     * AnimationDrawable or the cast throws.
     */
    private fun createLoadingListener(): StartStopControl {
        return object : StartStopControl {
            override fun start() {
                binding.imgLoading.visibility = View.VISIBLE
                (binding.imgLoading.background as AnimationDrawable).start()
            }

            override fun stop() {
                // Only hides the view; the frame animation itself is not stopped.
                binding.imgLoading.visibility = View.GONE
            }
        }
    }

    private fun showList() {
        // Returns early with no layout, when the fragment is detached (activity null), or while
        // canShowList is false.
        val list = shopLayout ?: return
        val activity = activity ?: return
        if (!canShowList) {
            return
        }
        applyAppColor()
        val items = list.items
        if (items != null && items.size > 0) {
            binding.lytConnectionError.visibility = View.GONE
            // Requires the first item to be a LayoutItem; its type picks the header row inserted
            // in front.
            val layoutItem = items[0] as LayoutItem
            val styleId = layoutItem.type
            // For example, items [banner, grid] become [TypedItem(48), banner, grid,
            // TypedItem(80)]; a first item of any other type gets TypedItem(60) in front instead.
            // The list inside shopLayout is changed in place.
            if (styleId == "banner" || styleId == "banner_list") {
                items.add(0, TypedItem(48))
            } else {
                items.add(0, TypedItem(60))
            }
            items.add(TypedItem(80))
            // A new adapter replaces any earlier one, so each successful load redraws the whole
            // list.
            val itemsAdapter = ContentListAdapter(activity, items)
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.lstBands.layoutManager = layoutManager
            binding.lstBands.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
            binding.lstBands.setHasFixedSize(false)
            binding.swipeRefreshLayout.setEnableRefresh(true)
            binding.lstBands.adapter = itemsAdapter
        } else {
            // A layout with null or no items shows the error view, with its retry button, instead
            // of the list.
            binding.lytConnectionError.visibility = View.VISIBLE
        }
    }

    /**
     * Uses a 5-pixel dead zone each way: dy = 8 (scrolling down) hides the login button, dy = -8
     * shows it, and dy = 3 changes nothing.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 5) {
                if (binding.btnLogin.isShown) {
                    binding.btnLogin.hide()
                }
            } else if (dy < -5) {
                if (!binding.btnLogin.isShown) {
                    binding.btnLogin.show()
                }
            }
        }
    }

    private val animatorCallback = object : YoYo.AnimatorCallback {
        override fun call(animator: Animator) {
            // The scroll listener is attached only here; basket event 0 removes it again.
            binding.lstBands.addOnScrollListener(scrollListener)
        }
    }

    private val mLifeCycleListener = EventHandler { eventId, _ ->
        if (eventId == 1) {
            updateBasketBadge()
            return@EventHandler true
        }
        false
    }

    private val mBasketListener = EventHandler { eventId, _ ->
        if (eventId == 0) {
            binding.btnLogin.hide()
            binding.btnLogin.visibility = View.GONE
            binding.lstBands.removeOnScrollListener(scrollListener)
        }
        true
    }

    private val mTabListener = EventHandler { eventId, data ->
        if (eventId == 0) {
            // The data is used only when it is an Int equal to this fragment's tabIndex; other
            // types or indexes are ignored.
            val index = data as? Int
            if (index != null && index == tabIndex) {
                // schedule asking for notification permissions
                Handler().postDelayed({ checkNotificationPermission() }, 5000)
            }
        }
        true
    }

    private fun launchNotificationSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // With no activity the package extra is null and the safe call below skips startActivity.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)

        // On Android 7.1 (N_MR1) and earlier, the app is also named by a package: data URI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            intent.data = Uri.parse("package:" + activity?.packageName)
        }

        activity?.startActivity(intent)
    }

    private fun updateBasketBadge() {
        // Hidden first, so it shows only when the user is logged in and the count is known and
        // above zero, e.g. a count of 3 shows "3" and 0 keeps it hidden.
        binding.basketItemsCountTextView.visibility = View.GONE
        if (!UserUtils.isLoggedOut()) {
            val rs: Int? = UserUtils.getNotificationCount()
            if (rs == null) {
                // An unknown count asks for a refresh and leaves the badge hidden until a later
                // update.
                UserUtils.scheduleRefresh()
                return
            }
            if (rs > 0) {
                binding.basketItemsCountTextView.visibility = View.VISIBLE
                binding.basketItemsCountTextView.text = rs.toString()
                ArabicText.applyDefaultFontToView(binding.basketItemsCountTextView)
            }
        }
    }

    private fun showLoginDialog() {
        val loginDialog = MessageDialog(activity, getString(StringResources.profile_first_login_title), getString(StringResources.shop_login_motivate))
        // Close only dismisses; the positive button dismisses and then opens LoginActivity.
        loginDialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.public_lbl_close) { loginDialog.dismiss() }
        loginDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResources.profile_lbl_login_titlle)) {
            loginDialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            startActivity(intent)
        }
        loginDialog.show()
    }

    private fun checkNotificationPermission() {
        val activity = activity
        val timestamp = ReadingState.loadInstance()?.lastAlertTime ?: 0L
        val now = Calendar.getInstance().timeInMillis
        // The window is 86,400,000 ms: a last alert 10 hours ago returns here, while a missing
        // ReadingState gives timestamp 0 and passes.
        if ((now - timestamp) <= 24 * 60 * 60 * 1000 || activity == null) {
            return
        }

        // Only the first matching branch runs: Android 13+ without POST_NOTIFICATIONS requests it;
        // otherwise Android 12+ with bubbles turned off offers bubble settings; otherwise Android
        // 14+ with USE_FULL_SCREEN_INTENT declared offers full-screen settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !PermissionUtils.isPermissionGranted(android.Manifest.permission.POST_NOTIFICATIONS)
        ) {
            val items = ArrayList<PermissionItem>()
            items.add(PermissionItem(android.Manifest.permission.POST_NOTIFICATIONS, false))
            PermissionUtils.requestPermissions(activity, items, NotificationPermissionCallback(this))
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && !canShowBubbles()) {
            PermissionUtils.showPermissionDialog(activity, null,
                getString(StringResources.content_notification_permission), null,
                { openBubbleSettings(activity) })
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            && PermissionUtils.isPermissionDeclared(android.Manifest.permission.USE_FULL_SCREEN_INTENT)
        ) {
            val notificationManager = activity.getSystemService(NotificationManager::class.java)
            // Comparing with false means a null manager shows no dialog.
            if (notificationManager?.canUseFullScreenIntent() == false) {
                PermissionUtils.showPermissionDialog(activity, null,
                    getString(StringResources.content_notification_permission), null,
                    { openFullScreenSettings(activity) })
            }
        }

        // The time is saved after any branch, even when no prompt appeared, which restarts the
        // 24-hour window.
        ReadingState.loadInstance()?.apply { lastAlertTime = Calendar.getInstance().timeInMillis; save() }
    }

    private fun openBubbleSettings(activity: FragmentActivity) {
        val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            // The settings screen is opened as a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(settingsIntent)
    }

    private fun openFullScreenSettings(activity: FragmentActivity) {
        val fullScreenSettingsIntent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        }
        // Starts the settings screen only when some activity can handle this intent.
        if (fullScreenSettingsIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(fullScreenSettingsIntent)
        }
    }

    class NotificationPermissionCallback(private val fragment: ShopFragment) : PermissionUtils.PermissionCallback {
        override fun onPermissionsGranted(permissionItems: List<String>) {
            // Does nothing once the fragment is detached; otherwise, if the permission is still
            // missing, asks again directly with request code 100001.
            if (!fragment.isAdded) return
            if (!PermissionUtils.isPermissionGranted(android.Manifest.permission.POST_NOTIFICATIONS))
                ActivityCompat.requestPermissions(fragment.requireActivity(),
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 100001)
        }

        override fun onPermissionsDenied(permissionItem: List<String>, hasDontShowAgainDeniedPermission: Boolean) {
            // Only a "don't ask again" denial shows the dialog, whose message joins three strings
            // and which offers the app's notification settings; other denials are silent.
            if (hasDontShowAgainDeniedPermission) {
                val message: String = (fragment.activity?.getString(StringResources.player_lbl_permission_first_part) +
                        fragment.activity?.getString(StringResources.content_notification_permission) +
                        fragment.activity?.getString(StringResources.player_lbl_permission_last_part))
                val dialog = MessageDialog(fragment.activity, fragment.activity?.getString(StringResources.permission_dialog_title), message)
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    fragment.getString(StringResources.public_lbl_go_to_setting)) {
                    fragment.launchNotificationSettings()
                    dialog.dismiss()
                }
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    fragment.getString(StringResources.public_lbl_not_naw)) { dialog.dismiss() }
                dialog.show()
            }
        }
    }
}
