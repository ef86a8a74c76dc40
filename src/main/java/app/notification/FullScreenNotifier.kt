/*
 * Posts a single full-screen, call-category notification for a message and can cancel it again.
 * The constructor registers a high-importance channel with public lock-screen visibility.
 * showFullScreen builds two PendingIntents: one launches the full-screen activity with the message
 * fields as extras, and the other opens the app's launch activity when the notification is tapped.
 * It then posts both under the fixed NOTIFICATION_ID.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.FullScreenNotificationActivity
import com.taldedor.player.data_access.structure.Message2
import app.resources.DrawableIds
import app.resources.StringResources

class FullScreenNotifier(private val context: Context) {
    
    init {
        createChannel()
    }
    
    private fun createContentIntent(notification: Message2): PendingIntent {
        // The launch intent for the app's own package can be null; flags and extras are added only
        // when it exists.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            intent = intent.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("from_notification", true)
                putExtra("notification_id", notification.id)
            }
        }
        // The request code is the message id plus 1000, e.g. id 5 gives 1005, apart from the 5 the
        // full-screen intent uses for the same message.
        return PendingIntent.getActivity(
            context,
            notification.id + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        )
    }
    
    private fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Same channel id as ConversationNotifier, from the app name string; this one also shows
        // its content on the lock screen.
        val channelId = PlayerApp.getAppContext().getString(StringResources.public_app_name)
        val ch = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH).also {
            it.description = "Channel bookreader notifications"
            it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) it.setAllowBubbles(true)
        }
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(ch)
    }
    
    fun cancelNotification() {
        context.getSystemService(NotificationManager::class.java)!!.cancel(NOTIFICATION_ID)
    }
    
    fun showFullScreen(notification: Message2) {
        val fullIntent = Intent(context, FullScreenNotificationActivity::class.java).apply {
            // The full-screen activity stays out of recents and history, and the subject and body
            // travel with it as extras.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("notification_id", notification.id)
            putExtra("notification_subject", notification.subject)
            putExtra("notification_body", notification.body)
            putExtra("is_fullscreen_notification", true)
        }
        
        val fullPi = PendingIntent.getActivity(
            context,
            notification.id,
            fullIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        )
        
        val contentPi = createContentIntent(notification)
        
        // Before Android O there are no channels, so the builder is made without one and
        // setPriority sets the urgency.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(
                context,
                PlayerApp.getAppContext().getString(StringResources.public_app_name)
            )
        else
            Notification.Builder(context)
        
        val notif = builder
            .setContentTitle(notification.subject)
            .setContentText(notification.body)
            .setSmallIcon(DrawableIds.ic_faraketab_green)
            .setPriority(Notification.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_CALL)
            .setFullScreenIntent(fullPi, true)
            .setContentIntent(contentPi)
            .setAutoCancel(true)
            .setOngoing(false)
            .build()
        
        // The fixed id means each call replaces the previous full-screen notification, and
        // cancelNotification removes it by that same id.
        context.getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notif)
        NotificationHelper.scheduleRingtone()
    }
    
    companion object {
        const val NOTIFICATION_ID = 2299050
    }
}
