/*
 * Plain holder for share invitation progress, with all three values kept as ints, and a debug
 * string labelled ShareRecordBO.
 */
package unnamed;

public class ShareRecord {
    public int unpayCount;//还需要的好友邀请数量
    public int is_finished;//是否达到要求
    public int get_money;//成功后获得银子数量

    @Override
    public String toString() {
        return "ShareRecordBO{" +
                "unpayCount=" + unpayCount +
                ", is_finished=" + is_finished +
                ", get_money=" + get_money +
                '}';
    }
}
