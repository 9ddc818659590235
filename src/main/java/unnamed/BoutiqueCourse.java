/*
 * Holds one boutique course entry as requested by DiscoveryApi.getBoutiqueList: course and teacher
 * identity, price, several integer status flags, a video URL and two long timestamps, all as
 * public fields. toString renders every field into one line of text.
 */
package unnamed;

/**
 * 精品课程信息
 */
public class BoutiqueCourse {
    /** 课程 ID */
    public String course_id;

    /** 讲师 ID */
    public long teacher_uid;

    /** 讲师昵称 */
    public String nickname;

    /** 讲师头像 URL */
    public String avatar;

    /** 用户类型 */
    public int user_type;

    /** VIP 状态 */
    public int vip_status;

    /** 超级学生资格 */
    public int had_superstudent_qualify;

    /** 课程单价 */
    public int course_unit_price;

    /** 课程描述 */
    public String course_content;

    /** 课程标签 */
    public String course_label;

    /** 直播状态 */
    public int live_status;

    /** 当前讲师超级学生标志 */
    public int is_superstudent;

    /** 视频 URL */
    public String video_url;

    /** 创建时间戳 */
    public long create_time;

    /** 开始时间戳 */
    public long begin_time;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, so a null
        // nickname prints as 'null'. The prefix reads BoutiqueBO and is_superstudent is labelled
        // is_thisTeacher_superstudent, so any text search over this output must use those labels,
        // not the Java names.
        return "BoutiqueBO{" +
                "course_id='" + course_id + '\'' +
                ", teacher_uid=" + teacher_uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", user_type=" + user_type +
                ", vip_status=" + vip_status +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", course_unit_price=" + course_unit_price +
                ", course_content='" + course_content + '\'' +
                ", course_label='" + course_label + '\'' +
                ", live_status=" + live_status +
                ", is_thisTeacher_superstudent=" + is_superstudent +
                ", video_url='" + video_url + '\'' +
                ", create_time=" + create_time +
                ", begin_time=" + begin_time +
                '}';
    }
}
