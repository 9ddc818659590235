/*
 * Connects a chat screen (ConversationView) to the IM SDK conversation and to several REST
 * repositories. SDK messages reach it through loadUnreadMessages, loadLatestMessages and
 * onNewMessage. Each of these builds ConversationMessage objects: it resolves the sender's profile
 * from UserInfoCache or group settings, dispatches JSON text on its "type" field to
 * GroupMessageParser, and hands the result to the view. Senders missing from the cache are fetched
 * afterwards and pushed through updateUserInfo. attachView must run first because it creates the
 * repositories and captures myUid; after detachView, callbacks skip their view work.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

public class ChatPresenter {
    /**
     * Repository for shared dynamics, used only by loadSharedDynamic. Like the other three
     * repositories it stays null until attachView runs, so any loader called earlier throws a
     * NullPointerException.
     */
    private DynamicDetailApi shareRepo;
    /**
     * User profile repository. loadUserList, loadSelfInfo, loadMemberInfo and refreshUserInfo all
     * fetch through it.
     */
    private UserInfoApi userRepo;
    /**
     * Serves live course info, the admin auto reply and both updateSetting overloads.
     */
    private GroupApi groupRepo;
    /**
     * Used only by loadGroupData, to fetch the detail passed to updateLowGroup.
     */
    private LowGroupApi chatRepo;
    /**
     * Null before attachView and after detachView. Async callbacks re-read it when they arrive and
     * skip their view calls when it is null, which is why they check it again even when the caller
     * already did.
     */
    private ConversationView view;
    /**
     * Compared with the group settings or group info uid to mark a message as the user's own even
     * when the SDK reports another sender, and with student_uid in updateSession. Because it is a
     * snapshot, a login change after attachView is not seen until the next attach.
     */
    private long myUid;

    /**
     * Must be called before any loader: most of them call view.bindUntilDestroy() immediately.
     * myUid is a snapshot of the current uid at attach time.
     */
    public void attachView(ConversationView view) {
        this.view = view;
        myUid = CurrentUser.getLoginUid();
        // New repository instances are created on every attach, so a re-attached presenter does
        // not keep the earlier ones.
        this.groupRepo = new GroupApi();
        this.shareRepo = new DynamicDetailApi();
        this.userRepo = new UserInfoApi();
        chatRepo = new LowGroupApi();
    }

    /**
     * Marks the conversation read up to the view's last message. It does nothing when no view is
     * attached, when the view has no last message, or when that entry carries no SDK message.
     */
    public void markMessagesRead() {
        if (view != null) {
            ConversationMessage currentMessage = view.getLastMessage();
            if (currentMessage != null && currentMessage.message != null) {
                TIMMessage msg = currentMessage.message;
                TIMConversation conversation = view.getConversation();
                // The newest shown SDK message is passed to the SDK as the read mark.
                conversation.setReadMessage(msg);
            }
        }
    }

    /**
     * Probes microphone access by opening and starting a real recorder instead of querying a
     * permission flag. It uses 22050 Hz, mono, 16-bit PCM and the minimum buffer the platform
     * reports for that format. The result is true only if recording really started; any exception
     * yields false.
     */
    public boolean checkRecordPermission() {
        int sampleRate = 22050;
        int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        AudioRecord audio = null;
        try {
            // If the buffer size query returns an error code, the constructor rejects it. If
            // access is denied, the recorder can end up uninitialised, and startRecording then
            // throws. The catch below turns either case into false.
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel,
                    encoding, AudioRecord.getMinBufferSize(sampleRate, channel, encoding));

            // startRecording is what exercises the microphone, so constructing the recorder alone
            // is not treated as success.
            audio.startRecording();
            // True only when the recorder is actually recording after startRecording.
            return audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {

        } finally {
            // The finally block also runs after the return inside the try, so the recorder is
            // released in every outcome and this probe does not keep the microphone.
            if (audio != null) {
                try {
                    // A failing release is ignored so that it cannot replace the probe's result.
                    audio.release();
                } catch (Exception e2) {

                }

            }
        }

        // Reached only when something inside the try block threw.
        return false;
    }

    /**
     * Callbacks that finish after this check view for null. A loader started after this call fails
     * at view.bindUntilDestroy().
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * Loads the given number of recent messages, converts them like loadLatestMessages, and hands them
     * to showUnreadMessages. Group tips here do not update ContactStore.
     */
    public void loadUnreadMessages(long unreadMsg) {
        Logger.log(" *** unReadNum = " + unreadMsg);
        // With no conversation it returns silently and the view gets no callback, while
        // loadLatestMessages passes null to showHistoryMessages in the same case. The view must be
        // attached here, because it is dereferenced before any null check.
        if (view.getConversation() == null) {
            return;
        }
        // Both locals are captured by the SDK callback. senderIds collects numeric uids missing
        // from UserInfoCache as a comma-joined string with a trailing comma; for example, misses
        // for 1001 and 1002 give "1001,1002,".
        final List<ConversationMessage> messages = new ArrayList<>();
        final StringBuilder senderIds = new StringBuilder();
        // The long count is narrowed to int for the SDK call. The null anchor is the same one
        // loadLatestMessages uses when the view has no first message.
        view.getConversation().getMessage((int) unreadMsg, null, new TIMValueCallBack<List<TIMMessage>>() {

            // SDK failures are dropped: the view receives nothing for this batch.
            @Override
            public void onError(int i, String s) {


            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // Starts the batch from an empty list. The callback fills this same list and then
                // hands it over.
                messages.clear();
                //遍历取得的消息
                for (TIMMessage msg : timMessages) {
                    // Messages the SDK marks as deleted are skipped before any conversion, so they
                    // never reach the view.
                    if (msg.status() == TIMMessageStatus.HasDeleted) {
                        Logger.log("deleted msg:" + msg.getSender() + ", msgId:" + msg.getMsgId() + ", 发送状态:" + msg.status());
                        continue;
                    }
                    Logger.log("111deleted msg:" + msg.getSender() + ", msgId:" + msg.getMsgId() + ", 发送状态:" + msg.status());
                    // Each remaining message gets a fresh ConversationMessage. isSelf starts as
                    // the SDK's flag and may be overridden below for senders shown as the group
                    // settings user.
                    ConversationMessage chatMessageBO = new ConversationMessage();
                    chatMessageBO.isSelf = msg.isSelf();
                    chatMessageBO.sendStatus = msg.status();
                    Logger.log(" *** msg.isSelf() = " + msg.isSelf());
                    String sender = msg.getSender();
                    // Group settings are re-read from the view for each message. They stay null if
                    // the view was detached while the fetch ran.
                    GroupBO settings = null;
                    if (view != null) {
                        settings = view.getGroupInfo();
                    }
                    Logger.log(" *** sender = " + sender);
                    Logger.log(" *** msg.isSelf() = " + msg.isSelf());
                    // Own messages take the view's self profile, whether or not the chat is a
                    // group.
                    if (msg.isSelf()) { //你自己
                        if (view != null) {
                            chatMessageBO.userInfoEntity = view.getSelfInfo();
                        }
                    } else {
                        if (view != null) {
                            // Non-self messages in a one-to-one chat take the view's peer profile.
                            // Group messages resolve the sender message by message.
                            boolean isGroup = view.isGroup();
                            if (isGroup) {
                                chatMessageBO.groupId = view.getGroupId();
                                chatMessageBO.groupBO = settings;
                                chatMessageBO.isGroup = true;
                                UserInfoEntity user = null;
                                // A sender made only of digits is treated as a uid. A cache miss
                                // leaves the user null and queues the id for the batch fetch at
                                // the end; those results reach the view through updateUserInfo.
                                if (sender.matches("[0-9]+")) {
                                    user = UserInfoCache.getUserInfo(Long.parseLong(sender));
                                    if (user == null) {
                                        senderIds.append(sender + ",");
                                    }
                                } else if (settings != null) {
                                    user = UserInfoCache.getUserInfo(settings.uid);
                                    if (user == null) {
                                        user = new UserInfoEntity();
                                    }
                                    user.setUid(settings.uid);
                                    user.setNickname(settings.nickname);
                                    user.setAvatar(settings.avatar);
                                    // When the settings uid is the logged-in user, the message is
                                    // shown as the user's own even though the SDK reported another
                                    // sender.
                                    if (myUid == settings.uid) {
                                        chatMessageBO.isSelf = true;
                                    }
                                }
                                chatMessageBO.userInfoEntity = user;
                            } else {
                                chatMessageBO.userInfoEntity = view.getPeerUser();
                            }
                        }
                    }
                    // The SDK message stays on the entry. markMessagesRead and loadLatestMessages
                    // read this field back from the entries the view returns.
                    chatMessageBO.message = msg;
                    // The SDK timestamp is in seconds. Multiplying by 1000L in long arithmetic
                    // gives milliseconds, e.g. 1700000000 becomes 1700000000000.
                    chatMessageBO.timestamp = msg.timestamp() * 1000L;
                    // Each element overwrites elem, type and txtMessage on the same object. For a
                    // message with several elements, the values from the last matching element are
                    // the ones kept.
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        chatMessageBO.elem = elem;
                        TIMElemType elemType = elem.getType();
                        //文本消息
                        if (elemType == TIMElemType.Text) {
                            // Text starts as type 1. A JSON payload may then be given another type
                            // by its parser.
                            chatMessageBO.type = 1;
                            chatMessageBO.txtMessage = ((TIMTextElem) elem).getText();
                            Logger.log(" *** chatMessageBO.txtMessage = " + chatMessageBO.txtMessage);
                            // Only text that GroupMessageParser recognises as a JSON object or
                            // array is dispatched on its "type" field. Anything else stays a type
                            // 1 text message.
                            if (GroupMessageParser.isJsonObjectOrArray(chatMessageBO.txtMessage)) {
                                try {
                                    // Any exception from parsing or from a parser is swallowed by
                                    // the catch below. The type and text set up to that point are
                                    // kept.
                                    JSONObject jsonObject = JSONObject.parseObject(chatMessageBO.txtMessage);
                                    String type = jsonObject.getString("type");
                                    // Some type codes give the parser the whole JSON text, others
                                    // only its nested "text" field. An unlisted code leaves the
                                    // message as type 1 with the raw JSON as its text.
                                    if ("801".equals(type)) {
                                        GroupMessageParser.parseChatCourse(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("800".equals(type)) {
                                        GroupMessageParser.parseChatCourseBecomeStudent(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("805".equals(type)) {
                                        GroupMessageParser.parseChatCourseRenewal(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("601".equals(type)) {
                                        // Branches that clear userInfoEntity and set
                                        // isNeedUserDataBO to false mark the entry as needing no
                                        // sender profile.
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        // This parser, like the ones for 403 and 404, also
                                        // receives the batch being built, so it sees the entries
                                        // collected so far in this loop.
                                        GroupMessageParser.parseChatStudentJoin(messages, chatMessageBO, text);
                                    } else if ("901".equals(type)) {
                                        // Type 901 keeps the entry only when the sender is the
                                        // login user, turning it into a type 6 notice with a fixed
                                        // string. For other senders isAddList is cleared, so the
                                        // entry is dropped below. With no sender profile, neither
                                        // happens. The comparison uses the current login uid, not
                                        // the myUid snapshot.
                                        if (chatMessageBO.userInfoEntity != null) {
                                            Logger.log(" *** chatMessageBO.userInfoEntity.uid = " + chatMessageBO.userInfoEntity.getUid());
                                            if (chatMessageBO.userInfoEntity.getUid() == CurrentUser.getLoginUid()) {
                                                chatMessageBO.isAddList = true;
                                                chatMessageBO.userInfoEntity = null;
                                                chatMessageBO.isNeedUserDataBO = false;
                                                chatMessageBO.type = 6;
                                                chatMessageBO.txtMessage = AppHelper.getString(R.string.live_create_group_after_txt);
                                            } else {
                                                chatMessageBO.isAddList = false;
                                            }
                                        }
                                    } else if ("701".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdmin(chatMessageBO, text);
                                    } else if ("710".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdminWeb(chatMessageBO, text);
                                    } else if ("401".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseLowGroupCreateSuccess(chatMessageBO, text);
                                    } else if ("402".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseInvitedJoinGroup(chatMessageBO, text);
                                    } else if ("403".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoJoinGroup(messages, chatMessageBO, text);
                                    } else if ("404".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        // Type 404 clears the sender profile here but leaves
                                        // isNeedUserDataBO as it was, whereas loadLatestMessages
                                        // clears both.
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoInvitedJoinGroup(messages, chatMessageBO, text);
                                    } else if ("405".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoSignOut(chatMessageBO, text);
                                    } else if ("406".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoKickedOut(chatMessageBO, text);
                                    } else if ("407".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseDissolveGroup(chatMessageBO, text);
                                    } else if ("420".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateLowGroupName(chatMessageBO, text);
                                    } else if ("421".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateLowGroupNotice(chatMessageBO, text);
                                    } else if ("620".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupName(chatMessageBO, text);
                                    } else if ("621".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupNotice(chatMessageBO, text);
                                    } else if ("802".equals(type)) {
                                        GroupMessageParser.parseShareLive(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("803".equals(type)) {
                                        GroupMessageParser.parseShareDynamic(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("804".equals(type)) {
                                        GroupMessageParser.parseShareUser(chatMessageBO, chatMessageBO.txtMessage);
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                chatMessageBO.type = 1;
                            }
                        } else if (elemType == TIMElemType.Image) {//图片消息
                            // Image elements become type 2 and sound elements type 4. The element
                            // itself is already kept in elem.
                            chatMessageBO.type = 2;
                            TIMImageElem e = (TIMImageElem) elem;
                        } else if (elemType == TIMElemType.Sound) {//语音消息
                            chatMessageBO.type = 4;
                            TIMSoundElem e = (TIMSoundElem) elem;
                        } else if (elemType == TIMElemType.GroupSystem) { //群系统消息
                            Logger.log(" *** 群系统消息 : elem = " + elem);
                        } else if (elemType == TIMElemType.GroupTips) { //群组事件通知
                            Logger.log(" *** 群组事件通知 : elem = " + elem);
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                            TIMGroupTipsType tipsType = tipsElem.getTipsType();
                            // Only ModifyGroupInfo tips are converted. Other kinds of tips keep
                            // whatever type they already had.
                            if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                List<TIMGroupTipsElemGroupInfo> infoList = tipsElem.getGroupInfoList();
                                if (infoList == null || infoList.size() == 0) {
                                    // An empty info list skips only this element. The rest of
                                    // the batch is still processed and handed to the view.
                                    continue;
                                }
                                // Only the first info entry is read. A name change becomes a type
                                // 6 notice without a sender, e.g. the name label, then ":", then
                                // the new name. A notice change becomes type 5 and keeps the
                                // sender.
                                TIMGroupTipsElemGroupInfo timGroupTipsElemGroupInfo = infoList.get(0);
                                if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                    chatMessageBO.type = 6;
                                    chatMessageBO.userInfoEntity = null;
                                    chatMessageBO.isNeedUserDataBO = false;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_name_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                } else if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                    chatMessageBO.type = 5;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                }
                                Logger.log(" *** Content = " + timGroupTipsElemGroupInfo.getContent());
                                Logger.log(" *** Type = " + timGroupTipsElemGroupInfo.getType());
                            }
                        }
                    }
                    // Only entries with isAddList set are kept. The 901 branch clears it for other
                    // users' messages.
                    if (chatMessageBO != null && chatMessageBO.isAddList) {
                        messages.add(chatMessageBO);
                    }
                }
                // The batch lookup starts before the view gets the list, but its results arrive
                // later and are applied through updateUserInfo. An empty id string makes
                // loadUserList do nothing.
                loadUserList(senderIds.toString());
                // Reverses the SDK's order before the handoff, e.g. [m3, m2, m1] becomes [m1, m2,
                // m3].
                Collections.reverse(messages);
                if (view != null) {
                    // The reversed batch goes to appendMessages, and only if a view is still
                    // attached.
                    view.appendMessages(messages);
                }
            }
        });
    }

    /**
     * Fetches the live course info related to a numeric id and passes it to setLiveInfo. Errors
     * and completion are ignored. The view must be attached when this is called, because
     * bindUntilDestroy is taken from it while the chain is built.
     */
    public void loadLiveInfo(int id) {
        groupRepo.getRelationLivingCourse(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<LiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LiveInfo liveInfo) {
                        // Checked again because detachView may have run while the request was in
                        // flight.
                        if (view != null) {
                            view.setLiveInfo(liveInfo);
                        }
                    }
                });
    }

    /**
     * Delivers the same way as the int overload, but looks the course up by a string id through
     * getLivingCourseV2.
     */
    public void loadLiveInfo(String id) {
        groupRepo.getLivingCourseV2(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<LiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LiveInfo liveInfo) {
                        if (view != null) {
                            view.setLiveInfo(liveInfo);
                        }
                    }
                });
    }

    /**
     * Fetches a group's detail by id and hands it to updateLowGroup. The error Action1 is empty,
     * but passing it stops RxJava from raising OnErrorNotImplementedException when the request
     * fails.
     */
    public void loadGroupData(int id) {
        chatRepo.getGroupDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<LowGroupBO>() {
                    @Override
                    public void call(LowGroupBO groupData) {
                        if (view != null) {
                            view.updateLowGroup(groupData);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                    }
                });
    }

    /**
     * Loads one page of up to 20 messages. The page is anchored at the view's pending message when
     * there is one and at null otherwise. The result goes to showHistoryMessages.
     */
    public void loadLatestMessages() {
        // Without a conversation the view is still answered, with null instead of a list.
        if (view.getConversation() == null) {
            view.showHistoryMessages(null);
            return;
        }
        TIMMessage message = null;
        // The anchor is the SDK message of the view's first entry. When the view has no first
        // entry, or that entry has no SDK message, the anchor is null.
        if (view.getFirstMessage() != null) {
            ConversationMessage pendingMsgBO = view.getFirstMessage();
            if (pendingMsgBO != null) {
                message = pendingMsgBO.message;
            }
        }
        // Same accumulator pattern as loadUnreadMessages. The list is not cleared in the callback,
        // but it is new for each call.
        final List<ConversationMessage> messages = new ArrayList<>();
        final StringBuilder senderIds = new StringBuilder();
        // Asks the SDK for at most 20 messages relative to the anchor.
        view.getConversation().getMessage(20, message, new TIMValueCallBack<List<TIMMessage>>() {

            // Failures are ignored, so showHistoryMessages is not called at all for this page.
            @Override
            public void onError(int i, String s) {


            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                //遍历取得的消息
                for (TIMMessage msg : timMessages) {
                    // Deleted messages are skipped, so a page can give the view fewer than 20
                    // entries.
                    if (msg.status() == TIMMessageStatus.HasDeleted) {
                        Logger.log("deleted msg:" + msg.getSender() + ":" + msg.getMsgId() + ":");
                        continue;
                    }
                    ConversationMessage chatMessageBO = new ConversationMessage();
                    chatMessageBO.isSelf = msg.isSelf();
                    chatMessageBO.sendStatus = msg.status();
                    String sender = msg.getSender();
                    GroupBO settings = null;
                    if (view != null) {
                        settings = view.getGroupInfo();
                    }
                    if (msg.isSelf()) { //你自己
                        if (view != null) {
                            chatMessageBO.userInfoEntity = view.getSelfInfo();
                        }
                    } else {
                        if (view != null) {
                            boolean isGroup = view.isGroup();
                            if (isGroup) {
                                chatMessageBO.groupId = view.getGroupId();
                                chatMessageBO.groupBO = settings;
                                chatMessageBO.isGroup = true;
                                UserInfoEntity user = null;
                                // Numeric senders are resolved as in loadUnreadMessages, with
                                // cache misses queued in senderIds.
                                if (sender.matches("[0-9]+")) {
                                    user = UserInfoCache.getUserInfo(Long.parseLong(sender));
                                    if (user == null) {
                                        senderIds.append(sender + ",");
                                    }
                                } else {
                                    user = new UserInfoEntity();
                                    if (settings != null) {
                                        user.setUid(settings.uid);
                                        user.setNickname(settings.nickname);
                                        user.setAvatar(settings.avatar);
                                        if (myUid == settings.uid) {
                                            chatMessageBO.isSelf = true;
                                        }
                                    }
                                }
                                chatMessageBO.userInfoEntity = user;
                            } else {
                                chatMessageBO.userInfoEntity = view.getPeerUser();
                            }
                        }
                    }
                    chatMessageBO.message = msg;
                    chatMessageBO.timestamp = msg.timestamp() * 1000L;
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        chatMessageBO.elem = elem;
                        TIMElemType elemType = elem.getType();
                        //文本消息
                        if (elemType == TIMElemType.Text) {
                            chatMessageBO.type = 1;
                            chatMessageBO.txtMessage = ((TIMTextElem) elem).getText();
                            if (GroupMessageParser.isJsonObjectOrArray(chatMessageBO.txtMessage)) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(chatMessageBO.txtMessage);
                                    String type = jsonObject.getString("type");
                                    if ("801".equals(type)) {
                                        GroupMessageParser.parseChatCourse(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("800".equals(type)) {
                                        GroupMessageParser.parseChatCourseBecomeStudent(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("805".equals(type)) {
                                        GroupMessageParser.parseChatCourseRenewal(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("601".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatStudentJoin(messages, chatMessageBO, text);
                                    } else if ("901".equals(type)) {
                                        // As in loadUnreadMessages, a 901 entry survives only when
                                        // it belongs to the login user.
                                        if (chatMessageBO.userInfoEntity != null) {
                                            Logger.log(" *** chatMessageBO.userInfoEntity.uid = " + chatMessageBO.userInfoEntity.getUid());
                                            if (chatMessageBO.userInfoEntity.getUid() == CurrentUser.getLoginUid()) {
                                                chatMessageBO.isAddList = true;
                                                chatMessageBO.userInfoEntity = null;
                                                chatMessageBO.isNeedUserDataBO = false;
                                                chatMessageBO.type = 6;
                                                chatMessageBO.txtMessage = AppHelper.getString(R.string.live_create_group_after_txt);
                                            } else {
                                                chatMessageBO.isAddList = false;
                                            }
                                        }
                                    } else if ("701".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdmin(chatMessageBO, text);
                                    } else if ("710".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdminWeb(chatMessageBO, text);
                                    } else if ("401".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseLowGroupCreateSuccess(chatMessageBO, text);
                                    } else if ("402".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseInvitedJoinGroup(chatMessageBO, text);
                                    } else if ("403".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoJoinGroup(messages, chatMessageBO, text);
                                    } else if ("404".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoInvitedJoinGroup(messages, chatMessageBO, text);
                                    } else if ("405".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoSignOut(chatMessageBO, text);
                                    } else if ("406".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoKickedOut(chatMessageBO, text);
                                    } else if ("407".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseDissolveGroup(chatMessageBO, text);
                                    } else if ("420".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateLowGroupName(chatMessageBO, text);
                                    } else if ("421".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateLowGroupNotice(chatMessageBO, text);
                                    } else if ("620".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupName(chatMessageBO, text);
                                    } else if ("621".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupNotice(chatMessageBO, text);
                                    } else if ("802".equals(type)) {
                                        GroupMessageParser.parseShareLive(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("803".equals(type)) {
                                        GroupMessageParser.parseShareDynamic(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("804".equals(type)) {
                                        GroupMessageParser.parseShareUser(chatMessageBO, chatMessageBO.txtMessage);
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                chatMessageBO.type = 1;
                            }
                        } else if (elemType == TIMElemType.Image) {//图片消息
                            chatMessageBO.type = 2;
                            TIMImageElem e = (TIMImageElem) elem;
                        } else if (elemType == TIMElemType.Sound) {//语音消息
                            chatMessageBO.type = 4;
                            TIMSoundElem e = (TIMSoundElem) elem;
                        } else if (elemType == TIMElemType.GroupSystem) { //群系统消息
                            Logger.log(" *** 群系统消息 : elem = " + elem);
                        } else if (elemType == TIMElemType.GroupTips) { //群组事件通知
                            Logger.log(" *** 群组事件通知 : elem = " + elem);
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                            TIMGroupTipsType tipsType = tipsElem.getTipsType();
                            if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                List<TIMGroupTipsElemGroupInfo> infoList = tipsElem.getGroupInfoList();
                                if (infoList == null || infoList.size() == 0) {
                                    // An empty info list skips only this element. The rest of
                                    // the page is still processed and passed to showHistoryMessages.
                                    continue;
                                }
                                // Name and notice changes are also written to ContactStore under
                                // the tip's group id, so loading history refreshes the stored
                                // group name or notice.
                                TIMGroupTipsElemGroupInfo timGroupTipsElemGroupInfo = infoList.get(0);
                                if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                    ContactStore.getInstance().updateGroupName(tipsElem.getGroupId(), timGroupTipsElemGroupInfo.getContent());
                                    chatMessageBO.type = 6;
                                    chatMessageBO.userInfoEntity = null;
                                    chatMessageBO.isNeedUserDataBO = false;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_name_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                } else if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                    ContactStore.getInstance().updateGroupNotice(tipsElem.getGroupId(), timGroupTipsElemGroupInfo.getContent());
                                    chatMessageBO.type = 5;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                }
                                Logger.log(" *** Content = " + timGroupTipsElemGroupInfo.getContent());
                                Logger.log(" *** Type = " + timGroupTipsElemGroupInfo.getType());
                            }
                        }
                    }
                    // isAddList decides inclusion, as in loadUnreadMessages.
                    if (chatMessageBO != null && chatMessageBO.isAddList) {
                        messages.add(chatMessageBO);
                    }
                }
                // Senders missing from the cache for this page are fetched in one batch. The page
                // is shown before those profiles arrive.
                loadUserList(senderIds.toString());
                //Reverse
                Collections.reverse(messages);
                if (view != null) {
                    // The reversed page goes to showHistoryMessages only while a view is still
                    // attached.
                    view.showHistoryMessages(messages);
                }
            }
        });
    }

    /**
     * Fetches profiles for a comma-separated uid list such as "1001,1002,", caches all of them and
     * pushes each one to updateUserInfo. A null or empty string does nothing. The view must be
     * attached when a request starts, because bindUntilDestroy comes from it.
     */
    public void loadUserList(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            userRepo.getUsersBatch(ids)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored, so entries that lacked a profile keep a null user.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<UserInfoEntity> userInfoList) {
                            // The cache is filled even when the view has been detached meanwhile.
                            // Only updateUserInfo is skipped then.
                            UserInfoCache.saveUserInfos(userInfoList);
                            if (view != null) {
                                for (UserInfoEntity userInfoBO : userInfoList) {
                                    view.updateUserInfo(userInfoBO);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds a session-list preview for one message and posts it on EventBus. The preview text
     * depends on chatMessage.type, group previews may get a sender prefix, and the timestamp and
     * from_uid are copied over. A null chatMessage posts nothing. groupBO comes from the message;
     * the settings parameter is used only for the prefix check.
     */
    public void updateSession(final ConversationMessage chatMessage, final String peer, final String groupId, final boolean isGroup, final boolean isLowGroup, GroupInfo lowGroupInfo, final UserInfoEntity senderBO, GroupBO settings, final long from_uid) {
        if (chatMessage != null) {
            // The item is keyed by peer and is always created with hidden and muted set.
            SessionItem sessionItem = new SessionItem(peer);
            sessionItem.hidden = true;
            sessionItem.muted = true;
            MessageSessionItem sessionBO = new MessageSessionItem();
            sessionBO.groupId = groupId;
            sessionBO.isGroup = isGroup;
            sessionBO.isLowGroup = isLowGroup;
            sessionBO.groupBO = chatMessage.groupBO;
            sessionBO.lowGroupItemBO = lowGroupInfo;
            // sessionBO.type is fixed at 1 whatever the message type, and unreadMessageNum is
            // reset to 0.
            sessionBO.type = 1;
            sessionBO.peer = peer;
            sessionBO.userInfoEntity = senderBO;
            sessionBO.unreadMessageNum = 0;
            Logger.log(" ** messageBO.type = " + chatMessage.type);
            // Each message type maps to one preview string. Types 1, 5, 6 and 9 reuse txtMessage.
            // Most others use a string resource, filled from the parsed payload when there is one
            // and left with blanks or a bare label when there is not. An unlisted type such as 3
            // leaves content at whatever MessageSessionItem starts with.
            switch (chatMessage.type) {
                case 1: {
                    sessionBO.content = chatMessage.txtMessage;
                }
                break;
                case 2: {
                    sessionBO.content = AppHelper.getString(R.string.live_chat_type_img_txt);
                }
                break;
                case 4: {
                    sessionBO.content = AppHelper.getString(R.string.live_chat_type_sound_txt);
                }
                break;
                case 5: {
                    sessionBO.content = chatMessage.txtMessage;
                }
                break;
                case 6: {
                    sessionBO.content = chatMessage.txtMessage;
                }
                break;
                case 7: {
                    sessionBO.content = AppHelper.getString(R.string.live_publish_lived_super_txt_1);
                }
                break;
                case 8: {
                    // Type 8 reads differently for the student who joined: the formatted teacher
                    // line, then the group name, a full-width comma and the formatted expiry date.
                    // Other members see nickname, join text and group name. Without both the
                    // payload and the group, the content is empty.
                    ChatStudentJoinBO chatStudentJoinBO = chatMessage.chatStudentJoinBO;
                    GroupBO groupBO = chatMessage.groupBO;
                    if (chatStudentJoinBO != null && groupBO != null) {
                        if (chatStudentJoinBO.student_uid == myUid) {
                            // expire_time is passed straight to new Date, so it is treated as
                            // epoch milliseconds.
                            String date = AppHelper.getFormattedString(R.string.live_become_and_join_group_txt,
                                    new Object[]{chatStudentJoinBO.teacher_nickname});
                            sessionBO.content = date + groupBO.name + "，" + AppHelper.getFormattedString(R.string.live_expiration_time_txt,
                                    new Object[]{DateFormatter.format(new Date(chatStudentJoinBO.expire_time))});
                        } else {
                            sessionBO.content = chatStudentJoinBO.student_nickname + AppHelper.getString(R.string.live_join_txt) + groupBO.name;
                        }

                    } else {
                        sessionBO.content = "";
                    }
                }
                break;
                case 9: {
                    sessionBO.content = chatMessage.txtMessage;
                }
                break;
                case 10: {
                    sessionBO.content = chatMessage.chatAdminWebBO.title;
                }
                break;
                case 11: {
                    // Type 11 formats the invited group's name into the invitation string.
                    sessionBO.content = AppHelper.getFormattedString(R.string.live_invit_you_join_low_group,
                            new Object[]{chatMessage.invitedJoinGroupBO.group_name});
                }
                break;
                case 12: {
                    sessionBO.content = AppHelper.getString(R.string.live_create_low_group_success);
                }
                break;
                case 13: {
                    GroupNoticeMessage whoJoinGroupBO = chatMessage.whoJoinGroupBO;
                    // With a payload the joiner's nickname goes in front; without one, only the
                    // join text remains.
                    if (whoJoinGroupBO != null) {
                        sessionBO.content = whoJoinGroupBO.nickname + AppHelper.getString(R.string.live_join_txt);
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_join_txt);
                    }
                }
                break;
                case 14: {
                    GroupInviteMessage whoInvitedWhoJoinGroupBO = chatMessage.whoInvitedWhoJoinGroupBO;
                    if (whoInvitedWhoJoinGroupBO != null) {
                        // With no payload, both placeholders get empty strings, so the format
                        // string still receives its arguments.
                        sessionBO.content = AppHelper.getFormattedString(R.string.live_who_invit_who_join_low_group,
                                whoInvitedWhoJoinGroupBO.invite_nickname, whoInvitedWhoJoinGroupBO.nickname);
                    } else {
                        sessionBO.content = AppHelper.getFormattedString(R.string.live_who_invit_who_join_low_group, "", "");
                    }
                }
                break;
                case 15: {
                    GroupMemberMessage whoSignOutGroupBO = chatMessage.whoSignOutGroupBO;
                    if (whoSignOutGroupBO != null) {
                        sessionBO.content = whoSignOutGroupBO.nickname + AppHelper.getString(R.string.live_who_sign_out_group);
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_who_sign_out_group);
                    }
                }
                break;
                case 16: {
                    GroupOwnerMessage whoKickedOutGroupBO = chatMessage.whoKickedOutGroupBO;
                    if (whoKickedOutGroupBO != null) {
                        // Three cases: the login user was removed, the removed uid equals the
                        // owner uid, or someone else was removed, and each has its own string. No
                        // payload falls back to a generic kicked-out string. This compares with
                        // the current login uid, not myUid.
                        if (whoKickedOutGroupBO.uid == CurrentUser.getLoginUid()) {
                            sessionBO.content = AppHelper.getString(R.string.live_xxx_the_group_deleted_you);
                        } else {
                            if (whoKickedOutGroupBO.uid == whoKickedOutGroupBO.owner_uid) {
                                sessionBO.content = AppHelper.getFormattedString(R.string.live_deleted_for_you_the_group,
                                        new Object[]{whoKickedOutGroupBO.nickname});
                            } else {
                                sessionBO.content = AppHelper.getFormattedString(R.string.live_the_group_deleted_xxx,
                                        new Object[]{whoKickedOutGroupBO.nickname});
                            }

                        }
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_kicked_out_group);
                    }
                }
                break;
                case 17: {
                    sessionBO.content = AppHelper.getString(R.string.live_group_dissolution_txt);
                }
                break;
                case 18: {
                    // Types 18 to 21 share a pattern: a label, a colon, then the new value. A
                    // missing payload leaves only the label and colon.
                    GroupBrief updataLowGroupNameBO = chatMessage.updataLowGroupNameBO;
                    if (updataLowGroupNameBO != null) {
                        sessionBO.content = AppHelper.getString(R.string.live_group_name) + ":" + updataLowGroupNameBO.group_name;
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_group_name) + ":";
                    }
                }
                break;
                case 19: {
                    GroupNoticeInfo updataLowGroupNoticeBO = chatMessage.updataLowGroupNoticeBO;
                    if (updataLowGroupNoticeBO != null) {
                        sessionBO.content = AppHelper.getString(R.string.live_group_introduction) + ":" + updataLowGroupNoticeBO.notification;
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_group_introduction) + ":";
                    }
                }
                break;
                case 20: {
                    // Types 20 and 21 use the same labels as the group tips notices built by the
                    // message loaders, so both sources give matching previews.
                    GroupSummary updataGroupNameBO = chatMessage.updataGroupNameBO;
                    if (updataGroupNameBO != null) {
                        sessionBO.content = AppHelper.getString(R.string.live_group_name_txt) + ":" + updataGroupNameBO.group_name;
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_group_name_txt) + ":";
                    }
                }
                break;
                case 21: {
                    GroupNotice updataGroupNoticeBO = chatMessage.updataGroupNoticeBO;
                    if (updataGroupNoticeBO != null) {
                        sessionBO.content = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + updataGroupNoticeBO.notification;
                    } else {
                        sessionBO.content = AppHelper.getString(R.string.live_group_bulletin_txt) + ":";
                    }
                }
                break;
                case 22: {
                    // Types 22 to 24 give an empty preview when their payload is missing. An empty
                    // preview also skips the sender prefix below.
                    NicknameCard shareLiveBO = chatMessage.shareLiveBO;
                    if (shareLiveBO != null) {
                        sessionBO.content = AppHelper.getFormattedString(R.string.live_who_invit_you_join_low_group,
                                new Object[]{shareLiveBO.nickname});
                    } else {
                        sessionBO.content = "";
                    }
                }
                break;
                case 23: {
                    TextCard shareDynamicBO = chatMessage.shareDynamicBO;
                    if (shareDynamicBO != null) {
                        sessionBO.content = AppHelper.getFormattedString(R.string.live_moment_share_text,
                                new Object[]{shareDynamicBO.text});
                    } else {
                        sessionBO.content = "";
                    }
                }
                break;
                case 24: {
                    UserCard shareUserInfoBO = chatMessage.shareUserInfoBO;
                    if (shareUserInfoBO != null) {
                        sessionBO.content = shareUserInfoBO.text;
                    } else {
                        sessionBO.content = "";
                    }
                }
                break;
                case 25: {
                    sessionBO.content = AppHelper.getString(R.string.live_publish_lived_low_txt_1);
                }
                break;
                case 26: {
                    sessionBO.content = AppHelper.getString(R.string.live_publish_lived_txt_1);
                }
                break;
                default:
                    break;
            }
            UserInfoEntity userInfoBO = chatMessage.userInfoEntity;
            // In groups the preview gets a "nick:" prefix unless the sender is the settings uid,
            // e.g. "nick:hello". An empty content gets no prefix.
            if (isGroup && userInfoBO != null && settings != null) {
                if (userInfoBO.getUid() != settings.uid && !TextUtils.isEmpty(sessionBO.content)) {
                    sessionBO.content = userInfoBO.getNickname() + ":" + sessionBO.content;
                }
            }

            // The preview carries the message time in milliseconds, as the loaders set it.
            sessionBO.timestamp = chatMessage.timestamp;
            sessionBO.from_uid = from_uid;

            sessionItem.session = sessionBO;
            // Posted on the default EventBus; every SessionItem subscriber receives it, whether or
            // not this presenter has a view.
            EventBus.getDefault().post(sessionItem);
        }
    }

    /**
     * Uses the stored current-user profile when present. Otherwise it fetches and caches it, then
     * gives it to setSelfInfo.
     */
    public void loadSelfInfo() {
        UserInfoEntity userInfoEntity = CurrentUser.getCurrentUser();
        if (userInfoEntity != null) {
            if (view != null) {
                view.setSelfInfo(userInfoEntity);
            }
        } else {
            // Only this fallback path needs an attached view, because bindUntilDestroy is taken
            // from it here. The stored-profile path checks for null instead.
            userRepo.getUserDetailById(CurrentUser.getLoginUid())
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored and setSelfInfo is not called.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfoEntity userInfoBO) {
                            //缓存自己的信息数据
                            UserInfoCache.saveUserInfo(userInfoBO);
                            if (view != null) {
                                view.setSelfInfo(userInfoBO);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches one member profile, caches it and hands it to updateUserInfo. onNewMessage calls it
     * on every cache miss, so two quick messages from the same unknown uid start two requests.
     */
    public void loadMemberInfo(long userId) {
        userRepo.getUserDetailById(userId)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoBO) {
                        UserInfoCache.saveUserInfo(userInfoBO);
                        if (view != null) {
                            view.updateUserInfo(userInfoBO);
                        }
                    }
                });
    }

    /**
     * Looks up the one-to-one peer in the cache first. A cached profile goes to setPeerUser at
     * once; otherwise it is fetched, cached and then set. Only the fetch path needs an attached
     * view.
     */
    public void refreshUserInfo(final long userId) {
        UserInfoEntity userInfo = UserInfoCache.getUserInfo(userId);
        if (userInfo != null) {
            if (view != null) {
                view.setPeerUser(userInfo);
            }
        } else {
            userRepo.getUserDetailById(userId)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfoEntity userInfoBO) {
                            UserInfoCache.saveUserInfo(userInfoBO);
                            if (view != null) {
                                view.setPeerUser(userInfoBO);
                            }
                        }
                    });
        }
    }

    /**
     * Asks for the admin's auto reply to the login user, only while a view is attached and its
     * peer is an admin (isPeerAdmin).
     */
    public void requestAutoReply() {
        if (view != null && view.isPeerAdmin()) {
            // The request carries the login uid as a string and the view's peer id. Its response
            // body is ignored and failures are only logged.
            groupRepo.sendAutoReply(CurrentUser.getLoginUidString(), view.getPeerId())
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" e = " + e);
                        }

                        @Override
                        public void onNext(String s) {
                        }
                    });
        }
    }

    /**
     * Turns one incoming SDK message into a ConversationMessage for the open chat. Messages for other
     * chats are dropped without a trace.
     */
    public void onNewMessage(final TIMMessage timMessage) {
        Logger.log(" 接受消息 ");
        // A null message, or one without a conversation, is ignored.
        if (timMessage != null) {
            TIMConversation conversation = timMessage.getConversation();
            if (conversation != null) {
                // The conversation peer: a group id for group chats, the other user's id for
                // one-to-one chats.
                String groupId = conversation.getPeer();
                Logger.log(" *** groupId = " + groupId);
                // Looked up before the filters. It is null when ContactStore does not know the id.
                final GroupBO groupInfo = ContactStore.getInstance().getGroup(groupId);
                // Group messages go through only when a view is attached and either view.isLowGroup()
                // is true or ContactStore already knows this group. The title check below still
                // applies after that.
                if (conversation.getType() == TIMConversationType.Group && (!(view != null && (view.isLowGroup() || groupInfo != null)))) {
                    return;
                }
                String sender = timMessage.getSender();
                // The message must also belong to the chat on screen: its peer must equal
                // view.getPeerId(). For example, a message from peer "42" is dropped while the
                // view shows peer "7". The group branch runs the same check on the group id.
                if (conversation.getType() == TIMConversationType.C2C) {
                    if (!(view != null && groupId.equals(view.getPeerId()))) {
                        return;
                    }
                } else {
                    if (!(view != null && view.getPeerId().equals(groupId))) {
                        return;
                    }
                }
                // A fresh entry for each message. isSelf starts from the SDK flag and may be
                // replaced for senders taken from group info.
                final ConversationMessage chatMessageBO = new ConversationMessage();
                chatMessageBO.isSelf = timMessage.isSelf();
                Logger.log(" 1111 *** chatMessageBO.isSelf = " + chatMessageBO.isSelf);
                if (view != null) {
                    // The value of view.isGroup() alone decides whether the message is handled
                    // as a group message. isLowGroup() is only used in the filter above.
                    boolean isGroup = view.isGroup();
                    if (isGroup) { //群消息
                        chatMessageBO.groupId = groupId;
                        chatMessageBO.groupBO = groupInfo;
                        chatMessageBO.isGroup = true;
                        UserInfoEntity user = null;
                        if (sender.matches("[0-9]+")) {
                            user = UserInfoCache.getUserInfo(Long.valueOf(sender));
                            if (user == null) {
                                // A cache miss starts an async fetch. This message keeps a null
                                // user, and the result only reaches the view through updateUserInfo.
                                loadMemberInfo(Long.valueOf(sender));
                            }
                        } else {
                            // Non-numeric senders are shown as the group's own user from
                            // ContactStore. The cached profile for groupInfo.uid is used if
                            // present; otherwise a placeholder is used while
                            // ContactStore.refreshUser is asked to load it. The entity then gets
                            // user type 2 and the group's nickname and avatar.
                            if (groupInfo != null) {
                                user = UserInfoCache.getUserInfo(groupInfo.uid);
                            }
                            if (user == null) {
                                user = new UserInfoEntity();
                                if (groupInfo != null) {
                                    ContactStore.getInstance().refreshUser(groupInfo.uid);
                                }
                            }
                            if (groupInfo != null) {
                                user.setUid(groupInfo.uid);
                                user.setUser_type(2);
                                user.setNickname(groupInfo.nickname);
                                user.setAvatar(groupInfo.avatar);
                                // Here isSelf is set both ways, so the SDK flag is replaced
                                // whenever group info exists. For example, a groupInfo.uid equal
                                // to myUid turns a message reported as another sender's into the
                                // user's own.
                                if (myUid == groupInfo.uid) { //你自己的消息  用你自己的信息
                                    chatMessageBO.isSelf = true;
                                } else {  //他人消息
                                    chatMessageBO.isSelf = false;
                                }
                            }
                            Logger.log(" 2222 *** chatMessageBO.isSelf = " + chatMessageBO.isSelf);
                        }
                        chatMessageBO.userInfoEntity = user;
                    } else {
                        if (view != null) {
                            //文对文消息
                            if (sender.equals(CurrentUser.getLoginUidString())) { //你自己的消息  用你自己的信息
                                chatMessageBO.userInfoEntity = view.getSelfInfo();
                            } else {
                                chatMessageBO.userInfoEntity = view.getPeerUser();
                            }
                        }
                    }
                    chatMessageBO.message = timMessage;
                    chatMessageBO.timestamp = timMessage.timestamp() * 1000L;
                    Logger.log(" *** chatMessageBO = " + chatMessageBO);
                    for (int i = 0; i < timMessage.getElementCount(); ++i) {
                        TIMElem elem = timMessage.getElement(i);
                        chatMessageBO.elem = elem;
                        //获取当前元素的类型
                        TIMElemType elemType = elem.getType();
                        if (elemType == TIMElemType.Text) {
                            //处理文本消息
                            String content = ((TIMTextElem) elem).getText();
                            chatMessageBO.txtMessage = content;
                            if (GroupMessageParser.isJsonObjectOrArray(content)) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(content);
                                    String type = jsonObject.getString("type");
                                    Logger.log(" **** type = " + type);
                                    // Types 801, 800 and 805 first pass the payload's "value"
                                    // field to showLiveEntry with 0, then parse the message as the
                                    // loaders do.
                                    if ("801".equals(type)) {
                                        String value = jsonObject.getString("value");
                                        if (view != null) {
                                            view.showLiveEntry(value, 0);
                                        }
                                        GroupMessageParser.parseChatCourse(chatMessageBO, content);
                                    } else if ("800".equals(type)) {
                                        String value = jsonObject.getString("value");
                                        if (view != null) {
                                            view.showLiveEntry(value, 0);
                                        }
                                        GroupMessageParser.parseChatCourseBecomeStudent(chatMessageBO, content);
                                    } else if ("805".equals(type)) {
                                        String value = jsonObject.getString("value");
                                        if (view != null) {
                                            view.showLiveEntry(value, 0);
                                        }
                                        GroupMessageParser.parseChatCourseRenewal(chatMessageBO, content);
                                    } else if ("601".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        if (view != null) {
                                            // The first argument is whatever
                                            // view.getMessages() returns, and the parser
                                            // receives it along with the message. updateMemberCount(0)
                                            // follows only while a view is attached.
                                            GroupMessageParser.parseChatStudentJoin(view.getMessages(), chatMessageBO, text);
                                            view.updateMemberCount(0);
                                        }
                                    } else if ("901".equals(type)) {
                                        // Unlike the history loaders, type 901 here always becomes
                                        // the fixed type 6 notice, whoever sent it. isAddList is
                                        // not consulted anywhere on this path.
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        chatMessageBO.type = 6;
                                        chatMessageBO.txtMessage = AppHelper.getString(R.string.live_create_group_after_txt);
                                    } else if ("701".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdmin(chatMessageBO, text);
                                    } else if ("710".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseChatAdminWeb(chatMessageBO, text);
                                    } else if ("401".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseLowGroupCreateSuccess(chatMessageBO, text);
                                    } else if ("402".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseInvitedJoinGroup(chatMessageBO, text);
                                    } else if ("403".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        // applyMemberCountChange(text, 1) runs before the view
                                        // check, so it happens even when no view is attached at
                                        // that moment. The parse and updateMemberCount(0) follow
                                        // only when there is a view.
                                        GroupMessageParser.applyMemberCountChange(text, 1);

                                        if (view != null) {
                                            GroupMessageParser.parseWhoJoinGroup(view.getMessages(), chatMessageBO, text);
                                            view.updateMemberCount(0);
                                        }
                                    } else if ("404".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.applyMemberCountChange(text, 1);
                                        if (view != null) {
                                            GroupMessageParser.parseWhoInvitedJoinGroup(view.getMessages(), chatMessageBO, text);
                                            view.updateMemberCount(0);
                                        }
                                    } else if ("405".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoSignOut(chatMessageBO, text);
                                        if (view != null) {
                                            // Leave and kick events pass -1 to updateMemberCount, while
                                            // the other membership events pass 0.
                                            view.updateMemberCount(-1);
                                        }
                                    } else if ("406".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseWhoKickedOut(chatMessageBO, text);
                                        if (view != null) {
                                            view.updateMemberCount(-1);
                                        }
                                    } else if ("407".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseDissolveGroup(chatMessageBO, text);
                                        if (view != null) {
                                            view.updateMemberCount(0);
                                        }
                                    } else if ("420".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        String text = jsonObject.getString("text");
                                        // For 420 and 620, updateMemberCount(0) runs before the
                                        // new name is parsed into the entry.
                                        if (view != null) {
                                            view.updateMemberCount(0);
                                        }
                                        GroupMessageParser.parseUpdateLowGroupName(chatMessageBO, text);
                                    } else if ("421".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateLowGroupNotice(chatMessageBO, text);
                                    } else if ("620".equals(type)) {
                                        chatMessageBO.userInfoEntity = null;
                                        chatMessageBO.isNeedUserDataBO = false;
                                        if (view != null) {
                                            view.updateMemberCount(0);
                                        }
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupName(chatMessageBO, text);
                                    } else if ("621".equals(type)) {
                                        String text = jsonObject.getString("text");
                                        GroupMessageParser.parseUpdateGroupNotice(chatMessageBO, text);
                                    } else if ("802".equals(type)) {
                                        GroupMessageParser.parseShareLive(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("803".equals(type)) {
                                        GroupMessageParser.parseShareDynamic(chatMessageBO, chatMessageBO.txtMessage);
                                    } else if ("804".equals(type)) {
                                        GroupMessageParser.parseShareUser(chatMessageBO, chatMessageBO.txtMessage);
                                    } else {
                                        String value = jsonObject.getString("value");
                                        String text = jsonObject.getString("text");
                                        chatMessageBO.type = 1;
                                        String str = ChatInfoFormatter.formatChatInfo(type, value, text);
                                        chatMessageBO.txtMessage = str;
                                    }

                                } catch (Exception e) {

                                }
                            } else {
                                chatMessageBO.type = 1;
                            }
                            Logger.log(" *** 文本消息 *** " + content);

                        } else if (elemType == TIMElemType.Image) {
                            //处理图片消息
                            chatMessageBO.type = 2;
                            // The bytes of each TIMImage in the element's list are requested from
                            // the SDK but only logged by size. The entry is added right away
                            // without waiting for them.
                            List<TIMImage> images = ((TIMImageElem) elem).getImageList();
                            for (TIMImage image : images) {
                                image.getImage(new TIMValueCallBack<byte[]>() {

                                    @Override
                                    public void onError(int code, String desc) {
                                        Logger.log("getImage failed. code: " + code + " errmsg: " + desc);

                                    }

                                    @Override
                                    public void onSuccess(byte[] data) {
                                        Logger.log("getImage success. data size: " + data.length);
                                    }
                                });
                            }
                        } else if (elemType == TIMElemType.Sound) {
                            //处理语音消息
                            chatMessageBO.type = 4;
                            Logger.log(" *** message.isSelf() = " + timMessage.isSelf());

                        } else if (elemType == TIMElemType.GroupSystem) { //群系统消息
                            Logger.log(" *** 群系统消息 : elem = " + elem);
                        } else if (elemType == TIMElemType.GroupTips) { //群组事件通知
                            Logger.log(" *** 群组事件通知 : elem = " + elem);
                            // Handles tips the same way as loadLatestMessages, ContactStore
                            // updates included.
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                            TIMGroupTipsType tipsType = tipsElem.getTipsType();
                            if (tipsType == TIMGroupTipsType.ModifyGroupInfo) {
                                List<TIMGroupTipsElemGroupInfo> infoList = tipsElem.getGroupInfoList();
                                if (infoList == null || infoList.size() == 0) {
                                    // An empty info list returns from onNewMessage itself. The
                                    // message is then never passed to addMessage, and no
                                    // SessionItem is posted for it.
                                    return;
                                }
                                TIMGroupTipsElemGroupInfo timGroupTipsElemGroupInfo = infoList.get(0);
                                if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                                    ContactStore.getInstance().updateGroupName(tipsElem.getGroupId(), timGroupTipsElemGroupInfo.getContent());
                                    chatMessageBO.type = 6;
                                    chatMessageBO.userInfoEntity = null;
                                    chatMessageBO.isNeedUserDataBO = false;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_name_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                } else if (timGroupTipsElemGroupInfo.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                                    ContactStore.getInstance().updateGroupNotice(tipsElem.getGroupId(), timGroupTipsElemGroupInfo.getContent());
                                    chatMessageBO.type = 5;
                                    chatMessageBO.txtMessage = AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + timGroupTipsElemGroupInfo.getContent();
                                }
                                Logger.log(" *** Content = " + timGroupTipsElemGroupInfo.getContent());
                                Logger.log(" *** Type = " + timGroupTipsElemGroupInfo.getType());
                            }

                        }
                    }
                    // setMessageSent and the SessionItem post run after every element has been
                    // processed, so listeners only see the final state of chatMessageBO.
                    if (view != null) {
                        // setMessageSent(true) is called for every accepted message, incoming ones
                        // included.
                        view.setMessageSent(true);
                    }
                    // This SessionItem carries only the peer id, with no session filled in;
                    // updateSession is the method that builds one.
                    EventBus.getDefault().post(
                            new SessionItem(view.getPeerId()));
                    if (view != null) {
                        // addMessage is the only way a live message reaches the view. Every
                        // early return above skips it.
                        view.addMessage(chatMessageBO);
                    }
                }
            }
        }
    }


    /**
     * Fetches a dynamic by id and parses its content with MessageParser.parseImageMsg. When that
     * gives a result, it asks the view to send a ChatCourseBO built from userId, the parsed text,
     * the dynamic's id and its image. A null item, or content that gives no result, sends nothing;
     * failures are only logged.
     */
    public void loadSharedDynamic(String userId, String dynamicId) {
        shareRepo.getDynamicInfo(dynamicId)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<DynamicItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }

                    @Override
                    public void onNext(DynamicItem dynamicItemBO) {
                        if (view != null && dynamicItemBO != null) {
                            String text = dynamicItemBO.content; //动态内容
                            ImageMessage imageMessage = MessageParser.parseImageMsg(text);
                            if (imageMessage != null) {
                                view.sendCourseMessage(new ChatCourseBO(userId, imageMessage.msg, dynamicItemBO.dynamic_id, imageMessage.image));
                            }

                        }
                    }
                });
    }

    /**
     * Sends a relation setting change. The chain has no bindUntilDestroy, so the request keeps
     * running after the view is gone, and the error handler relies on the null check instead.
     * Success is silent. Only an IOException shows the network error toast; other failures are
     * dropped.
     */
    public void updateSetting(int settings, int value) {
        groupRepo.modifyRelationSetting(settings, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            if (e instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });

    }

    /**
     * Same flow as the int overload, but sends a super setting named by a string through
     * modifySuperSetting.
     */
    public void updateSetting(String settings, int value) {
        groupRepo.modifySuperSetting(settings, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            if (e instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });
    }

}
