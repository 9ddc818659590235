// Stand-in for ShareSDK (third-party sign-in and sharing service): no registry serves it and the
// platforms' servers can't be had here. It signs in as no one of its own: a run or test sets the
// platform account (setPlatformUser); without one, sign-in and sharing answer onError.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * Test and run hook: the account that signs in on the named platform (its db values, e.g.
     * PlatformDb.KEY_USER_ID) and the user info handed to onComplete; a null account clears it.
     */
    public static void setPlatformUser(String name, Map<String, String> account, HashMap<String, Object> userInfo) {
        getPlatform(name).setUser(account, userInfo);
    }
}
