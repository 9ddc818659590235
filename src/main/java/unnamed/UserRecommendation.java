/*
 * Holds a recommended user's id, type, name, avatar, VIP and qualification flags, grade, and
 * is_hot and is_best flags.
 */
package unnamed;

/**
 * 推荐用户
 */

public class UserRecommendation {

    public long uid;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户,7机器人
    public int user_type;
    public String nickname;
    public String avatar;
    //是否为VIP用户（是否付费）
    public int vip_status;
    //是否有超级学员资格
    public int had_superstudent_qualify;
    //用户等级
    public int user_grade;
    //是否是热门用户
    public int is_hot;
    //是否是优质用户
    public int is_best;
}
