/*
 * Two helpers on a Long id: identity returns it unchanged, and currentTime ignores it and returns
 * System.currentTimeMillis().
 */
package unnamed;

public class TimestampHelper {

    public Long identity(final Long id) {
        return id;
    }

    public Long currentTime(final Long id) {
        return System.currentTimeMillis();
    }
}
