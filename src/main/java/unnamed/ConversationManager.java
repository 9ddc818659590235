/*
 * Builds the rows of a conversation list and keeps them current as IM messages arrive. The load
 * methods gather the newest notify item, evaluation and like/comment message from the app's APIs,
 * private chats from the IM SDK's local conversations, and low-group and super-group sessions from
 * ContactStore or the group APIs. Each becomes a MessageSessionItem whose user or group info is
 * filled from caches or the network before it reaches the ImChatView listener. The handle methods
 * turn single incoming messages into row updates, and private messages from non-numeric peers go
 * to tag-based system handling. init must run first; release detaches the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One instance serves one list screen: init binds it to a listener and release unbinds it. Rx
 * results are observed on the Android main thread via AndroidSchedulers.mainThread(). Work queued
 * with AsyncTask.execute hands its finished rows back through AppHelper.post before it touches the
 * listener, and every post checks the listener for null first.
 */
public class ConversationManager {

    /**
     * Receives every finished row. It is set by init and set to null by release, which is why each
     * asynchronous callback checks it before use. The Rx chains call listener.bindUntilDestroy()
     * directly while they are being built, so the load methods need a non-null listener at call
     * time, that is, after init and before release.
     */
    private ImChatView listener;
    private GroupApi groupApi;
    private MessageApi messageRepo;
    private UserInfoApi userInfoRepo;
    /**
     * Login uid captured once in init and compared, as a string, against message senders so that
     * the current user's own group messages get no nickname prefix. It is not re-read if the login
     * changes after init.
     */
    private long currentUid;
    private LowGroupApi lowGroupApi;
    /**
     * Written only by handleC2CMessage and read only by release.
     */
    private Runnable c2cTask;
    /**
     * Written only by handleGroupMessage and read only by release.
     */
    private Runnable groupTask;
    private GroupNotifyApi notifyApi;

    /**
     * Must be called before any load or handle method, because it creates every API object those
     * methods dereference and it records the listener. Calling it again replaces all of them with
     * fresh instances and reads the login uid again.
     */
    public void init(ImChatView listener) {
        this.listener = listener;
        userInfoRepo = new UserInfoApi();
        groupApi = new GroupApi();
        messageRepo = new MessageApi();
        lowGroupApi = new LowGroupApi();
        notifyApi = new GroupNotifyApi();
        currentUid = CurrentUser.getLoginUid();
    }

