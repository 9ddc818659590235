/*
 * Holds a teacher's coupon data: price, present money, validity time, and counts of 10- and
 * 30-minute coupons.
 */
package unnamed;

/**
 *
 * 老师优惠券信息
 */
public class TeacherCouponInfo {

    public long teacher_uid;
    public long price;
    public long present_money;
    public int valid_time;
    public int coupon_10min_number;
    public int coupon_30min_number;
}
