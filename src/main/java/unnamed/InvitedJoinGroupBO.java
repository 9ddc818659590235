package unnamed;

public class InvitedJoinGroupBO {
    public long uid; //邀请人uid
    public String nickname; //邀请人昵称
    public String image; //分享图片
    public int group_id; //小群ID
    public String group_name; //小群名

}
