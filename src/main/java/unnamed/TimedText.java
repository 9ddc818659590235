/*
 * Immutable pairing of a text with a long timestamp.
 */
package unnamed;

/**
 * 文本和时间
 */
public class TimedText {
    public final long timestamp;
    public final String text;

    public TimedText(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }
}
