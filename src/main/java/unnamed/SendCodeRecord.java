/*
 * Pairs an immutable millisecond timestamp with a boolean flag in one object.
 */
package unnamed;

public class SendCodeRecord {
    public final long timeMillis;
    public final boolean flag;

    public SendCodeRecord(long time, boolean flag) {
        this.timeMillis = time;
        this.flag = flag;
    }
}
