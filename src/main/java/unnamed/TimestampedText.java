/*
 * Pairs a long timestamp with a text string, both set by the only constructor.
 */
package unnamed;

/**
 * 时间戳实体
 */
public class TimestampedText {
    public long timestamp;
    public String text;

    public TimestampedText(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }
}
