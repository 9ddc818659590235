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

    protected String title;

    private static final String[] strings;

    // 运行时解码字符串表
    static {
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
        if (StringUtil.isEmpty(message)) {
            Logger2.debug(strings[3], strings[0]);
            return null;
        }

        if (pushParams.containsKey(strings[5])) {
            title = pushParams.get(strings[5]);
        }
        if (title == null) {
            title = AppContext.appName;
        }

        int appIconId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification notify = null;
            if (AppContext.context != null) {
                appIconId = AppContext.context.getResources().getIdentifier(strings[2], strings[1], AppContext.context.getPackageName());
                if (appIconId == 0) {
                    if (AppContext.iconId != 0) {
                        appIconId = AppContext.iconId;
                    } else {
                        try {
                            appIconId = AppContext.context.getPackageManager()
                                    .getApplicationInfo(AppContext.context.getPackageName(), 0).icon;
                            Logger2.trace();
                        } catch (Exception e) {
                            Logger2.error(strings[3], strings[4], e);
                            return null;
                        }
                    }
                }

                Notification.Builder builder = new Notification.Builder(AppContext.context)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setTicker(message)
                        .setSmallIcon(appIconId);

                RemoteViews createRemoteViews = createRemoteViews(message);
                if (createRemoteViews != null) {
                    builder.setContent(createRemoteViews);
                } else {
                    Logger2.trace();
                }
                notify = buildNotification(builder);
            } else {
                Logger2.debug();
            }
            return notify;
        } else {
            Notification notification = new Notification(AppContext.iconId, message, System.currentTimeMillis());
            applyDefaults(notification);
            if (title == null) {
                title = AppContext.appName;
            }
            RemoteViews createRemoteViews = createRemoteViews(message);
            if (createRemoteViews != null) {
                notification.contentView = createRemoteViews;
            } else {
                NotifyFallback.apply(notification, AppContext.context, title, message, null);
            }

            return notification;
        }
    }

    void applyDefaults(Notification notification) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    Notification buildNotification(Notification.Builder builder) {
        return builder.build();
    }

    RemoteViews createRemoteViews(String remoteViews) {
        return null;
    }
}
