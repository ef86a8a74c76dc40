// Stands in for the old support library's NotificationCompat (com.android.support:support-compat,
// not served): upload service 3.3 builds its progress notifications with it. Only the members that
// library calls; each one hands over to androidx's NotificationCompat.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Action {
        public int icon;
        public CharSequence title;
        public PendingIntent actionIntent;

        /**
         * Package-private here, while the support library's Action constructor is public, so code
         * outside this package builds an Action through Action.Builder.
         */
        Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
        }

        public static final class Builder {
            private final Action action;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                action = new Action(icon, title, intent);
            }

            /**
             * Hands back the same Action on each call, unlike the support library, whose build()
             * makes a new one; editing one built Action's fields edits all this builder returned.
             */
            public Action build() {
                return action;
            }
        }
    }

    public static class Builder {
        private final androidx.core.app.NotificationCompat.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new androidx.core.app.NotificationCompat.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        public Builder setGroup(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder addAction(Action action) {
            builder.addAction(action.icon, action.title, action.actionIntent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
