/*
 * Implementations supply a channel id and build a Notification from a title and string parameters.
 */
package unnamed;

import android.app.Notification;

import java.util.Map;

/**
 * 通知栏创建factory
 */

public interface NotificationFactory {

    String getChannelId();

    Notification buildNotification(String title, Map<String, String> params);
}
