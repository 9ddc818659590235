/*
 * Keeps one list of MessageSessionItem rows and shows it in a SwipeMenuListView through a
 * NewsFragmentAdapter that holds the same list object. setMessages and appendMessages merge new
 * rows by equality, while addMessage and updateMessage put a single row in. All four then sort the
 * list with Collections.sort and switch between the list and the empty layout. Clicking a row
 * opens its screen and posts the row on EventBus with operationType 0. The swipe menu's delete
 * button removes the row and posts it with operationType 1. initMenu should run before rows are
 * made, so that they get the delete button.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.MessageLikesCommentsActivity;
import com.cyvaza.android.live.im.activity.MessageNotisActivity;
import com.cyvaza.android.live.im.activity.StarCommentActivity;
import com.cyvaza.android.live.main.adapter.NewsFragmentAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChatNoticeSettings;
import unnamed.ContactStore;
import unnamed.ConversationManager;
import unnamed.DensityUtil;
import unnamed.GroupBO;
import unnamed.GroupInfo;
import unnamed.ItemGroup;
import unnamed.MessageSessionItem;
import unnamed.OnGroupSelectListener;
import unnamed.PageView;
import unnamed.SessionItem;
import unnamed.TabItem;

/**
 * The conversation list of IMConversationListActivity and of the Messages tab (NewsFragment): its
 * rows, their order and unread counts, opening and deleting them.
 */
public class ConversationListHelper {

    /**
     * Supplies the context and starts every activity opened from here.
     */
    private final PageView host;
    private final ConversationManager presenter;
    private final SwipeMenuListView lvMain;
    private final View liveEmptyLayout;

    /**
     * Made on the first data by moveToTop, setMessages, updateMessage or appendMessages.
     * handleItemClick, transferUnreadCount and sortConversations use it with no null check, so one
     * of those must have run first.
     */
    private NewsFragmentAdapter adapter;
    /**
     * The adapter holds this very list, so it is changed in place with clear, addAll and remove;
     * it is never reassigned.
     */
    private List<MessageSessionItem> conversations = new ArrayList<>();
    /**
     * The conversation open in ChatActivity; its new messages are not counted as unread.
     */
    public MessageSessionItem currentConversation;

    public ConversationListHelper(PageView host, ConversationManager presenter, SwipeMenuListView lvMain,
                                  View liveEmptyLayout) {
        this.host = host;
        this.presenter = presenter;
        this.lvMain = lvMain;
        this.liveEmptyLayout = liveEmptyLayout;
    }

    public List<MessageSessionItem> getConversations() {
        return conversations;
    }

    private Context getContext() {
        return host.getContext();
    }

    private Resources getResources() {
        return getContext().getResources();
    }

    private void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    private <T> void launchActivity(Class<T> activity) {
        startActivity(new Intent(getContext(), activity));
    }

