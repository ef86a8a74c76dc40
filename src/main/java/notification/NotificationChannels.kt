package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.taldedor.player.PlayerApp
import app.resources.StringResources

/**
 * Creates the channels the app posts under: the app-name channel of the notifiers and the
 * "player" channel of the media service. Recreating an existing channel changes nothing.
 */
object NotificationChannels {

    @JvmStatic
    fun createAll() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val context = PlayerApp.getAppContext()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = context.getString(StringResources.public_app_name)
        notificationManager.createNotificationChannel(
            NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        notificationManager.createNotificationChannel(
            NotificationChannel("player", context.getString(StringResources.media_lbl), NotificationManager.IMPORTANCE_LOW))
    }
}
