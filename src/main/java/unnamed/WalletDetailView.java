/*
 * Screen that a wallet detail presenter drives: transaction rows, coupon info, the record itself,
 * and closing the screen.
 */
package unnamed;

import java.util.List;

public interface WalletDetailView extends PageView {
    void showItems(List<LiveTradeHistory> historyList);
    void showCouponInfo(Coupon coupon);
    void showRecordInfo(TradeHistory record);
    void finish();
}
