/*
 * Drives a paged list of followed users and pushes each result to the attached AttentionView on
 * the main thread. handleIntent reads the list key and starts the first load, loadMore fetches the
 * next page, and reload starts over from the first page. The flags loading and noMoreData gate
 * loadMore, lastAttentionTime is the paging cursor, and attentions keeps the last page received.
 * attachView must run before handleIntent because it sets the view and creates the model that
 * loadAttentions uses; detachView nulls the view so that late callbacks do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.MainActivity;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class AttentionPresenter {
    private AttentionView view;
    private UserCenterApi model;
    private List<AttentionFanItem> attentions;
    private String dataKey;
    private boolean loading;
    private boolean noMoreData;
    /**
     * A cursor of -1 means no page has loaded yet; loadAttentions treats -1 as a first-page
     * request and any other value as a next-page request.
     */
    private long lastAttentionTime = -1;

    public void detachView() {
        view = null;
    }

    /**
     * Opens the user's own center when the item's target is the logged-in user and that user's
     * profile otherwise; a null item at the position does nothing.
     */
    public void openItem(int position) {
        AttentionFanItem item = view.getItem(position);
        if (item != null) {
            if (item.target_uid == CurrentUser.getLoginUid()) {
                CenterActivityV3.startCenterActivity(view.getContext());
            } else {
                LiveUserInfoActivity.open(view.getContext(), item.target_uid);
            }
        }
    }

    /**
     * The parameter shadows the field, so inside the callbacks the plain name is the cursor this
     * request was sent with, and the field is updated through AttentionPresenter.this.
     */
    public void loadAttentions(final long lastAttentionTime) {
        loading = true;
        model.loadAttentionList(dataKey, lastAttentionTime)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<AttentionFanItem>>() {
                               @Override
                               public void call(List<AttentionFanItem> items) {
                                   if (view != null) {
                                       view.dismissLoading();
                                       view.setErrorViewVisibility(View.GONE);
                                       // On an empty result, a first page shows the empty view and
                                       // a later page marks the end of data; loading is cleared
                                       // before the early return so paging is not left blocked.
                                       if (items == null || items.size() == 0) {
                                           if (lastAttentionTime == -1L) {
                                               view.setEmptyViewVisible(true);
                                           } else {
                                               noMoreData = true;
                                               view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                                           }
                                           loading = false;
                                           return;
                                       }
                                       attentions = items;
                                       Logger.debug(items.toString());
                                       view.setEmptyViewVisible(false);
                                       // Moves the cursor to the last item's attention_time; for
                                       // example, a page ending at 1500 makes the next loadMore
                                       // request with 1500.
                                       AttentionPresenter.this.lastAttentionTime = items.get(items.size() - 1).attention_time;
                                       for (int i = 0; i < items.size(); i++) {
                                           items.get(i).read_status = 1;
                                       }
                                       // Only a first-page load (-1) clears existing rows before
                                       // setItems.
                                       if (lastAttentionTime == -1) {
                                           view.clearItems();
                                       }
                                       view.setItems(items);
                                       view.refreshComplete();
                                       // The page size is 20: a page of 12 items is taken as the
                                       // last one and sets noMoreData so loadMore stops, while a
                                       // full page of 20 keeps paging open.
                                       if (items.size() < Integer.valueOf("20")) {
                                           noMoreData = true;
                                           view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                                       } else {
                                           noMoreData = false;
                                           view.setFooterText(AppHelper.getString(R.string.live_load_done));
                                       }
                                       view.showFooter();
                                       loading = false;
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (view != null) {
                                    view.dismissLoading();
                                    Logger.error("获取attentions失败:" + throwable);
                                    // A failed first page reports a refresh failure and a failed
                                    // later page puts an error text in the footer; the error view
                                    // appears only if no page has ever loaded.
                                    if (lastAttentionTime == -1L) {
                                        view.refreshFailed();
                                    } else {
                                        view.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
                                    }
                                    if (attentions == null) {
                                        view.setErrorViewVisibility(View.VISIBLE);
                                    }
                                    if (throwable instanceof IOException) {
                                        view.showToast(R.string.live_network_error_check);
                                    }
                                    // Clearing loading lets a later loadMore retry the same
                                    // cursor, which was not advanced on failure.
                                    loading = false;
                                }
                            }
                        });
    }

    public void handleIntent(Intent intent) {
        // A missing "data" extra leaves dataKey null, and the equals call below would then throw a
        // NullPointerException; when the key differs from the login uid, the title is changed to
        // the attention label.
        dataKey = intent.getStringExtra("data");
        if (!dataKey.equals(CurrentUser.getLoginUidString()) && view!=null) {
            view.setTitleText(view.getContext().getString(R.string.live_attention));
        }
        // On a fresh presenter the field is still -1, so this loads the first page.
        loadAttentions(lastAttentionTime);
    }

    public void attachView(AttentionView view) {
        this.view = view;
        model = new UserCenterApi();
    }

    public void reload() {
        // Runs even while loading or after noMoreData is set; the result recomputes noMoreData.
        loadAttentions(-1L);
    }

    public void loadMore() {
        // Blocks overlapping requests and requests past the last page.
        if (noMoreData || loading) {
            return;
        }
        view.setFooterText(AppHelper.getString(R.string.loading));
        loadAttentions(lastAttentionTime);
    }

    /**
     * Starts MainActivity with the searchTeacher flag set, then finishes this screen.
     */
    public void openSearchTeacher() {
        Intent intent = new Intent(view.getContext(), MainActivity.class);
        intent.putExtra("searchTeacher", true);
        view.startActivity(intent);
        view.finish();
    }

}
