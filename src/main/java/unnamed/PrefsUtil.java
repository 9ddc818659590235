/*
 * Wraps one private SharedPreferences file opened when the class loads, so AppHelper must hold a
 * context by then. Each write opens its own editor and applies it asynchronously. Reads fall back
 * to an empty string, -1, false, or true for getBooleanDefaultTrue.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	static protected SharedPreferences prefs;

	static {
		prefs = AppHelper.getContext().getSharedPreferences("Live", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs.getString(key, "");
	}

	public static void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public static void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public static void putString2(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public static void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public static boolean getBooleanDefaultTrue(String key) {
		return prefs.getBoolean(key, true);
	}

	public static int getInt(String key) {
		// -1 also stands for a missing key, so a stored -1 cannot be told apart from an absent
		// one.
		return prefs.getInt(key, -1);
	}

	public static long getLong(String key) {
		return prefs.getLong(key, -1);
	}

	public static void remove2(String key) {
		prefs.edit().remove(key).apply();
	}

}
