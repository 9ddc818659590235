/*
 * Runs one side of a one-to-one live lesson: the invite, a 60-second timeout countdown, room
 * entry, a group conversation used for system commands, and a handshake that announces
 * contextsatrtcomplete to the peer and requests the peer's video. Progress is kept in boolean
 * flags: sendContextReady needs previewReady and a conversation, requestPeerView needs
 * previewReady and remoteEnvReady, and tryStartLive starts the clock and animations once
 * inviteAccepted and remoteVideoReady are both set. Event-bus subscribers feed peer commands,
 * payment results and room events into the same flags, and endSingleLive tears the session down at
 * most once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.ProductPop;
import com.cyvaza.android.live.av.singlelive.activity.RatingActivity;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.common.view.SmoothImageViewV3;
import com.cyvaza.android.live.whiteboard.view.WBColorTableView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import uk.co.senab.photoview.PhotoViewAttacher;
import rx.functions.Func1;

/**
 * @Description: 一对一直播Presenter
 */
public class SingleLivePresenter extends BaseLivePresenter<LiveActivityView> {
    //*****************资源文件大小和位置**********************************************************
    private final int topLeftPos = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    /**
     * heightPos is divided by the screen height in bindVideoViews to get scaleRatio; topLeftPos is
     * the translation the video views move to when shrunk.
     */
    private final int heightPos = (int) AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    /**
     * Scale of a shrunk video view; it stays 1 until bindVideoViews, e.g. heightPos 300 over a
     * 1200-pixel screen gives 0.25.
     */
    private float scaleRatio = 1;

    //****************成员变量*****************************************************************
    //用户信息
    private UserInfoEntity userInfo;
    //当前用户是老师还是学生
    private boolean isTeacher;
    //一对一直播的请求api
    private SingleLiveInviteRequest singleLiveApi = new SingleLiveInviteRequest();
    /**
     * Used by sendBoardText and onBGUploaded to store text and picture courseware under recordId.
     */
    private CourseApi boardApi = new CourseApi();
    //本次课程的recordId
    private String recordId;
    //一对一直播时,注册imRoom返回的groupId
    protected String groupId;
    //标记是否进入双方并进成功
    private boolean sessionStarted = false;
    //标记是否进行画板
    private boolean isDrawing = false;
    //标记开始直播的流程是否已执行
    private boolean joined = false;
    //标记本地摄像头打开成功
    private boolean previewReady = false;
    //本地是否打开工具面板
    private boolean toolPanelShown = false;
    //标记是否正在查看放大的图片
    private boolean zooming = false;
    //标记是否丢失了对方音频
    private boolean remoteAudioLost = false;
    //标记远端是否接受了邀请
    private boolean inviteAccepted = false;
    //标记在没有加入房间之前是否收到拒绝的消息
    private boolean rejected = false;
    //是否进入过后台
    private boolean backgrounded = false;
    //标记是否收到了请求远程view完毕
    private boolean remoteVideoReady = false;
    //标记对方环境是否启动完成
    private boolean remoteEnvReady = false;
    //是否关闭了摄像头
    private boolean cameraMuted = false;
    //侧边栏是否收起
    private boolean narrow;
    //一对一的费用详情
    private CoursePrice liveBill;
    //聊天信息发送对象
    private TIMConversation chatConversation;
    //板书adapter
    private BoardMessageAdapter boardAdapter;
    //板书列表
    private List<ChatMessage> boardItems = new ArrayList<>();
    //滑动动画
    private ValueAnimator switchAnimator;
    /**
     * Created once by createReturnAnimator when the session starts; it shrinks the local video
     * into its corner and then places the timer beneath it.
     */
    private ValueAnimator restoreAnimator;
    //背景板书数据
    private MomentRecord backgroundBoard;
    //直播计时
    private int elapsedSeconds = 0;
    /**
     * Set by setTargetUser; enterRoom parses it as an int and cancelInvite passes it to the cancel
     * request.
     */
    private String targetUserId;
    //等待过程中,控制播放器
    private BgmVibrator waitingHint;
    //标记是否已经挂断一对一语音
    private boolean ended = false;
    //上一次心跳时间
    private long lastHeartbeatTime = 0;
    //处于待支付状态
    private boolean pendingPay = false;
    //待支付的消息类型
    private int pendingPayType = 0;

    //*************计时相关***********************************************************
    //进行房间计数,bill倒计时
    private CountDownTimer planTimer;
    /**
     * One-second timer that refreshes the elapsed-time text and drives sendHeartbeat; replaced by
     * startClock and cancelled in stopClock.
     */
    private Timer clockTimer;
    /**
     * Dims the board list five seconds after it was last shown; restarted on every fadeBoardList
     * call.
     */
    private Timer listFadeTimer;
    /**
     * Dims the tip view five seconds after showTip; cancelled and replaced by each new tip.
     */
    private Timer tipFadeTimer;

    //*****************控件******************************************************************
    private AVTextureView localVideo, remoteVideo;
    private WBDrawView drawView;
    private WBPictureView pictureView;
    private WBToolView toolView;
    private WBColorTableView colorTableView;
    private SmoothImageViewV3 zoomImageView;
    private ListView boardList;
    private TextView timerView, tipView;
    private FrameLayout zoomContainer;
    private ImageView penIcon, colorIcon, drawLockIcon, boardToggleIcon, shareIcon, superStudentBadge, eraserIcon, narrowButton;
    private LinearLayout sideBar, bottomBar;
    /**
     * Glide targets created on first use and reused, so their size is the video views' size at
     * that moment.
     */
    private SimpleTarget<Bitmap> localCoverTarget, remoteCoverTarget;
    /**
     * Coin purchase pop; onGetCoins hides the previous one before showing another, and
     * handlePayResult hides and drops it.
     */
    private ProductPop productPop;

    //****************request回调********************************************************************

    //请求对方画面的回调
    private static AVRoomMulti.RequestViewListCompleteCallback requestViewCallback = new AVRoomMulti.RequestViewListCompleteCallback() {
        @Override
        public void OnComplete(String[] identifierList, AVView[] avViewList, int count, int result) {
            // Being static, the callback holds no presenter, so it hands the result code to
            // onRequestViewComplete as an IntValue over the event bus, where 0 counts as success.
            EventBus.getDefault().post(new IntValue(result));
        }
    };

    //*******************初始化绑定控件＊＊＊＊＊＊＊＊＊＊＊
    public void bindTipViews(FrameLayout container, TextView timer, TextView tip) {
        zoomContainer = container;
        timerView = timer;
        tipView = tip;
        // The timer stays hidden until the restore animation ends and positions it under the local
        // video.
        timerView.setVisibility(View.INVISIBLE);
    }

    public void bindSuperStudentIcon(ImageView superIcon) {
        superStudentBadge = superIcon;
    }

    public void bindControlIcons(ImageView pen, ImageView color, ImageView lock, ImageView toggle, ImageView share) {
        penIcon = pen;
        colorIcon = color;
        drawLockIcon = lock;
        boardToggleIcon = toggle;
        shareIcon = share;
    }

