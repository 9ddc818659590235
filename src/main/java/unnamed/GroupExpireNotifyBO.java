/*
 * Holds a group's expiry warning: the group id and name, the remaining days, and the teacher's
 * uid, nickname, avatar and status flags.
 */
package unnamed;

public class GroupExpireNotifyBO {
    public String group_id;
    public int remain_day;
    public long teacher_uid;
    public String nickname;
    public String avatar;
    public int user_type;
    public int vip_status;
    public String group_name;
    public int had_superstudent_qualify;

    @Override
    public String toString() {
        // Prints only five of the nine fields: id, remaining days, nickname, group name and
        // teacher uid.
        return "[" +
                "group_id = " + group_id +
                ", remain_day = " + remain_day +
                ", nickname = " + nickname +
                ", group_name = " + group_name +
                ", teacher_uid = " + teacher_uid +
                ']';
    }
}
