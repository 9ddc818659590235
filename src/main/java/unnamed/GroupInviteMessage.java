/*
 * Invite notice naming the group, the invited user, the inviter and a notification text.
 */
package unnamed;

public class GroupInviteMessage {
    public int group_id;
    public String group_name;
    public long uid;
    public String nickname;
    public long invite_uid;
    public String invite_nickname;
    public String notification;
}
