package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.NameCardPopup;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.functions.Action1;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LivePlayPresenter {
    /**
     * Screen size captured in startPlayer; fixVideoSize uses it as the area the video must cover.
     */
    private DisplayMetrics screenMetrics;
    /**
     * Decoded video size, parsed from the player's size event in onPlayEvent; the two values give
     * the aspect ratio used in fixVideoSize.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Full-screen video placement from fixVideoSize. These four margins and fixedWidth/fixedHeight
     * are the start values of the board animation, whose end values are the small window. Margins
     * can be negative when the scaled video overflows the screen.
     */
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private int fixedWidth;
    private int fixedHeight;
    /**
     * True once the board has been toggled through setBoardVisible with known video bounds. From
     * then on the stored courseExt.wb_status is no longer replayed.
     */
    private boolean boardAnimated = false;
    /**
     * Target board state. It changes only in setBoardVisible once sizeFixed is set, and before the
     * animation starts, so the animator listener reports the new state.
     */
    private boolean boardOpen = false;
    /**
     * Built lazily in initBoardAnimator and reused: start plays the opening direction and reverse
     * the closing one.
     */
    private ValueAnimator boardAnimator;

    /**
     * Set by the first exitLive so quitRecord is sent to the server once, however many times
     * exitLive runs.
     */
    private boolean exitReported = false;

    /**
     * Small-window fallbacks for the board animation, read from dimension resources when the
     * presenter is constructed. Left and top share the same dimension.
     */
    private final int defaultLeftMargin = (int)AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int defaultTopMargin = (int)AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int defaultWidth = (int)AppHelper.getResources().getDimension(R.dimen.av_width_pos);
    private final int defaultHeight = (int)AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    /**
     * Set once by fixVideoSize on the first decoded size and never cleared; until then
     * setBoardVisible only parks the request in courseExt.
     */
    private boolean sizeFixed = false;
    private LiveInfo course;
    private CourseContent courseContent;
    private NodePlayer player;
    /**
     * Group conversation obtained when joinChatGroup succeeds. Every send method checks it for
     * null, so sends made before that point do nothing.
     */
    private TIMConversation conversation;
    /**
     * Only one heartbeat timer exists at a time: startHeartbeat stops the old one before
     * scheduling a new one, and stopHeartbeat nulls it.
     */
    private Timer heartbeatTimer;
    private LivePlayerView view;
    /**
     * Chat and board lists are created in initChat and handed to the view, which renders them; the
     * presenter only appends and asks the view to refresh.
     */
    private List<ImMessage> messages;
    private List<ChatMessage> boards;
    private UserInfoApi labelModel;
    private CourseApi courseApi;
    /**
     * Held while the follow-status request is in flight and cleared by either callback.
     */
    private Subscription followSubscription;
    /**
     * The pending course reload; reloadCourse unsubscribes the previous one before issuing
     * another, and exitLive unsubscribes it.
     */
    private Subscription courseSubscription;
    /**
     * Parsed from course_ext in loadCourse. Its wb_status also serves as the parked board request
     * while the video size is unknown.
     */
    private CourseExt courseExt;
    /**
     * Superstudents currently online: replaced by the course's list in refreshSuperstudents, then
     * updated by addSuperstudent and member-change pushes.
     */
    private List<SuperstudentInfo> onlineSuperstudents;
    /**
     * Viewer count shown in the view; member-change pushes overwrite it, and the one-off pull in
     * refreshOnlineCount applies only until a push arrives.
     */
    private int onlineCount = 0;
    /**
     * Set from BoolFlag connection events; onTeacherLeave prefers the disconnected tip while it is
     * true.
     */
    private boolean networkDisconnected = false;
    /**
     * Set true by the first heartbeat tick and never cleared; from then on joinLive returns at
     * once.
     */
    private boolean heartbeating = false;
    /**
     * Makes the low-balance chat notice appear once per presenter, even though the heartbeat can
     * return the same code every minute.
     */
    private boolean insufficientBalanceNotified = false;
    /**
     * Guards finishLiveActivity so the finish page opens once.
     */
    private boolean finishShown = false;
    /**
     * Set from unpay_price in loadCourse and cleared when a wallet check after a top-up finds no
     * debt left.
     */
    private boolean hasUnpaidBalance;
    /**
     * Set when the unpaid dialog is shown and cleared when the user opens a top-up from the reward
     * dialog or the VIP popup is shown; checkUnpaidBalance stops play again only while it is set.
     */
    private boolean pendingTopUp = false;
    /**
     * Set by the first member-change push and never cleared; afterwards refreshOnlineCount no
     * longer touches the viewer count.
     */
    private boolean memberCountReceived = false;
    /**
     * True between stopPlayForTopUp and resumePlay; while set, onTeacherLeave skips its tip and
     * mask.
     */
    private boolean stoppedForTopUp = false;
    private BecomeVipStudentPop vipPop;
    /**
     * Set by resumePlay so that onTeacherLeave picks the join-live tip; that branch is the only
     * place that clears it.
     */
    private boolean joinedLive = false;
    /**
     * Counts reported by exitLive: danmuCount rises on each chat send, barCount on each danmaku
     * request and awardCount on each reward request, all before the outcome is known.
     */
    private int danmuCount = 0;
    private int barCount = 0;
    private int awardCount = 0;
    /**
     * onTeacherLeave acts only while this is false and sets it true, and onTeacherReturn acts only
     * while it is true and sets it false. It starts true, so the first call that changes anything
     * is onTeacherReturn.
     */
    private boolean teacherPresent = true;
    /**
     * The open share dialog; it is dismissed before a new one is shown and on release.
     */
    private LiveOneKeyShare shareDialog;

    /**
     * Asks the server whether the current user follows the teacher, then pushes course info and
     * follow state to the view and refreshes superstudents. A null status keeps the existing
     * isNoticed; an error only clears the subscription field, so the view is not updated.
     */
    private void checkFollowStatus() {
        followSubscription = labelModel.getNoticeStatus(course.teacher_uid)
                .compose(view.<NoticeStatus>bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NoticeStatus>() {
                    @Override
                    public void call(NoticeStatus noticeStatus) {
                        followSubscription = null;
                        if (noticeStatus != null) {
                            // Only notice_status 1 counts as following; any other value clears the
                            // flag.
                            course.isNoticed = noticeStatus.notice_status == 1;
                        }
                        if (view != null) {
                            view.setCourseInfo(course);
                            view.setNoticed(course.isNoticed);
                        }
                        // Runs only on success, so the course's superstudents are shown only once
                        // the follow check has returned.
                        refreshSuperstudents();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        followSubscription = null;
                    }
                });
    }

    /**
     * Shows the superstudents carried in the course info, but only when the course has
     * had_superstudent_qualify 1 and a view is attached; the field then refers to the course's own
     * list object.
     */
    private void refreshSuperstudents() {
        if (course.had_superstudent_qualify == 1) {
            if (view != null) {
                onlineSuperstudents = course.onlineSuperstudentInfos;
                view.showUsers(onlineSuperstudents);
            }
        }
    }

    /**
     * Announces the follow in the IM group. The inner JSON (msgType "2", msgTextType 2) becomes
     * the text of an AvChatJson of type "14", which is serialized again into the TIM text element.
     * The local tip is added on success, or after the server resend for code 10017.
     */
    private void sendFollowTip() {
        JSONObject json = new JSONObject();
        json.put("msgType", "2");
        json.put("msgTextType", 2);
        json.put("fromuid", CurrentUser.getLoginUidString());
        json.put("from_nickname", CurrentUser.getNickname());
        json.put("content", AppHelper.getString(R.string.live_tip_followed));
        AvChatJson msgJson = new AvChatJson();
        msgJson.text = json.toJSONString();
        msgJson.type = "14";
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        final String coursePayload = JSON.toJSONString(msgJson);
        elem.setText(coursePayload);

        // Sending proceeds only when addElement returns 0, and only once the group conversation
        // exists.
        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("关注") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("关注消息发送成功");
                        addFollowTip();
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        // For code 10017 the same payload goes to courseApi.sendImMessage for the
                        // room; that path's errors are ignored and its success adds the local tip.
                        // Other codes are only logged.
                        if (i == 10017) {
                            if (!TextUtils.isEmpty(course.im_room_id)) {
                                courseApi.sendImMessage(course.im_room_id, coursePayload).observeOn(AndroidSchedulers.mainThread()).compose(view.<Void>bindUntilDestroy()).subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Void aVoid) {
                                        addFollowTip();
                                    }
                                });
                            }
                        } else {
                            Logger.logError("关注信息发送失败. code: " + i + " errmsg: " + s);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the follow tip as a system message from the current user and feeds it through
     * onReceiveMsg, the same path as incoming messages.
     */
    private void addFollowTip() {
        ImMessage sendMessage = new ImMessage();
        sendMessage.msgType = ImMessage.MSG_TYPE_SYS;
        sendMessage.senderId = CurrentUser.getLoginUidString();
        sendMessage.text = AppHelper.getString(R.string.live_tip_followed);
        sendMessage.time = System.currentTimeMillis();
        sendMessage.groupId = course.im_room_id;
        sendMessage.nickName = CurrentUser.getNickname();

        onReceiveMsg(sendMessage);
    }

    /**
     * Sends a type "13" AvChatJson with no text or sender. Nothing is echoed locally on success;
     * errors 85 and 6011 show toasts, 10017 triggers a server resend whose result is ignored, and
     * every error is logged.
     */
    private void sendPraiseMessage() {
        AvChatJson msgJson = new AvChatJson();
        msgJson.type = "13";
        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        final String coursePayload = JSON.toJSONString(msgJson);
        elem.setText(coursePayload);
        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("点赞") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("点赞发送成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (i == 85) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_too_long));
                        } else if (i == 6011) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_no_target));
                        } else if (i == 10017) {
                            if (!TextUtils.isEmpty(course.im_room_id)) {
                                courseApi.sendImMessage(course.im_room_id, coursePayload).compose(view.<Void>bindUntilDestroy()).subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Void aVoid) {
                                    }
                                });
                            }
                        }
                        Logger.logError("点赞发送失败. code: " + i + " errmsg: " + s);
                    }
                });
            }
        }
    }

    /**
     * Returns an empty string when course_content was absent in loadCourse; otherwise the parsed
     * image, which may itself be null.
     */
    private String getCoverImage() {
        return courseContent == null ? "" : courseContent.image;
    }

    /**
     * After a completed share, asks the server for this course's share record. A non-zero
     * get_money is fed to listerWalletEvent as status 4, which shows the recharge-success view and
     * rechecks the unpaid balance; zero only logs, and errors are ignored.
     */
    private void reportShareReward() {
        courseApi.getShareRecord(course.course_id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShareRecord>() {
                    @Override
                    public void call(ShareRecord shareRecord) {
                        if (shareRecord != null) {
                            Logger.logInfo("增加了一条直播分享记录");
                            if (shareRecord.get_money != 0) {
                                listerWalletEvent(new ApiStatus(4, "", shareRecord.get_money));
                            } else {
                                Logger.logInfo("分享成功，但是没金币");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Adds a superstudent, or moves it to the end: an entry equal by SuperstudentInfo.equals is
     * removed first, so a repeated join does not add a second entry. The list is created on first
     * use.
     */
    private void addSuperstudent(SuperstudentInfo studentInfo) {
        if (onlineSuperstudents == null) {
            onlineSuperstudents = new ArrayList<>();
        }
        int indexOf = onlineSuperstudents.indexOf(studentInfo);
        if (indexOf != -1) {
            onlineSuperstudents.remove(studentInfo);
        }
        onlineSuperstudents.add(studentInfo);
        if (view != null) {
            view.refreshVipStudents();
        }
    }

    /**
     * Sends a chat message as AvChatJson type "1" and, only after the IM send succeeds, adds it
     * locally with the message's own timestamp. Code 10017 only shows a toast here; unlike the tip
     * senders, there is no server resend.
     */
    private void sendChatMessage(final String text) {
        danmuCount++;
        final AvChatJson msgJson = new AvChatJson();
        msgJson.text = text;
        msgJson.type = "1";
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(msgJson));
        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("聊天室") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("消息发送成功");
                        ImMessage sendMessage = new ImMessage();
                        sendMessage.senderId = CurrentUser.getLoginUidString();
                        sendMessage.msgType = ImMessage.MSG_TYPE_CHAT;
                        sendMessage.text = text;
                        sendMessage.time = timMessage.timestamp();
                        sendMessage.nickName = CurrentUser.getNickname();

                        onReceiveMsg(sendMessage);
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (i == 85) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_too_long));
                        } else if (i == 6011) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_no_target));
                        } else if (i == 10017) {
                            ToastUtil.showResToast(R.string.live_tips_baned);
                        }
                        Logger.logError("消息发送失败. code: " + i + " errmsg: " + s);
                    }
                });
            }
        }
    }

    /**
     * Opens or closes the board by animating the video between its full-screen bounds and the
     * small window. It is synchronized because it is reached from bus handlers, chat setup and
     * fixVideoSize. Once the video size is known, a request equal to the current state is ignored.
     */
    private synchronized void setBoardVisible(boolean visible) {
        if (sizeFixed && boardOpen == visible) return;

        if (!sizeFixed) {
            // remember the requested state until the video size is known
            Logger.logInfo("画板动画开始时,videoFix尚未完成");
            // loadCourse leaves courseExt null when course_ext was empty, so one is created to
            // hold the parked state.
            if (courseExt == null) {
                courseExt = new CourseExt();
            }
            courseExt.wb_status = visible ? 1 : 0;
        } else {
            // boardOpen is updated before the animator runs because onAnimationStart and
            // onAnimationEnd read it.
            boardOpen = visible;
            initBoardAnimator();
            // start plays the fraction from 0 to 1, moving the video from its full-screen bounds
            // into the small window; reverse plays it back toward the full-screen bounds, from
            // wherever a running animation currently is.
            if (visible) {
                if (view != null) {
                    view.setWhiteboardShown();
                }
                boardAnimator.start();
            } else {
                if (view != null) {
                    view.clearWhiteboardShown();
                }
                boardAnimator.reverse();
            }
            // The VIP strip is laid out again right away, not when the animation ends.
            if (view != null) {
                view.layoutVipStudents();
            }

            // Marks that a real toggle has happened, so initChat and fixVideoSize do not reapply
            // the stale courseExt.wb_status afterwards.
            boardAnimated = true;
        }
    }

    /**
     * Sends a gift notice as AvChatJson type "10" whose text is a serialized GiftAwardInfo with
     * the gift number and sender avatar. On success notifyAward shows the award locally.
     */
    private void sendGiftMessage(final int giftNumber) {
        final AvChatJson msgJson = new AvChatJson();
        msgJson.type = "10";

        final GiftAwardInfo giftInfo = new GiftAwardInfo();
        giftInfo.gift_numbber = giftNumber;
        giftInfo.sender_avatar = CurrentUser.getAvatar();
        msgJson.text = JSON.toJSONString(giftInfo);
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        final String coursePayload = JSON.toJSONString(msgJson);
        elem.setText(coursePayload);
        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("打赏") {

                    // resend attempts left before giving up
                    int retryCount = 3;

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("打赏发送成功");
                        notifyAward(giftNumber);
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        // The callback reuses itself for resends: errors seen with retryCount 3, 2
                        // and 1 resend and count down, and the error at 0 gives up, so a message
                        // is tried at most four times. Only then are codes mapped: 85 and 6011
                        // toast, 10017 falls back to the server send, others show the
                        // reward-failure toast.
                        if (retryCount == 0) {
                            Logger.logInfo("打赏发送失败 code: " + i + " errmsg: " + s);
                            if (i == 85) {
                                ToastUtil.showToast(AppHelper.getString(R.string.live_msg_too_long));
                            } else if (i == 6011) {
                                ToastUtil.showToast(AppHelper.getString(R.string.live_msg_no_target));
                            } else if (i == 10017) {
                                if (!TextUtils.isEmpty(course.im_room_id)) {
                                    courseApi.sendImMessage(course.im_room_id, coursePayload).compose(view.<Void>bindUntilDestroy()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            MobclickAgent.onEvent(AppHelper.getContext(), "watch_live_error", "打赏通知后台成功，但是聊天室信息发送失败");
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {
                                            notifyAward(giftNumber);
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.showResToast(R.string.live_falure_award);
                            }
                        } else {
                            retryCount--;
                            Logger.logInfo("打赏发送失败,正在重试.code: " + i + " errmsg: " + s);
                            // Resends the same TIMMessage with this same callback, so retryCount
                            // carries over between attempts.
                            conversation.sendMessage(msg, this);
                        }
                    }
                });
            }
        }
    }

    /**
     * The server must accept the danmaku first: sendBarrage has to succeed before the IM message
     * is sent. A server failure shows the send-failure toast and nothing reaches the group.
     */
    private void sendDanmaku(final String text) {
        barCount++;
        courseApi.sendBarrage(course.course_id).compose(view.<Void>bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendDanmakuMessage(text);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logInfo("发送弹幕,后台不通过");
                        ToastUtil.showToast(AppHelper.getString(R.string.live_failure_send_msg));
                    }
                });
    }

    /**
     * Shows the current user's own reward: an award record for the view and an event line in chat.
     * The gift number is divided by 100 with integer division, so 500 gives 5 and 250 gives 2.
     */
    private void notifyAward(int giftNumber) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.label = CurrentUser.getAvatarThumbUrl();
        recordInfo.type = giftNumber / 100;
        recordInfo.name = CurrentUser.getNickname();
        recordInfo.level = CurrentUser.getVipStatus();
        // Called directly, so it runs on the calling thread rather than through the bus.
        onReceiveAward(recordInfo);

        ImMessage awardMsg = new ImMessage();
        awardMsg.senderId = CurrentUser.getLoginUidString();
        awardMsg.msgType = ImMessage.MSG_TYPE_EVENT;
        awardMsg.text = AppHelper.getFormattedString(R.string.live_tip_award, giftNumber / 100);
        awardMsg.nickName = CurrentUser.getNickname();
        awardMsg.groupId = course.im_room_id;

        onReceiveMsg(awardMsg);
    }

    /**
     * Sends the danmaku text as AvChatJson type "2" and, on success, shows it through
     * onReceiveDanmu under the user's nickname. Errors only toast and log.
     */
    private void sendDanmakuMessage(final String text) {
        final AvChatJson msgJson = new AvChatJson();
        msgJson.text = text;
        msgJson.type = "2";
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(msgJson));
        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("弹幕") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("弹幕发送成功");
                        final ScrollingTextItem item = new ScrollingTextItem(CurrentUser.getNickname(), text);
                        onReceiveDanmu(item);
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (i == 85) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_too_long));
                        } else if (i == 6011) {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_msg_no_target));
                        } else if (i == 10017) {
                            ToastUtil.showResToast(R.string.live_tips_baned);
                        }
                        Logger.logError("弹幕发送失败. code: " + i + " errmsg: " + s);
                    }
                });
            }
        }
    }

    /**
     * Creates the player, routes its events to the bus through NodePlayerEventForwarder, and
     * starts the course live_url on the view's texture. The display metrics are captured here
     * because fixVideoSize needs them later.
     */
    private void startPlayer() {
        screenMetrics = AppHelper.getResources().getDisplayMetrics();
        player = new NodePlayer(view.getContext());
        player.setDelegate(new NodePlayerEventForwarder());
        player.setTextureView(view.getTextureView(), NodePlayer.UIViewContentModeScaleToFill);
        player.setBufferTime(200);
        player.setMaxBufferTime(2000);
        player.startPlay(course.live_url);
    }

    /**
     * Announces that the user became a superstudent: msgTextType 6 inside an AvChatJson of type
     * "14". The local echo in addBecomeVipMessage keeps msgTextType 6, which makes onReceiveMsg
     * add the user to the online superstudents.
     */
    private void sendBecomeVipMessage() {
        JSONObject json = new JSONObject();
        json.put("msgType", "2");
        json.put("msgTextType", 6);
        json.put("fromuid", CurrentUser.getLoginUidString());
        json.put("from_nickname", CurrentUser.getNickname());
        json.put("from_avatar", CurrentUser.getAvatar());
        json.put("content", AppHelper.getString(R.string.live_become_vip));
        AvChatJson msgJson = new AvChatJson();
        msgJson.text = json.toJSONString();
        msgJson.type = "14";
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        final String payload = JSON.toJSONString(msgJson);
        elem.setText(payload);

        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("成为超级学员") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("成为超级学员信息发送成功");
                        addBecomeVipMessage();
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (i == 10017) {
                            // Unlike the other tip senders, this one also checks courseApi before
                            // the server resend.
                            if (courseApi != null && !TextUtils.isEmpty(course.im_room_id)) {
                                courseApi.sendImMessage(course.im_room_id, payload)
                                        .compose(view.<Void>bindUntilDestroy())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Void>() {
                                            @Override
                                            public void call(Void aVoid) {
                                                addBecomeVipMessage();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {

                                            }
                                        });
                            }
                        } else {
                            Logger.logError("成为超级学员信息发送失败. code: " + i + " errmsg: " + s);
                        }
                    }
                });
            }
        }
    }

    /**
     * The avatar is set so the superstudent entry that onReceiveMsg builds from this message has a
     * picture.
     */
    private void addBecomeVipMessage() {
        ImMessage message = new ImMessage();
        message.msgType = ImMessage.MSG_TYPE_SYS;
        message.senderId = CurrentUser.getLoginUidString();
        message.text = AppHelper.getString(R.string.live_become_vip);
        message.time = System.currentTimeMillis();
        message.groupId = course.im_room_id;
        message.nickName = CurrentUser.getNickname();
        message.msgTextType = 6;
        message.avatar = CurrentUser.getAvatar();

        onReceiveMsg(message);
    }

    /**
     * Polls the wallet after a top-up while hasUnpaidBalance is set. The loading tip shows at
     * once, and the request runs after the 3000 delay passed to AppHelper.post; a null wallet or
     * an error calls this method again, so polling repeats with that delay until the server
     * returns wallet data.
     */
    private void checkUnpaidBalance() {
        if (hasUnpaidBalance) {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    WalletApi walletApi = new WalletApi();
                    walletApi.getBalance()
                            .compose(view.<WalletInfo>bindUntilDestroy())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<WalletInfo>() {
                                @Override
                                public void call(WalletInfo walletInfo) {
                                    if (view != null) {
                                        view.hideTip();
                                    }
                                    if (walletInfo == null) {
                                        Logger.logInfo("充值成功后，后台返回的钱包数据为null");
                                        checkUnpaidBalance();
                                    } else {
                                        // No debt left: the flag is cleared and playback resumes.
                                        // Remaining debt updates course.unpay_price, and play is
                                        // stopped again only while pendingTopUp is set.
                                        if (walletInfo.unpay_money == 0) {
                                            Logger.logInfo("充值成功后，后台返回的钱包数据，已无欠款");
                                            hasUnpaidBalance = false;
                                            resumePlay();
                                        } else {
                                            Logger.logInfo("充值成功后，后台返回的钱包数据，欠款为%d", walletInfo.unpay_money);

                                            course.unpay_price = walletInfo.unpay_money;
                                            if (pendingTopUp) {
                                                stopPlayForTopUp();
                                            }
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (view != null) {
                                        view.hideTip();
                                    }
                                    Logger.logThrowableWithMessage(throwable, "充值成功后，向后台获取可用余额失败,正在重试");
                                    checkUnpaidBalance();
                                }
                            });
                }
            }, 3000);

            if (view != null) {
                view.showTip(AppHelper.getString(R.string.live_loading));
            }
        }
    }

    /**
     * Restarts playback after a top-up. Setting joinedLive before onTeacherLeave makes that call,
     * when it acts, choose the join-live tip and clear joinedLive; the heartbeat then starts
     * afresh.
     */
    private void resumePlay() {
        stoppedForTopUp = false;
        if (player != null) {
            player.startPlay(course.live_url);
        }
        joinedLive = true;
        onTeacherLeave();
        if (view != null) {
            view.closePayDialogs();
            view.showTip(AppHelper.getString(R.string.live_tip_join_live));
        }
        startHeartbeat();
    }

    /**
     * Reports watching with getStudentReport from a Timer thread. Error replies drive the flows:
     * 503 opens the finish page and exits, 322 and 306 stop play when debt is known and post a
     * one-time chat notice, 507 exits through setArrearsExit, and 508 posts a chat warning each
     * time. UI work in these branches is wrapped in AppHelper.post.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        heartbeatTimer = new Timer();
        // report watching to the server once a minute
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first run follows at once because the delay is 0; heartbeating stays true
                // afterwards and blocks joinLive.
                heartbeating = true;
                courseApi.getStudentReport(course.course_id)
                        .compose(view.<String>bindUntilDestroy())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                Logger.logInfo("心跳已发送");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.logInfo("心跳结果异常,%s", throwable.toString());
                                if (throwable instanceof HttpException) {
                                    switch (((HttpException) throwable).code) {
                                        case 503:
                                            ToastUtil.logToast("心跳返回:课程结束");
                                            // Order here: open the finish page, post
                                            // FindLiveStatusEvent, then tear down with exitLive.
                                            if (course != null) {
                                                AppHelper.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finishLiveActivity();
                                                        postCourseStatus();
                                                        exitLive();
                                                    }
                                                });
                                            }
                                            break;
                                        case 322:
                                        case 306:
                                            ToastUtil.logToast("心跳返回:余额不足或存在欠费记录");
                                            // Play stops only when the course info already showed
                                            // unpaid money; the chat notice below is posted either
                                            // way, but only once.
                                            if (hasUnpaidBalance) {
                                                AppHelper.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        stopPlayForTopUp();
                                                    }
                                                });
                                            }

                                            if (!insufficientBalanceNotified) {
                                                insufficientBalanceNotified = true;

                                                final ImMessage imMessage = new ImMessage();
                                                imMessage.senderId = CurrentUser.getLoginUidString();
                                                imMessage.msgType = ImMessage.MSG_TYPE_LEAKE_COINS;
                                                imMessage.nickName = CurrentUser.getNickname();

                                                AppHelper.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onReceiveMsg(imMessage);
                                                    }
                                                });
                                            }
                                            break;

                                        case 507:
                                            ToastUtil.logToast("心跳返回:欠费已达上限");
                                            AppHelper.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (view != null) {
                                                        view.setArrearsExit();
                                                    }
                                                    exitLive();
                                                }
                                            });
                                            break;

                                        case 508:
                                            ToastUtil.logToast("心跳返回:欠费即将达到上限");
                                            final ImMessage imMessage = new ImMessage();
                                            imMessage.senderId = CurrentUser.getLoginUidString();
                                            imMessage.msgType = ImMessage.MSG_TYPE_ARREAS_COINS_LIMIT;
                                            imMessage.nickName = CurrentUser.getNickname();
                                            AppHelper.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onReceiveMsg(imMessage);
                                                }
                                            });
                                            break;
                                    }
                                }
                            }
                        });
            }
        }, 0, 60 * 1000);
    }

    /**
     * Broadcasts FindLiveStatusEvent(course_id, 1, 2) on the bus; does nothing without a course.
     */
    private void postCourseStatus() {
        if (course != null) {
            EventBus.getDefault().post(new FindLiveStatusEvent(course.course_id, 1, 2));
        }
    }

    /**
     * Opens the finish page once, and only while a view is attached.
     */
    private void finishLiveActivity() {
        if (!finishShown && view != null) {
            finishShown = true;
            LiveFinishActivity.startFinishPage(AppHelper.getContext(), course.course_id, false, true);
        }
    }

    /**
     * Cancelling the Timer stops future ticks; a report already in flight still completes.
     */
    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Computes the full-screen video placement from the first decoded size: the video keeps its
     * aspect and fills the screen, with any overflow cut by negative margins. Runs once, since
     * sizeFixed is set at the end and never cleared.
     */
    private void fixVideoSize() {
        if (!sizeFixed) {

            int fixedWidth;
            int fixedHeight;

            float availableWidth = screenMetrics.widthPixels;
            float availableHeight = screenMetrics.heightPixels;

            float displayWidth;
            float displayHeight;
            float widthProp = availableWidth / availableHeight;
            float videoProp = (float) videoWidth / (float) videoHeight;
            // Example: on a 1920x1080 screen (ratio 1.78) a 640x480 video (ratio 1.33) takes this
            // branch: width 1920, height 480/640*1920 = 1440, so topMargin = (1080-1440)/2 = -180
            // and leftMargin 0. A wider video instead matches the screen height and overflows
            // sideways.
            if (videoProp <= widthProp) {
                displayHeight = (float) videoHeight / videoWidth * availableWidth;
                displayWidth = availableWidth;
            } else {
                displayWidth = (float) videoWidth / videoHeight * availableHeight;
                displayHeight = availableHeight;
            }


            // Margins are symmetric; rightMargin and bottomMargin serve only as the start values
            // of the animation's padding.
            leftMargin = (int) ((availableWidth - displayWidth) / 2.0f);
            topMargin = (int) ((availableHeight - displayHeight) / 2.0f);
            rightMargin = leftMargin;
            bottomMargin = topMargin;
            fixedWidth = (int) displayWidth;
            fixedHeight = (int) displayHeight;

            if (view != null) {
                // The view gets the placement first; the stored fields are what the board
                // animation starts from.
                view.setVideoBounds(fixedWidth, fixedHeight, leftMargin, topMargin);
            }
            this.fixedWidth = fixedWidth;
            this.fixedHeight = fixedHeight;
            Logger.logInfo("fixedWidth = %d,fixedHeight = %d,leftMargin = %d,topMargin = %d,rightMargin = %d,bottomMargin = %d", fixedWidth, fixedHeight, leftMargin, topMargin, rightMargin, bottomMargin);

            if (sizeFixed) {
                boardOpen = !boardOpen;
                setBoardVisible(!boardOpen);
            }

            // sizeFixed flips only here. Any board state requested before this point was parked in
            // courseExt.wb_status by setBoardVisible and is applied now, unless a live toggle
            // already animated the board.
            if (!sizeFixed) {
                sizeFixed = true;
                if (courseExt != null && !boardAnimated) {
                    setBoardVisible(courseExt.wb_status == 1);
                }

                // Time from LiveRoomManager.lastCallTime to the first decoded frame, in
                // milliseconds. It is reported only when it falls between 0 and 15000, so stale or
                // unset start times are dropped.
                int intervalTime = (int) (SystemClock.elapsedRealtime() - LiveRoomManager.lastCallTime);
                if (intervalTime > 0 && intervalTime < 15000) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("devicename", android.os.Build.MODEL);
                    map.put("deviceos", android.os.Build.VERSION.RELEASE);
                    map.put("appversion", AppConstants.versionName);
                    MobclickAgent.onEventValue(AppHelper.getContext(), "enter_watch_time", map, intervalTime);
                }
            }
        }
    }

    /**
     * Clears the leave state by hiding the tip and loading mask. It acts only while teacherPresent
     * is true and then sets it false, so repeated buffering or size events do nothing until
     * onTeacherLeave has run again.
     */
    private void onTeacherReturn() {
        if (teacherPresent) {
            teacherPresent = false;
            Logger.logInfo("teacher comeback");

            if (view != null) {
                view.hideTip();
                view.hideLoadingMask();
            }
        }
    }

    /**
     * Records the join on the server; success starts the heartbeat and the viewer-count pull. Once
     * the heartbeat has ticked, later connect events no longer call joinRecord. On failure the
     * user may retry this method or exit; without a view it exits at once.
     */
    private void joinLive() {
        if (heartbeating) {
            Logger.logInfo("已经进入观看模式了");
            return;
        }
        courseApi.joinRecord(course.course_id)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<Void>bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Logger.logInfo("学生加入直播成功,开始计费计时");
                        Logger.logInfo("开始发送心跳");
                        startHeartbeat();
                        refreshOnlineCount();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logError("学生加入直播失败");
                        Logger.logThrowable(throwable);
                        if (view == null) {
                            exitLive();
                        } else {
                            new CancelConfirmDialog()
                                    .setMessage(R.string.live_falure_join_live)
                                    .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(CancelConfirmDialog dialog) {
                                            joinLive();
                                        }
                                    })
                                    .setNegativeButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(CancelConfirmDialog dialog) {
                                            exitLive();
                                        }
                                    })
                                    .showDialog(view.getSupportFragmentManager());
                        }
                    }
                });
    }

    /**
     * One-off pull of the viewer count after joining. Results are ignored once a member-change
     * push has arrived; on error the view shows 1 instead.
     */
    private void refreshOnlineCount() {
        courseApi.getOnlineCount(course.course_id)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<Integer>bindUntilDestroy())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Logger.logInfo("获取在线成员数量成功,%d", integer);
                        if (!memberCountReceived) {
                            if (view != null) {
                                onlineCount = integer;
                                view.setViewerCount(onlineCount);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logInfo("获取在线成员数量失败!");

                        if (!memberCountReceived) {
                            if (view != null) {
                                view.setViewerCount(1);
                            }
                        }
                    }
                });
    }

    /**
     * Re-reads the course after the player reports a missing address. A course not at live_status
     * 1 opens the finish page and exits; otherwise the new info replaces course, keeping the local
     * follow flag, and the player restarts on the new live_url. Errors are ignored.
     */
    private void reloadCourse() {
        if (course != null) {
            if (courseSubscription != null) {
                courseSubscription.unsubscribe();
                courseSubscription = null;
            }

            if (view != null) {
                courseSubscription = courseApi.getCourseInfo(course.course_id)
                        .compose(view.<LiveInfo>bindUntilDestroy())
                        .subscribe(new Subscriber<LiveInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(LiveInfo liveInfo) {
                                if (liveInfo.live_status != 1) {
                                    Logger.logInfo("检查课程信息，课程已结束");
                                    finishLiveActivity();
                                    exitLive();
                                } else {
                                    liveInfo.isNoticed = course.isNoticed;
                                    course = liveInfo;

                                    if (view != null) {
                                        view.setCourseInfo(course);
                                    }

                                    if (player != null) {
                                        Logger.logInfo("检查课程信息，重新播放");
                                        player.stopPlay();
                                        player.startPlay(liveInfo.live_url);
                                    }
                                }
                            }
                        });
            }
        } else {
            if (player != null) {
                player.stopPlay();
            }
        }
    }

    /**
     * Shows a tip over the video and the loading mask. Tip choice: disconnected first, then the
     * teacher-leave tip when the heartbeat has run and joinedLive is clear, else the join-live
     * tip, which also clears joinedLive. While stopped for top-up, only teacherPresent changes.
     */
    private void onTeacherLeave() {
        if (view == null || teacherPresent) return;
        teacherPresent = true;
        Logger.logInfo("teacher leave");
        if (!stoppedForTopUp) {
            if (networkDisconnected) {
                view.showTip(AppHelper.getString(R.string.live_disconn_watching));
            } else if (heartbeating && !joinedLive) {
                view.showTip(AppHelper.getString(R.string.live_tip_teacher_leave));
            } else {
                joinedLive = false;
                view.showTip(AppHelper.getString(R.string.live_tip_join_live));
            }

            view.showLoadingMask();
        }
    }

    /**
     * Announces a superstudent's entry with msgTextType 5; loadCourse sends it only when
     * is_thisTeacher_superstudent is 1. The local echo carries no msgTextType 6, so it does not
     * touch the superstudent list.
     */
    private void sendSuperComeMessage() {
        JSONObject json = new JSONObject();
        json.put("msgType", "2");
        json.put("msgTextType", 5);
        json.put("fromuid", CurrentUser.getLoginUidString());
        json.put("from_nickname", CurrentUser.getNickname());
        json.put("content", AppHelper.getString(R.string.live_tips_super_come));
        AvChatJson msgJson = new AvChatJson();
        msgJson.text = json.toJSONString();
        msgJson.type = "14";
        msgJson.sender = CurrentUser.getLoginUidString();
        msgJson.nickname = CurrentUser.getNickname();

        final TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        final String coursePayload = JSON.toJSONString(msgJson);
        elem.setText(coursePayload);

        if (msg.addElement(elem) == 0) {
            if (conversation != null) {
                conversation.sendMessage(msg, new ImSendCallback("vip开场白") {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Logger.logInfo("vip开场白发送成功");
                        addSuperComeMessage();
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                        if (i == 10017) {
                            if (!TextUtils.isEmpty(course.im_room_id)) {
                                courseApi.sendImMessage(course.im_room_id, coursePayload).compose(view.<Void>bindUntilDestroy()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Void aVoid) {
                                        addSuperComeMessage();
                                    }
                                });
                            }
                        } else {
                            Logger.logError("vip开场白. code: " + i + " errmsg: " + s);
                        }
                    }
                });
            }
        }
    }

    private void addSuperComeMessage() {
        ImMessage message = new ImMessage();
        message.msgType = ImMessage.MSG_TYPE_SYS;
        message.senderId = CurrentUser.getLoginUidString();
        message.text = AppHelper.getString(R.string.live_tips_super_come);
        message.time = System.currentTimeMillis();
        message.groupId = course.im_room_id;
        message.nickName = CurrentUser.getNickname();
        message.avatar = CurrentUser.getAvatar();

        onReceiveMsg(message);
    }

    /**
     * Creates the chat and board lists, adds the welcome line, sets up the whiteboard, and
     * reapplies an open board from course_ext. It runs from the joinChatGroup success callback.
     */
    private void initChat() {
        if (view != null) {
            messages = new ArrayList<>();
            boards = new ArrayList<>();
            view.showRoomLists(messages, boards);
        }

        addWelcomeMessage();
        if (view != null) {
            view.setupWhiteboard();
        }


        // Before the video size is known, setBoardVisible(true) only parks wb_status 1 again and
        // fixVideoSize applies it later; once the size is known, it animates now.
        if (courseExt != null && courseExt.wb_status == 1) {
            Logger.logInfo("画板为打开状态");
            if (!boardAnimated) {
                setBoardVisible(true);
            }
        }
    }

    /**
     * Builds the board animator once: fraction 0 is the full-screen placement from fixVideoSize
     * and fraction 1 is the small window.
     */
    private void initBoardAnimator() {
        if (boardAnimator == null) {
            boardAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            boardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float prog = valueAnimator.getAnimatedFraction();
                    int leftPos;
                    int topPos;
                    int width;
                    int height;
                    int paddingBottom;
                    int paddingRight;
                    if (view != null) {
                        // The small window's left and top come from view.getAvLeft() and
                        // view.getAvTop(); a value of -1 means use the dimension defaults
                        // instead.
                        int top = view.getAvLeft();
                        if (top == -1) {
                            top = defaultLeftMargin;
                        }
                        leftPos = ViewUtil.lerpInt(prog, leftMargin, top);
                        top = view.getAvTop();
                        if (top == -1) {
                            top = defaultTopMargin;
                        }
                        topPos = ViewUtil.lerpInt(prog, topMargin, top);
                        // Size moves from the full-screen size toward the default window size,
                        // while the right and bottom padding shrink to 0.
                        width = ViewUtil.lerpInt(prog, fixedWidth, defaultWidth);
                        height = ViewUtil.lerpInt(prog, fixedHeight, defaultHeight);
                        paddingRight = ViewUtil.lerpInt(prog, rightMargin, 0);
                        paddingBottom = ViewUtil.lerpInt(prog, bottomMargin, 0);
                        if (view != null) {
                            view.setVideoTransform(prog, leftPos, topPos, width, height, paddingRight, paddingBottom);
                        }
                    }
                }
            });
            boardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            boardAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // boardOpen already holds the requested state here, so the start and end
                    // callbacks report the direction of travel.
                    if (view != null) {
                        view.onBoardMoveStart(boardOpen);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (view != null) {
                        view.onBoardMoveEnd(boardOpen);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The same 400 ms applies to reverse, so opening and closing take equal time.
            boardAnimator.setDuration(400);
        }
    }

    /**
     * Builds the first chat line: the course welcome plus a price note. A unit price of 0 gets the
     * free note only; a paid course gets either the free-minutes note with remain_free_time or the
     * cost note with a count of 1, plus the VIP-free note for the teacher's superstudents. The
     * unit price is divided by 100 before formatting.
     */
    private void addWelcomeMessage() {
        ImMessage welcome = new ImMessage();
        welcome.senderId = CurrentUser.getLoginUidString();
        welcome.msgType = ImMessage.MSG_TYPE_SYS;

        String priceString;
        if (course.course_unit_price == 0) {
            priceString = AppHelper.getString(R.string.live_tip_free);
        } else {
            if (course.remain_free_time > 0) {
                priceString = AppHelper.getFormattedString(R.string.live_im_msg_your_minute, course.course_unit_price / 100, course.remain_free_time);
            } else {
                priceString = AppHelper.getFormattedString(R.string.live_tip_coast, course.course_unit_price / 100, 1);
            }
            if (course.is_thisTeacher_superstudent == 1) {
                priceString += AppHelper.getString(R.string.live_tips_vip_free);
            }
        }

        String welcomeString = AppHelper.getFormattedString(R.string.live_tip_course_wel, course.course_title);
        welcomeString += priceString;
        welcome.text = welcomeString;
        onReceiveMsg(welcome);
    }

    /**
     * Detaches from the view: unhooks and drops the VIP popup, dismisses sharing, stops the
     * heartbeat, leaves the chat group and unregisters from the bus before clearing view. Playback
     * is stopped by exitLive, not here.
     */
    public void release() {
        if (vipPop != null) {
            vipPop.setListener((BecomeVipStudentPop.PayListener) null);
            vipPop = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        stopHeartbeat();
        LiveRoomManager.getInstance().leaveChatGroup();
        EventBus.getDefault().unregister(this);
        view = null;
    }

    /**
     * Charges the reward on the server first; only then is the gift message sent to the group.
     * Error 306 offers a recharge dialog that clears pendingTopUp and opens TopUpActivity; other
     * errors are only logged.
     */
    public void rewardTeacher(final int giftNumber) {
        awardCount++;
        courseApi.rewardTeacher(course.course_id, giftNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<Void>bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendGiftMessage(giftNumber);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logInfo("打赏时后台返回异常");
                        if (throwable instanceof HttpException && ((HttpException) throwable).code == 306) {
                            if (view != null) {
                                new CancelConfirmDialog()
                                        .setMessage(R.string.live_not_enough_gold_to_recharge)
                                        .setPositiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick(CancelConfirmDialog dialog) {
                                                pendingTopUp = false;
                                                if (view != null) {
                                                    view.startActivity(new Intent(AppHelper.getContext(), TopUpActivity.class));
                                                }
                                            }
                                        })
                                        .setCancelButton(R.string.live_back)
                                        .showDialog(view.getSupportFragmentManager());
                            }
                        }
                    }
                });
    }

    /**
     * Must run before loadCourse: it sets the view and both API objects that loadCourse and later
     * callbacks use, and registers for bus events until release. It also clears Glide's memory
     * cache and requests a GC.
     */
    public void attachView(LivePlayerView view) {
        this.view = view;

        Glide.get(AppHelper.getContext()).clearMemory();
        System.gc();
        WhiteBoardConfig.init(AppHelper.getResources());
        this.labelModel = new UserInfoApi();
        this.courseApi = new CourseApi();
        EventBus.getDefault().register(this);
    }

    /**
     * Starts a watching session: playback first, then parsing course content and extension,
     * joining the IM group, the follow check and the unpaid flag. A failed group join offers a
     * retry that tears the player down and runs this method again with the same course.
     */
    public void loadCourse(LiveInfo liveInfo) {
        course = liveInfo;
        startPlayer();
        if (!TextUtils.isEmpty(liveInfo.course_content)) {
            courseContent = JSON.parseObject(liveInfo.course_content, CourseContent.class);
        }
        if (TextUtils.isEmpty(liveInfo.course_ext)) {
            Logger.logInfo("没有扩展数据");
        } else {
            courseExt = JSON.parseObject(liveInfo.course_ext, CourseExt.class);
            if (courseExt != null) {
                Logger.logInfo("courseExt = %s", courseExt.toString());
                // A leave value of 1 is routed to onTeacherLeave, subject to that method's usual
                // guards.
                if (courseExt.leave == 1) {
                    Logger.logInfo("老师为暂离状态");
                    onTeacherLeave();
                }

                if (!TextUtils.isEmpty(courseExt.wb_bg_url)) {
                    // The whiteboard background is announced on the bus as an ImageRef carrying
                    // the teacher uid as a string.
                    EventBus.getDefault().post(new ImageRef(courseExt.wb_bg_url, true, String.valueOf(liveInfo.teacher_uid)));
                }
            }
        }

        LiveRoomManager.getInstance().joinChatGroup(liveInfo.im_room_id, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (view != null) {
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_falure_join_live)
                            .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    if (player != null) {
                                        player.stopPlay();
                                        player.deInit();
                                        player = null;
                                    }
                                    loadCourse(course);
                                }
                            })
                            .setNegativeButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    exitLive();
                                }
                            })
                            .showDialog(view.getSupportFragmentManager());
                } else {
                    exitLive();
                }
            }

            @Override
            public void onSuccess() {
                // conversation is set before initChat so the welcome line and the tip senders can
                // use it.
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, course.im_room_id);
                conversation.disableStorage();
                initChat();
                if (course.is_thisTeacher_superstudent == 1) {
                    sendSuperComeMessage();
                }
            }
        });
        checkFollowStatus();

        // An unpaid price above 0 enables the wallet polling after top-up and the stop on
        // low-balance heartbeat replies.
        hasUnpaidBalance = liveInfo.unpay_price > 0;

        CoreService.setState(5);

        if (view != null) {
            view.setViewerCount(onlineCount);
        }
    }

    /**
     * Validates and cleans user text before sending. The 400 limit counts bytes of the
     * default-charset encoding, not characters, so multi-byte text reaches it sooner; empty text
     * shows a toast. Blank lines are removed and sensitive words filtered before the text goes to
     * danmaku or chat.
     */
    public void sendMessage(String text, boolean isDanmuku) {
        if (!TextUtils.isEmpty(text)) {
            if (text.getBytes().length > 400) {
                ToastUtil.showToast(AppHelper.getString(R.string.live_msg_too_long));
            } else {
                String purifiedText = TextFormatUtil.removeBlankLines(text);
                purifiedText = LiveRoomManager.getInstance().filterSensitive(purifiedText);
                if (isDanmuku) {
                    sendDanmaku(purifiedText);
                } else {
                    sendChatMessage(purifiedText);
                }
            }
        } else {
            ToastUtil.showResToast(R.string.live_message_empty_txt);
        }
    }

    /**
     * Pauses watching until the debt is paid: stops the heartbeat and the player and shows the
     * unpaid dialog. The amount is unpay_price / 100 with two decimals and ".00" dropped, so 1250
     * shows "12.50", 1200 shows "12" and 5 shows "0.05".
     */
    public void stopPlayForTopUp() {
        Logger.logInfo("stopPlayToTopup");
        stoppedForTopUp = true;

        DecimalFormat priceFormat = new DecimalFormat("#0.00");
        String amount = priceFormat.format(course.unpay_price / 100.0).replace(".00", "");
        pendingTopUp = true;

        stopHeartbeat();

        // Any Throwable from building the dialog or stopping the player is swallowed here.
        try {
            if (view != null) {
                String coverUrlFixed = VideoPathUtil.getLocalPath(courseContent.image);
                view.showUnpaidDialog(amount, coverUrlFixed);
            }
            if (player != null) {
                player.stopPlay();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tears down the session: heartbeat, player and pending course reload, then the watch
     * statistics, the service state and finishing the view. The server quitRecord runs only on the
     * first call, so room-close and heartbeat exits that both arrive send it once.
     */
    public void exitLive() {
        Logger.logInfo("开始退出观看直播");
        stopHeartbeat();
        if (player != null) {
            player.stopPlay();
            player.deInit();
            player = null;
        }

        if (courseSubscription != null) {
            courseSubscription.unsubscribe();
        }

        JSONObject json = new JSONObject();
        json.put("im_num", danmuCount);
        json.put("bar_num", barCount);
        json.put("awd_num", awardCount);
        // Reported counts: im_num is chat sends, bar_num danmaku requests and awd_num reward
        // requests.
        EventCollector.recordAction("watch_finish", json.toString());
        CoreService.setState(1);
        if (view != null) {
            view.finish();
        }

        if (!exitReported) {
            exitReported = true;
            courseApi.quitRecord(course.course_id).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError("退出观看通知后台失败");
                }

                @Override
                public void onNext(Void aVoid) {
                }
            });
        }
    }

    /**
     * Follows the teacher. On success it updates the course, broadcasts SendCodeRecord so other
     * listeners, including onFollowStateChanged here, refresh, bumps the attention count and sends
     * the follow tip. An HTTP 401 reply is treated as already following: the flag and toast
     * change, but no event, count or tip follows.
     */
    public void followTeacher() {
        AttentionApi attentionApi = new AttentionApi();
        attentionApi.follow(String.valueOf(course.teacher_uid))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Logger.logInfo("关注成功");
                        course.isNoticed = true;
                        if (view != null) {
                            view.setCourseInfo(course);
                        }
                        SendCodeRecord noticeEvent = new SendCodeRecord(course.teacher_uid, true);
                        EventBus.getDefault().post(noticeEvent);
                        CurrentUser.setAttentionCount(CurrentUser.getAttentionCount() + 1);
                        ToastUtil.showToast(AppHelper.getString(R.string.lige_tip_success_follow));
                        sendFollowTip();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof HttpException && ((HttpException) throwable).code == 401) {
                            course.isNoticed = true;
                            if (view != null) {
                                view.setCourseInfo(course);
                            }
                            ToastUtil.showToast(AppHelper.getString(R.string.lige_tip_success_follow));
                        } else {
                            Logger.logError("关注失败");
                            ToastUtil.showResToast(R.string.live_concerned_about_failure);

                            if (view != null) {
                                view.showFollowButton();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the praise to the group and tells the server independently; a server failure toasts
     * even when the IM send worked.
     */
    public void praise() {
        sendPraiseMessage();
        courseApi.praise(course.course_id)
                .compose(view.<Void>bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logInfo("点赞通知后台失败");
                        ToastUtil.showToast(AppHelper.getString(R.string.live_failure_praise));
                    }
                });
    }

    /**
     * Gets a share URL suffix from the server, appends it to resBaseUrl and opens a fresh share
     * dialog, dismissing any previous one. view.enableShare runs on both success and failure. A
     * completed share reports the share reward; errors go to AppHelper.reportError and a cancel
     * only logs.
     */
    public void share() {
        courseApi.createStaticLive(course.course_id)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String urlSuffix) {
                        if (view != null) {
                            view.enableShare();
                        }
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                            shareDialog = null;
                        }

                        if (view != null) {
                            OptionItem item = new OptionItem(course.course_title, getCoverImage(), course.course_id, course.nickname);
                            shareDialog = new LiveOneKeyShare(view.getContext(), course.course_title,
                                    ServerConfig.config.resBaseUrl + urlSuffix,
                                    AppHelper.getFormattedString(R.string.live_live_share_text, course.nickname, course.course_title),
                                    getCoverImage(), 1, item, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                                    Logger.logInfo("分享成功");
                                    ToastUtil.showResToast(R.string.live_share_success);
                                    reportShareReward();
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Logger.logInfo("分享错误:" + throwable);
                                    AppHelper.reportError("sharesdk_error", throwable.toString());
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    Logger.logInfo("分享取消");
                                }
                            });

                            shareDialog.show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.enableShare();
                        }
                        Logger.logInfo("获取地址失败");
                    }
                });
    }

    /**
     * Handles wallet results on the main thread. Status 3 carries an Alipay result string, where
     * 9000 is handled as paid and 8000 as still processing; status 2 needs the message wechat_ok;
     * status 4 comes from reportShareReward. Each paid case shows the amount and starts
     * checkUnpaidBalance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listerWalletEvent(ApiStatus apiStatus) {
        switch (apiStatus.status) {
            case 3:
                AliPayResult payResult = new AliPayResult(apiStatus.message);
                String resultInfo = payResult.getResultStatus();
                if (TextUtils.equals(resultInfo, "9000")) {
                    if (view != null) {
                        view.showRechargeSuccess(apiStatus.money);
                    }
                    checkUnpaidBalance();
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_pay_loading));
                } else {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_failure_pay));
                }
                break;
            case 2:
                if ("wechat_ok".equals(apiStatus.message)) {
                    if (view != null) {
                        view.showRechargeSuccess(apiStatus.money);
                    }
                    checkUnpaidBalance();
                }
                break;
            case 4:
                if (view != null) {
                    view.showRechargeSuccess(apiStatus.money);
                }
                checkUnpaidBalance();
                break;
        }
    }

    /**
     * Delivered on a bus background thread; it only forwards the record to the view.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBkgEvent(MomentRecord favoriteContent) {
        if (view != null) {
            view.setShareInfo(favoriteContent);
        }
    }

    /**
     * Room state notices keyed by title: 16 clears the leave state, 11 shows it, 9 exits and opens
     * the finish page, and 17 sets the board with count 1 meaning open. Case 17 has no break and
     * runs into 14, which does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoomStateChanged(TitledCount event) {
        switch (event.title) {
            case "16":
                Logger.logInfo("收到IM通知:老师从暂离中回来");
                onTeacherReturn();
                break;
            case "11":
                onTeacherLeave();
                break;
            case "9":
                Logger.logInfo("收到直播关闭消息");
                exitLive();
                postCourseStatus();
                // exitLive runs first, and the finish page can still open because exitLive does
                // not clear view.
                if (course != null) {
                    finishLiveActivity();
                }
                break;
            case "17":
                boolean open = event.count == 1;
                if (boardOpen != open) {
                    setBoardVisible(open);
                }
            case "14":
                break;
        }
    }

    /**
     * Connection changes reuse the leave and return paths, with networkDisconnected set first so
     * onTeacherLeave picks the disconnected tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnChanged(BoolFlag status) {
        if (status.flag) {
            networkDisconnected = false;
            onTeacherReturn();
        } else {
            networkDisconnected = true;
            onTeacherLeave();
        }
    }

    /**
     * The string bus events start_board and close_board toggle the board; other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("start_board")) {
            Logger.logInfo("收到启动画板消息");
            setBoardVisible(true);
        } else if (event.equals("close_board")) {
            Logger.logInfo("收到关闭画板消息");
            setBoardVisible(false);
        }
    }

    /**
     * Applies follow changes for this course's teacher, matched by event.timeMillis against
     * teacher_uid: the flag, course info and follow button all follow event.flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChanged(SendCodeRecord event) {
        if (course != null && event.timeMillis == course.teacher_uid && view != null) {
            course.isNoticed = event.flag;
            view.setCourseInfo(course);
            if (event.flag) {
                view.hideFollowButton();
            } else {
                view.showFollowButton();
            }

            view.layoutVipStudents();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoins(GetCoinsEvent event) {
        if (view != null) {
            view.showCoinShop();
        }
    }

    /**
     * Runs the Alipay payment on a bus background thread, then posts the raw result as ApiStatus 3
     * for listerWalletEvent on the main thread. The same result status picks the message sent to
     * AppHelper.reportErrorWithExtras; a 9000 result also logs the ali_pay event with the value
     * sourceType / 100.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onInvokeAliPay(PayResultEvent payResultEvent) {
        if (view != null) {
            AliPayTask payTask = new AliPayTask(view.getHostActivity());
            String payResult = payTask.pay(payResultEvent.payInfo, true);
            ApiStatus result = new ApiStatus(3, payResult, payResultEvent.sourceType);
            EventBus.getDefault().post(result);

            AliPayResult aliPayResult = new AliPayResult(result.message);
            String resultInfo = aliPayResult.getResultStatus();
            String userId = CurrentUser.getLoginUidString();
            final String eventMessage;
            if (TextUtils.equals(resultInfo, "9000")) {
                eventMessage = userId + "-订单支付成功";
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "alipay");
                MobclickAgent.onEventValue(AppHelper.getContext(), "ali_pay", map, payResultEvent.sourceType / 100);
            } else if (TextUtils.equals(resultInfo, "4000")) {
                eventMessage = userId + "-订单支付失败";
            } else if (TextUtils.equals(resultInfo, "6001")) {
                eventMessage = userId + "-用户中途取消";
            } else if (TextUtils.equals(resultInfo, "6002")) {
                eventMessage = userId + "-网络连接出错";
            } else if (TextUtils.equals(resultInfo, "8000")) {
                eventMessage = userId + "-订单处理中";
            } else {
                eventMessage = userId + "-支付失败,系统返回错误或用户取消";
            }
            List<String> titles = new ArrayList<>();
            titles.add("type");
            titles.add("status");

            List<String> contents = new ArrayList<>();
            contents.add("alipay");
            contents.add(eventMessage);
            AppHelper.reportErrorWithExtras("pay", null, titles, contents);
        }
    }

    /**
     * Maps player events to the watch state: 1001 joins, 1002 reloads the course, 1003, 1004,
     * 1005, 1100 and 1103 show the leave state, and 1102 and 1104 clear it. Every event is logged
     * with its text and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(ErrorResult errorResult) {
        String statusInfo;
        switch (errorResult.code) {
            case 1000:
                statusInfo = "正在连接视频";
                break;
            case 1001:
                statusInfo = "视频连接成功";
                joinLive();
                break;
            case 1002:
                statusInfo = "视频地址不存在,重新请求服务器";
                reloadCourse();
                break;
            case 1003:
                statusInfo = "视频开始重连";
                onTeacherLeave();
                break;
            case 1004:
                statusInfo = "视频播放结束";
                onTeacherLeave();
                break;
            case 1005:
                statusInfo = "网络异常,播放中断,1秒后重连";
                onTeacherLeave();
                break;
            case 1100:
                statusInfo = "没有收到视频数据buffer";
                onTeacherLeave();
                break;
            case 1101:
                statusInfo = "正在缓冲...";
                break;
            case 1102:
                statusInfo = "缓冲完成";
                onTeacherReturn();
                break;
            case 1103:
                onTeacherLeave();
                statusInfo = "直播结束或网络异常";
                break;
            case 1104:
                statusInfo = "解码完成,得到视频宽高";
                // message carries the decoded size as "<width>x<height>"
                String[] videoSize = errorResult.message.split("x");
                // Example: "1280x720" gives 1280 and 720. A message without an x leaves one part
                // and videoSize[1] throws; non-numeric parts throw NumberFormatException.
                videoWidth = Integer.valueOf(videoSize[0]);
                videoHeight = Integer.valueOf(videoSize[1]);
                // fixVideoSize acts on the first size only; later size events just clear the leave
                // state.
                fixVideoSize();
                onTeacherReturn();
                break;
            default:
                statusInfo = "未知事件码";
                break;
        }
        Logger.log("视频播放事件 %d = %s,%s", errorResult.code, statusInfo, errorResult.message);
    }

    /**
     * Also called directly by notifyAward, so it then runs on the caller's thread; from the bus it
     * runs on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveAward(RecordInfo recordInfo) {
        Logger.logInfo("收到一个打赏");
        if (view != null) {
            view.showAward(recordInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBoard(ChatMessage text) {
        // boards is the list created in initChat and shared with the view.
        boards.add(text);
        if (view != null) {
            view.refreshBoard();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveDanmu(ScrollingTextItem danmu) {
        if (view != null) {
            view.showDanmu(danmu);
        }
    }

    /**
     * Common sink for incoming and locally echoed chat messages. A msgTextType of 6 also adds the
     * sender to the online superstudents. Messages arriving before initChat created the list are
     * not stored, though refreshChat still runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ImMessage msg) {
        if (msg.msgTextType == 6) {
            SuperstudentInfo studentInfo = new SuperstudentInfo();
            studentInfo.uid = msg.senderId;
            studentInfo.avatar = msg.avatar;
            addSuperstudent(studentInfo);
        }

        if (messages != null) {
            messages.add(msg);
        }
        if (view != null) {
            view.refreshChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivePraise(PraiseBubble bubble) {
        if (view != null) {
            view.showPraise(bubble);
        }
    }

    /**
     * Member pushes set the viewer count directly and mark memberCountReceived so the earlier pull
     * cannot overwrite it. For other users flagged as this teacher's superstudents, change_type 1
     * adds them and any other type removes the entry equal to an instance built from the uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMemberChanged(TeacherChangeInfo changeInfo) {
        Logger.logInfo("收到通知,更新成员数量");
        memberCountReceived = true;
        onlineCount = changeInfo.total_number;
        if (view != null) {
            view.setViewerCount(onlineCount);
        }

        if (!changeInfo.uid.equals(CurrentUser.getLoginUidString())) {
            if (changeInfo.is_thisTeacher_superstudent) {
                if (changeInfo.change_type == 1) {
                    addSuperstudent(changeInfo);
                } else {
                    if (onlineSuperstudents != null) {
                        onlineSuperstudents.remove(new SuperstudentInfo(changeInfo.uid));
                    }
                    if (view != null) {
                        view.refreshVipStudents();
                    }
                }
            }
        }
    }

    /**
     * Opens a new VIP purchase popup, first unhooking any previous one. On purchase it announces
     * the new superstudent, hides the add button and broadcasts both the teacher's follow state
     * and IntHolderS(0); close and error just dismiss. pendingTopUp is cleared once the popup is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWantBeVip(WantBeVipEvent event) {
        if (view != null) {
            if (vipPop != null) {
                vipPop.setListener((BecomeVipStudentPop.PayListener) null);
                vipPop = null;
            }

            vipPop = new BecomeVipStudentPop(view.getContext(), course.nickname, course.teacher_uid);
            vipPop.setListener(new BecomeVipStudentPop.PayListener() {
                @Override
                public void onClose() {
                    vipPop.dismiss();
                    vipPop = null;
                }

                @Override
                public void onError(int resultCode, Throwable error) {
                    vipPop.dismiss();
                    vipPop = null;
                }

                @Override
                public void onSuccess(BuyVipStudent paidGroupInfo) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                    sendBecomeVipMessage();
                    vipPop.dismiss();
                    if (view != null) {
                        view.hideAddButton(false);

                    }

                    EventBus.getDefault().post(new SendCodeRecord(course.teacher_uid, true));
                    EventBus.getDefault().post(new IntHolderS(0));
                    vipPop = null;
                }
            }).showAt(view.getContentView());
            pendingTopUp = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollBoardBottom(ItemPositionEvent itemPositionEvent) {
        if (view != null) {
            view.scrollBoard(itemPositionEvent);
        }
    }

    /**
     * The current user's own card is not shown. A non-numeric uid throws in parseLong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNameCard(NameCardEvent event) {
        if (!TextUtils.isEmpty(event.uid) && !event.uid.equals(CurrentUser.getLoginUidString())) {
            long userId = Long.parseLong(event.uid);

            // The fifth argument marks whether the card belongs to the course teacher.
            NameCardPopup popup = new NameCardPopup(view.getContext(),
                    userId,
                    event.nickname,
                    event.avatar,
                    course.teacher_uid == userId,
                    false);
            popup.show(view.getContentView());
        }
    }

    /**
     * Bridges player callbacks to the bus: every event becomes an ErrorResult handled by
     * onPlayEvent, so that handling runs on the main thread whatever thread the player calls from.
     */
    static class NodePlayerEventForwarder implements NodePlayerDelegate {
        private NodePlayerEventForwarder() {
        }

        @Override
        public void onEventCallback(NodePlayer player, int event, String msg) {
            EventBus.getDefault().post(new ErrorResult(event, msg));
        }
    }
}
