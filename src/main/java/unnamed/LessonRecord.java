package unnamed;

/**
 * 上课记录
 */
public class LessonRecord {
    public String record_id;
    public long student_uid;
    public long teacher_uid;	//老师的uid
    public int unit_price;	//单价
    public int total_price;	//实际消耗的总课费
    public int duration;	//课时
    public int unpay_price;	//未扣款的费用
    public long begin_time;	//上课开始时间
    public long end_time;	//上课结束时间
    public int evaluate_status;	//评价状态
    public double evaluate_star;	//评星
    public String evaluate_tag;	//评价标签
    public int live_status;	//上课状态
}
