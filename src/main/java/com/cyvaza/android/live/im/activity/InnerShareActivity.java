/*
 * Lets the user pick conversations and groups, then sends them a shared card as a JSON text
 * message through the Tencent IM SDK. One of three start methods passes a type code and a
 * parcelable card, and initView reads both. Three presenter loads report back through setSessions
 * and appendSessions, which merge the results into shareItems for the list. Each tap toggles an
 * item's isCheckShare flag and its membership in selectedItems; the selection also decides whether
 * the title bar's send button is enabled. Sending serializes the card once, sends it to every
 * selected peer, then closes the screen without waiting for the sends.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.adapter.InnerShareAdapter;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ImMessageWrapper;
import unnamed.ImSendCallback;
import unnamed.Logger;
import unnamed.MessageSessionItem;
import unnamed.NicknameCard;
import unnamed.SpanListView;
import unnamed.TextCard;
import unnamed.ToastUtil;
import unnamed.UserCard;
import unnamed.ConversationListPresenter;
import org.greenrobot.eventbus.EventBus;

public class InnerShareActivity extends CoreActivity implements SpanListView {
  @BindView(R.id.title_bar) TitleBar titleBar;
  @BindView(R.id.list_view) ListView listView;
  @BindView(R.id.live_empty_layout) LinearLayout liveEmptyLayout;
  @BindView(R.id.title_text) TextView titleText;
  @BindView(R.id.info_text) TextView infoText;

  /**
   * shareItems backs the adapter directly, so it is cleared and refilled in place, never replaced.
   * selectedItems holds the same objects whose isCheckShare flag is true.
   */
  private ConversationListPresenter presenter;
  private List<MessageSessionItem> shareItems = new ArrayList<>();
  private List<MessageSessionItem> selectedItems = new ArrayList<>();
  private InnerShareAdapter adapter;

  /**
   * Only the card that matches shareType is filled; the other two stay null.
   */
  private NicknameCard shareUserInfo;
  private TextCard shareGroupInfo;
  private UserCard shareMessageInfo;

  /**
   * Set by buildShareJson just before sending. It stays null if no card of the matching type was
   * received.
   */
  private String shareJson;
  /**
   * 1 means a NicknameCard, 2 a TextCard and 3 a UserCard, as read in initView and buildShareJson.
   * It is 0 when the extra is absent.
   */
  private int shareType;

  /**
   * All three start methods use the same 'type' and 'data' keys. The type code must match the card
   * class, or initView stores no card and sending has no payload.
   */
  public static void startWithGroupInfo(int type, Context context, TextCard data) {
    Intent intent = new Intent(context, InnerShareActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("data", data);
    context.startActivity(intent);
  }

  public static void startWithUserInfo(int type, Context context, NicknameCard data) {
    Intent intent = new Intent(context, InnerShareActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("data", data);
    context.startActivity(intent);
  }

  public static void startWithMessageInfo(int type, Context context, UserCard data) {
    Intent intent = new Intent(context, InnerShareActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("data", data);
    context.startActivity(intent);
  }

  /**
   * 发送文本消息
   */
  private void sendTextMessage(boolean isGroup, String peer, String msg) {
    // Null or empty text, and text that is only whitespace, is rejected with a toast and nothing
    // is sent. For example, "  " trims to empty and takes the second branch.
    if (TextUtils.isEmpty(msg)) {
      ToastUtil.showToast(getResources().getString(R.string.live_message_empty_txt));
    } else if (msg.trim().isEmpty()) {
      ToastUtil.showToast(getResources().getString(R.string.live_message_empty_txt));
    } else if (msg == null) {
      return;
    } else {
      TIMMessage message = new TIMMessage();
      TIMTextElem elem = new TIMTextElem();
      elem.setText(msg);
      // addElement returns 0 on success. On failure the error is only logged, and the message is
      // still sent.
      if (message.addElement(elem) != 0) {
        Logger.error(" 文本消息添加失败 ");
      }
      // peer is used as a group id when isGroup is true and as a user id otherwise.
      TIMConversation conversation =
          isGroup ? TIMManager.getInstance().getConversation(TIMConversationType.Group, peer)
              : TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
      // The send is asynchronous. On success the sent message is posted on EventBus as an
      // ImMessageWrapper; on error the failure is only logged.
      conversation.sendMessage(message, new ImSendCallback("文本发送消息") {
        public void onSent(TIMMessage msg) {
          Logger.debug("SendMsg ok");
          EventBus.getDefault().post(new ImMessageWrapper(msg));
        }

        @Override
        public void onError(int code, String desc) {
          super.onError(code, desc);
          Logger.error(" 发送消息失败 code:" + code + " 失败原因： " + desc);
        }

        @Override
        public void onSuccess(Object o) {
          // The SDK's result object is cast to the sent TIMMessage and passed to onSent.
          onSent((TIMMessage) o);
        }
      });
    }
  }

  private void initView() {
    Intent intent = getIntent();
    // The type is read first so the card switch below and buildShareJson agree on which card is
    // present.
    shareType = intent.getIntExtra("type", 0);
    switch (shareType) {
      case 1:
        shareUserInfo = intent.getParcelableExtra("data");
        break;
      case 2:
        shareGroupInfo = intent.getParcelableExtra("data");
        break;
      case 3:
        shareMessageInfo = intent.getParcelableExtra("data");
        break;
      default:
        break;
    }

    // The presenter gets this activity as its view, so its results arrive through setSessions and
    // appendSessions.
    presenter = new ConversationListPresenter();
    presenter.init(InnerShareActivity.this);
    // Prepares the empty-state layout: the info line is hidden and the title set to the no-targets
    // text, for when refreshList shows it.
    infoText.setVisibility(View.GONE);
    titleText.setText(R.string.live_inner_share_no_txt);
    // Nothing is selected yet, so this leaves the send button disabled.
    updateTitleBar();
  }

  /**
   * The three loads report back separately through setSessions and appendSessions, which merge into one
   * list.
   */
  private void loadPresenterData() {
    presenter.loadConversations();
    presenter.loadGroups();
    presenter.loadLowGroups();
  }

  private void initListeners() {
    titleBar.setOnLeftEventClickListener(new TitleBar.OnLeftEventClickListener() {
      @Override
      public void onLeftEventClick() {
        finish();
      }
    });
    titleBar.setOnRightEventClickListener2(new TitleBar.OnRightEventClickListener2() {
      @Override
      public void onRightEventClick2() {
        shareSelected();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header view, so the click position indexes shareItems directly.
        MessageSessionItem msi = shareItems.get(position);
        if (msi == null) return;
        // The item's flag and its presence in selectedItems are flipped together so they stay in
        // step. The adapter redraw then shows the new check state.
        if (msi.isCheckShare) {
          msi.isCheckShare = false;
          selectedItems.remove(msi);
        } else {
          msi.isCheckShare = true;
          selectedItems.add(msi);
        }
        adapter.notifyDataSetChanged();
        updateTitleBar();
      }
    });
  }

  /**
   * 更新标题栏右侧发送按钮状态
   */
  private void updateTitleBar() {
    // The send button is enabled only while at least one target is selected.
    if (selectedItems != null && selectedItems.size() > 0) {
      titleBar.enableRightEvent();
    } else {
      titleBar.disableRightEvent();
    }
  }

  /**
   * 转发消息给选择好友列表
   */
  private void shareSelected() {
    // Every target gets the same text. The success toast and finish run as soon as the sends are
    // started, not when they complete. If no card matched shareType, shareJson stays null and each
    // send only shows the empty-message toast.
    buildShareJson();
    for (MessageSessionItem item : selectedItems) {
      sendTextMessage(item.isGroup, item.peer, shareJson);
    }
    ToastUtil.showToast(getString(R.string.live_share_success_txt));
    finish();
  }

  private void buildShareJson() {
    // Serializes the current type's card with fastjson. The early returns leave shareJson as it
    // was.
    switch (shareType) {
      case 1:
        if (shareUserInfo == null) return;
        shareJson = JSONObject.toJSONString(shareUserInfo);
        break;
      case 2:
        if (shareGroupInfo == null) return;
        shareJson = JSONObject.toJSONString(shareGroupInfo);
        break;
      case 3:
        if (shareMessageInfo == null) return;
        shareJson = JSONObject.toJSONString(shareMessageInfo);
        break;
      default:
        return;
    }
  }

  private void refreshList() {
    // MessageSessionItem's own ordering sets the list order. The sort matters because rebuilding
    // from a HashSet in setSessions loses any earlier order.
    Collections.sort(shareItems);
    adapter.notifyDataSetChanged();
    // With no items, the empty-state layout is shown in place of the list.
    if (shareItems == null || shareItems.size() == 0) {
      liveEmptyLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    } else {
      liveEmptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void setSessions(List<MessageSessionItem> items) {
    // The HashSet drops duplicates by MessageSessionItem's equals and hashCode. Incoming items are
    // added first, so when one equals an existing entry, the incoming object is the one kept.
    Set<MessageSessionItem> set = new HashSet<>();
    set.addAll(items);
    set.addAll(shareItems);
    shareItems.clear();
    shareItems.addAll(set);
    // The adapter is created on the first result and wraps shareItems itself, so later merges only
    // need a redraw.
    if (adapter == null) {
      adapter = new InnerShareAdapter(getContext(), shareItems);
      listView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    refreshList();
  }

  /**
   * This does the same merge as setSessions, so existing items are kept and new ones are added.
   */
  @Override public void appendSessions(List<MessageSessionItem> items) {
    Set<MessageSessionItem> set = new HashSet<>();
    set.addAll(items);
    set.addAll(shareItems);
    shareItems.clear();
    shareItems.addAll(set);
    if (adapter == null) {
      adapter = new InnerShareAdapter(getContext(), shareItems);
      listView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    refreshList();
  }

  @Override public Context getContext() {
    return this;
  }

  @Override public void onBackPressed() {
    // Back navigation reports RESULT_OK to the caller.
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_inner_share_layout);
    ButterKnife.bind(this);
    initView();
    loadPresenterData();
    initListeners();
  }

  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    // presenter is null only if onCreate did not reach initView.
    if (presenter != null) {
      presenter.release();
    }
    super.onDestroy();
  }
}
