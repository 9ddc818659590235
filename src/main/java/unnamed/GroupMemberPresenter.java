/*
 * Loads a group's member list page by page for a RoomListView. handleIntent reads the group id
 * from the intent's "data" extra and starts the first load. loadMore continues from the join time
 * of the last member received, so pages are keyed by join time rather than by offset. The loading
 * and noMore flags stop overlapping requests and stop paging after a page of fewer than 50
 * members. attachView must be called first because it creates the LowGroupApi used by every
 * request.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;

import java.util.List;
import rx.functions.Action1;

public class GroupMemberPresenter {
    private RoomListView view;
    private LowGroupApi repository;

    private boolean loading;
    private boolean noMore;
    /**
     * join_time of the last member in the most recent non-empty page. It is passed as the cursor
     * for the next page.
     */
    private long lastJoinTime;
    private int groupId;

    public void detachView() {
        this.view = null;
    }

    public void attachView(RoomListView view) {
        this.view = view;
        repository = new LowGroupApi();
    }

    public void loadMore() {
        if (!noMore && !loading) {
            this.view.showMessage(AppHelper.getString(R.string.loading));
            loadMembers(lastJoinTime);
        }
    }

    /**
     * A missing extra gives -1, and the view is told to finish. The method does not return at that
     * point, so the loading indicator and the first request follow in either case.
     */
    public void handleIntent(Intent intent) {
        groupId = intent.getIntExtra("data", -1);
        if (groupId == -1) {
            view.finish();
        }
        view.showDefaultLoading(true);
        // The first page is requested with a join time of -1. The error handler checks for this
        // same value to choose the full error view over the footer message.
        loadMembers(-1);
    }

    public void loadMembers(final long joinTime) {
        loading = true;
        repository.getMemberList(groupId,joinTime).compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy()).subscribe( new Action1(){

            public void onMembers( List<LowGroupMember> list) {
                if (GroupMemberPresenter.this.view!=null){
                    GroupMemberPresenter.this.view.dismissLoading();
                    if (list!=null){
                        Logger.log("lowGroupMemberBOs:"+list.toString());
                        GroupMemberPresenter.this.view.setErrorViewVisibility(View.GONE);
                        // Only a join time of 0 clears the current members. The first load passes
                        // -1, so its rows are added to whatever the view already holds.
                        if (joinTime==0){
                            GroupMemberPresenter.this.view.clearMembers();
                        }
                        GroupMemberPresenter.this.view.setRows(list);
                        // Fewer than 50 members ends paging. For example, 49 sets noMore and shows
                        // the no-more text, while exactly 50 leaves paging open.
                        if (list.size()<50){
                            GroupMemberPresenter.this.noMore = true;
                            GroupMemberPresenter.this.view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
                        } else {
                            GroupMemberPresenter.this.noMore = false;
                            GroupMemberPresenter.this.view.showMessage(AppHelper.getString(R.string.live_load_done));
                        }
                        // An empty page leaves lastJoinTime unchanged and avoids calling get(-1).
                        // noMore is already true in that case, since 0 < 50.
                        if (!list.isEmpty()) {
                            GroupMemberPresenter.this.lastJoinTime = list.get(list.size()-1).join_time;
                        }
                        GroupMemberPresenter.this.view.setLoadingVisibility(View.VISIBLE);
                    }
                    loading = false;
                }

            }

            @Override
            public void call( Object obj) {
                onMembers((List) obj);
            }
        } , new Action1(){

            @Override
            public void call( Object obj) {
                onError((Throwable) obj);
            }

            public void onError( Throwable th) {
                if (GroupMemberPresenter.this.view!=null){
                    GroupMemberPresenter.this.view.dismissLoading();
                    Logger.log(""+th.toString());
                    // The raw error text is shown to the user in a long toast as well as being
                    // logged.
                    GroupMemberPresenter.this.view.showLongToast(""+th.toString());
                    // A failed first load (join time -1) shows the full error view. A failed later
                    // page only changes the footer message.
                    if(joinTime==-1) {
                        view.setErrorViewVisibility(View.VISIBLE);

                    } else {
                        view.showMessage(AppHelper.getString(R.string.live_loading_error_check));
                    }
                    loading = false;
                }

            }
        } );
    }
}
