/*
 * Lists the user's notifications, lets each row be swiped away or tapped, and pages more in as the
 * list is scrolled. A presenter created in initView fetches them and answers through
 * setNotifications for the first page, appendNotifications for later pages and showLoadFailure for
 * errors. The fields hasMore, isLoading and isScrollIdle are shared by the scroll listener,
 * loadMoreIfNeeded and those callbacks to decide when another page may be requested. Taps are
 * routed by each item's type code to a chat, the wallet, a group screen, a payment popup or a
 * group action, and an EventBus subscription marks matching low-group rows as joined.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.im.adapter.BusiNotifyAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.wallet.activity.WalletActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.BadgeView;
import unnamed.BuyVipStudent;
import unnamed.BusNotifyItem;
import unnamed.ContactStore;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupBO;
import unnamed.GroupExpireNotifyBO;
import unnamed.InviteAgreeJoinedGroupBO;
import unnamed.ItemGroup;
import unnamed.LowGroupNotifyBO;
import unnamed.Logger;
import unnamed.NotificationPresenter;
import unnamed.NotifyItemBO;
import unnamed.NotifySuperUserBO;
import unnamed.OnGroupSelectListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabItem;
import unnamed.TimestampedText;
import unnamed.ToastUtil;

public class MessageNotisActivity extends CoreActivity implements BadgeView {

    @BindView(R.id.message_notis_list)
    SwipeMenuListView listView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;

    /**
     * Built in setNotifications over the same list object as notifyItems, so removals from
     * notifyItems and additions to it show up after notifyDataSetChanged.
     */
    private BusiNotifyAdapter adapter;
    private List<BusNotifyItem> notifyItems = new ArrayList<>();
    private NotificationPresenter presenter;
    /**
     * A page shorter than this means the server has no more. getPageSize also returns it as the
     * refill threshold after deletes.
     */
    private int pageSize = 20;
    /**
     * Holds the footer's state text, which switches between the more, loading and no-more strings.
     */
    private FooterViewHolder footerHolder;
    /**
     * Stops a second VIP popup from opening while one is on screen. The popup's dismiss listener
     * sets it back to false.
     */
    private boolean isPopupShowing = false;

    private void showVipPopup(View view, final GroupExpireNotifyBO groupExpireNotifyBO, final GroupBO groupBO) {
        if (!isPopupShowing) {
            isPopupShowing = true;
            // groupBO may be null when the group is not in ContactStore. The popup still opens,
            // and only the flag update after payment is skipped.
            final BecomeVipStudentPop popupWindow = new BecomeVipStudentPop(getContext(), groupExpireNotifyBO.nickname, groupExpireNotifyBO.teacher_uid);
            popupWindow.setListener(new BecomeVipStudentPop.PayListener() {
                @Override
                public void onSuccess(BuyVipStudent buyVipStudent) {
                    if (buyVipStudent != null) {
                        // After a successful payment the group is reloaded into ContactStore
                        // before the popup closes. Setting need_notify_expired to 0 makes the next
                        // tap on the same type 17 row show the already-paid toast instead of this
                        // popup.
                        ContactStore.getInstance().loadGroup(buyVipStudent.group_id, new ContactStore.Callback() {
                            @Override
                            public void onLoaded() {
                                popupWindow.dismiss();
                                ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                                if (groupBO != null) {
                                    groupBO.need_notify_expired = 0;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Closing and errors are only logged. isPopupShowing is reset by the dismiss
                // listener, not here.
                @Override
                public void onClose() {
                    //取消
                    Logger.log(" *** onCancel() *** ");
                }

                @Override
                public void onError(int errCode, Throwable e) {
                    Logger.log(" *** code = " + errCode + " *** throwable = " + e);
                    switch (errCode) {
                        default:
                            break;
                    }
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isPopupShowing = false;
                }
            });
            popupWindow.showAt(view);
        }
    }

    private void initView() {
        addFooterView();
        // Registering here pairs with the unregister in onDestroy and is what lets
        // onRefreshJoinedLowGroupEventBus receive events.
        EventBus.getDefault().register(this);
        liveEmptyLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        titleText.setText(R.string.live_notify_no_txt);
        // The presenter must exist before loadData, which onCreate calls right after initView.
        presenter = new NotificationPresenter();
        presenter.setView(this);

        // Every row's swipe menu gets one red delete action, 80dp wide (TabItem's names as
        // SwipeMenuListView reads them: background, width, title colour, title size).
        OnGroupSelectListener creator = new OnGroupSelectListener() {
            @Override
            public void onGroupSelected(ItemGroup menu) {
                TabItem deleteItem = new TabItem(getContext());
                deleteItem.setSelectedIcon(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setOffsetX(DensityUtil.dpToPx(getContext(),
                        80));
                deleteItem.setTitle(getResources().getString(
                        R.string.live_delete));
                deleteItem.setWidth(getResources().getColor(
                        R.color.white));
                deleteItem.setHeight(15);
                menu.addItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
    }

    private void loadData() {
        presenter.loadNotifications();
    }

    private void initListeners() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, ItemGroup menu, int index) {
                // The row is removed locally at once. A null entry is still removed but sends no
                // delete request.
                final BusNotifyItem item = notifyItems.get(position);
                notifyItems.remove(position);
                adapter.notifyDataSetChanged();
                if (item != null) {
                    presenter.deleteNotifications(String.valueOf(item.id));
                }
                // After a delete the empty layout may need to show, and a list now shorter than
                // the page size is refilled. With 20 rows and more pages left, deleting one leaves
                // 19, which is below 20, so the next page is requested.
                updateEmptyView();
                loadMoreIfNeeded();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside notifyItems, such as on the footer row that follows the items, are
                // ignored.
                if (position < 0 || position >= notifyItems.size()) {
                    return;
                }
                BusNotifyItem item = notifyItems.get(position);
                if (item == null) {
                    return;
                }
                // Each type code opens its own target, and types not listed here do nothing on
                // tap.
                switch (item.type) {
                    // Codes 11 and 12 take the uid from notifyItemBO and open a chat with it,
                    // passed as a string under "data".
                    case 11:
                    case 12: {
                        NotifyItemBO notifyItemBO = item.notifyItemBO;
                        if (notifyItemBO != null) {
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("data", String.valueOf(notifyItemBO.uid));
                            startActivity(intent);
                        }
                        break;
                    }

                    // Code 15 does the same using busNotifySuperBO's uid.
                    case 15: {
                        NotifySuperUserBO busNotifySuperBO = item.busNotifySuperBO;
                        if (busNotifySuperBO != null) {
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("data", String.valueOf(busNotifySuperBO.uid));
                            startActivity(intent);
                        }
                        break;
                    }

                    // Code 8 opens the wallet with no extras.
                    case 8: {
                        Intent intent = new Intent(getContext(), WalletActivity.class);
                        startActivity(intent);
                        break;
                    }
                    // Code 16 opens LowGroupDataActivity with the group_id, invite_uid and
                    // invite_time from busNotityLowGroupBO.
                    case 16: {
                        LowGroupNotifyBO busNotityLowGroupBO = item.busNotityLowGroupBO;
                        if (busNotityLowGroupBO != null) {
                            LowGroupDataActivity.start(getContext(),
                                    busNotityLowGroupBO.group_id,
                                    busNotityLowGroupBO.invite_uid,
                                    busNotityLowGroupBO.invite_time, true);
                        }
                        break;
                    }

                    case 17: {
                        GroupExpireNotifyBO groupExpireNotifyBO = item.groupExpireNotifyBO;
                        if (groupExpireNotifyBO != null) {
                            // A group already in ContactStore with need_notify_expired of 0 only
                            // gets a toast. If the group is unknown or the flag is non-zero, the
                            // payment popup opens.
                            GroupBO groupBO = ContactStore.getInstance().getGroup(groupExpireNotifyBO.group_id);
                            if (groupBO != null && groupBO.need_notify_expired == 0) {
                                ToastUtil.showResToast(R.string.live_pay_got_txt);
                                return;
                            }
                            showVipPopup(view, groupExpireNotifyBO, groupBO);
                        }
                        break;
                    }

                    case 18: {
                        InviteAgreeJoinedGroupBO inviteAgreeJoinedGroupBO = item.inviteAgreeJoinedGroupBO;
                        // With process_status 0 the group action is committed and the row is set
                        // to 1, so a later tap shows the confirmed toast. The notification is
                        // acknowledged even when inviteAgreeJoinedGroupBO is null.
                        if (item.process_status == 0) {
                            if (inviteAgreeJoinedGroupBO != null) {
                                presenter.commitGroupAction(inviteAgreeJoinedGroupBO.group_id,
                                        inviteAgreeJoinedGroupBO.uid,
                                        inviteAgreeJoinedGroupBO.invite_uid);

                                item.process_status = 1;
                                adapter.notifyDataSetChanged();
                            }
                            presenter.ackNotifications(String.valueOf(item.id));
                        }else {
                            ToastUtil.showResToast(R.string.live_join_group_confirmed_txt);
                        }
                        break;
                    }
                }
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view reloads the first page, which comes back through
                // setNotifications.
                presenter.loadNotifications();
            }
        });
        // A load-more starts only when the list is idle, at the bottom, has more pages and has no
        // request in flight. isLoading is cleared by appendNotifications or by showLoadFailure(2).
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isAtBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only state changes trigger the check below. If the list reaches the bottom
                // mid-fling, the load starts once scrolling settles to idle.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isScrollIdle = true;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrollIdle = false;
                        break;
                    case SCROLL_STATE_FLING:
                        isScrollIdle = false;
                        break;
                }
                if (hasMore && isScrollIdle && isAtBottom && !isLoading) {
                    isLoading = true;
                    footerHolder.loadstateTv.setText(R.string.live_loading_auto);
                    presenter.loadMoreNotifications();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. For example, first 10, visible 8 and
                // total 18 gives 18 == 18, so the last row, the footer, is on screen.
                isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    private void updateEmptyView() {
        // null is checked because setNotifications stores whatever list the presenter passes.
        if (notifyItems == null || notifyItems.size() == 0) {
            listView.setVisibility(View.GONE);
            liveEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            liveEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void loadMoreIfNeeded() {
        // Unlike the scroll path, this needs no scrolling and leaves the footer text as it is.
        // Because the size check uses getPageSize, a list already holding a full page is not
        // refilled.
        if (!isLoading && hasMore && notifyItems != null && notifyItems.size() < getPageSize()) {
            isLoading = true;
            presenter.loadMoreNotifications();
        }
    }

    /**
     * Set to false by an empty first or later page, or by a short first page. Nothing in this
     * class sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Both load-more call sites check this flag and set it before requesting, so two load-more
     * requests are not started together.
     */
    private boolean isLoading = false;
    private boolean isScrollIdle = false;

    /**
     * The footer must be added before the first setAdapter in setNotifications, because ListView expects
     * footers added before the adapter on older platforms.
     */
    private void addFooterView() {
        // Inflated without a parent so it can be handed to addFooterView, and its divider line is
        // hidden.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_layout, null);
        footerHolder = new FooterViewHolder(footerView);
        footerHolder.footerLineView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    /**
     * Wraps the footer's three views, which ButterKnife binds from the inflated footer.
     */
    class FooterViewHolder {
        @BindView(R.id.footer_line_view)
        View footerLineView;
        @BindView(R.id.loading_icon)
        ImageView loadingIcon;
        @BindView(R.id.loadstate_tv)
        TextView loadstateTv;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void setNotifications(List<BusNotifyItem> busNotifyItems) {
        // The footer first says more can load, and a short or empty first page then switches it to
        // no-more. With 12 items, fewer than 20, hasMore becomes false; exactly 20 keeps it true.
        footerHolder.loadstateTv.setText(R.string.live_more_auto);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        // The presenter's list is kept by reference and shared with the new adapter, and it may be
        // null.
        notifyItems = busNotifyItems;
        adapter = new BusiNotifyAdapter(MessageNotisActivity.this, notifyItems);
        listView.setAdapter(adapter);
        // An empty first page swaps the list for the empty layout, while a non-empty one leaves
        // their visibility unchanged.
        if (busNotifyItems == null || busNotifyItems.size() == 0) {
            hasMore = false;
            footerHolder.loadstateTv.setText(R.string.live_no_more_auto);
            listView.setVisibility(View.GONE);
            liveEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (busNotifyItems.size() < pageSize) {
                hasMore = false;
                footerHolder.loadstateTv.setText(R.string.live_no_more_auto);
            }
        }
    }

    @Override
    public void showLoadFailure(int result) {
        // Code 0 shows the network error view. Code 2 clears isLoading and restores the footer
        // text so scrolling can retry the next page. Other codes are ignored.
        switch (result) {
            case 0: {
                errorView.stopRefresh();
                errorView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                isLoading = false;
                footerHolder.loadstateTv.setText(R.string.live_more_auto);
                break;
            }
        }
    }

    @Override
    public void appendNotifications(List<BusNotifyItem> busNotifyItems) {
        // isLoading is cleared whatever the page holds, and an empty page ends paging. A non-empty
        // page is added to notifyItems even when shorter than the page size, so the next scroll
        // asks again until an empty page arrives.
        footerHolder.loadstateTv.setText(R.string.live_more_auto);
        isLoading = false;
        if (busNotifyItems == null || busNotifyItems.size() == 0) {
            hasMore = false;
            footerHolder.loadstateTv.setText(R.string.live_no_more_auto);
        } else {
            notifyItems.addAll(busNotifyItems);
            if (adapter == null) {
                adapter = new BusiNotifyAdapter(this, notifyItems);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Context getContext() {
        return MessageNotisActivity.this;
    }

    @Override
    public long getLastCreateTime() {
        // Returns the last row's create_time, so rows stamped 900, 700 and 400 give 400. An empty
        // or null list gives -1.
        if (notifyItems != null && notifyItems.size() > 0) {
            return notifyItems.get(notifyItems.size() - 1).create_time;
        }

        return -1;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_message_notis);
        // Binding comes before initView, which uses the bound views. The listeners are attached
        // after the first load is requested.
        ButterKnife.bind(this);
        initView();
        loadData();
        initListeners();
    }

    @Override
    public void finish() {
        // Every close through finish reports result code 29 with an empty Intent to the caller.
        setResult(29, new Intent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus events from reaching an activity that is being torn
        // down, and the presenter is then detached from this view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * This runs on the main thread, like the list's other changes, and the adapter refresh is posted
     * to run separately. It marks rows whose group_id equals the event's timestamp as joined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshJoinedLowGroupEventBus(TimestampedText message) {
        // Several rows can match the same id, and null rows or rows without low-group data are
        // skipped.
        for (BusNotifyItem notifyItem : notifyItems) {
            if (notifyItem != null) {
                LowGroupNotifyBO lowBO = notifyItem.busNotityLowGroupBO;
                if (lowBO != null) {
                    if (lowBO.group_id == message.timestamp) {
                        lowBO.is_joined = 1;
                    }
                }
            }
        }
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

}
