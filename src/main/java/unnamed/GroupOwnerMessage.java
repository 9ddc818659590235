/*
 * Message about a group's owner, naming the group, a user and the owner's uid.
 */
package unnamed;

public class GroupOwnerMessage {
    public int group_id;
    public String group_name;
    public long uid;
    public String nickname;
    public long owner_uid;
}
