/*
 * One sub-record of a trade, shown in the detail list; TradeDetailPresenter fills it from the
 * wallet API.
 */
package unnamed;

public class LiveTradeHistory {

    /**
     * Kinds of sub-record. TradeDetailPresenter loads them in this order and stamps the kind it
     * was loading into itemType.
     */
    public static final int GIFT   = 1;
    public static final int REWARD = 2;
    public static final int COURSE = 3;

    public long   uid;
    public double amount;
    public long   create_time;

    public double unpay_price;
    public double original_price;

    public int    itemType;
    /**
     * After loading, payType is overwritten with the parent TradeHistory.type.
     */
    public int    payType;

    public int    user_type;

    public String nickname;
    public String avatar;

    public int    vip_status;
    public int    had_superstudent_qualify;

    @Override public String toString() {
        return "LiveTradeHistoryBO{" +
                "uid=" + uid +
                ", amount=" + amount +
                ", create_time=" + create_time +
                ", unpay_price=" + unpay_price +
                ", original_price=" + original_price +
                ", itemType=" + itemType +
                ", payType=" + payType +
                ", user_type=" + user_type +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vip_status=" + vip_status +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                '}';
    }
}
