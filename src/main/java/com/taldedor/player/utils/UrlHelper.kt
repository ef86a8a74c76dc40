/*
 * Checks network and SIM state and opens links, routing each one to the right place. openLink is
 * the main entry: after a connectivity check it sends links with media or document suffixes to
 * openProduct, links to a content's live page to openProductById, and anything else to an
 * ACTION_VIEW intent with a fallback. openProduct merges the caller's metadata into a cached or
 * newly built GitContent and stores it in GitRepoCache before opening the matching file. The
 * network and telephony lookups use the application context from PlayerApp, so they need no
 * Activity.
 */
package com.taldedor.player.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.MimeTypeMap
import app.dialog.MessageDialog
import app.resources.StringResources
import app.sync.GitRepoCache
import api.ApiCallback
import api.ContentApi
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import parser.ContentParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.MalformedURLException
import java.util.Locale
import java.util.Objects
import java.util.regex.Matcher
import java.util.regex.Pattern

public object UrlHelper {
        @JvmStatic
        public fun showConnectionError(context: Context?, message: String? = "", messageResId: Int = 0) {
            // Only an AvaaActivity that is still alive gets the dialog; any other context, or a
            // destroyed activity, does nothing.
            if (context is AvaaActivity) {
                if (!context.isDestroyed) {
                    // A non-empty message wins over the resource id; with message "" and
                    // messageResId 0 the else branch returns without showing anything.
                    val messageStr = when {
                        StringUtils.isNotEmpty(message) -> ArabicText.shapeText(message)
                        messageResId > 0 -> ArabicText.shapeText(context.getString(messageResId))
                        else ->return
                    }
                    val dlg = MessageDialog(context, context.getString(StringResources.public_err_connection), messageStr)
                    dlg.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm) { dlg.dismiss() }
                    // The negative button doubles as a shortcut to the system Wi-Fi settings.
                    dlg.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.player_lbl_wifi) {
                        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        dlg.dismiss()
                    }
                    dlg.show()
                }
            }
        }

        @JvmStatic
        public fun getSimOperator(): String {
            val telMngr = PlayerApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The operator code is returned only when the SIM is ready; any other SIM state gives
            // "".
            return if (telMngr.getSimState() == TelephonyManager.SIM_STATE_READY) telMngr.getNetworkOperator() else ""
        }

        @JvmStatic
        public val networkTypeName: String
            get() {
                val cm = PlayerApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // "dc" stands in for the type name when there is no active network.
                return if (cm?.activeNetworkInfo != null) cm.activeNetworkInfo!!.typeName!! else "dc"
            }

        @JvmStatic
        public fun isNetworkAvailable(): Boolean {
            val context = PlayerApp.getAppContext()
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Counts any active network as available, without checking that it actually reaches
            // the internet.
            return cm != null && cm.activeNetworkInfo != null
        }

        @JvmStatic
        public fun openUrl(context: Activity, url: String) {
            openLink(context, url, callbacks = PlayerApp.createProgressHandler(context))
        }

        @JvmStatic
        public fun openLink(context: Activity, uri: String, contentId: Int = 0, admin: Long = 0, name: String = "", size: Int = 0,
                            coverLink: String = "", callbacks: StartStopControl? = null) {
            // An empty link is ignored, and without a network the user only gets a toast.
            if (StringUtils.isNullOrEmpty(uri))
                return
            if (!isNetworkAvailable()) {
                PlayerApp.showLongToast(StringResources.public_err_connection)
                return
            }
            val low: String = uri.lowercase(Locale.getDefault())
            if (low.endsWith("mp4") || low.endsWith("webm") || low.endsWith("ogg") || low.endsWith("mkv") || low.endsWith("mp3") || low.endsWith("pdf") || low.endsWith("epub") || low.endsWith("ava")) {
                try {
                    openProduct(context, uri, contentId, admin, name, size, coverLink, callbacks)
                }
                catch (e: MalformedURLException) {
                    PlayerApp.showLongToast("${ArabicText.getLocalizedString(StringResources.player_err_invalid_file_format)} $uri")
                }
            }
            else {
                // A link to a content's live page opens that content by its id
                val matcher: Matcher = Pattern.compile(".*/(c(ontent)?|b(ook)?)/(view/id/)?(\\d+)/live.*").matcher(uri)
                // The digits are the last of the five groups, so ".../content/view/id/123/live"
                // and ".../b/45/live?x=1" give ids 123 and 45.
                if (matcher.find()) {
                    openProductById(context, Objects.requireNonNull(matcher.group(matcher.groupCount())).toInt(), callbacks)
                }
                else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // Passes the launching intent's referrer extra on to the new intent.
                    if (context.intent.hasExtra("referrer"))
                        intent.putExtra("referrer", context.intent.getStringExtra("referrer"))
                    // The official host comes from a resource with every "*" removed; links
                    // containing it are pinned to this app's package so one of its own activities
                    // handles them.
                    val officialHost = context.getString(StringResources.public_url_official_host).replace("*", "")
                    if (uri.contains(officialHost)) {
                        intent.setPackage(context.packageName)
                    }
                    try {
                        context.startActivity(intent)
                    }
                    catch (ex1: ActivityNotFoundException) {
                        // The retry is a bare ACTION_VIEW intent with no package restriction or
                        // referrer; if that also fails the user gets a toast, and the first
                        // failure is logged either way.
                        val intent0 = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        try {
                            context.startActivity(intent0)
                        }
                        catch (ex2: ActivityNotFoundException) {
                            PlayerApp.showShortToast(
                                StringUtils.getReplacedString(
                                    StringResources.player_err_unable_opening,
                                    uri
                                )
                            )
                        }
                        PlayerApp.logException("openUrl", ex1.message)
                    }
                }
            }
        }

        @JvmStatic
        public fun openProductById(context: Activity, id: Int, callbacks: StartStopControl?) {
            // Fetches the content's metadata, parses its "data" object into a temporary GitContent
            // and opens only the first file. API errors and parse failures are swallowed without
            // any message to the user.
            ContentApi.fetchContentById(callbacks, id, object : ApiCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val jData = jsonObject.getJSONObject("data")
                        val sc = ContentParser.parseShopContent(jData)
                        val products = GitContent.createFromShopContent("temp", sc!!).files
                        if (products != null) {
                            val gp = products.firstOrNull()
                            if (gp != null)
                                gp.openProduct(context, lockUi = callbacks)
                        }
                    }
                    catch (ex: Exception) {
                    }
                }

                override fun onError(code: Int, message: String) {
                }
            })
        }

        @JvmStatic
        public fun openProduct(context: Activity, uri: String, contentId: Int = 0, admin: Long = 0, name: String = "", size: Int = 0,
                               coverLink: String = "", callbacks: StartStopControl? = null) {
            // The work runs in a new coroutine on the main dispatcher, so this method returns
            // before the product is opened.
            CoroutineScope(Dispatchers.Main).launch {
                val uriOnly = listOf(Uri.parse(uri))
                val repo = GitRepoCache
                // Content already cached for this link is reused; otherwise a new one is built
                // from a one-element link list.
                var content = repo.findContentByUri(uriOnly[0])
                if (content == null) {
                    content = GitContent.createFromUriList(uriOnly)
                }
                // The id and name override only when positive or non-empty, but coverLink is
                // always overwritten, even with "".
                if (contentId > 0)
                    content.contentId = contentId
                if (name.isNotEmpty())
                    content.description = name
                content.coverLink = coverLink
                // The content is cached before opening so later lookups by this link find it with
                // the updated metadata.
                repo.cacheContent(content)

                // Only a file whose uri equals the given string exactly is opened; if none
                // matches, nothing happens.
                content.files?.firstOrNull { it.uri == uri }?.let {
                    if (contentId > 0)
                        it.contentId = contentId
                    if (admin > 0)
                        it.adminId = admin
                    if (name.isNotEmpty())
                        it.name = name
                    if (size > 0)
                        it.fileSize = size.toLong()
                    // The completion callback is onDone, which does nothing.
                    it.openProduct(context, isFullStartInBackground = true, lockUi = callbacks) { onDone() }
                }
            }
        }

        private fun onDone() {
        }

        public fun getMimeType(url: String): String {
            // An empty string, or one with no dot anywhere, gives "" without consulting
            // MimeTypeMap.
            if (StringUtils.isNullOrEmpty(url) || !url.contains("."))
                return ""
            // The extension is everything after the last dot, e.g. "song.mp3" gives "mp3". An
            // unknown extension gives "".
            val extension: String = url.substring(url.lastIndexOf(".") + 1)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
        }
}
