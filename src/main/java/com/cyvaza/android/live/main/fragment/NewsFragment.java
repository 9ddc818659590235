/*
 * Acts as the view side of a ConversationManager: the manager calls the ImChatView methods here,
 * and each call is forwarded to a ConversationListHelper that owns the swipe list and the empty
 * layout. EventBus events for a chat peer, a low-group refresh and each incoming TIMMessage arrive
 * on the main thread and go to the helper or the manager. Setup must run in order: register for
 * events, create and init the manager, then build the helper around it and load data last.
 * Teardown posts a ConversationClearEvent, unregisters, then releases the manager.
 */
package com.cyvaza.android.live.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.ConversationListHelper;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.activity.SearchImConversationActivity;
import com.tencent.TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationClearEvent;
import unnamed.ConversationManager;
import unnamed.ImChatView;
import unnamed.MessageSessionItem;
import unnamed.SessionItem;
import unnamed.TimestampedEntry;

/**
 * 消息: the Messages tab of the main screen, the tab version of IMConversationListActivity. It
 * lists the chats (C2C, paid groups, small groups) and the system rows (likes and comments, star
 * comments, notices), newest first; a row swiped away is deleted, and the search row filters the
 * loaded list (SearchImConversationActivity).
 */
public class NewsFragment extends CoreFragment implements ImChatView {
    private TitleBar tbTitle;
    private ConversationListHelper list;
    private ConversationManager presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tbTitle = (TitleBar) view.findViewById(R.id.tb_title);
        SwipeMenuListView lvMain = (SwipeMenuListView) view.findViewById(R.id.lv_main);
        View liveEmptyLayout = view.findViewById(R.id.live_empty_layout);
        tbTitle.setTitleText(getString(R.string.live_main_tab_news));
        tbTitle.setShowReturn(false);
        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.live_message_no_news_msg_txt);
        // The empty layout is shown from the start; hideLoading later has the helper update it
        // against the loaded rows.
        liveEmptyLayout.setVisibility(View.VISIBLE);
        view.findViewById(R.id.search_btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchImConversationActivity.class);
                // The current rows are copied into a new ArrayList because the extra needs an
                // ArrayList of Parcelable items. The list field is assigned further down in this
                // method, and clicks only arrive after onViewCreated returns, so it is set by
                // then.
                intent.putParcelableArrayListExtra("data", new ArrayList<>(list.getConversations()));
                startActivityForResult(intent, 29);
            }
        });

        // Registered here and unregistered in onDestroyView, so the subscriber methods run only
        // while the view exists.
        EventBus.getDefault().register(this);
        presenter = new ConversationManager();
        presenter.init(this);
        // The helper takes the manager, so the manager must be created and initialised before this
        // line.
        list = new ConversationListHelper(this, presenter, lvMain, liveEmptyLayout);
        list.initMenu();
        list.bindListeners();
        // Data is requested only after the swipe menu and listeners are in place, so the first
        // rows arrive in a list that already handles them.
        list.initPresenterData();
    }

    @Override
    public void addMessage(MessageSessionItem item) {
        list.addMessage(item);
    }

    @Override
    public void setMessages(List<MessageSessionItem> data) {
        list.setMessages(data);
    }

    @Override
    public void appendMessages(List<MessageSessionItem> data) {
        list.appendMessages(data);
    }

    @Override
    public void updateMessage(MessageSessionItem item) {
        list.updateMessage(item);
    }

    /**
     * Errors are not shown on this screen.
     */
    @Override
    public void showError(boolean b, String content) {
    }

    /**
     * Nothing is done here; rows change through the message callbacks above.
     */
    @Override
    public void refreshConversations() {
    }

    @Override
    public void hideLoading() {
        list.updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatingPeerEventBus(SessionItem item) {
        list.onChatingPeerEventBus(item);
    }

    /**
     * The event's contents are ignored; any TimestampedEntry reloads the low group conversations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLowGroupList(TimestampedEntry event) {
        presenter.loadLowGroupConversations();
    }

    /**
     * Every message goes to both the C2C and the group handler.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReveiveImMsg(TIMMessage msg) {
        presenter.handleC2CMessage(msg);
        presenter.handleGroupMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper's current conversation is cleared each time the tab comes back into view.
        list.currentConversation = null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().post(new ConversationClearEvent());
        // Unregistering before release keeps events from reaching a released manager.
        EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroyView();
    }
}
