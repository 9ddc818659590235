// Stand-in for ShareSDK: no registry serves it (see ShareSDK). The signed-in account's values.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_ICON = "icon";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_TOKEN = "token";

    private final Map<String, String> values = new HashMap<>();

    void reset(Map<String, String> account) {
        values.clear();
        if (account != null) {
            values.putAll(account);
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getToken() {
        return values.get(KEY_TOKEN);
    }

    /** "m" or "f". */
    public String getUserGender() {
        return values.get(KEY_GENDER);
    }

    public String getUserIcon() {
        return values.get(KEY_ICON);
    }

    public String getUserId() {
        return values.get(KEY_USER_ID);
    }

    public String getUserName() {
        return values.get(KEY_USER_NAME);
    }
}
