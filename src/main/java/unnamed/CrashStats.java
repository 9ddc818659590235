package unnamed;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts, in the analytics, the crashes after which CrashHandler removed the installed patch.
 */
public class CrashStats {

    /** A patched build crashed three times within ten seconds of its start. */
    public static void recordFastCrash() {
        MobclickAgent.onEvent(AppHelper.getContext(), "patch_crash", "fast_crash");
    }

    /** The crash came from Xposed loading the patched classes. */
    public static void recordXposedCrash() {
        MobclickAgent.onEvent(AppHelper.getContext(), "patch_crash", "xposed_crash");
    }
}
