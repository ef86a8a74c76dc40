/*
 * Wraps each subclass screen in a side drawer that shows the account avatar and credit, version
 * and update state, an unread-message marker and links to other screens and web pages. The
 * overridden setContentView builds the drawer, binds its views and inflates the subclass layout
 * into the main container, so it must run before onResume, onClick or any refresh that reads the
 * lateinit views. Account and notification events arrive through listeners registered in onCreate
 * and removed in onDestroy, and they drive refreshAvatar, refreshCredit and the message marker.
 * Menu clicks go through onClick, which first opens or closes the drawer and then starts the
 * matching screen, share sheet, dialog or update check before passing the click to the parent
 * class.
 */
package com.taldedor.player.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.CreditInfo
import com.taldedor.player.receivers.WhatsNewsReceiver
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.CircleTransform
import com.taldedor.player.utils.ui.SideMenuAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.StringSignature

import app.dialog.AppDialog
import app.dialog.MessageDialog
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.sync.NotificationDao
import app.ui.binding.SubscriptionContextMenuBinding

import api.ApiCallback
import api.UserApi

import info.androidhive.fontawesome.FontTextView

import events.BasketEventBus
import events.EventBus
import events.EventHandler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Abstract base for screens that sit inside the side drawer; subclasses supply their own layout
 * through setContentView and inherit the drawer behaviour.
 */
abstract class DrawerActivity : AvaaActivity() {

    /**
     * Result launchers are created in onCreate; launching any of them before onCreate has run
     * would fail on the uninitialised lateinit.
     */
    private lateinit var profileLauncher: ActivityResultLauncher<Intent>
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    private lateinit var checkoutLauncher: ActivityResultLauncher<Intent>
    /**
     * Stays null until setContentView inflates the drawer, and every drawer-related method returns
     * early or falls back to the default behaviour while it is null.
     */
    private var drawerLayout: DrawerLayout? = null
    open val appSettings: PreferenceStore = PreferenceStore.getInstance()
    /**
     * Holds the RTL-language flag read in setContentView, and picks which side the menu is
     * attached to.
     */
    private var nightMode = false
    private var currentVersionCode = 0
    private var currentVersionName: String? = ""
    /**
     * Latest version code reported by the server; zero or less means no known requirement, so no
     * update row is shown.
     */
    private var requiredVersion = 0
    private lateinit var drawerAnimation: SideMenuAnimator
    private lateinit var menuView: View

    private lateinit var txtUpdate: TextView
    private lateinit var txtCurrentVersion: TextView
    private lateinit var lytUpdate: LinearLayout
    private lateinit var versionDivider: View
    private var updateAvailable: Boolean = false
    private lateinit var lytGuide: LinearLayout
    private lateinit var bulletMessages: FontTextView
    private lateinit var scrollView: ScrollView
    private lateinit var lytCreditSubs: LinearLayout
    private lateinit var btnLogin: LinearLayout
    private lateinit var lytCheckUpdate: LinearLayout
    private lateinit var imgChecking: FontTextView
    /**
     * Endless spinner on the check-update icon; started by a check-update click and stopped by
     * refreshUpdateState.
     */
    private lateinit var waitingAnimator: ObjectAnimator

    /**
     * Logged-out users go to login; logged-in users go to the profile with a flag asking it to
     * show the recharge dialog; the popup is dismissed in both cases.
     */
    private fun openLoginOrProfile(activity: DrawerActivity, dialog: AppDialog, view: View) {
        val isLoggedOut = UserUtils.isLoggedOut()
        if (isLoggedOut) {
            val loginIntent = Intent(activity, LoginActivity::class.java)
            activity.loginLauncher.launch(loginIntent)
        } else {
            val profileIntent = Intent(activity, ProfileActivity::class.java)
            profileIntent.putExtra("show_recharge_dialog", true)
            activity.profileLauncher.launch(profileIntent)
        }
        dialog.dismiss()
    }

