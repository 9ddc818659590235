/*
 * Shows the logged-in user's feed of dynamics in an auto-loading list, and swaps in a separate
 * pull-to-refresh empty layout when there is nothing to show. DynamicListPresenter delivers data
 * through the SeatListView callbacks, and every callback writes into the one shared dynamics list
 * that the HomeDynamicAdapter is built over, mutating it in place rather than replacing it.
 * showItemMenu records the tapped item in currentDynamic and opens one of several bottom menus;
 * their listeners start courseware, share, complaint or delete flows, and share keys fetched by
 * CategoryPresenter come back through onShareUrl. EventBus events update counters, remove deleted
 * items, forward moment changes and trigger resends on reconnection. onViewCreated must run
 * initComponents first, because initMenus and initListeners use the menus and presenter it
 * creates.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.RecommendCourseListActivity;
import com.cyvaza.android.live.main.adapter.HomeDynamicAdapter;
import com.cyvaza.android.live.main.view.FloatMenuView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentUser;
import unnamed.DynamicItem;
import unnamed.UserInfoEntity;
import unnamed.BoolFlag;
import unnamed.NetSpeedTester;
import unnamed.ToastUtil;
import unnamed.ServerConfig;
import unnamed.ComplaintInfo;
import unnamed.OptionItem;
import unnamed.SeatListView;
import unnamed.ProgressCallback;
import unnamed.MomentEvent;
import unnamed.ImageMessage;
import unnamed.DynamicListPresenter;
import unnamed.CategoryPresenter;
import unnamed.BottomPopupMenu;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger;

/**
 * 功能描述:动态视图
 */

