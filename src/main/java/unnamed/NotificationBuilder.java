/*
 * Builds a status-bar Notification from a push message and its parameters, with hooks for
 * subclasses. The final buildNotification rejects an empty message and takes the title from the
 * push parameters, or else the app name. On Jelly Bean and later it resolves an icon and uses
 * Notification.Builder; on older versions it fills a Notification directly. Subclasses change the
 * result through createRemoteViews, applyDefaults, buildNotification(Builder) and getChannelId,
 * which do nothing here. Log tags and lookup names come from a string table built when the class
 * loads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.Map;

/**
 * 简单notification
 */
public class NotificationBuilder implements NotificationFactory {

    /**
     * Set on every call before createRemoteViews runs, so a subclass can read it there.
     */
    protected String title;

    private static final String[] strings;

    // 运行时解码字符串表
    static {
        // Each entry is XORed character by character with a key that repeats every five positions.
        // The table is built once and kept for the class's lifetime.
        String[] decoded = new String[6];
        String[] encoded = {"", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public final Notification buildNotification(String message,
                                                Map<String, String> pushParams) {
        // An empty message yields no notification, and pushParams is not read.
        if (StringUtil.isEmpty(message)) {
            Logger.debug(strings[3], strings[0]);
            return null;
        }

        // pushParams must be non-null. A missing title entry falls back to the app name.
        if (pushParams.containsKey(strings[5])) {
            title = pushParams.get(strings[5]);
        } else {
            title = null;
        }
        if (title == null) {
            title = AppHelper.appName;
        }

        int appIconId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification notify = null;
            if (AppHelper.context != null) {
                // Icon order: first a resource looked up by name and type in the app's package,
                // then AppHelper.iconId, then the icon from the application info. If that last
                // lookup throws, null is returned.
                appIconId = AppHelper.context.getResources().getIdentifier(strings[2], strings[1], AppHelper.context.getPackageName());
                if (appIconId == 0) {
                    if (AppHelper.iconId != 0) {
                        appIconId = AppHelper.iconId;
                    } else {
                        try {
                            appIconId = AppHelper.context.getPackageManager()
                                    .getApplicationInfo(AppHelper.context.getPackageName(), 0).icon;
                            Logger.trace();
                        } catch (Exception e) {
                            Logger.error(strings[3], strings[4], e);
                            return null;
                        }
                    }
                }

                Notification.Builder builder = new Notification.Builder(AppHelper.context)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setTicker(message)
                        .setSmallIcon(appIconId);

                // A custom layout from the hook replaces the default content. The default hook
                // returns null, so the title and text above are used.
                RemoteViews createRemoteViews = createRemoteViews(message);
                if (createRemoteViews != null) {
                    builder.setContent(createRemoteViews);
                } else {
                    Logger.trace();
                }
                notify = buildNotification(builder);
            } else {
                // Without an application context, no notification is built and null is returned.
                Logger.debug();
            }
            return notify;
        } else {
            // The pre-Jelly-Bean path uses AppHelper.iconId directly and lets applyDefaults adjust
            // the object. When no custom layout applies, NotifyFallback fills in the title and
            // text.
            Notification notification = new Notification(AppHelper.iconId, message, System.currentTimeMillis());
            applyDefaults(notification);
            if (title == null) {
                title = AppHelper.appName;
            }
            RemoteViews createRemoteViews = createRemoteViews(message);
            if (createRemoteViews != null) {
                notification.contentView = createRemoteViews;
            } else {
                NotifyFallback.apply(notification, AppHelper.context, title, message, null);
            }

            return notification;
        }
    }

    /**
     * Empty hook, run only on the pre-Jelly-Bean path.
     */
    void applyDefaults(Notification notification) {
    }

    /**
     * Hook that lets subclasses change the last build step. Here it simply builds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    Notification buildNotification(Notification.Builder builder) {
        return builder.build();
    }

    /**
     * The default returns null, meaning no custom layout.
     */
    RemoteViews createRemoteViews(String remoteViews) {
        return null;
    }
}