    /**
     * 拉取最新的通知消息
     */
    public void loadLatestNotify() {
        // Requests getNotifyList with -1L and 1, and only the first element of the result is used,
        // so the notify row reflects a single item. A null or empty list leaves the row untouched,
        // and an error only hides the loading indicator without adding a row.
        notifyApi.getNotifyList(-1L, 1).observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<BusNotifyItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<BusNotifyItem> list) {
                        if (list != null && list.size() > 0) {
                            BusNotifyItem notifyItem = list.get(0);
                            handleNotifyMessage(notifyItem);
                        }
                    }
                });
    }

    /**
     * 处理通知消息
     */
    private void handleNotifyMessage(final BusNotifyItem notifyItem) {


        // The parsing and text building are queued with AsyncTask.execute, and the row is
        // delivered through AppHelper.post. Because addMessage sits in finally, a row is delivered
        // even when parsing throws: the exception is swallowed, and the item keeps type 4 together
        // with whatever timestamp, content and unread count were set before the failure.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final MessageSessionItem sessionItem = new MessageSessionItem();
                try {
                    sessionItem.type = 4;
                    // Picks the business class the JSON content is parsed into; buildNotifyText
                    // later reads the matching field. Types 4, 9, 10 and 13, and any unlisted
                    // type, parse nothing here, and buildNotifyText gives them fixed or default
                    // text.
                    switch (notifyItem.type) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 8:
                        case 11:
                        case 12:
                        case 14:
                            notifyItem.notifyItemBO = JSON.parseObject(notifyItem.content, NotifyItemBO.class);
                            break;
                        case 15:
                            notifyItem.busNotifySuperBO = JSON.parseObject(notifyItem.content, NotifySuperUserBO.class);
                            break;
                        case 16:
                            notifyItem.busNotityLowGroupBO = JSON.parseObject(notifyItem.content, LowGroupNotifyBO.class);
                            break;
                        case 17:
                            notifyItem.groupExpireNotifyBO = JSON.parseObject(notifyItem.content, GroupExpireNotifyBO.class);
                            // Besides parsing, type 17 sets need_notify_expired = 1 on the cached
                            // GroupBO for that group_id, changing the ContactStore entry in place.
                            // A group that is missing from the store is left alone.
                            if (notifyItem.groupExpireNotifyBO != null) {
                                GroupBO groupBO = ContactStore.getInstance().getGroup(notifyItem.groupExpireNotifyBO.group_id);
                                if (groupBO != null) {
                                    groupBO.need_notify_expired = 1;
                                }
                            }
                            break;
                        case 18:
                            notifyItem.inviteAgreeJoinedGroupBO = JSON.parseObject(notifyItem.content, InviteAgreeJoinedGroupBO.class);
                            break;

                    }
                    sessionItem.timestamp = notifyItem.create_time;
                    sessionItem.content = buildNotifyText(notifyItem);
                    // The badge comes from the stored notice counter rather than from the notify
                    // item; handleSystemMessage sets that counter to 1 before it reloads this row.
                    sessionItem.unreadMessageNum = ChatNoticeSettings.getNoticeShowNum();
                } catch (Throwable e) {
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.addMessage(sessionItem);
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * 构造通知消息显示文字
     */
    private String buildNotifyText(BusNotifyItem notifyItem) {
        // Starts from an empty string so that every branch can assign or append. Types 1, 2, 3, 5,
        // 11, 12 and 14 fall back to the default notify text when their NotifyItemBO is null, for
        // example because parsing threw earlier. Type 18 has no fallback and returns the empty
        // start value in that case.
        String content = "";
        NotifyItemBO notifyItemBO = notifyItem.notifyItemBO;
        switch (notifyItem.type) {
            case 1:
                if (notifyItemBO != null) {
                    content = AppHelper.getFormattedString(R.string.live_notify_txt_1, notifyItemBO.nickname);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 2:
                if (notifyItemBO != null) {
                    content = AppHelper.getFormattedString(R.string.live_notify_txt_2, notifyItemBO.course_title);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 3:
                if (notifyItemBO != null) {
                    content = AppHelper.getFormattedString(R.string.live_notify_txt_3, notifyItemBO.course_title);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 4:
                content = AppHelper.getString(R.string.live_notify_txt_4);
                break;
            case 5:
                if (notifyItemBO != null) {
                    // Types 5 and 14 show the remark field as it stands instead of a formatted
                    // resource string.
                    content = notifyItemBO.remark;
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 8:
                if (notifyItemBO != null) {
                    // The amount is divided by 100 as a float before formatting, so 250 becomes
                    // 2.5 and 5 becomes 0.05. With a null NotifyItemBO only the suffix is
                    // returned, because content stays empty and the append below still runs.
                    content = AppHelper.getFormattedString(R.string.live_hong_bao_you_got, (float) notifyItemBO.amount / 100);
                }
                content += AppHelper.getString(R.string.live_converte_into_hong_bao);
                break;
            case 9:
                content = AppHelper.getString(R.string.live_notify_txt_9);
                break;
            case 10:
                content = AppHelper.getString(R.string.live_notify_txt_10);
                break;
            case 11:
                if (notifyItemBO != null) {
                    content = AppHelper.getFormattedString(R.string.live_share_live_txt, notifyItemBO.nickname, notifyItemBO.course_title);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 12:
                if (notifyItemBO != null) {
                    content = AppHelper.getFormattedString(R.string.live_share_user_txt, notifyItemBO.nickname);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 13:
                content = AppHelper.getString(R.string.live_your_passed_the_certification);
                break;
            case 14:
                if (notifyItemBO != null) {
                    content = notifyItemBO.remark;
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 15:
                if (notifyItem.busNotifySuperBO != null) {
                    NotifySuperUserBO userBO = notifyItem.busNotifySuperBO;
                    content = AppHelper.getFormattedString(R.string.live_message_bus_type_15, userBO.nickname, userBO.group_name);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;

            case 16:
                if (notifyItem.busNotityLowGroupBO != null) {
                    LowGroupNotifyBO bo = notifyItem.busNotityLowGroupBO;
                    content = AppHelper.getFormattedString(R.string.live_invitation_user_join_low_group_notify_bus, bo.invite_nickname, bo.group_name);
                    // The group id is placed between two resource strings and followed by a single
                    // space before the final prompt: for group_id 42 the result is the formatted
                    // invitation, then the label, then "42 ", then the prompt.
                    content += AppHelper.getString(R.string.live_group_id_num3) + bo.group_id + " " + AppHelper.getString(R.string.live_click_to_join_now_txt);
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 17:
                if (notifyItem.groupExpireNotifyBO != null) {
                    GroupExpireNotifyBO bo = notifyItem.groupExpireNotifyBO;
                    String content1 = "";
                    String content2 = "";
                    // Only remain_day values 0, 1 and 2 through 5 produce text. 0 formats the
                    // nickname and group name and appends the buy prompt; 1 to 5 format the group
                    // name and the day count as a string. A value of 6 or more, or a negative one,
                    // leaves both parts empty, so the method returns an empty string.
                    if (bo.remain_day == 0) {
                        content2 = AppHelper.getString(R.string.live_give_me_all_money_buy_txt);
                        content1 = AppHelper.getFormattedString(R.string.live_give_me_all_money_0day_txt, bo.nickname, bo.group_name);
                    } else if (bo.remain_day == 1) {
                        content2 = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                        content1 = AppHelper.getFormattedString(R.string.live_give_me_all_money_1day_txt, bo.group_name, String.valueOf(bo.remain_day));
                    } else if (bo.remain_day > 1 && bo.remain_day <= 5) {
                        content2 = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                        content1 = AppHelper.getFormattedString(R.string.live_give_me_all_money_5days_txt, bo.group_name, String.valueOf(bo.remain_day));
                    }
                    content = content1 + content2;
                } else {
                    content = AppHelper.getString(R.string.live_notify_txt_default);
                }
                break;
            case 18:
                if (notifyItem.inviteAgreeJoinedGroupBO != null) {
                    InviteAgreeJoinedGroupBO bo = notifyItem.inviteAgreeJoinedGroupBO;
                    // group_id is converted with String.valueOf so that the resource receives
                    // three string arguments.
                    content = AppHelper.getFormattedString(R.string.live_invit_join_group_txt, bo.nickname, bo.group_name, String.valueOf(bo.group_id));
                    content += AppHelper.getString(R.string.live_invit_join_group_check_txt);
                }
                break;
            default:
                // Covers types 6 and 7 and any other value not listed above.
                content = AppHelper.getString(R.string.live_notify_txt_default);
                break;
        }
        return content;
    }

    /**
     * 获取评价的最后一条消息
     */
    public void loadStarMessage() {
        // Only the first record from getEvaluations is shown. Its sender's user info is resolved
        // through fillUserInfo before the row reaches the listener.
        messageRepo.getEvaluations()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<ChatRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<ChatRecord> list) {
                        MessageSessionItem sessionItem = new MessageSessionItem();
                        if (list != null && list.size() > 0) {
                            ChatRecord record = list.get(0);
                            sessionItem.type = 3;
                            sessionItem.unreadMessageNum = ChatNoticeSettings.getStarCommentNum();
                            sessionItem.timestamp = record.create_time;
                            // The content is the star count, the literal " 星", a space, and the
                            // hashtag form of record.tag; a star value of 4 gives "4 星 " followed
                            // by whatever toHashTags returns.
                            sessionItem.content = record.star + " 星" + " " + HashTagFormatter.toHashTags(record.tag);
                            sessionItem.from_uid = record.from_uid;
                        }
                        // The check passes when the branch above set type 3. With a null or empty
                        // list the item was given no type here, so no row is added and
                        // fillUserInfo is skipped.
                        if (sessionItem.type != 0) {
                            fillUserInfo(sessionItem);
                        }
                    }
                });
    }

    /**
     * 获取赞的最后一条消息
     */
    public void loadChatMessage() {
        // Mirrors loadStarMessage for like/comment messages, with type 2 and the click-like
        // counter as the badge.
        messageRepo.getMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<LikeCommentMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<LikeCommentMessage> list) {
                        MessageSessionItem sessionItem = new MessageSessionItem();
                        if (list != null && list.size() > 0) {
                            LikeCommentMessage likeCommentMessage = list.get(0);
                            sessionItem.type = 2;
                            sessionItem.unreadMessageNum = ChatNoticeSettings.getClickLikeNum();
                            sessionItem.timestamp = likeCommentMessage.create_time;
                            // content_type 1 has its content passed through filterSensitive. Any
                            // other value shows the sound label instead of its content.
                            if (likeCommentMessage.content_type == 1) {
                                sessionItem.content = LiveRoomManager.getInstance().filterSensitive(likeCommentMessage.content);
                            } else {
                                sessionItem.content = AppHelper.getString(R.string.live_chat_type_sound_txt);
                            }
                            sessionItem.from_uid = likeCommentMessage.from_uid;
                        }
                        if (sessionItem.type != 0) {
                            fillUserInfo(sessionItem);
                        }
                    }
                });
    }

    /**
     * 获取聊天会话
     */
    public void loadC2CConversations() {
        // uids and items are shared by the queued runnable and fillConversationUsers. uids
        // collects, comma-separated, the peers missing from UserInfoCache: peers 12 (cached), 34
        // and 56 give "34,56," with a trailing comma, which is passed unchanged to getUsersBatch.
        final StringBuilder uids = new StringBuilder();
        final List<MessageSessionItem> items = new ArrayList<>();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TIMConversation> conversations = new ArrayList<>();
                    // Walks the SDK's local conversation list by position, from 0 to
                    // getConversationCount() - 1; the count is a long compared against an int
                    // index.
                    long count = TIMManager.getInstance().getConversationCount();
                    for (int index = 0; index < count; index++) {
                        TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(index);
                        String peer = conversation.getPeer();
                        // These filters leave only private conversations whose peer is a non-empty
                        // digit string: the two admin peers, group and system conversations, and
                        // non-numeric peers are all skipped. Messages from non-numeric peers are
                        // instead handled one at a time through handleC2CMessage and fillPeerInfo.
                        if ("liveadmin".equals(peer) || "liveadminDev".equals(peer)) {
                            continue;
                        }
                        if (conversation.getType() == TIMConversationType.Group) {
                            continue;
                        }
                        if (TextUtils.isEmpty(peer)) {
                            continue;
                        }
                        if (conversation.getType() == TIMConversationType.System) {
                            continue;
                        }
                        if (TextUtils.isEmpty(peer) || !peer.matches("[0-9]+")) {
                            continue;
                        }
                        conversations.add(conversation);
                    }
                    for (TIMConversation conversation : conversations) {
                        MessageSessionItem item = new MessageSessionItem();
                        item.type = 1;
                        String peer = conversation.getPeer();
                        if (!TextUtils.isEmpty(peer)) {
                            UserInfoEntity userInfoEntity = null;
                            if (peer.matches("[0-9]+")) {
                                // Long.parseLong throws for a digit string beyond the long range.
                                // The throw escapes to the outer catch, which delivers the items
                                // gathered so far and reports the error, and the finally block
                                // still runs fillConversationUsers.
                                userInfoEntity = UserInfoCache.getUserInfo(Long.parseLong(peer));
                            }
                            if (userInfoEntity != null) {
                                item.userInfoEntity = userInfoEntity;
                            } else {
                                uids.append(peer).append(",");
                            }
                        }
                        item.peer = peer;
                        item.unreadMessageNum = conversation.getUnreadMessageNum();
                        item.isGroup = false;
                        List<TIMMessage> messages = conversation.getLastMsgs(1);//获取最后一条聊天记录
                        if (messages == null || messages.size() == 0) {
                            continue;
                        }
                        TIMMessage message = messages.get(0);
                        // The SDK timestamp is in seconds and rows use milliseconds, so 100
                        // becomes 100000.
                        item.timestamp = message.timestamp() * 1000;
                        String text = null;
                        // When a message has several elements, the last text, image or sound
                        // element decides the preview. Other element types keep the earlier value,
                        // and a message with none of these keeps text null.
                        for (int elementIndex = 0; elementIndex < message.getElementCount(); elementIndex++) {
                            TIMElem msg = message.getElement(elementIndex);
                            TIMElemType type = msg.getType();
                            if (type == TIMElemType.Text) {
                                text = ((TIMTextElem) msg).getText();
                            } else if (type == TIMElemType.Image) {
                                text = AppHelper.getString(R.string.live_chat_type_img_txt);
                            } else if (type == TIMElemType.Sound) {
                                text = AppHelper.getString(R.string.live_chat_type_sound_txt);
                            }
                        }
                        // Only text that GroupMessageParser recognises as JSON is parsed; its
                        // type, value and text fields, together with the raw text, go to
                        // formatChatInfo. If parsing or formatting throws, the raw text is shown
                        // instead.
                        if (GroupMessageParser.isJsonObjectOrArray(text)) {
                            try {
                                JSONObject json = JSONObject.parseObject(text);
                                String type = json.getString("type");
                                String value = json.getString("value");
                                String text1 = json.getString("text");
                                item.content = ChatInfoFormatter.formatChatInfo(type, value, text1, text);
                            } catch (Exception e) {
                                e.printStackTrace();
                                item.content = text;
                            }
                        } else {
                            item.content = text;
                        }
                        items.add(item);
                    }
                } catch (final Throwable e) {
                    // On failure the partial list is delivered at once and the error is reported
                    // under the conversation-list key. The finally block still runs afterwards.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.setMessages(items);
                            }
                            reportConversationError("获取私聊会话出现错误", e);
                        }
                    });
                } finally {
                    // Runs on both the success and failure paths. It delivers the list directly
                    // when uids is empty, and after the batch user lookup otherwise.
                    fillConversationUsers(uids.toString(), items);
                }
            }
        });

    }

    /**************************************************************** 小群 ******************************************************************/

    /**
     * 获取小群会话列表信息
     */
    public void loadLowGroupConversations() {
        // Uses ContactStore's cached low groups when there is at least one. Only a missing or
        // empty cache triggers getGroupList, whose result is saved to the store before building,
        // so later calls take the cached path. A failed fetch is only reported and adds no rows.
        List<GroupInfo> groups = ContactStore.getInstance().getLowGroups();
        if (groups != null && groups.size() > 0) {
            buildLowGroupConversations(groups);
        } else {
            lowGroupApi.getGroupList().observeOn(AndroidSchedulers.mainThread())
                    .compose(listener.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<GroupInfo>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            reportConversationError("获取群组信息", e);
                        }

                        @Override
                        public void onNext(List<GroupInfo> groupInfos) {
                            ContactStore.getInstance().saveLowGroups(groupInfos);
                            buildLowGroupConversations(groupInfos);
                        }
                    });
        }
    }

    /**
     * 构造小群会话列表
     */
    private void buildLowGroupConversations(final List<GroupInfo> groups) {
        // Rows are collected in items and handed to appendMessages in the finally block. The
        // listener therefore gets a list even when groups is empty, because the early return still
        // runs finally, or when an exception stops the loop partway.
        final List<MessageSessionItem> items = new ArrayList<>();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (groups == null || groups.size() == 0) {
                        return;
                    }
                    for (GroupInfo info : groups) {
                        if (info == null) {
                            continue;
                        }
                        String groupId = info.tim_group_id;
                        MessageSessionItem item = new MessageSessionItem();
                        item.type = 1;
                        // Rows are keyed by tim_group_id, which serves as the SDK conversation id
                        // and as the row's peer and groupId. A null conversation skips the group.
                        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                        if (conversation == null) {
                            continue;
                        }
                        item.groupId = groupId;
                        item.peer = groupId;
                        // Dismissed groups and groups the user has not joined show zero unread,
                        // whatever the SDK counts. handleSystemMessage sets is_joined to 0 for
                        // removed groups, which lands here.
                        if (info.is_dismissed == 1 || info.is_joined == 0) {
                            item.unreadMessageNum = 0;
                        } else {
                            if (info.need_notice == 1) {
                                item.unreadMessageNum = conversation.getUnreadMessageNum();
                            } else {
                                item.unreadMessageNum = conversation.getUnreadMessageNum();
                            }
                        }
                        item.isGroup = true;
                        item.isLowGroup = true;
                        item.lowGroupItemBO = info;
                        List<TIMMessage> messages = conversation.getLastMsgs(1);//获取最后一条聊天记录
                        if (messages != null && messages.size() > 0) {
                            TIMMessage msg = messages.get(0);
                            item.timestamp = msg.timestamp() * 1000; // 创建时间 (单位：s)
                            String sender = msg.getSender();
                            // Each element of the last message is handled in order, and a later
                            // element overwrites the content and jsonType set by an earlier one.
                            for (int i1 = 0; i1 < msg.getElementCount(); i1++) {
                                TIMElem elem = msg.getElement(i1);
                                TIMElemType type = elem.getType();
                                if (type == TIMElemType.Text) {  // 文本
                                    String text = ((TIMTextElem) elem).getText();
                                    /*
                                     * 1.判断text是否是json格式
                                     * 2.是json格式取出type并根据规则替换
                                     */
                                    if (GroupMessageParser.isJsonObjectOrArray(text)) {
                                        try {
                                            JSONObject obj = JSONObject.parseObject(text);
                                            String jsonType = obj.getString("type");
                                            item.jsonType = jsonType;
                                            // Dispatches on the JSON "type" string. Some codes
                                            // build content from the item alone, some from the
                                            // JSON "text" field, and 802, 803 and 804 from the
                                            // whole raw text. An unrecognised code still sets
                                            // jsonType but leaves content untouched, so the
                                            // empty-content fallback below may apply.
                                            if ("801".equals(jsonType)) {
                                                GroupMessageParser.buildLivedSuperContent(item);
                                            } else if ("800".equals(jsonType)) {
                                                GroupMessageParser.buildLivedLowContent(item);
                                            } else if ("805".equals(jsonType)) {
                                                GroupMessageParser.buildLivedContent(item);
                                            } else if ("601".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildBecomeStudentContent(item, itemText);
                                            } else if ("901".equals(jsonType)) {
                                                item.content = AppHelper.getString(R.string.live_create_group_after_txt);
                                            } else if ("701".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGiveMeMoneyContent(item, itemText);
                                            } else if ("401".equals(jsonType)) {
                                                item.content = AppHelper.getString(R.string.live_create_low_group_success);
                                            } else if ("402".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildInvitedJoinLowGroupContent(item, itemText);
                                            } else if ("403".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildJoinContent(item, itemText);
                                            } else if ("404".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildWhoInvitedContent(item, itemText);
                                            } else if ("405".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildSignOutContent(item, itemText);
                                            } else if ("406".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildKickedOutContent(item, itemText);
                                            } else if ("407".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildDissolvedContent(item, itemText);
                                            } else if ("420".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupRenameContent(item, itemText);
                                            } else if ("421".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupIntroductionContent(item, itemText);
                                            } else if ("620".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupNameContent(item, itemText);
                                            } else if ("621".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupBulletinContent(item, itemText);
                                            } else if ("802".equals(jsonType)) {
                                                GroupMessageParser.buildShareLiveContent(item, text);
                                            } else if ("803".equals(jsonType)) {
                                                GroupMessageParser.buildImageContent(item, text);
                                            } else if ("804".equals(jsonType)) {
                                                GroupMessageParser.buildShareUserContent(item, text);
                                            }
                                        } catch (Exception e) {
                                            // A parse failure shows the raw text. If parseObject
                                            // itself threw, jsonType was not assigned by this
                                            // element.
                                            item.content = text;
                                        }
                                    } else {
                                        item.content = text;
                                    }
                                } else if (type == TIMElemType.Image) {  // 图片
                                    item.content = AppHelper.getString(R.string.live_chat_type_img_txt);
                                } else if (type == TIMElemType.Sound) {  // 声音
                                    item.content = AppHelper.getString(R.string.live_chat_type_sound_txt);
                                } else if (type == TIMElemType.GroupTips) {
                                    // Only ModifyGroupInfo tips are handled, and only the first
                                    // entry of their info list. A name or notification change is
                                    // written to ContactStore and shown as the label, a colon and
                                    // the new value. jsonType is set to the info type's string
                                    // form, which keeps the nickname prefix off below.
                                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                                    TIMGroupTipsType tipsType = tipsElem.getTipsType();
                                    if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                        List<TIMGroupTipsElemGroupInfo> groupInfoList = tipsElem.getGroupInfoList();
                                        if (groupInfoList == null || groupInfoList.size() == 0) {
                                            // continue skips the rest of this element's iteration,
                                            // including the sender handling below.
                                            continue;
                                        }
                                        TIMGroupTipsElemGroupInfo tipsElemGroupInfo = groupInfoList.get(0);
                                        item.jsonType = String.valueOf(tipsElemGroupInfo.getType());
                                        if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                            //修改群名称
                                            ContactStore.getInstance().updateGroupName(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                            item.content = AppHelper.getString(R.string.live_group_name_txt) + ":" + tipsElemGroupInfo.getContent();
                                        } else if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                            //修改群公告
                                            ContactStore.getInstance().updateGroupNotice(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                            item.content = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + tipsElemGroupInfo.getContent();
                                        }
                                    }
                                }
                                // Sender handling runs inside the element loop. Numeric senders
                                // are looked up in UserInfoCache, which may return null; any other
                                // sender gets a new entity that carries only the group owner's
                                // uid.
                                UserInfoEntity userInfo = null;
                                if (sender.matches("[0-9]+")) {
                                    userInfo = UserInfoCache.getUserInfo(Long.valueOf(sender));
                                } else {
                                    userInfo = new UserInfoEntity();
                                    if (info != null) {
                                        userInfo.setUid(info.owner_uid);
                                    }
                                }
                                if (userInfo != null) {
                                    // The nickname prefix is added only to plain content: a
                                    // non-empty sender other than the current user, and no
                                    // jsonType from JSON or tips. Sender "7" with currentUid 9 and
                                    // content "hi" gives the nickname, then ":hi"; the same
                                    // message from uid 9 stays "hi".
                                    if (!TextUtils.isEmpty(sender) && !sender.equals(String.valueOf(currentUid)) && TextUtils.isEmpty(item.jsonType)) {
                                        if (TextUtils.isEmpty(item.content)) {
                                            item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                                        } else {
                                            item.content = userInfo.getNickname() + ":" + item.content;
                                        }
                                    }
                                } else {
                                    // For a numeric sender missing from the cache, no prefix is
                                    // added and no network lookup is made; only an empty content
                                    // gets the placeholder text.
                                    if (TextUtils.isEmpty(item.content)) {
                                        item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                                    }
                                }
                            }
                        }
                        // Rows with no preview at all, for example with no last message or only
                        // unhandled elements, get the placeholder text and zero unread.
                        if (TextUtils.isEmpty(item.content)) {
                            item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                            item.unreadMessageNum = 0;
                        }
                        // Sessions whose is_seesion_delete is not 0 are built but not added.
                        // handleGroupMessage clears that flag when a new message arrives for the
                        // group.
                        if (info != null && info.is_seesion_delete == 0) {
                            items.add(item);
                        }
                    }
                } catch (Throwable e) {
                    reportConversationError("获取群组会话", e);
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.appendMessages(items);
                            }
                        }
                    });
                }
            }
        });

    }

    /**************************************************************** 超级学员 ******************************************************************/
    /**
     * 获取超级学员的会话列表
     */
    public void loadSuperGroupConversations() {
        // Same cache-first pattern as loadLowGroupConversations, but it fetches the super-group
        // list for the login uid read at call time, not for currentUid.
        List<GroupBO> groups = ContactStore.getInstance().getGroups();
        if (groups != null && groups.size() > 0) {
            buildSuperGroupConversations(groups);
        } else {
            groupApi.getGroupList(CurrentUser.getLoginUid()).observeOn(AndroidSchedulers.mainThread())
                    .compose(listener.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<GroupBO>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            reportConversationError("获取超级学员团信息", e);
                        }

                        @Override
                        public void onNext(List<GroupBO> groupBO) {
                            ContactStore.getInstance().saveGroups(groupBO);
                            buildSuperGroupConversations(groupBO);
                        }
                    });
        }
    }

    /**
     * Parallels buildLowGroupConversations with three differences. Unread depends only on
     * is_expired, the sender block runs once after the element loop, and non-numeric senders take
     * their uid, nickname and avatar from the ContactStore GroupBO.
     */
    private void buildSuperGroupConversations(final List<GroupBO> groups) {
        final List<MessageSessionItem> items = new ArrayList<>();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (groups == null || groups.size() == 0) {
                        return;
                    }
                    for (GroupBO group : groups) {
                        String groupId = group.group_id;
                        MessageSessionItem item = new MessageSessionItem();
                        item.type = 1;
                        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                        if (conversation == null) {
                            continue;
                        }
                        item.groupId = groupId;
                        item.peer = groupId;
                        // Groups whose is_expired is not 0 show zero unread.
                        if (group.is_expired == 0) {
                            item.unreadMessageNum = conversation.getUnreadMessageNum();
                        } else {
                            item.unreadMessageNum = 0;
                        }
                        item.isGroup = true;
                        item.isLowGroup = false;
                        item.groupBO = group;
                        List<TIMMessage> messages = conversation.getLastMsgs(1);//获取最后一条聊天记录
                        if (messages != null && messages.size() > 0) {
                            TIMMessage msg = messages.get(0);
                            item.timestamp = msg.timestamp() * 1000; // 创建时间 (单位：s)
                            String sender = msg.getSender();
                            for (int i1 = 0; i1 < msg.getElementCount(); i1++) {
                                TIMElem elem = msg.getElement(i1);
                                TIMElemType type = elem.getType();
                                if (type == TIMElemType.Text) {  // 文本
                                    String text = ((TIMTextElem) elem).getText();
                                    /*
                                     * 1.判断text是否是json格式
                                     * 2.是json格式取出type并根据规则替换
                                     */
                                    if (GroupMessageParser.isJsonObjectOrArray(text)) {
                                        try {
                                            JSONObject obj = JSONObject.parseObject(text);
                                            String jsonType = obj.getString("type");
                                            item.jsonType = jsonType;
                                            if ("801".equals(jsonType)) {
                                                GroupMessageParser.buildLivedSuperContent(item);
                                            } else if ("800".equals(jsonType)) {
                                                GroupMessageParser.buildLivedLowContent(item);
                                            } else if ("805".equals(jsonType)) {
                                                GroupMessageParser.buildLivedContent(item);
                                            } else if ("601".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildBecomeStudentContent(item, itemText);
                                            } else if ("901".equals(jsonType)) {
                                                item.content = AppHelper.getString(R.string.live_create_group_after_txt);
                                            } else if ("701".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGiveMeMoneyContent(item, itemText);
                                            } else if ("401".equals(jsonType)) {
                                                item.content = AppHelper.getString(R.string.live_create_low_group_success);
                                            } else if ("402".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildInvitedJoinLowGroupContent(item, itemText);
                                            } else if ("403".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildJoinContent(item, itemText);
                                            } else if ("404".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildWhoInvitedContent(item, itemText);
                                            } else if ("405".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildSignOutContent(item, itemText);
                                            } else if ("406".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildKickedOutContent(item, itemText);
                                            } else if ("407".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildDissolvedContent(item, itemText);
                                            } else if ("420".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupRenameContent(item, itemText);
                                            } else if ("421".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupIntroductionContent(item, itemText);
                                            } else if ("620".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupNameContent(item, itemText);
                                            } else if ("621".equals(jsonType)) {
                                                String itemText = obj.getString("text");
                                                GroupMessageParser.buildGroupBulletinContent(item, itemText);
                                            } else if ("802".equals(jsonType)) {
                                                GroupMessageParser.buildShareLiveContent(item, text);
                                            } else if ("803".equals(jsonType)) {
                                                GroupMessageParser.buildImageContent(item, text);
                                            } else if ("804".equals(jsonType)) {
                                                GroupMessageParser.buildShareUserContent(item, text);
                                            }
                                        } catch (Exception e) {
                                            item.content = text;
                                        }
                                    } else {
                                        item.content = text;
                                    }
                                } else if (type == TIMElemType.Image) {  // 图片
                                    item.content = AppHelper.getString(R.string.live_chat_type_img_txt);
                                } else if (type == TIMElemType.Sound) {  // 声音
                                    item.content = AppHelper.getString(R.string.live_chat_type_sound_txt);
                                } else if (type == TIMElemType.GroupTips) {
                                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                                    TIMGroupTipsType tipsType = tipsElem.getTipsType();
                                    if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                        List<TIMGroupTipsElemGroupInfo> groupInfoList = tipsElem.getGroupInfoList();
                                        if (groupInfoList == null || groupInfoList.size() == 0) {
                                            // continue moves to the next element only; the group
                                            // lookup and sender handling after the loop still run.
                                            continue;
                                        }
                                        TIMGroupTipsElemGroupInfo tipsElemGroupInfo = groupInfoList.get(0);
                                        item.jsonType = String.valueOf(tipsElemGroupInfo.getType());
                                        if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                            //修改群名称
                                            ContactStore.getInstance().updateGroupName(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                            item.content = AppHelper.getString(R.string.live_group_name_txt) + ":" + tipsElemGroupInfo.getContent();
                                        } else if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                            ContactStore.getInstance().updateGroupNotice(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                            item.content = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + tipsElemGroupInfo.getContent();
                                        }
                                    }
                                }
                            }
                            // item.groupBO is replaced with the ContactStore lookup for this
                            // groupId, which is null when the store lacks that id.
                            GroupBO groupBO = null;
                            if (item != null) {
                                groupBO = ContactStore.getInstance().getGroup(item.groupId);
                                item.groupBO = groupBO;
                            }
                            UserInfoEntity userInfo = null;
                            if (sender.matches("[0-9]+")) {
                                userInfo = UserInfoCache.getUserInfo(Long.valueOf(sender));
                            } else {
                                userInfo = new UserInfoEntity();
                                if (groupBO != null) {
                                    userInfo.setUid(groupBO.uid);
                                    userInfo.setNickname(groupBO.nickname);
                                    userInfo.setAvatar(groupBO.avatar);
                                }
                            }
                            // Unlike the low-group path, a cache miss for a numeric sender adds
                            // nothing here; the shared empty-content check after this block covers
                            // an empty preview.
                            if (userInfo != null) {
                                if (!TextUtils.isEmpty(sender) && !sender.equals(String.valueOf(currentUid)) && TextUtils.isEmpty(item.jsonType)) {
                                    if (TextUtils.isEmpty(item.content)) {
                                        item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                                    } else {
                                        item.content = userInfo.getNickname() + ":" + item.content;
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(item.content)) {
                            item.unreadMessageNum = 0;
                            item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                        }
                        // Rows are added only when the loop variable's is_seesion_delete is 0.
                        if (group != null && group.is_seesion_delete == 0) {
                            items.add(item);
                        }
                    }
                } catch (Throwable e) {
                    reportConversationError("获取超级学员团会话", e);
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.appendMessages(items);
                            }
                        }
                    });
                }
            }
        });

    }

    /**************************************************************** 消息处理 ******************************************************************/

    public void requestSessionFlag(int groupId, int isRead) {
        // Sends the setting for a group identified by an int id through modifyRelationSetting.
        // Success is ignored; only an IOException shows the network toast, and other failures are
        // dropped. The chain is not composed with bindUntilDestroy, so the toast path relies on
        // the listener null check alone.
        groupApi.modifyRelationSetting(groupId, isRead).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives an Object, so the error is cast to Throwable
                        // before the instanceof check.
                        Throwable throwable = (Throwable) o;
                        if (listener != null && throwable instanceof IOException) {
                            listener.showToast(R.string.live_network_error_check);
                        }
                    }
                });
    }

    /**
     * 收到新消息时刷新会话列表
     */
    public void handleNewMessages(List<TIMMessage> messages) {
        // Walks the messages from last to first and calls onReveiveImMsg for each one outside the
        // current live room. shouldUpdate is overwritten per message, so the message at index 0
        // has the last say. For a private message from "12" followed by one from "liveadmin", the
        // admin message sets true then false, then the private one sets true, and the list
        // refreshes.
        boolean shouldUpdate = false;
        for (int index = messages.size() - 1; index >= 0; index--) {
            TIMMessage msg = messages.get(index);
            TIMConversation conversation = msg.getConversation();
            String peer = conversation.getPeer();
            // Groups found in neither ContactStore list are skipped and leave the flag unchanged.
            // For known groups, need_notice 0 in either record forces the flag to false even after
            // this message set it to true.
            if (conversation.getType() == TIMConversationType.Group) {
                // 群聊会话
                GroupInfo lowGroup = ContactStore.getInstance().getLowGroup(peer);
                GroupBO group = ContactStore.getInstance().getGroup(peer);
                if (group != null || lowGroup != null) {
                    if (!LiveRoomManager.getInstance().isCurrentRoom(peer)) {
                        if (listener != null) {
                            listener.onReveiveImMsg(msg);
                        }
                        shouldUpdate = true;
                    }
                    if (lowGroup != null && lowGroup.need_notice == 0) {
                        shouldUpdate = false;
                    }
                    if (group != null && group.need_notice == 0) {
                        shouldUpdate = false;
                    }
                }
            } else if (conversation.getType() != TIMConversationType.System) {
                if (!LiveRoomManager.getInstance().isCurrentRoom(peer)) {
                    if (listener != null) {
                        listener.onReveiveImMsg(msg);
                    }
                    shouldUpdate = true;
                }
                if ("liveadmin".equals(peer) || "liveadminDev".equals(peer)) {
                    shouldUpdate = false;
                }
            }
        }
        // refreshConversations runs only if the final shouldUpdate is true.
        if (shouldUpdate && listener != null) {
            listener.refreshConversations();
        }
    }

    /**
     * The guards drop null messages or conversations, empty peers, and group or system
     * conversations, so only private messages build a row. Fields that need no parsing are set
     * before scheduling; the runnable only derives the preview text, and fillPeerInfo then
     * completes the row from the posted callback.
     */
    public void handleC2CMessage(TIMMessage message) {
        if (message == null) return;
        TIMConversation conversation = message.getConversation();
        if (conversation == null) return;
        final String peer = conversation.getPeer();
        if (TextUtils.isEmpty(peer)) return;
        if (conversation.getType() == TIMConversationType.Group) return;
        if (conversation.getType() == TIMConversationType.System) return;
        final MessageSessionItem item = new MessageSessionItem();
        item.unreadMessageNum = conversation.getUnreadMessageNum();
        item.isGroup = false;
        item.type = 1;
        item.peer = peer;
        item.timestamp = message.timestamp() * 1000;
        // Kept in a field so release() can cancel it. Only the most recently scheduled private-chat task
        // is held.
        c2cTask = new Runnable() {
            @Override
            public void run() {
                // The last text, image or sound element wins, as in loadC2CConversations.
                String text = null;
                for (int index = 0; index < message.getElementCount(); index++) {
                    TIMElem msg = message.getElement(index);
                    TIMElemType type = msg.getType();
                    if (type == TIMElemType.Text) {
                        text = ((TIMTextElem) msg).getText();
                    } else if (type == TIMElemType.Image) {
                        text = AppHelper.getString(R.string.live_chat_type_img_txt);
                    } else if (type == TIMElemType.Sound) {
                        text = AppHelper.getString(R.string.live_chat_type_sound_txt);
                    }
                }
                // Unlike the list loader, the text is parsed without an isJsonObjectOrArray check.
                // When the text is plain or null, the parse or the field lookup throws, and the
                // catch shows the raw text.
                try {
                    JSONObject json = JSONObject.parseObject(text);
                    String type = json.getString("type");
                    String tag = json.getString("tag");
                    // jsonType here comes from the "tag" field, not from "type".
                    item.jsonType = tag;
                    String value = json.getString("value");
                    String itemText = json.getString("text");
                    // When the JSON has no "text" field, formatChatInfo receives the whole raw
                    // JSON string as its third argument.
                    if (TextUtils.isEmpty(itemText)) {
                        itemText = text;
                    }
                    item.content = ChatInfoFormatter.formatChatInfo(type, value, itemText);
                } catch (Exception e) {
                    e.printStackTrace();
                    item.content = text;
                } finally {
                    // fillPeerInfo is posted whether or not parsing failed, so a parse failure
                    // still reaches it with the raw text as content.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            fillPeerInfo(item);
                        }
                    });
                }
            }
        };
        AsyncTask.execute(c2cTask);
    }

    /**
     * Super-group counterpart of the int overload: it sends the string group id through
     * modifySuperSetting and handles errors the same way.
     */
    public void requestSessionFlag(String groupId, int isRead) {
        groupApi.modifySuperSetting(groupId, isRead).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        if (listener != null && throwable instanceof IOException) {
                            listener.showToast(R.string.live_network_error_check);
                        }
                    }
                });
    }

    /**
     * 收到群消息时更新会话
     */
    public void handleGroupMessage(TIMMessage message) {
        // For group conversations the peer must be in ContactStore as a super group, a low group,
        // or both; otherwise the message is ignored. lowGroup is looked up only for group-type
        // conversations and stays null otherwise.
        if (message == null) return;
        TIMConversation conversation = message.getConversation();
        if (conversation == null) return;
        final String peer = conversation.getPeer();
        GroupInfo lowGroup = null;
        if (conversation.getType() == TIMConversationType.Group) {
            GroupBO group = ContactStore.getInstance().getGroup(peer);
            lowGroup = ContactStore.getInstance().getLowGroup(peer);
            if (group == null && lowGroup == null) {
                return;
            }
        }
        // Messages without a sender or peer, and C2C or system conversations, are dropped before
        // any work is scheduled.
        final String sender = message.getSender();
        if (TextUtils.isEmpty(sender)) return;
        if (TextUtils.isEmpty(peer)) return;
        if (message.getConversation().getType() == TIMConversationType.C2C) {
            return;
        } else if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        final MessageSessionItem item = new MessageSessionItem();
        item.isGroup = true;
        item.groupId = peer;
        // Every branch takes the SDK conversation's unread count, so need_notice does not change
        // the badge here.
        if (lowGroup != null) {
            if (lowGroup.need_notice == 0) {
                item.unreadMessageNum = conversation.getUnreadMessageNum();
            } else {
                item.unreadMessageNum = conversation.getUnreadMessageNum();
            }
        } else {
            item.unreadMessageNum = conversation.getUnreadMessageNum();
        }
        item.peer = peer;
        item.type = 1;
        // Seconds to milliseconds, as in the list builders.
        item.timestamp = message.timestamp() * 1000;
        // Kept in a field so release() can cancel it. Only the most recently scheduled group task is
        // held.
        groupTask = new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < message.getElementCount(); index++) {
                    TIMElem msg = message.getElement(index);
                    TIMElemType type = msg.getType();
                    if (type == TIMElemType.Text) {  // 文本
                        String text = ((TIMTextElem) msg).getText();
                        /*
                         * 1.判断text是否是json格式
                         * 2.是json格式取出type并根据规则替换
                         */
                        if (GroupMessageParser.isJsonObjectOrArray(text)) {
                            try {
                                JSONObject obj = JSONObject.parseObject(text);
                                String jsonType = obj.getString("type");
                                item.jsonType = jsonType;
                                // Uses the same type table as the list builders, but several codes
                                // also change shared state: 601 clears ContactStore, 403 and 404
                                // add one to the member count and post a ListPage TYPE_TWO event,
                                // 405 and 406 subtract one, and 407 uses
                                // buildDissolvedAndMarkContent instead of buildDissolvedContent.
                                if ("801".equals(jsonType)) {
                                    GroupMessageParser.buildLivedSuperContent(item);
                                } else if ("800".equals(jsonType)) {
                                    GroupMessageParser.buildLivedLowContent(item);
                                } else if ("805".equals(jsonType)) {
                                    GroupMessageParser.buildLivedContent(item);
                                } else if ("601".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    ContactStore.getInstance().clear();
                                    GroupMessageParser.buildBecomeStudentContent(item, itemText);
                                } else if ("901".equals(jsonType)) {
                                    item.content = AppHelper.getString(R.string.live_create_group_after_txt);
                                } else if ("701".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildGiveMeMoneyContent(item, itemText);
                                } else if ("401".equals(jsonType)) {
                                    item.content = AppHelper.getString(R.string.live_create_low_group_success);
                                } else if ("402".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildInvitedJoinLowGroupContent(item, itemText);
                                } else if ("403".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    // applyMemberCountChange receives the raw "text" field with a
                                    // delta of +1 or -1 and runs before the preview text is built.
                                    GroupMessageParser.applyMemberCountChange(itemText, +1);
                                    EventBus.getDefault().post(new ListPage(ListPage.TYPE_TWO));
                                    GroupMessageParser.buildJoinContent(item, itemText);
                                } else if ("404".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.applyMemberCountChange(itemText, +1);
                                    EventBus.getDefault().post(new ListPage(ListPage.TYPE_TWO));
                                    GroupMessageParser.buildWhoInvitedContent(item, itemText);
                                } else if ("405".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.applyMemberCountChange(itemText, -1);
                                    GroupMessageParser.buildSignOutContent(item, itemText);
                                } else if ("406".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.applyMemberCountChange(itemText, -1);
                                    GroupMessageParser.buildKickedOutContent(item, itemText);
                                } else if ("407".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildDissolvedAndMarkContent(item, itemText);
                                } else if ("420".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildGroupRenameContent(item, itemText);
                                } else if ("421".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildGroupIntroductionContent(item, itemText);
                                } else if ("620".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildGroupNameContent(item, itemText);
                                } else if ("621".equals(jsonType)) {
                                    String itemText = obj.getString("text");
                                    GroupMessageParser.buildGroupBulletinContent(item, itemText);
                                } else if ("802".equals(jsonType)) {
                                    GroupMessageParser.buildShareLiveContent(item, text);
                                } else if ("803".equals(jsonType)) {
                                    GroupMessageParser.buildImageContent(item, text);
                                } else if ("804".equals(jsonType)) {
                                    GroupMessageParser.buildShareUserContent(item, text);
                                }
                            } catch (Exception e) {
                                item.content = text;
                            }
                        } else {
                            item.content = text;
                        }
                    } else if (type == TIMElemType.Image) {  // 图片
                        item.content = AppHelper.getString(R.string.live_chat_type_img_txt);
                    } else if (type == TIMElemType.Sound) {  // 声音
                        item.content = AppHelper.getString(R.string.live_chat_type_sound_txt);
                    } else if (type == TIMElemType.GroupTips) {
                        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg;
                        TIMGroupTipsType tipsType = tipsElem.getTipsType();
                        if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                            List<TIMGroupTipsElemGroupInfo> groupInfoList = tipsElem.getGroupInfoList();
                            if (groupInfoList == null || groupInfoList.size() == 0) {
                                // continue skips only this element; the revival, sender and
                                // delivery steps after the loop still run.
                                continue;
                            }
                            TIMGroupTipsElemGroupInfo tipsElemGroupInfo = groupInfoList.get(0);
                            item.jsonType = String.valueOf(tipsElemGroupInfo.getType());
                            if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                //修改群名称
                                ContactStore.getInstance().updateGroupName(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                item.content = AppHelper.getString(R.string.live_group_name_txt) + ":" + tipsElemGroupInfo.getContent();
                            } else if (tipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                //修改群公告
                                ContactStore.getInstance().updateGroupNotice(tipsElem.getGroupId(), tipsElemGroupInfo.getContent());
                                item.content = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + tipsElemGroupInfo.getContent();
                            }
                        }
                    }
                }
                // A super group session the user had deleted is revived when a new message
                // arrives. The server setting goes through requestSessionFlag(String, int) and the local flag is
                // cleared, so the row appears again.
                GroupBO groupBO = null;
                if (item != null) {
                    groupBO = ContactStore.getInstance().getGroup(item.groupId);
                    if (groupBO != null) {
                        if (groupBO.is_seesion_delete == 1) {
                            requestSessionFlag(groupBO.group_id, 0);
                            groupBO.is_seesion_delete = 0;
                        }
                        item.groupBO = groupBO;
                    }
                }
                // Same revival for low groups. The overload of requestSessionFlag() is picked by the static type of
                // info.group_id, and that decides which setting call is made.
                if (item != null) {
                    GroupInfo info = ContactStore.getInstance().getLowGroup(item.groupId);
                    if (info != null) {
                        if (info.is_seesion_delete == 1) {
                            requestSessionFlag(info.group_id, 0);
                            info.is_seesion_delete = 0;
                        }
                        item.lowGroupItemBO = info;
                        item.isLowGroup = true;
                    }
                }
                // Sender resolution matches the super-group list builder. Numeric senders come
                // from UserInfoCache; any other sender gets a new entity filled from the GroupBO
                // owner fields when a GroupBO was found.
                UserInfoEntity userInfo = null;
                if (sender.matches("[0-9]+")) {
                    userInfo = UserInfoCache.getUserInfo(Long.valueOf(sender));
                } else {
                    userInfo = new UserInfoEntity();
                    if (groupBO != null) {
                        userInfo.setUid(groupBO.uid);
                        userInfo.setNickname(groupBO.nickname);
                        userInfo.setAvatar(groupBO.avatar);
                    }
                }
                // A cache miss leaves userInfo null, so the content stays unprefixed, and an empty
                // content stays empty because no placeholder is applied on this path.
                if (userInfo != null && !sender.equals(String.valueOf(currentUid)) && TextUtils.isEmpty(item.jsonType)) {
                    if (TextUtils.isEmpty(item.content)) {
                        item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                    } else {
                        item.content = userInfo.getNickname() + ":" + item.content;
                    }
                }
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // A row without a GroupBO, such as a low group that has no super-group
                        // record, takes the fillGroupInfo path and is updated only after that
                        // fetch. Other rows go straight to updateMessage.
                        if (item != null && item.groupBO == null) {
                            fillGroupInfo(item, item.groupId);
                        } else if (listener != null) {
                            listener.updateMessage(item);
                        }
                    }
                });
            }
        };
        AsyncTask.execute(groupTask);
    }

    /**
     * 处理一对一接收到的系统消息
     */
    private void handleSystemMessage(String content, String peer) {
        // Parses content as JSON and branches on its "tag"; tags not listed here, or content that
        // fails to parse, change nothing beyond a printed stack trace. Reached only from
        // fillPeerInfo for private messages whose peer is not all digits.
        try {
            JSONObject json = JSONObject.parseObject(content);
            String tag = json.getString("tag");
            if ("104".equals(tag)) {
                // Reloads the like row, forces its badge to 1, then asks the listener to refresh.
                loadChatMessage();
                ChatNoticeSettings.setShowClickLikes(true);
                ChatNoticeSettings.setClickLikeNum(1);
                if (listener != null) {
                    listener.refreshConversations();
                }
            } else if ("103".equals(tag)) {
                // Same sequence as the like tag, for the star row and its counter.
                loadStarMessage();
                ChatNoticeSettings.setShowStarComments(true);
                ChatNoticeSettings.setStarCommentNum(1);
                if (listener != null) {
                    listener.refreshConversations();
                }
            } else if ("301".equals(tag)) {
                // "msg" holds a nested JSON string that is parsed a second time to read group_id.
                JSONObject object = JSONObject.parseObject(json.getString("msg"));
                String groupId = object.getString("group_id");
                // refreshConversations and loadLowGroupConversations wait for reloadGroup to call
                // back, so the rebuilt low-group rows read the reloaded store.
                ContactStore.getInstance().reloadGroup(groupId, new ContactStore.Callback() {
                    @Override
                    public void onLoaded() {
                        if (listener != null) {
                            listener.refreshConversations();
                        }
                        loadLowGroupConversations();
                    }
                });
            } else if ("302".equals(tag)) {
                JSONObject object = JSONObject.parseObject(json.getString("msg"));
                String groupId = object.getString("group_id");
                EventBus.getDefault().post(new IndexedText(6, groupId));
                // Only all-digit ids are looked up. Integer.valueOf throws for a digit string
                // above the int range; the outer catch absorbs that after the event has already
                // been posted. The GroupInfo is changed in place, and is_joined 0 makes
                // buildLowGroupConversations show zero unread for that group.
                if (!TextUtils.isEmpty(groupId) && groupId.matches("[0-9]+")) {
                    GroupInfo info = ContactStore.getInstance().findGroupInfo(Integer.valueOf(groupId).intValue());
                    if (info != null) {
                        info.is_joined = 0;
                        info.is_removed = 1;
                    }
                }
            } else if ("101".equals(tag) || "102".equals(tag) || "1021".equals(tag)) {
                // Both notify tag groups do the same thing: reload the latest notify row, set the
                // notice badge to 1, then call showError(true, peer) and refresh.
                loadLatestNotify();
                ChatNoticeSettings.setShowNotice(true);
                ChatNoticeSettings.setNoticeShowNum(1);
                if (listener != null) {
                    listener.showError(true, peer);
                    listener.refreshConversations();
                }
            } else if ("105".equals(tag) || "1051".equals(tag) || "106".equals(tag) || "1061".equals(tag)) {
                loadLatestNotify();
                ChatNoticeSettings.setShowNotice(true);
                ChatNoticeSettings.setNoticeShowNum(1);
                if (listener != null) {
                    listener.showError(true, peer);
                    listener.refreshConversations();
                }
            } else if ("107".equals(tag) || "996".equals(tag)) {
                // The ConversationRefreshEvent is posted only while a listener is attached.
                if (listener != null) {
                    listener.refreshConversations();
                    EventBus.getDefault().post(new ConversationRefreshEvent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报获取会话列表出现的错误
     */
    private void reportConversationError(String msg, Throwable e) {
        // Appends the throwable's toString after a colon, so a timeout could read
        // "msg:java.io.IOException: timeout". Every conversation failure shares one fixed error
        // key.
        AppHelper.reportError("get_conversation_list_error", msg + ":" + e);
    }

    /**
     * 获取私聊会话的用户信息
     */
    private void fillConversationUsers(String uids, final List<MessageSessionItem> items) {
        // An empty uids string means every peer came from UserInfoCache, so the list is delivered
        // without a network call.
        if (TextUtils.isEmpty(uids)) {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.setMessages(items);
                    }
                }
            });
        } else {
            // The batch request receives uids with its trailing comma. On error the rows are still
            // delivered without the missing user info; on success mergeUserInfo attaches the users
            // and delivers the rows.
            userInfoRepo.getUsersBatch(uids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(listener.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.setMessages(items);
                            }
                            reportConversationError("获取私聊会话之后,获取用户信息", e);
                        }

                        @Override
                        public void onNext(List<UserInfoEntity> userInfoEntities) {
                            mergeUserInfo(items, userInfoEntities);
                        }
                    });
        }
    }

    /**
     * Matches each user to rows by comparing the uid, as a string, with the row's peer. With n
     * rows and m users this makes n×m comparisons, and if several users share a uid the last one
     * in userInfos wins. Rows with no match keep the userInfoEntity they already had, such as a
     * cached one.
     */
    private void mergeUserInfo(final List<MessageSessionItem> items, final List<UserInfoEntity> userInfos) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (MessageSessionItem item : items) {
                        for (UserInfoEntity userInfo : userInfos) {
                            if (String.valueOf(userInfo.getUid()).equals(item.peer)) {
                                item.userInfoEntity = userInfo;
                            }
                        }
                    }
                } catch (final Throwable e) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.setMessages(items);
                            }
                            reportConversationError("获取私聊会话之后, 设置用户信息", e);
                        }
                    });
                } finally {
                    // Posts setMessages on both the success and failure paths, so the list reaches
                    // the listener after a failure as well.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.setMessages(items);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo(final MessageSessionItem item) {
        // Used by the star and like rows. A cache hit adds the row at once; a miss fetches the
        // user, stores it in UserInfoCache for later rows, then adds it. If the fetch fails, the
        // row is not added.
        if (item != null) {
            final long from_uid = item.from_uid;
            UserInfoEntity userInfo = UserInfoCache.getUserInfo(from_uid);
            if (userInfo != null) {
                item.userInfoEntity = userInfo;
                if (listener != null) {
                    listener.addMessage(item);
                }
            } else {
                userInfoRepo.getSimpleUser(from_uid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(listener.bindUntilDestroy())
                        .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(UserInfoEntity userInfoEntity) {
                                UserInfoCache.saveUserInfo(userInfoEntity);
                                item.userInfoEntity = userInfoEntity;
                                if (listener != null) {
                                    listener.addMessage(item);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 填充群组信息
     */
    private void fillGroupInfo(final MessageSessionItem item, String groupId) {
        // Fetches one group's info and saves a non-null result to ContactStore, so later messages
        // for the group find it there. The chain is not composed with bindUntilDestroy, and errors
        // are dropped without any updateMessage call.
        groupApi.getGroupInfo(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<GroupBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GroupBO groupBO) {
                        if (groupBO != null) {
                            ContactStore.getInstance().saveGroup(groupBO);
                        }
                        // groupBO is assigned even when null, and the row is updated either way.
                        item.groupBO = groupBO;
                        if (listener != null) {
                            listener.updateMessage(item);
                        }
                    }
                });
    }

    /**
     * 填充对端信息
     */
    private void fillPeerInfo(final MessageSessionItem item) {
        // uid starts at -1, so an empty peer falls through every branch and nothing is delivered.
        // Digit peers become a uid. Other peers, such as the two admin peers skipped in
        // loadC2CConversations, get no row; their content goes to handleSystemMessage instead.
        long uid = -1;
        if (!TextUtils.isEmpty(item.peer)) {
            if (item.peer.matches("[0-9]+")) {
                // The peer is parsed as a long.
                uid = Long.valueOf(item.peer);
            } else {
                handleSystemMessage(item.content, item.peer);
                return;
            }
        }
        // Only positive uids are used: "0" parses to 0 and, like an empty peer, skips delivery. A
        // digit string beyond the long range throws from Long.valueOf.
        if (uid > 0) {
            UserInfoEntity userInfo = UserInfoCache.getUserInfo(uid);
            if (userInfo != null) {
                item.userInfoEntity = userInfo;
                if (listener != null) {
                    listener.updateMessage(item);
                }
            } else {
                final long finalUid = uid;
                Logger.info(" **** 加载用户信息 target_uid = " + finalUid);
                userInfoRepo.getSimpleUser(uid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(listener.bindUntilDestroy())
                        .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            // A failed lookup still updates the row, only without user info,
                            // whereas fillUserInfo adds nothing on failure.
                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.updateMessage(item);
                                }
                            }

                            @Override
                            public void onNext(UserInfoEntity userInfoEntity) {
                                UserInfoCache.saveUserInfo(userInfoEntity);
                                item.userInfoEntity = userInfoEntity;
                                if (listener != null) {
                                    listener.updateMessage(item);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Nulls the listener first so that callbacks already in flight find it null and skip delivery.
     * It then removes only the last stored private and group tasks from AsyncTask; earlier
     * per-message tasks and the list-building runnables are not removed here. Load methods call
     * listener.bindUntilDestroy() and so need init again after this.
     */
    public void release() {
        this.listener = null;
        if (c2cTask != null) {
            AsyncTask.remove(c2cTask);
        }
        if (groupTask != null) {
            AsyncTask.remove(groupTask);
        }
    }
}