public class HomeUserDynamicFragment extends CoreFragment implements SeatListView, ProgressCallback {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mListView;
    @BindView(R.id.title_text)
    TextView        titleText;
    @BindView(R.id.info_text)
    TextView        infoText;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.particle_view)
    ParticleView        particleView;
    @BindView(R.id.live_empty_layout)
    PullToRefreshLayout liveEmptyLayout;
    @BindView(R.id.search_you_love_btn)
    TextView            searchYouLoveBtn;

    /**
     * Backing list handed to the adapter. It stays null until the first data callback creates it,
     * and it is only changed in place with clear and addAll, so the adapter keeps seeing the same
     * instance. getDynamics also exposes it.
     */
    private List<DynamicItem> dynamics;
    /**
     * Created once, by whichever data callback runs first, over dynamics; later callbacks only
     * call notifyDataSetChanged on it.
     */
    private HomeDynamicAdapter adapter;

    /**
     * Reported through isAttentionFeed. It starts true, so paging is allowed until setHasMore says
     * otherwise.
     */
    private boolean hasMore = true;

    /**
     * Feed loader created and attached in initComponents; its results arrive through the
     * SeatListView callbacks below.
     */
    public DynamicListPresenter presenter;
    private LiveOneKeyShare oneKeyShare;

    /**
     * Item the last opened bottom menu acts on. It is set in showItemMenu and read by every menu
     * listener and by onShareUrl.
     */
    private DynamicItem                  currentDynamic;
    /**
     * Shown by showItemMenu for another user's item of type 1 or 2 whose live_status is not 1; its
     * entries are courseware, share and complaint.
     */
    private BottomPopupMenu              ownerMenu       = null;
    /**
     * Share and complaint only. It is used for another user's item that has live_status 1, or
     * whose type is neither 1 nor 2.
     */
    private BottomPopupMenu              otherUserMenu   = null;
    /**
     * The current user's own item of type 1 or 2: courseware, share and delete.
     */
    private BottomPopupMenu              liveMenu        = null;
    /**
     * The current user's own item of any other type: share and delete.
     */
    private BottomPopupMenu              dynamicMenu     = null;
    /**
     * Single confirm entry, reached from the delete entry of liveMenu or dynamicMenu.
     */
    private BottomPopupMenu              deleteMenu      = null;
    /**
     * Lists four complaint reasons; the chosen reason's text is passed on in the ComplaintInfo.
     */
    private BottomPopupMenu              reportMenu      = null; //举报菜单

    //动态菜单操作
    private CategoryPresenter    dynamicOperation;
    /**
     * Set only when the host activity is a MainActivity. Otherwise it and floatMenuView stay null,
     * and the scroll callbacks skip the float menu.
     */
    private MainActivity         mainActivity;
    private FloatMenuView        floatMenuView;

    private String coursewareText;  //课件预览
    private String shareText;       //分享课程
    private String complaintText;   //投诉
    private String deleteText;      //删除
    private String confirmDeleteText;   //确认删除
    /**
     * Built in onShareUrl by appending the returned key to ServerConfig's resBaseUrl.
     */
    private String titleUrl;   // 分享跳转url

    /**
     * Set by showItemMenu and reset to 0 after a delete is confirmed.
     */
    private int selectedPosition;

    /**
     * The default of 100 is replaced in initComponents by a dimension resource read in pixels.
     */
    private int particleAdjustValue = 100;

    /**
     * Starts the default network speed test each time the view is created. The layout is inflated
     * with attachToRoot false, which leaves attaching it to the fragment framework.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NetSpeedTester.startDefaultSpeedTest();

        return inflater.inflate(R.layout.live_fragment_home_dynamic_layout, container, false);
    }

    /**
     * Reports the logged-in user's id through the view interface.
     */
    @Override
    public long getUid(){
        return CurrentUser.getLoginUid();
    }

    /**
     * Receives the share key requested by a menu's share entry. The link is resBaseUrl followed by
     * the key, so a base B and a key k give Bk. The share sheet is then filled from
     * currentDynamic: the message text and image from imageMsgBO, and the nickname as the title.
     * Type 1 items get the live-share text, built from the nickname and the message, or from an
     * empty string when the message or its text is null. Other types get the moment-share text.
     * Share info is set only when a message exists.
     */
    @Override
    public void onShareUrl(int type, String key) {
        titleUrl = ServerConfig.config.resBaseUrl +key;
        Logger.log(" *** mTitleUrl = " + titleUrl);
        // titleUrl is always updated, but nothing on the sheet changes when oneKeyShare or
        // currentDynamic is null.
        if(oneKeyShare != null && currentDynamic != null) {
            oneKeyShare.setTitleUrl(titleUrl);
            UserInfoEntity entity = currentDynamic.getUserInfoEntity();
            ImageMessage msg = currentDynamic.imageMsgBO;
            if(msg != null){
                oneKeyShare.setText(msg.msg);
                oneKeyShare.setImageUrl(msg.image);
            }
            if (entity != null){
                oneKeyShare.setTitle(entity.getNickname());
                if (currentDynamic.type == 1){
                    if(msg != null) {
                        oneKeyShare.setText(getString(R.string.live_live_share_text, entity.getNickname(), msg.msg == null ? "" : msg.msg));
                        oneKeyShare.setShareInfo(new OptionItem(msg.msg, msg.image, currentDynamic.dynamic_id, entity.getNickname()));
                    }else{
                        oneKeyShare.setText(getString(R.string.live_live_share_text, entity.getNickname(), ""));
                    }
                } else {
                    if(msg != null) {
                        oneKeyShare.setShareInfo(new OptionItem(msg.msg, msg.image, currentDynamic.dynamic_id, entity.getNickname()));
                    }
                    oneKeyShare.setText(getString(R.string.live_moment_share_text, entity.getNickname()));
                }
            }

            oneKeyShare.setTitleUrl(titleUrl);

        }
    }

    /**
     * The order matters: initComponents creates the presenters, the menus and the share sheet,
     * which initMenus then fills and initListeners wires to the views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        initComponents();

        initMenus();

        initListeners();
    }

    /**
     * A null or empty list shows liveEmptyLayout and hides the list layout, and any other list
     * does the reverse. Every data callback except appendDynamics ends here, so their results are
     * re-sorted before display.
     */
    private void updateEmptyState(List<DynamicItem> seats){
        if(seats == null || seats.size()==0){
            liveEmptyLayout.setVisibility(View.VISIBLE);
            pullRefreshLayout.setVisibility(View.GONE);
        }else{
            liveEmptyLayout.setVisibility(View.GONE);
            pullRefreshLayout.setVisibility(View.VISIBLE);
        }

        sortAndRefresh();
    }

    /**
     * Prepares particles, presenters, EventBus registration, list state and the menu objects.
     */
    private void initComponents(){

        particleAdjustValue = getResources().getDimensionPixelSize(R.dimen.live_particle_adjust_value_max);
        particleView.setAdjustValue(particleAdjustValue);

        searchYouLoveBtn.setVisibility(View.VISIBLE);

        dynamicOperation = new CategoryPresenter();
        dynamicOperation.attachView(this);

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if(getActivity() instanceof MainActivity){
            mainActivity = (MainActivity)getActivity();
        }
        if (mainActivity != null)
            floatMenuView = mainActivity.getFloatMenuView();

        presenter = new DynamicListPresenter();
        presenter.attachView(this);

        // Auto-load is enabled with the footer hidden, and the no-more text is set while the info
        // line is hidden.
        mListView.setAutoLoad(true);
        mListView.setFooterVisible(false);
        titleText.setText(getResources().getString(R.string.live_no_more1));
        infoText.setVisibility(View.GONE);
        // The menus are only constructed here; initMenus gives them items and listeners.
        ownerMenu = new BottomPopupMenu(getActivity());
        otherUserMenu = new BottomPopupMenu(getActivity());
        liveMenu = new BottomPopupMenu(getActivity());
        dynamicMenu = new BottomPopupMenu(getActivity());
        deleteMenu = new BottomPopupMenu(getActivity());
        reportMenu = new BottomPopupMenu(getActivity());

        oneKeyShare = new LiveOneKeyShare(getActivity());

    }

    /**
     * Resolves the menu labels and settles the refresh indicator. It then starts the local draft
     * load and builds each menu. In every listener the switch index matches the order in which
     * that menu's items were added.
     */
    private void initMenus() {
        coursewareText = getString(R.string.live_bottom_courseware); //课件预览
        shareText      = getString(R.string.live_bottom_share);     //分享课程
        complaintText  = getString(R.string.live_bottom_complaint); //投诉
        deleteText = getString(R.string.live_bottom_dynamic_delete);  //删除
        confirmDeleteText = getString(R.string.live_bottom_dynamic_confirm_delete);  //确认删除

        // ------------------ 更新中的刷新控制 ------------------
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        // Depends on the presenter created in initComponents.
        presenter.loadLocalDrafts();

        //主播
        final List<String> menuItems = new ArrayList<>();
        menuItems.add(coursewareText);
        menuItems.add(shareText);
        menuItems.add(complaintText);

        ownerMenu.setItems(menuItems);
        // 0 opens courseware, 1 shares and 2 opens the complaint reasons. The menu is hidden
        // before acting.
        ownerMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                ownerMenu.hideMenu();
                switch (index) {
                    case 0:
                        if(currentDynamic != null) {
                            UserInfoEntity entity = currentDynamic.getUserInfoEntity();
                            if(entity != null)
                                CoursewareListActivity.start(getContext(), currentDynamic.type, currentDynamic.dynamic_id, entity.getNickname(), entity.getAvatar(), currentDynamic.create_time, entity.getUid());
                        }
                        break;
                    case 1: //分享
                        if(currentDynamic != null) {
                            // Type 1 requests a live share key and sets share type 1, and type 3
                            // requests a dynamic share key and sets share type 2. Other types
                            // request nothing, but the sheet is still shown.
                            if(currentDynamic.type == 1) {
                                dynamicOperation.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            }else if(currentDynamic.type == 3){
                                dynamicOperation.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            }
                        }

                        // The sheet opens at once, even when currentDynamic is null. Its link and
                        // text are filled in later, when onShareUrl arrives.
                        oneKeyShare.show();
                        break;
                    case 2:
                        // The reason picked in reportMenu is applied to currentDynamic.
                        reportMenu.show(getView());
                        break;
                    default:
                        break;
                }
            }
        });

        //游客
        final List<String> items2 = new ArrayList<>();
        items2.add(shareText);
        items2.add(complaintText);

        // 0 shares and 1 opens the complaint reasons.
        otherUserMenu.setItems(items2);
        otherUserMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                otherUserMenu.hideMenu();
                switch (index) {
                    case 0:
                        if(currentDynamic != null) {
                            if(currentDynamic.type == 1) {
                                dynamicOperation.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            }else if(currentDynamic.type == 3){
                                dynamicOperation.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            }
                        }

                        oneKeyShare.show();
                        break;
                    case 1:
                        reportMenu.show(getView());
                        break;
                    default:
                        break;
                }
            }
        });


        final List<String> liveItems = new ArrayList<>();
        liveItems.add(coursewareText);
        liveItems.add(shareText);
        liveItems.add(deleteText);

        // 0 opens courseware, 1 shares and 2 asks for delete confirmation.
        liveMenu.setItems(liveItems);
        liveMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                liveMenu.hideMenu();
                switch (index) {
                    case 0:
                        if(currentDynamic != null) {
                            UserInfoEntity entity = currentDynamic.getUserInfoEntity();
                            if(entity != null)
                                CoursewareListActivity.start(getContext(), currentDynamic.type, currentDynamic.dynamic_id, entity.getNickname(), entity.getAvatar(), currentDynamic.create_time, entity.getUid());
                        }
                        break;
                    case 1: //分享

                        if(currentDynamic != null) {
                            if(currentDynamic.type == 1) {
                                dynamicOperation.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            }else if(currentDynamic.type == 3){
                                dynamicOperation.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            }
                        }

                        oneKeyShare.show();
                        break;
                    case 2:
                        deleteMenu.show(getView());
                        break;
                    default:
                        break;
                }
            }
        });


        final List<String> dynamicItems = new ArrayList<>();
        dynamicItems.add(shareText);
        dynamicItems.add(deleteText);

        // 0 shares and 1 asks for delete confirmation.
        dynamicMenu.setItems(dynamicItems);
        dynamicMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                dynamicMenu.hideMenu();
                switch (index) {
                    case 0:

                        if(currentDynamic != null) {
                            if(currentDynamic.type == 1) {
                                dynamicOperation.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            }else if(currentDynamic.type == 3){
                                dynamicOperation.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            }
                        }

                        oneKeyShare.show();
                        break;
                    case 1:
                        deleteMenu.show(getView());
                        break;
                    default:
                        break;
                }
            }
        });

        final List<String> deleteItems = new ArrayList<>();
        deleteItems.add(confirmDeleteText);

        deleteMenu.setItems(deleteItems);
        deleteMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                deleteMenu.hideMenu();
                switch (index) {
                    case 0:
                        // Calls the presenter with the item id, then posts that id as a String
                        // event. The item leaves the local list when onRemoveDynamic receives it,
                        // not here.
                        if(presenter != null && currentDynamic != null) {
                            presenter.reportDynamic(currentDynamic.dynamic_id);
                            EventBus.getDefault().post(currentDynamic.dynamic_id);
                            selectedPosition = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //投诉菜单
        final List<String> complaintItems = new ArrayList<>();
        complaintItems.add(getResources().getString(R.string.live_bottom_report_con1));
        complaintItems.add(getResources().getString(R.string.live_bottom_report_con2));
        complaintItems.add(getResources().getString(R.string.live_bottom_report_con3));
        complaintItems.add(getResources().getString(R.string.live_bottom_report_con4));

        // The index picks the reason text from complaintItems, which the listener captures.
        // ComplaintActivity then opens with category 3, the dynamic id, the owner's uid and that
        // text.
        reportMenu.setItems(complaintItems);
        reportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                reportMenu.hideMenu();
                if (currentDynamic != null) {
                    ComplaintActivity.start(getContext(), new ComplaintInfo(3, currentDynamic.dynamic_id, currentDynamic.owner_uid, complaintItems.get(index)));

                }
            }
        });

    }

    /**
     * Wires the search button, both pull layouts, list paging and scroll-driven float menu
     * animation.
     */
    private void initListeners(){
        //搜索你的热爱
        searchYouLoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendCourseListActivity.start(getContext(), true, null);
            }
        });

        // Only pull-down refresh is active on the empty layout; a load-more callback is finished
        // immediately.
        liveEmptyLayout.setPullUpEnable(false);
        liveEmptyLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                liveEmptyLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }
        });

        //我的动态
        mListView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            // Pages backward using the last item's create_time as the cursor; for example, if the
            // last item was created at t, the next page is loaded before t. On an empty list it
            // only resets the list state, so no load starts without a cursor.
            @Override
            public void onLoad() {
                if (dynamics != null && dynamics.size() > 0) {
                    DynamicItem item = dynamics.get(dynamics.size() - 1);
                    presenter.loadPageBefore(item.create_time);
                } else {
                    mListView.resetState();
                }
            }
        });

        // Pull-up is disabled, so paging happens through the list's auto-load and not through this
        // layout.
        pullRefreshLayout.setPullUpEnable(false);
        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            }
        });

        // The float menu is animated only when the list holds at least two items, with 1 passed on
        // scroll down and 2 on scroll up.
        mListView.setOnScrollDicrectionListener(new AutoLoadListView.OnScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                if(dynamics == null || dynamics.size() < 2)
                    return;
                if(floatMenuView != null)
                    floatMenuView.setMenuGoneOrShowAnim(1);
            }

            @Override
            public void onScrollUp() {
                if(dynamics == null || dynamics.size() < 2)
                    return;
                if(floatMenuView != null)
                    floatMenuView.setMenuGoneOrShowAnim(2);
            }

            @Override
            public void onScrollIdle() {
                if(floatMenuView != null) {
                }
            }
        });
    }


    /**
     * Runs the particle view's effect starting from the given view.
     */
    public void startParticleAnimation(View parent) {
        particleView.showParticleFrom(parent);
    }

    private void sortAndRefresh(){
        // Does nothing until dynamics and adapter exist; the list is sorted by DynamicItem's
        // natural order.
        if (dynamics == null || adapter == null)
            return;
        Collections.sort(dynamics);
        adapter.notifyDataSetChanged();
    }

    /**
     * Records the position and item that every menu listener acts on, then picks a menu. For an
     * own item, type 1 or 2 opens liveMenu and any other type opens dynamicMenu. For another
     * user's item, live_status 1 opens otherUserMenu; otherwise type 1 or 2 opens ownerMenu, and
     * any other type opens otherUserMenu. For example, another user's type 2 item with live_status
     * 0 gets ownerMenu. When the item or its user info is null, no menu opens, but currentDynamic
     * has already been overwritten.
     */
    public void showItemMenu(View parent, DynamicItem dynamicItem, int position) {
        selectedPosition = position;
        currentDynamic = dynamicItem;
        if(currentDynamic != null){
            UserInfoEntity userInfoEntity = currentDynamic.getUserInfoEntity();
            if(userInfoEntity != null){
                if(userInfoEntity.getUid() == CurrentUser.getLoginUid()) {
                    //是自己
                    if (currentDynamic.type == 1 || currentDynamic.type == 2) {  //直播
                        liveMenu.show(parent);
                    } else { //非直播
                        dynamicMenu.show(parent);
                    }
                } else {
                    //第三方用户
                    if(currentDynamic.live_status == 1){    //直播中
                        otherUserMenu.show(parent);
                    }else{
                        if (currentDynamic.type == 1 || currentDynamic.type == 2) {  //直播
                            ownerMenu.show(parent);
                        } else { //非直播
                            otherUserMenu.show(parent);
                        }
                    }

                }
            }
        }
    }


    /**
     * 插入一条动态到列表顶部
     */
    @Override
    public void addDynamic(DynamicItem item) {

        // The new item is added to the set first and the existing items after it, so an existing
        // item equal to it by DynamicItem's equals and hashCode is dropped: [B, A] plus A gives
        // [A, B]. The sort in updateEmptyState then decides the final order.
        if(item != null) {
            if(dynamics == null)
                dynamics = new ArrayList<>();

            LinkedHashSet<DynamicItem> set = new LinkedHashSet<>();
            set.add(item);
            set.addAll(dynamics);
            // Refilled in place so that the adapter, already holding this list, sees the change.
            dynamics.clear();
            dynamics.addAll(set);

            // The adapter is created on the first data arrival and only notified after that.
            if (adapter == null) {
                adapter = new HomeDynamicAdapter(this, getContext(), dynamics);

                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            updateEmptyState(dynamics);
        }
    }

    @Override
    public void showRefreshedDynamics(List<DynamicItem> items) {
        // Both indicators are finished, because either layout may be the visible one.
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);

        //插入数据
        if(dynamics == null)
            dynamics = new ArrayList<>();

        if (items != null) {
            // Incoming items go first, so they replace equal existing ones, and existing items not
            // in the batch are kept. Null items leave the list unchanged, but the adapter and the
            // empty state are still updated.
            LinkedHashSet<DynamicItem> set = new LinkedHashSet<>();
            set.addAll(items);
            set.addAll(dynamics);
            dynamics.clear();
            dynamics.addAll(set);
        }

        if (adapter == null) {
            adapter = new HomeDynamicAdapter(this, getContext(), dynamics);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState(dynamics);
    }

    /**
     * Type 0 re-evaluates the empty state and resets the list's load state, type 1 finishes both
     * refresh indicators, and type 2 only resets the list's load state; other values do nothing.
     */
    @Override
    public void onLoadFailed(int type) {
        switch (type){
            case 0:
                updateEmptyState(dynamics);
                mListView.resetState();
                break;
            case 1:
                pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                mListView.resetState();
                break;
            default:
                break;
        }
    }

    @Override
    public void showDynamics(List<DynamicItem> items) {
        // Same flow as showRefreshedDynamics: finish the indicators, create the list if needed,
        // merge, then set up the adapter and the empty state.
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);

        //插入数据
        if(dynamics == null)
            dynamics = new ArrayList<>();

        if (items != null) {
            // Same merge as showRefreshedDynamics: incoming items win over equal existing ones, then
            // everything is sorted.
            LinkedHashSet<DynamicItem> set = new LinkedHashSet<>();
            set.addAll(items);
            set.addAll(dynamics);
            dynamics.clear();
            dynamics.addAll(set);

        }

        if (adapter == null) {
            adapter = new HomeDynamicAdapter(this, getContext(), dynamics);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState(dynamics);
    }

    /**
     * Read back through isAttentionFeed.
     */
    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    @Override
    public void appendDynamics(List<DynamicItem> items) {
        // Existing items go first here, so on a duplicate the existing instance keeps its place:
        // [A, B] plus [B, C] gives [A, B, C]. Both dynamics and adapter are used without null
        // checks, so a non-empty batch needs an earlier callback to have created them. This path
        // does not sort.
        if (items != null && items.size() > 0) {
            LinkedHashSet<DynamicItem> set = new LinkedHashSet<>();
            if (items != null) {
                set.addAll(dynamics);
                set.addAll(items);

                dynamics.clear();
                dynamics.addAll(set);
            }
            adapter.notifyDataSetChanged();

            // Reset so the list can auto-load again. An empty or null batch instead marks the list
            // finished, and it stops asking for pages.
            mListView.resetState();
        } else {
            mListView.setStateFinished();
        }
    }

    @Override
    public boolean isAttentionFeed() {
        return hasMore;
    }

    /**
     * Returns the live list, so a caller's changes also change what the adapter shows.
     */
    @Override
    public List<DynamicItem> getDynamics() {
        return dynamics;
    }

    @Override
    public void addLocalDynamics(List<DynamicItem> items) {
        // Local items are appended at the end without removing duplicates. The sort in
        // updateEmptyState then orders them with the rest, and the presenter is asked for more
        // after that.
        mListView.resetState();
        if (dynamics == null)
            dynamics = new ArrayList<>();
        if (items != null) {
            dynamics.addAll(items);
        }
        if (adapter == null) {
            adapter = new HomeDynamicAdapter(this, getContext(), dynamics);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState(dynamics);

        presenter.loadMore();
    }

    @Override
    public void notifyDynamicsChanged() {
        // Only redraws when an adapter exists; before the first data callback this does nothing.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * EventBus BACKGROUND mode delivers this off the main thread, so resendPendingDynamic runs off
     * the UI thread. It runs only when the flag is true.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnection(BoolFlag connection) {
        if(connection != null && connection.flag) {
            presenter.resendPendingDynamic();
        }
    }



    @Override
    public void onDestroy() {
        // Unregisters before the layouts, adapter and presenters are released.
        EventBus.getDefault().unregister(this);
        // Every release is null-guarded because the views, the adapter or the presenters may not
        // exist, for example when no data ever arrived.
        if (pullRefreshLayout != null)
            pullRefreshLayout.release();
        if(adapter != null)
            adapter.release();
        if(liveEmptyLayout != null)
            liveEmptyLayout.release();
        if(presenter != null)
            presenter.detachView();
        if(dynamicOperation != null)
            dynamicOperation.detachView();
        super.onDestroy();
    }

    /**
     * Copies the comment count, praise count and praised flag onto the first adapter item with the
     * same dynamic_id; the match calls equals on each listed item's id, so those ids must not be
     * null. An item not in the list changes nothing, but the adapter is still notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItem item) {
        if (item != null && adapter != null) {
            //更新
            List<DynamicItem> datas = adapter.getItems();
            for (DynamicItem temp : datas){
                if(temp.dynamic_id.equals(item.dynamic_id)){
                    temp.comment_count = item.comment_count;
                    temp.praise_count = item.praise_count;
                    temp.is_praised = item.is_praised;
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDynamic(String id) {
        Logger.log(" ****  userDynamicEntity = " + id);

        if(!TextUtils.isEmpty(id) && dynamics != null){
            DynamicItem temp = null;
            for (DynamicItem item : dynamics){
                if(id.equals(item.dynamic_id)){
                    temp = item;
                    break;
                }
            }
            if(temp != null){
                dynamics.remove(temp);
                ToastUtil.showToast(getString(R.string.live_delete_succ));
                adapter.notifyDataSetChanged();
            }
        }

        updateEmptyState(dynamics);
    }


    /**
     * Forwards moment changes to the presenter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMomentEvent(MomentEvent event) {
        presenter.onDynamicStateChanged(event);
    }
}
