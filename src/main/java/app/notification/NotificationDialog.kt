/*
 * Shows an incoming message as a floating system-overlay dialog, or sends the user to the
 * overlay-permission settings screen if that permission is missing. show builds the view through
 * createContentView, which inflates the binding and calls bindContent to pick one of three body
 * layouts: a link button, plain text, or an HTML WebView. The dialog and binding fields are shared
 * state. Click handlers and the WebView client read dialog only when they fire, so they can be
 * wired before show assigns it. Tapping the content opens the notification screen, while following
 * a link opens it externally and clears the app's notifications.
 */
package app.notification

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.NotificationActivity
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import app.ui.binding.NotificationDialogBinding
import app.resources.StyleResources

class NotificationDialog {
    /**
     * Holds the dialog most recently built by show. Callbacks read it at click time, so they
     * dismiss whichever dialog is current.
     */
    private var dialog: AlertDialog? = null
    /**
     * Assigned only in createContentView. bindContent reads it, so it must run after inflation.
     */
    private lateinit var binding: NotificationDialogBinding

    private fun createContentView(context: Context, data: Message2): View {
        binding = NotificationDialogBinding.inflate(LayoutInflater.from(context))
        val root = binding.root

        binding.tvTitle.text = data.subject
        binding.tvTitle.isSelected = true

        bindContent(context, data)

        binding.btnClose.setOnClickListener { dialog?.dismiss() }
        ArabicText.applyFontToView(binding.tvTitle, "IRANSansX-Regular.ttf")

        return root
    }

    /**
     * Returns only the visible text of the markup. bindContent uses it to decide whether the body
     * contains HTML. From API 24 the mode-flag overload is used, and the single-argument form is
     * used below that.
     */
    private fun stripHtml(html: String): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html).toString()
        }
    }

    private fun createWebViewClient(context: Context): WebViewClient {
        return object : WebViewClient() {
            /**
             * Every navigation inside the WebView is intercepted. Returning true stops the WebView
             * from loading the page, the dialog closes, and the URL opens in another app through
             * openUrl.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                dialog?.dismiss()
                openUrl(context, url)
                return true
            }
        }
    }

    /**
     * Below API 23 the overlay permission is granted at install time, so no check is needed.
     */
    private fun canDrawOverlays(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else true
    }

    private fun openUrl(context: Context, url: String) {
        // NEW_TASK is required because the context passed in may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the one for this
        // message.
        manager.cancelAll()
    }

    private fun openNotificationActivity(context: Context, message: Message2) {
        val intent = Intent(context, NotificationActivity::class.java).apply {
            // CLEAR_TOP reuses an existing NotificationActivity and finishes any activities above
            // it. The message id travels under the "open_notification" key.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("open_notification", message.id)
        }
        context.startActivity(intent)
        dialog?.dismiss()
    }

    private fun bindContent(context: Context, data: Message2) {
        val body = data.body
        if (body != null) {
            val client = createWebViewClient(context)

            // The 400dp default is applied only when the root has no params. Every branch below
            // then sets layoutParams.height directly, which needs non-null params.
            if (binding.rootLayout.layoutParams == null) {
                binding.rootLayout.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dpToPx(context, 400f)
                )
            }

            when {
                // Any body starting with "http", including "https", counts as a link. Only the
                // button is shown, and the root and constraint layout shrink to 180dp with a 150dp
                // background.
                body.startsWith("http") -> {
                    binding.txtBody.visibility = View.GONE
                    binding.lytWebView.visibility = View.GONE
                    binding.btnUrl.visibility = View.VISIBLE
                    binding.btnUrl.setOnClickListener { view ->
                        openUrl(context, body)
                        dialog?.dismiss()
                    }

                    binding.apply {
                        rootLayout.layoutParams.height =
                            ScreenUtils.dpToPx(context, 180f)
                        lytConstraint.layoutParams.height =
                            ScreenUtils.dpToPx(context, 180f)
                        notificationBackgroundView.layoutParams.height =
                            ScreenUtils.dpToPx(context, 150f)
                    }
                    ArabicText.applyFontToView(binding.btnUrl, "IRANSansX-Regular.ttf")
                }

                // Plain text: the body is unchanged once HTML is stripped
                body.trim() == stripHtml(body).trim() -> {
                    // For example, "Hello" strips to "Hello" and stays here. "<b>Hi</b>" becomes
                    // "Hi" and "a &amp; b" becomes "a & b", so both go to the WebView branch.
                    binding.txtBody.visibility = View.VISIBLE
                    binding.lytWebView.visibility = View.GONE
                    binding.btnUrl.visibility = View.GONE
                    binding.txtBody.text = body
                    binding.rootLayout.layoutParams.height =
                        ScreenUtils.dpToPx(context, 400f)

                    ArabicText.applyFontToView(binding.txtBody, "IRANSansX-Regular.ttf")
                }

                else -> {
                    binding.lytWebView.visibility = View.VISIBLE
                    binding.txtBody.visibility = View.GONE
                    binding.btnUrl.visibility = View.GONE
                    binding.webView.webViewClient = client
                    binding.webView.settings.javaScriptEnabled = true
                    // The asset base URL lets relative links and images in the HTML resolve
                    // against the app's bundled assets.
                    binding.webView.loadDataWithBaseURL(
                        "file:///android_asset/",
                        body,
                        "text/html",
                        "UTF-8",
                        ""
                    )
                    binding.webView.invalidate()
                    binding.rootLayout.layoutParams.height =
                        ScreenUtils.dpToPx(context, 400f)
                }
            }
        }
        // Runs for every message, including one with a null body, where no body view is
        // configured.
        NotificationHelper.markAsRead(data)
    }

    fun show(context: Context, notification: Message2) {
        // Returning here skips createContentView, so the message is not marked read and no
        // ringtone is scheduled.
        if (!canDrawOverlays(context)) {
            requestOverlayPermission(context)
            return
        }

        val contentView = createContentView(context, notification)

        dialog = AlertDialog.Builder(context, StyleResources.notif_dialog)
            .setView(contentView)
            .setCancelable(true)
            .create()

        dialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY.
                // Older releases use TYPE_PHONE instead.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                @Suppress("DEPRECATION")
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            }

            window.setGravity(Gravity.CENTER)
            val params = window.attributes
            // Moves the window down from centre by the density truncated to pixels. For example, a
            // density of 2.75 gives a 2px offset.
            params.y = context.resources.displayMetrics.density.toInt()
            window.attributes = params
        }

        // Sets a fixed width of 300dp, converted using the application context, and lets the
        // height wrap the content.
        dialog?.window?.setLayout(
            ScreenUtils.dpToPx(PlayerApp.getAppContext(), 300f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        dialog?.show()

        NotificationHelper.scheduleRingtone()

        // Wired after show. A tap on the root that no child consumes opens NotificationActivity.
        contentView.setOnClickListener { view ->
            openNotificationActivity(context, notification)
            dialog?.dismiss()
        }
    }

    /**
     * Only does anything on API 23 and above, the only case where canDrawOverlays can return
     * false. The package URI opens this app's own overlay settings page.
     */
    private fun requestOverlayPermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${context.packageName}")
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
