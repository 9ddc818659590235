/*
 * Saves and reads back one long per target uid in a private preferences file. Each key is "call"
 * followed by the uid, so uid 42 uses the key "call42".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CallTimeStore {
    /**
     * Opened once when the class loads, through AppHelper's context, so that context must exist
     * before any method here is first called.
     */
    private static SharedPreferences prefs = AppHelper.getContext().getSharedPreferences("live_barring_call", Context.MODE_PRIVATE);
    private static String callKeyPrefix = "call";

    public static long getCallTime( long toUid ) {
        return getLongByKey(callKeyPrefix + String.valueOf(toUid));
    }

    public static long getLongByKey(String key) {
        // Returns -1 when nothing was ever stored under the key.
        return prefs.getLong(key, -1L);
    }

    public static void clearAll() {
        prefs.edit().clear().commit();
    }

    public static void saveCallTime( long toUid, long createTime ) {
        putLongByKey(callKeyPrefix + String.valueOf(toUid), createTime);
    }

    public static boolean putLongByKey(String key, long value) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putLong(key, value).commit();
    }

}
