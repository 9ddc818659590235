/*
 * Wraps a single unread count in the unRead_count field.
 */
package unnamed;

public class UnreadCount {

    public int unRead_count;
}
