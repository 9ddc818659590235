package unnamed;

public class InviteAgreeJoinedGroupBO {
    public long uid;
    public String invite_uid;
    public String nickname;
    public int user_type;
    public int vip_status;
    public String group_name;
    public int group_id;
    public String avatar;
    public int had_superstudent_qualify;
}
