/*
 * Runs a keyword search screen whose results arrive through showResult and appendResult and are
 * shown in a pinned-header list of user, group and dynamic sections. A search starts one second
 * after each edit, or at once from the keyboard search action. Stopping at the bottom of the list
 * requests the next page through searchMore, guarded by the shared hasMore, canLoad and loading
 * flags. An item action arrives as a UserDynamicBO event on EventBus; it selects that item, fills
 * the share helper and opens a bottom menu for courseware, sharing or reporting. onCreate must
 * bind views, then build objects in initViews, then wire them in initListeners.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pinnedheaderlistview.PinnedHeaderListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.adapter.FindSearchAdapter;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.Observable;
import unnamed.BottomPopupMenu;
import unnamed.ComplaintInfo;
import unnamed.DynamicGroupItem;
import unnamed.DynamicItem;
import unnamed.EmptyView;
import org.greenrobot.eventbus.EventBus;
import unnamed.GiftPanelView;
import unnamed.GroupMembersInfo;
import unnamed.ImageMessage;
import unnamed.ListSection;
import unnamed.Logger;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.SearchPresenter;
import unnamed.CategoryPresenter;
import unnamed.SendCodeRecord;
import unnamed.ServerConfig;
import unnamed.SimpleTextWatcher;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.UserDynamicBO;
import unnamed.VideoPathUtil;

/**
 * Passed as the view to both presenters, which are detached again in onDestroy; the overridden
 * callbacks below are where their results are shown.
 */
