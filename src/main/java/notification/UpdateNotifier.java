/*
 * Posts one notice that a newer version is out. It creates the app-name channel on Android O and
 * later, builds a view intent for the update URL read from PreferenceStore, and wraps it in an
 * immutable PendingIntent that opens the link. The notice is then posted under a fixed id.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taldedor.player.PreferenceStore;

import app.resources.DrawableIds;
import app.resources.StringResources;

/**
 * Tells the user in the notification bar that a newer version is out; tapping it opens the stored
 * update link.
 */
public class UpdateNotifier {

    /**
     * A fixed id, so a later update notice replaces one still showing instead of stacking beside
     * it.
     */
    private static final int NOTIFICATION_ID = -1;

    public static void showUpdateNotice(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same channel as the app's other notifications: named after the app.
        String channelId = context.getString(StringResources.public_app_name);
        // Channels exist only from O onward; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceStore.getInstance().getUpdateUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notice reuses the same
        // PendingIntent but with the URL stored now. Auto-cancel removes the notice once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(StringResources.player_cfm_update_notify_title))
                .setContentText(context.getString(StringResources.player_cfm_update_notify_message))
                .setSmallIcon(DrawableIds.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
