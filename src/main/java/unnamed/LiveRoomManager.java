/*
 * Keeps one shared object that logs the current user into the IM SDK, starts the audio/video
 * context, enters and leaves live rooms, and turns incoming group messages into EventBus events
 * for the screens. Login runs login() → requestUserSig() → loginIm() → initImAfterLogin() →
 * startAvContext(), and loginState moves from 0 to 1 to 2 and then to 3 or -1; the retry loops
 * stop once logout() puts it back to 0. Camera open, close and switch, and room exit, share busy
 * flags; a call that collides with one still in flight is queued in pendingTasks and replayed by
 * runNextTask() when the SDK completion callbacks clear the flags. While a room is entered, a
 * 5-second monitor samples the send loss rate, stores averages in a database and moves the AV
 * control role down or up between minRole and maxRole. Text elements in incoming messages are
 * parsed as JSON and routed by their type field, with missing nicknames or avatars fetched before
 * an event is posted.
 */
package unnamed;

import android.hardware.Camera;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.db.LossRateEntityDao;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.MultiLiveActivity;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.av.playback.activity.PlayBackActivity;
import com.cyvaza.android.live.av.singlelive.activity.SingleLiveActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveRoomManager {
    private static LiveRoomManager instance;
    public static long lastCallTime = 0;
    /**
     * Completion callback for enableCamera(..., true); it only reposts the outcome as a
     * StartPreviewEvent, so onStartPreviewEvent can clear cameraOpening and drain the queue on the
     * EventBus main-thread delivery.
     */
    private static AVVideoCtrl.EnableCameraCompleteCallback cameraEnableCallback
            = new AVVideoCtrl.EnableCameraCompleteCallback() {
        @Override
        protected void onComplete(boolean isSuccess, int result) {
            EventBus.getDefault().post(new StartPreviewEvent(isSuccess, result));
        }
    };
    /**
     * Completion callback for enableCamera(..., false); it reposts the outcome as a
     * StopPreviewEvent, which onStopPreviewEvent uses to clear cameraClosing and run the next
     * queued camera task.
     */
    private static AVVideoCtrl.EnableCameraCompleteCallback cameraDisableCallback
            = new AVVideoCtrl.EnableCameraCompleteCallback() {
        @Override
        protected void onComplete(boolean isSuccess, int result) {
            EventBus.getDefault().post(new StopPreviewEvent(isSuccess, result));
        }
    };
    /**
     * Completion callback for switchCamera; the reported cameraId reaches onSwitchCameraEvent,
     * which sets frontCamera from it (index 0 means front).
     */
    private static AVVideoCtrl.SwitchCameraCompleteCallback switchCameraCallback
            = new AVVideoCtrl.SwitchCameraCompleteCallback() {
        @Override
        protected void onComplete(int cameraId, int result) {
            EventBus.getDefault().post(new SwitchCameraEvent(cameraId, result));
        }
    };
    /**
     * Created in login() and also on demand in handleMessage; it fetches user profiles for
     * nickname and avatar fallbacks and the sensitive-word lists.
     */
    private UserInfoApi profileLoader;
    private AVContext avContext;
    /**
     * Stays null until the sensitive-word request after IM login succeeds; while null,
     * filterSensitive returns its input unmasked.
     */
    private StringListPair sensitiveWordConfig;

    /**
     * Null until fetchServerConfig succeeds, and the checks read null in different ways:
     * shouldUploadLossRate, useSpeedTest and isDrawModelLower treat it as enabled, while
     * isAutoRateMonitor and isTranscodingEnabled treat it as disabled.
     */
    private AppConfig serverConfig;
    private UpdateManager updateChecker;
    /**
     * Taken from the success flag of the last preview start or stop event; closeCamera does
     * nothing when it is false.
     */
    private boolean cameraOn = false;
    /**
     * Set under the pendingTasks lock in exitRoomInternal and cleared by onExitRoomComplete or by
     * a failing exitRoom() call; openCamera drops its request while it is true.
     */
    private boolean exitingRoom = false;
    /**
     * True only after an enter completion with result 0, and false again after the exit
     * completion; openCamera requires it.
     */
    private boolean inRoom = false;
    /**
     * True between an enter request and its completion; exitRoomInternal queues itself while it is
     * set.
     */
    private boolean enteringRoom = false;
    private String chatRoomId;
    /**
     * Shared by createChatRoom and createAvChatRoom and nulled after its first use, so each result
     * reaches the caller once; a second create before the first returns replaces the pending
     * callback.
     */
    private TIMValueCallBack<String> createGroupCallback;
    /**
     * Holds the caller's enter callback until onEnterRoomComplete delivers the result once and
     * nulls it.
     */
    private EnterRoomCallback enterCallback;
    //用于流控
    private int lossSampleCount = 0;
    /**
     * Raw loss_rate_send values summed since the last evaluation; monitorLossRate resets the sum
     * and lossSampleCount together after each evaluation.
     */
    private int lossRateSum = 0;
    /**
     * Role index bounds: the monitor never steps below minRole and treats maxRole as the ceiling,
     * which lowerMaxRole and resetMaxRole switch between 5 and 10.
     */
    private final int minRole = 2;
    private int maxRole = 10;
    /**
     * Index of the active AV control role; chooseRole seeds it before entering, and only a
     * successful changeAVControlRole completion moves it afterwards.
     */
    private int currentRole = 2;
    /**
     * While true, monitorLossRate schedules itself again every 5 seconds; stopMonitor clears it to
     * end the chain.
     */
    private boolean monitorEnabled = false;
    /**
     * The latest rescheduled monitor runnable, kept so stopMonitor can remove it from the handler.
     */
    private Runnable monitorTask;
    /**
     * True while a role change request is pending; monitorLossRate keeps collecting samples but
     * holds off evaluating until it clears.
     */
    private boolean changingRole = false;
    /**
     * Stops a second AVContext.start while one is pending; the start callback and logout() reset
     * it.
     */
    private boolean avContextStarting = false;
    /**
     * Kept so logout() can cancel a sig request that is still in flight.
     */
    private Subscription sigSubscription;
    /**
     * Counts consecutive evaluations with an average loss above 5; at 5 the poor-network dialog is
     * shown and the count restarts.
     */
    private int poorNetCount = 0;
    /**
     * Marks that the user is in a live flow; isInLiveActivity checks it against the activity stack
     * and clears it when no live screen remains.
     */
    private boolean inLiveFlag = false;
    private TIMCallBack silenceCallback;
    private boolean isHost = false;
    private boolean avContextReady = false;
    private long lastLoginTime = 0;
    private long lastSpeedTestTime = 0;
    /**
     * Uids silenced through silenceMember in the current chat group; cleared whenever the group id
     * is set, joined, quit or deleted, since silences apply per group.
     */
    private Set<String> silencedUsers = new HashSet<>();
    private boolean cameraOpening = false;
    private boolean cameraClosing = false;
    private boolean cameraSwitching = false;
    /**
     * FIFO of deferred camera and exit operations; every read or write of it happens while holding
     * its own monitor.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Set while runNextTask has a task scheduled or running, so at most one queued task is in
     * flight at a time.
     */
    private boolean taskRunning = false;
    /**
     * Chooses the camera index through cameraIndex (true → 0); resetRoomState sets it back to
     * front for the next room.
     */
    private boolean frontCamera = true;
    // 0 未登录, 1 登录中, 2 IM已登录, 3 AVContext已开启, -1 失败
    private int loginState = 0;

    private LiveRoomManager() {
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.ERROR);
        TIMManager.getInstance().init(AppHelper.getContext(), 1400003264, "YOUR_ACCOUNT_TYPE");
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the per-room callbacks and resets the camera to front after leaveRoom or exitRoom;
     * chatRoomId is left alone, because quitChatGroup or deleteChatGroup handle it.
     */
    private void resetRoomState() {
        frontCamera = true;
        createGroupCallback = null;
        enterCallback = null;
        silenceCallback = null;
    }

    /**
     * Takes the head of pendingTasks and runs it after a 300 ms delay; taskRunning blocks other
     * calls until it finishes, so queued operations run one at a time. A replayed operation that
     * finds the camera still busy adds itself back at the tail, and each completion path calls
     * this again to move the queue on.
     */
    private synchronized void runNextTask() {
        if (!taskRunning) {
            taskRunning = true;
            final Runnable nextTask;
            synchronized (pendingTasks) {
                nextTask = pendingTasks.pollFirst();
            }
            if (nextTask != null) {
                AppHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTask.run();
                        taskRunning = false;
                    }
                }, 300);
            } else {
                taskRunning = false;
            }
        }
    }

    /**
     * Does nothing when logged out. The sig is fetched on the io scheduler and passed to loginIm
     * on success; on error it retries every 3 seconds until logout() resets loginState to 0.
     */
    private void requestUserSig() {
        if (loginState != 0) {
            AppLog.logInfo("开始请求sig");
            sigSubscription = new UserInfoApi().getTlsSig()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String sig) {
                            sigSubscription = null;
                            AppLog.logInfo("获取userSig成功,开始登录..");
                            loginIm(sig);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            sigSubscription = null;
                            AppLog.logThrowableWithMessage(error, "获取sig失败");
                            //出错重新继续请求
                            if (loginState != 0) {
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestUserSig();
                                    }
                                }, 3000);
                            }
                        }
                    });
        }
    }

    /**
     * Listeners are registered first so no message or connection event after login is missed. The
     * sensitive-word lists are fetched only when startAvContext returns false, which covers every
     * case except an AVContext that could not be created.
     */
    private void initImAfterLogin() {
        AppLog.logInfo("开始配置直播sdk");
        TIMManager.getInstance().addMessageListener(messageListener);
        TIMManager.getInstance().setConnectionListener(connListener);
        TIMManager.getInstance().setUserStatusListener(userStatusListener);

        if (!startAvContext()) {
            //敏感词
            profileLoader.getSensitiveWords()
                    .subscribe(new Observer<StringListPair>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(StringListPair stringListPair) {
                            sensitiveWordConfig = stringListPair;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppLog.logThrowableWithMessage(throwable, "敏感词组获取失败");

                        }
                    });
        }
    }


    /**
     * Returns true only when AVContext.createInstance gives null, after posting the failure
     * ResultCode(0, ...); otherwise the outcome arrives later in avContextStartCallback. A start
     * already pending makes this a no-op that returns false, and the created context is reused
     * across logins.
     */
    private boolean startAvContext() {
        boolean result = false;
        if (!avContextStarting) {
            avContextStarting = true;
            AVContext.StartParam param = new AVContext.StartParam();
            param.sdkAppId = 1400003264;
            param.accountType = "YOUR_ACCOUNT_TYPE";
            param.appIdAt3rd = String.valueOf(1400003264);
            param.identifier = String.valueOf(CurrentUser.getLoginUid());


            if (avContext == null) {
                avContext = AVContext.createInstance(AppHelper.getContext(), false);
            }
            if (avContext == null) {
                avContextStarting = false;
                AppLog.logError("avContext 为null!!!,已发送登录失败事件");
                EventBus.getDefault()
                        .post(new ResultCode(0, "AVContext 没有Create成功!"));
                result = true;
            } else {

                // The synchronous return value is only logged; success or failure is taken from
                // avContextStartCallback.
                int startResult = avContext.start(param, avContextStartCallback);
                AppLog.logInfo("开始开启AVContext,identifier=%s,uid=%d,result = %d", param.identifier,
                        CurrentUser.getLoginUid(),
                        startResult);
            }
        }
        return result;
    }


    /**
     * Clears avContextStarting so a later login can start again. On result 0 it moves loginState
     * to 3 and sets avContextReady, which canEnterRoom requires, then posts ResultCode(1); any
     * other result sets loginState to -1 and posts ResultCode(0, ...) with the code and
     * description.
     */
    private AVCallback avContextStartCallback = new AVCallback() {
        @Override
        public void onComplete(int result, String desc) {
            avContextStarting = false;
            if (result == 0) {
                AppLog.logInfo("AVContext上下文开启成功,发送登录成功事件");
                synchronized (LiveRoomManager.class) {
                    loginState = 3;
                    avContextReady = true;

                }
                EventBus.getDefault().post(new ResultCode(1));
            } else {

                AppLog.logInfo("AVContext上下文开启失败,发送登录失败事件");
                synchronized (LiveRoomManager.class) {
                    loginState = -1;
                    EventBus.getDefault()
                            .post(new ResultCode(0,
                                    "AVContext初始化失败,result=" + result + "," + desc));
                }
            }


        }
    };

    /**
     * Posts the raw batch to subscribers at once, then hands parsing to a background AsyncTask so
     * the SDK callback thread is not held by JSON work and profile lookups.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(final List<TIMMessage> msg) {
            EventBus.getDefault().post(new TimMessageBatch(msg));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    handleNewMessages(msg);
                }
            });

            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }


    };

    /**
     * onConnected posts ResultCode(3) and onWifiNeedAuth posts ResultCode(4); a disconnect is only
     * logged and posts nothing.
     */
    private TIMConnListener connListener = new TIMConnListener() {
        @Override
        public void onConnected() {
            AppLog.logInfo("发送连接中事件");
            EventBus.getDefault().post(new ResultCode(3));
        }

        @Override
        public void onDisconnected(int code, String desc) {
            AppLog.logInfo("发送断开链接事件");
        }

        @Override
        public void onWifiNeedAuth(String name) {
            AppLog.logInfo("发送WIfi需要登录事件");
            EventBus.getDefault().post(new ResultCode(4));
        }
    };


    /**
     * Being logged in elsewhere ends the local session through CurrentUser.logout(); an expired
     * sig is ignored.
     */
    private TIMUserStatusListener userStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            AppLog.logInfo("被顶号");
            CurrentUser.logout();
        }

        @Override
        public void onUserSigExpired() {

        }
    };


    /**
     * Loss-rate results are uploaded unless the server config explicitly sets upload_rate_monitor
     * to something other than 1.
     */
    private boolean shouldUploadLossRate() {
        return serverConfig == null || serverConfig.upload_rate_monitor == 1;
    }


    /**
     * Runs exitRoomInternal directly when AppHelper.isMainThread() is true, and otherwise posts it
     * through AppHelper.post.
     */
    private void exitRoomAsync() {
        if (AppHelper.isMainThread()) {
            exitRoomInternal();
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    exitRoomInternal();
                }
            });
        }
    }


    /**
     * chatRoomId and silencedUsers are cleared only on success; after a failed quit the id stays,
     * so isCurrentRoom still matches that group.
     */
    private void quitChatGroup() {
        if (!TextUtils.isEmpty(chatRoomId)) {
            AppLog.logInfo("开始退出讨论组 : %s", chatRoomId);
            TIMGroupManager.getInstance().quitGroup(chatRoomId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    AppLog.logError("退出讨论组失败,code = %d,%s", i, s);
                }

                @Override
                public void onSuccess() {
                    chatRoomId = null;
                    silencedUsers.clear();
                    AppLog.logInfo("退出讨论组成功");
                }

            });
        }
    }

    /**
     * Unlike quitChatGroup, this clears chatRoomId and silencedUsers right after issuing the
     * delete, whatever the result, so messages from that group stop being treated as the current
     * room at once.
     */
    private void deleteChatGroup() {
        AppLog.logInfo("开始关闭讨论组");
        if (!TextUtils.isEmpty(chatRoomId)) {
            TIMGroupManager.getInstance().deleteGroup(chatRoomId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    AppLog.logInfo("删除讨论组失败,code = %d,%s", i, s);
                }

                @Override
                public void onSuccess() {

                    AppLog.logInfo("关闭讨论组成功");

                }
            });

            chatRoomId = null;
            silencedUsers.clear();
        } else {
            AppLog.logInfo("关闭讨论组时,讨论组已经关闭了");
        }

    }

    /**
     * If a camera toggle or a room entry is pending, this queues itself and returns. The check and
     * the exitingRoom mark happen under the pendingTasks lock, and openCamera tests exitingRoom
     * under the same lock, so no camera open can start once exiting has been marked. A nonzero
     * exitRoom() result clears exitingRoom at once; otherwise onExitRoomComplete clears it.
     */
    private void exitRoomInternal() {
        synchronized (pendingTasks) {
            //如果摄像头正在开启或关闭
            if (cameraOpening || cameraClosing || enteringRoom) {
                AppLog.logInfo("退出房间时，正在开启或关闭摄像头,或者正在进入房间");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        exitRoomInternal();
                    }
                };
                pendingTasks.addLast(task);
                runNextTask();
                return;
            }

            //标记处于正在退出过程中
            exitingRoom = true;
        }


        if (avContext != null) {
            AppLog.logInfo("开始退出房间");
            int result = avContext.exitRoom();
            if (result != 0) {
                exitingRoom = false;
            }
            AppLog.logInfo("退出房间代码 result=" + result);
        }
    }


    /**
     * Automatic rate control is off until a fetched config sets auto_rate_monitor to 1.
     */
    private boolean isAutoRateMonitor() {
        return serverConfig != null && serverConfig.auto_rate_monitor == 1;
    }


    /**
     * Creates the instance on first use under the class lock, checking null twice so that only the
     * first caller constructs it; later calls return the same object.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }

        return instance;
    }

    //<editor-fold des="视频通话功能">
    @NonNull
    private AVRoomMulti.EnterParam buildEnterParam(int roomId, String controlRole) {
        // Builds enter parameters for the given room with the role chosen by chooseRole, auto room
        // creation, mic and speaker enabled, and the fixed audio and video modes shown.
        AVRoomMulti.EnterParam.Builder builder = new AVRoomMulti.EnterParam.Builder(roomId);
        builder.auth(-1L, null)
                .avControlRole(controlRole) //角色名设置
                .autoCreateRoom(true)
                .isEnableMic(true)
                .isEnableSpeaker(true)
                .audioCategory(0)
                .videoRecvMode(1)
                .isDegreeFixed(true);
        return builder.build();
    }

    /**
     * The callback is stored in the shared enterCallback field, so a later enter replaces one
     * still pending. Each completion calls runNextTask, so an exit or camera call queued during
     * the entry goes ahead.
     */
    private AVRoomMulti.EventListener liveRoomListener(@NonNull EnterRoomCallback callback) {
        this.enterCallback = callback;
        return new AVRoomMulti.EventListener() {
            @Override
            public void onRoomDisconnect(int i) {
                AppLog.logInfo("发送断开链接事件");
                EventBus.getDefault().post(new IndexHolder(1));

            }


            @Override
            public void onEndpointsUpdateInfo(int i, String[] strings) {

            }


            @Override
            public void onEnterRoomComplete(int result) {
                // Room state is settled before the callback runs, so a caller that opens the
                // camera from onResult(0) passes openCamera's inRoom check.
                inRoom = result == 0;
                enteringRoom = false;
                if (enterCallback != null) {
                    enterCallback.onResult(result);
                    enterCallback = null;
                }

                if (result == 0) {

                    AppLog.logInfo("直播间创建成功");
                    // The multi-person path marks this user as host and as live on every
                    // successful entry; the one-to-one listener leaves isHost as enterSingleRoom
                    // set it.
                    isHost = true;
                    inLiveFlag = true;
                    if (isAutoRateMonitor()) {
                        AppLog.logInfo("启用流控");
                        scheduleMonitor(true);
                    }
                } else {
                    AppLog.logError("创建直播间失败,result = %d", result);
                    AppHelper.reportError("start_multi_live_failed", "进入房间出错，code=" + result);
                }
                runNextTask();
            }

            @Override
            public void onExitRoomComplete() {
                exitingRoom = false;
                inRoom = false;
                AppLog.logInfo("直播间已退出");
                runNextTask();
            }

            @Override
            public void onPrivilegeDiffNotify(int i) {

            }


            @Override
            public void onSemiAutoRecvCameraVideo(String[] strings) {

            }

            @Override
            public void onCameraSettingNotify(int i, int i1, int i2) {

            }

            @Override
            public void onRoomEvent(int type, int subType, Object data) {

            }
        };
    }

    /**
     * roleName(true, 4) gives "liveauto4" and roleName(false, 3) gives "p2pauto3"; the flag picks
     * the live or one-to-one role family.
     */
    private String roleName(boolean isLive, int roleIndex) {
        return isLive ? "liveauto" + String.valueOf(roleIndex) : "p2pauto" + String.valueOf(
                roleIndex);
    }

    /**
     * Posts the RecordInfo for the gift banner and then a chat-list event line. The gift count is
     * divided by 100 with integer division, so 500 shows as 5 and 250 as 2.
     */
    private void postAwardMessage(int giftNumber, String nickName, String smallPicPath, int vipStatus,
            String senderId, String recvId) {
        RecordInfo roi = new RecordInfo();
        roi.label = smallPicPath;
        roi.type = giftNumber / 100;
        roi.name = nickName;
        roi.level = vipStatus;
        EventBus.getDefault().post(roi);

        ImMessage message = new ImMessage();
        message.senderId = senderId;
        message.msgType = ImMessage.MSG_TYPE_EVENT;
        message.text = AppHelper.getString(R.string.live_tip_award, giftNumber / 100);


        message.nickName = nickName;
        message.groupId = recvId;
        EventBus.getDefault().post(message);
    }

    /**
     * Type -2 drops the nickname, so such notices show without a name; the event is posted as a
     * system-type ImMessage.
     */
    private void postTextMessage(int type, String nickName, String senderId, long time,
            String recvId, String text, String avatar) {
        if (type == -2) {
            nickName = null;
        }
        ImMessage message = new ImMessage();
        message.msgType = ImMessage.MSG_TYPE_SYS;
        message.senderId = senderId;
        message.text = text;
        message.time = time;
        message.groupId = recvId;
        message.nickName = nickName;
        message.msgTextType = type;
        message.avatar = avatar;

        EventBus.getDefault().post(message);
    }

    /**
     * Requesting the role already active does nothing. changingRole pauses monitor evaluations
     * until the SDK answers, and currentRole changes only in the success callback, under the class
     * lock. An AutoRateEvent with the outcome is posted when loss-rate upload is allowed, and a
     * synchronous nonzero return clears changingRole at once.
     */
    private void changeAvRole(final int roleLv, final boolean isNeed, final int lossRate,
            final int kbps) {
        if (roleLv == currentRole) {
            return;
        }

        changingRole = true;

        if (avContext != null) {
            final AVRoomMulti room = avContext.getRoom();

            if (room != null) {
                // isNeed is passed through as roleName's live flag: true picks a "liveauto" role
                // and false a "p2pauto" one.
                final String role = roleName(isNeed, roleLv);
                AppLog.logInfo("开始调整Av角色至：%s,当前角色：%s,当前丢包率：%d", role, roleName(isNeed, currentRole),
                        lossRate);
                int result = room.changeAVControlRole(role,
                        new AVRoomMulti.ChangeAVControlRoleCompleteCallback() {
                            @Override
                            public void OnComplete(int ret) {
                                //更改档位
                                boolean result = true;
                                if (ret == 0) {
                                    synchronized (LiveRoomManager.class) {
                                        currentRole = roleLv;
                                    }
                                    AppLog.logInfo("重新设置av角色成功");
                                } else {
                                    AppLog.logError("重新设置av角色失败，code=%d", ret);
                                    result = false;
                                }
                                if (shouldUploadLossRate()) {
                                    EventBus.getDefault()
                                            .post(new AutoRateEvent(role, lossRate, kbps, result,
                                                    isNeed));
                                }
                                changingRole = false;
                            }
                        });
                if (result == 0) {
                    AppLog.logInfo("申请目标档位成功，等待结果返回");
                } else {
                    AppLog.logInfo("申请目标档位失败");
                    changingRole = false;
                }
            }
        }
    }

    /**
     * 过滤并发送到消息页
     */
    private void filterAndPostMessage(final AvChatJson json) {
        // Decides which custom messages also reach subscribers as raw AvChatJson: types system,
        // text, 0, 13 and 15 never do, and type 18 does only when is_thisTeacher_superstudent is
        // true, by falling through into default. Every other type is posted.
        switch (json.type) {
            case "system":
                break;
            case "text":
                break;
            case "0":
                break;
            case "13":
                break;
            case "15":
                break;
            case "18":
                TeacherChangeInfo info = JSON
                        .parseObject(json.text, TeacherChangeInfo.class);
                if (!info.is_thisTeacher_superstudent) {
                    break;
                }
            default:
                EventBus.getDefault().post(json);
                break;
        }
    }

    /**
     * Returns at once for a null message or an empty type. Custom messages go through
     * filterAndPostMessage first, and the switch below then posts typed events, so one message can
     * produce both. Nicknames come from json.nickname, then the cache, then a profile fetch; if
     * the fetch fails the sender id is shown as the name. Types 1, 2 and 10 parse sender as a
     * long, so it must be a numeric uid string.
     */
    public void handleMessage(final AvChatJson json, final String sender, final long time,
            final String peer,
            final boolean isCustomMessage) {
        if (json == null || TextUtils.isEmpty(json.type)) {
            return;
        }

        if (profileLoader == null) {
            profileLoader = new UserInfoApi();
        }


        json.sender = sender;
        if (isCustomMessage) {
            filterAndPostMessage(json);
        }
        switch (json.type) {
            case "system": {
                if (!TextUtils.isEmpty(json.text)) {
                    dispatchSystemCmd(json.text);
                }
                break;
            }

            case "text": {
                if (!TextUtils.isEmpty(json.text)) {
                    postSimpleMessage(json.text, sender);
                }
                break;
            }

            case "1": {
                if (TextUtils.isEmpty(json.nickname)) {
                    // A profile fetched over the network is saved into UserInfoCache, so later
                    // messages from the same sender take the cached branch.
                    long uid = Long.parseLong(sender);
                    String nickName = UserInfoCache.getNickname(uid);
                    if (TextUtils.isEmpty(nickName)) {
                        profileLoader.getSimpleUser(uid)
                                .subscribe(new Action1<UserInfoEntity>() {
                                    @Override
                                    public void call(UserInfoEntity entity) {
                                        UserInfoCache.saveUserInfo(entity);
                                        postChatMessage(sender, time, peer, json.text,
                                                entity.getNickname());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        postChatMessage(sender, time, peer, json.text, sender);
                                    }
                                });
                    } else {
                        postChatMessage(sender, time, peer, json.text, nickName);
                    }


                } else {
                    postChatMessage(sender, time, peer, json.text, json.nickname);
                }
                break;
            }

            case "2": {
                if (TextUtils.isEmpty(json.nickname)) {
                    String nickName = UserInfoCache.getNickname(Long.parseLong(sender));
                    if (TextUtils.isEmpty(nickName)) {
                        profileLoader.getSimpleUser(Long.parseLong(sender))
                                .subscribe(new Action1<UserInfoEntity>() {
                                    @Override
                                    public void call(UserInfoEntity entity) {
                                        UserInfoCache.saveUserInfo(entity);
                                        postBroadcast(json.text, entity.getNickname());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        postBroadcast(json.text, sender);
                                    }
                                });
                    } else {
                        postBroadcast(json.text, nickName);
                    }
                } else {
                    postBroadcast(json.text, json.nickname);
                }
                break;
            }
            case "3": {
                // Types 3 and 4 post plain strings, which subscribers tell apart by their value.
                EventBus.getDefault().post("start_board");
                break;
            }
            case "4": {
                EventBus.getDefault().post("close_board");
                break;
            }
            case "16": {
                EventBus.getDefault()
                        .post(new TitledCount("16"));
                break;
            }
            case "8": {
                ChatMessage message = new ChatMessage();
                message.text = json.text;
                message.sender = sender;
                EventBus.getDefault().post(message);
                break;
            }

            case "9": {

                EventBus.getDefault()
                        .post(new TitledCount("9"));
                break;
            }
            case "10": {
                final GiftAwardInfo info;
                try {
                    // A malformed or empty gift payload ends handling of this message without any
                    // event.
                    info = JSON.parseObject(json.text, GiftAwardInfo.class);
                    if (info == null) {
                        break;
                    }
                } catch (Throwable e) {
                    break;
                }
                long fromUid = Long.parseLong(sender);


                String smallPicPath = VideoPathUtil
                        .getSmallPicPath(info.sender_avatar);

                if (TextUtils.isEmpty(smallPicPath)) {
                    smallPicPath = UserInfoCache.getAvatarUrl(fromUid);
                }

                String nickName = json.nickname;
                if (TextUtils.isEmpty(nickName)) {
                    nickName = UserInfoCache.getNickname(fromUid);
                }

                // Read from the cache up front, because only the failure path and the direct path
                // use it; a successful fetch uses the fetched VIP status instead.
                final int vipStatus = UserInfoCache.getVipStatus(fromUid);
                // A fetch is made when either the avatar or the nickname is still missing; on
                // success every field comes from the fetched profile, and on failure the known
                // values are used with the sender id as the last-resort name.
                if (TextUtils.isEmpty(smallPicPath) || TextUtils.isEmpty(nickName)) {

                    final String finalSmallPicPath = smallPicPath;
                    final String finalNickName = nickName;
                    profileLoader.getSimpleUser(fromUid)
                            .subscribe(new Action1<UserInfoEntity>() {
                                @Override
                                public void call(UserInfoEntity entity) {
                                    UserInfoCache.saveUserInfo(entity);
                                    postAwardMessage(info.gift_numbber, entity.getNickname(),
                                            VideoPathUtil.getSmallPicPath(entity.getAvatar()),
                                            entity.getVip_status(),
                                            sender, peer);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (TextUtils.isEmpty(finalNickName)) {
                                        postAwardMessage(info.gift_numbber, sender,
                                                finalSmallPicPath,
                                                vipStatus,
                                                sender, peer);
                                    } else {
                                        postAwardMessage(info.gift_numbber, finalNickName,
                                                finalSmallPicPath,
                                                vipStatus,
                                                sender, peer);
                                    }
                                }
                            });
                } else {
                    postAwardMessage(info.gift_numbber, nickName, smallPicPath, vipStatus, sender,
                            peer);
                }
                break;
            }
            case "11": {

                EventBus.getDefault()
                        .post(new TitledCount("11"));
                break;
            }
            case "13": {

                EventBus.getDefault().post(new PraiseBubble());
                break;
            }
            case "14": {
                JSONObject object;
                try {
                    // Type 14 carries a JSON body with fromuid, msgTextType, from_nickname,
                    // from_avatar and content; unparseable or empty bodies are dropped.
                    object = JSON.parseObject(json.text);
                    if (object == null) {
                        break;
                    }
                } catch (Throwable e) {
                    break;
                }
                long fromUid = object.getIntValue("fromuid");
                final int msgTextType = object.getIntValue("msgTextType");
                // Both fromuid and msgTextType must be nonzero, or the notice is ignored.
                if (fromUid != 0 && msgTextType != 0) {
                    String text;
                    String nickName = object.getString("from_nickname");
                    final String avatar = object.getString("from_avatar");
                    String uid = sender;
                    // Types 2, 3, 5 and 6 use local strings, and any other type shows the
                    // server-sent content. For 3, 5 and 6 the displayed id becomes fromuid instead
                    // of the message sender, so the notice is about the affected user.
                    switch (msgTextType) {
                        case 2:
                            text = AppHelper.getString(R.string.live_tip_followed);
                            break;

                        case 3://禁言
                            AppLog.logInfo("收到禁言信息");
                            uid = String.valueOf(fromUid);
                            text = AppHelper.getString(R.string.live_be_baned);
                            break;
                        case 5://超级学员进入
                            AppLog.logInfo("超级学员进入直播间");
                            uid = String.valueOf(fromUid);
                            text = AppHelper.getString(R.string.live_tips_super_come);
                            break;
                        case 6://成为超级学员
                            AppLog.logInfo("收到成为超级学员信息");
                            uid = String.valueOf(fromUid);
                            text = AppHelper.getString(R.string.live_become_vip);
                            break;
                        default:
                            text = object.getString("content");
                            break;
                    }

                    if (TextUtils.isEmpty(nickName)) {
                        nickName = json.nickname;
                    }

                    if (TextUtils.isEmpty(nickName)) {
                        nickName = UserInfoCache.getNickname(fromUid);
                    }

                    // A fetch happens when no nickname was found in the payload, the message or
                    // the cache, or when a type 6 notice lacks an avatar; on failure the uid
                    // doubles as the nickname.
                    if (TextUtils.isEmpty(nickName) || (6 == msgTextType
                            && TextUtils.isEmpty(avatar))) {

                        final String finalUid = uid;
                        final String finalText = text;
                        profileLoader.getSimpleUser(fromUid).subscribe(new Action1<UserInfoEntity>() {
                            @Override
                            public void call(UserInfoEntity entity) {
                                UserInfoCache.saveUserInfo(entity);
                                postTextMessage(msgTextType, entity.getNickname(), finalUid, time,
                                        peer, finalText, entity.getAvatar());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                postTextMessage(msgTextType, finalUid, finalUid, time, peer,
                                        finalText,
                                        avatar);
                            }
                        });
                    } else {
                        postTextMessage(msgTextType, nickName, uid, time, peer, text, avatar);
                    }
                }
                break;
            }

            case "17": {
                // Type 17 posts TitledCount("17") with the isInSK flag and an ImageRef for the
                // background URL, tagged with the sender.
                JSONObject object = JSON.parseObject(json.text);
                int isInSK = object.getIntValue("isInSK");
                EventBus.getDefault().post(new TitledCount("17", isInSK));
                String url = object.getString("bgUrl");
                EventBus.getDefault().post(new ImageRef(url, true, sender));
                break;
            }

            case "18": {
                final TeacherChangeInfo info;
                try {
                    info = JSON.parseObject(json.text, TeacherChangeInfo.class);
                    if (info == null) {
                        break;
                    }
                } catch (Throwable e) {
                    break;
                }

                // The avatar is filled from the cache by uid when missing; if it is still empty, a
                // profile fetch supplies it, and the info is posted in every outcome, with an
                // empty avatar when the fetch fails.
                if (TextUtils.isEmpty(info.avatar)) {
                    info.avatar = UserInfoCache.getAvatar(Long.parseLong(info.uid));
                }
                if (!TextUtils.isEmpty(info.avatar)) {
                    EventBus.getDefault().post(info);
                } else {
                    profileLoader.getSimpleUser(info.uid)
                            .subscribe(new Action1<UserInfoEntity>() {
                                @Override
                                public void call(UserInfoEntity entity) {
                                    UserInfoCache.saveUserInfo(entity);
                                    info.avatar = entity.getAvatar();
                                    EventBus.getDefault().post(info);

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    EventBus.getDefault().post(info);
                                }
                            });
                }


                break;
            }
            default:
                break;
        }

    }

    /**
     * 创建讨论组
     */
    public void createChatRoom(TIMValueCallBack<String> callBack, String... userIds) {
        // Members come from the varargs, and a null array gives an empty member list; "ChatRoom"
        // and "SingleLive" are passed to createGroup as they stand. On success the new id becomes
        // chatRoomId before the caller's callback runs, so isCurrentRoom already matches when the
        // caller reacts.
        createGroupCallback = callBack;
        ArrayList<String> members = new ArrayList<>();
        if (userIds != null) {
            Collections.addAll(members, userIds);
        }

        TIMGroupManager.getInstance()
                .createGroup("ChatRoom", members, "SingleLive", new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        AppHelper.reportError("create_chat_room_failed", desc + "，code=" + code);
                        if (createGroupCallback != null) {
                            createGroupCallback.onError(code, desc);
                            createGroupCallback = null;
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        setChatRoomId(s);

                        if (createGroupCallback != null) {
                            createGroupCallback.onSuccess(s);
                            createGroupCallback = null;
                        }
                    }
                });
    }


    public void setChatRoomId(String chatRoomId) {
        // A new group starts with nobody silenced, so the silenced set is cleared together with
        // the id change.
        this.chatRoomId = chatRoomId;
        silencedUsers.clear();
    }


    /**
     * An empty id fails at once with code -1. inLiveFlag is set before the join result arrives.
     * Code 10013 is treated as success and records the id, as the log line there states; other
     * errors reach the callback and are recorded as a "watch_live_error" analytics event.
     */
    public void joinChatGroup(final String peer, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(peer)) {
            AppLog.logError("room id none null");
            if (callBack != null) {
                callBack.onError(-1, "room id none null");
            }
        } else {

            inLiveFlag = true;
            silencedUsers.clear();
            TIMGroupManager.getInstance().applyJoinGroup(peer,
                    AppHelper.getString(R.string.live_request_join_group) + peer,
                    new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            if (code == 10013) {
                                chatRoomId = peer;
                                AppLog.logError("加入讨论组,系统提示已经是组内成员了");
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(code, desc);
                                }
                                MobclickAgent.onEvent(AppHelper.getContext(), "watch_live_error",
                                        String.format(Locale.CHINA, "加入讨论组失败 code=%d,%s", code,
                                                desc));
                            }
                        }

                        @Override
                        public void onSuccess() {
                            chatRoomId = peer;
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as createChatRoom, but it creates an AV chat room group owned by userId and shares
     * the same createGroupCallback field.
     */
    public void createAvChatRoom(String userId, TIMValueCallBack<String> callBack) {
        createGroupCallback = callBack;
        TIMGroupManager.getInstance().createAVChatroomGroup(userId, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                AppHelper.reportError("create_chat_room_failed", desc + "，code=" + code);
                if (createGroupCallback != null) {
                    createGroupCallback.onError(code, desc);
                    createGroupCallback = null;
                }
            }

            @Override
            public void onSuccess(String s) {
                setChatRoomId(s);
                if (createGroupCallback != null) {
                    createGroupCallback.onSuccess(s);
                    createGroupCallback = null;
                }
            }
        });
    }

    /**
     * Host-side leave: it clears the host and live flags, starts the room exit, and sends a type
     * "9" notice to the current group; receivers turn it into TitledCount("9") in handleMessage.
     * The group is deleted only after the send finishes, successfully or not, so the notice goes
     * out first. If addElement does not return 0, neither the send nor the deletion happens.
     */
    public void leaveRoom(final boolean deleteChatRoom) {
        isHost = false;
        inLiveFlag = false;

        exitRoomAsync();

        AvChatJson json = new AvChatJson();
        json.type = "9";
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(JSON.toJSONString(json));
        if (message.addElement(text) == 0) {
            TIMManager.getInstance()
                    .getConversation(TIMConversationType.Group, chatRoomId)
                    .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            if (deleteChatRoom) {
                                deleteChatGroup();
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (deleteChatRoom) {
                                deleteChatGroup();
                            }
                        }
                    });
        }


        resetRoomState();
    }


    /**
     * Posts a scrolling broadcast item for type 2 messages, showing the resolved nickname with the
     * text.
     */
    private void postBroadcast(String text, final String nickName) {
        EventBus.getDefault().post(new ScrollingTextItem(nickName, text));
    }

    /**
     * Maps exact command strings, spelled as sent, to events; any unknown command is ignored.
     */
    private void dispatchSystemCmd(String cmdText) {
        switch (cmdText) {
            case "contextsatrtcomplete":
                EventBus.getDefault().post(new SingleLiveEvent(5));
                break;
            case "plant":
                EventBus.getDefault()
                        .post(new StringValue("plant"));
                break;
            case "closeplant":
                EventBus.getDefault()
                        .post(new StringValue("closeplant"));
                break;
            case "leave":
                EventBus.getDefault()
                        .post(new StringValue("leave"));
                break;
            case "closecammer":
                EventBus.getDefault()
                        .post(new StringValue("closecammer"));
                break;
            case "opencammer":
                EventBus.getDefault()
                        .post(new StringValue("opencammer"));
                break;
            case "becomVIP":
                EventBus.getDefault()
                        .post(new StringValue("becomVIP"));
                break;
            default:
                break;
        }
    }


    /**
     * The wrapped message is posted before parsing so subscribers see every message of the current
     * room. Group system elements are only logged, other non-text elements are skipped, and each
     * text element is parsed as AvChatJson; a null parse result stops at handleMessage's first
     * check.
     */
    private void handleImElements(TIMMessage timMessage) {

        EventBus.getDefault().post(new MessageWrapper(timMessage));
        long len = timMessage.getElementCount();
        for (int j = 0; j < len; j++) {
            TIMElem elem = timMessage.getElement(j);
            if (elem == null) {
                AppLog.logInfo("timMessage.getElement(j) == null");
                continue;
            }

            TIMElemType type = elem.getType();

            if (type == TIMElemType.GroupSystem) {
                TIMGroupSystemElem groupSysElem = (TIMGroupSystemElem) elem;

                TIMGroupSystemElemType subtype = groupSysElem.getSubtype();
                AppLog.logInfo("收到系统级消息 = %s", subtype);
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == subtype) {
                    AppLog.logInfo("收到系统提示讨论组已关闭");
                } else if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE
                        == subtype) {
                    AppLog.logInfo("系统提示: 已加入讨论组");
                }
                continue;
            }

            if (type != TIMElemType.Text) {
                continue;
            }

            //解析TIMMessage的元素(目前只解析文本消息这里只判断是否文本消息)
            TIMTextElem textElem = (TIMTextElem) elem;
            AvChatJson wrapper = JSON
                    .parseObject(textElem.getText(), AvChatJson.class);

            handleCustomMessage(wrapper, timMessage.getSender(), timMessage.timestamp(),
                    timMessage.getConversation().getPeer()
            );
        }
    }

    /**
     * Messages that come through the IM listener always take the custom-message path, so
     * filterAndPostMessage runs for them.
     */
    private void handleCustomMessage(AvChatJson json, String sender, long timestamp,
            String conversationId) {
        handleMessage(json, sender, timestamp, conversationId, true);
    }

    private void postRawMessage(TIMMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * Builds a chat-type ImMessage for type 1 messages, with the conversation id as groupId so the
     * UI can place it in the right room.
     */
    private void postChatMessage(String sender, long time, String conversationId, String text,
            String nickName) {
        ImMessage message = new ImMessage();
        message.senderId = sender;
        message.msgType = ImMessage.MSG_TYPE_CHAT;
        message.text = text;
        message.time = time;
        message.nickName = nickName;
        message.groupId = conversationId;
        EventBus.getDefault().post(message);
    }

    /**
     * Messages of the current chat group are marked read and parsed for commands; all others are
     * posted raw as TIMMessage for screens outside the room.
     */
    private void handleNewMessages(List<TIMMessage> msgs) {
        int n = msgs.size();
        for (int i = 0; i < n; i++) {
            TIMMessage timMessage = msgs.get(i);
            if (isCurrentRoom(timMessage.getConversation().getPeer())) {

                //用于解析命令...
                timMessage.getConversation().setReadMessage(timMessage);
                handleImElements(timMessage);
            } else {
                postRawMessage(timMessage);
            }
        }
    }

    /**
     * Type "text" messages become a plain ChatMessage holding only the text and the sender id.
     */
    private void postSimpleMessage(String text, String sender) {
        ChatMessage m = new ChatMessage();
        m.text = text;
        m.sender = sender;
        EventBus.getDefault().post(m);
    }

    /**
     * Masks with two passes. items: each word is replaced anywhere, case-sensitively, with the
     * same number of asterisks, so "bad" in "badge" gives "***ge". others: words are matched
     * case-insensitively and only as whole words bounded by a space, comma, apostrophe, period or
     * string edge, so "cat" masks "a Cat." to "a ***." but leaves "concat". Each replacement keeps
     * the length, so lowerSrc, built once, stays index-aligned with src. Without a loaded config
     * the text comes back unchanged.
     */
    public String filterSensitive(String src) {
        if (!TextUtils.isEmpty(src)) {
            long time = SystemClock.elapsedRealtime();
            if (sensitiveWordConfig != null) {
                if (sensitiveWordConfig.items != null) {
                    for (String filter : sensitiveWordConfig.items) {
                        if (!TextUtils.isEmpty(filter)) {
                            src = src.replace(filter,
                                    "***********************************************************"
                                            .substring(0, filter.length()));
                        }
                    }
                }
                //只匹配前后是空格、逗号、小数点、单引号或字符串边界的完整词
                String lowerSrc = src.toLowerCase();

                if (sensitiveWordConfig.others != null) {
                    for (String filter : sensitiveWordConfig.others) {
                        if (!TextUtils.isEmpty(filter)) {

                            filter = filter.toLowerCase();
                            int fromIndex = 0;
                            int index;

                            while ((index = lowerSrc.indexOf(filter, fromIndex)) != -1) {
                                // Searching continues just past each hit, so overlapping
                                // occurrences after a match are not checked again.
                                fromIndex = index + filter.length();//更新待查找的起始位置

                                boolean isAtom = true;
                                boolean separatorBefore = index <= 0 || isSeparator(
                                        src.charAt(index - 1));
                                boolean separatorAfter = index + filter.length()
                                        >= src.length() || isSeparator(
                                        src.charAt(filter.length() + index));

                                if (!separatorBefore) {
                                    isAtom = false;
                                }

                                if (!separatorAfter) {
                                    isAtom = false;
                                }

                                if (isAtom) {
                                    StringBuilder builder = new StringBuilder(src);
                                    builder.replace(index, filter.length() + index,
                                            "***********************************************************"
                                                    .substring(0, filter.length())
                                    );
                                    src = builder.toString();
                                }
                            }
                        }
                    }
                }
            }
            time = SystemClock.elapsedRealtime() - time;
            AppLog.logInfo("敏感词过滤一遍耗时 %d", time);
        }
        return src;
    }

    /**
     * Only these four characters count as word boundaries; other punctuation or letters next to a
     * match stop it from being masked.
     */
    private boolean isSeparator(char ch) {
        return ch == ' ' || ch == ',' || ch == '\'' || ch == '.';
    }

    /**
     * Stepping up needs both checks to pass on the target role's stored history; each check passes
     * when it has too few samples to judge.
     */
    private boolean isLossRateAcceptable(int targetRole) {

        //如果待调整的档位 稳定性有问题则无法升档
        // 保证有一定时间处在较好的网络下
        boolean s1 = isLossRateStable(targetRole);
        boolean s2 = isLossRateOkRecent(targetRole);
        return s1 && s2;
    }

    //</editor-fold>

    //<editor-fold des="一对一通话功能">
    private AVRoomMulti.EventListener enterSingleRoomListener(@NonNull EnterRoomCallback callback) {
        // Same completion flow as liveRoomListener, but isHost is left as enterSingleRoom set it
        // and the monitor runs with one-to-one role names. Endpoint updates about other users with
        // event ids 3 to 6 are reposted as IdNamePair; this user's own id is skipped.
        this.enterCallback = callback;
        return new AVRoomMulti.EventListener() {
            @Override
            public void onRoomDisconnect(int errorId) {
                AppLog.logInfo("发送断开链接事件");
                EventBus.getDefault().post(new IndexHolder(1));

            }


            @Override
            public void onEnterRoomComplete(int result) {
                inRoom = result == 0;
                enteringRoom = false;
                if (enterCallback != null) {
                    enterCallback.onResult(result);
                    enterCallback = null;

                } else {
                    AppLog.logError("call back 若引用不在了");
                }

                if (result != 0) {
                    AppHelper.reportError("start_single_live_failed",
                            "开始一对一时，进入房间失败，code=" + result);
                } else {
                    if (isAutoRateMonitor()) {
                        scheduleMonitor(false);
                    }
                }
                runNextTask();

            }

            @Override
            public void onExitRoomComplete() {
                exitingRoom = false;
                inRoom = false;
                AppLog.logInfo("一对一已退出");
                runNextTask();

            }


            @Override
            public void onEndpointsUpdateInfo(int eventid, String[] identifierList) {
                // The log line inside prints the whole identifier list once for each non-self id
                // in it.
                for (String id : identifierList) {
                    if (!CurrentUser.getLoginUidString().equals(id)) {
                        if (eventid == 3) {
                            EventBus.getDefault().post(new IdNamePair(3, id));
                        } else if (eventid == 4) {
                            EventBus.getDefault().post(new IdNamePair(4, id));
                        } else if (eventid == 5) {
                            EventBus.getDefault().post(new IdNamePair(5, id));

                        } else if (eventid == 6) {
                            EventBus.getDefault().post(new IdNamePair(6, id));

                        }
                        AppLog.logInfo("房间成员状态改变,event = %d,id = %s", eventid,
                                Arrays.toString(identifierList));
                    }
                }


            }


            @Override
            public void onPrivilegeDiffNotify(int srcPrivilege) {

            }


            @Override
            public void onSemiAutoRecvCameraVideo(String[] identifierList) {

            }

            @Override
            public void onCameraSettingNotify(int width, int height, int fps) {

            }

            @Override
            public void onRoomEvent(int type, int subType, Object data) {

            }
        };
    }

    /**
     * The first sample comes 5 seconds after entry; later runs are scheduled by monitorLossRate
     * itself while monitorEnabled stays true. This first runnable is not stored in monitorTask, so
     * stopMonitor cannot remove it, but it will not schedule again once monitorEnabled is false.
     */
    private void scheduleMonitor(final boolean isNeed) {
        monitorEnabled = true;
        AppHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                monitorLossRate(isNeed);
            }
        }, 5000);
    }

    /**
     * Stops when logged out. Local storage init and login are issued together; a login success
     * after a logout is ignored, and otherwise it moves to state 2, posts ResultCode(7) and goes
     * on to initImAfterLogin. Any login error retries after 1 second with the same sig; codes 6208
     * and 6012 retry without an error log.
     */
    private void loginIm(final String userSig) {
        if (loginState == 0) {
            return;
        }

        AppLog.logInfo("登录IM过程..");

        final TIMUser user = new TIMUser();
        user.setAccountType("YOUR_ACCOUNT_TYPE");
        user.setAppIdAt3rd(String.valueOf(1400003264));
        user.setIdentifier(String.valueOf(CurrentUser.getLoginUid()));


        TIMManager.getInstance().initStorage(1400003264, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AppLog.logInfo("初始化本地存储失败,code=%d,%s", i, s);
            }

            @Override
            public void onSuccess() {
                AppLog.logInfo("初始化本地存储成功");
            }
        });


        TIMManager.getInstance().login(1400003264, user, userSig, new TIMCallBack() {
            @Override
            public void onSuccess() {
                if (loginState == 0) {
                    return;
                }
                loginState = 2;
                AppLog.logInfo("IM登录成功!");
                EventBus.getDefault().post(new ResultCode(7));
                initImAfterLogin();
            }

            @Override
            public void onError(int i, String s) {
                if (i != 6208 && i != 6012) {
                    AppLog.logError("IM 登录失败,code = %d, %s,正在重试", i, s);
                }
                AppHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIm(userSig);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Every 5 seconds it adds loss_rate_send to a running sum. Once at least 6 samples exist and
     * no role change is pending, average = sum / count / 100; samples 1200, 800, 1000, 900, 1100,
     * 1000 give 6000 / 6 / 100 = 10. An average of 10 moves currentRole 6 to 5 (delta 10/10 = 1),
     * 25 moves it down 2, 1 leaves it, and 0 may step up one. The chain ends when the context or
     * room is gone, because the reschedule is inside those checks.
     */
    private void monitorLossRate(final boolean isNeed) {
        AVContext avContext = getAvContext();
        if (avContext != null) {
            AVRoomMulti room = avContext.getRoom();
            if (room != null) {
                JSONObject json = JSON.parseObject(room.getQualityParam());
                if (json != null) {
                    synchronized (LiveRoomManager.class) {
                        int lossRate = json.getIntValue("loss_rate_send");

                        int kpbs = json.getIntValue("kbps_send");

                        AppLog.logInfo("loss rate : %d, kpbs : %d,current role : %d", lossRate,
                                kpbs, currentRole);

                        lossRateSum += lossRate;
                        lossSampleCount += 1;
                        if (lossSampleCount >= 6 && !changingRole) {
                            // While a role change is pending, samples keep adding up, so the next
                            // average can cover more than 6 samples.
                            int avgLossRate = lossRateSum / lossSampleCount / 100;

                            AppLog.logInfo("avg loss rate : %d", avgLossRate);
                            // The average is stored before the decision, so the query below sees
                            // this evaluation as the newest row.
                            DaoManager.getInstance()
                                    .getLossRateDao()
                                    .insert(new LossRate(System.currentTimeMillis(), currentRole,
                                            avgLossRate));

                            // currentRole can exceed maxRole after chooseRole picks 8 or
                            // lowerMaxRole sets 5; it then drops straight to the cap.
                            if (currentRole > maxRole) {
                                AppLog.logInfo("当前档位大于最大档位，直接重设档位为%d", maxRole);
                                changeAvRole(maxRole, isNeed, avgLossRate, kpbs);
                            } else {
                                if (avgLossRate > 1) {
                                    //如果连续5次丢包率都大于5%,则弹出提示
                                    if (avgLossRate > 5) {
                                        poorNetCount++;
                                    } else {
                                        poorNetCount = 0;
                                    }
                                    if (poorNetCount >= 5) {
                                        poorNetCount = 0;
                                        final CoreActivity atv = CoreActivity.getCurrent();
                                        if (atv != null) {
                                            new CancelConfirmDialog().setMessage(
                                                    R.string.live_tips_poor_net)
                                                    .setPositiveButton(R.string.live_determine)
                                                    .showDialog(atv.getSupportFragmentManager());
                                        }
                                    }

                                    // The step grows with the loss: averages 2 to 19 step one
                                    // role, 20 to 29 step two, and so on, never below minRole.
                                    int delta = avgLossRate / 10;
                                    if (0 == delta) {
                                        delta = 1;
                                    }
                                    int target = currentRole - delta;
                                    if (target < minRole) {
                                        target = minRole;
                                    }

                                    changeAvRole(target, isNeed, avgLossRate, kpbs);
                                } else {
                                    poorNetCount = 0;

                                    if (avgLossRate == 0) {
                                        List<LossRate> rates = DaoManager.getInstance()
                                                .getLossRateDao()
                                                .queryBuilder()
                                                .orderDesc(LossRateEntityDao.Properties.time)
                                                .limit(2)
                                                .list();
                                        LossRate lastLossRate = null;
                                        // Row 0 is the average just inserted, so row 1 is the
                                        // previous evaluation; with fewer than two rows
                                        // previousLossRate stays -1 and no step up happens.
                                        if (rates != null && rates.size() == 2) {
                                            lastLossRate = rates.get(1);
                                        }
                                        int previousLossRate = lastLossRate == null ? -1
                                                : lastLossRate.getLoss();

                                        if (currentRole < maxRole && previousLossRate == 0) {
                                            AppLog.logInfo("升档逻辑，不是最大档位，上次丢包率也是0");
                                            //是否可以升另一个档?
                                            if (isLossRateAcceptable(currentRole + 1)) {
                                                changeAvRole(currentRole + 1, isNeed, avgLossRate,
                                                        kpbs);
                                            } else {
                                                AppLog.logInfo("要升的这个挡不符合条件");
                                            }
                                        }
                                    }
                                }
                            }

                            lossRateSum = 0;
                            lossSampleCount = 0;
                        }

                    }


                }

                // Each run stores its successor in monitorTask before posting it, so stopMonitor
                // can cancel the pending one.
                if (monitorEnabled) {
                    monitorTask = new Runnable() {
                        @Override
                        public void run() {
                            monitorLossRate(isNeed);
                        }
                    };
                    AppHelper.postDelayed(monitorTask, 5000);
                }


            }


        }
    }

    /**
     * Fewer than two stored averages for the role pass. Otherwise it passes if either of the two
     * newest has loss ≤ 5 or is older than 10 minutes: [8, 3] passes, and [8, 9] within 10 minutes
     * fails.
     */
    private boolean isLossRateOkRecent(int targetRole) {

        List<LossRate> lossRates = DaoManager.getInstance()
                .getLossRateDao()
                .queryBuilder()
                .where(LossRateEntityDao.Properties.role.eq(targetRole))
                .orderDesc(LossRateEntityDao.Properties.time)
                .limit(2)
                .list();

        //最近两次丢包率若不到两次
        if (lossRates.size() >= 2) {
            //最近2次，如果只要有一次小于5，就升档
            for (LossRate rate : lossRates) {
                if (rate.getLoss() <= 5) {
                    return true;
                }

                //10分钟前丢包率不好的，还算ok吧
                if (System.currentTimeMillis() - rate.getTime() > 10 * 60 * 1000) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }

    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Index 0 is the front camera and 1 the back camera, which is also how onSwitchCameraEvent
     * reads the reported index.
     */
    private int cameraIndex(boolean isFront) {
        return isFront ? 0 : 1;
    }

    /**
     * With fewer than four stored averages for the role it passes; otherwise all four newest must
     * be ≤ 5, so [2, 0, 6, 1] fails.
     */
    private boolean isLossRateStable(int targetRole) {
        List<LossRate> rates = DaoManager.getInstance()
                .getLossRateDao()
                .queryBuilder()
                .where(LossRateEntityDao.Properties.role.eq(targetRole))
                .orderDesc(LossRateEntityDao.Properties.time)
                .limit(4)
                .list();

        //不到四次的样本无法判断其稳定性
        if (rates.size() >= 4) {
            //最近四次都小于5,认为稳定
            for (LossRate rate : rates) {
                if (rate.getLoss() > 5) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Seeds currentRole from the measured speed: 0 or up to 51200 gives 3, up to 81920 gives 4,
     * anything higher gives 8; a speed of 60000 gives role 4, named "liveauto4" for a live room.
     * maxRole is not checked here, so the monitor's first evaluation caps it if needed.
     */
    @NonNull
    private String chooseRole(boolean isNeed) {
        long speed = NetSpeedTester.stopSpeedTest();


        AppLog.logInfo("当前网速 : %s", Formatter.formatFileSize(AppHelper.getContext(), speed));
        if (speed == 0) {
            currentRole = 3;
        } else if (speed <= 51200L) {
            currentRole = 3;
        } else if (speed <= 81920L) {
            currentRole = 4;
        } else {
            currentRole = 8;
        }

        return roleName(isNeed, currentRole);
    }


    /**
     * Callers must check canEnterRoom first, or this throws IllegalStateException. An immediate
     * result of 1003 is reported as success through callback.onResult(0), and any other nonzero
     * result as failure; 0 waits for the listener's completion.
     */
    public void enterSingleRoom(int roomId, boolean isHost,
            @NonNull EnterRoomCallback callback) {
        if (!canEnterRoom()) {
            throw new IllegalStateException("进入房间时没有检查Context是否可用");
        }
        this.isHost = isHost;
        inLiveFlag = true;

        enteringRoom = true;

        AppLog.logInfo("开始加入一对一直播间");

        reportSystemInfo(false);

        final String role = chooseRole(false);

        AppLog.logInfo("根据网速获取角色名为: " + role);
        AVRoomMulti.EnterParam param = buildEnterParam(roomId, role);

        AVRoomMulti.EventListener listener = enterSingleRoomListener(callback);
        int result = avContext.enterRoom(listener, param);

        AppLog.logInfo("加入房间接口调用成功,result = %d", result);

        if (result == 1003) {
            enteringRoom = false;
            callback.onResult(0);
        } else if (result != 0) {
            enteringRoom = false;
            AppLog.logError("进入房间异常，code=" + result);
            callback.onResult(result);
            AppHelper.reportError("start_single_live_failed",
                    "开始一对一时，进入房间失败，code=" + result);
        }
    }

    /**
     * Collects CPU, memory, storage and speed figures on a background thread and reports them only
     * when the speed-test flag allows; the cpu array is read as [app, system] to match the format
     * labels.
     */
    private void reportSystemInfo(final boolean multiLive) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String[] cpu = SystemStats.getCpuUsage();
                String[] storage = SystemStats.getStorageInfo();
                String[] mem = SystemStats.getMemoryInfo();
                long speed = NetSpeedTester.stopSpeedTest();
                String speedText = Formatter.formatFileSize(AppHelper.getContext(), speed);

                String method = multiLive ? "[多人直播]" : "[一对一]";
                String header = "【Android】[" + CurrentUser.getLoginUidString() + "]" + method;

                String content = String.format(Locale.CHINA,
                        "CPU_SYS=%s%%,CPU_APP=%s%%,MEM_TOTAL=%s,MEM_APP=%s,STO_TOTAL=%s,STO_FREE＝%s,NET=%s",
                        cpu[1], cpu[0],
                        mem[0], mem[1],
                        storage[0], storage[1], speedText);

                if (useSpeedTest()) {
                    new ServerApi().reportBug(header + content);
                }
            }
        });

    }

    /**
     * Defaults to enabled until a fetched config sets use_test_speed to something other than 1.
     */
    public boolean useSpeedTest() {
        return serverConfig == null || serverConfig.use_test_speed == 1;
    }

    //</editor-fold>

    //<editor-fold des="多人直播功能">

    public interface EnterRoomCallback {
        /**
         * Receives 0 when the room was entered, including the immediate 1003 case in both enter
         * methods, and otherwise the SDK's result code.
         */
        void onResult(int result);
    }

    /**
     * Multi-person counterpart of enterSingleRoom: same precondition and result handling, but it
     * picks a "liveauto" role, and its listener marks this user as host on success.
     */
    public void enterMultiRoom(int roomId, @NonNull EnterRoomCallback callback) {
        if (!canEnterRoom()) {
            throw new IllegalStateException("进入房间时没有检查Context是否可用");
        }
        enteringRoom = true;

        AppLog.logInfo("开始创建房间");

        reportSystemInfo(true);

        AVRoomMulti.EnterParam param = buildEnterParam(roomId, chooseRole(true));
        AVRoomMulti.EventListener listener = liveRoomListener(callback);
        int result = avContext.enterRoom(listener, param);

        if (result == 1003) {
            AppLog.logInfo("已经在房间中了");
            enteringRoom = false;
            callback.onResult(0);
        } else if (result != 0) {
            enteringRoom = false;
            AppLog.logError("进入房间异常(接口调用时)，code=" + result);
            callback.onResult(result);
            AppHelper.reportError("start_multi_live_failed", "进入房间出错，code=" + result);
        }
    }
    //</editor-fold>

    //<editor-fold des="登录和注销操作">

    public void resetMaxRole() {
        // Restores the ceiling of 10 only when the draw-model flag is on; when the config turns
        // the flag off, neither this nor lowerMaxRole changes maxRole.
        if (isDrawModelLower()) {
            maxRole = 10;
        }
    }

    /**
     * Besides stopping the schedule, it deletes all stored loss averages, so the next session's
     * step-up checks start with no history and pass by default.
     */
    public void stopMonitor() {
        monitorEnabled = false;
        if (monitorTask != null) {
            AppHelper.removeCallbacks(monitorTask);
            monitorTask = null;
        }
        DaoManager.getInstance().getLossRateDao().deleteAll();
    }

    /**
     * Skips when no account is logged in, the server is unreachable, the last accepted call was
     * within 2 seconds, or login already reached state 3; states 1, 2 and -1 do not block. It
     * refreshes the server config, sets state 1 and starts the sig request chain.
     */
    public synchronized void login() {
        if (!CurrentUser.isLoggedIn()) {
            AppLog.logError("没有帐号信息不进行登录");
            return;
        }

        if (!NetSpeedTester.isServerConnected()) {
            AppLog.logError("网络不可用不进行登录");
            return;
        }

        long now = SystemClock.elapsedRealtime();
        if (now - lastLoginTime <= 2000) {
            AppLog.logError("登录操作过于频繁");
            return;
        }

        if (loginState == 3) {
            AppLog.logError("当前已经登录成功了，不再登录。除非调用logout");
            return;
        }

        AppLog.logInfo("开始登录");
        fetchServerConfig();


        profileLoader = new UserInfoApi();
        lastLoginTime = SystemClock.elapsedRealtime();
        synchronized (LiveRoomManager.class) {
            loginState = 1;
        }


        requestUserSig();

    }

    /**
     * Setting loginState to 0 ends the sig and IM login retry loops, and resetting
     * avContextStarting lets the next login start the context again.
     */
    public void logout() {
        if (sigSubscription != null) {
            sigSubscription.unsubscribe();
        }

        synchronized (LiveRoomManager.class) {
            loginState = 0;
        }

        if (avContext != null) {
            avContextReady = false;
            AppLog.logInfo("停止AVContext,code=%d", avContext.stop());
        }

        TIMManager.getInstance().logout();

        inLiveFlag = false;
        avContextStarting = false;
    }

    /**
     * True once IM login succeeded, whether or not the AV context has started yet.
     */
    public boolean isImLoggedIn() {
        return loginState == 2 || loginState == 3;
    }

    public int getLoginState() {
        return loginState;
    }
    //</editor-fold>

    //<editor-fold des="公开接口">


    public void leaveChatGroup() {
        // Viewer-side leave of the chat group only; the AV room is left as it is.
        quitChatGroup();
        inLiveFlag = false;
    }

    /**
     * Only a non-host quits the chat group here; a host keeps it, and leaveRoom is the path that
     * deletes it. isHost is read before it is reset.
     */
    public void exitRoom() {
        inLiveFlag = false;
        exitRoomAsync();

        if (!isHost) {
            quitChatGroup();
        }
        isHost = false;
        resetRoomState();
    }

    public void silenceMember(final String uid, TIMCallBack callBack) {
        // The callback is kept in a field and nulled after one use; without a current group it
        // fails at once with code -1.
        silenceCallback = callBack;
        if (!TextUtils.isEmpty(chatRoomId)) {
            // 禁言一天
            TIMGroupManager.getInstance().modifyGroupMemberInfoSetSilence(chatRoomId, uid, 86400L,
                    new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            if (silenceCallback != null) {
                                silenceCallback.onError(code, desc);
                                silenceCallback = null;
                            }
                        }

                        @Override
                        public void onSuccess() {
                            silencedUsers.add(uid);
                            if (silenceCallback != null) {
                                silenceCallback.onSuccess();
                                silenceCallback = null;
                            }
                        }
                    });
        } else if (silenceCallback != null) {
            silenceCallback.onError(-1, "chatRoomId is null");
            silenceCallback = null;
        }
    }

    /**
     * Reflects only silences applied through silenceMember since the group last changed, not
     * silences set elsewhere.
     */
    public boolean isSilenced(String uid) {
        return silencedUsers.contains(uid);
    }

    /**
     * Throttled to once per 2 seconds through lastSpeedTestTime. A fetched config switches event
     * collection and upload, and checks for updates except on the "gdp" channel. An IOException
     * schedules a retry after 1 second, which passes through the same throttle, and an
     * HttpException with code 502 never retries. A patch query is made with each call too.
     */
    public void fetchServerConfig() {
        if (SystemClock.elapsedRealtime() - lastSpeedTestTime > 2000) {
            lastSpeedTestTime = SystemClock.elapsedRealtime();
            ServerApi serverApi = new ServerApi();
            serverApi.fetchServerConfig().subscribe(new Observer<AppConfig>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(AppConfig appConfig) {
                    serverConfig = appConfig;
                    AppLog.logInfo("获取服务器配置成功");

                    EventCollector.setEnabled(appConfig.user_action_collect == 1);
                    EventCollector.setUploadEnabled(appConfig.user_action_upload == 1);
                    if (!"gdp".equals(ChannelUtils.getChannel())) {
                        if (serverConfig.version_status != 0) {
                            if (updateChecker == null) {
                                updateChecker = new UpdateManager();
                            }
                            updateChecker.checkUpdate(serverConfig);
                        } else {
                            AppLog.logInfo("没有发现新版本");
                        }
                    }


                }

                @Override
                public void onError(Throwable throwable) {
                    boolean isNeedRetry = false;
                    if (throwable instanceof IOException) {//网络错误或者被截持
                        isNeedRetry = true;
                    }
                    if (throwable instanceof HttpException) {
                        if (((HttpException) throwable).getCode() == 502) {
                            isNeedRetry = false;
                        }
                    }
                    if (isNeedRetry) {
                        AppHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchServerConfig();
                            }
                        }, 1000);
                    }
                }
            });

            serverApi.fetchPatch().subscribe(new Observer<PatchInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(PatchInfo patchInfo) {

                    if (patchInfo != null) {

                        PatchManager.applyPatch(patchInfo);
                    } else {
                        AppLog.logInfo("主动查询，木有补丁包");
                    }


                }

                @Override
                public void onError(Throwable throwable) {
                    AppLog.logThrowableWithMessage(throwable, "主动下载补丁包失败！");
                }
            });
        }
    }

    public boolean isCurrentRoom(String groupId) {
        // A null chatRoomId never matches, so no message is treated as current before a group is
        // set.
        return chatRoomId != null && chatRoomId.equals(groupId);
    }

    public void refocusCamera() {
        // Needs a non-null avContext. When continuous-picture focus is supported, it sets it and
        // starts one autofocus pass, cancelled as soon as it reports.
        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        if (videoCtrl != null) {
            Camera camera = (Camera) videoCtrl.getCamera();
            Camera.Parameters para = (Camera.Parameters) videoCtrl.getCameraPara();
            List<String> focusModes = para.getSupportedFocusModes();

            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(para);

                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.cancelAutoFocus();
                        }
                    });
                }
            }
        }
    }

    public void markInLive() {
        inLiveFlag = true;
    }

    public void markNotInLive() {
        inLiveFlag = false;
    }


    public boolean isAvContextReady() {
        return avContextReady;
    }

    /**
     * Both enter methods throw unless this holds: the AV context must have started and no live
     * screen may be on the stack.
     */
    public boolean canEnterRoom() {
        return avContextReady && !isInLiveActivity();
    }

    public String getAdminAccount() {
        return serverConfig == null ? null : serverConfig.admin_account;
    }

    public boolean isDrawModelLower() {
        return serverConfig == null || serverConfig.drawmodel_lower_rate == 1;
    }

    /**
     * Every StartPreviewEvent, including those openCamera posts itself, clears cameraOpening and
     * moves the queue on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartPreviewEvent(StartPreviewEvent event) {
        cameraOn = event.success;
        cameraOpening = false;
        runNextTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPreviewEvent(StopPreviewEvent event) {
        // Clears the closing flag for each StopPreviewEvent, including the ones closeCamera posts,
        // and lets the next queued camera task run.
        AppLog.logInfo("关闭摄像头结果=%b,result=%d", event.success, event.resultCode);
        cameraOn = event.success;
        cameraClosing = false;
        runNextTask();

    }

    /**
     * Failure events carry the current index, so frontCamera only changes when the switch went
     * through; refocus waits 1.5 seconds after the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchCameraEvent(SwitchCameraEvent event) {
        frontCamera = event.cameraIndex == 0;
        cameraSwitching = false;
        AppHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                refocusCamera();
            }
        }, 1500);
        runNextTask();
    }

    public boolean isTranscodingEnabled() {
        // Off until a fetched config sets use_transcoding to 1.
        return serverConfig != null && serverConfig.use_transcoding == 1;
    }

    public AVContext getAvContext() {
        return avContext;
    }


    /**
     * Order of checks: a second open while one is pending posts a failure event and returns; an
     * open that hits a close or switch is queued; one made while exiting or outside a room is
     * dropped with no event. Results 0 and 1004 wait for the SDK callback, 1003 just clears the
     * flag, 1201 posts failure -170, and any other code reports, clears the flag, posts failure
     * and drains the queue.
     */
    public void openCamera() {
        if (cameraOpening) {
            AppLog.logInfo("正在开启摄像头");
            EventBus.getDefault().post(new StartPreviewEvent(false, -1));
            return;
        }


        synchronized (pendingTasks) {
            //如果正在调用过程中,正在有过程就排在过程的后面
            if (cameraClosing || cameraSwitching) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                };
                pendingTasks.addLast(task);
                AppLog.logInfo("正在操作摄像头的过程中,已经加入操作队列");
                runNextTask();
                return;
            }

            if (exitingRoom || !inRoom) {
                AppLog.logInfo("开启摄像头时，正在退出房间或者房间已经退出了，不需要开启摄像头了");
                return;
            }

            cameraOpening = true;
        }


        AppLog.logInfo("开始打开摄像头。主线程 = " + AppHelper.isMainThread());

        AVContext avContext = getAvContext();
        if (avContext == null) {
            EventBus.getDefault().post(new StartPreviewEvent(false, -1));

            return;
        }

        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        if (videoCtrl == null) {
            EventBus.getDefault().post(new StartPreviewEvent(false, -1));
            return;
        }

        int result = videoCtrl
                .enableCamera(cameraIndex(frontCamera), true, cameraEnableCallback);
        if (result == 1003) {

            cameraOpening = false;
        } else if (result == 1201) {
            EventBus.getDefault().post(new StartPreviewEvent(false, -170));
            return;
        } else if (result != 0 && result != 1004) {
            AppLog.logError("开启摄像头失败,检查代码result=%d", result);

            AppHelper.reportError("start_multi_live_failed",
                    "开始摄像头失败，code=" + result);

            cameraOpening = false;
            EventBus.getDefault()
                    .post(new StartPreviewEvent(false, result));
            runNextTask();
        } else if (result == 0) {
            AppLog.logInfo("开启摄像头接口调用成功");
        }
    }

    /**
     * Mirrors openCamera: a close while one is pending posts a failure event, one that collides
     * with an open or switch is queued, and one made when the camera is not on does nothing. A
     * nonzero SDK result clears the flag, posts a StopPreviewEvent carrying -10086 and drains the
     * queue.
     */
    public void closeCamera() {
        if (cameraClosing) {
            AppLog.logInfo("已经在关闭摄像头了");
            EventBus.getDefault().post(new StopPreviewEvent(false, -1));
            return;
        }

        synchronized (pendingTasks) {
            //如果在开启或切换摄像头的过程中,将待办事项排队
            if (cameraOpening || cameraSwitching) {
                AppLog.logInfo("关闭摄像头时，正在开启或切换摄像头，稍后触发");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        closeCamera();
                    }
                };
                pendingTasks.addLast(task);
                runNextTask();
                return;
            }

            if (!cameraOn) {
                AppLog.logInfo("关闭摄像头时，摄像头并没有启动");
                return;
            }

            cameraClosing = true;
        }


        AppLog.logInfo("开始关闭摄像头。主线程 = " + AppHelper.isMainThread());

        AVContext avContext = getAvContext();
        if (avContext == null) {
            EventBus.getDefault().post(new StopPreviewEvent(false, -1));
            return;
        }

        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        if (videoCtrl == null) {
            EventBus.getDefault().post(new StopPreviewEvent(false, -1));
            return;
        }

        int result = videoCtrl
                .enableCamera(cameraIndex(frontCamera), false, cameraDisableCallback);

        if (result != 0) {
            cameraClosing = false;
            AppLog.logInfo("关闭摄像头过程失败,检查代码result=%d", result);

            EventBus.getDefault()
                    .post(new StopPreviewEvent(true, -10086));
            runNextTask();
        } else {
            AppLog.logInfo("关闭摄像头方法调用成功");
        }


    }

    /**
     * A switch while one is pending is ignored without an event, and one that collides with an
     * open or close is queued. It requests the opposite of the current camera; on failure it posts
     * the current index with -170, so frontCamera stays unchanged.
     */
    public void switchCamera() {
        if (cameraSwitching) {
            AppLog.logInfo("点击切换摄像头时,正在切换的过程中");
            return;
        }

        synchronized (pendingTasks) {
            //如果正在开启或关闭摄像头,排到后面
            if (cameraOpening || cameraClosing) {
                AppLog.logInfo("点击切换摄像头时,正在进行互斥的开闭动作,已加入队列");
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        switchCamera();
                    }
                };
                pendingTasks.addLast(task);

                runNextTask();
                return;
            }

            cameraSwitching = true;
        }

        AppLog.logInfo("开始切换摄像头");

        AVContext avContext = getAvContext();
        if (avContext == null) {
            EventBus.getDefault().post(new SwitchCameraEvent(cameraIndex(frontCamera), -170));
            return;
        }

        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        if (videoCtrl == null) {
            EventBus.getDefault().post(new SwitchCameraEvent(cameraIndex(frontCamera), -170));
            return;
        }

        int result = videoCtrl.switchCamera(cameraIndex(!frontCamera),
                switchCameraCallback);

        if (result != 0) {
            cameraSwitching = false;
            runNextTask();
            AppLog.logError("切换失败,resutl=%s", result);
            EventBus.getDefault().post(new SwitchCameraEvent(cameraIndex(frontCamera), -170));
        }
    }

    /**
     * Goes through the shared instance's context; without one nothing happens.
     */
    public void muteMicAndSpeaker() {
        AVContext context = LiveRoomManager.getInstance().getAvContext();
        if (context != null) {
            AppLog.logInfo("mic 关闭 = %b", context.getAudioCtrl().enableMic(false));
            AppLog.logInfo("Speaker 关闭 = %b", context.getAudioCtrl().enableSpeaker(false));
        }
    }

    /**
     * The try block also covers a null avContext, so a missing context just leads to the failure
     * log.
     */
    public void unmuteMicAndSpeaker() {
        AVContext avContext = LiveRoomManager.getInstance().getAvContext();
        AVAudioCtrl audioCtrl = null;
        try {
            audioCtrl = avContext.getAudioCtrl();
        } catch (Throwable ignored) {

        }
        if (audioCtrl != null) {
            AppLog.logInfo("mic 启动 = %b", audioCtrl.enableMic(true));
            AppLog.logInfo("Speaker 启动 = %b", audioCtrl.enableSpeaker(true));
        } else {
            AppLog.logInfo("mic和Speaker启动失败，avContext.getAudioCtrl()失败");
        }
    }

    /**
     * When the flag is set, it checks the activity stack for any of the four live screens and
     * clears the flag if none is open, so a stale flag cannot block canEnterRoom for good.
     */
    public boolean isInLiveActivity() {
        if (inLiveFlag) {
            boolean hasInLiveActivity = false;
            for (CoreActivity activity : CoreActivity.getActivityStack()) {
                if (activity instanceof SingleLiveActivity
                        || activity instanceof MultiLiveActivity
                        || activity instanceof PlayBackActivity
                        || activity instanceof WatchLiveActivity) {
                    hasInLiveActivity = true;
                    break;
                }
            }
            inLiveFlag = hasInLiveActivity;
        }

        return inLiveFlag;
    }

    /**
     * Narrower than isInLiveActivity: only the single and multi live screens count, and the flag
     * is never changed here.
     */
    public boolean hasLiveActivity() {
        if (inLiveFlag) {
            for (CoreActivity activity : CoreActivity.getActivityStack()) {
                if (activity instanceof SingleLiveActivity
                        || activity instanceof MultiLiveActivity) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isHost() {
        return isHost;
    }

    public void lowerMaxRole() {
        // Only when the draw-model flag is on; a running monitor then moves a higher role down to
        // 5 at its next evaluation.
        if (isDrawModelLower()) {
            maxRole = 5;
        }
    }
    //</editor-fold>
}