public class FindSearchActivity extends CoreActivity implements GiftPanelView, EmptyView, ProgressCallback {

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.search_content)
    EditText searchContent;

    @BindView(R.id.pinned_header_list_view)
    PinnedHeaderListView pinnedHeaderListView;

    @BindView(R.id.search_empty_layout)
    TextView searchEmptyLayout;

    @BindView(R.id.particle_view)
    ParticleView particleView;

    @BindView(R.id.clear_text_btn)
    ImageView clearTextBtn;

    // presenter
    private SearchPresenter searchPresenter;
    /**
     * Recreated on every showResult; appendResult and the EventBus handlers only notify it of
     * changes.
     */
    private FindSearchAdapter searchAdapter;
    private BottomPopupMenu shareMenu = null;
    private BottomPopupMenu reportMenu = null;
    private LiveOneKeyShare shareHelper;
    private String shareUrl;
    /**
     * Its loadstateTv text tracks paging: loading while a page is requested, then more or no-more
     * once it arrives.
     */
    private FooterViewHolder footerHolder;
    private CategoryPresenter praisePresenter;

    // 全部数据
    private List<ListSection> resultItems;
    /**
     * Flat list of the dynamic items, kept in the same order as the type 2 section so a click
     * position in that section indexes it directly.
     */
    private List<UserDynamicBO> dynamicList;

    // 是否有更多
    private boolean hasMore = true;
    /**
     * True only while the list is idle; touch scrolling and flinging set it false, so a page is
     * never requested mid-scroll.
     */
    private boolean canLoad = false;
    /**
     * Set before searchMore and cleared by showResult or appendResult, so repeated idle events at the
     * bottom cannot request the same page twice.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, because initFooter adds the footer to the
        // bound list view, and initViews must come before initListeners, which configures the
        // menus it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_find_search_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
    }

    /**
     * 初始化
     */
    protected void initViews() {
        // The footer is attached here, before any adapter is set on the list.
        initFooter();

        searchPresenter = new SearchPresenter();
        searchPresenter.setView(this);

        praisePresenter = new CategoryPresenter();
        praisePresenter.attachView(this);

        shareMenu = new BottomPopupMenu(this);
        reportMenu = new BottomPopupMenu(this);
        shareHelper = new LiveOneKeyShare(this);
        // Created here, although the field is declared below, so that initListeners finds all
        // three menus non-null.
        coursewareMenu = new BottomPopupMenu(this);
    }

    /**
     * Set by onReport from an EventBus event; every menu action reads it and skips its
     * item-specific step when it is null.
     */
    private UserDynamicBO selectedDynamic;

    private BottomPopupMenu coursewareMenu = null;

    /**
     * 初始化按钮事件
     */
    private void initListeners() {
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchPresenter.search();
                    return true;
                }
                return false;
            }
        });

        //分享和举报菜单弹框
        List<String> shareItems = new ArrayList<>();
        shareItems.add(getResources().getString(R.string.live_bottom_share));
        shareItems.add(getResources().getString(R.string.live_bottom_complaint));
        shareMenu.setItems(shareItems);
        shareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                shareMenu.hideMenu();
                // Item indexes follow the order of shareItems: 0 is share, 1 opens the report
                // menu.
                switch (i) {
                    case 0:
                        if (selectedDynamic != null) {
                            // Type 1 loads a live share URL with share type 1, type 3 a dynamic
                            // share URL with share type 2; for other types the share panel opens
                            // without a new URL request.
                            if (selectedDynamic.type == 1) {
                                praisePresenter.loadLiveShare(selectedDynamic.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (selectedDynamic.type == 3) {
                                praisePresenter.loadDynamicShare(selectedDynamic.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        shareHelper.show();
                        break;
                    case 1:
                        // searchEmptyLayout is only the anchor view the menu is shown from,
                        // whether or not it is visible.
                        reportMenu.show(searchEmptyLayout);
                        break;
                }
            }
        });
        List<String> reportItems = new ArrayList<>();
        reportItems.add(getResources().getString(R.string.live_bottom_report_con1));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con2));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con3));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con4));
        reportMenu.setItems(reportItems);
        reportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                reportMenu.hideMenu();
                if(selectedDynamic!= null){
                    // The chosen index i picks the matching reason text from reportItems, so the
                    // menu entries and that list must stay in the same order.
                    ComplaintActivity.start(getContext(), new ComplaintInfo(3,selectedDynamic.dynamic_id,selectedDynamic.uid,reportItems.get(i)));
                }
                ToastUtil.showToast(getResources().getString(R.string.live_bottom_report_success));
            }
        });

        pinnedHeaderListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Only clicks inside the dynamic section (type 2) do anything; user and group
                // sections are ignored.
                if (resultItems.get(section).type == 2) {
                    UserDynamicBO item = null;
                    // The bounds check covers a position past the end of dynamicList, which would
                    // otherwise throw.
                    if (dynamicList != null && dynamicList.size() > 0 && position < dynamicList.size())
                        item = dynamicList.get(position);
                    if (item != null) {
                        ImageMessage imageMessageBO = item.imageMsgBO;
                        if (imageMessageBO != null) {
                            String video = imageMessageBO.video;
                            if (!TextUtils.isEmpty(video)) {
                                // An attached video takes precedence: the item opens in the player
                                // and the live check below is skipped.
                                VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(video), true);
                                return;
                            }
                        }
                        // Reached only when there is no video; a live_status of 1 opens the live
                        // room by dynamic_id, and any other status leaves the click without
                        // effect.
                        if (item != null && item.live_status == 1) {
                            //对于直播中要跳转到观看直播页面
                            WatchLiveActivity.openCourseById(getContext(), item.dynamic_id);
                            return;
                        }

                    }
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //直播功能 课件--分享--举报
        List<String> byItems = new ArrayList<>();
        // Menu for type 1 items, opened by showBottomMenu in place of shareMenu.
        byItems.add(getString(R.string.live_bottom_courseware));
        byItems.add(getString(R.string.live_bottom_share));
        byItems.add(getString(R.string.live_bottom_complaint));
        coursewareMenu.setItems(byItems);
        coursewareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                coursewareMenu.hideMenu();
                switch (i) {
                    case 0:
                        if (selectedDynamic != null) {
                            // Indexes match byItems: 0 opens the courseware list for the selected
                            // item, 1 shares as in shareMenu, 2 opens the report menu.
                            CoursewareListActivity.start(getContext(), selectedDynamic.type, selectedDynamic.dynamic_id, selectedDynamic.nickname,
                                    selectedDynamic.avatar, selectedDynamic.create_time, selectedDynamic.uid);
                        }
                        break;
                    case 1:
                        if (selectedDynamic != null) {
                            if (selectedDynamic.type == 1) {
                                praisePresenter.loadLiveShare(selectedDynamic.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (selectedDynamic.type == 3) {
                                praisePresenter.loadDynamicShare(selectedDynamic.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        shareHelper.show();
                        break;
                    case 2:
                        reportMenu.show(searchEmptyLayout);
                        break;
                }
            }
        });

        pinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the transition into the idle state can start a load, because canLoad is
                // true only in that case.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        canLoad = true;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        canLoad = false;
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        canLoad = false;
                        break;
                }
                Logger.log(" *** isHasMore = " + hasMore + " *** canLoad = " + canLoad + " *** isBottom = " + isBottom);
                // Example: after a full first page of 10 items, hasMore is true; stopping at the
                // bottom with no request pending sets loading and calls searchMore, and further
                // idle events are ignored until a result clears loading.
                if (hasMore && canLoad && isBottom && !loading) {
                    loading = true;
                    footerHolder.loadstateTv.setText(R.string.live_loading_auto);
                    searchPresenter.searchMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes the footer view, so the bottom is reached when the footer is
                // in view; e.g. first 12 plus 9 visible equals a total of 21.
                isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

        searchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit schedules its own one-second timer; when it fires, the text is read
                // again and the search runs only if it is non-empty then, and any error from the
                // timer is ignored.
                Observable.timer(1L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (!TextUtils.isEmpty(searchContent.getText().toString())) {
                            searchPresenter.search();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                // The clear button updates immediately, without waiting for the timer.
                if (!TextUtils.isEmpty(s)) {
                    clearTextBtn.setVisibility(View.VISIBLE);
                } else {
                    clearTextBtn.setVisibility(View.GONE);
                }
            }
        });

        clearTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher above, which hides this button, and
                // the timer then finds the text empty and does not search.
                searchContent.setText("");
            }
        });
    }

    private void initFooter() {
        // Inflated with no parent because the list view takes ownership of it through
        // addFooterView.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_layout, null);
        footerHolder = new FooterViewHolder(footView);
        // The divider line is hidden; only the loading icon and state text are shown in this
        // footer.
        footerHolder.footerLineView.setVisibility(View.GONE);
        pinnedHeaderListView.addFooterView(footView);
    }

    @Override
    public void onShareUrl(int type, String result) {
        // The presenter returns a relative path, which is prefixed with the configured resource
        // base URL before being set as the share link.
        shareUrl = ServerConfig.config.resBaseUrl + result;
        shareHelper.setTitleUrl(shareUrl);
    }

    @Override
    public void showRefreshResult(GroupMembersInfo data) {

    }

    @Override
    public void showResult(GroupMembersInfo data) {
        // Clears the flag set by the scroll listener, so the next page can be requested.
        loading = false;
        if (data == null) {
            searchEmptyLayout.setVisibility(View.VISIBLE);
            pinnedHeaderListView.setVisibility(View.GONE);
            hasMore = false;
        } else {
            //关于hasMore的判断
            dynamicList = data.dynamicList;
            // A first page shorter than 10 dynamic items is taken as the last page; e.g. 7 items
            // set hasMore false and show the no-more text, while 10 keep paging on.
            if (dynamicList == null || dynamicList.size() < 10) {
                hasMore = false;
                footerHolder.loadstateTv.setText(R.string.live_no_more_auto);
            } else {
                hasMore = true;
                footerHolder.loadstateTv.setText(R.string.live_more_auto);
            }
            //是否有数据
            if ((data.dynamicList == null || data.dynamicList.size() == 0)
                    && (data.userList == null || data.userList.size() == 0)
                    && (data.groupList == null || data.groupList.size() == 0)) {//搜不到结果
                searchEmptyLayout.setVisibility(View.VISIBLE);
                pinnedHeaderListView.setVisibility(View.GONE);
            } else {
                searchEmptyLayout.setVisibility(View.GONE);
                pinnedHeaderListView.setVisibility(View.VISIBLE);
            }
        }
        // The sections are rebuilt from scratch in the order users (0), groups (1), dynamics (2),
        // with any empty list left out, so section indexes vary with the result.
        resultItems = new ArrayList<>();
        if (data != null) {
            // The whole user list goes into a single row of its own section; groups are handled
            // the same way below.
            if (data.userList != null && data.userList.size() > 0) {
                List<DynamicGroupItem> itemList = new ArrayList<>();
                DynamicGroupItem dynamicGroupItem = new DynamicGroupItem();
                dynamicGroupItem.mUserList = data.userList;
                itemList.add(dynamicGroupItem);
                ListSection section = new ListSection(0, itemList);
                resultItems.add(section);
            }
            if (data.groupList != null && data.groupList.size() > 0) {
                List<DynamicGroupItem> itemList = new ArrayList<>();
                DynamicGroupItem dynamicGroupItem = new DynamicGroupItem();
                dynamicGroupItem.mLowGroupItemBOList = data.groupList;
                itemList.add(dynamicGroupItem);
                ListSection section = new ListSection(1, itemList);
                resultItems.add(section);
            }
            // Dynamics get one row each, in the same order as dynamicList, which the click handler
            // depends on.
            if (data.dynamicList != null && data.dynamicList.size() > 0) {
                dynamicList = data.dynamicList;
                List<DynamicGroupItem> itemList = new ArrayList<>();
                for (UserDynamicBO userDynamicBO : dynamicList) {
                    DynamicGroupItem item = new DynamicGroupItem();
                    item.userDynamicBO = userDynamicBO;
                    itemList.add(item);
                }
                ListSection section = new ListSection(2, itemList);
                resultItems.add(section);
            }

        }
        // The current keyword is handed to the new adapter along with the sections.
        searchAdapter = new FindSearchAdapter(this, resultItems, searchContent.getText().toString());

        pinnedHeaderListView.setAdapter(searchAdapter);
    }

    @Override
    public void appendResult(GroupMembersInfo data) {
        loading = false;
        // A null or empty page ends paging; the existing list is left unchanged.
        if (data == null || data.dynamicList == null || data.dynamicList.size() == 0) {
            hasMore = false;
            footerHolder.loadstateTv.setText(R.string.live_no_more_auto);
            return;
        }
        footerHolder.loadstateTv.setText(R.string.live_more_auto);
        if (resultItems == null) {
            resultItems = new ArrayList<>();
        }
        if (data.dynamicList != null && data.dynamicList.size() > 0) {
            List<UserDynamicBO> newDynamicList = data.dynamicList;
            // New items go both into dynamicList and into the type 2 section below, keeping the
            // two in step for click positions.
            dynamicList.addAll(newDynamicList);
            List<DynamicGroupItem> itemList = new ArrayList<>();
            for (UserDynamicBO userDynamicBO : newDynamicList) {
                DynamicGroupItem item = new DynamicGroupItem();
                item.userDynamicBO = userDynamicBO;
                itemList.add(item);
            }
            ListSection temp = null;
            // The loop keeps the last section of type 2; if none exists a new dynamic section is
            // added at the end.
            for (ListSection item : resultItems) {
                if (item.type == 2) {
                    temp = item;
                }
            }
            if (temp == null) {
                ListSection section = new ListSection(2, itemList);
                resultItems.add(section);
            } else {
                temp.itemList.addAll(itemList);
            }
        }
        // The adapter reads resultItems, so notifying it is enough to show the appended rows.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Type 1 items get the menu with a courseware entry; every other type gets the share and
     * report menu, and nothing opens with no selection.
     */
    public void showBottomMenu() {
        Logger.log(" *** 打开底部pop菜单 *** ");
        if (selectedDynamic != null) {
            if (selectedDynamic.type == 1) {
                coursewareMenu.show(searchEmptyLayout);
            } else {
                shareMenu.show(searchEmptyLayout);
            }
        }
    }

    @Override
    public String getKeyword() {
        return searchContent.getText().toString();
    }

    @Override
    public int getResultCount() {
        return 0;
    }

    @Override
    public long getLastTime() {
        // Takes the last type 2 section and returns create_time of its last row, or 0 when there
        // are no sections, no rows, or the last row has no dynamic.
        if (resultItems != null && resultItems.size() > 0) {
            ListSection temp = null;
            for (ListSection item : resultItems) {
                if (item.type == 2) {
                    temp = item;
                }
            }// 得到最后一个数据, 取得time
            List<DynamicGroupItem> itemList = temp.itemList;
            if (itemList != null && itemList.size() > 0) {
                DynamicGroupItem item = itemList.get(itemList.size() - 1);
                if(item.userDynamicBO != null)
                    return item.userDynamicBO.create_time;
            }
        }
        return 0;
    }

    /**
     * Holds the views of the load-more footer, bound by name through the generated binding class.
     */
    static class FooterViewHolder {
        @BindView(R.id.footer_line_view)
        View footerLineView;
        @BindView(R.id.loading_icon)
        ImageView loadingIcon;
        @BindView(R.id.loadstate_tv)
        TextView loadstateTv;

        FooterViewHolder(View footView) {
            // The returned Unbinder is not stored, so these bindings stay for the life of the
            // holder.
            ButterKnife.bind(this, footView);
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                hideKeyboard();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, closes the share panel, detaches both presenters and releases
        // the adapter, each guarded for objects that were never created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        if (praisePresenter != null) {
            praisePresenter.detachView();
        }
        if (searchAdapter != null) {
            searchAdapter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItem dynamicItem) {
        //更新点赞和评论
        if (dynamicItem != null && dynamicList != null) {
            // Matches by dynamic_id and stops at the first match; the new counts and a praise
            // flag, where 1 means praised, come from the event.
            for (UserDynamicBO item : dynamicList) {
                // 找到此条消息根据 dynamicId
                if (item.dynamic_id.equals(dynamicItem.dynamic_id)) {
                    item.comment_count = dynamicItem.comment_count;
                    item.praise_count = dynamicItem.praise_count;
                    item.is_praised = dynamicItem.is_praised == 1;
                    break;
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendCodeRecord record) {
        if (record != null && dynamicList != null) {
            for (UserDynamicBO item : dynamicList) {
                // Every item whose uid equals the record's timeMillis is updated, not just the
                // first.
                if (item.uid == record.timeMillis) {
                    item.isNoticed = record.flag;
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReport(UserDynamicBO event) {
        // The event item is stored even when null, and then only a non-null event fills the share
        // helper and opens a menu.
        selectedDynamic = event;
        Logger.log(" *** mUserDynamicBO = " + selectedDynamic);
        if (event != null) {
            shareHelper.setTitle(getResources().getString(R.string.app_name));
            final ImageMessage imageMessageBO = event.imageMsgBO;
            if (imageMessageBO != null) {
                // Type 1 gets the live share text and share info, type 2 clears the text, type 3
                // gets share info and the moment share text; the image URL is set for every type
                // with an image message.
                if (selectedDynamic.type == 1) {
                    shareHelper.setText(getString(R.string.live_live_share_text, selectedDynamic.nickname, imageMessageBO.msg == null ? "" : imageMessageBO.msg));
                    shareHelper.setShareInfo(new OptionItem(imageMessageBO.msg,
                            imageMessageBO.image, selectedDynamic.dynamic_id, selectedDynamic.nickname));
                } else if (selectedDynamic.type == 2) {
                    shareHelper.setText(null);
                } else if (selectedDynamic.type == 3) {
                    shareHelper.setShareInfo(new OptionItem(imageMessageBO.msg,
                            imageMessageBO.image, selectedDynamic.dynamic_id, selectedDynamic.nickname));
                    shareHelper.setText(getString(R.string.live_moment_share_text, selectedDynamic.nickname));
                }
                shareHelper.setImageUrl(imageMessageBO.image);
            }
            showBottomMenu();
        }
    }

    /**
     * Searches a word picked from the hot words or the history: the text watcher runs the search.
     */
    public void doSearch(String word) {
        // Moving the cursor to the end leaves it after the inserted word, ready for further
        // typing.
        searchContent.setText(word);
        searchContent.setSelection(searchContent.length());
    }

    public void hideKeyboard() {
        if (searchContent != null) {
            // Uses the search field's window token, so the keyboard is hidden for the window
            // holding that field.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
        }
    }

    //喷发动画
    public void play(View view) {
        // Starts the particle animation from the position of the given view.
        particleView.showParticleFrom(view);
    }

}
