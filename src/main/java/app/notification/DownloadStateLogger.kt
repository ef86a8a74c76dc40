package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.resources.DrawableIds
import app.resources.StringResources
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.DownloadState

/**
 * The download notifications: one ongoing notification with the progress of the running download,
 * and one completion notification per downloaded product, removed when that product is opened.
 */
object DownloadStateLogger {
    private const val PROGRESS_ID = 0x0D0A

    private var current: DownloadState? = null

    private fun manager(): NotificationManager {
        val context = PlayerApp.getAppContext()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(StringResources.public_app_name)
            nm.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            )
        }
        return nm
    }

    private fun builder(state: DownloadState): NotificationCompat.Builder {
        val context = PlayerApp.getAppContext()
        return NotificationCompat.Builder(context, context.getString(StringResources.public_app_name))
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(state.title ?: state.userId)
    }

    /** Shows the ongoing notification of this download. */
    @JvmStatic
    fun showProgress(state: DownloadState) {
        current = state
        refresh()
    }

    /** Updates the ongoing notification with the current download's progress. */
    @JvmStatic
    fun refresh() {
        val state = current ?: return
        manager().notify(
            PROGRESS_ID,
            builder(state)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(state.getTotalKb(), state.getDownloadedKb(), state.totalBytes <= 0)
                .build()
        )
    }

    /** Shows that the download of this product is complete. */
    @JvmStatic
    fun showCompleted(state: DownloadState) {
        manager().notify(
            state.downloadId.toInt(),
            builder(state)
                .setContentText(PlayerApp.getAppContext().getString(StringResources.shop_msg_download_complete))
                .setAutoCancel(true)
                .build()
        )
    }

    /** Removes the ongoing notification. */
    @JvmStatic
    fun dismiss() {
        current = null
        manager().cancel(PROGRESS_ID)
    }

    /** Removes the completion notification of a product once it is opened. */
    @JvmStatic
    fun logState(productId: Long) {
        manager().cancel(productId.toInt())
    }
}
