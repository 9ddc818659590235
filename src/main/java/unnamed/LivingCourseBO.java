/*
 * Holds a live course id, teacher id, time, content, user info and an optional cover image.
 */
package unnamed;

public class LivingCourseBO {
    public String course_id;
    public long teacher_uid;
    public long create_time;
    public String content;
    public UserInfoEntity userInfoEntity;

    // 不同的直播状态有这个数据
    public ImageMessage imageMsgBO;


}
