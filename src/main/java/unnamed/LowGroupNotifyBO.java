/*
 * Holds an invitation into a small group: the group id and name, the inviter's id, time, name,
 * avatar and flags, and a joined flag.
 */
package unnamed;

public class LowGroupNotifyBO {
    public int group_id;
    public String group_name;
    public long invite_uid;
    public long invite_time;
    public String invite_nickname;
    public String invite_avatar;
    public int invite_had_superstudent_qualify;
    public int invite_vip_status;
    public int invite_user_type;
    public int is_joined;
}
