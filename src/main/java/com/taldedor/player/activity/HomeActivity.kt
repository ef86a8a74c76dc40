/*
 * Runs the home screen: it builds the tabbed pager, drives the in-app update panel and the
 * release-notes popup, and turns shared or viewed file URIs into opened content. onCreate lays out
 * the screen, asks for shop info (which builds the pager once the request finishes or is skipped),
 * checks for updates and handles referral data, then imports any URIs the launch intent carries.
 * Many paths write extras into the activity's current intent and then call setupViewPager, which
 * builds a new adapter and tab styling each time. Update events reach the panel only between
 * onResume and onPause, and a back press needs a second press within two seconds to leave.
 */
package com.taldedor.player.activity

import adapter.HomePagerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import api.ApiCallback
import api.ApiClient
import api.ContentApi
import api.UserApi
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.R
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.EmbeddedProductManager
import com.taldedor.player.utils.EncryptionUtils
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.ui.CustomViewPager
import com.taldedor.player.utils.ui.HintOverlayLayout
import com.taldedor.player.widget.ImageBannerHolder
import com.google.android.material.tabs.TabLayout
import app.ui.binding.DialogImportBookBinding
import app.ui.binding.TabLayoutItemBinding
import app.dialog.AppDialog
import app.dialog.MessageDialog
import events.EventHandler
import event.UpdateEvents
import notification.NotificationChannels
import org.json.JSONException
import org.json.JSONObject
import app.sync.GitRepoCache
import app.drive.AppUpdater
import java.io.File
import java.io.FileFilter
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : DrawerActivity(), StartStopControl {

    /**
     * One preference store instance, read for version numbers, language, identity flags and shop
     * data throughout the activity.
     */
    override val appSettings: PreferenceStore = PreferenceStore.getInstance()

    /**
     * The update panel's views; initUI assigns them from checkForUpdate during onCreate, before
     * onResume registers the event handler that uses them with non-null assertions.
     */
    private var lytUpdate: RelativeLayout? = null
    private var imgUpdate: ImageView? = null
    private var txtUpdate: TextView? = null
    private var hintOverlayLayout: HintOverlayLayout? = null

    /**
     * Set by the first back press and cleared by a posted runnable two seconds later; while it is
     * true, the next back press exits or shows the rating dialog.
     */
    private var exitPending: Boolean = false
    /**
     * Kept so setupViewPager can remove the listener from an earlier build before adding a new
     * one, so listeners do not pile up on the same TabLayout.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Created after setContentView inside onCreate.
     */
    private var embeddedProductManager: EmbeddedProductManager? = null
    /**
     * Both versions are read once in onCreate; the update panel logic treats them as differing
     * while a newer server build exists.
     */
    private var currentVersion: Int = 0
    private var newVersion: Int = 0

    // Reflects the application update events on the update panel
    private val eventHandler: EventHandler = EventHandler { eventType, _ ->
        when (eventType) {
            // Type 0 shows the panel with a started download animation and the processing text,
            // type 1 shows the static icon and the updater's progress text, type 2 hides the panel
            // and deletes the temp file, and type 4 only hides it; 2 and 4 also dismiss the hint
            // overlay. Other types are ignored, and the handler always returns true.
            0 -> {
                lytUpdate!!.visibility = View.VISIBLE
                imgUpdate = findViewById<View>(R.id.imgUpdate) as ImageView
                imgUpdate!!.setImageResource(R.drawable.app_download_anim)
                (imgUpdate!!.drawable as AnimationDrawable).start()
                txtUpdate!!.text = ArabicText.localize(this@HomeActivity.getString(R.string.player_msg_application_update_processing))
            }
            1 -> {
                if (lytUpdate!!.visibility == View.GONE) {
                    lytUpdate!!.visibility = View.VISIBLE
                }
                imgUpdate = findViewById<View>(R.id.imgUpdate) as ImageView
                imgUpdate!!.setImageResource(R.drawable.app_download_light)
                txtUpdate!!.text = AppUpdater.getProgressText()
            }
            2 -> {
                lytUpdate!!.visibility = View.GONE
                AppUpdater.getTempFile(false).also {
                    if (it.exists()) it.delete()
                }
                hideUpdatePanel()
            }
            4 -> {
                lytUpdate!!.visibility = View.GONE
                hideUpdatePanel()
            }
        }
        true
    }

    /**
     * The banner refresh task runs before the superclass handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        ImageBannerHolder.refreshTask.run()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The order matters: the layout must be set before initUI looks up views, and the hint overlay
     * must exist before checkForUpdate can reach showUpdateProgress, which uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_home)
        PlayerApp.hideKeyboard(this)

        // A differing pair, such as 50 installed and 52 on the server, makes checkForUpdate offer
        // an update.
        currentVersion = appSettings.versionCode
        newVersion = appSettings.serverLastVersion

        // Runs before ensureShopInfo, whose callbacks or direct path build the pager.
        PlayerApp.clearCachedDirs()
        ensureShopInfo()

        hintOverlayLayout = HintOverlayLayout(this)
        hintOverlayLayout!!.setHintInfoMessages(getString(R.string.player_hlp_welcome_message))
        hintOverlayLayout!!.setShowArrow(false)

        checkForUpdate()
        refreshAvatar()

        // Initialise and start the embedded product manager.
        embeddedProductManager = EmbeddedProductManager(this, this)
        // This activity is also passed as the StartStopControl, so the manager's work is framed by
        // the wait dialog shown in start and hidden in stop.
        embeddedProductManager!!.ensureEmbedsInstalled()

        val intentUris = extractIntentUris(intent)
        // Launch URIs are imported only when the intent has no gift_id extra.
        if (!intent.hasExtra("gift_id") && intentUris.isNotEmpty()) {
            importContentUris(intentUris)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent, such as in resolveIntentContent
        // and openReferredContent, see the new extras and URIs.
        setIntent(intent)
        val latestUris = extractIntentUris(intent)
        // After setIntent, this.intent is the new intent, so the gift_id check applies to the
        // incoming intent.
        if (latestUris.isNotEmpty() && !this.intent.hasExtra("gift_id")) {
            importContentUris(latestUris)
        }
        // The pager is rebuilt on every new intent, whether or not it carried URIs.
        setupViewPager()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the update panel is touched only while the
        // activity is in the foreground.
        UpdateEvents.getInstance().unregister(eventHandler)
    }

    override fun onResume() {
        super.onResume()
        UpdateEvents.getInstance().register(eventHandler, 0, 1, 4, 2)
    }

    private fun refreshAvatar() {
        // The device check runs only until setScoredBefore is stored after one successful answer;
        // an error leaves the flag unset, so the next onCreate tries again.
        if (!appSettings.isScoredBefore) {
            val screenSize = ScreenUtils.getScreenSizeDp(this)
            // Builds a semicolon list of screen area in dp, CPU count, the OS label and the
            // release; a 360 by 640 dp screen with 8 cores on release 13 gives
            // 230400;8;Android;13.
            val deviceName = String.format(
                Locale.US,
                "%d;%d;%s;%s",
                screenSize.x.times(screenSize.y), // screen size
                ScreenUtils.getCpuCount(), // cpu count
                "Android", // device os
                Build.VERSION.RELEASE) // os version

            UserApi.checkDevice(deviceName, PlayerApp.getUserName(), object : ApiCallback {
                override fun onError(errorCode: Int, message: String) {
                    importDownloadedApk()
                }

                // The data field is HC-128 encrypted JSON that may carry content_id, product_id
                // and referrer; parse failures leave the defaults of 0, 0 and null.
                override fun onSuccess(data: JSONObject) {
                    var contentId = 0
                    var productId = 0L
                    var refUserId: String? = null
                    try {
                        if (data.has("data")) {
                            var _data = data.getString("data")
                            _data = EncryptionUtils.decryptHc128(_data)
                            val obj = JSONObject(_data)
                            if (obj.has("content_id"))
                                contentId = obj.getInt("content_id")
                            if (obj.has("product_id"))
                                productId = obj.getLong("product_id")
                            if (obj.has("referrer"))
                                refUserId = obj.getString("referrer")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    // The flag is stored even when parsing failed, so the device check is not
                    // repeated after a success.
                    appSettings.setScoredBefore()
                    // A positive content id opens that content; otherwise the Downloads folder is
                    // scanned for a matching APK instead.
                    if (contentId > 0) {
                        openReferredContent(contentId, productId, refUserId)
                    } else
                        importDownloadedApk()
                }
            })
        } else {
            importDownloadedApk()
        }
    }

    override fun onBackPressed() {
        if (exitPending) {
            // The rating prompt appears only when the user has not opted out, the app runs under
            // one particular package name and one particular store app is installed; otherwise the
            // default back handling closes the screen.
            if (!appSettings.isDoNotAskAgain && packageName == "ir.faraketab.player" && isPackageInstalled("ir.mservices.market")) {
                // show vote dialog box
                val alertDialog = MessageDialog(this, getString(R.string.home_score_title),
                        getString(R.string.home_score_msg))
                // Tries to open the store app's comment page for this package; if no activity can
                // handle it, a toast reports the store as missing. Either way the prompt is turned
                // off for the future.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.home_score_positive_button)) { _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.format("myket://comment?id={0}", packageName)))
                    intent.setPackage("ir.mservices.market")
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        val msg: String = StringUtils.formatResource(R.string.player_err_market_not_installed, "مایکت")
                        PlayerApp.showLongToast(msg)
                    }
                    this@HomeActivity.appSettings.setDoNotAskAgain(true)
                    alertDialog.dismiss()
                }
                // Declining also turns the prompt off; the neutral button only dismisses, so the
                // prompt can appear on a later exit.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.home_score_negative_button)) { _ ->
                    appSettings.setDoNotAskAgain(true)
                    alertDialog.dismiss()
                }
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.home_score_neutral_button)) { _ -> alertDialog.dismiss() }
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.setCancelable(true)
                // Every way of closing the dialog, including a tap outside it, finishes the
                // activity.
                alertDialog.setOnDismissListener { finish() }
                alertDialog.show()
            } else {
                super.onBackPressed()
            }
        } else {
            PlayerApp.showLongToast("برای خروج دکمه بازگشت را مجددا لمس کنید")
            exitPending = true
            // Two seconds after the first press the flag resets, so a second press later than that
            // shows the toast again.
            Handler().postDelayed({ exitPending = false }, 2000)
        }
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        val packageManager = packageManager
        return try {
            // The lookup throws NameNotFoundException for an absent package, which becomes false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun initUI() {

        lytUpdate = findViewById(R.id.panelUpdate)
        imgUpdate = findViewById(R.id.imgUpdate)
        txtUpdate = findViewById(R.id.txtUpdate)
    }

    /**
     * Writes the referral data as extras on the current intent and rebuilds the pager; ids of 0 or
     * less do nothing, a product id of 0 and a null referrer are left out.
     */
    private fun openReferredContent(contentId: Int, productId: Long, referrer: String?) {
        if (contentId <= 0)
            return
        val intent = intent
        intent.putExtra("contentId", contentId)
        if (productId != 0L) {
            intent.putExtra("productId", productId)
        }
        if (referrer != null) {
            intent.putExtra("referrer", referrer)
        }
        setupViewPager()
    }

    /**
     * Looks in the public Downloads folder for APK files matching the name pattern that are newer
     * than the last one handled, renames the newest, and asks the server which content its product
     * id belongs to. Any exception during the scan or rename ends it silently.
     */
    private fun importDownloadedApk() {
        try {
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Group 1 is the referrer and group 2 the numeric product id; for a file that starts
            // with the fixed prefix and ends in a_ref__42.apk, the greedy match gives referrer ref
            // and product id 42.
            val fileSearchPattern = Pattern.compile("faraketab.*_(.+)__(\\d+).*\\.apk")
            val lastCheckTime = appSettings.lastDownloadedApkDate
            // The filter keeps only names matching the pattern with a modification time strictly
            // after the stored time, so a file handled before is skipped on later scans.
            val files = downloadDir.listFiles(FileFilter { file -> isNewApkFile(fileSearchPattern, lastCheckTime, file) })
            if (files != null && files.isNotEmpty()) {
                // pick the most recently modified apk
                var newestIndex = 0
                // Linear scan keeping the index of the largest lastModified; on ties the earlier
                // file in the listing wins.
                for (i in 1 until files.size) {
                    if (files[newestIndex].lastModified() < files[i].lastModified()) {
                        newestIndex = i
                    }
                }
                val file = files[newestIndex]
                // The time is stored before the rename, so even if the server call fails this file
                // is not picked again.
                appSettings.setLastDownloadedApkDate(file.lastModified())
                val matcher = fileSearchPattern.matcher(file.name)
                // find must run before group can be read; it succeeds because the filter already
                // matched this name.
                matcher.find()
                val path = file.path
                // Cuts the path at its last underscore, so the example name above becomes one
                // ending in a_ref_.apk; an existing file with that name is deleted first.
                val targetPath = path.substring(0, path.lastIndexOf("_"))
                val targetFile = File("$targetPath.apk")
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                file.renameTo(targetFile)
                // groupCount is 2 for this pattern, so these read groups 1 and 2.
                val referrer = matcher.group(matcher.groupCount() - 1)
                val productIdText = matcher.group(matcher.groupCount())
                val productId = productIdText?.toLong() ?: 0L
                // Only a reply with a data object holding content_id opens the referred content;
                // errors are ignored.
                ContentApi.getContentByProductId(PlayerApp.createProgressHandler(this), productId, object : ApiCallback {
                    override fun onError(errorCode: Int, message: String) {
                    }

                    override fun onSuccess(data: JSONObject) {
                        if (data.has("data")) {
                            try {
                                val contentId = data.getJSONObject("data").getInt("content_id")
                                openReferredContent(contentId, productId, referrer)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }
        } catch (e: Exception) {
        }
    }

    private fun checkForUpdate() {

        // Panel views must be looked up here, before showUpdateProgress or the event handler uses
        // them.
        initUI()

        // A running updater while versions still differ only brings the panel and hint back;
        // leftover files are not touched.
        if (currentVersion != newVersion && AppUpdater.isRunning()) {
            showUpdateProgress()
        } else {
            // Otherwise any stale APK and temp file from an earlier download are deleted before
            // deciding what to show.
            val apkFile = AppUpdater.getApkFile()
            val tmpFile = AppUpdater.getTempFile(false)
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            if (apkFile.exists()) {
                apkFile.delete()
            }
            // The update dialog needs a network and a strictly newer server version, for example
            // 52 against 50.
            if (UrlHelper.isNetworkAvailable() && newVersion > currentVersion) {
                val isForce = appSettings.isUpdateRequired
                val msg = getString(
                        if (isForce) R.string.player_cfm_update_alert_message_force
                        else R.string.player_cfm_update_alert_message)
                // A forced update gets the forced message, a confirm button and no negative
                // button; the dialog cannot be cancelled either way, so the user must press a
                // button.
                val messageDialog = MessageDialog(this, getString(R.string.public_lbl_update), msg, !isForce)
                val btnText = getString(
                        if (isForce) R.string.public_lbl_confirm
                        else R.string.public_lbl_yes)
                messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnText) { _ ->
                    NotificationChannels.createAll()
                    AppUpdater.startUpdate(this)
                    showUpdateProgress()
                    messageDialog.dismiss()
                }
                if (!isForce) messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.public_lbl_no)) { _ -> messageDialog.dismiss() }
                messageDialog.setCancelable(false)
                messageDialog.show()
                // Storing the current version here means the release notes branch below is skipped
                // for this version on later launches.
                appSettings.setLastVersion(currentVersion)

            } else if (currentVersion > appSettings.lastVersion) {

                // Runs once after the app was upgraded: the installed version is above the last
                // one recorded.
                val oldVersion = appSettings.lastVersion

                //Keep notes for updates with different versions
                var releaseNotes: String
                val news = StringBuilder()
                // Entries starting with ver: are headers of the form ver:number:title, shown in
                // green; other non-empty entries become bullet lines. Collection stops at the
                // first header whose number is at or below the old version, so with old version 48
                // and entries ver:50:A, x, ver:48:B only A and x are shown.
                for (note in resources.getStringArray(R.array.releaseNotes)) {
                    if (note.startsWith("ver:")) {
                        if (news.isNotEmpty()) news.append("<br/>\uFE0E")

                        val n = note.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (Integer.parseInt(n[1]) <= oldVersion)
                            break
                        releaseNotes = "<font color=\"#52b65e\">{0}</font>\uFE0E" // green color
                        releaseNotes = StringUtils.format(releaseNotes, n[2])
                        news.append(releaseNotes)
                    } else if (StringUtils.isNotEmpty(note)) {
                        if (news.isNotEmpty()) news.append("<br/>\uFE0E")
                        news.append(StringUtils.format("  ⦿ {0}", note))
                    }
                }
                // A stored last version of 0 gives no popup, so the notes are shown only when an
                // earlier version had been recorded.
                if (news.isNotEmpty() && appSettings.lastVersion > 0)
                    PlayerApp.showConfirmDialog(this,
                            getString(R.string.public_lbl_release_notes), news.toString())
                appSettings.setLastVersion(currentVersion)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the update view repeats the checkForUpdate decision: if an update is running
            // it only shows progress; otherwise it deletes old files and starts a new download
            // without a dialog.
            R.id.lytUpdate -> {
                if (currentVersion != newVersion && AppUpdater.isRunning()) {
                    showUpdateProgress()
                    return
                }
                val apkFile = AppUpdater.getApkFile()
                val tmpFile = AppUpdater.getTempFile(false)
                if (tmpFile.exists()) {
                    tmpFile.delete()
                }
                if (apkFile.exists()) {
                    apkFile.delete()
                }

                NotificationChannels.createAll()
                AppUpdater.startUpdate(this)

                showUpdateProgress()
            }
        }
        // The superclass still receives every click, including the update tap.
        super.onClick(view)
    }

    /**
     * Styles one tab in place, reusing its custom view when present or inflating and attaching
     * one. When position equals selectPosition it gets the highlighted colours and the adapter is
     * told the selection; passing -1 always draws the tab as unselected.
     */
    private fun updateTabView(tabLayout: TabLayout, adapter: HomePagerAdapter, position: Int, selectPosition: Int) {
        var itemBinding: TabLayoutItemBinding? = null
        val tab: TabLayout.Tab? = tabLayout.getTabAt(position)
        if (tab == null)
            return
        if (tab.customView != null) {
            itemBinding = TabLayoutItemBinding.bind(tab.customView!!)
        } else {
            itemBinding = TabLayoutItemBinding.inflate(layoutInflater)
            tab.setCustomView(itemBinding.root)
        }
        var tabBackgroundColor = R.color.White
        var tabForegroundColor = R.color.action_icon

        if (position == selectPosition) {
            // The special colour set goes to tab 3 when the country is right-to-left and to tab 0
            // otherwise; other selected tabs get the gray set.
            val extraTabOffset = if (appSettings.isAppCountryRtl()) 3 else 0
            if (position == extraTabOffset) {
                tabBackgroundColor = R.color.wooden_navigation_bg
                tabForegroundColor = R.color.wooden_navigation_text_home
            } else {
                tabBackgroundColor = R.color.gray_bg
                tabForegroundColor = R.color.app_color
            }
            adapter.setSelectedTab(position)
        }

        // Tabs 0 and 4 use the left and right edge shapes, every other position the middle shape.
        val backgroundDrawable = ContextCompat.getDrawable(this, when (position) {
            // |               Tab-0               |               Tab-1               |...|              Tab-4       |
            // | shape_tab_item_left | shape_tab_item| shape_tab_item   || shape_tab_item_right |
            0 -> R.drawable.shape_tab_item_left
            4 -> R.drawable.shape_tab_item_right
            else -> R.drawable.shape_tab_item
        }) as GradientDrawable?
        if (backgroundDrawable != null) {
            // SRC_IN tints the shape with the chosen background colour while keeping its outline.
            backgroundDrawable.setColorFilter(
                    ContextCompat.getColor(this, tabBackgroundColor),
                    PorterDuff.Mode.SRC_IN)
            itemBinding.root.background = backgroundDrawable
        }

        itemBinding.txtTabIcon.text = adapter.getTabIcon(position)
        itemBinding.txtTabIcon.setTextColor(ContextCompat.getColor(this, tabForegroundColor))
        itemBinding.txtTabTitle.text = adapter.getTabTitle(position)
        itemBinding.txtTabTitle.setTextColor(ContextCompat.getColor(this, tabForegroundColor))
    }

    /**
     * Rebuilds the pager with a new adapter each call; it returns quietly if either view is
     * missing from the layout.
     */
    private fun setupViewPager() {
        val pager: CustomViewPager = findViewById(R.id.viewPager) ?: return
        val tabLayout: TabLayout = findViewById(R.id.tabLayout) ?: return

        // Titles will separately set into tabBindings
        val adapter = HomePagerAdapter(supportFragmentManager)
        pager.adapter = adapter
        // Paging by swipe is turned off, so pages change only through tab selection.
        pager.setPagingEnabled(false)
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        tabLayout.setupWithViewPager(pager)
        // English starts on page 0 and other languages on page 3, and the same index is passed to
        // updateTabView so that tab is drawn selected.
        val extraTabOffset = if (appSettings.isEnglishLanguage) 0 else 3
        pager.currentItem = extraTabOffset
        val tabsCount = adapter.getTabCount()
        for (t in 0 until tabsCount)
            updateTabView(tabLayout, adapter, t, extraTabOffset)

        // The listener from an earlier build is removed before the new one is added, so each
        // selection runs one update.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabView(tabLayout, adapter, tab.position, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tabLayout, adapter, tab.position, -1)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // pass
            }
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener!!)

        // The default font is applied again after the tab views were inflated or restyled.
        ArabicText.applyDefaultFontToActivity(this)
    }

    /**
     * Imports one or more content by URIs, shows a user-facing progress indicator while loading.
     */
    private fun importContentUris(g: List<Uri>) {
        // Imports content for the given URIs inside the lifecycle scope, using the first URI both
        // to find cached content and to pick the file to open. If nothing usable is found it
        // either reports it, or asks for storage access and retries the whole import once access
        // is granted.
        if (g.isEmpty())
            return

        lifecycleScope.launch {
            exitPending = true

            // The progress handler started here is stopped by the failure and denial paths; the
            // open path passes this activity as the StartStopControl instead.
            PlayerApp.createProgressHandler(this@HomeActivity).start()

            // Try to find cached content by URI
            var content = GitRepoCache.manager.findContentByUri(g[0])
            // If not cached, load it from the provided URIs
            if (content == null) {
                // Loading happens on the IO dispatcher and also records the result as the cache's
                // current content.
                content = loadContentFromUris(g)
            }

            val files = content.files
            if (!files.isNullOrEmpty()) {
                // Open the file matching the URI
                for (file in files) {
                    // Every file whose uri string equals the first URI is opened.
                    if (file.uri == g[0].toString()) {
                        file.openWaiting(this@HomeActivity, this@HomeActivity)
                    }
                }
            } else if (FileUtils.hasStoragePermission(this@HomeActivity)) {
                // With storage permission already granted but no files found, the import ends with
                // a toast.
                PlayerApp.showLongToast("امکان دسترسی به فایل مورد نظر وجود ندارد.")
                PlayerApp.createProgressHandler(this@HomeActivity).stop()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activity = this@HomeActivity
                // On Android 11 and later the all-files access dialog is shown; a grant clears
                // cached folders and reruns this import with the same URIs, and a denial only
                // stops the progress.
                PermissionUtils.showAllFilesAccessDialog(activity, true, object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(permissions: List<String>) {
                        PlayerApp.clearCachedDirs()
                        importContentUris(g)
                    }

                    override fun onPermissionsDenied(deniedPermissions: List<String>, doNotAskAgain: Boolean) {
                        PlayerApp.createProgressHandler(activity).stop()
                    }
                })
            } else {
                // Older releases request read access to external storage the normal way, with the
                // same retry and denial handling.
                val neededPermissions = mutableListOf<PermissionItem>()
                neededPermissions.add(PermissionItem("android.permission.READ_EXTERNAL_STORAGE", true))
                val activity = this@HomeActivity
                PermissionUtils.requestPermissions(activity, neededPermissions, object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(permissions: List<String>) {
                        PlayerApp.clearCachedDirs()
                        importContentUris(g)
                    }

                    override fun onPermissionsDenied(deniedPermissions: List<String>, doNotAskAgain: Boolean) {
                        PlayerApp.createProgressHandler(activity).stop()
                    }
                })
            }
        }
    }

    companion object {
        /**
         * True only when the name matches the pattern and the file is strictly newer than the
         * given time; a file with the same time as the stored one is skipped.
         */
        private fun isNewApkFile(fileSearchPattern: Pattern, newTime: Long, file: File): Boolean {
            val matcher = fileSearchPattern.matcher(file.name)
            return matcher.find() && file.lastModified() > newTime
        }
    }

    private fun showUpdateProgress() {
        // The panel is shown at once, and the hint is posted 200 ms later with an arrow and
        // click-to-hide turned off.
        lytUpdate!!.visibility = View.VISIBLE
        val handler = Handler()
        handler.postDelayed({
            hintOverlayLayout!!.setShowArrow(true)
            hintOverlayLayout!!.setClickToHide(false)
            hintOverlayLayout!!.showHint(lytUpdate, getString(R.string.player_msg_update_waiting))
        }, 200)
    }

    /**
     * Reverses the flags set in showUpdateProgress and dismisses the hint.
     */
    private fun hideUpdatePanel() {
        hintOverlayLayout!!.setShowArrow(false)
        hintOverlayLayout!!.setClickToHide(true)
        hintOverlayLayout!!.dismiss()
    }

    /**
     * Clears the registered type names before recreating, so the new instance starts without them.
     */
    private fun restartActivity() {
        MediaFormat.registerTypeNames(null)
        recreate()
    }

    /**
     * StartStopControl hooks given to the embedded product manager and to opened files; they show
     * and hide the shared wait dialog.
     */
    override fun start() {
        PlayerApp.showWaitDialog(this, getString(R.string.public_lbl_wait))
    }

    override fun stop() {
        PlayerApp.dismissWaitDialog(this)
    }

    /**
     * Clip data wins when it has items, in order; data is used only when there is no clip data or
     * it is empty. A null intent gives an empty list.
     */
    private fun extractIntentUris(intent: Intent?): List<Uri> {
        val uris = ArrayList<Uri>()
        if (intent == null) return uris
        val clip = intent.clipData
        if (clip != null && clip.itemCount > 0) {
            for (i in 0 until clip.itemCount) {
                val uri = clip.getItemAt(i).uri
                uris.add(uri)
            }
        } else if (intent.data != null) {
            uris.add(intent.data!!)
        }
        return uris
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1991, a result carrying feedBackContentId is copied onto the current intent;
        // any other result resolves the intent's URIs instead.
        if (requestCode == 1991) {
            if (data != null && data.hasExtra("feedBackContentId")) {
                intent.putExtra("feedBackContentId", data.getIntExtra("feedBackContentId", -1))
            } else {
                lifecycleScope.launch { resolveIntentContent() }
            }
        }

        // For request 4921 with RESULT_OK, the stored user identity is cleared and the activity is
        // recreated after a 1 ms post.
        if (resultCode == Activity.RESULT_OK && requestCode == 4921) {
            appSettings.clearUserIdentity()
            Handler().postDelayed({ restartActivity() }, 1)
        }
    }

    /**
     * Resolves the current intent's URIs into media items. If every item has a resolved name, the
     * first one's content id is written to the intent and the pager rebuilt; otherwise a dialog
     * asks whether to import them.
     */
    private suspend fun resolveIntentContent() {
        PlayerApp.createProgressHandler(this).start()

        val intentUris = extractIntentUris(intent)
        val mediaItems = FileUtils.resolveUris(this, intentUris)
        // No URIs or no resolvable items stops the progress and returns.
        if (intentUris.isEmpty() || mediaItems.isEmpty()) {
            PlayerApp.createProgressHandler(this).stop()
            return
        }

        val unresolvedItems = mediaItems.filter { !it.hasResolvedName() }
        if (unresolvedItems.isEmpty()) {
            val content = mediaItems.first().resolveName()
            if (content != null) {
                intent.putExtra("contentId", content.contentId)
                setupViewPager()
            }
            PlayerApp.createProgressHandler(this).stop()

            return
        }

        // some items could not be resolved, ask the user about them
        val dialogParent = this
        val dialog = AppDialog(dialogParent)
        // requestFeature must run before setContentView, which is why the window is set up here
        // first.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_dialog)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val dialogBinding = DialogImportBookBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.setCanceledOnTouchOutside(true)

        // The hint is shown only when the first unresolved item has no file path.
        val fromLocal = StringUtils.isNullOrEmpty(unresolvedItems[0].filePath)
        dialogBinding.txtHint.visibility = if (fromLocal) View.VISIBLE else View.GONE

        // Closing or cancelling clears the intent's data and clip data, so later reads of this
        // intent find no URIs.
        dialogBinding.imgDismiss.setOnClickListener { view ->
            dialog.dismiss()
            intent.data = null
            intent.clipData = null
        }
        dialogBinding.btnCancel.setOnClickListener { view ->
            dialog.dismiss()
            intent.data = null
            intent.clipData = null
        }
        // Applying first consumes the lastReadContentId extra written by loadContentFromUris,
        // copying that content's last read product's uri and progress onto the intent, then marks
        // importContent and rebuilds the pager.
        dialogBinding.btnApply.setOnClickListener { view ->
            dialog.dismiss()
            val lastReadContentId = dialogParent.intent.getIntExtra("lastReadContentId", 0)
            if (lastReadContentId != 0) {
                dialogParent.intent.removeExtra("lastReadContentId")
                val gitContent = GitRepoCache.manager.getContentById(lastReadContentId)
                if (gitContent != null) {
                    val lastReadProductId = gitContent.lastReadProduct
                    if (gitContent.files != null)
                        // A product whose id matches the content's last read product supplies the
                        // lastReadUri and lastReadProgress extras.
                        for (product in gitContent.files!!) {
                            if (product.id == lastReadProductId) {
                                dialogParent.intent.putExtra("lastReadUri", product.uri)
                                dialogParent.intent.putExtra("lastReadProgress", product.progress)
                            }
                        }
                }
            }
            dialogParent.intent.putExtra("importContent", true)
            setupViewPager()
        }
        dialog.show()
        // The font is applied after show, once the dialog's views are in place.
        ArabicText.applyFontToView(dialogBinding.txtTitle, "IRANSansX-Medium.ttf")

        PlayerApp.createProgressHandler(this).stop()
    }

    private suspend fun loadContentFromUris(uris: List<Uri>): GitContent {
        // The content is built from the URI list off the main thread, stored as the cache's
        // current content, and its id saved on the intent for the import dialog's apply button.
        val content: GitContent = withContext(Dispatchers.IO) {
            val content = GitContent.createFromUriList(uris)
            GitRepoCache.manager.currentContent = content
            intent.putExtra("lastReadContentId", content.contentId)
            content
        }
        return content
    }

    private fun ensureShopInfo() {
        // Shop info is fetched only while no shop id is stored. Fields saved before a parse
        // failure stay saved, and the pager is set up either way.
        if (appSettings.shopId.isEmpty()) {
            ApiClient.fetchShopInfo(this, object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        // The shop id and currency name, id and rounding digits are read from
                        // data.shop; a missing key throws JSONException and skips the remaining
                        // fields.
                        val shopObj = jsonObject.getJSONObject("data").getJSONObject("shop")
                        appSettings.setShopId(shopObj.getString("id"))

                        val currency = shopObj.getJSONObject("currency")
                        appSettings.setCurrency(currency.getString("name"))
                        appSettings.setCurrencyId(currency.getInt("id"))
                        appSettings.setCurrencyRoundDigits(currency.getInt("round_digits"))

                        setupViewPager()
                    } catch (e: JSONException) {
                        PlayerApp.logException("", e.message, e.fillInStackTrace())
                        setupViewPager()
                    }

                }

                override fun onError(errorCode: Int, message: String) {
                    setupViewPager()
                }
            })
        } else {
            setupViewPager()
        }
    }
}
