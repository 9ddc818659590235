/*
 * Runs a host's multi-person live screen. Creating the hidden SurfaceView's holder opens the
 * camera. On success this starts stream pushing, then recording, then a backend start notice, and
 * that notice's success keeps the screen on and starts a repeating heartbeat. Camera start, stop
 * and switch share busy flags and the atomQueue FIFO, so a request that arrives while another is
 * in flight is deferred and replayed one at a time by loopQueue. Chat goes through a Tencent IM
 * group conversation as JSON text, and onExit chains the teardown steps so the activity finishes
 * only if every step succeeds.
 */
package com.cyvaza.android.live.multilive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.core.CoreActivity;
import timber.log.Timber;
import com.cyvaza.android.core.av.AVManager;
import com.cyvaza.android.core.av.GLVideoView;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.multilive.http.LiveAPI;
import com.cyvaza.android.live.multilive.model.AVChatItemBO;
import com.cyvaza.android.live.multilive.model.AVChatJsonBO;
import com.cyvaza.android.live.multilive.model.LiveBillBO;
import com.cyvaza.android.live.multilive.presenter.AVMultiPresenter;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVVideoCtrl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 多人直播
 */

public class AVMultiActivity extends CoreActivity implements AVMultiMvpView {
    /**
     * Gets glView as its content pane in initViews, and is paused and resumed together with the AV
     * context.
     */
    @BindView(R.id.av_view)
    GLRootView avView;
    /**
     * Its holder's creation, seen by hideSurfaceCallback, is what starts camera preview and IM
     * setup.
     */
    @BindView(R.id.sv_hide)
    SurfaceView svHide;
    @BindView(R.id.edt_input)
    EditText edtChatInput;
    @BindView(R.id.lv_chat)
    ListView lvChatMsg;

    /**
     * Laid out to the full display size in initViews; told which uid's stream to draw once the
     * camera opens.
     */
    private GLVideoView glView;
    /**
     * Shared by glView and the AV context; its self id is the uid plus "_1", e.g. uid 42 gives
     * "42_1".
     */
    private GraphicRendererMgr graphicRendererMgr;

    private AVMultiPresenter presenter;
    /**
     * Camera operations deferred while another start, stop or switch is running. Access is guarded
     * by the list's own monitor, and loopQueue drains one entry per pass.
     */
    private final LinkedList<Runnable> atomQueue = new LinkedList<>();
    private boolean isAtomQueueInvoking = false;//命令队列是否正在执行操作
    /**
     * Together with the next three flags, this forms the busy state checked by onStartPreview,
     * onStopPreview and onSwitchCamera. Each is set before its asynchronous SDK call and cleared
     * in that call's callback or on a failing immediate result.
     */
    private boolean isCameraEnabled = false;
    private boolean isSwitchingCamera = false;
    private boolean isStopingCamera = false;//是否正在关闭摄像头
    private boolean isStartingCamera = false;//是否正在打开摄像头
    /**
     * Cleared in surfaceDestroyed; while false, onStartPreview returns without opening the camera.
     */
    private boolean isHidedHolderCreated = false;//隐藏的holder是否已经创建
    /**
     * Updated from the camera id the switch callback reports, with id 0 read as front.
     */
    private boolean isFrontCameraCurrent = true;//默认是前置摄像头
    /**
     * Filled in order from the push result's URL list; only this first URL is sent to the backend,
     * and the other two are just logged.
     */
    private String pusingAVUrl1;
    private String pushingAVUrl2;
    private String pushingAVUrl3;
    /**
     * The single channel that stopPushAV asks the SDK to stop during exit.
     */
    private long pushingChannelID;//正在推流的channelID
    private boolean isPushingAV = false;
    private boolean isRecording = false;
    private LiveAPI api;
    private PowerManager.WakeLock wakeLock;
    private TIMConversation conversation;
    /**
     * Backing list for chatMsgListAdapter. Rows from others arrive through onReceiveMsg and the
     * host's own rows through sendImMsg's success path.
     */
    private List<AVChatItemBO> chatMessageList = new ArrayList<>();
    private AVChatMsgListAdapter chatMsgListAdapter;
    private LiveBillBO liveBillBO;//返回的直播结束时的订单

