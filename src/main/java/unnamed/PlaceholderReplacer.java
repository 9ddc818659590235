/*
 * Replaces fixed "{...}" placeholders in a URL with current login and device values, building a
 * fresh map on each call. The NoLogin variant leaves out the uid and token, so those placeholders
 * remain as literal text.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 占位符替换
 */
public class PlaceholderReplacer {
    private static String loginUidKey = "{LOGIN_UID}";
    private static String loginTokenKey = "{LOGIN_TOKEN}";
    private static String devIdKey = "{DEV_ID}";
    private static String devPlatformKey = "{DEV_PLATFORM}";
    private static String devLangKey = "{DEV_LANG}";
    private static String devNameKey = "{DEV_NAME}";
    private static String devOsKey = "{DEV_OS}";
    private static String appVersionKey = "{APP_VERSION}";

    /**
     * Null or empty input is returned as it was.
     */
    public static String replaceAllPlaceholders(String url) {
        if ( !TextUtils.isEmpty(url) ) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put(loginUidKey, String.valueOf(CurrentUser.getLoginUid()));
            placeholders.put(loginTokenKey, CurrentUser.getLoginToken());
            placeholders.put(devIdKey, AppHelper.getDeviceId());
            // The platform value is always the literal "2".
            placeholders.put(devPlatformKey, "2");
            placeholders.put(devLangKey, AppHelper.getLanguage());
            placeholders.put(devNameKey, AppHelper.getDeviceModel());
            placeholders.put(devOsKey, AppHelper.getOsVersion());
            placeholders.put(appVersionKey, AppHelper.getAppVersion());

            for (Map.Entry<String, String> one : placeholders.entrySet()) {
                // Placeholders whose value is empty stay in the URL: with no token,
                // "{LOGIN_TOKEN}" remains as written.
                if (!TextUtils.isEmpty(one.getKey()) && !TextUtils.isEmpty(one.getValue())
                        && url.contains(one.getKey())) {
                    // Replaces every occurrence, so "a?u={LOGIN_UID}&v={LOGIN_UID}" with uid 42
                    // gives "a?u=42&v=42".
                    url = url.replace(one.getKey(), one.getValue());
                }
            }
        }

        return url;
    }

    /**
     * For URLs built without login data: "{LOGIN_UID}" and "{LOGIN_TOKEN}" are never filled here.
     */
    public static String replacePlaceholdersNoLogin(String url) {
        if ( !TextUtils.isEmpty(url) ) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put(devIdKey, AppHelper.getDeviceId());
            placeholders.put(devPlatformKey, "2");
            placeholders.put(devLangKey, AppHelper.getLanguage());
            placeholders.put(devNameKey, AppHelper.getDeviceModel());
            placeholders.put(devOsKey, AppHelper.getOsVersion());
            placeholders.put(appVersionKey, AppHelper.getAppVersion());

            for (Map.Entry<String, String> one : placeholders.entrySet()) {
                if (!TextUtils.isEmpty(one.getKey()) && !TextUtils.isEmpty(one.getValue())
                        && url.contains(one.getKey())) {
                    url = url.replace(one.getKey(), one.getValue());
                }
            }
            Logger.debug(" **** download_url = " + url);
        }

        return url;
    }
}
