/*
 * Product record with a teacher uid, a price, a present amount, a validity time and counts of
 * 10-minute and 30-minute coupons.
 */
package unnamed;

public class ProductInfo {
    public long teacher_uid;
    public int price;
    public int present_money;
    public int valid_time;
    public int coupon_10min_number;
    public int coupon_30min_number;

    /**
     * The printed prefix is ProductBO rather than the class name, which matters when searching
     * logs.
     */
    @Override
    public String toString() {
        return "ProductBO{" +
                "teacher_uid=" + teacher_uid +
                ", price=" + price +
                ", present_money=" + present_money +
                ", valid_time=" + valid_time +
                ", coupon_10min_number=" + coupon_10min_number +
                ", coupon_30min_number=" + coupon_30min_number +
                '}';
    }
}
