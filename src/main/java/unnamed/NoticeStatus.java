/*
 * Wraps a single notice_status integer value.
 */
package unnamed;

public class NoticeStatus {
    public int notice_status;
}
