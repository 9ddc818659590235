/*
 * Coordinates Tencent IM and AV sessions through one shared instance: IM login, AV context
 * start-up, entering and leaving an AV room, and the chat group that goes with it. init registers
 * the listeners and initialises the IM SDK. login supplies a user signature to doLoginIM, whose
 * success starts the AV context, and the result reaches other modules as a sticky IMLoginEvent.
 * createRoomAndGroup enters the room through the delegate, which then creates the chat group and
 * posts an AVRoomEvent. exitRoom, closeChatRoom and joinChatRoom return lazy Observables that act
 * only on subscription. The flags isInLoginProcess and isInRoomOperating reject a login or room
 * operation that would overlap one already running.
 */
package com.cyvaza.android.core.av;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.NetworkUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.event.IMLoginEvent;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.http.UserInfoAPI;
import com.cyvaza.android.live.multilive.model.MomentBO;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoom;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class AVManager {

    /**
     * Sent as the numeric app id to IM init, IM login and the AV context config, and as a string
     * for the third-party app id.
     */
    private static final int SDK_APP_ID = 0;
    /**
     * The same account type goes to IM init, the TIMUser at login and the AV context config, so
     * all three must stay in step.
     */
    private static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

    /**
     * Built eagerly when the class loads; ins() hands out this instance and no other can be
     * created.
     */
    private static final AVManager instance = new AVManager();
    private String roomTitle;
    /**
     * Set by doLoginIM and cleared on IM error, on a null or failed AV context start, or when the
     * start callback fires; while set, further doLoginIM calls do nothing.
     */
    private boolean isInLoginProcess; //是否正在登录过程中
    private int roomNum;             //房间号
    private String courseId;         //课程号
    private String chatRoomId;       //群组号
    private AVContext avContext;
    private boolean isRoomEntered = false;  //是否已经进入房间了
    /**
     * Set by createRoomAndGroup and by exitRoom when a room is entered; cleared by a failed
     * enterRoom, a failed exit call or either delegate completion callback.
     */
    private boolean isInRoomOperating = false; //是否正在进入or退出房间的过程中
    private boolean isLogin = false; //是否登录成功过
    private boolean isChatRoomEntered = false; //是否进入了聊天室
    /**
     * Holds the subscriber of an exit in progress so onExitRoomComplete can emit to it once and
     * then drop it.
     */
    private Subscriber<? super Void> exitRoomSubscriber;

    private AVManager() {
    }

    public static AVManager ins() {
        return instance;
    }

    public boolean isRoomEntered() {
        return isRoomEntered;
    }

    /**
     * Listeners and settings are applied to TIMManager before TIMManager.init runs; returning this
     * lets callers chain ins().init().
     */
    public AVManager init() {
        /* 初始化腾讯 IMSDK */
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        TIMManager.getInstance().addMessageListener(timMessageListener);
        TIMManager.getInstance().setConnectionListener(timConnListener);
        TIMManager.getInstance().setUserStatusListener(timUserStatusListener);
        TIMManager.getInstance().disableCrashReport(); //关闭崩溃上报
        TIMManager.getInstance().init(AppUtils.getAppCtx(), SDK_APP_ID, ACCOUNT_TYPE);
        return this;
    }

    /**
     * Marks the login as in progress in UserInfoUtils and does nothing more unless the app user is
     * logged in; an empty cached signature is fetched first, otherwise the cached one goes
     * straight to doLoginIM.
     */
    public void login() {
        UserInfoUtils.setIsInLoginProcess(true);
        if (UserInfoUtils.isLogin()) {
            String userSig = UserInfoUtils.getUserSig();
            if (TextUtils.isEmpty(userSig)) {
                Timber.d("开始请求sig");
                UserInfoAPI userInfoAPI = new UserInfoAPI();
                // The result is observed on the main thread, so saving the signature and calling
                // doLoginIM happen there.
                userInfoAPI.getUserSig()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                // Saving the signature means a later login() skips the fetch and
                                // uses it directly.
                                UserInfoUtils.saveUserSig(result);
                                Timber.d("获取userSig成功,开始登录..");
                                doLoginIM(result);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.d("获取sig失败");
                                Timber.e(throwable);
                                Timber.d("重新登录");
                                // A failed fetch restarts the whole login three seconds later,
                                // which fetches again since no signature was saved.
                                AppUtils.postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        AVManager.this.login();
                                    }
                                }, 3000);
                            }
                        });

            } else {
                doLoginIM(userSig);
            }
        }
    }

    /**
     * Synchronized together with isInLoginProcess, so only one IM login runs at a time; a call
     * made while one is running is dropped without notice.
     */
    private synchronized void doLoginIM(final String userSig) {
        if (!isInLoginProcess) {
            isInLoginProcess = true;
            Timber.d("登录IM过程..");
            TIMUser user = new TIMUser();
            user.setAccountType(ACCOUNT_TYPE);
            user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
            user.setIdentifier(String.valueOf(UserInfoUtils.getUid()));
            TIMManager.getInstance().login(SDK_APP_ID, user, userSig,
                    new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            // The flag is cleared before the retry below, otherwise the recursive
                            // doLoginIM would be rejected by its own guard.
                            isInLoginProcess = false;
                            // Code 6208, which the log describes as having been pushed offline by
                            // another login, retries at once with the same signature and with no
                            // retry limit.
                            if (i == 6208) {
                                Timber.d("登录失败,之前被顶号登录踢下线");
                                doLoginIM(userSig);
                            } else {
                                // Any other error is posted sticky with state 0, so subscribers
                                // that register later still receive the failure.
                                EventBus.getDefault().postSticky(new IMLoginEvent(0, s));
                            }
                            Timber.d("IM 登录失败,code = %d, %s", i, s);
                        }

                        @Override
                        public void onSuccess() {
                            // The IM success is recorded before the AV context is started, while
                            // isInLoginProcess stays true until the context start finishes.
                            UserInfoUtils.setIsIMLoginSuccess(true);
                            Timber.d("IM登录成功! 开始配置直播sdk");
                            onIMLoginSuccess();
                        }
                    });
        }
    }

    /**
     * Builds the AV context config from the same app id, account type and uid identifier used for
     * the IM login; a null context posts a sticky failure event.
     */
    private void onIMLoginSuccess() {
        AVContext.Config config = new AVContext.Config();
        config.sdk_app_id = SDK_APP_ID;
        config.account_type = ACCOUNT_TYPE;
        config.app_id_at3rd = String.valueOf(SDK_APP_ID);
        config.identifier = String.valueOf(UserInfoUtils.getUid());
        avContext = AVContext.createContext(config);

        if (avContext == null) {
            isInLoginProcess = false;
            Timber.e("avContext 为null!!!");
            EventBus.getDefault().postSticky(new IMLoginEvent(0, "AVContext 没有Create成功!"));
        } else {
            int iResult = avContext.startContext(AppUtils.getAppCtx(), mStartContextCompleteCallback);
            // A nonzero start result clears the login flag so a later doLoginIM is not blocked.
            if (iResult != 0) {
                isInLoginProcess = false;
            }
            Timber.d("开始开启AVContext上下文,identifier = %s, result = %d", config.identifier, iResult);
        }
    }

    /**
     * Clears the login flag and sets isLogin on both outcomes, so isLogin means the start
     * finished, not that it succeeded; result 0 posts IMLoginEvent(1), anything else a state-0
     * event.
     */
    AVContext.StartContextCompleteCallback mStartContextCompleteCallback = new AVContext.StartContextCompleteCallback() {
        @Override
        public void OnComplete(int result) {
            super.OnComplete(result);
            isInLoginProcess = false;
            isLogin = true;
            if (result == 0) {
                Timber.d("AVContext上下文开启成功,通知其他模块");
                EventBus.getDefault().postSticky(new IMLoginEvent(1));
            } else {
                Timber.d("AVContext上下文开启失败,通知其他模块");
                EventBus.getDefault().postSticky(new IMLoginEvent(0, "AVContext初始化失败,result=" + result + "," + "通过AVError检查"));
            }
        }
    };

    /**
     * A null AV context posts a non-sticky failure event; a call made while an enter or exit is
     * running is only logged.
     */
    public synchronized void createRoomAndGroup(final MomentBO moment) {
        if (avContext == null) {
            EventBus.getDefault().post(new AVRoomEvent(AVRoomEvent.ROOM_STATE_CREAT_FAIELD, "创建房间失败,尚未登录直播云"));
            Timber.e("创建房间时,avContext为null");
        } else if (!isInRoomOperating) {
            isInRoomOperating = true;
            Observable.create(new Observable.OnSubscribe<AVRoom.EnterRoomParam>() {
                @Override
                public void call(Subscriber<? super AVRoom.EnterRoomParam> subscriber) {
                    Timber.d("开始创建房间");
                    // The role is worked out on the io thread because getRole measures network
                    // speed; enterRoom then runs on the main thread.
                    String role = getRole();
                    Timber.d("根据网速获取角色名为: " + role);
                    // Room number and course id are stored before entering, so their getters
                    // return them even if entry fails.
                    roomNum = moment.live_room_id;
                    courseId = moment.dynamic_id;
                    // -1L has all 64 bits set.
                    long authBits = -1L;
                    AVRoom.EnterRoomParam roomParam = new AVRoomMulti.EnterRoomParam(roomNum, authBits, null, role, 0, true);
                    // A single onNext, with no onCompleted, is what triggers enterRoom.
                    subscriber.onNext(roomParam);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AVRoom.EnterRoomParam>() {
                        @Override
                        public void call(AVRoom.EnterRoomParam enterRoomParam) {
                            enterRoom(enterRoomParam);
                        }
                    });
        } else {
            Timber.d("正在进入or退出的过程中了,不能创建房间");
        }
    }

    /**
     * Chooses a role by measured speed: up to 50 gives livelv1, 51 to 80 gives livelv2, above 80
     * gives livelv3; a speed of 65 gives livelv2.
     */
    @NonNull
    private String getRole() {
        int netSpeed = NetworkUtils.testNetSpeed();
        return netSpeed <= 50 ? "livelv1" : (netSpeed <= 80 ? "livelv2" : "livelv3");
    }

    private void enterRoom(AVRoom.EnterRoomParam roomParam) {
        int iResult = avContext.enterRoom(2, delegate, roomParam);
        Timber.d("建房返回码,result = %d", iResult);
        // A nonzero return clears the operation flag and posts a failure event, so a new
        // createRoomAndGroup is allowed.
        if (iResult != 0) {
            isInRoomOperating = false;
            Timber.d("创建房间返回码异常,已发送失败通知,这里可能导致发送两个建房失败通知");
            EventBus.getDefault().post(new AVRoomEvent(AVRoomEvent.ROOM_STATE_CREAT_FAIELD, "创建房间失败,返回码异常"));
        }
    }

    /**
     * Receives the AV room outcomes; entering a room leads to creating the chat group, and
     * finishing an exit releases the waiting exitRoom subscriber.
     */
    AVRoomMulti.Delegate delegate = new AVRoomMulti.Delegate() {

        // ROOM_STATE_ENTERED is posted only once the chat group exists too, so listeners see entry
        // only when both the room and the group are ready.
        @Override
        public void onEnterRoomComplete(int iResult) {
            isInRoomOperating = false;
            if (iResult == 0) {
                Timber.d("创建房间成功,result=%d, 开始创建讨论组", iResult);
                // isRoomEntered turns true once the AV room is entered; exitRoom calls
                // avContext.exitRoom only when it is set.
                isRoomEntered = true;
                // The current user is the only initial member, and roomTitle names the group, so
                // setRoomTitle has to be called before createRoomAndGroup for the group to get a
                // title.
                List<String> members = new ArrayList<>();
                members.add(UserInfoUtils.getUidString());
                TIMGroupManager.getInstance().createGroup("ChatRoom", members, roomTitle, new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        // On group failure the AV room stays entered with isRoomEntered true, so
                        // exitRoom will still leave it even though a failure event was posted.
                        Timber.d("讨论组创建失败,code=%d, %s", code, desc);
                        EventBus.getDefault()
                                .post(new AVRoomEvent(AVRoomEvent.ROOM_STATE_CREAT_FAIELD, AppUtils.getString(R.string.live_failure_create_group, code, desc)));
                        isChatRoomEntered = false;
                    }

                    @Override
                    public void onSuccess(String s) {
                        isChatRoomEntered = true;
                        // The group id kept here is what closeChatRoom deletes and what
                        // isFromSameGroup compares against.
                        chatRoomId = s;
                        EventBus.getDefault().post(new AVRoomEvent(AVRoomEvent.ROOM_STATE_ENTERED));
                    }
                });
            } else {
                Timber.e("创建房间失败,result = %d", iResult);
                EventBus.getDefault().post(new AVRoomEvent(AVRoomEvent.ROOM_STATE_CREAT_FAIELD, "创建房间失败,result = " + iResult));
                isRoomEntered = false;
            }
        }

        // Clears both room flags, then emits once to the exitRoom subscriber and drops it;
        // onCompleted is never called.
        @Override
        public void onExitRoomComplete(int result) {
            isInRoomOperating = false;
            isRoomEntered = false;
            Timber.d("房间已退出");
            if (exitRoomSubscriber != null) {
                exitRoomSubscriber.onNext(null);
                exitRoomSubscriber = null;
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int i, String[] strings) {

        }

        @Override
        public void OnPrivilegeDiffNotify(int i) {

        }
    };

    /**
     * Nothing runs until subscription, so synchronized covers only building the Observable, not
     * the exit itself. Errors when an enter or exit is in progress, there is no AV context or the
     * exit call fails.
     * Emits at once when no room is entered; otherwise emits from onExitRoomComplete.
     */
    public synchronized Observable<Void> exitRoom() {
        return Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        if (!isInRoomOperating) {
                            if (avContext != null) {
                                Timber.d("开始退出房间");
                                if (isRoomEntered) {
                                    // The flag is set before the exit call so overlapping create
                                    // or exit requests are rejected until onExitRoomComplete
                                    // clears it.
                                    isInRoomOperating = true;
                                    // Stored before the call so onExitRoomComplete has a
                                    // subscriber to emit to.
                                    exitRoomSubscriber = subscriber;
                                    int iResult = avContext.exitRoom();
                                    Timber.d("退出房间代码 result=" + iResult);
                                    // Code 1003 is handled like success and emits at once instead
                                    // of waiting for onExitRoomComplete.
                                    if (iResult==1003) {
                                        isInRoomOperating = false;
                                        subscriber.onNext(null);
                                    } else if (iResult != 0) {
                                        isInRoomOperating = false;
                                        // On any other nonzero result the stored subscriber is
                                        // dropped, so the delegate will not emit to a subscriber
                                        // that already received an error.
                                        exitRoomSubscriber = null;
                                        subscriber.onError(new Throwable("退出房间失败,result=" + iResult));
                                    }
                                } else {
                                    subscriber.onNext(null);
                                }
                            } else {
                                subscriber.onError(new Throwable("退出房间方法被调用时,avContext竟然是空的.."));
                            }
                        } else {
                            subscriber.onError(new Throwable("正在进入or退出的过程中了,不能退出房间"));
                        }
                    }
                });
    }

    /**
     * On success clears the chat-room flag and removes the given listener from TIMManager; on
     * error the flag stays true, and chatRoomId is not cleared in either case.
     */
    public Observable<Void> closeChatRoom(final TIMMessageListener msgListener) {
        return Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        Timber.d("开始关闭讨论组");
                        // When no chat group is marked entered, a log line is written and the
                        // value is emitted at once.
                        if (!isChatRoomEntered) {
                            Timber.d("关闭讨论组时,讨论组已经关闭了");
                            subscriber.onNext(null);
                        } else {
                            // AVManager.ins() is this same instance, so the id deleted here is the
                            // one saved by group creation or joinChatRoom.
                            TIMGroupManager.getInstance().deleteGroup(AVManager.ins().getChatRoomId(), new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    subscriber.onError(new Throwable(String.format(Locale.CHINA, "关闭讨论组失败,code = %d,%s", i, s)));
                                }

                                @Override
                                public void onSuccess() {
                                    isChatRoomEntered = false;
                                    Timber.d("关闭讨论组成功");
                                    TIMManager.getInstance().removeMessageListener(msgListener);
                                    subscriber.onNext(null);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * On success the joined group becomes the chat room that getChatRoomId and isFromSameGroup read.
     */
    public Observable<Void> joinChatRoom(final String chatRoomId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The join request message is the resource text followed by the group id.
                TIMGroupManager.getInstance().applyJoinGroup(chatRoomId, AppUtils.getString(R.string.live_request_join_group) + chatRoomId, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // A failed join marks no chat room as entered, so a later closeChatRoom
                        // emits at once without deleting anything.
                        isChatRoomEntered = false;
                        subscriber.onError(new Throwable(String.format(Locale.CHINA, "加入讨论组失败 code=%d,%s", i, s)));
                    }

                    @Override
                    public void onSuccess() {
                        isChatRoomEntered = true;
                        AVManager.this.chatRoomId = chatRoomId;
                        subscriber.onNext(null);
                    }
                });
            }
        });
    }

    /**
     * Registered in init; it returns false for every batch without reading the messages.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            return false;
        }
    };

    /**
     * Registered in init; connection changes are not acted on here.
     */
    TIMConnListener timConnListener = new TIMConnListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int i, String s) {

        }

        @Override
        public void onWifiNeedAuth(String s) {

        }
    };

    TIMUserStatusListener timUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {

        }
    };

    public AVContext getAvContext() {
        return avContext;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    /**
     * True once the AV context start has completed, whatever its result.
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * False until a group has been created or joined; with chatRoomId set to an id G, only a
     * message whose conversation peer equals G returns true.
     */
    public boolean isFromSameGroup(TIMMessage timMessage) {
        return chatRoomId!=null && chatRoomId.equals(timMessage.getConversation().getPeer());
    }
}
