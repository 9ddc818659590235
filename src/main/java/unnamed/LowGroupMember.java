/*
 * Group member record with identity, profile, membership times and quit state. It also has a local
 * isCheck flag used for selection.
 */
package unnamed;

public class LowGroupMember {
    public long uid;          // 用户id
    public int user_type;     // 用户类型
    public int vip_status;//用户VIP状态
    public String nickname;   // 姓名
    public String avatar;     // 头像
    public int had_superstudent_qualify; // 具有超生资格
    public long join_time;     // 加群时间
    /**
     * quit_time is typed Object, so whatever value the parser supplies is kept as it is and
     * printed through its own toString.
     */
    public Object quit_time;    // 退群时间
    public int is_quited;     // 是否已退群
    public long invite_uid;

    /**
     * Defaults to false. Nothing in this class sets it.
     */
    public boolean isCheck;

    /**
     * Builds a member known only by uid, leaving every other field at its default.
     */
    public LowGroupMember(long uid) {
        this.uid = uid;
    }
    public LowGroupMember() {
    }

    @Override
    public String toString() {
        // The output starts with LowGroupMemberBO and prints is_quited's value under the key
        // is_joined, which matters when searching logs.
        return "LowGroupMemberBO{" +
                "uid=" + uid +
                ", user_type=" + user_type +
                ", vip_status=" + vip_status +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", join_time=" + join_time +
                ", quit_time=" + quit_time +
                ", is_joined=" + is_quited +
                ", invite_uid=" + invite_uid +
                ", isCheck=" + isCheck +
                '}';
    }
}
