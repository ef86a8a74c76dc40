/*
 * Shows one stored notification message, found by the "notification_id" extra, inside a bubble
 * window. onCreate loads the message through NotificationDao, and showMessage sends its body to
 * one of three views: a link button when the first line is an http or https URL, a plain text
 * view, or a WebView for HTML. Taps on links in the WebView and on the button go through openUrl.
 * openUrl starts an external viewer and then calls dismissNotification, which cancels the
 * notification and removes the task. The binding must be set in onCreate before any show method
 * runs, and onDestroy tears the WebView down.
 */
package com.taldedor.player.activity

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.notification.ConversationNotifier
import app.notification.NotificationHelper
import app.resources.LayoutRes
import app.resources.ViewIds
import app.sync.NotificationDao
import app.ui.binding.NotificationWebBinding
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils

class BubbleNotifActivity : AppCompatActivity() {

    /**
     * -1 means no id was passed, and onCreate finishes the activity in that case.
     */
    private var notificationId: Int = -1
    private lateinit var binding: NotificationWebBinding


    @Suppress("DEPRECATION")
    private fun dismissNotification() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The id passed to cancel is the hash code of a newly built bubble intent.
        // finishAndRemoveTask then closes this activity and also drops its task from recents.
        val pending = ConversationNotifier.createBubbleIntent(this)
        nm.cancel(pending.hashCode())
        finishAndRemoveTask()
    }

    /**
     * Both overloads are overridden so that old and new WebView versions send http and https links
     * to openUrl. Returning true stops the WebView from loading the page itself, and returning
     * false lets any other scheme load in place.
     */
    @Suppress("DEPRECATION")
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

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()
            url?.let {
                if (isHttpUrl(it)) {
                    openUrl(it)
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
            binding.btnUrl.visibility = View.VISIBLE
            binding.txtBody.visibility = View.GONE
            binding.webView.visibility = View.GONE
            binding.btnUrl.setOnClickListener {
                openUrl(urlString)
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
     * NEW_TASK lets the viewer start from this bubble context. The notification is then dismissed,
     * so the bubble closes once it has handed off the link.
     */
    private fun openUrl(urlString: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        dismissNotification()
    }


    private fun openNotificationList(context: Context) {
        context.startActivity(Intent(context, NotificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }

    /**
     * isSelected is set because a TextView needs it for marquee scrolling of the date title. Any
     * body starting with "http" takes the link path, and a body such as "httpfoo" falls back to
     * text there.
     */
    private fun showMessage(message: Message2) {
        val body = message.body ?: return
        binding.txtTitle.text = message.createDate
        binding.txtTitle.isSelected = true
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
     * JavaScript is on, but DOM storage, file access and content access are off. The base URL
     * makes relative references in the HTML resolve against the app's asset folder.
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
     * Tapping the content opens the notification list and then dismisses the bubble, so the bubble
     * does not stay over the list.
     */
    private fun showTextNotification(body: String) {
        binding.txtBody.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.txtBody.text = body
        binding.lytContent.setOnClickListener {
            openNotificationList(this)
            dismissNotification()
        }
        ArabicText.applyFontToView(binding.txtBody, "IRANSansX-Regular.ttf")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_bubble_notif)
        binding=NotificationWebBinding.bind(findViewById<View>(ViewIds.main)!!)
        // The view is bound on the line before this one, so binding is ready before showMessage
        // uses it.
        notificationId = intent.getIntExtra("notification_id", -1)
        if (notificationId == -1) {
            finish()
            return
        }
        // A failure while loading, showing or marking the message read finishes the activity. A
        // message with a null body finishes it the same way.
        try {
            val message = NotificationDao().getById(notificationId)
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
        // Back only finishes the activity and leaves the notification posted. The close button
        // goes through dismissNotification instead.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
        binding.btnClose.setOnClickListener { dismissNotification() }
        ArabicText.applyDefaultFontToActivity(this)
    }

    /**
     * binding is assigned before any early finish in onCreate, so it is initialised here. The
     * WebView is blanked and destroyed to release it.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.webView.apply {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            destroy()
        }
    }
}
