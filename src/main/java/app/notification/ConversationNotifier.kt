/*
 * Posts a message as a conversation notification that can open as a bubble and is backed by a
 * long-lived shortcut. The constructor registers the channel. show() builds the bubble metadata,
 * republishes the shortcut under the bubble title, reduces the body to plain text and posts a
 * MessagingStyle notification tied to that shortcut id. The shortcut id and the notification id
 * both come from the bubble title string, so each call replaces the previous conversation rather
 * than adding another.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Build
import app.resources.DrawableIds
import app.resources.StringResources
import com.taldedor.player.activity.BubbleNotifActivity
import com.taldedor.player.activity.NotificationActivity
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.utils.RemoteImageCache
import com.taldedor.player.utils.StringUtils
import org.jsoup.Jsoup

/**
 * Creating an instance registers the channel on Android O and later. show() then posts a
 * conversation that can appear as a bubble.
 */
class ConversationNotifier(private val context: Context, private val notification: Message2) {
    init {
        createChannel()
    }
    
    /**
     * The bubble opens at a height of 600 and stays collapsed, and the notification itself is
     * suppressed so only the bubble shows.
     */
    private fun createBubbleMetadata(intent: PendingIntent): Notification.BubbleMetadata =
        Notification.BubbleMetadata.Builder(
            intent,
            Icon.createWithResource(context, DrawableIds.ic_faraketab_green)
        )
            .setDesiredHeight(600)
            .setAutoExpandBubble(false)
            .setSuppressNotification(true)
            .build()
    
    /**
     * The message id is both the request code and an extra, so each message gets its own
     * PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
     */
    private fun createBubbleIntent(): PendingIntent = PendingIntent.getActivity(
        context,
        notification.id,
        Intent(context, BubbleNotifActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("notification_id", notification.id)
        },
        PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
    )
    
    private fun publishShortcut(label: String) {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        // The long-lived shortcut with this id is removed before the dynamic one is added, so the
        // shortcut is rebuilt with the current message's icon.
        shortcutManager.removeLongLivedShortcuts(listOf(label))
        
        val intent = Intent(context, NotificationActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        
        // The app icon is the fallback; with an image URL, an existing local file is decoded, else
        // the remote cache loads the bitmap, and a null bitmap keeps the fallback.
        var icon = Icon.createWithResource(context, DrawableIds.ic_faraketab_green)
        if (StringUtils.isNotEmpty(notification.imageUrl)) {
            val file = notification.imageFile
            val bm = if (file.exists()) BitmapFactory.decodeFile(file.absolutePath)
            else RemoteImageCache.getInstance().loadBitmap(notification.imageUrl!!)
            if (bm != null) icon = Icon.createWithAdaptiveBitmap(bm)
        }
        
        val shortcut = ShortcutInfo.Builder(context, label)
            .setCategories(setOf("bubble_notification"))
            .setIntent(intent)
            .setLongLived(true)
            .setShortLabel(context.getString(StringResources.public_lbl_bubble_conversation_title))
            .setIcon(icon)
            .build()
        
        shortcutManager.addDynamicShortcuts(listOf(shortcut))
    }
    
    private fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The app name string is both channel id and name, the same id FullScreenNotifier
        // registers; this channel has its sound turned off.
        val channelId = context.getString(StringResources.public_app_name)
        val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH).also {
            it.description = "Channel bookreader notifications"
            it.setSound(null, null)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) channel.setAllowBubbles(true)
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }
    
    fun show() {
        val label = getBubbleTitle(context)
        val bubbleMetadata = createBubbleMetadata(createBubbleIntent())
        
        val person = Person.Builder()
            .setName(notification.subject)
            .setIcon(Icon.createWithResource(context, DrawableIds.ic_faraketab_green))
            .setImportant(true).build()
        
        publishShortcut(label)
        
        val title = notification.subject
        // A null body returns here after the shortcut was already published, so nothing is posted.
        val body = notification.body ?: return
        var msg = StringUtils.stripHtml(body)
        // If stripping changed the text, the body held markup, so the text of its first element
        // with class content replaces it when one exists.
        if (msg != null && msg != body) {
            val els = Jsoup.parse(body).getElementsByClass("content")
            if (els.isNotEmpty()) msg = StringUtils.stripHtml(els[0].html())
        }
        // A body starting with http is replaced by a fixed resource string instead of being shown.
        if (msg != null && body.startsWith("http"))
            msg = context.getString(StringResources.player_lbl_message_notification)
        
        val attachIntent = Intent(context, NotificationActivity::class.java).apply {
            putExtra("isFromNotification", true)
            putExtra("open_notification", notification.id)
        }
        
        // The content intent uses request code 0 for every message, so FLAG_UPDATE_CURRENT keeps
        // one shared PendingIntent carrying the latest message id.
        val notif = Notification.Builder(context, context.getString(StringResources.public_app_name))
            .setContentTitle(title)
            .setContentText(msg)
            .setSmallIcon(DrawableIds.ic_faraketab_green)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, 0, attachIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
                )
            )
            .setAutoCancel(true)
            .setBubbleMetadata(bubbleMetadata)
            .setShortcutId(label)
            .setStyle(
                Notification.MessagingStyle(person)
                    .setConversationTitle(notification.subject)
                    .addMessage(msg.toString(), System.currentTimeMillis(), person)
            )
            .build()
        
        // The id is the hash of the bubble title, so every conversation is posted under the same
        // id and replaces the one before.
        context.getSystemService(NotificationManager::class.java)!!.notify(label.hashCode(), notif)
        NotificationHelper.scheduleRingtone()
    }
    
    companion object {
        /** The bubble's PendingIntent as the bubble activity rebuilds it, without a message id. */
        @JvmStatic
        fun createBubbleIntent(context: Context): PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, BubbleNotifActivity::class.java).apply { action = Intent.ACTION_VIEW },
            PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        )

        @JvmStatic
        fun getBubbleTitle(context: Context): String =
            context.getString(StringResources.public_lbl_bubble_conversation_title)
    }
}
