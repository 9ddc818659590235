/*
 * Pages through the wallet ledger for the records screen using a create_time cursor, and also
 * loads the bank card and marks repayment messages as read. attachView must be called first,
 * because every request uses api and most of them compose with view. refresh starts again from -1,
 * and loadMore continues from the last item's create_time. Each success callback parses every
 * entry's JSON and updates the screen's loading and end-of-list texts.
 */
package unnamed;

import com.cyvaza.android.live.R;

import java.util.List;
import rx.functions.Action1;

public class TradeHistoryPresenter {

    private WalletApi           api;
    private WalletRecordsView view;

    /**
     * Holds the create_time of the last entry of the latest page; it is -1 until a page arrives.
     */
    private long    lastTime = -1;

    private boolean loading;
    private boolean finished;

    public void detach() {
        view = null;
    }

    public void loadMore() {
        if ( !finished && !loading ) {
            // Shows the loading text before the request. The guard drops calls while a request is
            // running or after the end of the list.
            view.showError(AppHelper.getString(R.string.live_loading_more_data));

            loadTrades(lastTime);
        }
    }

    /**
     * Does not check loading or finished, so refresh can start a request while another is running.
     * The parameter shadows the field: inside the callbacks, lastTime is the value that was
     * requested, with -1 meaning the first page, and the field is updated through
     * TradeHistoryPresenter.this.
     */
    public void loadTrades(final long lastTime) {
        loading = true;
        api.loadSerialDetails(lastTime)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.<List<TradeHistory>>bindUntilDestroy())
                .subscribe(new Action1<List<TradeHistory>>() {
                    @Override
                    public void call(List<TradeHistory> result) {
                        if ( view != null ) {
                            if ( result != null ) {
                                if ( result.size() == 0 ) {
                                    finished = true;
                                    view.showError(AppHelper.getString(R.string.live_no_more_datas));
                                } else {

                                    for (TradeHistory value : result) {
                                        value.selfFixedJsonObj();

                                        // orderDescBO is non-null here because selfFixedJsonObj
                                        // has just run and these sources are not 99.
                                        if ( value.order_src == 9 ||
                                                value.order_src == 12 ||
                                                value.order_src == 15 ) {

                                            value.replay_other_avatar = value.orderDescBO.avatar;
                                            value.replay_other_nickname = value.orderDescBO.nickname;
                                        }
                                    }


                                    TradeHistoryPresenter.this.lastTime = result.get(result.size() - 1).create_time;

                                    view.showLoadState(8);

                                    // For a first page (lastTime -1) showLoading runs, and
                                    // hideLoading below closes it after the records are shown.
                                    if ( lastTime == -1 ) {
                                        view.showLoading();
                                    }

                                    view.showRecords(result);

                                    // Page size is 20: a page of 20 leaves more to load, and 19 or
                                    // fewer marks the end; an empty page was handled above.
                                    if ( result.size() < Integer.valueOf("20") ) {
                                        finished = true;
                                        view.showError(AppHelper.getString(R.string.live_no_more_datas));
                                    } else {
                                        finished = false;
                                        view.showError(AppHelper.getString(R.string.live_load_done));
                                    }

                                    view.hideLoading();
                                }
                            }
                            loading = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if ( view != null ) {

                            Logger.error("获取交易账单列表失败：" + e.toString());

                            // A first-page failure switches the load state; a failure on a later
                            // page only shows the failed text.
                            if ( lastTime == -1 ) {
                                view.showLoadState(0);
                            } else {
                                view.showError(AppHelper.getString(R.string.live_loading_failed));
                            }

                            loading = false;
                        }
                    }
                });

    }

    public void attachView(WalletRecordsView view) {
        this.view = view;
        this.api = new WalletApi();
    }

    public void markRepaid(String msgId) {
        // Unlike the other requests, this one is not composed with the view's bindUntilDestroy;
        // the view null checks keep late results off a detached screen.
        api.markRepayRead(msgId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if ( view != null ) {
                            view.showToast("还款已读成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if ( view != null ) {
                            Logger.error("还款已读失败：" + throwable.toString());
                            view.showToast("还款已读失败！:" + throwable.toString());
                        }
                    }
                });
    }

    public void loadBankCard() {
        // Stores a non-null card in the RechargeManager singleton for other code to read; failures
        // are only logged.
        api.loadCard()
                .compose(RxSchedulers.applySchedulers())
                .compose(view.<BankCard>bindUntilDestroy())
                .subscribe(new Action1<BankCard>() {
                    @Override
                    public void call(BankCard bankCard) {
                        if ( bankCard != null ) {
                            RechargeManager.getInstance().accountInfo = bankCard;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("获取银行卡信息失败：" + throwable.toString());
                    }
                });
    }

    /**
     * Starts over from the first page; finished changes only when that page arrives.
     */
    public void refresh() {
        loadTrades(-1);
    }
}
