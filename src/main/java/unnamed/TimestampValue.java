/*
 * Immutable holder for one long timestamp, set at construction.
 */
package unnamed;

/**
 * 时间
 */

public class TimestampValue {
    public final long timestamp;

    public TimestampValue(long timestamp) {
        this.timestamp = timestamp;
    }
}
