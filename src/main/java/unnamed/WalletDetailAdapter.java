/*
 * Lists the rows of one wallet transaction's detail page. For orders with order_src 2, each loaded
 * LiveTradeHistory item is a row. Other orders show a single row for the order itself. In both
 * cases one more row is added for the coupon once setCouponInfo has supplied one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.live.wallet.view.WalletMainHistoryItem;

public class WalletDetailAdapter extends ItemListAdapter<LiveTradeHistory> {
    private final TradeHistory record;
    private Coupon couponInfo;

    public WalletDetailAdapter(Context context, TradeHistory record) {
        super(context);
        this.record = record;
       
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: order_src 2 with 3 items and a coupon gives 4 rows, and row 3 shows the coupon;
        // any other order_src with a coupon gives 2 rows.
        int itemCount = 1;

        if(record.order_src == 2){
            itemCount = items == null ? 0 : items.size();
        }

        if(couponInfo != null){
            itemCount += 1;
        }

        return itemCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WalletMainHistoryItem itemView;
        if(view == null){
            itemView = new WalletMainHistoryItem(context);
        }else{
            itemView = (WalletMainHistoryItem)view;
        }

        // Positions past the item list can only be the coupon row, which getCount adds only when
        // couponInfo is set.
        if(record.order_src == 2){
            if(items != null && position < items.size()){
                LiveTradeHistory liveTradeHistory = items.get(position);
                itemView.bindTransaction(liveTradeHistory);
            }else{
                itemView.bindOneOnOne(couponInfo);
            }
        }else if(position == 0){
            itemView.bindOrder(record);
        }else{
            itemView.bindOneOnOne(couponInfo);
        }

        return itemView;
    }
}
