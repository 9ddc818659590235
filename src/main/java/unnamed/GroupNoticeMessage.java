/*
 * Notice about a group's notification, giving the group, a user's uid and a nickname.
 */
package unnamed;

public class GroupNoticeMessage {
    public int group_id;
    public String group_name;
    public long uid;
    public String notification;
    public String nickname;
}
