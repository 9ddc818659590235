/*
 * Notice text with an expiry time and a show duration, both as longs.
 */
package unnamed;

public class Notice {
    public String content;
    public long expired_time;
    public long show_duration;
}
