/*
 * Static front for Timber in which every public method makes exactly one Timber call at level v,
 * d, i, w or e and passes its arguments through unchanged. Besides format-and-args calls there are
 * throwable forms, a tagged form and no-argument forms that log the stack frame of whoever called
 * the logger.
 */
package unnamed;

import timber.log.Timber;

/**
 * The app's logger: each form its callers use hands on to Timber. Messages take String.format
 * arguments. The calls whose message was stripped log the calling method instead.
 */
public final class Logger {

    /**
     * The constructor is private, so no instance is ever made and every call is static.
     */
    private Logger() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void print(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logDebug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void logInfo(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void logError(String message, Object... args) {
        Timber.e(message, args);
    }

    /**
     * Because the throwable comes first, Timber logs its stack trace together with the formatted
     * message.
     */
    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void throwable(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logThrowableWithMessage(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Logs the throwable and its stack trace with no message of its own.
     */
    public static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    /**
     * The tag set by Timber.tag covers only this one log call, and the message is passed without
     * format arguments.
     */
    public static void error(String tag, String message, Throwable t) {
        Timber.tag(tag).e(t, message);
    }

    /**
     * trace and verbose make the same verbose-level call; the level is all that differs between
     * these no-argument forms.
     */
    public static void trace() {
        Timber.v(caller());
    }

    public static void verbose() {
        Timber.v(caller());
    }

    public static void debug() {
        Timber.d(caller());
    }

    public static void d() {
        Timber.d(caller());
    }

    public static void info() {
        Timber.i(caller());
    }

    public static void i() {
        Timber.i(caller());
    }

    public static void logInfo() {
        Timber.i(caller());
    }

    public static void logEvent() {
        Timber.i(caller());
    }

    public static void warn() {
        Timber.w(caller());
    }

    public static void error() {
        Timber.e(caller());
    }

    public static void e() {
        Timber.e(caller());
    }

    public static void logError() {
        Timber.e(caller());
    }

    public static void logException() {
        Timber.e(caller());
    }

    public static void logFailure() {
        Timber.e(caller());
    }

    /**
     * This one logs at warn level, while the other failure-named forms log at error level.
     */
    public static void logEmptyScan() {
        Timber.w(caller());
    }

    /** The method that called the logger, as "class.method(file:line)". */
    private static String caller() {
        // Index 2 skips the frame of caller itself (0) and the public logger method (1) to reach
        // that method's caller. For this to be right, caller must be called directly from a public
        // logger method; one more wrapper in between would report the wrong frame.
        return new Throwable().getStackTrace()[2].toString();
    }
}
