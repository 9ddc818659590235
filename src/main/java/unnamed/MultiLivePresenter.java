/*
 * Runs the teacher side of a multi-person live class. It enters the AV room, creates or reuses an
 * IM group, starts a stream push and a recording, then tells the course server the class is live
 * and keeps it alive with heartbeats. SDK callbacks are static nested classes that post their
 * results on EventBus, and the @Subscribe handlers here move the chain forward: onPushAvEvent
 * starts recording, and onRecordEvent calls startLive, which runs once notified and recordStarted
 * are both true. Chat, board text, whiteboard commands and pause or restart notices go out as JSON
 * inside TIM text messages on one shared conversation. onLeave tears the session down once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.NameCardPopup;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Session state lives in fields shared by the main thread, Timer threads and EventBus background
 * handlers; only startLive and onLeave are synchronized. Call attachViews, setTimeViews and
 * setSuperstudentView before setLiveInfo, because the room and group callbacks that setLiveInfo
 * starts use videoView, whiteboardView, superstudentView and timeText without null checks.
 */
public class MultiLivePresenter extends BaseLivePresenter<ThirdPartyView> {

    /**
     * Course extension state is sent whole with every modifyCourseExt call. leave, wb_status and
     * wb_bg_url are changed in place before each send, so each update also repeats the current
     * values of the other fields.
     */
    private CourseExt statusInfo = new CourseExt();
    private boolean leaving = false;
    /**
     * Wall-clock millis that the live clock counts from. onLiveStarted may move it back by a saved
     * play time, so getLiveDuration carries on across a restart of the same record.
     */
    private long liveStartTime;
    /**
     * Guards startLive so the start sequence runs only once. The retry buttons reset it to false
     * before they call startLive again.
     */
    private boolean started = false;
    private AVTextureView videoView;
    private Timer timeTimer;
    /**
     * Ratio of the small video height to the screen height, set in initVideoRenderer; it stays 1
     * until then.
     */
    private float scale = 1;
    private TextView timeText;
    private TextView movableTimeText;
    private LinearLayout overlayLayout;
    protected CourseApi liveService = new CourseApi();
    private LiveInfo liveInfo;
    private String groupId;
    private String recordId;
    private WBDrawView whiteboardView;

    /**
     * Pixel offsets read from dimension resources. leftPos and topPos both read av_top_left_pos
     * and give the default small-video corner; heightPos is the small-video height used to compute
     * scale.
     */
    private final int leftPos = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int topPos = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int heightPos = (int) AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    /**
     * Handed to view.setChatMessages in initGroupChat, then appended to and followed by
     * view.refreshChat.
     */
    private List<ImMessage> messages = new ArrayList<>();
    private List<ChatMessage> drawings = new ArrayList<>();
    private boolean isSmall = false;
    private List<SuperstudentInfo> superstudents = new ArrayList<>();
    private ImageListAdapter superstudentAdapter;
    private RecyclerView superstudentView;
    /**
     * Room id passed to enterMultiRoom, RoomInfo and startCourse. Locally echoed chat lines also
     * use it as their groupId.
     */
    private int relationId = 0;
    private Timer heartbeatTimer;
    /**
     * Current whiteboard background card from onBkgEvent. It is null when there is no background,
     * and then the whiteboard long-press menu does not open.
     */
    private MomentRecord bgCard;
    /**
     * True once the group id is settled: set after clearLiveUrl succeeds for a new group, or
     * directly when an existing group is reused.
     */
    private boolean notified = false;
    private String courseTitle;
    private Timer notifyTimer;
    /**
     * Set after a successful recorder start. With notified, it is a precondition of startLive.
     */
    private boolean recordStarted = false;
    private PlaybackRecorder liveStatistics;
    /**
     * Time of the last successful push start. startPush refuses to push again within 90 s of it,
     * and retries reset it to 0 to skip that wait.
     */
    private long pushStartTime = 0;
    /**
     * Stream channel from the push result; stopPush asks to stop exactly this channel.
     */
    private long channelId;
    private boolean shouldStopOnExit = true;
    /**
     * Set when the IM state event reports index 1; onInit then shows the stopped-live dialog
     * again.
     */
    private boolean stopPending;
    /**
     * First URL of the push result, or null while no push result has carried URLs. startLive
     * treats null as "no URL update needed" on a restart.
     */
    private String pushUrl;
    private DrawCommandCallback whiteboardCallback;
    private TIMConversation conversation;
    private boolean pendingExit = false;
    /**
     * JSON array text of {type, playUrl} objects, one per URL the push returned.
     */
    private String playUrls;
    private StreamCallback streamCallback;
    private RecordCallback recordCallback;
    private ValueAnimator slideAnimator;
    private int scaledWidth;
    /**
     * pushing and recording are set by the start handlers and cleared only when the matching stop
     * event arrives, so the stop methods run only for a stream or recording that did start. paused
     * is true from onPause until removeSurface.
     */
    private boolean pushing = false;
    private boolean recording = false;
    private boolean paused = false;