    public void bindBoard(ListView listView, LinearLayout bottom, LinearLayout side, ImageView enlarge) {
        // The adapter is given boardItems itself, so onReceiveBoard only needs to add to the list
        // and notify.
        boardList = listView;
        bottomBar = bottom;
        sideBar = side;
        narrowButton = enlarge;
        boardAdapter = new BoardMessageAdapter(boardItems);
        listView.setAdapter(boardAdapter);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch re-shows the list at full opacity and restarts its fade; returning
                // false lets the list still handle the touch and scroll.
                fadeBoardList();
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleLivePresenter.this.view == null) {
                    return false;
                }
                ChatItemMenu menu = new ChatItemMenu(SingleLivePresenter.this.view.getContext());
                // The favourite record is built from the pressed message's text and sender plus
                // the current user and recordId.
                MomentRecord bo = new MomentRecord();
                bo.user_id = CurrentUser.getLoginUid();
                bo.record_id = recordId;
                ChatMessage te = boardAdapter.getMessage(position);
                bo.text = te.text;
                bo.oUid = te.sender;
                menu.showFavoritesMenu(view, 2, 2, bo, 2, false);
                return false;
            }
        });
    }

    public void setUserInfo(UserInfoEntity info, boolean teacher) {
        // userInfo holds the other party: getPeerId, the avatar, nicknames and the badge checks
        // read it, so it must be set before invites, room events or the board are handled.
        userInfo = info;
        isTeacher = teacher;
    }

    @Override
    public void attach(LiveActivityView view) {
        // Attaching starts the waiting phase: a 60-second countdown that exits the live unless
        // later replaced or cancelled, and the waiting hint, which runs until stopWaiting.
        super.attach(view);
        startBoardService();
        startPlanCountdown(R.string.live_waiting_connect, 60);
        waitingHint = new BgmVibrator(this.view.getContext(), true);
        waitingHint.start();
    }

    public void bindVideoViews(AVTextureView local, AVTextureView remote) {
        localVideo = local;
        remoteVideo = remote;
        // scaleRatio is computed here, before any animation reads it.
        scaleRatio = (float) heightPos / WhiteBoardConfig.screenHeight;
        // Pivot at 0,0 makes later scaling shrink each view toward its top-left corner; only the
        // local view is mirrored.
        local.setPivotX(0);
        local.setPivotY(0);
        local.setMirror(true);
        remote.setPivotX(0);
        remote.setPivotY(0);
    }

    public void bindDrawViews(WBPictureView picture, WBDrawView draw, WBToolView tool, WBColorTableView table, ImageView eraser) {
        // setupDrawing receives groupId as it is at bind time.
        draw.setupDrawing(groupId, null, true);
        pictureView = picture;
        toolView = tool;
        colorTableView = table;
        eraserIcon = eraser;
        drawView = draw;

        draw.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press offers to save the background picture only while drawing and while a
                // background record exists; returning true consumes the press.
                if (backgroundBoard == null || !isDrawing) {
                    return false;
                }
                ChatItemMenu menu = new ChatItemMenu(view.getContext());
                menu.setDismissCallback(new ChatItemMenu.ActionCallback() {
                    @Override
                    public void onAction(View view) {
                        // Dismissing the menu posts an ImageRef with a null value for the current
                        // user.
                        EventBus.getDefault().post(new ImageRef(null, CurrentUser.getLoginUidString()));
                    }
                });
                menu.showFavoritesMenu(v, 1, 1, backgroundBoard, 1, true);
                return true;
            }
        });

        draw.setOnDoubleClickListener(new WBDrawView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // Zoom needs both a recorded background and a drawable in the picture view.
                if (backgroundBoard == null || pictureView.getDrawable() == null) {
                    return;
                }
                // zooming locks both videos in place and pauses the timer text until the zoomed
                // view closes.
                zooming = true;
                localVideo.setCanDrag(false);
                remoteVideo.setCanDrag(false);
                showZoomedPicture(pictureView.getDrawable());
            }
        });
        // Touch drawing stays off until showDrawToolbar enables it.
        draw.setTouchableToDraw(false);
    }

    public void sendPicture(String value) {
        AppLog.logInfo("选择了图片,展示");
        // The loading dialog is shown only when a view is attached; the picture itself goes out as
        // an ImageRef event.
        if (view != null) {
            view.showLoading(AppHelper.getString(R.string.live_uploading_pic), true);
        }
        EventBus.getDefault().post(new ImageRef(value, CurrentUser.getLoginUidString()));
    }

    public void toggleBoard(boolean active) {
        // Without a group conversation nothing changes locally or remotely; otherwise local state
        // flips first and the command is sent off the main thread.
        if (chatConversation != null) {
            setBoardActive(active);
            AsyncTask.execute(new BoardCommandTask(this, active));
        }
    }

    @Override
    public void detach() {
        // All timers and translation callbacks stop before super.detach; chatConversation is
        // cleared last so later sendCustomMessage calls do nothing.
        clearZoomView();
        stopClock();
        cancelPlanTimer();
        if (tipFadeTimer != null) {
            tipFadeTimer.cancel();
            tipFadeTimer = null;
        }
        if (listFadeTimer != null) {
            listFadeTimer.cancel();
            listFadeTimer = null;
        }
        if (localVideo != null && remoteVideo != null) {
            localVideo.setOnTranslationChangedCallback(null);
            remoteVideo.setOnTranslationChangedCallback(null);
        }
        stopWaiting();
        if (productPop != null) {
            productPop.hide();
        }
        super.detach();
        chatConversation = null;
    }

    //*************回调**************************************************************************

    //打开摄像头成功后回调
    @Override
    protected void onCameraReady() {
        // previewReady is set before both handshake steps, each of which also waits for another
        // condition (a conversation, or remoteEnvReady), so whichever arrives last triggers them.
        localVideo.setRender(String.valueOf(CurrentUser.getLoginUid()), 1);
        previewReady = true;
        AppLog.logInfo("预览启动完成");
        sendContextReady();
        requestPeerView();
    }

    @Override
    protected void onRotationChanged(int degree) {

    }

    @Override
    protected void onCameraSwitched() {
        // Re-enables the icons toggleCamera disabled; shareIcon is bound together with
        // boardToggleIcon in bindControlIcons.
        if (boardToggleIcon != null) {
            boardToggleIcon.setEnabled(true);
            shareIcon.setEnabled(true);
        }
    }

    @Override
    protected void onPreviewStopped() {
        // A selected share icon marks the camera as off; refreshCamera then shows the avatar cover
        // and tells the peer.
        if (shareIcon != null) {
            shareIcon.setEnabled(true);
            shareIcon.setSelected(true);
        }
        refreshCamera();
    }

    @Override
    protected void onPreviewResult() {
        // Preview is running again: the share icon is unselected, both icons re-enabled and
        // refreshCamera removes the cover and tells the peer.
        if (shareIcon != null) {
            shareIcon.setEnabled(true);
            shareIcon.setSelected(false);
        }
        if (boardToggleIcon != null) {
            boardToggleIcon.setEnabled(true);
        }
        refreshCamera();
    }

    @Override
    protected void onSurfaceDestroyed() {
        // The camera closes with the surface unless the live is exiting or the user turned it off,
        // matching onSurfaceCreated, which reopens only when not muted.
        if (!exiting && !cameraMuted) {
            LiveRoomManager.getInstance().closeCamera();
        }
    }

    @Override
    protected void onSurfaceCreated() {
        if (!cameraMuted) {
            LiveRoomManager.getInstance().openCamera();
        }
    }

    @Override
    protected synchronized void onLeave() {
        // ended keeps this to one run; before the session starts it ends at once, after it fetches
        // the bill first so endSingleLive can pass it to the rating screen, and ends on a failed
        // fetch too.
        if (!ended) {
            if (!sessionStarted) {
                endSingleLive();
            } else {
                if (view != null) {
                    view.showDefaultLoading();
                }
                singleLiveApi.fetchLiveBill(recordId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<CoursePrice>() {
                    @Override
                    public void onSuccess(CoursePrice data) {
                        liveBill = data;
                        AppLog.logInfo("拿到LiveBillBO,开始退出");
                        endSingleLive();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logThrowableWithMessage(e, "退出接口请求失败,直接退出");
                        endSingleLive();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            // Both video views are released right after the request is started, without waiting
            // for the bill.
            localVideo.release();
            remoteVideo.release();
        }
    }

    @Override
    public String getReportParams() {
        return recordId;
    }

    public CoursePrice getLiveBill() {
        return liveBill;
    }

    //收窄放大侧边栏
    public void removeSurface() {
        // Each call flips between the collapsed and full layout; e.g. a first call hides the
        // bottom bar, list, tip, side bar and share icon and swaps the button image.
        narrow = !narrow;
        bottomBar.setVisibility(narrow ? View.GONE : View.VISIBLE);
        if (narrow) {
            boardList.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            fadeBoardList();
            // The tip comes back only if it still has text.
            if (tipView.getText().toString().length() > 0) {
                tipView.setVisibility(View.VISIBLE);
            }
        }
        sideBar.setVisibility(narrow ? View.INVISIBLE : View.VISIBLE);
        // While drawing, the board toggle is kept hidden by showDrawToolbar, so it is left alone
        // here.
        if (!isDrawing) {
            boardToggleIcon.setVisibility(narrow ? View.GONE : View.VISIBLE);
        }
        shareIcon.setVisibility(narrow ? View.GONE : View.VISIBLE);
        narrowButton.setImageResource(narrow ? R.drawable.live_narrow : R.drawable.live_enlarge);
        // Collapsing also closes an open tool panel.
        if (narrow && toolPanelShown) {
            toggleToolPanel();
        }
        if (!isTeacher) {
            // Students see the badge only when qualified and not yet a VIP student of this
            // teacher.
            if (userInfo.getHad_superstudent_qualify() == 1 && userInfo.getIs_thisTeacher_superstudent() == 0) {
                superStudentBadge.setVisibility(narrow ? View.GONE : View.VISIBLE);
            }
        }
    }

    //点击开关摄像头
    public void toggleCamera() {
        // Both icons stay disabled until a preview callback re-enables them. cameraMuted records
        // the state being switched to: previewing true means the camera is being turned off, so
        // cameraMuted becomes true.
        boardToggleIcon.setEnabled(false);
        shareIcon.setEnabled(false);
        cameraMuted = previewing;
        if (previewing) {
            LiveRoomManager.getInstance().closeCamera();
        } else {
            LiveRoomManager.getInstance().openCamera();
        }
    }

    //恢复待处理的支付弹窗
    @Override
    public void onInit() {
        // Shows the recharge popup that handlePayResult deferred while the view was inactive.
        super.onInit();
        if (pendingPay) {
            pendingPay = false;
            new RechargeSuccessPopup(pendingPayType).show(view.getContentView());
        }
    }

    //*****视频会议的监听*********************************************************************************

    //接听按钮点击
    public void acceptInvite() {
        // The countdown restarts with the agreed text; recordId arrives with the accept reply and
        // only then is the chat room created. On error only a toast is shown and the countdown
        // keeps running toward exitLive.
        markRemoteJoined();
        stopWaiting();
        startPlanCountdown(R.string.live_tips_agree_single_live, 60);
        singleLiveApi.acceptSingleLive(CurrentUser.getLoginUidString(), String.valueOf(userInfo.getUid())).subscribe(new SimpleSubscriber<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse data) {
                recordId = data.record_id;
                AppLog.logInfo("同意邀请成功,开始创建聊天室");
                createChatRoom();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showResToast(R.string.live_failure_operate);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //拒绝邀请点击
    public void refuseInvite() {
        // exitLive runs right away; the refuse request only logs its outcome.
        AppLog.logInfo("click挂断");
        stopWaiting();
        MobclickAgent.onEvent(AppHelper.getContext(), "refuse_call_single_live");
        singleLiveApi.refuseSingleLive(CurrentUser.getLoginUidString(), String.valueOf(userInfo.getUid())).subscribe(new SimpleSubscriber<InviteResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(InviteResponse data) {
                AppLog.logInfo("拒绝邀请成功");
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logThrowableWithMessage(e, "拒绝邀请失败");
            }
        });
        exitLive();
    }

    //********************************************************************************************
    //************************画板消息监听和移动变化监听***************************************************
    //设置房间号并进入房间
    public void setTargetUser(String userId) {
        // targetUserId must be a decimal int string, since enterRoom passes it to
        // Integer.parseInt.
        targetUserId = userId;
        enterRoom(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollBoardBottom(ItemPositionEvent event) {
        // Nothing scrolls with fewer than two items; a null event scrolls to the last item, as
        // onReceiveBoard does.
        int count = boardList != null ? boardList.getCount() : 0;
        if (boardList != null && count > 1) {
            if (event != null) {
                boardList.smoothScrollToPosition(event.position);
            } else {
                boardList.smoothScrollToPosition(count - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBoard(ChatMessage te) {
        // Delivered on the main thread, which also owns the list the adapter shows; the list
        // scrolls to the new item and its fade restarts.
        boardItems.add(te);
        boardAdapter.notifyDataSetChanged();
        scrollBoardBottom(null);
        fadeBoardList();
    }

    //板书课件
    public void sendBoardText(String text) {
        // The message goes to the group conversation on the IO scheduler; only its onSent emits
        // the cleaned text, after which the typed text is stored as courseware and then echoed
        // locally. A failed send emits nothing, so no courseware is stored and nothing is echoed.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showResToast(R.string.live_message_empty_txt);
            return;
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> sub) {
                // Too-long text returns without emitting, so the chain stops with only the toast.
                if (!isWithinLimit(text)) {
                    view.showToast(R.string.live_msg_too_long);
                    return;
                }
                // The peer gets text with blank lines removed, while courseware and the local echo
                // use the text as typed.
                final String cleaned = TextFormatUtil.removeBlankLines(text);
                AvChatJson json = new AvChatJson();
                json.text = cleaned;
                json.type = "text";
                json.sender = CurrentUser.getLoginUidString();
                sendCustomMessage(JSON.toJSONString(json), new SendCallback("板书") {
                    @Override
                    protected void onSent() {
                        AppLog.logInfo("板书发送成功");
                        sub.onNext(cleaned);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Only codes 85 and 6011 raise a toast; every failure is logged.
                        if (code == 85) {
                            view.showToast(R.string.live_msg_too_long);
                        } else if (code == 6011) {   //消息发送对象未找到
                            view.showToast(R.string.live_msg_no_target);
                        }
                        AppLog.logError("板书发送失败. code: " + code + " errmsg: " + desc);
                    }
                });
            }
        }).subscribeOn(SchedulerProvider.ioScheduler()).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(String sent) {
                // Courseware record for the sender's own text, tied to the current recordId and
                // the lesson title.
                MomentRecord bo = new MomentRecord();
                bo.title = buildCourseTitle();
                bo.user_id = CurrentUser.getLoginUid();
                bo.record_id = recordId;
                bo.oUid = CurrentUser.getLoginUidString();
                bo.text = text;
                return boardApi.addCourseware(recordId, false, false, JSON.toJSONString(bo));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void result) {
                // Runs on the main thread after both the send and the courseware upload succeed.
                AppLog.logInfo("添加板书课件成功");
                ChatMessage te = new ChatMessage();
                te.text = text;
                te.sender = CurrentUser.getLoginUidString();
                onReceiveBoard(te);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Courseware upload errors end here with a log and a toast.
                AppLog.logThrowableWithMessage(e, "添加板书课件失败");
                ToastUtil.showResToast(R.string.live_failure_send_msg);
            }
        });
    }

    //********************************************************************************************
    //************************EventBus意外事件处理***************************************************
    //处理支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listerWalletEvent(ApiStatus status) {
        // Status 2 acts only on the message wechat_ok, status 3 parses the result string and shows
        // the result popup, a pending toast or a failure toast, and status 4 goes straight to
        // handlePayResult; other statuses are ignored. status.money is passed on as
        // handlePayResult's sourceType.
        switch (status.status) {
            case 2:     //微信充值完成提示支付结果
                if ("wechat_ok".equals(status.message)) {
                    handlePayResult(status.money);
                }
                break;
            case 3: //支付宝充值完成提示支付结果
                AliPayResult result = new AliPayResult(status.message);
                String resultStatus = result.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    handlePayResult(status.money);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_pay_loading));
                } else {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_failure_pay));
                }
                break;
            case 4: //充值完成,直接提示支付结果
                handlePayResult(status.money);
                break;
        }
    }

    //背景图片上传完成
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBGUploaded(FileInfo fileInfo) {
        // Delivered on a background thread, so view changes are posted; both branches restore the
        // call controls.
        if (!fileInfo.valid) {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showCallControls();
                    }
                }
            });
            // An invalid result tagged same_pic is only logged; any other invalid result toasts an
            // upload failure.
            if (!TextUtils.isEmpty(fileInfo.extra) && fileInfo.extra.equals("same_pic")) {
                AppLog.logInfo("选择了相同的图片");
            } else {
                ToastUtil.showToast(AppHelper.getString(R.string.live_failure_upload_pic));
            }
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showCallControls();
                    }
                }
            });
            // A valid result with no name stops before any courseware is stored.
            if (TextUtils.isEmpty(fileInfo.name)) {
                return;
            }
            // Picture courseware carries size, title and URL; recordId goes in the request rather
            // than the record.
            MomentRecord bo = new MomentRecord();
            bo.height = fileInfo.height;
            bo.width = fileInfo.width;
            bo.title = buildCourseTitle();
            bo.imageurl = fileInfo.value;
            bo.user_id = CurrentUser.getLoginUid();
            boardApi.addCourseware(recordId, false, true, JSON.toJSONString(bo)).subscribe(new SimpleSubscriber<Void>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Void data) {
                    AppLog.logInfo("添加图片课件成功");
                }

                @Override
                public void onError(Throwable e) {
                    AppLog.logInfo("添加图片课件失败");
                }
            });
        }
    }

    //记录当前的背景图片课件
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBkgEvent(MomentRecord bo) {
        // The event object itself is kept and stamped with recordId and title; an empty URL clears
        // it, which turns off the long-press and double-click handlers in bindDrawViews.
        if (TextUtils.isEmpty(bo.imageurl)) {
            backgroundBoard = null;
        } else {
            backgroundBoard = bo;
            backgroundBoard.record_id = recordId;
            backgroundBoard.title = buildCourseTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndpointEvent(IdNamePair param) {
        // Event 3 removes the remote cover, 5 marks audio regained and 6 marks it lost and starts
        // a 60-second leave countdown.
        switch (param.id) {
            case 3:
                clearRemoteForeground();
                break;
            case 5:
                AppLog.logInfo("得到对方音频");
                // Regaining audio during the live cancels the loss countdown and clears the flag,
                // so a later loss can start the countdown again.
                if (remoteAudioLost && sessionStarted) {
                    cancelPlanTimer();
                }
                remoteAudioLost = false;
                break;
            case 6:
                // The flag keeps repeated loss events from restarting the countdown;
                // startPlanCountdown replaces any running countdown, including the waiting one.
                if (!remoteAudioLost) {
                    AppLog.logInfo("丢失对方音频,认为对方暂离");
                    remoteAudioLost = true;
                    startPlanCountdown(R.string.live_tip_leave_live, 60);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleLiveEvent item) {
        // The bus delivers every SingleLiveEvent to this method, onSingleRoomEvent and
        // onSingleLiveEvent; each acts on its own types and ignores the rest.
        switch (item.type) {
            case 1:
                // rejected is set at most once; the refusal signal and exit happen only while a
                // view is attached.
                if (!rejected) {
                    rejected = true;
                    if (view != null) {
                        view.showToast(R.string.live_refuse_call);
                        sendTypedText("TEACHERREFUSED", AppHelper.getString(R.string.live_chat_info_TEACHERREFUSED));
                        exitLive();
                    }
                }
                break;
            case 2:
                // The peer accepted: waiting ends, a confirmation countdown starts and the event's
                // recordId replaces the local one.
                stopWaiting();
                startPlanCountdown(R.string.live_tips_invite_confirmed, 60);
                markRemoteJoined();
                recordId = item.recordId;
                if (view != null) {
                    view.setCallConnected();
                }
                LiveRoomManager.getInstance().unmuteMicAndSpeaker();
                break;
            case 3:     //创建聊天室成功
                // When the peer creates the group, this side opens the same conversation with
                // storage disabled and can then send its handshake.
                groupId = item.groupId;
                chatConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, item.groupId);
                chatConversation.disableStorage();
                LiveRoomManager.getInstance().setChatRoomId(item.groupId);
                sendContextReady();
                break;
        }
    }

    //切换后台后收到提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppGoToBackground(AppGoToBackgroundEvent event) {
        pauseForBackground();
    }

    //切换前台后收到提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppGoToForeground(AppGoToForegroundEvent event) {
        resumeFromBackground();
    }

    //调用支付宝支付
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onInvokeAliPay(PayResultEvent payResult) {
        // Runs on a background subscriber thread; the pay result is re-posted as status 3 for
        // listerWalletEvent on the main thread, then parsed again here for logging.
        if (this.view == null) {
            return;
        }
        AliPayTask task = new AliPayTask(this.view.getActivity());
        String result = task.pay(payResult.payInfo, true);
        ApiStatus status = new ApiStatus(3, result, payResult.sourceType);
        EventBus.getDefault().post(status);
        AliPayResult aliPayResult = new AliPayResult(status.message);
        aliPayResult.parse();
        String resultStatus = aliPayResult.getResultStatus();
        String logString = CurrentUser.getLoginUidString();
        // Each known result status appends its own suffix to the log text; only 9000 also sends an
        // analytics event.
        if (TextUtils.equals(resultStatus, "9000")) {
            logString += "-订单支付成功";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "alipay");
            map.put("status", logString);
            // The event value is sourceType / 100 in integer division, e.g. 250 gives 2.
            MobclickAgent.onEventValue(AppHelper.getContext(), "ali_pay", map, payResult.sourceType / 100);
        } else if (TextUtils.equals(resultStatus, "4000")) {
            logString += "-订单支付失败";
        } else if (TextUtils.equals(resultStatus, "6001")) {
            logString += "-用户中途取消";
        } else if (TextUtils.equals(resultStatus, "6002")) {
            logString += "-网络连接出错";
        } else if (TextUtils.equals(resultStatus, "8000")) {
            logString += "-订单处理中";
        } else {
            logString += "-支付失败,系统返回错误或用户取消";
        }
        // keys and values are parallel lists matched by position.
        List<String> keys = new ArrayList<String>();
        keys.add("type");
        keys.add("status");
        List<String> values = new ArrayList<String>();
        values.add("alipay");
        values.add(logString);
        AppHelper.reportErrorWithExtras("pay", null, keys, values);
    }

    //购买学币
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoins(GetCoinsEvent event) {
        // The event argument is not read, which lets showNoBalanceTip call this with null.
        if (view == null) {
            return;
        }
        if (productPop != null) {
            productPop.hide();
        }
        productPop = new ProductPop(view.getContext(), null);
        productPop.show();
    }

    //处理对方发来的系统消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveMsgEvent(StringValue event) {
        // Peer system commands arrive here by name; plant and closeplant match BoardCommandTask's
        // texts, becomVIP matches onBecomeVipSuccess and closecammer matches refreshCamera. Names
        // not listed are ignored.
        switch (event.name) {
            case "becomVIP": {
                showBecameVip();
                break;
            }
            case "plant": {
                AppLog.logInfo("收到启动画板消息");
                setBoardActive(true);
                break;
            }
            case "closeplant": {
                AppLog.logInfo("收到关闭画板消息");
                setBoardActive(false);
                break;
            }
            case "leave": {
                AppLog.logInfo("收到对方暂离消息");
                break;
            }
            case "opencammer":{
                AppLog.logInfo("收到对方开启摄像头指令，并没有使用这里 ");
                break;
            }
            case "closecammer": {
                AppLog.logInfo("对方关闭摄像头 ");
                showRemoteAvatar();
                break;
            }
        }
    }

    //对方房间事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleRoomEvent(SingleLiveEvent event) {
        // Type 5 marks the peer's environment as up; requestPeerView goes on only if the local
        // preview is also ready.
        switch (event.type) {
            case 5: {
                AppLog.logInfo("对方环境启动完成");
                remoteEnvReady = true;
                requestPeerView();
                break;
            }
        }
    }

    //请求对方画面完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestViewComplete(IntValue event) {
        AppLog.logInfo("请求对方画面完成,code = %d", event.value);
        // A non-zero result is logged and not retried, so remoteVideoReady stays false and this
        // request cannot start the session.
        if (event.value != 0) {
            AppLog.logError("请求对方画面失败,code = %d", event.value);
            return;
        }
        remoteVideo.setForegroudlayer(null);
        remoteVideo.setRender(getPeerId(), 1);
        // Setting remoteVideoReady lets tryStartLive start the session once the invite is accepted
        // too.
        remoteVideoReady = true;
        tryStartLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEnd(CoursePrice bill) {
        // The bill comes with the event, so endSingleLive can open the rating screen without a
        // fetch.
        liveBill = bill;
        AppLog.logInfo("一对一结束");
        endSingleLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleLiveEvent(SingleLiveEvent event) {
        switch (event.type) {
            case 0:     //对方取消邀请
                // peerUid is parsed with Long.parseLong and compared with the peer; a cancel
                // received after the invite was accepted is only logged.
                if (userInfo.getUid() == Long.parseLong(event.peerUid)) {
                    if (!inviteAccepted) {
                        ToastUtil.showResToast(R.string.live_tips_cancel_req);
                        exitLive();
                    } else {
                        AppLog.logError("在链接成功之后收到了对方取消邀请的信息");
                    }
                }
                break;
        }
    }

    //提示开通成为超级学员
    public void showBecomeVipPop() {
        if (view == null) {
            return;
        }
        final BecomeVipStudentPop pop = new BecomeVipStudentPop(view.getContext(), userInfo.getNickname(), userInfo.getUid());
        pop.setListener(new BecomeVipStudentPop.PayListener() {
            @Override
            public void onClose() {
                pop.dismiss();
            }

            @Override
            public void onSuccess(BuyVipStudent buyVipStudent) {
                ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                // A successful purchase updates and caches the user info, notifies the peer, shows
                // the local prompt and hides the badge.
                userInfo.setIs_thisTeacher_superstudent(1);
                UserInfoCache.saveUserInfo(userInfo);
                onBecomeVipSuccess();
                pop.dismiss();
                if (superStudentBadge != null) {
                    superStudentBadge.setVisibility(View.GONE);
                }
                // Two events tell other subscribers about the purchase.
                EventBus.getDefault().post(new TimestampValue(userInfo.getUid()));
                EventBus.getDefault().post(new IntHolderS(0));
            }

            @Override
            public void onError(int payway, Throwable e) {
                pop.dismiss();
            }
        }).showAt(view.getContentView());
    }

    private void onSlideStart() {
        // At slide start into drawing, the local video hides and the toolbar appears; both videos
        // stop dragging until applyDragState runs at the end.
        if (isDrawing) {
            localVideo.setVisibility(View.INVISIBLE);
            showDrawToolbar();
        }
        localVideo.setCanDrag(false);
        remoteVideo.setCanDrag(false);
    }

    //工具面板
    public void toggleToolPanel() {
        // The flag is flipped inside the setSelected call, so the eraser icon, tool view and
        // colour table all follow the new value.
        eraserIcon.setSelected(toolPanelShown = !toolPanelShown);
        toolView.setVisibility(toolPanelShown ? View.VISIBLE : View.GONE);
        colorTableView.setVisibility(toolPanelShown ? View.VISIBLE : View.GONE);
    }

    //*******************内部工具方法******************************************************************
    //后台挂起
    private void pauseForBackground() {
        // backgrounded enables resumeFromBackground; the peer is sent a leave message, which
        // onLiveMsgEvent only logs on receipt, and local audio and camera are shut.
        backgrounded = true;
        JSONObject json = new JSONObject();
        json.put("type", "system");
        json.put("text", "leave");
        sendCustomMessage(json.toJSONString(), new LeaveStatusCallback(this, "暂离", json));
        LiveRoomManager.getInstance().muteMicAndSpeaker();
        LiveRoomManager.getInstance().closeCamera();
    }

    //从后台回来
    private void resumeFromBackground() {
        // Resuming needs the live activity in front and an earlier pause; the camera reopens only
        // if the user had not turned it off.
        if (LiveRoomManager.getInstance().isInLiveActivity() && backgrounded) {
            AppLog.logInfo("从后台返回");
            LiveRoomManager.getInstance().unmuteMicAndSpeaker();
            if (!cameraMuted) {
                LiveRoomManager.getInstance().openCamera();
            }
        }
    }

    private void refreshCamera() {
        // With the camera on the cover is removed; with it off the user's avatar is loaded as the
        // cover. Either way the peer is told, and closecammer makes onLiveMsgEvent show an avatar
        // on the receiving side.
        if (previewing) {
            localVideo.setForegroudlayer(null);
        } else {
            String url = CurrentUser.getAvatarFileUrl();
            if (localCoverTarget == null) {
                localCoverTarget = new SimpleTarget<Bitmap>(localVideo.getWidth(), localVideo.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        localVideo.setForegroudlayer(resource);
                    }
                };
            }
            Glide.with(view.getContext()).load(url).asBitmap().into(localCoverTarget);
        }
        JSONObject json = new JSONObject();
        json.put("type", "system");
        json.put("text", previewing ? "opencammer" : "closecammer");
        sendCustomMessage(json.toJSONString(), new CameraStatusCallback(this, "摄像头", json));
    }

    private synchronized void sendContextReady() {
        // Needs both a running preview and a group conversation; it is called from onCameraReady,
        // the peer's group event and the gid notify success, so the last of these to arrive sends
        // the handshake.
        if (!previewReady || chatConversation == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("senderid", CurrentUser.getLoginUidString());
        json.put("toid", getPeerId());
        json.put("tra", false);
        json.put("type", "system");
        json.put("text", "contextsatrtcomplete");
        sendCustomMessage(json.toJSONString(), new ContextReadyCallback(this, "一对一环境启动完成", json));
    }

    private void markRemoteJoined() {
        inviteAccepted = true;
        tryStartLive();
    }

    private void stopWaiting() {
        if (waitingHint != null) {
            waitingHint.release();
        }
    }

    private void tryStartLive() {
        // Both conditions must hold, in either order: e.g. an invite accepted first returns here
        // until onRequestViewComplete sets remoteVideoReady. joined keeps the start block to a
        // single run, while the countdown is cancelled on every call that passes.
        if (!inviteAccepted || !remoteVideoReady) {
            return;
        }
        if (!joined) {
            sessionStarted = true;
            joined = true;
            startClock();
            createReturnAnimator();
            // The restore animation shrinks the local video; the timer shows only when it ends.
            restoreAnimator.start();
            if (view != null) {
                view.hideLoadingTip();
            }
            stopWaiting();
            updateRoomId();
        }
        cancelPlanTimer();
    }

    //更换了群组Id,通知后台
    private void updateRoomId() {
        // Teachers report the group id with recordId; students instead may get the VIP badge.
        if (isTeacher) {
            singleLiveApi.updateImRoomId(recordId, groupId).subscribe(new SimpleSubscriber<Void>() {
                @Override
                public void onSuccess(Void data) {
                    AppLog.logInfo("更新imRoomId成功");
                }

                @Override
                public void onError(Throwable e) {
                    AppLog.logThrowableWithMessage(e, "向后台更新imRoomId失败！");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            //学生端根据资格显示"超级学员"icon
            if (userInfo.getHad_superstudent_qualify() == 1 && userInfo.getIs_thisTeacher_superstudent() == 0) {
                superStudentBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also hides the countdown tip on every call, including when startPlanCountdown replaces an
     * old countdown.
     */
    private void cancelPlanTimer() {
        if (planTimer != null) {
            planTimer.cancel();
            planTimer = null;
            AppLog.logInfo("结束计划已取消");
        }
        if (view != null) {
            view.hideLoadingTip();
        }
    }

    private void startClock() {
        // Any earlier clock is cancelled first, so starting twice leaves one timer.
        stopClock();
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While zooming the timer text is not updated; the counter increments only inside
                // the posted update.
                if (!zooming) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timerView != null && !zooming) {
                                timerView.setText(DateFormatter.formatElapsed(elapsedSeconds++));
                            }
                        }
                    });
                }
                // Called every tick on the timer thread; sendHeartbeat decides whether to send.
                sendHeartbeat();
            }
        }, 1000, 1000);
    }

    private void stopClock() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    private void sendHeartbeat() {
        // Only students send, at most once per 60 seconds of the uptime clock; with
        // lastHeartbeatTime 0 the first tick sends once the device has been up over a minute.
        // Errors 306, 607 and 608 show a no-balance tip, exit the live, and show a debt warning.
        if (!isTeacher && SystemClock.elapsedRealtime() - lastHeartbeatTime > 60 * 1000) {
            lastHeartbeatTime = SystemClock.elapsedRealtime();
            singleLiveApi.heartbeat(recordId).observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<Void>() {
                @Override
                public void onSuccess(Void data) {
                    AppLog.logInfo("一对一心跳成功");
                }

                @Override
                public void onError(Throwable error) {
                    if (error instanceof HttpException) {
                        HttpException e = (HttpException) error;
                        switch (e.code) {
                            case 306:
                                AppLog.logInfo("余额不足");
                                showNoBalanceTip();
                                break;
                            case 607:
                                AppLog.logInfo("欠费已经超过上限");
                                onArrearsLimit();
                                break;
                            case 608:
                                AppLog.logInfo("欠费即将超过上限");
                                showDebtWarning();
                                break;
                            default:
                                break;
                        }
                    } else {
                        AppLog.logError("心跳失败");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void showNoBalanceTip() {
        // The tip joins a coloured message with an underlined click text; clicking the tip opens
        // the coin purchase pop.
        String simpleTip = AppHelper.getString(R.string.live_lack_of_learning_currency);
        SpannableString simpleSpan = new SpannableString(simpleTip);
        simpleSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.color8737)), 0, simpleTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String clickTip = AppHelper.getString(R.string.live_lick_to_get);
        SpannableString clickSpan = new SpannableString(clickTip);
        clickSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.lightGreen)), 0, clickTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpan.setSpan(new UnderlineSpan(), 0, clickTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(simpleSpan).append(clickSpan);

        showTip(span);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCoins(null);
            }
        });
    }

    private void showDebtWarning() {
        String tip = AppHelper.getString(R.string.live_debt_limit);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.color8737)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showTip(builder);
    }

    private void onArrearsLimit() {
        exitLive();
    }

    private void showRemoteAvatar() {
        // The avatar URL is mapped to a local path before loading; the target is created once at
        // the remote view's current size.
        String url = getAvatarUrl();
        String path = VideoPathUtil.getLocalPath(url);
        if (remoteCoverTarget == null) {
            remoteCoverTarget = new SimpleTarget<Bitmap>(remoteVideo.getWidth(), remoteVideo.getHeight()) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    remoteVideo.setForegroudlayer(resource);
                }
            };
        }
        Glide.with(view.getContext()).load(path).asBitmap().into(remoteCoverTarget);
    }

    private String getAvatarUrl() {
        return userInfo.getAvatar();
    }

    private String getPeerId() {
        return String.valueOf(userInfo.getUid());
    }

    private void enterRoom(final boolean multiple) {
        // The room is entered with the multiple flag from setTargetUser; a non-zero code toasts
        // and exits, zero binds the shared renderer to both videos.
        LiveRoomManager.getInstance().enterSingleRoom(Integer.parseInt(targetUserId), multiple, new LiveRoomManager.EnterRoomCallback() {
            @Override
            public void onResult(int rc) {
                if (rc != 0) {
                    ToastUtil.showResToast(R.string.live_failure_hand_shake);
                    exitLive();
                } else {
                    bindRenderManager();
                }
            }
        });
    }

    //向对方发送群聊的id
    private void sendGroupIdToPeer() {
        // The conversation is opened before the notify, so sendContextReady can send once the peer
        // has the id; a failed notify exits the live.
        AppLog.logInfo("创建聊天室成功,向对方发送gid [%s]", groupId);
        chatConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        chatConversation.disableStorage();
        ServerApi api = new ServerApi();
        JSONObject obj = new JSONObject();
        obj.put("tag", "gid");
        obj.put("msg", groupId);
        api.sendImNotify(String.valueOf(userInfo.getUid()), obj.toJSONString())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        AppLog.logInfo("gid 发送成功,开始初始化一对一直播间");
                        LiveRoomManager.getInstance().unmuteMicAndSpeaker();
                        sendContextReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showToast(R.string.live_failure_hand_shake);
                        }
                        MobclickAgent.onEvent(AppHelper.getContext(), "single_live_error", "gid 发送失败，" + e.toString());
                        exitLive();
                        AppLog.logThrowableWithMessage(e, "gid 发送失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void createChatRoom() {
        //创建进行群聊的id
        String room = String.valueOf(userInfo.getUid());
        // The group is named after the peer's uid; the id returned to onSuccess is then sent to
        // the peer.
        LiveRoomManager.getInstance().createChatRoom(new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                AppLog.logError("创建聊天室失败!!!,code=%d,%s", i, s);
                if (view != null) {
                    view.showToast(R.string.live_failure_hand_shake);
                    exitLive();
                }
            }

            @Override
            public void onSuccess(String s) {
                groupId = s;
                sendGroupIdToPeer();
            }
        }, room);
    }

    //发送自定义的文字,主要用于退出和拒绝之类
    private void sendSignal(final String type, final String text, final String value) {
        // Signals go to the peer as one-to-one messages, not through the group; value is set only
        // when given.
        TextOption json = new TextOption();
        json.type = type;
        json.text = text;
        if (value != null) {
            json.value = value;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, getPeerId());
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(json));
        // A non-zero addElement result aborts without sending.
        if (message.addElement(elem) != 0) {
            Logger.error("addElement failed");
            return;
        }
        conversation.sendMessage(message, new ImSendCallback("一对一结束的反馈信息") {
            @Override
            public void onSuccess(Object msg) {
                onSentMessage((TIMMessage) msg);
            }

            public void onSentMessage(TIMMessage msg) {
                AppLog.logInfo("学生已向老师发送一对一反馈");
                // On success the sent message is posted as ImMessageWrapper for other subscribers.
                EventBus.getDefault().post(new ImMessageWrapper(msg));
            }

            @Override
            public void onError(int code, String errmsg) {
                super.onError(code, errmsg);
                AppLog.logInfo("学生已向老师发送一对一反馈的信息. code: " + code + " errmsg: " + errmsg);
            }
        });
    }

    private void sendTypedText(String type, String text) {
        sendSignal(type, text, null);
    }

    private void cancelInvite() {
        // The cancel signal goes first; the live is exited whether the cancel request succeeds or
        // fails.
        sendTypedText("5501", AppHelper.getString(R.string.live_chat_info_5501));
        MobclickAgent.onEvent(AppHelper.getContext(), "cancel_call_single_live");
        singleLiveApi.cancelSingleLive(String.valueOf(userInfo.getUid()), CurrentUser.getLoginUidString(), targetUserId).subscribe(new Action1<InviteResponse>() {
            @Override
            public void call(InviteResponse data) {
                AppLog.logInfo("邀请取消成功");
                exitLive();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                AppLog.logThrowableWithMessage(e, "取消邀请失败");
                exitLive();
            }
        });
    }

    /**
     * ended makes this run at most once, and it shares the presenter lock with onLeave. Media stop
     * and the room is left before the role-specific branch, and the view is finished last.
     */
    private synchronized void endSingleLive() {
        if (ended) {
            return;
        }
        ended = true;
        //结束电话
        stopWaiting();
        LiveRoomManager.getInstance().muteMicAndSpeaker();
        LiveRoomManager.getInstance().closeCamera();
        LiveRoomManager.getInstance().exitRoom();
        chatConversation = null;
        if (isTeacher) {
            startLiveService();
        } else {
            if (!inviteAccepted && !rejected) {  //邀请未被接受也未被拒绝时取消邀请
                cancelInvite();
            }
            if (liveBill != null) {
                // With a bill, the student sends the duration as the signal value and opens the
                // rating screen; without one only the service state is set.
                sendSignal("5502", AppHelper.getString(R.string.live_chat_info_5502), String.valueOf(liveBill.duration));
                RatingActivity.launch(String.valueOf(userInfo.getUid()), recordId, liveBill);
            } else {
                startLiveService();
            }
        }
        if (view != null) {
            view.finish();
        }
        // The view is finished before the service state is reset.
        CoreService.resetState();
    }

    private void startLiveService() {
        // Set by both branches of endSingleLive; startBoardService sets a different state when the
        // presenter attaches.
        CoreService.setState(1);
    }

    private void startBoardService() {
        CoreService.setState(5);
    }

    private void onBecomeVipSuccess() {
        // Tells the peer with a becomVIP message, which onLiveMsgEvent turns into showBecameVip,
        // and shows this side's own prompt.
        JSONObject json = new JSONObject();
        json.put("type", "system");
        json.put("text", "becomVIP");
        sendCustomMessage(json.toJSONString(), new BecomeVipCallback(this, "成为超级学员", json));
        showVipPrompt();
    }

    private void showBecameVip() {
        // Clearing the click listener keeps an earlier no-balance tip's click from opening the
        // purchase pop.
        String nameText = userInfo.getNickname();
        SpannableString nameSpan = new SpannableString(nameText);
        nameSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.lightGreen)), 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String vipText = AppHelper.getString(R.string.live_become_vip_of);
        SpannableString vipSpan = new SpannableString(vipText);
        vipSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.color8737)), 0, vipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(nameSpan).append(vipSpan);

        showTip(builder);
        tipView.setOnClickListener(null);
    }

    private void showVipPrompt() {
        // Message, peer nickname and message are joined as three coloured spans, and the click
        // listener is cleared as in showBecameVip.
        String preText = AppHelper.getString(R.string.live_become_vip_pre);
        SpannableString preSpan = new SpannableString(preText);
        preSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.color8737)), 0, preText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String nameText = userInfo.getNickname();
        SpannableString nameSpan = new SpannableString(nameText);
        nameSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.lightGreen)), 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String vipText = AppHelper.getString(R.string.live_become_vip_back);
        SpannableString vipSpan = new SpannableString(vipText);
        vipSpan.setSpan(new ForegroundColorSpan(AppHelper.getColor(R.color.color8737)), 0, vipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(preSpan).append(nameSpan).append(vipSpan);

        showTip(builder);
        tipView.setOnClickListener(null);
    }

    private void bindRenderManager() {
        // initRenderer has to set renderer before both views take it; they share one instance.
        initRenderer();
        localVideo.setRenderManager(renderer);
        remoteVideo.setRenderManager(renderer);
    }

    private void clearRemoteForeground() {
        remoteVideo.setForegroudlayer(null);
    }

    private void clearZoomView() {
        // Listener removal may throw NullPointerException, which is ignored so the reference is
        // still cleared.
        if (zoomImageView != null) {
            try {
                zoomImageView.setOnTransformListener(null);
                zoomImageView.setOnViewTapListener(null);
            } catch (NullPointerException e) {
            }
            zoomImageView = null;
        }
    }

    private void createReturnAnimator() {
        // Built once; over 400 ms the fraction goes from 0 to 1 and is passed to the ViewUtil
        // helpers with 0 and topLeftPos for translation and 1 and scaleRatio for scale.
        if (restoreAnimator == null) {
            restoreAnimator = ValueAnimator.ofFloat(0, 1);
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = animation.getAnimatedFraction();
                    float lerpScale = ViewUtil.lerp(ratio, 1, scaleRatio);
                    int lerpPos = ViewUtil.lerpInt(ratio, 0, topLeftPos);
                    localVideo.setTranslationX(lerpPos);
                    localVideo.setTranslationY(lerpPos);
                    localVideo.setScaleX(lerpScale);
                    localVideo.setScaleY(lerpScale);
                    // The timer is moved only on the last frame, where the fraction is exactly 1.
                    if (ratio == 1) {
                        timerView.setTranslationX(lerpPos);
                        timerView.setTranslationY(lerpPos);
                    }
                }
            });
            restoreAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timerView.getLayoutParams();
                    // The timer sits under the local video and centred on its width, e.g. width
                    // 300 and timer 100 give a left margin of 100.
                    float left = (localVideo.getRealWidth() - timerView.getWidth()) / 2.0f;
                    params.topMargin = (int) (localVideo.getRealTop() + localVideo.getRealHeight());
                    params.leftMargin = (int) left;
                    timerView.setVisibility(View.VISIBLE);
                    // From here the timer follows translations of either video, and the local
                    // video becomes draggable.
                    TranslationListener l = new TranslationListener() {
                        @Override
                        public void onTranslationXChanged(float x) {
                            timerView.setTranslationX(x);
                        }

                        @Override
                        public void onTranslationYChanged(float y) {
                            timerView.setTranslationY(y);
                        }
                    };
                    localVideo.setOnTranslationChangedCallback(l);
                    remoteVideo.setOnTranslationChangedCallback(l);
                    localVideo.setCanDrag(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            restoreAnimator.setDuration(400);
        }
    }

    private void applyDragState() {
        // Drawing lets only the remote video drag, normal mode only the local one, and zooming
        // locks both. Leaving drawing also resyncs the timer with the local video, shows that
        // video and hides the toolbar.
        if (isDrawing) {
            if (zooming) {
                localVideo.setCanDrag(false);
                remoteVideo.setCanDrag(false);
            } else {
                localVideo.setCanDrag(false);
                remoteVideo.setCanDrag(true);
            }
        } else {
            timerView.setTranslationX(localVideo.getTranslationX());
            timerView.setTranslationY(localVideo.getTranslationY());
            if (zooming) {
                localVideo.setCanDrag(false);
                remoteVideo.setCanDrag(false);
            } else {
                localVideo.setCanDrag(true);
                remoteVideo.setCanDrag(false);
            }
            localVideo.setVisibility(View.VISIBLE);
            hideDrawToolbar();
        }
    }

    private void showDrawToolbar() {
        // Drawing mode shows pen, eraser and colour icons, hides the lock and board toggle and
        // enables touch drawing.
        penIcon.setVisibility(View.VISIBLE);
        eraserIcon.setVisibility(View.VISIBLE);
        colorIcon.setVisibility(View.VISIBLE);
        drawLockIcon.setVisibility(View.GONE);
        drawView.setTouchableToDraw(true);
        boardToggleIcon.setVisibility(View.GONE);
    }

    private void hideDrawToolbar() {
        // A null penIcon means the controls were never bound, so nothing changes; the board toggle
        // returns only if the layout is not collapsed.
        if (penIcon != null) {
            penIcon.setVisibility(View.GONE);
            eraserIcon.setVisibility(View.GONE);
            colorIcon.setVisibility(View.GONE);
            drawLockIcon.setVisibility(View.VISIBLE);
            drawView.setTouchableToDraw(false);
            if (!narrow) {
                boardToggleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startPlanCountdown(int resId, final int seconds) {
        // Cancelling first also hides the tip; after ended no new countdown starts.
        cancelPlanTimer();
        if (ended) {
            return;
        }
        // Each one-second tick shows the remaining whole seconds, e.g. 42500 ms left shows 42;
        // finishing toasts and exits the live.
        planTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (view != null) {
                    // view is checked again inside the runnable because it can detach before the
                    // post runs.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLoadingTip(AppHelper.getFormattedString(resId, millisUntilFinished / 1000));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.showToast(R.string.live_tip_timeout_finish);
                }
                AppLog.logInfo("超时结束一对一");
                exitLive();
            }
        };
        planTimer.start();
        AppLog.logInfo("计划%d秒后超时结束一对一", seconds);
    }

    private void showZoomedPicture(Drawable drawable) {
        // Any previous zoom view is released before a new one is built; nothing happens without a
        // view.
        clearZoomView();
        if (view != null) {
            zoomImageView = new SmoothImageViewV3(view.getContext());
            zoomImageView.setImageDrawable(drawable);
            zoomImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // The tap listener is dropped so later taps are ignored; at minimum scale the
                    // view transforms out at once, otherwise it first animates back to minimum
                    // scale and transforms out 200 ms later.
                    final SmoothImageViewV3 imageView = (SmoothImageViewV3) view;
                    try {
                        imageView.setOnViewTapListener(null);
                    } catch (NullPointerException e) {
                    }
                    imageView.setOnTransformListener(new SmoothImageViewV3.OnTransformListener() {
                        @Override
                        public void onTransformComplete(int status) {
                            // Status 2 removes the view, clears zooming and restores dragging to
                            // match drawing mode.
                            if (status == 2) {
                                imageView.setOnTransformListener(null);
                                if (zoomContainer != null) {
                                    zoomContainer.removeView(imageView);
                                    zooming = false;
                                    if (isDrawing) {
                                        localVideo.setCanDrag(false);
                                        remoteVideo.setCanDrag(true);
                                    } else {
                                        localVideo.setCanDrag(true);
                                        remoteVideo.setCanDrag(false);
                                    }
                                }
                            }
                        }
                    });
                    if (imageView.getScale() == imageView.getMinimumScale()) {
                        imageView.transformOut();
                    } else {
                        imageView.setScale(imageView.getMinimumScale(), true);
                        imageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setTransformScale(0.8f);
                                imageView.transformOut();
                            }
                        }, 200);
                    }
                }
            });
            zoomImageView.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Three fifths of the container size and one fifth as offsets are passed, e.g. a 1000
            // by 600 container gives 600, 360, 200 and 120.
            zoomImageView.setOriginalInfo(zoomContainer.getWidth() * 3 / 5, zoomContainer.getHeight() * 3 / 5, zoomContainer.getWidth() / 5, zoomContainer.getHeight() / 5);
            zoomImageView.transformIn();
            zoomContainer.addView(zoomImageView, params);
        }
    }

    private void showTip(SpannableStringBuilder builder) {
        // The tip shows at full opacity and dims to 0.3 after 5 seconds; the previous fade timer
        // is cancelled so a new tip gets the full delay.
        tipView.setVisibility(View.VISIBLE);
        tipView.setAlpha(1);
        tipView.setText(builder);
        if (tipFadeTimer != null) {
            tipFadeTimer.cancel();
        }
        tipFadeTimer = new Timer();
        tipFadeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setAlpha(0.3f);
                    }
                });
            }
        }, 5000);
    }

    void sendCustomMessage(String text, final SendCallback callback) {
        // Only group messages are sent; with no conversation the call does nothing and the
        // callback never fires, so retry chains stop there.
        if (chatConversation != null) {
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            msg.addElement(elem);
            chatConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    // SDK errors and successes go straight to the callback's onError and onSent
                    // rather than its onSuccess.
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    if (callback != null) {
                        callback.onSent();
                    }
                }
            });
        }
    }

    private void fadeBoardList() {
        // An empty list is hidden; otherwise it shows fully and a fresh timer dims it to 0.2 after
        // 5 seconds. boardList must already be bound by bindBoard.
        if (boardList.getCount() <= 0) {
            boardList.setVisibility(View.INVISIBLE);
            return;
        }
        boardList.setVisibility(View.VISIBLE);
        boardList.setAlpha(1f);
        if (listFadeTimer != null) {
            listFadeTimer.cancel();
            listFadeTimer = null;
        }
        listFadeTimer = new Timer();
        listFadeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (boardList != null) {
                            boardList.setAlpha(0.2f);
                        }
                    }
                });
            }
        }, 5000);
    }

    private String buildCourseTitle() {
        // Both cases use the same format with a nickname: the teacher's own, or for a student the
        // peer's from userInfo.
        return isTeacher ?
                AppHelper.getFormattedString(R.string.live_tip_single_caurse_title, CurrentUser.getNickname())
                :
                AppHelper.getFormattedString(R.string.live_tip_single_caurse_title, userInfo.getNickname());
    }

    private void requestPeerView() {
        // Needs both the local preview and the peer's ready event; it is called on each, so the
        // later of the two sends the request. A missing endpoint is only logged.
        if (!previewReady || !remoteEnvReady) {
            return;
        }
        AVRoomMulti roomMulti = LiveRoomManager.getInstance().getAvContext().getRoom();

        String peerId = getPeerId();
        if (roomMulti.getEndpointById(peerId) == null) {
            AppLog.logError("对方EndPoint == null!!");
        } else {
            AVView camera = new AVView();
            camera.videoSrcType = 1;
            camera.viewSizeType = 1;
            // The result comes back through requestViewCallback to onRequestViewComplete; errCode
            // here is only logged.
            int errCode = roomMulti.requestViewList(new String[]{peerId}, new AVView[]{camera}, 1, requestViewCallback);
            AppLog.logInfo("请求对方画面code=%d", errCode);
        }
    }

    private void handlePayResult(int sourceType) {
        // With an active view the recharge popup shows now, an inactive one defers it to onInit,
        // and with no view it is dropped.
        tipView.setVisibility(View.INVISIBLE);
        if (productPop != null) {
            productPop.hide();
            productPop = null;
        }
        if (view != null) {
            if (view.isActive()) {
                RechargeSuccessPopup pop = new RechargeSuccessPopup(sourceType);
                pop.show(view.getContentView());
            } else {
                pendingPay = true;
                pendingPayType = sourceType;
            }
        }
    }

    //更改本地的画板状态
    private void setBoardActive(boolean active) {
        // Board changes before the session starts are ignored, whether from local toggles or peer
        // commands.
        if (!sessionStarted) {
            return;
        }
        // Drawing lowers the room role and leaving resets it; a closed board also closes the tool
        // panel.
        isDrawing = active;
        if (active) {
            LiveRoomManager.getInstance().lowerMaxRole();
        } else {
            LiveRoomManager.getInstance().resetMaxRole();
        }
        animateSlide(active);
        if (!active && toolPanelShown) {
            toggleToolPanel();
        }
    }

    private void animateSlide(boolean active) {
        // The same animator runs forward to enter drawing and in reverse to leave it.
        createSwitchAnimator();
        if (active) {
            switchAnimator.start();
        } else {
            switchAnimator.reverse();
        }
    }

    private void createSwitchAnimator() {
        // Built once; its start and end listeners fire on reverse too, with isDrawing already
        // updated by setBoardActive.
        if (switchAnimator == null) {
            switchAnimator = ValueAnimator.ofFloat(0, 1f);
            switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    updateRemoteTransform(value);
                }
            });
            switchAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    onSlideStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyDragState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            switchAnimator.setDuration(400);
        }
    }

    private void updateRemoteTransform(float ratio) {
        int topDelta;
        // getMovedTop or getMovedLeft returning -1 selects topLeftPos as the end value; otherwise
        // the remote view moves toward its stored position. Scale ends at scaleRatio, as in the
        // restore animation.
        int returnPos = remoteVideo.getMovedTop();
        topDelta = returnPos == -1 ?
                ViewUtil.lerpInt(ratio, 0, topLeftPos)
                :
                ViewUtil.lerpInt(ratio, 0, returnPos);
        remoteVideo.setTranslationY(topDelta);
        // The timer follows only on the final frame.
        if (ratio == 1) {
            timerView.setTranslationY(topDelta);
        }
        int leftDelta;
        int returnLeft = remoteVideo.getMovedLeft();
        leftDelta = returnLeft == -1 ?
                ViewUtil.lerpInt(ratio, 0, topLeftPos)
                :
                ViewUtil.lerpInt(ratio, 0, returnLeft);
        remoteVideo.setTranslationX(leftDelta);
        if (ratio == 1) {
            timerView.setTranslationX(leftDelta);
        }
        float scale = ViewUtil.lerp(ratio, 1, scaleRatio);
        remoteVideo.setScaleX(scale);
        remoteVideo.setScaleY(scale);
    }

    /**
     * An inner class, so each subclass needs an enclosing presenter, which the separate callback
     * classes supply with presenter.super(tag). onSuccess casts the message and reaches onSent
     * through onSentMessage.
     */
    abstract class SendCallback extends ImSendCallback {
        SendCallback(String tag) {
            super(tag);
        }

        public void onSentMessage(TIMMessage msg) {
            onSent();
        }

        @Override
        public void onSuccess(Object msg) {
            onSentMessage((TIMMessage) msg);
        }

        protected abstract void onSent();
    }
}
