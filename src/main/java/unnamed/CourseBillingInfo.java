/*
 * Holds a course's price breakdown, courseware flag, and attended and total durations in seconds.
 */
package unnamed;

public class CourseBillingInfo  {
    //支付原价，原来的价钱
    public double  original_price;
    //支付总价，最终要扣的价钱
    public double total_price;
    //超级学员优惠后和未充值前的支付金额
    public double unpay_price;
    //是否有课件（1是，0否）
    public int has_courseware;
    //已上课时（秒）
    public int  duration;
    //总上课时长（秒）
    public int  course_total_duration;
}
