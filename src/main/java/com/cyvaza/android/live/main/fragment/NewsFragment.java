package com.cyvaza.android.live.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.MessageLikesCommentsActivity;
import com.cyvaza.android.live.im.activity.MessageNotisActivity;
import com.cyvaza.android.live.im.activity.StarCommentActivity;
import com.cyvaza.android.live.main.activity.SearchImConversationActivity;
import com.cyvaza.android.live.main.adapter.NewsFragmentAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChatNoticeSettings;
import unnamed.ContactStore;
import unnamed.ConversationClearEvent;
import unnamed.ConversationManager;
import unnamed.DensityUtil;
import unnamed.GroupBO;
import unnamed.GroupInfo;
import unnamed.ImChatView;
import unnamed.ItemGroup;
import unnamed.MessageSessionItem;
import unnamed.OnGroupSelectListener;
import unnamed.SessionItem;
import unnamed.TabItem;
import unnamed.TimestampedEntry;

/**
 * 消息: the Messages tab of the main screen, the tab version of IMConversationListActivity. It
 * lists the chats (C2C, paid groups, small groups) and the system rows (likes and comments, star
 * comments, notices), newest first; a row swiped away is deleted, and the search row filters the
 * loaded list (SearchImConversationActivity).
 */
public class NewsFragment extends CoreFragment implements ImChatView {
    private TitleBar tbTitle;
    private SwipeMenuListView lvMain;
    private View liveEmptyLayout;