    private fun dismissPopup(dialog: AppDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Shows a notice dialog whose single close button dismisses it.
     */
    private fun showComingSoonDialog() {
        val dialog = MessageDialog(
            this,
            ArabicText.getLocalizedString(StringResources.public_lbl_notice),
            ArabicText.getLocalizedString(StringResources.shop_lbl_coming_soon)
        )

        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            ArabicText.getLocalizedString(StringResources.payment_lbl_close)
        ) { v: View -> dismissMessageDialog(dialog, v) }

        dialog.show()
    }

    private fun dismissMessageDialog(dialog: MessageDialog, v: View) {
        dialog.dismiss()
    }


    /**
     * With one particular referrer the app is shared as plain text built from the app name and
     * package name; otherwise the installed package file itself is attached.
     */
    private fun shareApp() {
        val share: Intent
        if ("Cafebazaar.ir" == PreferenceStore.getInstance().firstReferrer) {
            share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.addFlags(0x80000)
            share.putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.public_app_name))
            share.putExtra(
                Intent.EXTRA_TEXT,
                "لینک دانلود " + getString(StringResources.public_app_name) + " در مایکت:https://myket.ir/app/" + "\n" +
                        "                    $packageName" + "\n" +
                        "نصب کن لطفا!"
            )
        } else {
            // A multi-item send is used so the file URI can go in a list under EXTRA_STREAM.
            share = Intent(Intent.ACTION_SEND_MULTIPLE)
            val uris: ArrayList<Uri?> = ArrayList<Uri?>()
            share.type = "application/vnd.android.package-archive"
            val apk = File(packageCodePath)
            if (Build.VERSION.SDK_INT >= 24) {
                val localApk: File = File(PlayerApp.getCacheRoot(), "readerapp.apk")
                try {
                    // Copies the whole file channel to channel; use closes all four streams and
                    // channels even when the copy throws.
                    FileInputStream(apk).use { `in` ->
                        FileOutputStream(localApk).use { out ->
                            `in`.getChannel().use { inChannel ->
                                out.getChannel()
                                    .use { outChannel -> outChannel.transferFrom(inChannel, 0, inChannel.size()) }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // A failed copy is logged, and nothing is shared.
                    PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
                    return
                } catch (e: IllegalArgumentException) {
                    PlayerApp.logException("AVA_ACTIVITY", e.message, e.fillInStackTrace())
                }
                uris.add(
                    FileProvider.getUriForFile(
                        this,
                        "$packageName.provider",
                        localApk
                    )
                )
            } else uris.add(Uri.fromFile(apk))
            // The receiving app needs read permission on the content URI to open the attached
            // file.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }

        startActivity(Intent.createChooser(share, getString(StringResources.player_lbl_send_app)))
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the marker keeps its space and the layout does not
     * shift.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Switches between the credit block and the login button, then fetches the user and writes
     * every non-zero credit line into txtCredit.
     */
    private fun refreshCredit() {
        val drawerLayout = drawerLayout ?: return
        val creditView = drawerLayout.findViewById<TextView?>(ViewIds.txtCredit) ?: return

        if (!UserUtils.isLoggedOut()) {
            lytCreditSubs.visibility = View.VISIBLE
            btnLogin.visibility = View.GONE

            // The callback updates the view directly, so the text only changes after the request
            // returns, and an error only logs the reason.
            UserApi.instance.fetchUser(null, object : ApiCallback {

                override fun onError(code: Int, reason: String) {
                    PlayerApp.logMessage("AVA_ACTIVITY", reason)
                }

                override fun onSuccess(response: JSONObject) {
                    try {
                        val data = response.getJSONObject("data")
                        // When the response has no credit array the existing text is left
                        // unchanged.
                        if (data.has("credit")) {
                            val creditInfoArray = StringBuilder()
                            val creditLength = data.getJSONArray("credit").length()
                            for (i in 0 until creditLength) {
                                val currentCreditInfo =
                                    CreditInfo.fromJson(data.getJSONArray("credit").getJSONObject(i))

                                // Entries whose final credit is exactly zero are skipped, so they
                                // neither add a line nor a separator.
                                if (currentCreditInfo.finalCredit != 0.0) {
                                    if (creditInfoArray.length > 0) {
                                        creditInfoArray.append("\n")
                                    }
                                    var title = currentCreditInfo.title
                                    var finalCredit = currentCreditInfo.finalCredit

                                    // Entries with an id of zero or less are shown in the currency
                                    // label with the amount divided by ten, for example 50000
                                    // becomes 5000 followed by the currency label.
                                    if (currentCreditInfo.id <= 0) {
                                        finalCredit /= 10
                                        title = getString(StringResources.payment_lbl_currency)
                                    }
                                    // A negative amount is not printed; it shows as a localized
                                    // zero followed by the title.
                                    if (finalCredit > 0) {
                                        creditInfoArray.append(ArabicText.formatAmount(finalCredit, title))
                                    } else {
                                        creditInfoArray.append(ArabicText.localizeDigits("0 ") + title)
                                    }
                                }
                            }
                            // If every entry was skipped, a zero-currency label is shown instead
                            // of an empty field.
                            if (creditInfoArray.length == 0) {
                                creditView.text = ArabicText.zeroCurrencyLabel()
                            } else {
                                creditView.text = creditInfoArray.toString()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
        } else {
            btnLogin.visibility = View.VISIBLE
            lytCreditSubs.visibility = View.GONE
        }
    }

    /**
     * Logged-in users get the remote logo loaded as a circular bitmap, with the default avatar as
     * placeholder and on error; logged-out users get the default avatar directly.
     */
    private fun refreshAvatar() {
        val drawerLayout = drawerLayout ?: return
        val avatar = drawerLayout.findViewById<ImageView?>(ViewIds.imgAvatar) ?: return

        val defaultResourceId =
            VectorDrawableCompat.create(resources, DrawableIds.ic_avatar_unknown, theme)

        if (!UserUtils.isLoggedOut()) {
            val logoDownloadLink = UserUtils.getLogoLink()

            val requestBuilder =
                Glide.with(PlayerApp.getAppContext())
                    .load(logoDownloadLink)
                    .asBitmap()
                    .placeholder(defaultResourceId)
                    .error(defaultResourceId)
                    .transform(CircleTransform(this))

            // A Glide signature built from the avatar update date makes a new date miss the cache,
            // so a changed avatar is fetched again.
            if (StringUtils.isNotEmpty(UserUtils.getAvatarUpdateDate())) {
                requestBuilder.signature(StringSignature(UserUtils.getAvatarUpdateDate()))
            }

            requestBuilder.into(avatar)
        } else {
            avatar.setImageDrawable(defaultResourceId)
        }
    }

    /**
     * Maps account event ids to refreshes: 0 or 1 refreshes avatar and credit, 2 only the avatar,
     * 3 only the credit, other ids do nothing; the result is always true.
     */
    private fun onAccountEvent(activity: DrawerActivity, id: Int, data: Any?): Boolean {
        when (id) {
            0, 1 -> activity.refreshAccountInfo()
            2 -> activity.refreshAvatar()
            3 -> activity.refreshCredit()
        }
        return true
    }

    private fun onLoginResult(result: ActivityResult) { }
    private fun onProfileResult(result: ActivityResult) { }
    private fun onSubscriptionResult(result: ActivityResult) { }

    /**
     * Kept as fields so the same instances can be unregistered in onDestroy.
     */
    private val accountListener: EventHandler =
        EventHandler { id, data -> onAccountEvent(this@DrawerActivity, id, data) }

    private val notificationListener: EventHandler =
        EventHandler { id, data -> onNotificationEvent(this@DrawerActivity, id, data) }

    /**
     * For two specific referrer values the dialog is skipped and the user goes straight to login
     * or to the subscription purchase screen.
     */
    private fun onBuySubscriptionClicked() {
        val marketType = PreferenceStore.getInstance().firstReferrer

        val isCafeBazaar = "Cafebazaar.ir" == marketType
        val isMyket = "Myket.ir" == marketType

        if (isCafeBazaar || isMyket) {
            if (UserUtils.isLoggedOut()) {
                val intent = Intent(this@DrawerActivity, LoginActivity::class.java)
                loginLauncher.launch(intent)
            } else {
                val intent = Intent(this@DrawerActivity, PurchaseSubscriptionActivity::class.java)
                checkoutLauncher.launch(intent)
            }

            return
        }

        // Every other referrer gets a title-less popup sized to its content, whose credit row
        // leads to login or the profile and whose cancel icon closes it.
        val dialog = AppDialog(this@DrawerActivity)
        val binding = SubscriptionContextMenuBinding.inflate(layoutInflater)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)

        dialog.setCanceledOnTouchOutside(true)

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding.root.layoutParams = layoutParams
        dialog.setContentView(binding.root)
        dialog.show()

        binding.creditLayout.setOnClickListener { view -> openLoginOrProfile(this@DrawerActivity, dialog, view) }
        binding.cancelIcon.setOnClickListener { view -> dismissPopup(dialog, view) }

        // Fonts are applied after the content is set, so the bound views already exist when they
        // are restyled.
        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.titleText, "IRANSansX-Medium.ttf")

        dialog.show()
    }


    /**
     * Locks or unlocks the drawer on the side it opens from: END for RTL languages, START
     * otherwise.
     */
    open fun setDrawerLocked(locked: Boolean) {
        val drawerLayout = drawerLayout ?: return
        drawerLayout.setDrawerLockMode(
            if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED,
            if (PreferenceStore.getInstance().isRtlLanguage()) GravityCompat.END else GravityCompat.START
        )
    }

    override fun onBackPressed() {
        // Without a drawer the wait dialog is dismissed and the default back handling runs.
        val drawerLayout = drawerLayout ?: run {
            PlayerApp.dismissWaitDialog(this@DrawerActivity)
            super.onBackPressed()
            return
        }

        // When the drawer is open, back is consumed by closing it and the activity stays.
        if (drawerLayout.isDrawerOpen(menuView)) {
            drawerLayout.closeDrawer(menuView)
        } else {
            PlayerApp.dismissWaitDialog(this@DrawerActivity)
            super.onBackPressed()
        }
    }

    /**
     * Drawer handling runs first: the menu button opens the closed drawer, and while it is open a
     * click on a view whose id resolves inside the drawer layout closes it, except the menu
     * container itself and the check-update row, which keeps it open to show the spinner.
     */
    override fun onClick(view: View) {
        val drawerLayout = drawerLayout
        if (drawerLayout != null) {
            if (view.id == ViewIds.btnMenu && !drawerLayout.isDrawerOpen(menuView)) {
                drawerAnimation.openMenu()
            } else if (
                drawerLayout.isDrawerOpen(menuView) && (view.id != ViewIds.lytMenu)
                && drawerLayout.findViewById<View?>(view.id) != null
                && (drawerLayout.findViewById<View?>(view.id) != drawerLayout.findViewById<View?>(ViewIds.lytCheckUpdate))
            ) {
                drawerAnimation.closeMenu()
            }
        }

        when {
            view.id == ViewIds.lytMessages -> startActivity(Intent(this@DrawerActivity, NotificationActivity::class.java))
            view.id == ViewIds.lytContactSupport -> startActivity(Intent(this@DrawerActivity, ContactUsActivity::class.java))
            // Suggestions and orders need an account, so logged-out users are sent to login with
            // request code 0 instead.
            view.id == ViewIds.lytSuggestions -> if (UserUtils.isLoggedOut()) {
                val intent = Intent(this@DrawerActivity, LoginActivity::class.java)
                startActivityForResult(intent, 0)
            } else {
                val intent = Intent(this@DrawerActivity, SuggestionActivity::class.java)
                startActivity(intent)
            }
            view.id == ViewIds.btnLogin -> startActivityForResult(
                Intent(this@DrawerActivity, LoginActivity::class.java)
                , 0)
            // Settings is started with its own request code, separate from the code 0 used for
            // login.
            view.id == ViewIds.lytSetting -> startActivityForResult(
                Intent(this@DrawerActivity, SettingsActivity::class.java)
                , 4921)

            view.id == ViewIds.iconBuySubscription -> {
                onBuySubscriptionClicked()
            }

            view.id == ViewIds.lytSendApp -> shareApp()
            view.id == ViewIds.lytBlog -> {
                val builder = CustomTabsIntent.Builder()
                val url = "https://www.readerapp.example/blog"
                builder.build().launchUrl(this@DrawerActivity, Uri.parse(url))
            }
            view.id == ViewIds.lytSpecialBuy -> {
                val builder = CustomTabsIntent.Builder()
                val url = "https://www.readerapp.example/blog/خرید-عمده-کتاب"
                builder.build().launchUrl(this@DrawerActivity, Uri.parse(url))
            }
            view.id == ViewIds.lytGuide -> {
                val builder = CustomTabsIntent.Builder()
                val url = "https://www.readerapp.example/site/faq"
                builder.build().launchUrl(this@DrawerActivity, Uri.parse(url))
            }
            view.id == ViewIds.imgAvatar -> startActivity(Intent(this@DrawerActivity, ProfileActivity::class.java))

            view.id == ViewIds.lytNightMode -> showComingSoonDialog()

            view.id == ViewIds.lytOrders -> if (UserUtils.isLoggedOut()) {
                val intent = Intent(this@DrawerActivity, LoginActivity::class.java)
                startActivityForResult(intent, 0)
            } else {
                startActivity(Intent(this@DrawerActivity, OrderActivity::class.java))
            }

            // A logged-out basket click opens login with a description extra explaining why login
            // is needed.
            view.id == ViewIds.btnBasket -> startActivity(
                if (!UserUtils.isLoggedOut()) {
                    Intent(this@DrawerActivity, BasketActivity::class.java)
                } else {
                    Intent(this@DrawerActivity, LoginActivity::class.java).apply {
                        putExtra(
                            "description",
                            getString(StringResources.player_msg_login_description))
                    }
                })

            // Restarting the animator after a cancel makes each click spin the icon from the
            // start.
            view.id == ViewIds.lytCheckUpdate -> {
                if (waitingAnimator.isStarted) {
                    waitingAnimator.cancel()
                }
                waitingAnimator.start()

                // The check waits 1500 ms in the lifecycle scope, so it is dropped if the activity
                // is destroyed first; the callback then stops the spinner and updates the version
                // row.
                lifecycleScope.launch {
                    delay(1500)
                    WhatsNewsReceiver.checkForUpdatesAndNotify(
                        this@DrawerActivity,
                        true
                    ) {
                        refreshUpdateState(this@DrawerActivity)
                    }
                }
            }
        }

        super.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Notification events with id 0 refresh the unread-message marker.
        EventBus.getInstance().register(notificationListener, 0)

        // Account events drive the avatar and credit refreshes through onAccountEvent.
        BasketEventBus.getInstance().register(accountListener, 0, 1, 2, 3, 2)

        // Launchers must be registered during creation, before the activity is started, as the
        // activity result API requires.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { this.onLoginResult(it) }
        profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { this.onProfileResult(it) }
        checkoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { this.onSubscriptionResult(it) }
    }

    /**
     * Both listeners are removed before the parent teardown, so later bus events no longer reach
     * this activity.
     */
    override fun onDestroy() {
        BasketEventBus.getInstance().unregister(accountListener)
        EventBus.getInstance().unregister(notificationListener)
        super.onDestroy()
    }

    /**
     * Back closes an open drawer and consumes the key; the menu key toggles the drawer and is
     * always consumed when a drawer exists.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout == null) return super.onKeyUp(keyCode, event)

            if (drawerLayout!!.isDrawerOpen(menuView)) {
                drawerLayout!!.closeDrawer(menuView)
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout == null) return super.onKeyUp(keyCode, event)


            // Open drawer
            if (!drawerLayout!!.isDrawerOpen(menuView)) {
                drawerLayout!!.openDrawer(menuView)
            } else {
                drawerLayout!!.closeDrawer(menuView)
            }
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * The unread-message marker is recomputed on every resume so messages read on another screen
     * are reflected.
     */
    override fun onResume() {
        super.onResume()

        val messages = NotificationDao().getUnreadPublished()

        setViewVisible(bulletMessages, !messages.isEmpty())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Replaces the requested layout with the drawer layout and inflates the requested one into its
     * main container; the parent setContentView only receives the drawer layout, at the very end.
     */
    override fun setContentView(layoutResId: Int) {
        drawerLayout = layoutInflater.inflate(LayoutRes.act_home_menu, null) as DrawerLayout
        if (drawerLayout == null) return
        menuView = drawerLayout!!.findViewById<View>(ViewIds.lytMenu)!!
        // The animator is driven by the drawer callbacks, so opening or closing by any route runs
        // the same menu animation.
        drawerAnimation = SideMenuAnimator(drawerLayout!!, menuView)
        drawerLayout!!.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {


            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerAnimation.openMenu()
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerAnimation.closeMenu()
            }
        })

        requiredVersion = appSettings.getServerLastVersion()

        nightMode = PreferenceStore.getInstance().isRtlLanguage()
        // Locked closed, the drawer cannot be dragged open, and the menu button is the way in.
        setDrawerLocked(true) // prevent user dragging

        val mainContent = drawerLayout!!.findViewById<View>(ViewIds.lytMainContainer) as FrameLayout

        /* -----------------------------------------------------------------------
         * Responsive drawer width:
         * 55% of the screen width, clamped between 220 dp and 400 dp.
         * ----------------------------------------------------------------------- */
        val screenWidth = ScreenUtils.getAppScreenWidth()

        // Target ratio
        val targetByRatio = (screenWidth * 0.55).toInt()

        // Clamp range in dp (converted to px)
        val minWidth = ScreenUtils.dpToPx(this, 220F)
        val maxWidth = ScreenUtils.dpToPx(this, 400F)

        // coerceIn keeps the width inside the pixel range; for example, with limits of 660 and
        // 1200 px, a 1080 px wide screen gives 594, which is raised to 660.
        val drawerWidth = targetByRatio.coerceIn(minWidth, maxWidth)

        // Apply the computed width to the menu container
        val menuLps = menuView.layoutParams
        // The width is written into the existing layout params, so the drawer takes it on its next
        // layout pass.
        if (menuLps != null) {
            menuLps.width = drawerWidth
        }

        (menuView.layoutParams as DrawerLayout.LayoutParams).gravity =
            if (nightMode) GravityCompat.END else GravityCompat.START

        txtUpdate = menuView.findViewById<TextView>(ViewIds.txtUpdate)!!
        txtCurrentVersion = menuView.findViewById<TextView>(ViewIds.txtCurrentVersion)!!
        lytUpdate = menuView.findViewById<LinearLayout>(ViewIds.lytUpdate)!!
        versionDivider = menuView.findViewById<View>(ViewIds.versionDivider)!!
        if (drawerLayout != null) {
            imgChecking = drawerLayout!!.findViewById<FontTextView>(ViewIds.iconCheckUpdate)!!
            lytCheckUpdate = drawerLayout!!.findViewById<LinearLayout>(ViewIds.lytCheckUpdate)!!
            bulletMessages = drawerLayout!!.findViewById<FontTextView>(ViewIds.bulletMessages)!!
            scrollView = drawerLayout!!.findViewById<ScrollView>(ViewIds.scrollView)!!
            lytCreditSubs = drawerLayout!!.findViewById<LinearLayout>(ViewIds.lyt_credit_sub)!!
            btnLogin = drawerLayout!!.findViewById<LinearLayout>(ViewIds.btnLogin)!!
            lytGuide = drawerLayout!!.findViewById<LinearLayout>(ViewIds.lytGuide)!!
        }

        btnLogin.visibility = if (UserUtils.isLoggedOut()) View.VISIBLE else View.GONE
        lytCreditSubs.visibility = if (!UserUtils.isLoggedOut()) View.VISIBLE else View.GONE

        val messages = NotificationDao().getUnreadPublished()
        setViewVisible(bulletMessages, !messages.isEmpty())

        // The menu list may use the screen height minus 180 dp; measuring with UNSPECIFIED gives
        // its full natural height to compare against that.
        val screenHeight = ScreenUtils.getAppScreenHeight() - ScreenUtils.dpToPx(this, 180f)

        scrollView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Only a list taller than the limit gets a fixed height, so it scrolls inside the drawer;
        // shorter lists keep their layout params.
        if ((scrollView.measuredHeight > screenHeight)) {
            val params = LinearLayout.LayoutParams(MATCH_PARENT, screenHeight)
            scrollView.setLayoutParams(params)
        }

        // Shelves screens hide the check-update row.
        lytCheckUpdate.visibility = if (this is ShelvesActivity) GONE else VISIBLE

        // One turn takes 1000 ms at constant speed and repeats until cancelled.
        waitingAnimator = ObjectAnimator.ofFloat(imgChecking, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

        // Hook content view inside lytMainContainer
        layoutInflater.inflate(layoutResId, mainContent, true)

        // Refreshes run after all lateinit views are bound, which both methods need.
        refreshAccountInfo()
        refreshVersionInfo()
        super.setContentView(drawerLayout)
    }

    /**
     * Shows the installed version name and shows the update row and divider only when the server
     * version is above zero, above the installed code and the screen is not a shelves screen; for
     * example, a required 120 against an installed 118 shows it.
     */
    private fun refreshVersionInfo() {
        currentVersionName = appSettings.getVersionName()
        currentVersionCode = appSettings.getVersionCode()

        txtCurrentVersion.text = " $currentVersionName"

        updateAvailable = requiredVersion > 0
                && appSettings.getVersionCode() < requiredVersion
                && this !is ShelvesActivity

        lytUpdate.visibility = if (updateAvailable) View.VISIBLE else GONE
        versionDivider.visibility = if (updateAvailable) View.VISIBLE else View.GONE
    }

    /**
     * Rereads the server version after an update check, toggles the update row and divider, then
     * stops the endless spinner and lets the icon finish its turn.
     */
    private fun refreshUpdateState(activity: DrawerActivity) {
        activity.requiredVersion = activity.appSettings.getServerLastVersion()
        activity.updateAvailable =
            activity.requiredVersion > 0 && activity.appSettings.getVersionCode() < activity.requiredVersion

        activity.lytUpdate.visibility = if (activity.updateAvailable) VISIBLE else GONE
        activity.versionDivider.visibility = if (activity.updateAvailable) VISIBLE else GONE

        activity.waitingAnimator.cancel()

        val currentRotation = activity.imgChecking.rotation
        // The remaining angle sets the finishing spin's length at the same 1000 ms per turn; for
        // example, a rotation of 270 leaves 90 degrees, giving 250 ms.
        val remainingRotation = if (currentRotation == 0f) 0f else 360f - currentRotation

        val spinToTopAnimator =
            ObjectAnimator.ofFloat(activity.imgChecking, "rotation", currentRotation, 360f).apply {
                duration = (remainingRotation / 360f * 1000).toLong()
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // Resetting to 0 leaves the icon in its start position, matching the start
                    // angle used by the next check.
                    override fun onAnimationEnd(animation: Animator) {
                        activity.imgChecking.rotation = 0f
                    }
                })
            }
        spinToTopAnimator.start()
    }

    private fun refreshBulletVisibility(activity: DrawerActivity) {
        val messages = NotificationDao().getUnreadPublished()
        activity.setViewVisible(activity.bulletMessages, !messages.isEmpty())
    }

    /**
     * The refresh is posted to the UI thread because it changes view visibility; only event id 0
     * triggers it, and the result is always true.
     */
    private fun onNotificationEvent(activity: DrawerActivity, id: Int, data: Any?): Boolean {
        if (id == 0) {
            activity.runOnUiThread(Runnable { refreshBulletVisibility(activity) })
        }
        return true
    }

    /**
     * Public entry point that redraws both the avatar and the credit block.
     */
    fun refreshAccountInfo() {
        refreshAvatar()
        refreshCredit()
    }

    companion object {

    }
}
