/*
 * Holds a recommended course with its teacher and counters. equals and hashCode key on a non-empty
 * course_id and fall back to identity otherwise.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 推荐课程，这段的数据，是从用户动态那儿拿过来的
 */

public class RecommendCourse {
    public String course_id;
    //美元
    public int course_unit_price;
    public long teacher_uid;
    public long uid;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户,7机器人
    public int user_type;
    public String nickname;
    public String avatar;
    //该用户的等级：1平民，2富豪，3钻石，4黄金
    public int user_grade;
    //是否为VIP用户（是否付费）n，1是vip，0不是vip，
    public int vip_status;
    //该用户是否有超级学员资格，0没有，1有。
    public int had_superstudent_qualify;
    public long create_time;
    public String content;

    //识别这个用户是否被关注，1已关注，0未关注
    public boolean isNoticed;
    //该用户是否为超级学员，超级学员是有学费折扣的
    public int is_superstudent;

    public ImageMessage imageMsgBO;

    //是否仅本群：1是，0否
    public int is_only_group;
    //点赞数
    public int praise_count;
    //评论数
    public int comment_count;
    //是否点赞过
    public boolean is_praised;
    /**
     * live_status is a plain status code with no comment on its values.
     */
    public int live_status;

    @Override
    public boolean equals(Object o) {
        // Items are equal when course_id matches. An empty course_id only equals the same instance.
        if (this == o)
            return true;
        if (o instanceof RecommendCourse) {
            RecommendCourse course = (RecommendCourse) o;
            if (!TextUtils.isEmpty(course_id))
                return course_id.equals(course.course_id);
        }
        return false;

    }

    /**
     * Matches equals: a non-empty course_id gives its string hash, and an empty one gives the
     * identity hash.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(course_id))
            return course_id.hashCode();
        return super.hashCode();
    }
}
