/*
 * Loads pages of courses from DiscoveryApi and pushes each result into an attached ChatListView.
 * attachView creates the model, so it must run before reload or loadMore, and loadMore also uses
 * the view directly. reload asks for offset 0, while loadMore asks from the number of items
 * already shown; the loading and noMoreData flags, updated by the callbacks, gate loadMore. Each
 * request runs on the io scheduler and its callbacks run on the Android main thread. The callbacks
 * check view again, so after detachView they do nothing.
 */
package unnamed;

import android.view.View;

import com.cyvaza.android.live.R;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 精品课程回顾
 */

public class BoutiqueReviewPresenter {
    /**
     * Replaced with a new DiscoveryApi on every attachView call.
     */
    private DiscoveryApi model;

    private ChatListView view;

    //是否正在加载
    private boolean loading;

    //没有更多数据了
    private boolean noMoreData;

    /**
     * The item list read back from the view after each non-empty page. It stays null until the
     * first such page, and both the loadMore offset and the error branch test it.
     */
    private List<BoutiqueCourse> boutiqueList;

    /**
     * 加载精品课程回顾数据
     *
     * @param page (排序，起始位置（0,开始）)
     */
    private void loadBoutiqueList(final int page) {
        // Set before subscribing so that a loadMore during this request is ignored. A callback
        // clears it only while a view is attached.
        loading = true;
        // The network call runs on the io scheduler and the results are delivered on the main
        // thread, where the view can be touched.
        model.getBoutiqueList(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<BoutiqueCourse>>() {
                            @Override
                            public void call(List<BoutiqueCourse> boutiqueBOs) {
                                // If the view was detached while the request ran, nothing is
                                // updated here, not even the loading flag.
                                if (view != null) {
                                    view.dismissLoading();
                                    // A null reply only shows the empty state at offset 0. At
                                    // later offsets it leaves items and footer as they were.
                                    if (boutiqueBOs != null) {
                                        Logger.d("boutiqueBOs:"
                                                + boutiqueBOs.toString());
                                        // Any non-null reply hides the error view, even an empty
                                        // one.
                                        view.setErrorVisibility(View.GONE);
                                        // 为空的话
                                        if (boutiqueBOs.size() == 0) {
                                            // An empty reply ends paging. At offset 0 it calls
                                            // setEmptyVisibility(View.VISIBLE); later offsets show the no-more text.
                                            noMoreData = true;
                                            if (page == 0) {
                                                view.setEmptyVisibility(View.VISIBLE);
                                            } else {
                                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                                            }
                                        } else {
                                            if (page == 0) {
                                                // Offset 0 is a refresh, so the old items are
                                                // cleared before setItems adds the new page.
                                                view.clearItems();
                                            }
                                            view.setItems(boutiqueBOs);
                                            // Reads the list back from the view so the next
                                            // loadMore offset equals the shown count. For example,
                                            // after two pages of 10 the next request starts at 20.
                                            boutiqueList = view.getItems();
                                            // 处理底部提示
                                            if (boutiqueBOs.size() < 10) {
                                                // A reply shorter than 10 items is treated as the
                                                // last page. For example, 7 items stop further
                                                // loadMore, while exactly 10 keep paging on.
                                                noMoreData = true;
                                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                                            } else {
                                                noMoreData = false;
                                                view.setFooterText(AppHelper.getString(R.string.live_load_done));
                                            }
                                            view.setFooterVisibility(View.VISIBLE);
                                            view.finishLoading();
                                            view.setEmptyVisibility(View.GONE);
                                        }
                                    } else {
                                        if (page == 0) {
                                            view.setEmptyVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Cleared only after a view has handled the reply, which lets
                                    // the next loadMore through.
                                    loading = false;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (view != null) {
                                    view.dismissLoading();
                                    Logger.d("获取精品课程回顾列表失败：" + throwable.toString());
                                    view.showLongToast("获取数据失败，请检查网络");
                                    // No list yet means nothing has loaded successfully, so
                                    // setErrorVisibility(View.VISIBLE) runs. Otherwise the error text replaces the
                                    // bottom hint.
                                    if (boutiqueList == null) {
                                        view.setErrorVisibility(View.VISIBLE);
                                    } else {
                                        view.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
                                    }
                                    // Only a failed refresh at offset 0 reports refreshFailed. A
                                    // failed loadMore keeps the items already shown.
                                    if (page == 0) {
                                        view.refreshFailed();
                                    }
                                    loading = false;
                                }
                            }
                        });
    }

    /**
     * Drops the view so that pending callbacks skip their work. The model, the flags and
     * boutiqueList stay as they are.
     */
    public void detachView() {
        view = null;
    }

    /**
     * Must be called before reload or loadMore. Each call creates a fresh model and stores the
     * view.
     */
    public void attachView(final ChatListView view) {
        // 创建model
        model = new DiscoveryApi();
        this.view = view;
    }

    /**
     * 刷新数据
     */
    public void reload() {
        // Always asks for offset 0 and does not check the loading flag, so it can start while a
        // loadMore is still pending.
        loadBoutiqueList(0);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Skipped while a request is pending or after the last page. The offset is the count of
        // items already held, or 0 before any page has loaded.
        if (!noMoreData && !loading) {
            // Shows the loading text in the footer before the request starts.
            view.setFooterText(AppHelper.getString(R.string.loading));
            loadBoutiqueList(boutiqueList == null ? 0 : boutiqueList.size());
        }
    }
}
