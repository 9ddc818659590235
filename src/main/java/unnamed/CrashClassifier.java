package unnamed;

/**
 * Tells crashes apart by where they come from.
 */
public class CrashClassifier {
    private static final String XPOSED_PACKAGE = "de.robv.android.xposed";

    /**
     * True when a frame of the throwable, or of any of its causes, belongs to the Xposed
     * framework.
     */
    public static boolean isXposedCrash(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(XPOSED_PACKAGE)) {
                    return true;
                }
            }
        }
        return false;
    }
}
