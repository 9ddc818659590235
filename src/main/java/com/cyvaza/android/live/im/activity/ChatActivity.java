/*
 * Runs a one-to-one or group chat screen on the Tencent IM SDK. The launch intent picks the peer
 * or group. A ChatPresenter loads history, unread messages, profiles and live-course info and
 * answers through the ConversationView methods, while local sends go straight to the
 * TIMConversation. Each outgoing message joins the shared messages list at once with Sending
 * status, and its send callback later swaps that row, found by timestamp, to show the result.
 * onCreate binds views, reads the intent, starts loading and then attaches listeners, because each
 * step uses fields set by the step before. EventBus events keep group names, membership, live
 * status and profiles current, and onDestroy may pass the newest message to
 * presenter.updateSession.
 */
package com.cyvaza.android.live.im.activity;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.PublishMultiActivity;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.LiveChatSendSoundLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LiveRoomManager;
import unnamed.CurrentUser;
import unnamed.UserInfoCache;
import unnamed.UserInfoEntity;
import unnamed.AppHelper;
import unnamed.DateFormatter;
import unnamed.ToastUtil;
import unnamed.FindLiveStatusEvent;
import unnamed.LiveInfo;
import unnamed.NamedPath;
import unnamed.SessionItem;
import unnamed.RequestHolder;
import unnamed.IndexedText;
import unnamed.ConversationView;
import unnamed.ConversationAdapter;
import unnamed.EmojiAdapter;
import unnamed.ViewListPagerAdapter;
import unnamed.UserInfoHolder;
import unnamed.GroupLoadedEvent;
import unnamed.ChatAdminBO;
import unnamed.ChatCourseBO;
import unnamed.ConversationMessage;
import unnamed.TextOption;
import unnamed.GroupBO;
import unnamed.LowGroupBO;
import unnamed.GroupInfo;
import unnamed.ChatPresenter;
import unnamed.EmojiRepository;
import unnamed.ImSendCallback;
import unnamed.ContactStore;
import unnamed.ImMessageWrapper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger;
import com.alibaba.fastjson.JSON;

/**
 * Implements ConversationView so the presenter can read identity and list state through the
 * getters and push results through the callbacks. Photo capture and picking come from
 * BaseImageSelectActivity, which hands the chosen file back through onImageReady.
 */
