/*
 * Declares a coupon screen that shows a TeacherCouponInfo and a status, and reads back its id,
 * name and value.
 */
package unnamed;

public interface CouponView extends PageView {

    void setCoupon(TeacherCouponInfo coupon);

    void setStatus(int status);

    String getCouponId();

    String getCouponName();

    String getCouponValue();
}
