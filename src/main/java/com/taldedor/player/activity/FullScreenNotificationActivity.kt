/*
 * Shows one stored notification message as a full-screen activity that can appear over the lock
 * screen and turn the screen on. onCreate accepts only intents that carry "notification_id" and
 * the "is_fullscreen_notification" flag. It loads the message through NotificationDao, and
 * showMessage renders it as a link button, plain text or an HTML WebView. onCreate then marks the
 * message read and cancels the full-screen notification. Link opens go through
 * dismissKeyguardAndOpen, which on API 26 and above waits for the device to unlock before openUrl
 * starts the viewer and finishes. A new intent delivered to a running instance just finishes it.
 */
package com.taldedor.player.activity

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.notification.FullScreenNotifier
import app.notification.NotificationHelper
import app.sync.NotificationDao
import app.ui.binding.FullScreenNotificationBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils

class FullScreenNotificationActivity : AvaaActivity() {

    private lateinit var binding: FullScreenNotificationBinding
    /**
     * Set from the intent, and false makes onCreate finish at once.
     */
    private var fullScreen = false

    /**
     * Returning true keeps http and https links out of the WebView. The newer overload sends them
     * through dismissKeyguardAndOpen, so a locked device is unlocked first. The older string
     * overload calls openUrl directly.
     */
    private fun createWebViewClient() = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                if (isHttpUrl(it)) {
                    openUrl(it)
                    return true
                }
            }
            return false
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()
            url?.let {
                if (isHttpUrl(it)) {
                    dismissKeyguardAndOpen(it)
                    return true
                }
            }
            return false
        }
    }

    private fun showLinkContent(body: String) {
        val urlString = if (body.contains("\n")) {
            body.substring(0, body.indexOf("\n"))
        } else {
            body
        }
        val isHttpUrl = isHttpUrl(urlString)
        if (isHttpUrl) {
            binding.webViewCard.visibility = View.GONE
            binding.bodyText.visibility = View.GONE
            binding.urlButton.visibility = View.VISIBLE
            binding.urlButton.setOnClickListener {
                dismissKeyguardAndOpen(urlString)
            }
        } else {
            showTextNotification(body)
        }
    }

    private fun isHttpUrl(urlString: String): Boolean {
        return try {
            Uri.parse(urlString)  // try parsing
            urlString.startsWith("http://") || urlString.startsWith("https://")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * NEW_TASK lets the viewer start as its own task. The activity then only finishes, because
     * onCreate has already cancelled the notification.
     */
    private fun openUrl(urlString: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }


    /**
     * This version finishes itself here, so the text tap needs no separate dismiss step.
     */
    private fun openNotificationList(context: Context) {
        context.startActivity(Intent(context, NotificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    /**
     * The date goes in the title, with isSelected set for marquee scrolling. A body starting with
     * "http" takes the link path, and one that is not a real URL falls back to text there.
     */
    private fun showMessage(message: Message2) {
        val body = message.body ?: return
        binding.titleText.text = message.createDate
        binding.titleText.isSelected = true
        if (body.startsWith("http")) {
            showLinkContent(body)
            return
        }
        // plain text when stripping HTML leaves the body unchanged
        if (body.trim() == StringUtils.stripHtml(body)?.trim())
            showTextNotification(body)
        else
            showWebContent(body)
    }

    /**
     * JavaScript is on while storage, file and content access are off. Relative references resolve
     * against the asset folder.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun showWebContent(body: String) {
        val client = createWebViewClient()
        binding.webView.apply {
            visibility = View.VISIBLE
            webViewClient = client
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = false
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            loadDataWithBaseURL(
                "file:///android_asset/",
                body,
                "text/html",
                "UTF-8", ""
            )
        }
    }

    /**
     * The WebView card and the URL button are both hidden because this method is also the fallback
     * from showLinkContent.
     */
    private fun showTextNotification(body: String) {
        binding.webViewCard.visibility = View.GONE
        binding.urlButton.visibility = View.GONE
        binding.bodyText.visibility = View.VISIBLE
        binding.bodyText.text = body
        binding.contentLayout.setOnClickListener { openNotificationList(this) }
        ArabicText.applyFontToView(binding.bodyText, "IRANSansX-Regular.ttf")
    }

    /**
     * requestDismissKeyguard is used only from API 26. Older versions, and devices that are not
     * locked, open the URL at once. If the dismissal does not succeed, onDismissSucceeded is never
     * called and nothing opens.
     */
    @Suppress("DEPRECATION")
    private fun dismissKeyguardAndOpen(url: String) {
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT >= 26) {
            if (keyguardManager.isKeyguardLocked) {
                keyguardManager.requestDismissKeyguard(
                    this,
                    object : KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissSucceeded() {
                            super.onDismissSucceeded()
                            openUrl(url)
                        }
                    })
            } else {
                openUrl(url)
            }
        } else {
            openUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 27 the activity methods replace the window flags, which are deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        val nId = intent.getIntExtra("notification_id", -1)
        fullScreen = intent.getBooleanExtra("is_fullscreen_notification", false)
        // Both the id and the full-screen flag are required. If either is missing, the activity
        // ends before any view is filled.
        if (!fullScreen || nId == -1) {
            finish()
            return
        } else {
            // A load failure or a null body finishes the activity before the notification is
            // cancelled below, so it stays posted.
            try {
                val message = NotificationDao().getById(nId)
                if (message.body == null) {
                    finish()
                    return
                } else {
                    showMessage(message)
                    NotificationHelper.markAsRead(message)
                }
            } catch (_: Exception) {
                finish()
                return
            }
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
            onBackPressedDispatcher.addCallback(this, callback)
            binding.closeButton.setOnClickListener { finish() }
            // The cancel runs only after the message has been shown and marked read.
            FullScreenNotifier(this).cancelNotification()
            ArabicText.applyDefaultFontToActivity(this)
        }
    }

    /**
     * The WebView is cleaned before super.onDestroy. binding was set at the top of onCreate, so it
     * exists even when onCreate finished early.
     */
    override fun onDestroy() {
        binding.webView.apply {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            destroy()
        }
        PlayerApp.logMessage("AAA", "پاکسازی WebView")
        super.onDestroy()
    }

    /**
     * Any new intent delivered to this instance closes it rather than showing the new message.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        finish()
    }
}