    /**
     * Asks the SDK to push the current room with the record id as channel name and description, in
     * HLS and RTMP. The result comes back asynchronously at onPushAvEvent through StreamCallback.
     */
    private void startPush() {
        AppLog.logInfo("开始开启旁路直播推流");
        // 1500 * 60 = 90000 ms. Example: after a push that succeeded at time t, a call at t +
        // 60000 returns here. A pushStartTime of 0 always passes, because the current time is far
        // larger than 90000.
        if (System.currentTimeMillis() - pushStartTime < 1500 * 60) { // < 90s
            AppLog.logInfo("距离上次推流少于90喵，不进行推流和录制");
            return;
        }
        // Null when the AV context or its room is missing. The user gets a retry-or-back dialog,
        // or the session exits when there is no view.
        TIMAvManager.RoomInfo roomInfo = buildRoomInfo();
        if (roomInfo == null) {
            AppLog.logError("推流失败，roomInfo == null");
            AppHelper.reportError("start_multi_live_failed", "推流时不能构造参数");
            if (view != null) {
                new CancelConfirmDialog()
                        .setMessage(R.string.live_course_notify_failed)
                        .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                pushStartTime = 0;
                                startPush();
                            }
                        })
                        .setNegativeButton(R.string.live_back, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                exitLive();
                            }
                        })
                        .showDialog(view.getSupportFragmentManager());
            } else {
                exitLive();
            }
        } else {
            TIMAvManager.StreamParam param = TIMAvManager.getInstance().new StreamParam();
            param.setChannelName(recordId);
            param.setChannelDescr(recordId);
            param.setEncode(TIMAvManager.StreamEncode.HLS_AND_RTMP);
            // Created once and reused, so its retryCount keeps counting down across retries.
            // detach drops it, and the next push starts again with 3.
            if (streamCallback == null) {
                streamCallback = new StreamCallback();
            }
            TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo, param, streamCallback);
        }
    }

    /**
     * Binds the IM conversation for groupId and gives the view the chat and board lists. Every
     * sender in this class checks conversation for null and silently sends nothing without it, so
     * this must run before messages can go out.
     */
    private void initGroupChat() {
        AppLog.logInfo("初始化IM讨论组");
        if (!TextUtils.isEmpty(groupId)) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
            conversation.disableStorage();
            if (view != null) {
                view.setChatMessages(messages);
                view.setBoardMessages(drawings);
                whiteboardView.setupDrawing(this.groupId, null, true);
                // Only users with superstudent qualification get the strip made visible, and
                // updateVideoLayout positions it only when it is visible.
                if (CurrentUser.hasSuperstudentQualify()) {
                    initSuperstudentList();
                }
            }
        } else {
            AppLog.logError("初始化讨论组时,groupId为空");
        }
    }

    /**
     * Shows a horizontal list backed by the superstudents list. Later changes reach it only
     * through notifyDataSetChanged in addSuperstudent and updateSuperstudent.
     */
    private void initSuperstudentList() {
        if (view != null) {
            superstudentView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            superstudentView.setLayoutManager(linearLayoutManager);
            superstudentView.setItemAnimator(new DefaultItemAnimator());
            superstudentAdapter = new ImageListAdapter(view.getContext(), superstudents);
            superstudentView.setAdapter(superstudentAdapter);
        }
    }

    /**
     * Builds the room descriptor used by every stream and record request from the live AV room id
     * and relationId. It returns null when the AV context or its room is null, and each caller
     * treats null as failure.
     */
    private TIMAvManager.RoomInfo buildRoomInfo() {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        AVContext avContext = LiveRoomManager.getInstance().getAvContext();
        if (avContext == null) return null;
        AVRoomMulti room = avContext.getRoom();
        if (room == null) return null;
        roomInfo.setRoomId(room.getRoomId());
        roomInfo.setRelationId(relationId);
        return roomInfo;
    }

    /**
     * Stops the push only when a push start succeeded and no stop event has come since. When
     * called off the main thread, the stop is posted through AppHelper.post instead of running
     * inline.
     */
    private void stopPushIfPushing() {
        if (pushing) {
            if (AppHelper.isMainThread()) {
                stopPush();
            } else {
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        stopPush();
                    }
                });
            }
        }
    }

    /**
     * Requests a stop of the channel saved in onPushAvEvent. On success PushStopCallback posts
     * PushStoppedEvent, which clears pushing. If there is no room, it only logs and pushing stays
     * true.
     */
    private void stopPush() {
        AppLog.logInfo("开始停止直播推流");
        TIMAvManager.RoomInfo roomInfo = buildRoomInfo();
        if (roomInfo == null) {
            AppLog.logInfo("关闭推流失败,roomInfo == null");
            return;
        }
        TIMAvManager.getInstance().requestMultiVideoStreamerStop(roomInfo, Collections.singletonList(channelId), new PushStopCallback());
    }

    /**
     * Starts recording with the record id as file name, class id 1, transcoding as LiveRoomManager
     * reports, and no screenshot or watermark. The outcome comes back through RecordCallback to
     * onRecordEvent. A missing room reports the failure and exits without a dialog.
     */
    private void startRecord() {
        AppLog.logInfo("开始开启直播录制");
        TIMAvManager.RecordParam recordParam = TIMAvManager.getInstance().new RecordParam();
        recordParam.setFilename(recordId);
        recordParam.setClassId(1);
        recordParam.setTransCode(LiveRoomManager.getInstance().isTranscodingEnabled());
        recordParam.setSreenShot(false);
        recordParam.setWaterMark(false);

        TIMAvManager.RoomInfo roomInfo = buildRoomInfo();
        if (roomInfo == null) {
            AppHelper.reportError("start_multi_live_failed", "开启录制时，不能构造参数");
            exitLive();
        } else {
            // Created once so onRecordEvent decrements the same retryCount across retries; the int
            // field starts at 0.
            if (recordCallback == null) {
                recordCallback = new RecordCallback();
            }
            TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo, recordParam, recordCallback);
        }
    }

    /**
     * Same thread rule as stopPushIfPushing, gated by recording instead of pushing.
     */
    private void stopRecordIfRecording() {
        if (recording) {
            if (AppHelper.isMainThread()) {
                stopRecord();
            } else {
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
            }
        }
    }

    /**
     * On success CloseRecordCallback posts StopEvent, which clears recording. A missing room skips
     * the request, and recording stays true.
     */
    private void stopRecord() {
        AppLog.logInfo("开始关闭录制");
        TIMAvManager.RoomInfo roomInfo = buildRoomInfo();
        if (roomInfo == null) {
            return;
        }
        TIMAvManager.getInstance().requestMultiVideoRecorderStop(roomInfo, new CloseRecordCallback());
    }

    /**
     * Last step of the start chain, called from notifyChatRoomIdToServer, onRecordEvent and the
     * retry buttons. It does nothing until notified and recordStarted are true and started is
     * false; synchronized stops two threads from both passing that check. It then sends the
     * restart notice and starts the 8 s status broadcast. A new course (liveInfo null) is reported
     * through startCourse; an existing one gets modifyLiveUrl when there are new URLs.
     */
    synchronized private void startLive() {
        if (!started && notified && recordStarted) {
            started = true;
            AppLog.logInfo("开始通知后台直播开始了");
            notifyLiveRestart();
            // Cancelling first means a retry through startLive never leaves two broadcast timers
            // running.
            cancelNotifyTimer();
            notifyTimer = new Timer();
            // Every 8 s, first after 8 s, broadcasts a type 17 message. Its text is JSON with
            // isInSK (1 when the video is small, else 0) and the current whiteboard background
            // URL. It runs on the Timer thread and sends nothing while conversation is null.
            notifyTimer.schedule(new TimerTask() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    if (statusInfo == null) return;
                    JSONObject obj = new JSONObject();
                    obj.put("isInSK", isSmall ? 1 : 0);
                    obj.put("bgUrl", statusInfo.wb_bg_url);
                    AvChatJson avChatJson = new AvChatJson();
                    avChatJson.type = "17";
                    avChatJson.text = obj.toJSONString();
                    avChatJson.sender = CurrentUser.getLoginUidString();
                    avChatJson.nickname = CurrentUser.getNickname();
                    TIMMessage msg = new TIMMessage();
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(JSON.toJSONString(avChatJson));
                    if (msg.addElement(elem) == 0 && conversation != null) {
                        conversation.sendMessage(msg, new WhiteboardCommandCallback());
                    }
                }
            }, 1000 * 8, 1000 * 8);
            if (liveInfo != null) {
                // pushUrl stays null when no push result carried URLs, for example when the push
                // reported it was already running; then there is nothing to update on the server.
                if (pushUrl == null) {
                    onLiveStarted();
                    startHeartbeat();
                    view.dismissLoading();
                } else {
                    // For an existing course the server gets the new push and play URLs for the
                    // same record id.
                    liveService.modifyLiveUrl(recordId, pushUrl, playUrls)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new SimpleSubscriber<Void>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppLog.logError("重新开课通知后台失败");
                                    AppLog.logThrowable(e);
                                    AppHelper.reportError("start_multi_live_failed", "重开直播时，更新url接口调用失败，" + e.toString());
                                    if (view != null) {
                                        view.dismissLoading();
                                        new CancelConfirmDialog()
                                                .setMessage(R.string.live_course_notify_failed)
                                                .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onClick(CancelConfirmDialog dialog) {
                                                        // Clearing started lets the retry pass the guard;
                                                        // notified and recordStarted stay true.
                                                        started = false;
                                                        startLive();
                                                    }
                                                })
                                                .setNegativeButton(R.string.live_back, new CancelConfirmDialog.ButtonClickListener() {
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
                                public void onSuccess(Void response) {
                                    onLiveStarted();
                                    startHeartbeat();
                                    view.dismissLoading();
                                }
                            });
                }
            } else { // 通知后台开始直播
                // New course: the server gets the record id, push URL, group id, relation id as
                // text and play URLs. bindUntilDestroy ties the request to the view's lifecycle.
                liveService.startCourse(recordId, pushUrl, groupId, String.valueOf(relationId), playUrls)
                        .subscribeOn(Schedulers.io())
                        .compose(view.bindUntilDestroy())
                        .subscribe(new SimpleSubscriber<Void>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logError("开课通知后台失败");
                                AppLog.logThrowable(e);
                                AppHelper.reportError("start_multi_live_failed", "开课通知后台接口失败," + e.toString());
                                if (view != null) {
                                    view.dismissLoading();
                                    new CancelConfirmDialog()
                                            .setMessage(R.string.live_course_notify_failed)
                                            .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(CancelConfirmDialog dialog) {
                                                    started = false;
                                                    startLive();
                                                }
                                            })
                                            .setNegativeButton(R.string.live_back, new CancelConfirmDialog.ButtonClickListener() {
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
                            public void onSuccess(Void data) {
                                AppLog.logInfo("后台通知成功,学生可以加入观看了");
                                onLiveStarted();
                                // Only the new-course path restarts liveStatistics at the current
                                // duration; the existing-course path leaves it as it is.
                                liveStatistics.restart(getLiveDuration());
                                startHeartbeat();
                                view.dismissLoading();
                            }
                        });
            }
        }
    }

    /**
     * Resets the clock and starts a 1 s timer that shows the duration in both time views and saves
     * it as live_play_time. Example: if live_record_id equals this record id and live_play_time
     * holds 120000, liveStartTime becomes now minus 120000, so the first tick shows about 120 s
     * instead of 0. onLeave with shouldStopOnExit removes both keys, so the next session starts
     * from 0.
     */
    private void onLiveStarted() {
        liveStartTime = System.currentTimeMillis();
        String lastRecordId = PrefsUtil.getString("live_record_id");
        if (!TextUtils.isEmpty(lastRecordId) && lastRecordId.equals(getReportParams())) {
            long lastPlayTime = PrefsUtil.getLong("live_play_time");
            if (lastPlayTime > 0) {
                AppLog.logInfo("上次直播已经进行了%d毫秒了", lastPlayTime);
                liveStartTime -= lastPlayTime;
            }
        }

        updateVideoLayout();
        // Saved before the timer starts, so a later session for the same record can match it and
        // reuse the saved play time.
        PrefsUtil.putString2("live_record_id", getReportParams());
        timeTimer = new Timer();
        // Runs at once and then every second on the Timer thread. The text views are updated on
        // the main thread through AppHelper.post, while the pref write stays on the timer thread.
        timeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppHelper.post(new Runnable() {
                    @SuppressWarnings("Constant Conditions")
                    @Override
                    public void run() {
                        if (timeText != null && movableTimeText != null) {
                            String time = DateFormatter.format(getLiveDuration() / 1000);
                            timeText.setText(time);
                            movableTimeText.setText(time);
                        }
                    }
                });
                PrefsUtil.putLong2("live_play_time", getLiveDuration());
            }
        }, 0, 1000);
        if (view != null) {
            view.resetViewerCount();
        }
    }

    /**
     * Ends the session after a server-side stop event. Then, if the view is active, it shows a
     * dialog that back cannot dismiss; its only button opens MainActivity and finishes this
     * screen.
     */
    private void showLiveStopDialog() {
        if (view != null) {
            // This must be cleared before exitLive() so that onLeave keeps the saved record id and
            // play time, skips stopCourse and does not call exitLive.
            shouldStopOnExit = false;
            exitLive();
            if (view.isActive()) {
                new CancelConfirmDialog()
                        .setMessage(R.string.live_failure_live_stop)
                        .setBackCancelable(false)
                        .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {

                                if (view != null) {
                                    view.startActivity(new Intent(view.getContext(), MainActivity.class));
                                    view.finish();
                                }
                            }
                        })
                        .showDialog(view.getSupportFragmentManager());
            }
        }
    }

    /**
     * Milliseconds since liveStartTime. Before onLiveStarted sets it, liveStartTime is 0, so the
     * result is the whole current epoch time.
     */
    private long getLiveDuration() {
        return System.currentTimeMillis() - liveStartTime;
    }

    private void cancelNotifyTimer() {
        if (notifyTimer != null) {
            notifyTimer.cancel();
            notifyTimer = null;
        }
    }


    /**
     * Replaces any running heartbeat with one that calls reportCourse at once and then every 60 s,
     * but only while LiveRoomManager reports the live activity as open. Errors other than
     * HttpException are only logged, and HTTP errors other than 503 are ignored.
     */
    private void startHeartbeat() {
        cancelHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (LiveRoomManager.getInstance().isInLiveActivity())
                    //通知后台心跳,保活
                    liveService.reportCourse(recordId)
                            .subscribeOn(Schedulers.io())
                            .compose(view.bindUntilDestroy())
                            .subscribe(
                                    new Action1<Void>() {
                                        @Override
                                        public void call(Void data) {
                                            AppLog.logInfo("心跳已发送");
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            if (e instanceof HttpException) {
                                                HttpException exception = (HttpException) e;
                                                // HTTP 503 is taken as the server having ended the
                                                // live. Both the dialog button and the no-view path
                                                // end in exitLive().
                                                if (exception.code == 503 && !leaving) {
                                                    AppLog.logError("直播已经由于超时自动结束了");
                                                    AppHelper.reportError("start_multi_live_failed", "直播过程中，心跳返回end，心跳返回码=" + exception.code);
                                                    if (view != null) {
                                                        new CancelConfirmDialog()
                                                                .setMessage(R.string.live_time_out)
                                                                .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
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
                                            } else {
                                                AppLog.logError("心跳失败");
                                                AppLog.logThrowable(e);
                                            }
                                        }
                                    });
            }
        }, 0L, 60 * 1000L);
    }

    /**
     * Safe to call repeatedly; onPause, onLeave and startHeartbeat all call it.
     */
    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Tells the server the course ended with stopCourse(recordId, 1). A failure is only reported
     * and never retried. The request is not bound to the view, so it can finish after the screen
     * closes.
     */
    private void notifyLiveEnd() {
        liveService.stopCourse(recordId, 1)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppHelper.reportError("start_multi_live_failed", "结束直播接口调用失败" + e.toString());
                    }

                    @Override
                    public void onSuccess(Void response) {

                    }
                });
    }

    /**
     * Places and scales the video for an animation offset from 0 (full size) to 1 (small).
     * ViewUtil.lerpInt and lerp get 0 and 1 as the full-size ends, and the small-size target as
     * the other end. The target is where the user dragged the video, or leftPos/topPos when
     * getMovedLeft/getMovedTop return -1. Scaling pivots at the top-left corner set in
     * attachViews.
     */
    private void setTranslationFromOffset(float offset) {
        int top = videoView.getMovedTop();
        int translationY = ViewUtil.lerpInt(offset, 0, top == -1 ? topPos : top);
        videoView.setTranslationY(translationY);
        // The overlay jumps to the target only on the final frame instead of following each frame;
        // while the video is dragged, the translation callback from attachViews moves it.
        if (offset == 1) {
            overlayLayout.setTranslationY(translationY);
        }

        int left = videoView.getMovedLeft();
        int translationX = ViewUtil.lerpInt(offset, 0, left == -1 ? leftPos : left);
        videoView.setTranslationX(translationX);
        if (offset == 1) {
            overlayLayout.setTranslationX(translationX);
        }

        // This local scale shadows the field; the field holds the small-size end value from
        // initVideoRenderer.
        float scale = ViewUtil.lerp(offset, 1f, this.scale);
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
    }

    /**
     * Appends to the list shared with the board view and records the drawing for playback as type
     * 8, with the current duration.
     */
    private void addDrawing(ChatMessage message) {
        drawings.add(message);
        if (view != null) {
            view.refreshBoard();
        }
        if (liveStatistics != null) {
            liveStatistics.addChatRecord("8", message.sender, message.text, getLiveDuration());
        }
    }


    /**
     * Removing an equal entry first and then appending keeps one entry per equals() match and
     * moves a returning student to the end of the strip.
     */
    private void addSuperstudent(SuperstudentInfo info) {
        if (superstudents.indexOf(info) != -1) {
            superstudents.remove(info);
        }
        superstudents.add(info);
        if (superstudentAdapter != null) {
            superstudentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a local system chat line for a silenced user, using the sent message's timestamp and
     * conversation peer, and shows it through onReceiveMsg like any received message.
     */
    private void sendBanNotice(TIMMessage message, String nickname, String uid) {
        ImMessage msg = new ImMessage();
        msg.msgType = ImMessage.MSG_TYPE_SYS;
        msg.senderId = uid;
        msg.text = AppHelper.getString(R.string.live_be_baned);
        msg.time = message.timestamp();
        msg.groupId = message.getConversation().getPeer();
        msg.nickName = nickname;
        onReceiveMsg(msg);
    }

    /**
     * Tells the room that a user was silenced with a type 14 message. Its text holds a JSON body
     * with msgType 2, msgTextType 3, the target uid and nickname, and the localized ban text. On
     * success BanMessageCallback posts a MessageEntry, which onBanSuccess turns into a local
     * notice.
     */
    @SuppressWarnings("unchecked")
    private void sendBanMessage(String uid, String nickname) {
        JSONObject body = new JSONObject();
        body.put("msgType", "2");
        body.put("msgTextType", 3);
        body.put("fromuid", uid);
        body.put("from_nickname", nickname);
        body.put("content", AppHelper.getString(R.string.live_be_baned));
        AvChatJson eventJson = new AvChatJson();
        eventJson.text = body.toJSONString();
        eventJson.type = "14";
        // sender here is the silenced user's uid, while nickname is the current user's.
        eventJson.sender = uid;
        eventJson.nickname = CurrentUser.getNickname();
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(eventJson));
        if (msg.addElement(elem) == 0 && conversation != null) {
            conversation.sendMessage(msg, new BanMessageCallback("禁言", uid));
        }
    }

    /**
     * Drops empty input with a toast. Otherwise it filters sensitive words and blank lines, then
     * sends the text as board text when outterTab is true, or as chat when it is false.
     */
    private void sendBoardMessage(String text, boolean outterTab, boolean boardEnabled) {
        if (!TextUtils.isEmpty(text)) {
            text = LiveRoomManager.getInstance().filterSensitive(text);
            text = TextFormatUtil.removeBlankLines(text);
            if (outterTab) {
                sendBoardText(text, boardEnabled);
            } else {
                sendChatText(text);
            }
        } else {
            ToastUtil.showResToast(R.string.live_message_empty_txt);
        }

    }

    /**
     * Removal builds a probe SuperstudentInfo from the uid, so it only finds entries whose equals
     * compares them by uid.
     */
    private void updateSuperstudent(boolean isAdd, TeacherChangeInfo info) {
        if (isAdd) {
            addSuperstudent(info);
        } else {
            superstudents.remove(new SuperstudentInfo(info.uid));
            if (superstudentAdapter != null) {
                superstudentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Over-limit text only shows a toast. Otherwise the text goes out as type 8 when the board is
     * enabled, or as type text when it is not. On success BoardMessageCallback posts TextHolder,
     * and onBookSendSuccess saves the text as courseware and adds it to the board.
     */
    @SuppressWarnings("unchecked")
    private void sendBoardText(String text, boolean boardEnabled) {
        if (!isWithinLimit(text)) {
            view.showToast(R.string.live_msg_too_long);
            return;
        }
        AvChatJson eventJson = new AvChatJson();
        eventJson.text = text;
        eventJson.type = boardEnabled ? "8" : "text";
        eventJson.sender = CurrentUser.getLoginUidString();
        eventJson.nickname = CurrentUser.getNickname();
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        String json = JSON.toJSONString(eventJson);
        elem.setText(json);
        if (msg.addElement(elem) == 0 && conversation != null) {
            conversation.sendMessage(msg, new BoardMessageCallback("板书", text));
        }
    }

    /**
     * Sends a type 1 chat message. The local chat list gets the line only after the send succeeds,
     * through TimedText and onMsgSendEvent.
     */
    @SuppressWarnings("unchecked")
    private void sendChatText(String text) {
        if (!isWithinLimit(text)) {
            view.showToast(R.string.live_msg_too_long);
            return;
        }
        AvChatJson eventJson = new AvChatJson();
        eventJson.text = text;
        eventJson.type = "1";
        eventJson.sender = CurrentUser.getLoginUidString();
        eventJson.nickname = CurrentUser.getNickname();
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(eventJson));
        if (msg.addElement(elem) == 0 && conversation != null) {
            conversation.sendMessage(msg, new ChatMessageCallback("聊天室", text));
        }
    }

    /**
     * Sends the board open (type 3) or close (type 4) command from an AsyncTask worker. The view
     * state and playback record (4 for open, 5 for close) change at once on the calling thread,
     * before the send result is known. Opening the board lowers the max role and closing resets
     * it, but only when liveStatistics exists.
     */
    @SuppressWarnings("unchecked")
    private void sendDrawCommand(boolean isSwitch) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AvChatJson eventJson = new AvChatJson();
                eventJson.type = isSwitch ? "3" : "4";
                eventJson.text = "";
                eventJson.sender = CurrentUser.getLoginUidString();
                eventJson.nickname = CurrentUser.getNickname();
                TIMMessage msg = new TIMMessage();
                TIMTextElem elem = new TIMTextElem();
                elem.setText(JSON.toJSONString(eventJson));
                if (msg.addElement(elem) == 0 && conversation != null) {
                    // Created lazily on the worker thread and reused for every command.
                    if (whiteboardCallback == null) {
                        whiteboardCallback = new DrawCommandCallback("画板命令");
                    }
                    conversation.sendMessage(msg, whiteboardCallback);
                }
            }
        });

        view.setBoardOpened(isSwitch);
        if (liveStatistics != null) {
            if (isSwitch) {
                LiveRoomManager.getInstance().lowerMaxRole();
                liveStatistics.addEmptyRecord(4, getLiveDuration());
            } else {
                LiveRoomManager.getInstance().resetMaxRole();
                liveStatistics.addEmptyRecord(5, getLiveDuration());
            }
        }
    }

    /**
     * Enters the multi-person AV room for relationId. Code 0 sets up rendering and the chat room;
     * any other code offers a retry of this method or exit. Without a view, a failure does nothing
     * further.
     */
    private void notifyChatRoomId() {
        LiveRoomManager.getInstance().enterMultiRoom(relationId, new LiveRoomManager.EnterRoomCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    initVideoRenderer();
                    createChatRoom();
                } else if (view != null) {
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_course_notify_failed)
                            .setPositiveButton(R.string.live_try_again, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    notifyChatRoomId();
                                }
                            })
                            .setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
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
     * Example: heightPos 360 px on a 1920 px high screen gives scale 0.1875, and on a 1080 px wide
     * screen scaledWidth = (int)(0.1875 * 1080) = 202.
     */
    private void initVideoRenderer() {
        initRenderer();
        // The float cast avoids integer division, which would make scale 0 whenever heightPos is
        // below the screen height.
        scale = (float) heightPos / WhiteBoardConfig.screenHeight;
        scaledWidth = (int) (scale * WhiteBoardConfig.screenWidth);
        videoView.setRenderManager(renderer);
    }

    /**
     * With no groupId, a new group is created under the record id, stored, sent to the server and
     * then bound. An existing groupId is reused, marked notified without a server call, and bound.
     * A creation failure offers retry or exit.
     */
    private void createChatRoom() {
        if (TextUtils.isEmpty(groupId)) {
            TIMValueCallBack<String> callback = new TIMValueCallBack<String>() {
                @Override
                public void onSuccess(String groupId) {
                    MultiLivePresenter.this.groupId = groupId;
                    notifyChatRoomIdToServer();
                    initGroupChat();
                }

                @Override
                public void onError(int code, String msg) {
                    AppLog.logError("开播时创建聊天室失败！code=%d,msg=%s", code, msg);
                    AppHelper.reportError("start_multi_live_failed", "创建聊天室失败,code=" + code + ",msg=" + msg);
                    if (view != null) {
                        new CancelConfirmDialog()
                                .setMessage(R.string.live_course_notify_failed)
                                .setPositiveButton(R.string.live_try_again, new CancelConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(CancelConfirmDialog dialog) {
                                        createChatRoom();
                                    }
                                })
                                .setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(CancelConfirmDialog dialog) {
                                        exitLive();
                                    }
                                })
                                .showDialog(view.getSupportFragmentManager());
                    }
                }
            };
            LiveRoomManager.getInstance().createAvChatRoom(recordId, callback);
        } else {
            LiveRoomManager.getInstance().setChatRoomId(groupId);
            notified = true;
            initGroupChat();
        }
    }

    /**
     * Sends the group id and record id through clearLiveUrl. On success it sets notified and tries
     * startLive; a failure offers retry or exit when a view exists.
     */
    private void notifyChatRoomIdToServer() {
        liveService.clearLiveUrl(groupId, recordId)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void data) {
                        notified = true;
                        startLive();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError("向后台推ChatRoomId失败");
                        AppHelper.reportError("start_multi_live_failed", "向后台推ChatRoomId失败," + throwable.toString());
                        if (view != null) {
                            new CancelConfirmDialog()
                                    .setMessage(R.string.live_course_notify_failed)
                                    .setPositiveButton(R.string.live_try_again, new CancelConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(CancelConfirmDialog dialog) {
                                            notifyChatRoomIdToServer();
                                        }
                                    })
                                    .setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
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
     * Built once: a 400 ms accelerate-decelerate animator from 0 to 1 that drives
     * setTranslationFromOffset. start() runs it toward small and reverse() back toward full size;
     * the time views are hidden when it starts and shown when it ends.
     */
    private void initSlideAnimator() {
        if (slideAnimator == null) {
            slideAnimator = ValueAnimator.ofFloat(0f, 1f);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset = animation.getAnimatedFraction();
                    setTranslationFromOffset(offset);
                }
            });
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hideTimeView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showTimeView();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(400);
        }
    }

    /**
     * Replaces the list with the one from liveInfo when it is given; with no liveInfo the empty
     * list stays.
     */
    private void loadSuperstudents() {
        if (liveInfo != null) {
            superstudents = liveInfo.onlineSuperstudentInfos;
        }
    }

    /**
     * Runs at animation end, when isSmall already holds the new state, and shows the time view for
     * that size: overlayLayout when small, timeText when full size.
     */
    private void showTimeView() {
        if (isSmall) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at animation start and hides the view of the size being left: timeText when becoming
     * small, overlayLayout when becoming full size.
     */
    private void hideTimeView() {
        if (isSmall) {
            timeText.setVisibility(View.GONE);
        } else {
            overlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The "16" notice is sent only once initGroupChat has set up the conversation.
     */
    private void notifyLiveRestart() {
        // leave 0 marks the teacher as present again; onPause sets it to 1.
        statusInfo.leave = 0;
        liveService
                .modifyCourseExt(recordId, statusInfo)
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void data) {
                                   AppLog.logInfo("直播重新开始状态通知后台成功");
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   AppLog.logInfo("直播重新开始状态通知后台失败");
                               }
                           }
                );
        // Only the type is set; sender and nickname stay at their defaults.
        AvChatJson avChatJson = new AvChatJson();
        avChatJson.type = "16";
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(avChatJson));
        if (msg.addElement(elem) == 0 && conversation != null) {
            conversation.sendMessage(msg, new RestartNoticeCallback("直播重新开始"));
        }
    }


    /**
     * Once the camera is ready, this unmutes audio, forces the front camera, renders the current
     * user's own stream in videoView and starts the push.
     */
    @Override
    protected void onCameraReady() {
        LiveRoomManager.getInstance().unmuteMicAndSpeaker();
        selectCamera(0);
        videoView.setRender(String.valueOf(CurrentUser.getLoginUid()), 1);
        startPush();
    }

    /**
     * Reopens the camera each time the surface is created.
     */
    @Override
    protected void onSurfaceCreated() {
        onRestart();
    }

    @Override
    protected void onCameraSwitched() {

    }

    @Override
    protected void onPreviewStopped() {
    }

    @Override
    protected void onPreviewResult() {
    }

    /**
     * 0 is the front camera, 1 the back one; the camera is switched only when the other is on.
     */
    private void selectCamera(int index) {
        // Example: index 0 with the back camera on gives true != false, so it switches; index 0
        // with the front camera on gives true != true, so nothing happens.
        if ((index == 0) != LiveRoomManager.getInstance().isFrontCamera()) {
            LiveRoomManager.getInstance().switchCamera();
        }
    }

    @Override
    protected void onSurfaceDestroyed() {

    }

    @Override
    protected void onRotationChanged(int rotation) {
        videoView.setVideoRotation(rotation);
    }

    /**
     * The record id is both the report key and the value saved as live_record_id.
     */
    @Override
    protected String getReportParams() {
        return recordId;
    }

    /**
     * Resumes after onPause. If LiveRoomManager says the live activity is gone, it exits.
     * Otherwise it undoes onPause: it restarts the heartbeat, sends the restart notice (leave 0,
     * type 16), opens the camera and unmutes.
     */
    public void removeSurface() {
        if (!LiveRoomManager.getInstance().isInLiveActivity()) {
            AppLog.logInfo("暂离回来时,发现房间已经退出了..");
            exitLive();
        } else {
            paused = false;
            startHeartbeat();
            notifyLiveRestart();
            LiveRoomManager.getInstance().openCamera();
            LiveRoomManager.getInstance().unmuteMicAndSpeaker();
        }
    }

    public void setSuperstudentView(RecyclerView superstudentView) {
        this.superstudentView = superstudentView;
    }

    public void setTimeViews(TextView timeText, TextView movableTimeText, LinearLayout overlayLayout) {
        this.timeText = timeText;
        this.movableTimeText = movableTimeText;
        this.overlayLayout = overlayLayout;
    }

    /**
     * Attaches the view and keeps the overlay following the video when it is dragged. It sets the
     * scaling pivot to the video's top-left corner so the small video shrinks toward its
     * translated corner, and makes the whiteboard non-drawable by touch. A long press on the
     * whiteboard, while small and with a background set, shows a menu whose action clears the
     * background.
     */
    public void attachViews(ThirdPartyView view, AVTextureView videoView, WBDrawView whiteboardView) {
        attach(view);
        this.whiteboardView = whiteboardView;
        this.videoView = videoView;
        this.videoView.setOnTranslationChangedCallback(new TranslationListener() {
            @Override
            public void onTranslationXChanged(float translationX) {
                overlayLayout.setTranslationX(translationX);
            }

            @Override
            public void onTranslationYChanged(float translationY) {
                overlayLayout.setTranslationY(translationY);
            }
        });
        videoView.setPivotX(0);
        videoView.setPivotY(0);

        whiteboardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bgCard != null && isSmall && MultiLivePresenter.this.view != null) {
                    ChatItemMenu menu = new ChatItemMenu(MultiLivePresenter.this.view.getContext());
                    menu.setDismissCallback(new ChatItemMenu.ActionCallback() {
                        @Override
                        public void onAction(View v) {
                            // Posts an ImageRef with a null path and clears the local background
                            // URL; the server sees this only on the next modifyCourseExt, which
                            // sends statusInfo whole.
                            EventBus.getDefault().post(new ImageRef(null, CurrentUser.getLoginUidString()));
                            statusInfo.wb_bg_url = null;
                        }
                    });
                    menu.showFavoritesMenu(v, 1, 1, bgCard, 1, true);
                    return true;
                }
                return false;
            }
        });
        whiteboardView.setTouchableToDraw(false);
    }

    /**
     * Entry point of the start chain. A null liveInfo means a new course (startCourse later); a
     * non-null one means an existing course (modifyLiveUrl later). liveStatistics is created after
     * notifyChatRoomId returns, so asynchronous work started by it may run before liveStatistics
     * exists.
     */
    public void setLiveInfo(LiveInfo liveInfo, int relationId, String groupId, String recordId, String courseTitle) {
        this.liveInfo = liveInfo;
        this.relationId = relationId;
        this.groupId = groupId;
        this.recordId = recordId;
        this.courseTitle = courseTitle;
        notifyChatRoomId();
        liveStatistics = new PlaybackRecorder(recordId);
        loadSuperstudents();
    }

    /**
     * Posts the image path for upload and shows a non-cancelable loading dialog; onBGUploaded
     * calls hideLoadingTip when the result arrives. An empty path does nothing.
     */
    public void sendPicture(String path) {
        AppLog.logInfo("选择了图片,展示");
        if (!TextUtils.isEmpty(path)) {
            if (view != null) {
                view.showNonCancelableLoading(AppHelper.getString(R.string.live_uploading_pic));
            }
            EventBus.getDefault().post(new ImageRef(path, CurrentUser.getLoginUidString()));
        }
    }

    public void sendText(String text, boolean boardEnabled) {
        sendBoardMessage(text, boardEnabled, true);
    }

    /**
     * Acts only on a real change. The flag is set before the animator starts, so the start
     * listener sees the new state. Dragging is enabled only while small.
     */
    public void setSmall(boolean small) {
        if (isSmall != small) {
            initSlideAnimator();
            isSmall = small;
            if (small) {
                slideAnimator.start();
            } else {
                slideAnimator.reverse();
            }
            if (videoView != null) {
                videoView.setCanDrag(small);
            }
            updateVideoLayout();
        }
    }

    /**
     * Drops the reusable SDK callbacks so later use creates fresh ones (StreamCallback with 3
     * retries again), and removes the translation listener before the base detach.
     */
    @Override
    public void detach() {
        whiteboardCallback = null;
        streamCallback = null;
        if (videoView != null) {
            videoView.setOnTranslationChangedCallback(null);
        }
        super.detach();
    }

    /**
     * Saves wb_status 1 (open) or 0 (closed) to the server and, without waiting for the result,
     * sends the board command to the room. A server failure only logs and shows a toast.
     */
    public void setDrawing(final boolean isSwitch) {
        final int wbStatus = isSwitch ? 1 : 0;
        statusInfo.wb_status = wbStatus;
        liveService.modifyCourseExt(recordId, statusInfo)
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void data) {
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   AppLog.logInfo("画板%b命令通知后台失败", isSwitch);
                                   ToastUtil.showResToast(R.string.live_failure_operate);
                               }
                           }
                );
        sendDrawCommand(isSwitch);
    }

    /**
     * Silences the user in pair.key through LiveRoomManager, then announces it with
     * sendBanMessage, using pair.value as the nickname. Error code 10004 is handled like success;
     * other errors show a toast.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void banEvent(final KeyValuePair pair) {
        LiveRoomManager.getInstance().silenceMember(pair.key, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10004) {
                    onSuccess();
                } else {
                    ToastUtil.showResToast(R.string.live_failure_slience);
                }
            }

            @Override
            public void onSuccess() {
                sendBanMessage(pair.key, pair.value);
            }
        });
    }

    /**
     * Marks the teacher as away: it stops the heartbeat, saves leave 1, sends a type 11 notice if
     * the conversation exists, then closes the camera and mutes. removeSurface reverses each step.
     */
    public void onPause() {
        paused = true;
        cancelHeartbeat();
        statusInfo.leave = 1;
        liveService
                .modifyCourseExt(recordId, statusInfo)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void data) {
                                   AppLog.logInfo("暂离状态通知后台成功");
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   AppLog.logInfo("暂离状态通知后台失败");
                               }
                           }
                );
        AvChatJson avChatJson = new AvChatJson();
        avChatJson.type = "11";
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(avChatJson));
        if (msg.addElement(elem) == 0 && conversation != null) {
            conversation.sendMessage(msg, new PauseNoticeCallback("暂离状态"));
        }
        LiveRoomManager.getInstance().closeCamera();
        LiveRoomManager.getInstance().muteMicAndSpeaker();
    }

    /**
     * When a stop event came in earlier (stopPending), the stopped-live dialog is shown again
     * after the base init.
     */
    @Override
    public void onInit() {
        super.onInit();
        if (stopPending) {
            new CancelConfirmDialog()
                    .setMessage(R.string.live_failure_live_stop)
                    .setBackCancelable(false)
                    .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog) {

                            if (view != null) {
                                view.startActivity(new Intent(view.getContext(), MainActivity.class));
                                view.finish();
                            }
                        }
                    })
                    .showDialog(view.getSupportFragmentManager());
        }
    }

    @Override
    public void onResume() {
        if (!paused) {
            LiveRoomManager.getInstance().closeCamera();
        }
    }

    protected void onRestart() {
        LiveRoomManager.getInstance().openCamera();
    }

    @Override
    synchronized protected void onLeave() {
        // This is synchronized with a one-way flag because several failure paths can each call
        // exitLive(). Teardown and the stopCourse call happen only once. The heartbeat's 503 handling
        // also checks this flag so it ignores errors during exit.
        if (leaving) {
            AppLog.logInfo("已经在执行退出了");
            return;
        }
        leaving = true;
        AppLog.logInfo("开始退出直播..");
        // Timers stop first, so no heartbeat, status broadcast or clock tick runs during teardown.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        cancelHeartbeat();
        cancelNotifyTimer();
        // Recording stops before the push. Both build their RoomInfo from the current AV room, so
        // both are requested before leaveRoom.
        stopRecordIfRecording();
        stopPushIfPushing();
        LiveRoomManager.getInstance().muteMicAndSpeaker();
        LiveRoomManager.getInstance().closeCamera();
        LiveRoomManager.getInstance().leaveRoom(pendingExit);
        // When true, the saved record id and play time are cleared, playback stops at the current
        // duration, the server is told the course ended, and the view is told to exit.
        if (shouldStopOnExit) {
            PrefsUtil.remove2("live_record_id");
            PrefsUtil.remove2("live_play_time");
            if (liveStatistics != null) {
                liveStatistics.stop(getLiveDuration());
            }
            cancelNotifyTimer();
            notifyLiveEnd();
            if (view != null) {
                view.exitLive(recordId);
            }
        }
        EventCollector.uploadPendingFiles();
    }

    /**
     * Places the superstudent strip only when it is visible. When small, it goes at topPos, just
     * right of the scaled video (leftPos + scaledWidth, e.g. 24 + 202 = 226 px); otherwise it goes
     * below timeText at the left edge. It edits the existing LayoutParams object in place.
     */
    public void updateVideoLayout() {
        if (superstudentView.getVisibility() == View.VISIBLE) {
            view.setLayoutAnimated(false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) superstudentView.getLayoutParams();
            if (isSmall) {
                params.topMargin = topPos;
                params.leftMargin = leftPos + scaledWidth;
            } else {
                params.topMargin = timeText.getBottom();
                params.leftMargin = 0;
            }
        }
    }

    /**
     * Runs on a background thread, so view work is posted to the main thread. An invalid result
     * hides the tip and shows a toast unless extra is same_pic. A valid one stores the URL in
     * statusInfo and saves it; if the file has a name, it is also added as image courseware with
     * its size and the course title.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBGUploaded(final FileInfo fileInfo) {
        if (!fileInfo.valid) {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.hideLoadingTip();
                    }
                }
            });
            if (!TextUtils.isEmpty(fileInfo.extra) && fileInfo.extra.equals("same_pic")) {
                AppLog.logInfo("选择了相同的图片");
            } else {
                ToastUtil.showToast(AppHelper.getString(R.string.live_failure_upload_pic));
            }
        } else {
            statusInfo.wb_bg_url = fileInfo.value;
            liveService.modifyCourseExt(recordId, statusInfo)
                    .subscribe(new Action1<Void>() {
                                   @Override
                                   public void call(Void data) {
                                       AppLog.logInfo("背景图片通知后台成功");
                                       AppHelper.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               if (view != null) {
                                                   view.hideLoadingTip();
                                               }
                                           }
                                       });
                                       if (!TextUtils.isEmpty(fileInfo.name)) {
                                           MomentRecord momentRecord = new MomentRecord();
                                           momentRecord.height = fileInfo.height;
                                           momentRecord.width = fileInfo.width;
                                           momentRecord.title = courseTitle;
                                           momentRecord.imageurl = fileInfo.value;
                                           momentRecord.user_id = CurrentUser.getLoginUid();
                                           liveService.addCourseware(recordId, true, true, JSON.toJSONString(momentRecord))
                                                   .subscribe(new SimpleSubscriber<Void>() {
                                                       @Override
                                                       public void onStart() {

                                                       }

                                                       @Override
                                                       public void onError(Throwable e) {
                                                           AppLog.logInfo("添加图片课件失败");
                                                       }

                                                       @Override
                                                       public void onSuccess(Void response) {
                                                           AppLog.logInfo("添加图片课件成功");
                                                       }
                                                   });
                                       }
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       AppLog.logThrowableWithMessage(throwable, "背景图片通知后台失败");
                                       ToastUtil.showResToast(R.string.live_failure_operate);
                                   }
                               }
                    );
        }
    }

    /**
     * entry.conversationId must be a numeric uid, since Long.parseLong throws
     * NumberFormatException otherwise. The nickname comes from UserInfoCache, or else from
     * getSimpleUser, which also fills the cache. If that lookup fails or returns null, the uid
     * text is used as the nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanSuccess(MessageEntry entry) {
        AppLog.logInfo("禁言消息发送成功");
        long uid = Long.parseLong(entry.conversationId);
        String nickname = UserInfoCache.getNickname(uid);
        if (TextUtils.isEmpty(nickname)) {
            new UserInfoApi()
                    .getSimpleUser(uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new Action1<UserInfoEntity>() {
                        @Override
                        public void call(UserInfoEntity userInfoEntity) {
                            UserInfoCache.saveUserInfo(userInfoEntity);
                            sendBanNotice(entry.message, userInfoEntity != null ? userInfoEntity.getNickname() : entry.conversationId, entry.conversationId);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            sendBanNotice(entry.message, entry.conversationId, entry.conversationId);
                        }
                    });
        } else {
            sendBanNotice(entry.message, nickname, entry.conversationId);
        }
    }

    /**
     * Keeps the current background as a courseware card with this record id and course title, or
     * clears it when the image URL is empty; the whiteboard long-press menu reads it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBkgEvent(MomentRecord record) {
        if (TextUtils.isEmpty(record.imageurl)) {
            bgCard = null;
        } else {
            bgCard = record;
            bgCard.record_id = recordId;
            bgCard.title = courseTitle;
        }
    }

    /**
     * Board text already sent to the room is saved as text courseware. Only when that succeeds is
     * it added to the local board list and to playback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBookSendSuccess(final TextHolder holder) {
        MomentRecord momentRecord = new MomentRecord();
        momentRecord.title = courseTitle;
        momentRecord.user_id = CurrentUser.getLoginUid();
        momentRecord.record_id = getReportParams();
        momentRecord.oUid = CurrentUser.getLoginUidString();
        momentRecord.text = holder.text;
        liveService.addCourseware(getReportParams(), true, false, JSON.toJSONString(momentRecord))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        AppLog.logInfo("添加板书课件成功");
                        ChatMessage message = new ChatMessage();
                        message.text = holder.text;
                        message.sender = CurrentUser.getLoginUidString();
                        addDrawing(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logThrowableWithMessage(throwable, "添加板书课件失败");
                        ToastUtil.showResToast(R.string.live_failure_send_msg);
                    }
                });
    }

    /**
     * Records each IM payload for playback with its own type, sender and text at the current
     * duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMPalyback(AvChatJson eventJson) {
        if (liveStatistics != null) {
            liveStatistics.addChatRecord(eventJson.type, eventJson.sender, eventJson.text, getLiveDuration());
        }
    }

    /**
     * Index 1 is the only state handled: it sets stopPending and ends the session through
     * showLiveStopDialog. Other indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImStateEvent(IndexHolder holder) {
        switch (holder.index) {
            case 1:
                stopPending = true;
                showLiveStopDialog();
                break;
            default:
                break;
        }
    }

    /**
     * After the SDK confirms a send, echoes the current user's chat into the local list with the
     * server timestamp and relationId as group id, and records it for playback as type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgSendEvent(TimedText timedText) {
        ImMessage msg = new ImMessage();
        msg.senderId = CurrentUser.getLoginUidString();
        msg.msgType = ImMessage.MSG_TYPE_CHAT;
        msg.text = timedText.text;
        msg.time = timedText.timestamp;
        msg.nickName = CurrentUser.getNickname();
        msg.groupId = String.valueOf(relationId);
        if (liveStatistics != null) {
            liveStatistics.addChatRecord("1", msg.senderId, msg.text, getLiveDuration());
        }
        onReceiveMsg(msg);
    }

    /**
     * Whiteboard drawing payloads are recorded for playback as type 6.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPaletteDataEvent(RawPayload rawPayload) {
        if (liveStatistics != null) {
            liveStatistics.addRecord(6, rawPayload.data, getLiveDuration());
        }
    }

    /**
     * Handles the push result from StreamCallback. Success stores the time and channel, saves the
     * first URL as pushUrl and all URLs as play URLs, then starts recording. Code 40000415 is
     * treated as a push already running with the same URLs, so recording starts with no new URLs.
     * Code 1002 retries while retryCount is positive, three times from a fresh callback; any other
     * code offers retry or exit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushAvEvent(StreamResult result) {
        if (result.success) {
            pushing = true;
            // Stamped here so the 90 s guard in startPush counts from the last success.
            pushStartTime = System.currentTimeMillis();
            TIMAvManager.StreamRes streamRes = result.streamRes;
            if (streamRes != null) {
                channelId = streamRes.getChnlId();
                List<TIMAvManager.LiveUrl> urls = streamRes.getUrls();
                // With an empty URL list, pushUrl and playUrls keep their earlier values.
                if (urls.size() > 0) {
                    pushUrl = urls.get(0).getUrl();
                    JSONArray playUrls = new JSONArray();
                    for (TIMAvManager.LiveUrl url : urls) {
                        JSONObject object = new JSONObject();
                        object.put("type", url.getEncode());
                        object.put("playUrl", url.getUrl());
                        playUrls.add(object);
                    }
                    this.playUrls = playUrls.toJSONString();
                }
                AppLog.logInfo("推流成功,地址=%s", playUrls);
                startRecord();
            }
        } else if (result.code == 40000415) {
            AppLog.logInfo("已经在推流状态了,url没变");
            pushStartTime = System.currentTimeMillis();
            startRecord();
        } else {
            if (result.code == 1002) {
                AppLog.logError("推流失败,错误码:%d,%s  ,正在重试", result.code, result.message);
                if (streamCallback != null && streamCallback.retryCount > 0) {
                    streamCallback.retryCount--;
                    // Reset to 0 so the 90 s guard does not block the automatic retry.
                    pushStartTime = 0;
                    startPush();
                }
            } else {
                AppLog.logError("推流失败,错误码:%d,%s", result.code, result.message);
                AppHelper.reportError("start_multi_live_failed", "推流失败,code=" + result.code + "msg=" + result.message);
                if (view != null) {
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_course_notify_failed)
                            .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    pushStartTime = 0;
                                    startPush();
                                }
                            })
                            .setNegativeButton(R.string.live_back, new CancelConfirmDialog.ButtonClickListener() {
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
            // Loading is dismissed on every failure path, including a 1002 retry.
            if (view != null) {
                view.dismissLoading();
            }
        }
    }

    /**
     * Posted by PushStopCallback on success; a failed stop leaves pushing true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushAvStopEvent(PushStoppedEvent event) {
        pushing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAward(RecordInfo item) {
        AppLog.logInfo("收到一个打赏");
        if (view != null) {
            view.showAward(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveDanmu(ScrollingTextItem item) {
        AppLog.logInfo(" presenter 收到一条弹幕");
        if (view != null) {
            view.showDanmu(item);
        }
    }

    /**
     * msgTextType 6 also adds the sender to the superstudent strip, moving them to the end if
     * already there, before the message is appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ImMessage msg) {
        if (msg.msgTextType == 6) {
            SuperstudentInfo superstudentInfo = new SuperstudentInfo();
            superstudentInfo.uid = msg.senderId;
            superstudentInfo.avatar = msg.avatar;
            addSuperstudent(superstudentInfo);
        }
        messages.add(msg);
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
     * && binds tighter than ||, so the error branch runs unless the code is 1002 or 1 and
     * recordCallback has retries left. Only that case decrements retryCount and calls startRecord
     * again. Success sets recording and recordStarted and tries startLive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(SimpleResult result) {
        if (result.success) {
            AppLog.logInfo("录制开启成功");
            recording = true;
            recordStarted = true;
            startLive();
        } else if (result.code != 1002 && result.code != 1 || recordCallback == null || recordCallback.retryCount <= 0) {
            AppLog.logError("开启直播录制失败,错误码:%d,%s", result.code, result.message);
            AppHelper.reportError("start_multi_live_failed", "开启录制失败,code=" + result.code + " msg=" + result.message);
            if (view != null) {
                new CancelConfirmDialog()
                        .setMessage(R.string.live_course_notify_failed)
                        .setPositiveButton(R.string.live_tip_retry, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                startRecord();
                            }
                        })
                        .setNegativeButton(R.string.live_back, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                exitLive();
                            }
                        })
                        .showDialog(view.getSupportFragmentManager());
            } else {
                exitLive();
            }
        } else {
            recordCallback.retryCount--;
            AppLog.logInfo("开启录制超时,正在重试");
            startRecord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStopEvent(StopEvent event) {
        recording = false;
    }

    /**
     * Updates the viewer count, and updates the superstudent strip only when the change concerns a
     * superstudent of this teacher: change_type 1 adds, any other value removes. Nothing happens
     * without a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomMumberChanged(TeacherChangeInfo changeInfo) {
        if (view != null) {
            view.setViewerCount(changeInfo.total_number);
            if (changeInfo.is_thisTeacher_superstudent) {
                updateSuperstudent(changeInfo.change_type == 1, changeInfo);
            }
        }
    }

    /**
     * Opens a name card for any other user. The uid must be numeric for Long.parseLong, and the
     * current user's own id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNameCard(NameCardEvent event) {
        if (!TextUtils.isEmpty(event.uid) && !event.uid.equals(CurrentUser.getLoginUidString())) {
            long uid = Long.parseLong(event.uid);
            NameCardPopup nameCardPopup = new NameCardPopup(view.getContext(), uid, event.nickname, event.avatar, false, true);
            nameCardPopup.show(view.getContentView());
        }
    }

    /**
     * Result of the 8 s status broadcast, a new instance per send. Codes 85 and 6011 show the
     * too-long and no-target toasts, and every error is logged. Like the other static nested
     * callbacks, it holds no reference to the presenter, so results go out only through logs,
     * toasts or EventBus.
     */
    static class WhiteboardCommandCallback implements TIMValueCallBack<TIMMessage> {
        private WhiteboardCommandCallback() {
        }

        @Override
        public void onError(int code, String msg) {
            if (code == 85) {
                ToastUtil.showResToast(R.string.live_msg_too_long);
            } else if (code == 6011) {
                ToastUtil.showResToast(R.string.live_msg_no_target);
            }
            AppLog.logError("画板状态同步指令发送失败 %d,%s", code, msg);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
        }
    }

    /**
     * Posts StopEvent first, so recording is cleared even when no addresses come back; the
     * returned addresses are only logged.
     */
    static class CloseRecordCallback implements TIMValueCallBack<List<String>> {
        private CloseRecordCallback() {
        }

        @Override
        public void onSuccess(List<String> addrs) {
            AppLog.logInfo("关闭录制成功");
            EventBus.getDefault().post(new StopEvent());
            int len = addrs.size();
            if (len == 0) {
                AppLog.logError("没有返回录制的地址!!!");
            } else {
                for (int i = 0; i < len; i++) {
                    AppLog.logInfo("返回直播地址%d: %s", i, addrs.get(i));
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            AppLog.logError("关闭录制失败,code=%d,%s", code, msg);
            AppHelper.reportError("start_multi_live_failed", "close_record_failed,code=" + code + "," + msg);
        }
    }

    /**
     * Turns the SDK result into a SimpleResult on EventBus for onRecordEvent. retryCount is
     * package-private state that onRecordEvent reads and decrements.
     */
    static class RecordCallback implements TIMCallBack {
        int retryCount;

        private RecordCallback() {
        }

        @Override
        public void onError(int code, String msg) {
            EventBus.getDefault().post(new SimpleResult(code, msg));
        }

        @Override
        public void onSuccess() {
            EventBus.getDefault().post(new SimpleResult(true));
        }
    }

    /**
     * Only success posts PushStoppedEvent; errors are only logged.
     */
    static class PushStopCallback implements TIMCallBack {
        private PushStopCallback() {
        }

        @Override
        public void onError(int code, String msg) {
            AppLog.logInfo("关闭推流失败,code=%d,%s", code, msg);
        }

        @Override
        public void onSuccess() {
            EventBus.getDefault().post(new PushStoppedEvent());
            AppLog.logInfo("关闭推流成功");
        }
    }

    /**
     * Keeps the sent text so that success can post it, with the message timestamp, as TimedText.
     */
    static class ChatMessageCallback extends ImSendCallback {

        final private String text;

        ChatMessageCallback(String tag, String text) {
            super(tag);
            this.text = text;
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            if (code == 85) {
                ToastUtil.showResToast(R.string.live_msg_too_long);
            } else if (code == 6011) {
                ToastUtil.showResToast(R.string.live_msg_no_target);
            }
            AppLog.logError("消息发送失败. code: " + code + " errmsg: " + msg);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            AppLog.logInfo("消息发送成功");
            EventBus.getDefault().post(new TimedText(msg.timestamp(), text));
        }

    }

    /**
     * Posts each push outcome as a StreamResult. retryCount 3 is the automatic retry budget for
     * code 1002 in onPushAvEvent.
     */
    static class StreamCallback implements TIMValueCallBack<TIMAvManager.StreamRes> {
        int retryCount = 3;

        private StreamCallback() {
        }

        @Override
        public void onSuccess(TIMAvManager.StreamRes streamRes) {
            EventBus.getDefault().post(new StreamResult(streamRes));
        }

        @Override
        public void onError(int code, String msg) {
            EventBus.getDefault().post(new StreamResult(code, msg));
        }
    }

    /**
     * Logs the outcome of the type 11 pause notice.
     */
    static class PauseNoticeCallback extends ImSendCallback {

        PauseNoticeCallback(String tag) {
            super(tag);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            AppLog.logInfo(tag + "发送成功");
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            AppLog.logInfo(tag + "发送失败");
        }
    }

    /**
     * On success, posts the text as TextHolder for onBookSendSuccess.
     */
    static class BoardMessageCallback extends ImSendCallback {

        private final String text;

        BoardMessageCallback(String tag, String text) {
            super(tag);
            this.text = text;
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            AppLog.logInfo("板书发送成功");
            EventBus.getDefault().post(new TextHolder(text));
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            if (code == 85) {
                ToastUtil.showResToast(R.string.live_msg_too_long);
            } else if (code == 6011) {
                ToastUtil.showResToast(R.string.live_msg_no_target);
            }
            AppLog.logError("板书发送失败. code: " + code + " errmsg: " + msg);
        }
    }

    /**
     * One instance is reused for every board command, so it keeps no per-message state.
     */
    static class DrawCommandCallback extends ImSendCallback {
        DrawCommandCallback(String tag) {
            super(tag);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            AppLog.logInfo("画板命令发送成功");
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            if (code == 85) {
                ToastUtil.showResToast(R.string.live_msg_too_long);
            } else if (code == 6011) {
                ToastUtil.showResToast(R.string.live_msg_no_target);
            }
            AppLog.logError("画板命令发送失败. code: " + code + " errmsg: " + msg);
        }
    }

    /**
     * Carries the silenced uid so that success can post it with the message as a MessageEntry for
     * onBanSuccess.
     */
    static class BanMessageCallback extends ImSendCallback {

        private final String sender;

        BanMessageCallback(String tag, String sender) {
            super(tag);
            this.sender = sender;
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            EventBus.getDefault().post(new MessageEntry(msg, sender));
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            AppLog.logError("禁言消息发送失败. code: " + code + " errmsg: " + msg);
        }
    }

    /**
     * Logs the outcome of the type 16 restart notice.
     */
    static class RestartNoticeCallback extends ImSendCallback {

        RestartNoticeCallback(String tag) {
            super(tag);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            AppLog.logInfo("直播重新开始已通知聊天室");
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            AppLog.logError("直播重新开始状态发送失败. code: " + code + " errmsg: " + msg);
        }
    }


}
