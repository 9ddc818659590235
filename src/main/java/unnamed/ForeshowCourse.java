/*
 * Holds one course preview entry with its teacher and schedule, and prints all of its fields in
 * toString.
 */
package unnamed;

/**
 * 用于群开课预告的地方
 */

public class ForeshowCourse {
    public int preview_id;
    public String course_id;
    public int live_status;
    public int course_unit_price;

    /**
     * A boolean, unlike the int 1/0 flags used for vip_status and had_superstudent_qualify.
     */
    public boolean is_subscribed;

    public long teacher_uid;
    public int user_type;
    public String nickname;
    public String avatar;
    public int vip_status;
    public int had_superstudent_qualify;

    public String title;
    public String image;
    public String link;
    public String label;

    /**
     * begin_time and create_time are longs kept separate from the other course fields.
     */
    public long begin_time;
    public long create_time;



    @Override
    public String toString() {
        // Lists every field under the label ForeshowBO. preview_id is wrapped in quotes even
        // though it is an int, and is_subscribed comes last.
        return "ForeshowBO{" +
                "preview_id='" + preview_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", live_status=" + live_status +
                ", course_unit_price=" + course_unit_price +
                ", teacher_uid=" + teacher_uid +
                ", user_type=" + user_type +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vip_status=" + vip_status +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", link='" + link + '\'' +
                ", label='" + label + '\'' +
                ", begin_time=" + begin_time +
                ", create_time=" + create_time +
                ", is_subscribed=" + is_subscribed +
                '}';
    }
}
