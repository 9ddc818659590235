/*
 * Holds a course's author identity, membership flags, praise and comment counts, group and status
 * codes, and course details with an optional image.
 */
package unnamed;

/**
 * 点击直播课程和回顾课程返回的bo类
 */

public class CourseSummary {

    public long uid;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户 7机器人
    public int user_type;
    public String nickname;
    public String avatar;

    //是否是vip用户（是否付费）， 1是，0否
    public int vip_status;

    //这个用户是否是超级学员(超级学员免费去听课),1是，0否
    public int is_superstudent;

    //是否要交超级学员费
    public int had_superstudent_qualify;


    /**
     * is_praised is an int flag, while praise_count and comment_count are plain totals.
     */
    public int is_praised;

    public int praise_count;

    public int comment_count;

    //本群分组id
    public int group_id;

    //本群课程 课程的归属分组标签。appname: 群1对多课程 zhubo：群主播课程 public：向所有人可见/公开课所有人都可以看到。
    public int type;

    //课程状态（1直播中，2已开课，3已结课未审核，4已结课已审核）
    public int live_status;

    public String course_id;

    public String course_title;

    public String course_content;

    public long create_time;

    /**
     * The unit price is an int here, unlike the long price in FindLiveCourse.
     */
    public int course_unit_price;

    public ImageMessage imageMsgBO;

    //是否仅本群,1是，0否
    public int is_only_group;
}
