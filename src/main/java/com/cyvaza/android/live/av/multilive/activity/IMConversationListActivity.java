/*
 * Shows the user's IM conversations in a swipe-menu list, with a placeholder shown while the list
 * is empty. A ConversationManager presenter loads and updates the data through the ImChatView
 * callbacks, and almost all of them hand it straight to a ConversationListHelper, which owns the
 * list, its swipe menu and the empty state. onCreate must run initViews, which builds the
 * presenter and helper, before initPresenterData and bindListeners, because both use the helper.
 * EventBus supplies session changes, refresh requests and incoming messages while the screen is
 * alive.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.MessageNotisActivity;
import com.tencent.TIMMessage;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConversationClearEvent;
import unnamed.ConversationManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImChatView;
import unnamed.MessageSessionItem;
import unnamed.SessionItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TimestampedEntry;

public class IMConversationListActivity extends CoreActivity implements ImChatView {

    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.lv_main)
    SwipeMenuListView lvMain;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;
    /**
     * Null until initViews runs; every list callback below calls into it.
     */
    private ConversationListHelper list;

    /**
     * The placeholder starts visible with its info line hidden and the no-messages title; the
     * helper gets liveEmptyLayout and decides later whether it stays shown.
     */
    protected void initViews() {
        EventBus.getDefault().register(this);
        presenter = new ConversationManager();
        presenter.init(this);
        liveEmptyLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        titleText.setText(R.string.live_message_no_news_msg_txt);
        // Needs the presenter to be initialised first, since the helper is given it at
        // construction.
        list = new ConversationListHelper(this, presenter, lvMain, liveEmptyLayout);
        list.initMenu();
    }

    private void bindListeners() {
        tbTitle.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                launchActivity(MessageNotisActivity.class);
            }
        });
        // Must run after initViews, which creates list.
        list.bindListeners();
    }


    /**
     * Assigned in initViews; onDestroy null-checks it before release.
     */
    private ConversationManager presenter;


    @Override
    public void addMessage(MessageSessionItem msg) {
        list.addMessage(msg);
    }

    @Override
    public void setMessages(List<MessageSessionItem> information) {
        list.setMessages(information);
    }

    @Override
    public void showError(boolean isAdd, String msg) {

    }


    @Override
    public void updateMessage(MessageSessionItem item) {
        list.updateMessage(item);
    }

    @Override
    public void appendMessages(List<MessageSessionItem> information) {
        list.appendMessages(information);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshConversations() {

    }

    /**
     * The end of loading is used as the point to recompute whether the empty placeholder shows.
     */
    @Override
    public void hideLoading() {
        list.updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatingPeerEventBus(SessionItem item) {
        list.onChatingPeerEventBus(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_im_conversation_list);
        ButterKnife.bind(this);
        initViews();
        list.initPresenterData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Posted before unregistering; this class has no subscriber method for
        // ConversationClearEvent, so it only reaches other subscribers.
        EventBus.getDefault().post(new ConversationClearEvent());
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        // Cleared here and in onResume, so a value set while another screen was open does not
        // carry over.
        list.currentConversation = null;
        super.onDestroy();
    }


    /**
     * The event's contents are ignored; any TimestampedEntry reloads the low group conversations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLowGroupList(TimestampedEntry event) {
        presenter.loadLowGroupConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        list.currentConversation = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReveiveImMsg(TIMMessage msg) {
        // Each message goes to both handlers, C2C first and then group.
        presenter.handleC2CMessage(msg);
        presenter.handleGroupMessage(msg);
    }

}