    /**
     * Registered in onInitIMGroup, handed to closeChatRoom on a group-delete notice and on exit,
     * and removed in onDestroy.
     */
    TIMMessageListener msgListener = new TIMMessageListener() {
        @Override//消息监听器
        public boolean onNewMessages(List<TIMMessage> list) {//收到新消息
            onReceiveMsg(list);
            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }
    };

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_activity_av_multi;
    }

    /**
     * Builds what the surface callback needs later: API, presenter, wake lock, renderer manager
     * and glView. The camera is not opened here; that waits for svHide's holder to exist.
     */
    @Override
    protected void initViews() {
        showAss("加载中..");
        api = new LiveAPI();
        presenter = new AVMultiPresenter();
        presenter.attachView(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created unheld; acquired only after the backend accepts the live start, and released in
        // onExit or onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        Timber.d("多人直播界面.init");
        graphicRendererMgr = new GraphicRendererMgr();
        graphicRendererMgr.setSelfId(String.valueOf(UserInfoUtils.getUid()) + "_1");
        glView = new GLVideoView(this, graphicRendererMgr);// 创建GLsurfaceView, AVcontext使用

        Point outSize = new Point();//屏幕尺寸
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // glView covers the whole screen, e.g. a 1080x1920 display gives bounds (0,0) to
        // (1080,1920).
        glView.layout(0, 0, outSize.x, outSize.y);
        avView.setContentPane(glView); //设置AVContext要渲染的surface
        SurfaceHolder holder = svHide.getHolder();
        // Once the hidden view's surface is created, this callback starts the preview and IM
        // chain.
        holder.addCallback(hideSurfaceCallback);

        edtChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send and done keys both hide the keyboard and send. Returning false leaves
                // the action unconsumed, so the editor's default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        sendImMsg();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Ties the camera's lifetime to the hidden surface. Creation binds the AV context to it and
     * starts preview and chat setup, and destruction blocks later preview starts.
     */
    SurfaceHolder.Callback hideSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Timber.d("隐藏的holder创建成功");
            // Gives the AV context the renderer manager and this holder before the camera is
            // opened just below.
            AVManager.ins().getAvContext().setRenderMgrAndHolder(graphicRendererMgr, holder);
            isHidedHolderCreated = true;
            onStartPreview();// 拉起预览
            // Runs on every surface creation, not only the first.
            onInitIMGroup();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only blocks new preview starts until the surface comes back; a camera that is
            // already on is left running.
            isHidedHolderCreated = false;
        }
    };

    /**
     * Creates the group conversation and chat adapter only when a chat room id is known. With an
     * empty id both stay null: sendImMsg sends nothing and onReceiveMsg skips the list refresh.
     * msgListener is registered in either case.
     */
    private void onInitIMGroup() {
        Timber.d("初始化IM讨论组");
        String groupId = AVManager.ins().getChatRoomId();
        if (!TextUtils.isEmpty(groupId)) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
            chatMsgListAdapter = new AVChatMsgListAdapter(chatMessageList);
            lvChatMsg.setAdapter(chatMsgListAdapter);
        } else {
            Timber.e("初始化讨论组时,groupId为空");
        }
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    /**
     * Returns early if the holder is missing, a start is already running, or the camera is already
     * on and not being stopped. If a stop or switch is running, the start is queued and retried.
     */
    private synchronized void onStartPreview() {
        if (!isHidedHolderCreated || isStartingCamera || (isCameraEnabled && !isStopingCamera)) {
            return;
        }
        // Reached when the camera is off, or on but being stopped. If a stop or switch is running,
        // the start is queued to replay after it finishes.
        if (isStopingCamera || isSwitchingCamera) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onStartPreview();
                }
            };
            synchronized (atomQueue) {
                atomQueue.addLast(runnable);
            }
            loopQueue();
            return;
        }

        Timber.d("开始开启预览画面..");
        showAss("加载中..");
        isStartingCamera = true;
        Timber.d("打开摄像头 主线程 = " + AppUtils.isRunOnUIThread());
        AVVideoCtrl videoCtrl = AVManager.ins().getAvContext().getVideoCtrl();
        //enableCamera 是异步的，结果在onComplete中返回
        int result = videoCtrl.enableCamera(0, true, new AVVideoCtrl.EnableCameraCompleteCallback() {
            @Override
            protected void onComplete(boolean success, int code) {
                Timber.d("开始摄像头结果=%b,result=%d", success, code);
                // On this code the camera is cycled. After 500 ms, onStopPreview turns it off, and
                // the onStartPreview right after finds isStopingCamera set and queues itself
                // behind that stop, so rendering and pushing happen on the fresh start.
                if (code == 1) {//摄像头已经开启过了
                    isCameraEnabled = true;
                    ToastUtils.show("Camera opened");
                    isStartingCamera = false;
                    AppUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            onStopPreview(null);
                            onStartPreview();
                        }
                    }, 500);
                } else {
                    isCameraEnabled = success;
                    isStartingCamera = false;
                    if (success) {
                        // Draws the local uid's stream and starts the push, record and
                        // backend-notice chain. The loading overlay stays up until a later step of
                        // that chain dismisses it.
                        glView.setRender(String.valueOf(UserInfoUtils.getUid()), 1);
                        startPushAV();
                    } else {
                        dismissLoading();
                    }
                    loopQueue();//回调前已经将标识符置为可以接受新的,所以在这里就可以loop了
                }
            }
        });
        // 0 and 1004 are both treated as "wait for the callback". Any other value resets the busy
        // flag and advances the queue here, since the callback path is not counted on.
        if (result != 0 && result != 1004) {
            Timber.e("开启摄像头失败,检查代码result=%d", result);
            isStartingCamera = false;
            dismissLoading();
            loopQueue();
        } else {
            Timber.d("开启摄像头返回码result = %d", result);
        }
    }

    /**
     * Asks for HLS and RTMP bypass streams for the current room. Success stores the channel id and
     * URLs, then starts recording. Any error, including the already-pushing code, only dismisses
     * loading, so recording and the backend notice are not started from this path.
     */
    private void startPushAV() {
        Timber.d("开始开启旁路直播推流");
        TIMAvManager.RoomInfo roomInfo = getRoomInfo();
        TIMAvManager.StreamParam param = TIMAvManager.getInstance().new StreamParam();
        String title = AVManager.ins().getRoomTitle();
        // Titles over 64 characters are cut to their first 63, e.g. 70 characters become 63;
        // titles of 64 or fewer pass unchanged.
        if (title.length() > 64) {
            title = title.substring(0, 63);
        }
        param.setChannelName(title);
        param.setChannelDescr(title);
        param.setEncode(TIMAvManager.StreamEncode.HLS_AND_RTMP);
        TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo, param, new TIMValueCallBack<TIMAvManager.StreamRes>() {
            @Override
            public void onError(int i, String s) {
                if (i == 40000415) {//已经在推流状态了，url没变
                    Timber.d("已经在推流状态了,url没变");
                } else {
                    Timber.e("推流失败,错误码:%d,%s", i, s);
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(TIMAvManager.StreamRes streamRes) {
                isPushingAV = true;
                pushingChannelID = streamRes.getChnlId();
                List<TIMAvManager.LiveUrl> livUrls = streamRes.getUrls();
                // URLs are copied by position. With more than three, none are stored; with fewer,
                // the remaining fields keep their earlier values.
                if (livUrls.size() == 3) {
                    pusingAVUrl1 = livUrls.get(0).getUrl();
                    pushingAVUrl2 = livUrls.get(1).getUrl();
                    pushingAVUrl3 = livUrls.get(2).getUrl();
                } else if (livUrls.size() == 2) {
                    pusingAVUrl1 = livUrls.get(0).getUrl();
                    pushingAVUrl2 = livUrls.get(1).getUrl();
                } else if (livUrls.size() == 1) {
                    pusingAVUrl1 = livUrls.get(0).getUrl();
                }
                Timber.d("推流成功,地址=%s", pusingAVUrl1 + "\n \t\t\t" + pushingAVUrl2 + "\n \t\t\t" + pushingAVUrl3);
                startLiveRecord();
            }
        });
    }

    @NonNull
    private TIMAvManager.RoomInfo getRoomInfo() {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId((int) AVManager.ins().getAvContext().getRoom().getRoomId()); // 房间号ID
        roomInfo.setRelationId(AVManager.ins().getRoomNum());
        return roomInfo;
    }

    /**
     * Cold Observable: the stop request goes out only when onExit subscribes, after closeRecord
     * has emitted. Success emits one null item without onCompleted, which is enough to drive the
     * next flatMap. Failure becomes onError, which ends the exit chain.
     */
    private Observable<Void> stopPushAV() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Timber.d("开始停止直播推流");
                TIMAvManager.getInstance().requestMultiVideoStreamerStop(getRoomInfo(), Collections.singletonList(pushingChannelID), new TIMCallBack() {
                    @Override
                    public void onError(int code, String des) {
                        subscriber.onError(new Throwable(String.format(Locale.CHINA, "关闭推流失败,code=%d,%s", code, des)));
                    }

                    @Override
                    public void onSuccess() {
                        Timber.d("关闭推流成功");
                        subscriber.onNext(null);
                    }
                });

            }
        });
    }

    /**
     * Starts server-side recording named after the course id. Success and failure both go on to
     * notify the backend, so a failed recording only shows a toast and does not hold up the live.
     */
    private void startLiveRecord() {
        Timber.d("开始开启直播录制");
        TIMAvManager.RecordParam param = TIMAvManager.getInstance().new RecordParam();
        param.setFilename(AVManager.ins().getCourseId());
        param.setClassId(1);
        param.setTransCode(false);// 非转码
        param.setSreenShot(false);
        param.setWaterMark(false);
        TIMAvManager.RoomInfo roomInfo = getRoomInfo();
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo, param, new TIMCallBack() {
            @Override
            public void onError(int code, String des) {//错误码,错误信息
                Timber.e("开启直播录制失败,错误码:%d,%s", code, des);
                ToastUtils.show(getString(R.string.live_publish_failure_record));
                notifyServerAlreadyStartLive();
            }

            @Override
            public void onSuccess() {
                Timber.d("录制开启成功");
                isRecording = true;
                notifyServerAlreadyStartLive();
            }
        });

    }

    /**
     * The stop request is sent on subscription. Success logs each returned address, or an error
     * when there are none, then emits one null; failure becomes onError.
     */
    private Observable<Void> closeRecord() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Timber.d("开始关闭录制");
                TIMAvManager.getInstance().requestMultiVideoRecorderStop(getRoomInfo(), new TIMValueCallBack<List<String>>() {
                    @Override
                    public void onError(int code, String des) {
                        Timber.e("关闭录制失败,code=%d,%s", code, des);
                        subscriber.onError(new Throwable(String.format(Locale.CHINA, "关闭录制失败,code=%d,%s", code, des)));
                    }

                    @Override
                    public void onSuccess(List<String> strings) {
                        Timber.d("关闭录制成功");
                        int size = strings.size();
                        if (size == 0) {//没有返回直播地址的
                            Timber.e("没有返回录制的地址!!!");
                        } else {
                            for (int i = 0; i < size; i++) {
                                Timber.d("返回直播地址%d: %s", i, strings.get(i));
                            }
                        }
                        subscriber.onNext(null);
                    }
                });
            }
        });

    }

    /**
     * 通知后台已经开始直播了,学生可以加入观看了
     */
    private void notifyServerAlreadyStartLive() {
        Timber.d("开始通知后台直播开始了");
        // Only the first push URL is reported. The call runs on the io scheduler and answers on
        // the main thread, where the dialog, wake lock and heartbeat are handled.
        api.startLive(AVManager.ins().getCourseId(),
                pusingAVUrl1, AVManager.ins().getChatRoomId(), String.valueOf(AVManager.ins().getRoomNum()))//通知后台可以开始上课了
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("开课通知失败");
                        Timber.e(e);
                        dismissLoading();
                        // A non-cancelable dialog whose only button resends the notice, so closing
                        // it always starts another attempt.
                        new AlertDialog.Builder(AVMultiActivity.this)
                                .setMessage(getString(R.string.live_course_notify_failed))
                                .setTitle(R.string.live_title_sorry)
                                .setPositiveButton(R.string.live_determine, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        notifyServerAlreadyStartLive();
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Timber.d("后台通知成功,学生可以加入观看了");
                        // The screen is kept on, and heartbeats start, only after the backend
                        // confirms. acquire has no timeout, so a later release is required.
                        wakeLock.acquire();
                        startHeartbeatTask();
                        dismissLoading();
                    }
                });
    }


    /**
     * Sends a heartbeat only while the room is entered, and schedules the next one 60 s after each
     * success or HTTP error other than 503. After other errors no further heartbeat is scheduled.
     */
    private void startHeartbeatTask() {
        // Checked on every round, so once the room has been left, the next scheduled call sends
        // nothing and the cycle ends.
        if (AVManager.ins().isRoomEntered()) {
            api.sendHeartbeat(AVManager.ins().getCourseId()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    AppUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            startHeartbeatTask();
                        }
                    }, 60 * 1000);//每分钟一次
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        // The dialog's single button runs onExit, so this error ends the session
                        // rather than retrying.
                        if (httpException.code == 503) {
                            Timber.e("直播已经由于超时自动结束了");
                            new AlertDialog.Builder(AVMultiActivity.this)
                                    .setMessage(R.string.live_time_out)
                                    .setTitle(R.string.live_title_sorry)
                                    .setPositiveButton(R.string.live_determine, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onExit();
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                        } else {
                            Timber.e("心跳失败");
                            Timber.e(throwable);
                            AppUtils.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    startHeartbeatTask();
                                }
                            }, 60 * 1000);
                        }
                    } else {
                        Timber.e("心跳失败");
                        Timber.e(throwable);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume waits for an entered room, while onPause pauses the AV context and view without
        // that check.
        if (AVManager.ins().isRoomEntered()) {
            AVManager.ins().getAvContext().onResume();
            avView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AVManager.ins().getAvContext().onPause();
        avView.onPause();
    }

    /**
     * Turns the camera off asynchronously and reports to callback, which may be null. If the
     * camera is off or the room already left, it reports (false, -10086) at once. If a stop is
     * already running, this call returns without calling back. A running start or switch defers it
     * through atomQueue.
     */
    private void onStopPreview(final CloseCameraCallback callback) {
        if (!isCameraEnabled || !AVManager.ins().isRoomEntered()) {
            Timber.d("关闭预览时,摄像头已经被关闭了或者房间已经退出了");
            if (callback != null) {
                callback.onComplete(false, -10086);
            }
            return;
        }
        if (isStopingCamera) {
            return;
        }
        if (isStartingCamera || isSwitchingCamera) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onStopPreview(callback);
                }
            };
            synchronized (atomQueue) {
                atomQueue.addLast(runnable);
            }
            loopQueue();
            return;
        }
        isStopingCamera = true;
        AVVideoCtrl videoCtrl = AVManager.ins().getAvContext().getVideoCtrl();
        // The completion clears isCameraEnabled even when success is false, then forwards success
        // and code and advances the queue.
        int result = videoCtrl.enableCamera(0, false, new AVVideoCtrl.EnableCameraCompleteCallback() {
            @Override
            protected void onComplete(boolean success, int code) {
                isStopingCamera = false;
                isCameraEnabled = false;
                if (callback != null) {
                    callback.onComplete(success, code);
                }
                loopQueue();
            }
        });
        // Unlike a start, any nonzero result here counts as failure; isCameraEnabled keeps its
        // value and the callback receives (false, -10086).
        if (result != 0) { //关闭失败
            isStopingCamera = false;
            Timber.d("关闭摄像头过程失败,检查代码result=%d", result);
            if (callback != null) {
                callback.onComplete(false, -10086);
            }
            loopQueue();
        } else {
            Timber.d("关闭摄像头代码result=%d", result);
        }
    }

    /**
     * Flips between camera ids 0 and 1 based on isFrontCameraCurrent. A switch already running
     * makes this a no-op, and a running start or stop defers it.
     */
    private void onSwitchCamera() {
        if (isSwitchingCamera) {
            return;
        } else if (isStartingCamera || isStopingCamera) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onSwitchCamera();
                }
            };
            synchronized (atomQueue) {
                atomQueue.addLast(runnable);
            }
            loopQueue();
            return;
        }
        showAss("处理中..");
        Timber.d("开始切换摄像头");
        isSwitchingCamera = true;
        AVVideoCtrl videoCtrl = AVManager.ins().getAvContext().getVideoCtrl();
        // e.g. isFrontCameraCurrent true gives getCurrentCamera(false), so id 1, the back camera,
        // is requested.
        int result = videoCtrl.switchCamera(getCurrentCamera(!isFrontCameraCurrent), new AVVideoCtrl.SwitchCameraCompleteCallback() {
            @Override
            protected void onComplete(int cameraId, int code) {
                Timber.d("切换摄像头完成,");
                // The front state follows the id the SDK reports, not the one that was requested.
                isFrontCameraCurrent = cameraId == 0;
                isSwitchingCamera = false;
                dismissLoading();
                loopQueue();
            }
        });
        if (result != 0) {//切换遇到错误
            isSwitchingCamera = false;
            dismissLoading();
            loopQueue();
            Timber.e("切换失败,resutl=%s", result);
        }
    }

    //---------------------------------------------处理命令队列
    private synchronized void loopQueue() {//命令队列循环
        // Runs at most one queued operation per call. It pops the head and posts it 100 ms later
        // through AppUtils.postDelay, and the busy flag stays set until that operation returns. A
        // replayed operation that finds the camera still busy re-queues itself, and it advances
        // only on a later loopQueue call from a camera callback.
        if (isAtomQueueInvoking) {
            return;//如果队列正在操作,直接返回
        }
        isAtomQueueInvoking = true;
        final Runnable operate;
        synchronized (atomQueue) {
            operate = atomQueue.pollFirst();
        }
        if (operate != null) {
            AppUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    operate.run();
                    // Cleared after run(), so a loopQueue call made from inside operate returns
                    // early without popping.
                    isAtomQueueInvoking = false;
                }
            }, 100);
        } else {
            // Empty queue: the flag is released at once so the next caller can proceed.
            isAtomQueueInvoking = false;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Walks the batch from the last index to the first and passes the first message to
     * setReadMessage. It collects chat text from same-group messages sent by others, then
     * refreshes the list once and scrolls to the newest row.
     */
    private void onReceiveMsg(List<TIMMessage> msgs) {
        final int size = msgs.size();
        Timber.d("收到消息,list.size = %d,", size);
        if (size > 0 && conversation != null) {
            conversation.setReadMessage(msgs.get(0));
        }
        for (int count = size - 1; count >= 0; count--) {
            TIMMessage timMessage = msgs.get(count);
            // Messages from other groups are only logged. Their first element is read as a group
            // system element when it is one.
            if (!AVManager.ins().isFromSameGroup(timMessage)) {
                TIMElem elem = timMessage.getElement(0);
                TIMGroupSystemElemType msgType = elem instanceof TIMGroupSystemElem ? ((TIMGroupSystemElem) elem).getSubtype() : null;
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE == msgType) {
                    Timber.d("系统提示: 已加入讨论组");
                    continue;
                }
                Timber.d("收到其他群组消息,已过滤");
                continue;
            }
            long elemCount = timMessage.getElementCount();
            Timber.d("\t\t\t\ttimMessage.getElementCount = %d", elemCount);
            // Elements of one message are handled independently, so a single message can both
            // trigger a group-close notice and add chat rows.
            for (int j = 0; j < elemCount; ++j) {
                TIMElem elem = timMessage.getElement(j);
                if (elem == null) {
                    Timber.d("timMessage.getElement(j) == null");
                    continue;
                }
                TIMElemType eleType = elem.getType();
                Timber.d("\t\t\t\tEleType = %s", eleType);
                if (eleType == TIMElemType.GroupSystem) {
                    Timber.d("收到系统级消息 = %s", ((TIMGroupSystemElem) elem).getSubtype());
                    // A group-delete notice hands msgListener to closeChatRoom and subscribes
                    // without handlers, so that call's result is ignored.
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                        Timber.d("收到系统提示讨论组已关闭");
                        AVManager.ins().closeChatRoom(msgListener).subscribe();
                    }

                }
                // Own messages are skipped because sendImMsg's success path already appends them,
                // so each sent message shows once.
                if (timMessage.isSelf()) {
                    Timber.d("收到自己的消息,已过滤");
                    continue;
                }
                // isSelf is already false at this point, so every custom element is dropped here.
                if (eleType == TIMElemType.Custom && !timMessage.isSelf()) {
                    continue;//他人发的自定义类型消息过滤掉
                }
                // Only text elements reach onReceiveCustomMsg, whose cast depends on this check.
                if (!(elem instanceof TIMTextElem)) {
                    continue;
                }
                onReceiveCustomMsg(elem, timMessage);
            }
        }
        if (chatMsgListAdapter != null) {
            chatMsgListAdapter.notifyDataSetChanged();
        }
        // Scrolls only when the list has more than one row, e.g. 5 rows selects index 4.
        if (lvChatMsg != null && lvChatMsg.getCount() > 1) {
            lvChatMsg.setSelection(lvChatMsg.getCount() - 1);
        }
    }

    /**
     * The text is parsed as a JSON AVChatJsonBO. Type 1 becomes a chat row carrying the message's
     * sender, timestamp and self flag, and other types are ignored.
     */
    private void onReceiveCustomMsg(TIMElem elem, TIMMessage msg) {
        //收到自定义消息,目前只支持文本消息的处理
        String jsonString = ((TIMTextElem) elem).getText();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        AVChatJsonBO jsonBO = JSON.parseObject(jsonString, AVChatJsonBO.class);
        switch (jsonBO.type) {
            case 1:
                AVChatItemBO itemBO = new AVChatItemBO();
                itemBO.text = jsonBO.text;
                itemBO.isSelf = msg.isSelf();
                itemBO.time = msg.timestamp();
                itemBO.senderUid = msg.getSender();
                chatMessageList.add(itemBO);
                break;
        }
    }


    /**
     * 获取摄像头id
     *
     * @param isFront true:前置摄像头 false:后置摄像头
     */
    private int getCurrentCamera(boolean isFront) {
        // onSwitchCamera reads the reported id back with the same mapping, 0 as front and 1 as
        // back.
        return isFront ? 0 : 1;
    }

    /**
     * Both the back key and the close button come here; only the confirm button starts onExit.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("确定要退出直播吗?")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onExit();
                            }
                        }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void onExit() {
        showAss("正在退出..");
        Timber.d("开始退出直播..");
        // Each step starts after the previous one emits, in this order: server stop, camera off,
        // chat room closed, recording stopped, push stopped, room exited. The first error skips
        // the rest and opens the retry dialog, and a retry reruns the whole chain from the server
        // stop.
        api.stopLive(AVManager.ins().getCourseId(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<LiveBillBO, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(LiveBillBO billBO) {
                        liveBillBO = billBO;
                        return closePreview();
                    }
                })
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return AVManager.ins().closeChatRoom(msgListener);
                    }
                })
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return closeRecord();
                    }
                })
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return stopPushAV();
                    }
                })
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return AVManager.ins().exitRoom();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The isHeld check is needed because the lock is acquired only after a
                        // successful backend notice, and releasing an unheld lock throws.
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        dismissLoading();
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        Timber.e("退出直播失败");
                        Timber.e(throwable);
                        new AlertDialog.Builder(AVMultiActivity.this).setMessage("关闭直播房间失败,请重试..").setTitle("啊哦").setPositiveButton("重试",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onExit();//重试
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
    }

    @NonNull
    private Observable<Void> closePreview() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Timber.d("开始关闭摄像头");
                onStopPreview(new CloseCameraCallback() {
                    @Override
                    public void onComplete(boolean success, int result) {
                        Timber.d("关闭摄像头完成,结果=%b,result=%d", success, result);
                        //这里没有调用 onError
                        subscriber.onNext(null);
                    }
                });
            }
        });
    }

    /**
     * Bound through the binder's debounced listeners; the send button and the keyboard's send
     * action share sendImMsg.
     */
    @OnClick({R.id.btn_close, R.id.btn_switch_camera, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_switch_camera:
                onSwitchCamera();
                break;
            case R.id.btn_send:
                sendImMsg();
                break;
        }
    }

    /**
     * Reads the input and rejects text over 160 UTF-8 bytes. It wraps the text as type-1 JSON in a
     * text element and sends it to the group. Only a successful send emits the message, which on
     * the main thread clears the input and appends a chat row; empty input, a missing conversation
     * or a send failure emits nothing and leaves the text in place.
     */
    private void sendImMsg() {
        //注意: 腾讯云返回 对方不在线 给出的错误码为 6011
        Observable.create(new Observable.OnSubscribe<TIMMessage>() {
            @Override
            public void call(final Subscriber<? super TIMMessage> subscriber) {
                String msg = edtChatInput.getText().toString();
                boolean isEmpty = TextUtils.isEmpty(msg);
                try {
                    if (!isEmpty) {
                        byte[] bytes = msg.getBytes("utf8");
                        // The limit counts bytes, not characters: e.g. 60 CJK characters take 180
                        // bytes and are refused, while 160 ASCII characters pass.
                        if (bytes.length > 160) {
                            showToast(getString(R.string.live_msg_too_long));
                            return;
                        }

                        AVChatJsonBO jsonBO = new AVChatJsonBO();
                        jsonBO.text = msg;
                        jsonBO.type = 1;
                        TIMMessage nMsg = new TIMMessage();
                        TIMTextElem textElem = new TIMTextElem();
                        textElem.setText(JSON.toJSONString(jsonBO));
                        // The message is sent only when addElement returns 0 and a conversation
                        // exists.
                        if (nMsg.addElement(textElem) == 0 && conversation != null) {
                            conversation.sendMessage(nMsg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                @Override
                                public void onError(int code, String msg) {    //发送消息失败
                                    //错误码 code 含义请参见错误码表
                                    if (code == 85) {
                                        // Code 85 gets the same too-long toast as the local byte
                                        // check.
                                        showToast(getString(R.string.live_msg_too_long));

                                    } else if (code == 6011) {
                                        showToast(getString(R.string.live_msg_no_target));
                                    }
                                    Timber.e("消息发送失败. code: " + code + " errmsg: " + msg);
                                }

                                @Override
                                public void onSuccess(TIMMessage msg) {//发送消息成功
                                    Timber.d("消息发送成功");
                                    // Only onNext is ever emitted, which is why the subscription
                                    // below needs no error handler.
                                    subscriber.onNext(msg);
                                }
                            });
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TIMMessage>() {
                    @Override
                    public void call(TIMMessage timMessage) {
                        // Rebuilds the row from the sent message's first element, which is the
                        // JSON text element added above.
                        edtChatInput.getText().clear();
                        String uid = timMessage.getSender();
                        TIMElem elem = timMessage.getElement(0);
                        String jsonString = ((TIMTextElem) elem).getText();
                        AVChatJsonBO jsonBO = JSON.parseObject(jsonString, AVChatJsonBO.class);
                        AVChatItemBO itemBO = new AVChatItemBO();
                        itemBO.text = jsonBO.text;
                        itemBO.isSelf = timMessage.isSelf();
                        itemBO.time = timMessage.timestamp();
                        itemBO.senderUid = timMessage.getSender();
                        chatMessageList.add(itemBO);
                        // Not null here: a send needs conversation, and onInitIMGroup creates the
                        // adapter together with it.
                        chatMsgListAdapter.notifyDataSetChanged();
                        if (lvChatMsg.getCount() > 1) {
                            lvChatMsg.setSelection(lvChatMsg.getCount() - 1);
                        }
                    }
                });

    }

    /**
     * Receives onStopPreview's outcome; (false, -10086) also comes back when no camera call was
     * made.
     */
    private interface CloseCameraCallback {
        void onComplete(boolean success, int result);
    }

    /**
     * The release uses the same isHeld check as onExit, so leaving without onExit does not keep
     * the screen on. Removing msgListener stops IM callbacks into this activity.
     */
    @Override
    protected void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        TIMManager.getInstance().removeMessageListener(msgListener);
        super.onDestroy();
    }
}
