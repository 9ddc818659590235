package unnamed;

/**
 * 用户动态列表 通用的，继承
 * mainPage的时候，有关注人的动态和直播动态
 */

public class UserDynamicBO {

    //主键 动态id
    public String dynamic_id;

    //用户信息
    public long uid;
    /**
     * There is no equals or hashCode, so two items with the same dynamic_id are not equal.
     */
    public int user_type;

    public String nickname;

    public String avatar;

    //用户等级：1平民，2富豪，3钻石，4黄金
    public int user_grade;
    //是否为VIP用户（是否付费），1是vip，0不是vip，3：体验者 4：特权用户
    public int vip_status;
    //该用户是否有超级学员资格
    public int had_superstudent_qualify;
    /**
     * isNoticed and is_praised are booleans; the other yes/no flags here are ints.
     */
    public boolean isNoticed;
    public int live_status;

    //动态内容
    public String content;

    //动态时间
    public long create_time;


    /**
     * 以下参数与课程参数一样
     */

    //类型：1：直播中，2：回顾，3：预告
    public int type;

    //    直播课程是否仅本群（常用）
    public int is_only_group;

    //点赞数
    public int praise_count;
    //评论数
    public int comment_count;
    //是否点赞过
    public boolean is_praised;

    //课程金额
    public int course_unit_price;

    //课程状态  是否为超级学员
    public int is_superstudent;
    //课程封面图 （中文，非空）
    public ImageMessage imageMsgBO;
}