public class ChatActivity extends BaseImageSelectActivity implements ConversationView {
  @BindView(R.id.pull_refresh_layout) PullToRefreshLayout pullRefreshLayout;
  @BindView(R.id.vPagerEmoji) ViewPager vPagerEmoji;
  @BindView(R.id.view_pager_tab) SmartTabLayout viewPagerTab;
  @BindView(R.id.chat_emojis) LinearLayout chatEmojis;
  @BindView(R.id.chat_media) LinearLayout chatMedia;
  @BindView(R.id.message_content_voice) MessageVoiceView messageContentVoice;
  @BindView(R.id.message_content) EditText messageContent;
  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.chat_live_view) PullableListView chatLiveView;
  @BindView(R.id.bar_bottom) LinearLayout barBottom;
  @BindView(R.id.live_function_btn) ImageView liveFunctionBtn;
  @BindView(R.id.live_expression_btn) ImageView liveExpressionBtn;
  @BindView(R.id.live_voice_btn) ImageView liveVoiceBtn;
  @BindView(R.id.btn_camera) Button btnCamera;
  @BindView(R.id.btn_send_photo) Button btnSendPhoto;
  @BindView(R.id.more_message_view) TextView moreMessageView;
  @BindView(R.id.send_sound_layout) LiveChatSendSoundLayout sendSoundLayout;
  @BindView(R.id.enter_living_room_layout) LinearLayout enterLivingRoomLayout;
  @BindView(R.id.send_message_layout) RelativeLayout sendMessageLayout;
  @BindView(R.id.btn_start_live_lesson_layout) LinearLayout btnStartLiveLessonLayout;
  private ConversationAdapter chatAdapter;
  private ChatPresenter presenter;
  /**
   * typeState and stateContent come from the extended start overload. When both are non-empty,
   * appendMessages sends them as a JSON custom message after the rows are shown.
   */
  private String typeState;
  private String stateContent;
  private TIMConversation conversation;
  /**
   * Only one of groupInfo and lowGroupInfo is filled, chosen by isLowGroup. syncSessionState,
   * subscribeGroup and the click handlers branch on which one is non-null.
   */
  private GroupBO groupInfo;
  private GroupInfo lowGroupInfo;
  private String groupId;
  private String peerId;
  private KPSwitchPanelLinearLayout switchPanel;
  /**
   * Index of the emoji page in view. Grid clicks read the adapter at this index, so it must follow
   * onPageSelected.
   */
  private int emojiPage = 0;
  private List<EmojiAdapter> emojiAdapters;
  /**
   * Starts at 20 and is overwritten with the SDK unread count. After the banner check in
   * initFromIntent it is reset to 20 when it is zero, negative or above 200. It is then passed to
   * loadUnreadMessages as the number of messages to fetch.
   */
  private long unreadCount = 20;
  /**
   * Single backing list shared with ConversationAdapter, so every change must be followed by
   * notifyDataSetChanged. Index 0 holds the oldest row, and history pages are put in front of it.
   */
  private List<ConversationMessage> messages = new ArrayList<>();
  private UserInfoEntity selfInfo;
  private String inputText = "";
  private long peerUid;
  private UserInfoEntity peerUser;
  private boolean isGroup;
  private boolean isLowGroup;
  private boolean expressionShown = false;
  private boolean functionShown = false;
  private boolean voiceMode = false;
  /**
   * Set by any send or resend, or through setMessageSent. onDestroy reads it to decide whether to
   * submit the newest message.
   */
  private boolean messageSent = false;
  /**
   * True while scrollToTopWithDelay is stepping toward the top. addMessage then skips jumping to
   * the bottom, so new arrivals do not undo the scroll.
   */
  private boolean autoScrolling = false;
  private Runnable scrollToTopRunnable;
  /**
   * Set when a history request returns nothing. Later pulls then finish at once without asking the
   * presenter.
   */
  private boolean historyExhausted = false;
  private long selfUid;
  private String courseId;
  /**
   * Seeded from the cached group record and adjusted by updateMemberCount. The regular-group title
   * shows it.
   */
  private int memberCount;
  /**
   * Together with isDeleted, this comes from the third start overload. When both are true and
   * nothing was sent, onDestroy deletes the conversation again.
   */
  private boolean isSearchIm = false;
  private boolean isDeleted = false;
  private boolean isAdmin = false;

  /**
   * Guards presenter.requestAutoReply so it runs at most once per screen.
   */
  private boolean pendingSync = false;

  /**
   * fromPeer is an all-digit user id for a one-to-one chat and a group id otherwise. isLowGroup
   * only matters when isGroup is true.
   */
  public static void start(Context context, String fromPeer, boolean isGroup, boolean isLowGroup) {
    Intent starter = new Intent(context, ChatActivity.class);
    starter.putExtra("data", fromPeer);
    starter.putExtra("isGroup", isGroup);
    starter.putExtra("isLowGroup", isLowGroup);
    context.startActivity(starter);
  }

  /**
   * typeKey is stored under type_state, which fills the typeState field. The typeState argument is
   * stored under state_content, which fills stateContent.
   */
  public static void start(Context context, String fromPeer, boolean isGroup,
                                    boolean isLowGroup, String typeKey, String typeState) {
    Intent starter = new Intent(context, ChatActivity.class);
    starter.putExtra("data", fromPeer);
    starter.putExtra("isGroup", isGroup);
    starter.putExtra("isLowGroup", isLowGroup);
    starter.putExtra("type_state", typeKey);
    starter.putExtra("state_content", typeState);
    context.startActivity(starter);
  }

  /**
   * Adds the two search flags that drive the conversation cleanup in onDestroy.
   */
  public static void start(Context context, String fromPeer, boolean isGroup,
                                     boolean isLowGroup, boolean isSearchIm, boolean isDeleted) {
    Intent starter = new Intent(context, ChatActivity.class);
    starter.putExtra("data", fromPeer);
    starter.putExtra("isGroup", isGroup);
    starter.putExtra("isLowGroup", isLowGroup);
    starter.putExtra("isSearchIm", isSearchIm);
    starter.putExtra("isDeleted", isDeleted);
    context.startActivity(starter);
  }

  /**
   * Reads the extras, resolves the group or user from local caches, opens the TIM conversation,
   * marks it read and decides whether the unread banner appears. It also creates the presenter and
   * registers for EventBus, so it must run before loadConversation and bindListeners.
   */
  private void initFromIntent() {
    chatEmojis.setVisibility(View.VISIBLE);
    chatMedia.setVisibility(View.VISIBLE);
    switchPanel = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
    Intent fromPeerIntent = getIntent();
    peerId = fromPeerIntent.getStringExtra("data");
    isGroup = fromPeerIntent.getBooleanExtra("isGroup", false);
    isLowGroup = fromPeerIntent.getBooleanExtra("isLowGroup", false);
    isSearchIm = fromPeerIntent.getBooleanExtra("isSearchIm", false);
    isDeleted = fromPeerIntent.getBooleanExtra("isDeleted", false);

    //客户端状态
    typeState = fromPeerIntent.getStringExtra("type_state");
    stateContent = fromPeerIntent.getStringExtra("state_content");

    Logger.info(" *** fromPeer = " + peerId + " *** isLowGroup = " + isLowGroup);

    //同步当前聊天的用户ID
    EventBus.getDefault().post(new SessionItem(peerId));

    // The SessionItem above is posted before this check, so listeners learn the current peer even
    // when no id was passed. Without an id the method stops here, leaving the presenter,
    // conversation and adapter unset.
    if (TextUtils.isEmpty(peerId)) {
      return;
    }
    // Example: "12345" is parsed into peerUid for a one-to-one chat, while an id containing any
    // non-digit, such as "g12", is kept as groupId.
    if (peerId.matches("[0-9]+")) {
      peerUid = Long.parseLong(peerId);
    } else {
      groupId = peerId;
    }
    titleBar.setTitleMaxEms(10);

    //禁止上拉加载
    pullRefreshLayout.setPullUpEnable(false);

    //注册视图的事件接受者
    presenter = new ChatPresenter();
    // The presenter talks back through this activity's ConversationView methods. Registering with
    // EventBus here is matched by the unregister in onDestroy.
    presenter.attachView(this);
    EventBus.getDefault().register(this);

    //进入时隐藏输入法
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    //构建个人对象
    selfUid = CurrentUser.getLoginUid();
    selfInfo = UserInfoCache.getUserInfo(selfUid);
    // Falls back to an entry built from the login uid and avatar when the cache misses.
    // loadSelfInfo may later replace it through setSelfInfo.
    if (selfInfo == null) {
      selfInfo = new UserInfoEntity();
      selfInfo.setUid(CurrentUser.getLoginUid());
      selfInfo.setAvatar(CurrentUser.getAvatarThumbUrl());
    }
    // Refreshes the profile asynchronously. The presenter replaces the fallback entry through
    // setSelfInfo.
    presenter.loadSelfInfo();

    //初始化聊天列表
    chatAdapter = new ConversationAdapter(this, messages);
    // The adapter holds the same list object as messages, so edits to messages appear after
    // notifyDataSetChanged.
    chatLiveView.setAdapter(chatAdapter);

    //备份聊天对象的详细资料
    if (isGroup) {
      // Defaults for any group. The low-group image rule and the owner checks below may override
      // both.
      titleBar.setShowImgEvent(true);
      btnStartLiveLessonLayout.setVisibility(View.VISIBLE);
      if (isLowGroup) {
        //低级群的会话
        lowGroupInfo = ContactStore.getInstance().getLowGroup(groupId);
        if (lowGroupInfo != null) {
          memberCount = lowGroupInfo.member_count;
          titleBar.setTitleText(lowGroupInfo.group_name + "(" + memberCount + ")");
          // Title-bar image rule: the owner sees it unless the group is dismissed, and others see
          // it only when the group is not dismissed and they have joined. updateLowGroup and updateMemberCount
          // repeat this rule.
          if (lowGroupInfo.owner_uid == CurrentUser.getLoginUid()) {
            if (lowGroupInfo.is_dismissed == 0) {
              titleBar.setShowImgEvent(true);
            } else {
              titleBar.setShowImgEvent(false);
            }
          } else {
            if (lowGroupInfo.is_dismissed == 1) {
              titleBar.setShowImgEvent(false);
            } else {
              if (lowGroupInfo.is_joined == 1) {
                titleBar.setShowImgEvent(true);
              } else {
                titleBar.setShowImgEvent(false);
              }
            }
          }
        }
        // Only the low group's owner sees the start-live-lesson button. With no cached group the
        // button stays visible as set above.
        if (lowGroupInfo != null) {
          if (lowGroupInfo.owner_uid == selfUid) {
            btnStartLiveLessonLayout.setVisibility(View.VISIBLE);
          } else {
            btnStartLiveLessonLayout.setVisibility(View.GONE);
          }
        }
      } else {
        //高级群的会话
        groupInfo = ContactStore.getInstance().getGroup(groupId);
        if (groupInfo != null) {
          memberCount = groupInfo.group_number_count;
          titleBar.setTitleText(groupInfo.name + "(" + memberCount + ")");
          // Regular groups apply the same owner rule, using uid as the owner id.
          if (groupInfo.uid == selfUid) {
            btnStartLiveLessonLayout.setVisibility(View.VISIBLE);
          } else {
            btnStartLiveLessonLayout.setVisibility(View.GONE);
          }
        }
      }
    } else {
      titleBar.setShowImgEvent(false);
      btnStartLiveLessonLayout.setVisibility(View.GONE);
      // The title and admin flag come from the cache now, and again when the presenter answers
      // refreshUserInfo through setPeerUser.
      peerUser = UserInfoCache.getUserInfo(peerUid);
      presenter.refreshUserInfo(peerUid);
      if (peerUser != null) {
        titleBar.setTitleText(peerUser.getNickname());
        isAdmin = peerUser.getIs_admin() == 1;
      }
    }

    if (isGroup) {
      conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
    } else {
      // One-to-one conversations are keyed by the raw peerId string, group ones by groupId.
      conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
    }
    if (conversation != null) {
      // The unread count must be read before setReadMessage clears it.
      unreadCount = conversation.getUnreadMessageNum();
      conversation.setReadMessage();
    }

    if (isGroup) {
      if (isLowGroup) {
        if (lowGroupInfo != null) {
          presenter.loadGroupData(lowGroupInfo.group_id);
          // The banner appears only for a joined, not dismissed low group with 11 to 200 unread.
          // Example: 15 unread shows it, while 10 or 201 do not.
          if (lowGroupInfo.is_joined == 1 && lowGroupInfo.is_dismissed == 0) {
            if (unreadCount > 10 && unreadCount < 201) {
              moreMessageView.setVisibility(View.VISIBLE);
              String text = AppHelper.getFormattedString(R.string.live_chat_unread_num_txt, String.valueOf(unreadCount));
              moreMessageView.setText(text);
            }
          }
        }
      } else {
        if (groupInfo != null) {
          // isExpired is true when is_expired is 0. The banner needs that and 11 to 200 unread.
          boolean isExpired = groupInfo.is_expired == 0;
          if (isExpired && (unreadCount > 10 && unreadCount < 201)) {
            moreMessageView.setVisibility(View.VISIBLE);
            String text = AppHelper.getFormattedString(R.string.live_chat_unread_num_txt, String.valueOf(unreadCount));
            moreMessageView.setText(text);
          }
        }
      }
    } else {
      if (unreadCount > 10 && unreadCount < 201) {
        moreMessageView.setVisibility(View.VISIBLE);
        moreMessageView.setText(AppHelper.getFormattedString(R.string.live_chat_unread_num_txt, String.valueOf(unreadCount)));
      }
    }

    // Example: 0 unread becomes 20, 350 becomes 20 and 15 stays 15, so loadUnread asks for between
    // 1 and 200 messages.
    if (unreadCount <= 0 || unreadCount > 200) {
      unreadCount = 20;
    }

    setupEmojiPanel();
  }

  private void loadConversation() {
    // Relies on the presenter created in initFromIntent. The live-course lookup runs first, then
    // the unread batch is requested.
    subscribeGroup();
    loadUnread();
  }

  private void bindListeners() {
    // Makes the panel ignore the keyboard height it would otherwise copy.
    switchPanel.setIgnoreRecommendHeight(true);
    KeyboardUtil.attach(this, switchPanel, new KeyboardUtil.OnKeyboardShowingListener() {
      @Override
      public void onKeyboardShowing(boolean isOpen) {
        Logger.debug(String.format("Keyboard is %s", isOpen ? "showing" : "hiding"));
      }
    });
    // KPSwitch swaps the keyboard with the emoji panel (chatEmojis, opened by liveExpressionBtn)
    // or the media panel (chatMedia, opened by liveFunctionBtn). Every switch first leaves voice
    // mode and hides the recording views.
    KPSwitchConflictUtil.attach(switchPanel, messageContent, new KPSwitchConflictUtil.SwitchClickListener() {
      @Override
      public void onClickSwitch(View target, boolean switchToPanel) {
        Boolean toExpand = switchToPanel;
        messageContentVoice.setVisibility(View.GONE);
        sendSoundLayout.setVisibility(View.GONE);
        voiceMode = false;
        if (toExpand != null) {
          // Opening a panel drops edit focus and flips the matching flag in toggleInputPanel.
          // Going back to the keyboard clears both flags and restores the emoji icon.
          if (toExpand) {
            messageContent.clearFocus();
            toggleInputPanel(target);
          } else {
            functionShown = false;
            expressionShown = false;
            liveExpressionBtn.setImageResource(R.drawable.live_expression);
            messageContent.requestFocus();
          }
        } else {
          toggleInputPanel(target);
        }
      }
    }, new KPSwitchConflictUtil.SubPanelAndTrigger(chatEmojis, liveExpressionBtn),
        new KPSwitchConflictUtil.SubPanelAndTrigger(chatMedia, liveFunctionBtn));

    titleBar.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
      @Override
      public void onRightImgEventClick() {
        if (isLowGroup) {
          if (lowGroupInfo != null) {
            LowGroupDataActivity.start(ChatActivity.this, lowGroupInfo.group_id, -1L, -1L, false);
          }
        } else {
          GroupDataActivity.start(ChatActivity.this, groupInfo);
        }
      }
    });
    titleBar.setOnLeftFinishClickListener(new TitleBar.OnLeftFinishClickListener() {
      @Override
      public void onLeftFinishClick() {
        // The back arrow does nothing while a voice clip is recording.
        if (!messageContentVoice.isRecording()) {
          finish();
        }
      }
    });
    messageContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Either the IME send action or a hardware Enter sends. inputText must be set before
        // sendTextMessage, because that method checks the field rather than its argument.
        if (actionId == EditorInfo.IME_ACTION_SEND
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          handled = true;
          hideKeyboard(messageContent);
          inputText = messageContent.getText().toString();
          sendTextMessage(inputText, 1, null);
        }
        return handled;
      }
    });
    messageContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          messageContent.setVisibility(View.VISIBLE);
        }
      }
    });
    messageContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing exactly the admin text below replaces this screen with the admin chat for the
        // same peer.
        String txt = s.toString();
        //输入管理口令时切换到管理员聊天界面
        if (txt.equals("//xc_admin")) {
          AdminChatActivity.start(peerId);
          finish();
        }
      }
    });
    chatLiveView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Touching the list closes the keyboard and any panel and resets the panel flags.
        // Returning false lets the list still scroll.
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        messageContent.setVisibility(View.VISIBLE);
        liveExpressionBtn.setImageResource(R.drawable.live_expression);
        functionShown = false;
        expressionShown = false;
        return false;
      }
    });
    // Clears any leftover refresh state before the pull listener is attached.
    pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down asks the presenter for older history, which arrives in showHistoryMessages.
        // Once history is exhausted the pull ends at once.
        if (historyExhausted) {
          pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
          presenter.loadLatestMessages();
        }
      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up is disabled in initFromIntent, so this only closes the load-more state.
        pullRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
      }
    });
    messageContentVoice.setOnSoundRecordListener(new MessageVoiceView.SoundRecordListener() {
      @Override
      public void onRecordTooShort() {
        // A recording that is too short keeps the overlay visible in its error state and sends
        // nothing.
        messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);
        sendSoundLayout.setVisibility(View.VISIBLE);
        sendSoundLayout.showError();
        sendSoundLayout.stopSoundAnim();
      }

      @Override
      public void onRecordFinish(String savePath, long recordTime) {
        Logger.info(" *** 语音存储路径 ：" + savePath);
        messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);
        sendSoundLayout.setVisibility(View.GONE);
        sendSoundLayout.stopSoundAnim();
        sendSoundLayout.setCancelState(false);
        // An empty path means no file was saved, so no message is sent.
        if (!TextUtils.isEmpty(savePath)) {
          sendVoiceMessage(savePath, recordTime);
        }
      }

      @Override
      public void onRecordPrepared() {

      }

      @Override
      public void onRecordCancel() {

      }

      @Override
      public void onRecordStart() {
        // Stops any voice message that is playing before the new recording starts.
        if (chatAdapter != null) {
          chatAdapter.resetPlayback();
        }
        messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_nor_bg);
        sendSoundLayout.setVisibility(View.VISIBLE);
        sendSoundLayout.startSoundAnim();
      }

      @Override
      public void onCancelChanged(boolean isCancel) {
        sendSoundLayout.setCancelState(isCancel);
      }
    });
    chatLiveView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // Hides the unread banner when the top row reaches a third of the list. Example: with 60
        // rows, first visible row 20 hides it. Row 0 is excluded here; the scroll runnable's own
        // check handles the very top.
        if (firstVisibleItem != 0 && firstVisibleItem == totalItemCount / 3) {
          moreMessageView.setVisibility(View.GONE);
          autoScrolling = false;
        }
      }
    });
  }

  private void loadUnread() {
    // unreadCount has already been brought into 1 to 200 by initFromIntent.
    presenter.loadUnreadMessages(unreadCount);
  }

  private void subscribeGroup() {
    // One-to-one chats, and groups without cached info, skip the live-course lookup.
    if (isGroup) {
      if (isLowGroup) {
        if (lowGroupInfo != null) {
          presenter.loadLiveInfo(lowGroupInfo.group_id);
        }
      } else {
        if (groupInfo != null) {
          presenter.loadLiveInfo(groupInfo.group_id);
        }
      }
    }
  }

  private void scrollToTopWithDelay() {
    // With at least two rows, posts a runnable every 500 ms that smooth-scrolls toward row 0 until
    // the first visible position is 0. It then hides the banner and clears autoScrolling.
    // onDestroy removes any pending run.
    if (chatLiveView.getCount() > 1) {
      scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
          // Each run checks the position again, because one smooth scroll may stop short of the
          // top.
          if (chatLiveView.getFirstVisiblePosition() == 0) {
            AppHelper.removeCallbacks(scrollToTopRunnable);
            moreMessageView.setVisibility(View.GONE);
            autoScrolling = false;
          } else {
            chatLiveView.smoothScrollToPosition(0);
            AppHelper.postDelayed(this, 500L);
            autoScrolling = true;
          }
        }
      };
      AppHelper.postDelayed(scrollToTopRunnable, 500L);
      autoScrolling = true;
    }
  }

  //同步会话状态
  private void syncSessionState() {
    // When the cached group flags its session as deleted, calls presenter.updateSetting with 0 and
    // clears the flag locally, so the call is made once per flagged state. The regular group takes
    // precedence; the low group is checked only when groupInfo is null.
    if (groupInfo != null) {
      if (groupInfo.is_seesion_delete == 1) {
        presenter.updateSetting(groupInfo.group_id, 0);
        groupInfo.is_seesion_delete = 0;
      }
    } else {
      if (lowGroupInfo != null) {
        if (lowGroupInfo.is_seesion_delete == 1) {
          presenter.updateSetting(lowGroupInfo.group_id, 0);
          lowGroupInfo.is_seesion_delete = 0;
        }
      }
    }
  }

  private void setupEmojiPanel() {
    // Builds one seven-column GridView per emoji group from EmojiRepository and pages them in
    // vPagerEmoji with a tab strip. A cell either inserts an emoji span, sends the typed text or
    // deletes one character.
    final EmojiRepository repository = new EmojiRepository();
    repository.load();
    List<List<String>> emojiPages = repository.groups;
    ArrayList<View> views = new ArrayList<View>();
    emojiAdapters = new ArrayList<EmojiAdapter>();
    for (int i = 0; i < emojiPages.size(); i++) {
      GridView view = new GridView(getBaseContext());
      EmojiAdapter adapter = new EmojiAdapter(getBaseContext(), emojiPages.get(i));
      view.setAdapter(adapter);
      emojiAdapters.add(adapter);
      view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Reads the adapter of the page in view, tracked by emojiPage, rather than the grid that
          // was tapped. The two match once onPageSelected has fired.
          EmojiAdapter adapter = emojiAdapters.get(emojiPage);
          String emoji = (String) adapter.getItem(position);
          // Two sentinel entries inside the grid act as the send and delete buttons.
          if (emoji.equals("EMOJI_SEND_NAME")) {
            hideKeyboard(messageContent);
            inputText = messageContent.getText().toString();
            sendTextMessage(inputText, 1, null);
          } else if (emoji.equals("EMOJI_DELETE_NAME")) {
            deleteEmoji();
          } else {
            // getEmojiSpan can return null. In that case nothing is appended.
            SpannableString smiley = repository.getEmojiSpan(getBaseContext(), emoji);
            if (smiley != null) {
              messageContent.append(smiley);
            }
          }
        }
      });

      view.setBackgroundColor(Color.TRANSPARENT);
      view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      // The transparent selector and cache hint keep tapped cells from showing a highlight.
      view.setCacheColorHint(0);
      view.setNumColumns(7);
      view.setHorizontalSpacing(1);
      view.setVerticalSpacing(1);
      view.setPadding(5, 0, 5, 0);
      view.setSelector(new ColorDrawable(Color.TRANSPARENT));
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      view.setLayoutParams(params);
      view.setGravity(Gravity.CENTER);
      views.add(view);
    }
    ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views);
    vPagerEmoji.setAdapter(pagerAdapter);
    vPagerEmoji.setCurrentItem(0);
    vPagerEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        emojiPage = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // The tab strip is bound after the pager has its adapter, so it sees every page.
    viewPagerTab.setViewPager(vPagerEmoji);
  }

  //模拟删除键删除输入框内容
  private void deleteEmoji() {
    // Instrumentation.sendKeyDownUpSync cannot run on the main thread, so a background task
    // injects one DEL key press. It removes the character before the cursor in the focused field,
    // and any exception is ignored.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        try {
          Instrumentation inst = new Instrumentation();
          inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
        } catch (Exception e) {
        }
      }
    });
  }

  private void submitLastMessage() {
    // Passes the newest row and all chat identity fields to presenter.updateSession. Nothing
    // happens when the list is empty.
    ConversationMessage message = getLastMessage();
    if (message != null) {
      if (isGroup) {
        message.isGroup = true;
        // Group rows are stamped with the regular-group record as stored now, looked up again
        // here.
        message.groupBO = ContactStore.getInstance().getGroup(groupId);
        message.groupId = groupId;
      }
      presenter.updateSession(message, peerId, groupId, isGroup, isLowGroup, lowGroupInfo, peerUser, groupInfo, peerUid);
    }
  }

  private void onMessagesChanged() {

  }


  private void toggleInputPanel(View target) {
    // Flips the flag for the tapped trigger and clears the other one. The emoji button shows a
    // keyboard icon while its panel is open. The voice icon is reset and the voice views hidden in
    // both cases, and any other view is ignored.
    if (target != null) {
      if (liveExpressionBtn == target) {
        functionShown = false;
        liveVoiceBtn.setImageResource(R.drawable.live_voice);
        messageContent.setVisibility(View.VISIBLE);
        if (!expressionShown) {
          expressionShown = true;
          liveExpressionBtn.setImageResource(R.drawable.live_keyboard);
          messageContentVoice.setVisibility(View.GONE);
          sendSoundLayout.setVisibility(View.GONE);
        } else {
          expressionShown = false;
          liveExpressionBtn.setImageResource(R.drawable.live_expression);
          messageContentVoice.setVisibility(View.GONE);
          sendSoundLayout.setVisibility(View.GONE);
        }
      } else if (liveFunctionBtn == target) {
        expressionShown = false;
        liveVoiceBtn.setImageResource(R.drawable.live_voice);
        liveExpressionBtn.setImageResource(R.drawable.live_expression);
        messageContent.setVisibility(View.VISIBLE);
        if (!functionShown) {
          functionShown = true;
          messageContentVoice.setVisibility(View.GONE);
          sendSoundLayout.setVisibility(View.GONE);
        } else {
          functionShown = false;
          messageContentVoice.setVisibility(View.GONE);
          sendSoundLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void sendTextMessage(String txtMessage, final int type, final ChatCourseBO chatCourseBO) {
    // type is the row type stored on the ConversationMessage: 1 for plain text, or another value
    // for course cards from sendCourseMessage. messageSent is set even when the input is rejected
    // as empty or whitespace only.
    messageSent = true;
    if (TextUtils.isEmpty(inputText)) {
      ToastUtil.showToast(getResources().getString(R.string.live_message_empty_txt));
    } else if (inputText.trim().isEmpty()) {
      ToastUtil.showToast(getResources().getString(R.string.live_message_empty_txt));
    } else {
      // With no conversation, nothing is sent and the input text is kept.
      if (conversation != null) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(txtMessage);
        // A failed addElement is only logged, and the message is still sent.
        if (message.addElement(elem) != 0) {
          Logger.info(" 文本消息添加失败 ");
        }

        final ConversationMessage chatMessage = new ConversationMessage();
        chatMessage.type = type;
        chatMessage.userInfoEntity = selfInfo;
        // updateMessageStatus later uses this millisecond timestamp as the key to find the row.
        chatMessage.timestamp = System.currentTimeMillis();
        chatMessage.txtMessage = txtMessage;
        chatMessage.message = message;
        chatMessage.elem = elem;
        chatMessage.isSelf = true;
        chatMessage.sendStatus = TIMMessageStatus.Sending;
        chatMessage.chatCourseBO = chatCourseBO;
        //发送文本消息
        conversation.sendMessage(message, new ImSendCallback("文本发送消息") {
          @Override
          public void onError(int code, String desc) {
            super.onError(code, desc);
            onSendError(code);
            Logger.info(" 发送消息失败 code:" + code + " 失败原因： " + desc);
            chatMessage.sendStatus = TIMMessageStatus.SendFail;
            updateMessageStatus(chatMessage);
          }

          @Override
          public void onSuccess(TIMMessage timMessage) {
            Logger.verbose("SendMsg ok");
            chatMessage.sendStatus = timMessage.status();
            chatMessage.message = timMessage;
            //更新消息列表数据
            updateMessageStatus(chatMessage);
          }
        });
        // The row appears at once in Sending state and the list jumps to it. The input is cleared
        // only on this path.
        messages.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        if (chatLiveView.getCount() > 1) {
          chatLiveView.setSelection(chatLiveView.getCount() - 1);
        }
        messageContent.setText("");
      }
    }
  }


  private void sendVoiceMessage(String savePath, long recordTime) {
    // Voice rows use type 4 and keep the local file path for playback. The caller has already
    // rejected an empty path.
    messageSent = true;
    if (conversation != null) {
      TIMMessage message = new TIMMessage();
      TIMSoundElem elem = new TIMSoundElem();
      elem.setPath(savePath);
      elem.setDuration(recordTime);
      if (message.addElement(elem) != 0) {
        Logger.info(" 语音消息添加失败 ");
      }

      final ConversationMessage chatMessage = new ConversationMessage();
      chatMessage.type = 4;
      chatMessage.userInfoEntity = selfInfo;
      chatMessage.timestamp = System.currentTimeMillis();
      chatMessage.message = message;
      chatMessage.elem = elem;
      chatMessage.isSelf = true;
      chatMessage.sendStatus = TIMMessageStatus.Sending;
      chatMessage.mediaPath = savePath;
      conversation.sendMessage(message, new ImSendCallback("语音消息") {
        @Override
        public void onError(int code, String desc) {
          super.onError(code, desc);
          Logger.info(" 发送消息失败 code:" + code + " 失败原因： " + desc);
          onSendError(code);
          chatMessage.sendStatus = TIMMessageStatus.SendFail;
          updateMessageStatus(chatMessage);
        }

        @Override
        public void onSuccess(TIMMessage timMessage) {
          chatMessage.sendStatus = timMessage.status();
          chatMessage.message = timMessage;
          updateMessageStatus(chatMessage);
        }
      });
      messages.add(chatMessage);
      chatAdapter.notifyDataSetChanged();
      if (chatLiveView.getCount() > 1) {
        chatLiveView.setSelection(chatLiveView.getCount() - 1);
      }
    }
  }

  private void sendCustomMessage(String typeState, String stateContent) {
    // Sends the launch-time state as JSON text through a one-to-one conversation for peerId,
    // fetched here even in group chats. It returns without adding a row when either part is empty
    // or addElement fails. On success it sets SendSucc itself and posts the sent message on
    // EventBus, which this screen's onRefreshList also receives.
    if (TextUtils.isEmpty(typeState) || TextUtils.isEmpty(stateContent)) {
      return;
    }
    TextOption textOption = new TextOption();
    textOption.type = typeState;
    textOption.text = stateContent;

    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
    final TIMMessage message = new TIMMessage();
    TIMTextElem elem = new TIMTextElem();
    elem.setText(JSON.toJSONString(textOption));

    final ConversationMessage chatMessage = new ConversationMessage();
    chatMessage.type = 1;
    chatMessage.userInfoEntity = selfInfo;
    chatMessage.timestamp = System.currentTimeMillis();
    chatMessage.txtMessage = stateContent;
    chatMessage.message = message;
    chatMessage.elem = elem;
    chatMessage.isSelf = true;
    chatMessage.sendStatus = TIMMessageStatus.Sending;

    if (message.addElement(elem) != 0) {
      Logger.info("addElement failed");
      return;
    }
    conversation.sendMessage(message, new ImSendCallback("一对一未成功发起的通知") {
      @Override
      public void onError(int code, String desc) {
        super.onError(code, desc);
        Logger.info("send message failed. code: " + code + " errmsg: " + desc);
        onSendError(code);
        Logger.info(" 发送消息失败 code:" + code + " 失败原因： " + desc);
        //发送失败，通知界面更新
        chatMessage.sendStatus = TIMMessageStatus.SendFail;
        updateMessageStatus(chatMessage);
      }

      @Override
      public void onSuccess(TIMMessage timMessage) {
        Logger.verbose("SendMsg ok");
        EventBus.getDefault().post(new ImMessageWrapper(timMessage));
        //发送成功，通知界面更新
        chatMessage.sendStatus = TIMMessageStatus.SendSucc;
        chatMessage.message = timMessage;
        updateMessageStatus(chatMessage);
      }
    });
    messages.add(chatMessage);
    chatAdapter.notifyDataSetChanged();
    if (chatLiveView.getCount() > 1) {
      chatLiveView.setSelection(chatLiveView.getCount() - 1);
    }
  }

  private void onSendError(final int code) {
    // Syncs the session flag first. For a low group, error code 10007 shows a toast chosen by
    // is_removed.
    syncSessionState();
    if (isLowGroup && lowGroupInfo != null && code == 10007) {
      if (lowGroupInfo.is_removed == 1) {
        ToastUtil.showToast(getString(R.string.live_teacher_remove_user_low_group_txt));
      } else {
        ToastUtil.showToast(getString(R.string.live_user_exited_low_group_txt));
      }
    }
  }

  /**
   * Scans the list on the main thread and replaces the first entry whose timestamp equals this
   * message's. Two messages created in the same millisecond share a key, so only the earlier one
   * is replaced. The adapter refresh sits in finally and is posted even if the scan throws.
   */
  private void updateMessageStatus(final ConversationMessage chatMessage) {
    syncSessionState();
    AppHelper.post(new Runnable() {
      @Override
      public void run() {
        try {
          int size = messages.size();
          for (int i = 0; i < size; i++) {
            ConversationMessage bo = messages.get(i);
            Logger.info(" *** bo.timestamp = " + bo.timestamp + " *** messageBO.timestamp = " + chatMessage.timestamp);
            if (bo.timestamp == chatMessage.timestamp) {
              messages.remove(i);
              messages.add(i, chatMessage);
              break;
            }
          }
        } catch (Throwable e) {
          Logger.info(" **** onError() = " + e);
        } finally {
          AppHelper.post(new Runnable() {
            @Override
            public void run() {
              chatAdapter.notifyDataSetChanged();
              if (chatLiveView != null) {
                if (chatLiveView.getCount() > 1) {
                  chatLiveView.setSelection(chatLiveView.getCount() - 1);
                }
              }
              TIMMessageStatus status = chatMessage.sendStatus;
              // The first successful send in this screen asks for the admin auto reply.
              // pendingSync keeps later successes from asking again.
              if (status != null && status == TIMMessageStatus.SendSucc) {
                if (presenter != null) {
                  if (!pendingSync) {
                    presenter.requestAutoReply();
                    pendingSync = true;
                  }
                }
              }
              Logger.info(" *** 更新发送状态 onCompleted() *** ");
            }
          });
        }
      }
    });
  }

  private void sendImageMessage(String picIdorUrl) {
    // Image rows use type 2 and keep the local path in txtMessage. A failed addElement stops the
    // send without adding a row, and without a conversation messageSent stays unchanged.
    if (conversation != null) {
      messageSent = true;
      TIMMessage message = new TIMMessage();
      TIMImageElem elem = new TIMImageElem();
      elem.setLevel(1);
      elem.setPath(picIdorUrl);
      if (message.addElement(elem) != 0) {
        Logger.info("addElement failed");
        return;
      }
      final ConversationMessage chatMessage = new ConversationMessage();
      chatMessage.type = 2;
      chatMessage.userInfoEntity = selfInfo;
      chatMessage.timestamp = System.currentTimeMillis();
      chatMessage.txtMessage = picIdorUrl;
      chatMessage.message = message;
      chatMessage.elem = elem;
      chatMessage.isSelf = true;
      chatMessage.sendStatus = TIMMessageStatus.Sending;
      conversation.sendMessage(message, new ImSendCallback("图片消息") {
        @Override
        public void onError(int code, String desc) {
          super.onError(code, desc);
          onSendError(code);
          Logger.info("send message failed. code: " + code + " errmsg: " + desc);
          //发送失败，通知界面更新
          chatMessage.sendStatus = TIMMessageStatus.SendFail;
          updateMessageStatus(chatMessage);
        }

        @Override
        public void onSuccess(TIMMessage timMessage) {
          Logger.verbose("SendMsg ok");
          chatMessage.sendStatus = timMessage.status();
          chatMessage.message = timMessage;
          updateMessageStatus(chatMessage);
        }
      });
      messages.add(chatMessage);
      chatAdapter.notifyDataSetChanged();
      if (chatLiveView.getCount() > 1) {
        chatLiveView.setSelection(chatLiveView.getCount() - 1);
      }
    }
  }

  @Override
  public boolean isPeerAdmin() {
    return isAdmin;
  }

  @Override
  public void setPeerUser(UserInfoEntity userInfoEntity) {
    // A null profile is stored as is, but the title and admin flag keep their old values.
    this.peerUser = userInfoEntity;
    if (peerUser != null) {
      titleBar.setTitleText(peerUser.getNickname());
      isAdmin = peerUser.getIs_admin() == 1;
    }
  }

  @Override
  public void setLiveInfo(LiveInfo info) {
    // A null info leaves the entry unchanged. An empty course id hides it, and any other id shows
    // it.
    if (info != null) {
      courseId = info.course_id;
      Logger.info(" *** course_id = " + courseId);
      if (TextUtils.isEmpty(courseId)) {
        enterLivingRoomLayout.setVisibility(View.GONE);
      } else {
        enterLivingRoomLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void sendCourseMessage(ChatCourseBO chatCourseBO) {
    // Maps card type 800 to row type 25, 801 to 7 and 805 to 26, sending the whole card as JSON
    // text. Any other type is serialized into inputText but not sent.
    if (chatCourseBO != null) {
      inputText = JSON.toJSONString(chatCourseBO);
      if ("800".equals(chatCourseBO.type)) {
        sendTextMessage(inputText, 25, chatCourseBO);
      } else if ("801".equals(chatCourseBO.type)) {
        sendTextMessage(inputText, 7, chatCourseBO);
      } else if ("805".equals(chatCourseBO.type)) {
        sendTextMessage(inputText, 26, chatCourseBO);
      }
    }
  }

  @Override
  public void addMessage(ConversationMessage message) {
    // While autoScrolling, new rows are added without moving the view. Otherwise the list jumps to
    // the newest row.
    messages.add(message);
    onMessagesChanged();
    chatAdapter.notifyDataSetChanged();
    if (chatLiveView.getCount() > 1) {
      if (!autoScrolling) {
        chatLiveView.setSelection(chatLiveView.getCount() - 1);
      }
    }
  }

  @Override
  public void updateLowGroup(LowGroupBO lowGroup) {
    // Copies only is_joined and is_removed from the fresh record into the cached one, then applies
    // the title-bar image rule again.
    if (lowGroup != null) {
      if (lowGroupInfo != null) {
        lowGroupInfo.is_joined = lowGroup.is_joined;
        lowGroupInfo.is_removed = lowGroup.is_removed;
      }
    }
    if (lowGroupInfo == null) {
      return;
    }
    if (lowGroupInfo.owner_uid == CurrentUser.getLoginUid()) {
      if (lowGroupInfo.is_dismissed == 0) {
        titleBar.setShowImgEvent(true);
      } else {
        titleBar.setShowImgEvent(false);
      }
    } else {
      if (lowGroupInfo.is_dismissed == 1) {
        titleBar.setShowImgEvent(false);
      } else {
        if (lowGroupInfo.is_joined == 1) {
          titleBar.setShowImgEvent(true);
        } else {
          titleBar.setShowImgEvent(false);
        }
      }
    }
  }

  @Override
  public void showHistoryMessages(List<ConversationMessage> chatMessages) {
    // Older rows go in front by appending the current list to the incoming one and copying it
    // back, which changes the incoming list. Example: a batch of 20 sets the selection to index
    // 19, the last of the new rows.
    pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    // A null or empty page marks history as exhausted until a later page arrives.
    if (chatMessages == null || chatMessages.size() == 0) {
      historyExhausted = true;
      ToastUtil.showToast(getResources().getString(R.string.live_no_more_auto));
    } else {
      int length = chatMessages.size();
      if (messages == null) {
        messages = new ArrayList<ConversationMessage>();
      }
      chatMessages.addAll(messages);
      messages.clear();
      messages.addAll(chatMessages);
      onMessagesChanged();
      chatAdapter.notifyDataSetChanged();
      historyExhausted = false;
      chatLiveView.setSelection(length - 1);
    }
  }

  @Override
  public void updateMemberCount(int count) {
    // Re-reads the group from ContactStore. For low groups the title shows the stored
    // member_count, and memberCount grows by count only while it is not above that value. For
    // regular groups memberCount grows by one when not above the stored count, and count is not
    // used. The result is written back and posted as a RequestHolder. Example: stored 10 and
    // memberCount 10 gives 11.
    if (isLowGroup) {
      lowGroupInfo = ContactStore.getInstance().getLowGroup(groupId);
      if (lowGroupInfo != null) {
        if (memberCount <= lowGroupInfo.member_count) {
          memberCount = memberCount + count;
        }
        titleBar.setTitleText(lowGroupInfo.group_name + "(" + lowGroupInfo.member_count + ")");
        if (lowGroupInfo.owner_uid == CurrentUser.getLoginUid()) {
          if (lowGroupInfo.is_dismissed == 0) {
            titleBar.setShowImgEvent(true);
          } else {
            titleBar.setShowImgEvent(false);
          }
        } else {
          if (lowGroupInfo.is_dismissed == 1) {
            titleBar.setShowImgEvent(false);
          } else {
            if (lowGroupInfo.is_joined == 1) {
              titleBar.setShowImgEvent(true);
            } else {
              titleBar.setShowImgEvent(false);
            }
          }
        }
      }
    } else {
      groupInfo = ContactStore.getInstance().getGroup(groupId);
      if (groupInfo != null) {
        if (memberCount <= groupInfo.group_number_count) {
          memberCount++;
        }
        groupInfo.group_number_count = memberCount;
        titleBar.setTitleText(groupInfo.name + "(" + memberCount + ")");
        EventBus.getDefault().post(new RequestHolder(groupInfo));
      }
    }
  }

  @Override
  public void setSelfInfo(UserInfoEntity userInfo) {
    this.selfInfo = userInfo;
  }

  public void resendMessage(final ConversationMessage chatMessage) {
    // Resends the stored TIMMessage of an existing row and adds no row. The row keeps its
    // timestamp, so updateMessageStatus replaces it in place.
    if (chatMessage != null) {
      messageSent = true;
      chatMessage.sendStatus = TIMMessageStatus.Sending;
      TIMMessage message = chatMessage.message;
      conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
        @Override
        public void onError(int code, String desc) {
          onSendError(code);
          Logger.info(" 发送消息失败 code:" + code + " 失败原因： " + desc);
          chatMessage.sendStatus = TIMMessageStatus.SendFail;
          updateMessageStatus(chatMessage);
        }

        @Override
        public void onSuccess(TIMMessage timMessage) {
          chatMessage.sendStatus = timMessage.status();
          chatMessage.message = timMessage;
          updateMessageStatus(chatMessage);
        }
      });
      chatAdapter.notifyDataSetChanged();
      if (chatLiveView.getCount() > 1) {
        chatLiveView.setSelection(chatLiveView.getCount() - 1);
      }
    }

  }

  @Override
  public void showLiveEntry(String course_id, int visibility) {
    // visibility is passed straight to the entry view, so it must be one of the View visibility
    // constants.
    this.courseId = course_id;
    enterLivingRoomLayout.setVisibility(visibility);
  }

  @Override
  public void appendMessages(List<ConversationMessage> chatMessages) {
    // Puts the incoming batch in front of the current rows. It may add a group-expiry notice at
    // the end, then refreshes and marks read, asks for older group history when the batch was
    // empty, and finally sends any launch-time custom message.
    if (chatMessages != null) {
      chatMessages.addAll(messages);
      messages.clear();
      messages.addAll(chatMessages);
    }

    if (groupInfo != null) {
      int day = DateFormatter.getRemainDays(groupInfo.expire_time);
      Logger.info(" **** remainDay = " + day + " *** 过期时间： " + DateFormatter.format(new Date(groupInfo.expire_time)));
      // Row type 9 is built only when the group asks for it and the viewer is not its owner. It is
      // added when 0, 1 or 5 days remain, or when the group is expired. Example: 3 days left and
      // not expired adds nothing, and negative days are shown as 0.
      if (groupInfo.need_notify_expired == 1 && groupInfo.uid != selfUid) {
        ChatAdminBO chatAdminBO = new ChatAdminBO();
        chatAdminBO.group_id = groupInfo.group_id;
        chatAdminBO.remain_day = day >= 0 ? day : 0;
        chatAdminBO.group_name = groupInfo.name;
        chatAdminBO.nickname = groupInfo.nickname;
        chatAdminBO.teacher_uid = groupInfo.uid;

        ConversationMessage chatMessage = new ConversationMessage();
        chatMessage.type = 9;
        chatMessage.chatAdminBO = chatAdminBO;
        chatMessage.timestamp = System.currentTimeMillis();

        if (day == 0 || day == 1 || day == 5) {
          messages.add(chatMessage);
        } else {
          if (groupInfo.is_expired == 1) {
            messages.add(chatMessage);
          }
        }
      }
    }
    onMessagesChanged();
    chatAdapter.notifyDataSetChanged();
    if (chatLiveView.getCount() > 1) {
      chatLiveView.setSelection(chatLiveView.getCount() - 1);
      // Messages are marked read only when at least two rows exist.
      presenter.markMessagesRead();
    }

    // After the merge, chatMessages also holds the earlier rows. The test therefore passes only
    // when the batch was null or both lists were empty.
    if (chatMessages == null || chatMessages.size() == 0) {
      if (isGroup) {
        if (!historyExhausted) {
          presenter.loadLatestMessages();
        }
      }
    }

    // Does nothing when either launch field is empty.
    sendCustomMessage(typeState, stateContent);
  }

  @Override
  public void setMessageSent(boolean typing) {
    this.messageSent = typing;
  }

  @Override
  public void updateUserInfo(UserInfoEntity userInfo) {
    // Rows from the SDK match on the sender id string, and local rows without a TIMMessage match
    // on uid. Only rows flagged isNeedUserDataBO take the new profile.
    for (ConversationMessage bo : messages) {
      TIMMessage message = bo.message;
      UserInfoEntity userInfoEntity = bo.userInfoEntity;
      if (null != message) {
        if (message.getSender().equals(String.valueOf(userInfo.getUid()))) {
          if (bo.isNeedUserDataBO) {
            bo.userInfoEntity = userInfo;
          }
        }
      } else if (null != userInfoEntity) {
        if (userInfo.getUid() == userInfoEntity.getUid()) {
          if (bo.isNeedUserDataBO) {
            bo.userInfoEntity = userInfo;
          }
        }
      }
    }
    chatAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onImageReady(String realPath) {
    // Sends only when the returned path names a file that exists.
    if (!TextUtils.isEmpty(realPath)) {
      File destFile = new File(realPath);
      if (destFile.exists()) {
        sendImageMessage(realPath);
      }
    }
  }

  @Override
  public Context getContext() {
    return this;
  }

  public void hideKeyboard(View view) {
    // Hides the keyboard only when the input method is active, using the view's application window
    // token.
    if (view != null) {
      Logger.info(" ****  hideKeyboard() ");
      InputMethodManager imm = (InputMethodManager) view.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }
    }
  }

  @Override
  public List<ConversationMessage> getMessages() {
    return messages;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void liveIsFinish(FindLiveStatusEvent event) {
    // Hides the live entry only when the finished course is the one this chat shows.
    if (event != null) {
      String finishedCourseId = event.courseId;
      if (!TextUtils.isEmpty(courseId) && courseId.equals(finishedCourseId)) {
        enterLivingRoomLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public TIMConversation getConversation() {
    return conversation;
  }

  @Override
  public ConversationMessage getLastMessage() {
    // Returns the newest row, or null when the list is empty.
    ConversationMessage chatMessage = null;
    if (messages != null) {
      if (messages.size() >= 1) {
        int index = messages.size() - 1;
        if (index >= 0 && index <= messages.size()) {
          chatMessage = messages.get(index);
        }
      }
    }
    return chatMessage;
  }

  @Override
  public ConversationMessage getFirstMessage() {
    ConversationMessage chatMessage = null;
    if (null != messages && messages.size() > 0) {
      chatMessage = messages.get(0);
    }
    return chatMessage;
  }

  @OnClick({
      R.id.live_voice_btn, R.id.message_content,
      R.id.enter_living_room_layout, R.id.more_message_view,
      R.id.btn_camera, R.id.btn_send_photo,
      R.id.btn_start_live_lesson
  })
  public void onClick(View view) {
    switch (view.getId()) {
      // Voice input needs record permission; without it a dialog explains and nothing else
      // changes. Hosting a live room also blocks voice mode. Otherwise the button toggles between
      // voice input and the keyboard, swapping its icon.
      case (R.id.live_voice_btn):
        boolean hasMicPerm = presenter.checkRecordPermission();
        if (!hasMicPerm) {
          // The missing-permission case is reported under a fixed event name before the dialog
          // shows.
          AppHelper.reportError("chat_sound_record_failed", "没有录音权限或者录音设备被占用");
          new CancelConfirmDialog()
              .setMessage(R.string.live_has_mic_perm)
              .setPositiveButton(R.string.live_determine, null)
              .showDialog(getSupportFragmentManager());
          return;
        }
        expressionShown = false;
        functionShown = false;
        liveExpressionBtn.setImageResource(R.drawable.live_expression);
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        boolean isMultiHost = LiveRoomManager.getInstance().isHost() && LiveRoomManager.getInstance().isInLiveActivity();
        if (isMultiHost) {
          ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
          return;
        }
        if (!voiceMode) {
          hideKeyboard(messageContent);
          voiceMode = true;
          liveVoiceBtn.setImageResource(R.drawable.live_keyboard);
          messageContentVoice.setVisibility(View.VISIBLE);
          messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);
          KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        } else {
          showKeyboard(messageContent);
          voiceMode = false;
          liveVoiceBtn.setImageResource(R.drawable.live_voice);
          messageContentVoice.setVisibility(View.GONE);
          sendSoundLayout.setVisibility(View.GONE);
        }
        break;
      case (R.id.message_content):
        liveExpressionBtn.setImageResource(R.drawable.live_expression);
        messageContent.setVisibility(View.VISIBLE);
        functionShown = false;
        expressionShown = false;
        Logger.info(" **** 点击编辑框 **** ");
        KPSwitchConflictUtil.showKeyboard(switchPanel, messageContent);
        break;
      case (R.id.enter_living_room_layout):
        WatchLiveActivity.openCourseById(getContext(), courseId);
        break;
      case (R.id.more_message_view):
        // Tapping the unread banner starts the stepwise scroll to the oldest loaded row.
        scrollToTopWithDelay();
        break;
      // The camera is blocked while this user hosts in a live activity, but picking a gallery
      // photo is not.
      case (R.id.btn_camera):
        voiceMode = false;
        functionShown = false;
        expressionShown = false;
        boolean isHost = LiveRoomManager.getInstance().isHost() && LiveRoomManager.getInstance().isInLiveActivity();
        if (isHost) {
          ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
          return;
        }
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        takePhotoWithoutCrop();
        break;
      case (R.id.btn_send_photo):
        voiceMode = false;
        functionShown = false;
        expressionShown = false;
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        pickImageNoCrop();
        break;
      case (R.id.btn_start_live_lesson):
        voiceMode = false;
        functionShown = false;
        expressionShown = false;
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
        boolean isPeerMultiHost = LiveRoomManager.getInstance().isHost() && LiveRoomManager.getInstance().isInLiveActivity();
        if (isPeerMultiHost) {
          ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
          return;
        }
        // A low group must be cached and not dismissed. A regular group must be cached, or the tap
        // does nothing.
        if (isLowGroup) {
          if (lowGroupInfo != null && lowGroupInfo.is_dismissed == 0) {
            PublishMultiActivity.startWithGroupId(getContext(), lowGroupInfo.group_id);
          } else {
            ToastUtil.showResToast(R.string.live_group_dissolution_txt);
          }
        } else {
          if (groupInfo != null) {
            PublishMultiActivity.startWithTimGroupId(getContext(), 1, groupInfo.group_id);
          }
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: ButterKnife binds views before initFromIntent reads them, and
    // loadConversation and bindListeners use the presenter and switchPanel set there.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_chat_layout);
    ButterKnife.bind(this);
    initFromIntent();
    loadConversation();
    bindListeners();
  }

  @Override
  public void finish() {
    // Every exit returns result code 29 to the caller, including the admin switch and the closes
    // in onUpdateGroupNameNoticeEvent.
    setResult(29, new Intent());
    super.finish();
  }

  @Override
  protected void onDestroy() {
    if (pullRefreshLayout != null) {
      pullRefreshLayout.release();
    }
    if (scrollToTopRunnable != null) {
      AppHelper.removeCallbacks(scrollToTopRunnable);
    }
    // A send, or setMessageSent(true), submits the last message on exit. Otherwise a conversation
    // opened from search and flagged deleted is removed again. If the adapter reports the last
    // item removed, the last message is submitted again.
    if (messageSent) {
      submitLastMessage();
    } else {
      if (isSearchIm && isDeleted) {
        if (isGroup) {
          TIMManager.getInstance().deleteConversation(TIMConversationType.Group, groupId);
        } else {
          TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, peerId);
        }
      }
    }
    if (chatAdapter != null) {
      if (chatAdapter.isLastItemRemoved()) {
        submitLastMessage();
      }
    }
    // Unregisters after the session update, matching the register in initFromIntent.
    EventBus.getDefault().unregister(this);
    if (chatAdapter != null) {
      chatAdapter.resetPlayback();
    }
    if (presenter != null) {
      presenter.detachView();
    }
    if (conversation != null) {
      // Marks as read again any messages that arrived while the screen was open.
      conversation.setReadMessage();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first closes an open panel or keyboard. While a clip is recording it neither closes
    // anything nor reaches super, and returns false.
    boolean isHandled = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (!messageContentVoice.isRecording()) {
          if (switchPanel.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
          } else {
            isHandled = super.onKeyDown(keyCode, event);
          }
        }
        break;
      default:
        isHandled = super.onKeyDown(keyCode, event);
        break;
    }
    return isHandled;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshList(ImMessageWrapper wrapper) {
    // Also receives the ImMessageWrapper that sendCustomMessage posts, and hands the message to
    // the presenter just as onReveiveImMsg does.
    TIMMessage msg = wrapper.message;
    presenter.onNewMessage(msg);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshLowGroupData(GroupLoadedEvent event) {
    // Only the low-group title takes the event's member count; memberCount is left as it is.
    if (event != null) {
      if (lowGroupInfo != null) {
        lowGroupInfo.member_count = event.memberCount;
        titleBar.setTitleText(lowGroupInfo.group_name + "(" + lowGroupInfo.member_count + ")");
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReveiveImMsg(TIMMessage msg) {
    presenter.onNewMessage(msg);
    Logger.info(" 接受消息 - ChatActivity ");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSendLiveCourseMessage(NamedPath info) {
    if (info != null) {
      presenter.loadSharedDynamic(info.name, info.path);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateGroupNameNoticeEvent(IndexedText event) {
    // event.index picks what changed. 0 and 1 are the regular group's name and notice, 2 and 3 the
    // low group's name and notice. 4 marks a low group not joined and closes the chat, 5 marks it
    // dismissed, 6 marks this user removed. For 4 and 5, event.text is the group id.
    Logger.info(" *** groupNameNoticeEvent = " + event);
    if (event != null) {
      switch (event.index) {
        case 0:
          if (groupInfo != null) {
            groupInfo.name = event.text;
            titleBar.setTitleText(groupInfo.name + "(" + groupInfo.group_number_count + ")");
          }
          break;
        case 1:
          if (groupInfo != null) {
            groupInfo.notification = event.text;
          }
          break;
        case 2:
          if (lowGroupInfo != null) {
            lowGroupInfo.group_name = event.text;
            titleBar.setTitleText(lowGroupInfo.group_name + "(" + lowGroupInfo.member_count + ")");
          }
          break;
        case 3:
          if (lowGroupInfo != null) {
            lowGroupInfo.notification = event.text;
          }
          break;
        case 4:
          if (lowGroupInfo != null) {
            titleBar.setTitleText(lowGroupInfo.group_name + "(" + lowGroupInfo.member_count + ")");
            titleBar.setShowImgEvent(false);

            // Updates the store's record, which may be a different object from lowGroupInfo, then
            // asks the presenter to reload the group before closing.
            String group_id = event.text;
            GroupInfo lowGroup = ContactStore.getInstance().getLowGroup(group_id);
            if (lowGroup != null) {
              lowGroup.is_joined = 0;
            }
            if (isLowGroup && lowGroupInfo != null) {
              presenter.loadGroupData(lowGroupInfo.group_id);
            }
            finish();
          }
          break;
        case 5:
          //解散
          titleBar.setShowImgEvent(false);
          // Dismissal keeps the screen open: the title image is hidden and the stored group is
          // flagged dismissed.
          String group_id = event.text;
          GroupInfo lowGroup = ContactStore.getInstance().getLowGroup(group_id);
          if (lowGroup != null) {
            lowGroup.is_dismissed = 1;
          }
          if (isLowGroup && lowGroupInfo != null) {
            presenter.loadGroupData(lowGroupInfo.group_id);
          }
          break;
        case 6:
          // 被踢
          titleBar.setShowImgEvent(false);
          if (isLowGroup && lowGroupInfo != null) {
            lowGroupInfo.is_removed = 1;
          }
          break;
      }
    }
  }

  @Override
  public String getGroupId() {
    return groupId;
  }

  @Override
  public UserInfoEntity getSelfInfo() {
    return selfInfo;
  }

  @Override
  public UserInfoEntity getPeerUser() {
    return peerUser;
  }

  @Override
  public boolean isGroup() {
    return isGroup;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void setRefreshChatUserInfoEvent(UserInfoHolder event) {
    // Profile updates posted from anywhere refresh the matching rows through updateUserInfo.
    if (event != null) {
      UserInfoEntity userInfo = event.userInfo;
      if (userInfo != null) {
        updateUserInfo(userInfo);
      }
    }
  }

  public void showKeyboard(View v) {
    if (v != null) {
      Logger.info(" *** showKeyboard() *** ");
      InputMethodManager imm =
          (InputMethodManager) v.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  @Override
  public boolean isLowGroup() {
    return isLowGroup;
  }

  @Override
  public String getPeerId() {
    return peerId;
  }

  @Override
  public GroupBO getGroupInfo() {
    return groupInfo;
  }

  public GroupInfo getLowGroupInfo() {
    return lowGroupInfo;
  }

}
