/*
 * Holds one notification's user profile fields along with a remark, a course title and an amount.
 */
package unnamed;

public class NotifyItemBO {
    public long uid;
    public String nickname;
    public String avatar;
    public String remark;
    public int vip_status;
    public String course_title;
    public int user_type;
    public int amount;
    public int had_superstudent_qualify;
}