    private NewsFragmentAdapter adapter;
    private List<MessageSessionItem> conversations = new ArrayList<>();
    /**
     * The conversation open in ChatActivity; its new messages are not counted as unread.
     */
    public MessageSessionItem currentConversation;
    private ConversationManager presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tbTitle = (TitleBar) view.findViewById(R.id.tb_title);
        lvMain = (SwipeMenuListView) view.findViewById(R.id.lv_main);
        liveEmptyLayout = view.findViewById(R.id.live_empty_layout);
        tbTitle.setTitleText(getString(R.string.live_main_tab_news));
        tbTitle.setShowReturn(false);
        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.live_message_no_news_msg_txt);
        liveEmptyLayout.setVisibility(View.VISIBLE);
        view.findViewById(R.id.search_btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchImConversationActivity.class);
                intent.putParcelableArrayListExtra("data", new ArrayList<>(conversations));
                startActivityForResult(intent, 29);
            }
        });

        EventBus.getDefault().register(this);
        presenter = new ConversationManager();
        presenter.init(this);
        initMenu();
        loadConversations();
    }

    private void initMenu() {
        lvMain.setMenuCreator(new OnGroupSelectListener() {
            @Override
            public void onGroupSelected(ItemGroup group) {
                if (group.getSelectedIndex() == 0) {
                    TabItem item = new TabItem(getContext());
                    item.setSelectedIcon(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                    item.setOffsetX(DensityUtil.dpToPx(getContext(), 90.0F));
                    item.setTitle(getResources().getString(R.string.live_delete));
                    item.setWidth(getResources().getColor(R.color.white));
                    item.setHeight(15);
                    group.addItem(item);
                }
            }
        });
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversation(conversations.get(position));
            }
        });
        lvMain.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, ItemGroup menu, int index) {
                deleteConversation(position);
            }
        });
    }

    private void loadConversations() {
        if (ChatNoticeSettings.isShowClickLikes())
            presenter.loadChatMessage();
        if (ChatNoticeSettings.isShowStarComments())
            presenter.loadStarMessage();
        if (ChatNoticeSettings.isShowNotice())
            presenter.loadLatestNotify();
        presenter.loadC2CConversations();
        presenter.loadSuperGroupConversations();
        presenter.loadLowGroupConversations();
    }

    /**
     * Row types: 1 a chat, 2 likes and comments, 3 star comments, 4 notices. Opening a row clears
     * its unread count.
     */
    private void openConversation(MessageSessionItem item) {
        switch (item.type) {
            case 1:
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("data", item.peer);
                intent.putExtra("isGroup", item.isGroup);
                intent.putExtra("isLowGroup", item.isLowGroup);
                startActivityForResult(intent, 29);
                currentConversation = item;
                break;
            case 2:
                startActivity(new Intent(getContext(), MessageLikesCommentsActivity.class));
                ChatNoticeSettings.setClickLikeNum(0);
                break;
            case 3:
                startActivity(new Intent(getContext(), StarCommentActivity.class));
                ChatNoticeSettings.setStarCommentNum(0);
                break;
            case 4:
                launchActivity(MessageNotisActivity.class);
                ChatNoticeSettings.setNoticeShowNum(0);
                break;
        }
        item.operationType = 0;
        EventBus.getDefault().post(item);
        item.unreadMessageNum = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * A chat is deleted from IM (a group is also flagged on the server); a system row is hidden
     * until its kind of message comes again.
     */
    private void deleteConversation(int position) {
        MessageSessionItem item = conversations.get(position);
        switch (item.type) {
            case 1:
                if (item.isGroup) {
                    TIMManager.getInstance().deleteConversation(TIMConversationType.Group, item.groupId);
                    if (item.isLowGroup) {
                        GroupInfo group = ContactStore.getInstance().getLowGroup(item.groupId);
                        if (group != null) {
                            group.is_seesion_delete = 1;
                            presenter.requestSessionFlag(group.group_id, 1);
                        }
                    } else {
                        GroupBO group = ContactStore.getInstance().getGroup(item.groupId);
                        if (group != null) {
                            group.is_seesion_delete = 1;
                            presenter.requestSessionFlag(group.group_id, 1);
                        }
                    }
                } else {
                    TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, item.peer);
                }
                break;
            case 2:
                ChatNoticeSettings.setShowClickLikes(false);
                break;
            case 3:
                ChatNoticeSettings.setShowStarComments(false);
                break;
            case 4:
                ChatNoticeSettings.setShowNotice(false);
                break;
        }
        conversations.remove(position);
        adapter.notifyDataSetChanged();
        item.operationType = 1;
        EventBus.getDefault().post(item);
        updateEmptyState();
    }

    /**
     * Sorts the list and shows it, or the empty layout when there is nothing.
     */
    private void showConversations() {
        if (adapter == null) {
            adapter = new NewsFragmentAdapter(getContext(), conversations);
            lvMain.setAdapter(adapter);
        }
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        boolean empty = conversations.isEmpty();
        lvMain.setVisibility(empty ? View.GONE : View.VISIBLE);
        liveEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * A system row (likes, star comments, notices) replaces the row of its type.
     */
    @Override
    public void addMessage(MessageSessionItem item) {
        if (item == null || item.type == 1) {
            return;
        }
        for (MessageSessionItem s : conversations) {
            if (s.type == item.type) {
                conversations.remove(s);
                break;
            }
        }
        conversations.add(0, item);
        showConversations();
    }

    @Override
    public void setMessages(List<MessageSessionItem> data) {
        appendMessages(data);
    }

    @Override
    public void appendMessages(List<MessageSessionItem> data) {
        // Rows are equal by peer, so a reloaded row replaces nothing already listed.
        Set<MessageSessionItem> merged = new HashSet<>(data);
        merged.addAll(conversations);
        conversations.clear();
        conversations.addAll(merged);
        showConversations();
    }

    /**
     * A new message moves its chat to the top and adds one to its unread count, unless the chat
     * is open.
     */
    @Override
    public void updateMessage(MessageSessionItem item) {
        if (item == null) {
            return;
        }
        item.unreadMessageNum = 1;
        for (MessageSessionItem s : conversations) {
            if (item.peer.equals(s.peer)) {
                item.unreadMessageNum = s.unreadMessageNum + 1;
                conversations.remove(s);
                break;
            }
        }
        if (currentConversation != null && !TextUtils.isEmpty(currentConversation.peer)
                && currentConversation.peer.equals(item.peer)) {
            item.unreadMessageNum = 0;
        }
        conversations.add(0, item);
        showConversations();
    }

    @Override
    public void showError(boolean b, String content) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void hideLoading() {
        updateEmptyState();
    }

    /**
     * ChatActivity tells which chat it shows (hidden when it closes); a muted chat is refreshed
     * here, and the unread count the new row carries moves over from the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatingPeerEventBus(SessionItem item) {
        MessageSessionItem session = item.session;
        currentConversation = item.hidden ? null : session;
        if (item.muted) {
            updateMessage(session);
        }
        for (MessageSessionItem old : conversations) {
            if (session.peer.equals(old.peer)) {
                session.unreadMessageNum = old.unreadMessageNum;
                old.unreadMessageNum = 0;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLowGroupList(TimestampedEntry event) {
        presenter.loadLowGroupConversations();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReveiveImMsg(TIMMessage msg) {
        presenter.handleC2CMessage(msg);
        presenter.handleGroupMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentConversation = null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().post(new ConversationClearEvent());
        EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroyView();
    }
}
