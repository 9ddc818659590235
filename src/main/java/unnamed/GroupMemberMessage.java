package unnamed;

public class GroupMemberMessage {
    public int group_id;
    public String group_name;
    public String nickname;
    public long uid;
}
