/*
 * Holds a numeric group id and that group's notification text.
 */
package unnamed;

public class GroupNoticeInfo {
    public int group_id;
    public String notification;
}
