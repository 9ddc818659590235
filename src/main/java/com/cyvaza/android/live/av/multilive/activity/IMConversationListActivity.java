package com.cyvaza.android.live.av.multilive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.MessageLikesCommentsActivity;
import com.cyvaza.android.live.im.activity.MessageNotisActivity;
import com.cyvaza.android.live.im.activity.StarCommentActivity;
import com.cyvaza.android.live.main.adapter.NewsFragmentAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatNoticeSettings;
import unnamed.ContactStore;
import unnamed.ConversationClearEvent;
import unnamed.ConversationManager;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupBO;
import unnamed.GroupInfo;
import unnamed.ImChatView;
import unnamed.ItemGroup;
import unnamed.MessageSessionItem;
import unnamed.OnGroupSelectListener;
import unnamed.SessionItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabItem;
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
    private NewsFragmentAdapter adapter;
    private List<MessageSessionItem> conversations = new ArrayList<>();
    public MessageSessionItem currentConversation;


    private void handleItemClick(int position) {
        MessageSessionItem item = conversations.get(position);
        switch (item.type) {
            case 1:
                openChat(item);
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
        postConversationEvent(item);
        item.unreadMessageNum = 0;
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

    private void moveToTop(MessageSessionItem conversation) {
        if (conversation == null || conversation.type == 1) {
            return;
        }


        List<MessageSessionItem> tmpConversations = new ArrayList<>();
        for (MessageSessionItem s : conversations) {
            if (conversation.type == s.type) {
                tmpConversations.add(s);
                break;
            }
        }
        conversations.removeAll(tmpConversations);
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

    protected void initViews() {
        EventBus.getDefault().register(this);
        presenter = new ConversationManager();
        presenter.init(this);
        liveEmptyLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        titleText.setText(R.string.live_message_no_news_msg_txt);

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

    private void initPresenterData() {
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

    private void bindListeners() {
        tbTitle.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                launchActivity(MessageNotisActivity.class);
            }
        });

        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });

        lvMain.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, ItemGroup menu, int index) {
                MessageSessionItem item = conversations.get(position);
                if (item != null) {
                    switch (item.type) {
                        case 1:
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
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
    }

    private ConversationManager presenter;


    @Override
    public void addMessage(MessageSessionItem msg) {
        moveToTop(msg);
    }

    @Override
    public void setMessages(List<MessageSessionItem> information) {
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

    @Override
    public void showError(boolean isAdd, String msg) {

    }


    @Override
    public void updateMessage(MessageSessionItem item) {
        if (item == null) {
            return;
        }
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

    @Override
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

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void hideLoading() {
        updateEmptyState();
    }

    public void updateEmptyState() {
        if (conversations == null || conversations.size() == 0) {
            lvMain.setVisibility(View.GONE);
            liveEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            lvMain.setVisibility(View.VISIBLE);
            liveEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatingPeerEventBus(SessionItem item) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_im_conversation_list);
        ButterKnife.bind(this);
        initViews();
        initPresenterData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new ConversationClearEvent());
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        currentConversation = null;
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLowGroupList(TimestampedEntry event) {
        presenter.loadLowGroupConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentConversation = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReveiveImMsg(TIMMessage msg) {
        presenter.handleC2CMessage(msg);
        presenter.handleGroupMessage(msg);
    }

}
