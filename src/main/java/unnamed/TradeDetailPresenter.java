/*
 * Drives the detail screen for one TradeHistory passed in an Intent. It shows the record, loads a
 * coupon when order_src is 3, and pages through sub-records when order_src is 2. attachView must
 * run before readIntent, because readIntent and every loader use view and api. The three loaders
 * share the paging state: loading, finished, type and the lastTime and lastId cursors. Each
 * success callback clears loading before it may call loadNextPage again, so one chain moves from
 * gifts to rewards to courses by itself.
 */
package unnamed;

import android.content.Intent;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

public class TradeDetailPresenter {

    private WalletApi       api;
    private WalletDetailView view;

    /**
     * Offset cursor used only for course pages; it grows by each page's size and is never reset.
     */
    private long        lastId;
    /**
     * Time cursor for gift and reward pages: the create_time of the last item received, set to -1
     * when paging switches to the next kind.
     */
    private long        lastTime;

    private TradeHistory trade;

    private boolean loading;
    private boolean finished;
    /**
     * Kind currently being paged; it only moves forward, GIFT to REWARD to COURSE.
     */
    private int  type = LiveTradeHistory.GIFT;


    public void detach() {
        view = null;
    }

    public void readIntent(Intent intent) {
        // A null extra finishes the screen and returns here, so no loader runs without a trade.
        trade = intent.getParcelableExtra("TradeDetail");

        if ( trade == null ) {
            view.finish();
            return;
        }

        view.showRecordInfo(trade);

        if ( trade.order_src == 3 ) {
            loadCoupon(trade.order_id);
        }
    }

    public void attachView(WalletDetailView view) {
        this.view = view;
        this.api = new WalletApi();
    }


    public void loadCoupon(String couponId) {
        // Checked again here because loadCoupon is public and reads trade, which readIntent must
        // have set.
        if ( trade.order_src == 3 ) {
            api.loadCouponInfo(couponId)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new Action1<Coupon>() {
                        @Override
                        public void call(Coupon coupon) {
                            if ( view != null ) {
                                if ( coupon != null ) {
                                    // Copies the user display fields from the order description.
                                    // orderDescBO is non-null here when the trade passed through
                                    // TradeHistory.selfFixedJsonObj with an order_src other than
                                    // 99.
                                    coupon.avatar = trade.orderDescBO.avatar;
                                    coupon.nickname = trade.orderDescBO.nickname;
                                    coupon.vip_status = trade.orderDescBO.vip_status;
                                    coupon.had_superstudent_qualify = trade.orderDescBO.had_superstudent_qualify;
                                    coupon.user_type = trade.orderDescBO.user_type;

                                    view.showCouponInfo(coupon);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if ( view != null ) {
                                Logger.error("获取一对一体验券账单失败：" + throwable.toString());
                            }
                        }
                    });
        }

    }

    public void loadNextPage() {
        if ( !finished && !loading ) {
            // Set before the request so that repeated calls are ignored until a callback clears
            // it.
            loading = true;

            // only order_src 2 has paged sub-records: gifts, then rewards, then courses
            if ( trade.order_src == 2 ) {
                if ( type == LiveTradeHistory.GIFT ) {
                    loadGiftTrades();
                } else if ( type == LiveTradeHistory.REWARD ) {
                    loadRewardTrades();
                } else {
                    loadCourseTrades();
                }
            } else {
                // Other order sources have no sub-records, so paging ends at once.
                finished = true;
            }
        }
    }

    private void loadCourseTrades() {
        api.loadClassBills(lastId, trade.type, trade.order_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LiveTradeHistory>>() {
                    @Override
                    public void call(List<LiveTradeHistory> result) {
                        // Cleared first, so a later loadNextPage is accepted even when view has
                        // been detached.
                        loading = false;
                        if ( view != null && result != null ) {
                            if ( result.size() > 0 ) {
                                for (LiveTradeHistory value : result) {
                                    // type is still COURSE here, so each item is tagged with the
                                    // kind that was requested.
                                    value.itemType = type;
                                    value.payType = trade.type;
                                }

                                // Offset example: two pages of 20 leave lastId at 40 for the third
                                // request.
                                lastId = lastId + result.size();

                                view.showItems(result);
                            }
                            // A short page, such as 13 items, ends all paging because courses are
                            // the last kind; an empty page ends it too.
                            if ( result.size() < Integer.parseInt("20") ) {
                                finished = true;
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if ( view != null ) {
                            Logger.error("加载直播账单详情失败：" + e.toString());
                            // Only an IOException shows the network toast; other errors are only
                            // logged.
                            if ( e instanceof IOException ) {
                                view.showToast(R.string.live_network_error_check);
                            }
                            loading = false;
                        }
                    }
                });
    }

    private void loadRewardTrades() {
        api.loadRewardRecords(lastTime, trade.type, trade.order_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LiveTradeHistory>>() {
                    @Override
                    public void call(List<LiveTradeHistory> result) {
                        loading = false;
                        if ( view != null && result != null ) {

                            if ( result.size() > 0 ) {
                                for (LiveTradeHistory value : result) {
                                    value.itemType = type;
                                    value.payType = trade.type;
                                }

                                // The next reward request starts from the last item's create_time.
                                lastTime = result.get(result.size() - 1).create_time;
                                view.showItems(result);
                            }
                            // Fewer than 20 rewards means none remain, so type moves to COURSE.
                            // loadNextPage is accepted because loading was cleared above, and it
                            // starts the first course page at once.
                            if ( result.size() < Integer.parseInt("20") ) {
                                type = LiveTradeHistory.COURSE;
                                lastTime = -1;
                                loadNextPage();
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if ( view != null ) {
                            Logger.error("加载打赏失败：" + e.toString());
                            if ( e instanceof IOException ) {
                                view.showToast(R.string.live_network_error_check);
                            }
                            loading = false;
                        }
                    }
                });
    }

    private void loadGiftTrades() {
        api.loadGiftRecords(lastTime, trade.type, trade.order_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LiveTradeHistory>>() {
                    @Override
                    public void call(List<LiveTradeHistory> result) {
                        loading = false;
                        if ( view != null && result != null ) {

                            if ( result.size() > 0 ) {
                                for (LiveTradeHistory value : result) {
                                    value.itemType = type;
                                    value.payType = trade.type;
                                }

                                lastTime = result.get(result.size() - 1).create_time;
                                view.showItems(result);
                            }
                            // Example: a page of 7 gifts is below 20, so the chain switches to
                            // REWARD and requests its first page inside this callback. A page of
                            // 20 gifts waits for the next loadNextPage call.
                            if ( result.size() < Integer.parseInt("20") ) {
                                type = LiveTradeHistory.REWARD;
                                lastTime = -1;
                                loadNextPage();
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if ( view != null ) {
                            Logger.error("加载礼物赠送失败：" + e.toString());
                            if ( e instanceof IOException ) {
                                view.showToast(R.string.live_network_error_check);
                            }
                            // Left true when view is null, so a detached presenter accepts no
                            // further pages.
                            loading = false;
                        }
                    }
                });
    }
}
