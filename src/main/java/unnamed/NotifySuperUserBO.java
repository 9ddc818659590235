/*
 * Holds a user's profile fields together with a group name.
 */
package unnamed;

public class NotifySuperUserBO {
    public String avatar;
    public String group_name;
    public int had_superstudent_qualify;
    public String nickname;
    public long uid;
    public int user_type;
    public int vip_status;
}
