/*
 * Decides how an incoming message reaches the user (a bubble conversation, a full-screen alert, an
 * overlay dialog or a standard system notification), builds that notification, then plays a
 * delayed sound and briefly wakes the screen. It also fetches messages from the server with
 * randomized retries and saves them through NotificationDao. showNextNotification then takes one
 * unnotified message at a time and enqueues a picture, body or show worker until that message is
 * complete and due. Read state goes to the server either for one id or, with id 0, for every
 * pending id.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationCompat
import api.ApiCallback
import api.UserApi
import androidx.core.content.ContextCompat
import parser.AttributeParser
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.MipmapRes
import app.resources.RawRes
import app.resources.StringResources
import app.scope.AppScope
import app.sync.NotificationDao
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.NotificationActivity
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.ui.IconLoader
import com.taldedor.player.workmanager.NotifBodyWorker
import com.taldedor.player.workmanager.NotifPictureWorker
import com.taldedor.player.workmanager.NotifShowWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.Calendar

object NotificationHelper {
    /**
     * The DAO is not created until `store` is first read; syncReadStatus and SendCallback create
     * their own NotificationDao instances instead of using this one.
     */
    private var storeLazy = lazy { createStore() }
    val store: NotificationDao by storeLazy

    /**
     * The bubble check comes first, so on Android 12+ with bubbles allowed, isFromOverlay is
     * ignored. Otherwise true tries the overlay dialog, which falls back to buildAndNotify because
     * showOverlayOrNotify is called with its default false flag.
     */
    fun showNotification(
        context: Context,
        notif: Message2,
        isFromOverlay: Boolean = false
    ) {
        if (canShowBubble()) {
            ConversationNotifier(context, notif).show()
            return
        }

        if (isFromOverlay) {
            showOverlayOrNotify(context, notif)
        } else {
            buildAndNotify(context, notif)
        }
    }

    /**
     * A full-screen alert is used only on API 34+, when the full-screen intent permission is
     * granted and the screen is not interactive; every other case goes through showNotification
     * with the overlay route requested.
     */
    fun showNotificationSmart(
        context: Context,
        notif: Message2
    ) {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && nm.canUseFullScreenIntent() && isScreenOff(context)
        ) {
            FullScreenNotifier(context).showFullScreen(notif)
        } else {
            showNotification(context, notif, true)
        }
    }

    private fun isScreenOff(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !pm.isInteractive
    }

    /**
     * Nothing is posted when the body is null. When stripping HTML changes the body, it held
     * markup, so the text of the first element with class "content" is preferred. Example: "<div
     * class='content'>Hi</div><p>x</p>" gives "Hi". Any body containing "http" is replaced by the
     * generic message label.
     */
    fun buildAndNotify(context: Context, notif: Message2) {
        val contentTitle = notif.subject
        val body = notif.body ?: return
        var contentText: String? = StringUtils.stripHtml(body)
        if (contentText != null && contentText != body) {
            val doc = Jsoup.parse(body)
            val elements = doc.getElementsByClass("content")
            if (!elements.isEmpty()) {
                contentText = StringUtils.stripHtml(elements[0].html())
            }
        }
        if (contentText != null && body.contains("http")) contentText =
            context.getString(StringResources.player_lbl_message_notification)
        // BitmapFactory.decodeResource is used only below Android O; from O on the launcher icon
        // is loaded through IconLoader.
        val smallIcon: Bitmap? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BitmapFactory.decodeResource(context.resources, MipmapRes.ic_launcher)
        } else {
            IconLoader.loadIcon(context, MipmapRes.ic_launcher)
        }
        var largeIcon: Bitmap? = smallIcon
        if (smallIcon != null) {
            val res = PlayerApp.getAppContext().resources
            val targetWidth = res.getDimension(android.R.dimen.notification_large_icon_width)
            val targetHeight = res.getDimension(android.R.dimen.notification_large_icon_height)
            // Taking the smaller ratio fits the icon inside the system large-icon box without
            // changing its aspect ratio. Example: a 192x96 icon with a 128x128 px target gives
            // 0.667 and 0.333, so scale 0.333 and a 64x32 result.
            val scaleWidth = targetWidth / smallIcon.width
            val scaleHeight = targetHeight / smallIcon.height
            val scale = Math.min(scaleWidth, scaleHeight)
            largeIcon = Bitmap.createScaledBitmap(
                smallIcon,
                (smallIcon.width * scale).toInt(),
                (smallIcon.height * scale).toInt(),
                false
            )
        }
        // The message id is also the PendingIntent request code, so each message gets its own
        // intent. FLAG_UPDATE_CURRENT refreshes the extras when a PendingIntent for the same id
        // already exists.
        val i = Intent(context, NotificationActivity::class.java)
        i.putExtra("isFromNotification", true)
        i.putExtra("open_notification", notif.id)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The app name serves as both channel id and channel name. Recreating an existing channel
        // on each call does not reset the importance or vibration the user has already changed.
        val channelId = context.getString(StringResources.public_app_name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                channelId, // channel ID
                channelId, // channel name
                importance
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = ContextCompat.getColor(
                context,
                ColorRes.app_color
            )
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                notificationChannel.setAllowBubbles(true)
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setTicker(contentText)
            .setSmallIcon(DrawableIds.ic_notification)
            .setLargeIcon(largeIcon)
            .setShowWhen(true)
            .setDefaults(6)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notif.id,
                    i,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
                            else PendingIntent.FLAG_IMMUTABLE
                )
            )

        // A big picture is shown only when the cached image file exists, with its summary cut to
        // 200 characters. Without an image, text longer than 200 characters moves into
        // BigTextStyle and the collapsed text is cleared.
        val imageFile = notif.imageFile
        if (imageFile != null && imageFile.exists()) {
            val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
            val notificationStyle = NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(StringUtils.truncateWithEllipsis(contentText, 200))
            builder.setStyle(notificationStyle)
        } else {
            if (contentText != null && contentText.length > 200) {
                builder.setContentText(null)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            }
        }
        // Posting under the message id replaces any earlier notification for the same message
        // instead of stacking a duplicate.
        notificationManager.notify(notif.id, builder.build())

        // The wake lock is given a 2000 ms timeout, so it releases itself. Any failure while
        // acquiring it is swallowed, so the notification that was already posted still stands.
        scheduleRingtone()
        try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val lock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE or PowerManager.FULL_WAKE_LOCK,
                context.getString(StringResources.public_app_name) + ":push"
            )
            lock.acquire(2000)
        } catch (ignore: Exception) {
        }
    }

    /**
     * The dialog is posted to the main looper because it is UI work and callers such as workers
     * may run on background threads. Without overlay permission, isFromOverlay picks between
     * showNotification and a direct build.
     */
    fun showOverlayOrNotify(context: Context, notif: Message2, isFromOverlay: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(
                PlayerApp.getAppContext()
            )
        ) {
            Handler(Looper.getMainLooper()).post { showOverlay(context, notif) }
        } else if (isFromOverlay) {
            showNotification(context, notif)
        } else {
            buildAndNotify(context, notif)
        }
    }

    private fun showOverlay(context: Context, notif: Message2) {
        NotificationDialog().show(context, notif)
    }

    /**
     * Sound plays only in normal ringer mode, so silent and vibrate modes get no ringtone from
     * here.
     */
    private fun playRingtone() {
        val audioManager = PlayerApp.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            val ringtone = RingtoneManager.getRingtone(PlayerApp.getAppContext(), soundUri)
            ringtone?.play()
        }
    }

    @JvmStatic
    fun markAsRead(notif: Message2) {
        if (notif.priority == 0) {
            notif.priority = 2
            store.update(notif)
            syncReadStatus(notif.id)
        }
    }

    @JvmStatic
    fun markAllAsRead() {
        // 0 is the sentinel that syncReadStatus reads as "every pending id".
        syncReadStatus(0)
    }

    @JvmStatic
    fun syncReadStatus(messageId: Int) {
        if (UrlHelper.isNetworkAvailable()) {
            val store = NotificationDao()
            val ids =
                if (messageId == 0) store.pendingIds // markAllAsRead
                else arrayListOf(messageId) // markAsRead
            if (ids.isNotEmpty()) {
                val api = UserApi
                api.markNotificationsRead(null, ids, object : ApiCallback {
                    override fun onSuccess(jsonObject: JSONObject) {
                        store.markRead(messageId)
                    }

                    override fun onError(status: Int, message: String) {
                        PlayerApp.showShortToast(message)
                    }
                })
            }
        }
    }

    /**
     * A single Runnable instance lets removeCallbacks cancel the pending sound. Example:
     * notifications at 0, 300 and 600 ms produce one sound at about 1600 ms.
     */
    private val ringtoneTask = Runnable {
        playRingtone()
    }

    fun scheduleRingtone() {
        PlayerApp.mainHandler.removeCallbacks(ringtoneTask)
        PlayerApp.mainHandler.postDelayed(ringtoneTask, 1000)
    }

    private val soundUri: Uri
        get() = if (PreferenceStore.getInstance().isDefaultRingtone) {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        } else {
            val soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + PlayerApp.getAppContext().packageName + "/" + RawRes.message_sound
            Uri.parse(soundPath)
        }

    private fun createStore(): NotificationDao {
        return NotificationDao()
    }

    @JvmStatic
    fun showNextNotification() {
        val context = PlayerApp.getAppContext()
        val notif = store.firstUnnotified ?: return
        when {
            !notif.isImageCached -> {
                NotifPictureWorker.enqueue(context, notif.id)
            }
            StringUtils.isNullOrEmpty(notif.body) -> {
                NotifBodyWorker.enqueueBodyWorker(context, notif.id)
            }
            else -> {
                showIfDue(context, notif)
            }
        }
    }

    /**
     * A public message (code 0) with public notifications turned off is marked read and saved, and
     * the next message is tried by recursion. A long run of skipped messages deepens the call
     * stack.
     */
    private fun showIfDue(context: Context, msg: Message2) {
        // Skip public messages if setting is disabled
        if ((msg.code == 0) && !PreferenceStore.getInstance().isShowPublicNotifications) {
            msg.markRead()
            store.update(msg)
            showNextNotification()
            return
        }

        val due = Calendar.getInstance()
        // If createDate is missing or cannot be parsed, the due time stays two minutes in the
        // past, so the message counts as due at once.
        due.add(Calendar.MINUTE, -2) // two minutes ago unless the creation date can be parsed
        try {
            val created = PlayerApp.timestampFormat.parse(msg.createDate)
            if (created != null) due.setTime(created)
        } catch (ignore: Exception) {
        }

        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // A creation time in the future, or a local hour before 7, returns without enqueueing
        // anything. Example: created at 10:05 and checked at 10:00, it waits. Nothing in this
        // method schedules a later attempt.
        if (due.after(now) || hour < 7) return

        NotifShowWorker.enqueue(context, msg.id)
    }

    /**
     * Bubbles require API 31+ and a user bubble preference other than NONE; the `!!` assumes
     * NotificationManager is always available.
     */
    private fun canShowBubble(): Boolean {
        val nm = PlayerApp.getAppContext().getSystemService(
            NotificationManager::class.java
        )!!
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
               nm.bubblePreference != NotificationManager.BUBBLE_PREFERENCE_NONE
    }

    @JvmStatic
    fun sendWithRetry(messageId: Int, retryCount: Int) {
        sendRequest(messageId, retryCount)
    }

    @JvmStatic
    fun sendWithDefaultRetries(messageId: Int) {
        sendRequest(messageId, 5)
    }

    @JvmStatic
    fun sendForCurrentUser() {
        // Fetches starting from the last stored notification id, allowing 5 retries.
        sendWithDefaultRetries(PreferenceStore.getInstance().notificationLastId)
    }

    private fun sendRequest(messageId: Int, retryCount: Int) {
        val api = UserApi
        api.fetchNotifications(null, messageId, createCallback(messageId, retryCount))
    }

    private fun createCallback(messageId: Int, retryCount: Int): ApiCallback =
        SendCallback(retryCount, messageId)

    /**
     * Each retry builds a new callback with one fewer retry left, so retryCount 5 allows up to six
     * requests in all.
     */
    class SendCallback(
        private val retryCount: Int,
        private val messageId: Int
    ) : ApiCallback {
        // Retries run on the IO dispatcher after 100 ms plus PlayerApp.randomInt(8000), which
        // spreads the retries apart. Once retries run out, the body semaphore is released so a
        // waiting worker is not left blocked.
        override fun onError(status: Int, message: String) {
            if (retryCount > 0) {
                AppScope.get().launch(Dispatchers.IO) {
                    delay(100L + PlayerApp.randomInt(8000))
                    NotificationHelper.sendWithRetry(messageId, retryCount - 1)
                }
            } else {
                NotifBodyWorker.bodySemaphore?.release()
            }
        }

        // A response without "data", or one whose JSON fails to parse, is routed to onError and so
        // uses the same retry path. The semaphore is released before showNextNotification starts
        // the next message.
        override fun onSuccess(jsonObject: JSONObject) {
            try {
                if (jsonObject.has("data")) {
                    val data = jsonObject.getString("data")
                    val messages = AttributeParser.parseMessages(data)

                    val store = NotificationDao()
                    for (msg in messages) {
                        store.save(msg)
                    }

                    for (msg in store.unnotified) {
                        store.delete(msg)
                    }

                    NotifBodyWorker.bodySemaphore?.release()
                    showNextNotification()
                } else {
                    onError(500, "no data found in notification")
                }
            } catch (e: JSONException) {
                PlayerApp.logException("MessageNotifier", e.message, e.fillInStackTrace())
                onError(500, e.message ?: "JSON error")
            }
        }
    }
}
