package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Fills the title, text and tap action of a notification built without Notification.Builder and
 * without a custom view. The system draws such a notification from these extras.
 */
public class NotifyFallback {

    public static void apply(Notification notification, Context context, CharSequence title, CharSequence text,
                             PendingIntent contentIntent) {
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        notification.contentIntent = contentIntent;
    }
}
