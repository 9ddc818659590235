// Stand-in for the push SDK's Android client (the app's PushManager): no registry serves it and the
// push server can't be had here. It registers nothing and delivers no push; the action and extra
// names are the ones CoreReceiver reads from the push broadcasts.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

public class PushManager {
    public static final String ACTION_PUSH_REGISTERED = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CUSTOM_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_PATH = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    /** Answer to setAlias: code 0 when the alias is set. */
    public interface AliasCallback {
        void onResult(int code, String alias, Set<String> tags);
    }

    public static void init(Context context) {
    }

    /** Nothing to switch: the stand-in neither logs nor delivers pushes. */
    public static void setEnabled(boolean enabled) {
    }

    public static void setQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    /** The alias is kept by no server here; the answer comes on the main thread. */
    public static void setAlias(Context context, final String alias, final AliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0, alias, Collections.<String>emptySet());
            }
        });
    }
}