    /**
     * Row types: 1 a chat, 2 likes and comments, 3 star comments, 4 notices. Opening a row clears
     * its unread count.
     */
    private void handleItemClick(int position) {
        MessageSessionItem item = conversations.get(position);
        switch (item.type) {
            case 1:
                openChat(item);
                // Set after the chat is launched; from then on updateMessage keeps this chat's
                // unread count at 0.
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

        // operationType 0 tells EventBus subscribers that the row was opened; the delete path uses
        // 1.
        item.operationType = 0;
        postConversationEvent(item);
        item.unreadMessageNum = 0;
        // The row's unread count was zeroed just above, so the list is redrawn to drop its badge.
        adapter.notifyDataSetChanged();
    }

    private void openChat(MessageSessionItem item) {
        if (item != null) {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("data", item.peer);
            intent.putExtra("isGroup", item.isGroup);
            intent.putExtra("isLowGroup", item.isLowGroup);
            startActivityForResult(intent, 29);
        }
    }

    private void postConversationEvent(MessageSessionItem conversation) {
        EventBus.getDefault().post(conversation);
    }

    /**
     * A system row (likes, star comments, notices) replaces the row of its type.
     */
    private void moveToTop(MessageSessionItem conversation) {
        // Chats, type 1, are ignored here; they come in through updateMessage.
        if (conversation == null || conversation.type == 1) {
            return;
        }


        // The loop stops at the first row of the same type, but removeAll goes by equals, so every
        // row equal to that one is removed as well.
        List<MessageSessionItem> tmpConversations = new ArrayList<>();
        for (MessageSessionItem s : conversations) {
            if (conversation.type == s.type) {
                tmpConversations.add(s);
                break;
            }
        }
        conversations.removeAll(tmpConversations);
        // The new row is inserted at index 0, but sortConversations below sets its final place.
        conversations.add(0, conversation);


        if (adapter == null) {
            adapter = new NewsFragmentAdapter(getContext(), conversations);
            lvMain.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        sortConversations();
        updateEmptyState();
    }


    /**
     * Finds the first listed row with the same peer, copies its unread count onto the given row
     * and zeroes it on the old one. Example: old row 3, new row anything; afterwards new 3, old 0.
     * The given row's peer must not be null.
     */
    private void transferUnreadCount(MessageSessionItem New) {
        if (New == null) {
            return;
        }

        for (MessageSessionItem old : conversations) {
            if (New.peer.equals(old.peer)) {
                New.unreadMessageNum = old.unreadMessageNum;
                old.unreadMessageNum = 0;
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Only rows of adapter view type 0 get a button: a single delete button, 90 dp wide, with a
     * red background and a white 15 sp title set through setWidth and setHeight. Other view types
     * get an empty menu and cannot be swiped.
     */
    public void initMenu() {
        OnGroupSelectListener mOnGroupSelectListener = new OnGroupSelectListener() {
            @Override
            public void onGroupSelected(ItemGroup group) {
                switch (group.getSelectedIndex()) {
                    case 0:
                        TabItem TabItem = new TabItem(getContext());
                        TabItem.setSelectedIcon(new ColorDrawable(Color.rgb(0xf9,
                                0x3f, 0x25)));
                        TabItem.setOffsetX(DensityUtil.dpToPx(getContext(), 90.0F));
                        TabItem.setTitle(getResources().getString(R.string.live_delete));
                        TabItem.setWidth(getResources().getColor(R.color.white));
                        TabItem.setHeight(15);
                        group.addItem(TabItem);
                        break;

                }
            }
        };
        lvMain.setMenuCreator(mOnGroupSelectListener);
    }

    /**
     * Each system row is loaded only while its setting is on; the delete path turns these settings
     * off. The three kinds of chat are always loaded.
     */
    public void initPresenterData() {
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
     * A chat is deleted from IM (a group is also flagged on the server); a system row is hidden
     * until its kind of message comes again.
     */
    public void bindListeners() {
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });

        lvMain.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, ItemGroup menu, int index) {
                // The menu row's position indexes this list directly, because the adapter shows
                // exactly this list.
                MessageSessionItem item = conversations.get(position);
                if (item != null) {
                    switch (item.type) {
                        case 1:
                            // Group chats are deleted by groupId, one-to-one chats by peer. Low
                            // groups and other groups are looked up in different ContactStore
                            // tables before the delete flag is set locally and sent through the
                            // presenter.
                            if (item.isGroup) {
                                TIMManager.getInstance().deleteConversation(
                                        TIMConversationType.Group, item.groupId);
                                if (item.isLowGroup) {
                                    GroupInfo li = ContactStore.getInstance().getLowGroup(item.groupId);
                                    if (li != null) {
                                        li.is_seesion_delete = 1;
                                        presenter.requestSessionFlag(li.group_id, 1);
                                    }
                                } else {
                                    GroupBO bo = ContactStore.getInstance().getGroup(item.groupId);
                                    if (bo != null) {
                                        bo.is_seesion_delete = 1;
                                        presenter.requestSessionFlag(bo.group_id, 1);
                                    }
                                }

                            } else {
                                TIMManager.getInstance().deleteConversation(
                                        TIMConversationType.C2C, item.peer);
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

                    // Removed by index, not by equals, so only the clicked row leaves the list.
                    conversations.remove(position);
                    adapter.notifyDataSetChanged();
                    item.operationType = 1;
                    postConversationEvent(item);

                    updateEmptyState();
                }
            }
        });
    }


    private void sortConversations() {
        // The order comes from MessageSessionItem's own compareTo.
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
    }

    public void addMessage(MessageSessionItem msg) {
        moveToTop(msg);
    }

    /**
     * Rows are equal by peer, so a reloaded row replaces nothing already listed.
     */
    public void setMessages(List<MessageSessionItem> information) {
        // The new rows go in first and HashSet keeps the first of equal elements, so a loaded row
        // wins over a listed one with the same peer. Example: listed x with unread 2, loaded x
        // with unread 0: the loaded one stays.
        Set<MessageSessionItem> temp = new HashSet<>();
        temp.addAll(information);
        temp.addAll(conversations);

        // clear and addAll keep the list object the adapter holds; the set's random order is put
        // right by the sort below.
        conversations.clear();
        conversations.addAll(temp);

        if (adapter == null) {
            adapter = new NewsFragmentAdapter(getContext(), conversations);
            lvMain.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        sortConversations();
        updateEmptyState();
    }

    /**
     * A new message moves its chat to the top and adds one to its unread count, unless the chat
     * is open.
     */
    public void updateMessage(MessageSessionItem item) {
        if (item == null) {
            return;
        }
        // The unread count is the old row's plus one, or 1 for a new peer. Example: listed with 4,
        // so the new row gets 5.
        boolean contains = false;
        List<MessageSessionItem> tmpConversations = new ArrayList<>();
        for (MessageSessionItem s : conversations) {
            if (item.peer.equals(s.peer)) {
                contains = true;
                item.unreadMessageNum = s.unreadMessageNum + 1;
                tmpConversations.add(s);
                break;
            }
        }
        if (!contains) {
            item.unreadMessageNum = 1;
        }
        conversations.removeAll(tmpConversations);

        // The chat now open in ChatActivity never shows unread messages.
        if (currentConversation != null && !TextUtils.isEmpty(currentConversation.peer)
                && currentConversation.peer.equals(item.peer)) {
            item.unreadMessageNum = 0;
        }

        conversations.add(0, item);
        if (adapter == null) {
            adapter = new NewsFragmentAdapter(getContext(), conversations);
            lvMain.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        sortConversations();
        updateEmptyState();
    }

    /**
     * Merges just like setMessages, new rows winning over listed rows with the same peer.
     */
    public void appendMessages(List<MessageSessionItem> information) {
        Set<MessageSessionItem> temp = new HashSet<>();
        temp.addAll(information);
        temp.addAll(conversations);
        conversations.clear();
        conversations.addAll(temp);

        if (adapter == null) {
            adapter = new NewsFragmentAdapter(getContext(), conversations);
            lvMain.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        sortConversations();

        updateEmptyState();
    }

    public void updateEmptyState() {
        // No rows hides the list and shows the empty layout.
        if (conversations == null || conversations.size() == 0) {
            lvMain.setVisibility(View.GONE);
            liveEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            lvMain.setVisibility(View.VISIBLE);
            liveEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ChatActivity tells which chat it shows (hidden when it closes); a muted chat is refreshed
     * here, and the unread count the new row carries moves over from the old one.
     */
    public void onChatingPeerEventBus(SessionItem item) {
        // A null event changes nothing. For a muted chat, updateMessage adds one to the unread
        // count unless it is the chat being shown; transferUnreadCount then runs for every event.
        if (item != null) {
            MessageSessionItem msg = item.session;
            if (item.hidden) {
                currentConversation = null;
            } else {
                currentConversation = item.session;
            }
            if (item.muted) {
                updateMessage(msg);
            }
            transferUnreadCount(msg);
        }
    }
}
