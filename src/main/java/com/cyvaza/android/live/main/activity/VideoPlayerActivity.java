/*
 * Plays a recorded lesson, either a downloaded course from a local cache folder or an online video
 * URL, and in cache mode replays the recorded whiteboard, chat, image and award events in step
 * with the video. In cache mode a background task parses the folder's event file into a
 * time-ordered array and then starts the player. A 100 ms timer reads the play position, saves it
 * for resume and hands it to dispatchEvents, which walks the array forward from a shared index.
 * Seeking backwards resets that index and clears the replayed state so events are re-run from the
 * start. EventBus is registered only in cache mode, so the subscriber methods receive the replayed
 * messages only there.
 */
package com.cyvaza.android.live.main.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.av.videoplayer.XcVideoView;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.common.view.SmoothImageViewV3;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.AvChatJson;
import unnamed.BoardMessageAdapter;
import unnamed.CacheInfo;
import unnamed.ChatEvent;
import unnamed.ChatMessage;
import com.cyvaza.android.live.whiteboard.bean.event.WBClearSelectEvent;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImMessage;
import unnamed.ImageRef;
import unnamed.ItemPositionEvent;
import unnamed.LiveRoomManager;
import unnamed.WhiteBoardMessage;
import unnamed.PlaybackEvent;
import unnamed.PlaybackParser;
import unnamed.PrefsUtil;
import unnamed.RecordInfo;
import unnamed.RoomMsgEvent;
import unnamed.ScrollingTextItem;
import org.greenrobot.eventbus.Subscribe;
import uk.co.senab.photoview.PhotoViewAttacher;
import unnamed.TextMessage;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.ViewUtil;
import unnamed.WhiteBoardConfig;

public class VideoPlayerActivity extends CoreActivity {

    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.lv_board)
    ListView lvBoard;
    @BindView(R.id.video_view)
    XcVideoView mVideoView;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    @BindView(R.id.sb_player)
    SeekBar sbPlayer;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_play_control)
    ImageView ivPlayControl;
    @BindView(R.id.wb_bg_view)
    WBPictureView wbBgView;
    @BindView(R.id.wb_draw_view)
    WBDrawView wbDrawView;
    @BindView(R.id.avi)
    AVInfoView avInfoView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_tools_switch)
    ImageView ivEnlarge;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.scene_view)
    SceneView sceneView;
    @BindView(R.id.ll_media_controller)
    LinearLayout llMediaController;

    private List<ImMessage> chatMsgs;
    private List<ChatMessage> boardMsgs;
    private AVChatMsgListAdapter chatAdapter;
    private BoardMessageAdapter boardAdapter;
    private boolean cacheMode;
    private ValueAnimator boardAnimator;
    private DisplayMetrics displayMetrics;
    /**
     * Geometry of the small windowed video used while the board is open; left and top both come
     * from the same dimension resource.
     */
    private final int defaultLeft = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int defaultTop = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int defaultWidth = (int) AppHelper.getResources().getDimension(R.dimen.av_width_pos);
    private final int defaultHeight = (int) AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    private CacheInfo cacheInfo;
    private boolean handlingEvents = false;
    private boolean boardOpen;
    /**
     * Parsed playback events in timestamp order; stays null if parsing failed or ran out of
     * memory, which turns event replay off while the video still plays.
     */
    private PlaybackEvent[] events;
    /**
     * Index of the next event not yet dispatched; it only moves forward, and only rewindTo resets
     * it to 0.
     */
    private int eventIndex;
    private boolean finished = false;
    private boolean seeking = false;
    private boolean imageViewing;
    private SmoothImageViewV3 zoomImageView;
    private boolean isTeacher;
    private Timer boardHideTimer;
    private Timer progressTimer;
    private boolean enlarged;
    /**
     * Last position read by the progress timer thread, which dispatchEvents compares against and
     * the main thread displays.
     */
    private int playPosition;

    private void hideLoading() {
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 释放视频
     */
    private void releaseVideo() {
        // Marks the video view as released when the activity is destroyed.
        mVideoView.setReleased(true);
    }

    /**
     * 执行事件
     */
    private synchronized void dispatchEvents(long challengeTimestamp) {
        if (events == null) return;
        // While true, onReceiveMsg skips its own refresh, so a batch of replayed chat messages is
        // refreshed once at the end instead of once per message.
        handlingEvents = true;
        PlaybackEvent showEvent = null;
        RoomMsgEvent imageMsg = null;
        boolean shouldPleaseRefresh = false;
        // At the start of the list (first play or after a rewind) the pass defaults to a
        // close-board event, so the board ends up closed unless an open event is found later in
        // this batch.
        if (eventIndex == 0) {
            showEvent = new PlaybackEvent(5, 0L, null);
        }
        while (eventIndex < events.length) {
            PlaybackEvent evt = events[eventIndex];
            if (evt.timestamp > challengeTimestamp) break;
            // Stops as soon as playPosition no longer equals the position this pass was started
            // with.
            if (challengeTimestamp != playPosition) break;
            eventIndex++;
            // 4: 打开画板, 5: 关闭画板, 只保留最后一个
            if (evt.type == 4 || evt.type == 5) {
                showEvent = evt;
            } else if (evt.type == 6) {
                RoomMsgEvent roomMsgEvent = (RoomMsgEvent) evt;
                if (roomMsgEvent.roomMsg == null) {
                    continue;
                }
                // Type 204 messages are held back and only the last one in the pass is posted as
                // an image; other board messages are drawn immediately in order.
                if (roomMsgEvent.roomMsg.getType() == 204) {
                    imageMsg = roomMsgEvent;
                } else {
                    drawBoardEvent(roomMsgEvent.roomMsg, String.valueOf(cacheInfo.getTeacher_uid()));
                }
            }
            if (evt.type == 7) {
                ChatEvent msgEvent = (ChatEvent) evt;
                // Chat events are replayed only when their imType is one of three listed values,
                // or when the message is at most 60 s older than the current position. After a
                // jump from 0 to 100000 ms, for example, a message at 30000 ms with another imType
                // is skipped because 100000 is greater than 30000 + 60000.
                if ("8".equals(msgEvent.imType)
                        || "1".equals(msgEvent.imType)
                        || "14".equals(msgEvent.imType)
                        || challengeTimestamp <= msgEvent.timestamp + 60000L) {
                    AvChatJson ctx = new AvChatJson();
                    ctx.type = msgEvent.imType;
                    ctx.text = msgEvent.text;
                    ctx.sender = msgEvent.sender;
                    LiveRoomManager.getInstance().handleMessage(ctx, msgEvent.sender, System.currentTimeMillis(), "iFinVer", false);
                    shouldPleaseRefresh = true;
                }
            }
        }
        if (imageMsg != null) {
            TextMessage tm = (TextMessage) imageMsg.roomMsg;
            EventBus.getDefault().post(new ImageRef(tm.getContent(), true, String.valueOf(cacheInfo.getTeacher_uid())));
        }
        if (showEvent != null) {
            if (showEvent.type == 4) {
                toggleBoard(true);
            } else if (showEvent.type == 5) {
                toggleBoard(false);
            }
        }
        handlingEvents = false;
        if (shouldPleaseRefresh) {
            // The chat list is refreshed on the main thread because this method runs on the timer
            // thread.
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    refreshChat();
                }
            });
        }
    }

    /**
     * Shows a full-screen zoomable copy of the board background image above everything in rlRoot.
     * Progress updates, and with them event dispatch, are paused until the image is dismissed.
     */
    private void showZoomImage(Drawable drawable) {
        clearZoomImage();
        cancelProgressTimer();
        zoomImageView = new SmoothImageViewV3(VideoPlayerActivity.this);
        zoomImageView.setImageDrawable(drawable);
        zoomImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                final SmoothImageViewV3 imageView = (SmoothImageViewV3) view;
                // Removes the tap listener first so further taps cannot start the close sequence
                // again while it is running.
                try {
                    imageView.setOnViewTapListener(null);
                } catch (NullPointerException ignored) {
                }
                imageView.setOnTransformListener(new SmoothImageViewV3.OnTransformListener() {
                    @Override
                    public void onTransform(int transformType) {
                        // When the view reports transform type 2, it is taken out of the root and
                        // the state saved on open is undone: dragging follows boardOpen again and
                        // the progress timer restarts.
                        if (transformType == 2) {
                            imageView.setOnTransformListener(null);
                            if (rlRoot != null) {
                                rlRoot.removeView(imageView);
                                imageViewing = false;
                                mVideoView.setCanDrag(boardOpen);
                                startProgressTimer();
                            }
                        }
                    }
                });
                // If the image is already at minimum scale the close animation starts right away.
                // Otherwise it is first scaled back down with animation, and after 200 ms the zoom
                // factor is set and the close animation starts.
                if (imageView.getScale() == imageView.getMinimumScale()) {
                    imageView.resetZoom();
                } else {
                    imageView.setScale(imageView.getMinimumScale(), true);
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setZoomFactor(0.8f);
                            imageView.resetZoom();
                        }
                    }, 200L);
                }
            }
        });
        zoomImageView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Passes three-fifths of the root's width and height and one-fifth of each; for a 1000×600
        // root the values are 600, 360, 200 and 120.
        zoomImageView.setOriginalInfo(rlRoot.getWidth() * 3 / 5, rlRoot.getHeight() * 3 / 5, rlRoot.getWidth() / 5, rlRoot.getHeight() / 5);
        zoomImageView.animateIn();
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The layout transition is taken off while the view is added, so the root's add animation
        // does not play on top of the view's own animateIn, and a new one is put back afterwards.
        rlRoot.setLayoutTransition(null);
        rlRoot.addView(zoomImageView, params);
        rlRoot.setLayoutTransition(new LayoutTransition());
    }

    /**
     * 播放缓存课程
     *
     * @param cacheInfo 缓存课程信息
     */
    public static void startCacheCourse(CacheInfo cacheInfo) {
        // A cached course is not opened while a live room activity is showing; a tip toast is
        // shown instead.
        if (LiveRoomManager.getInstance().isInLiveActivity()) {
            ToastUtil.showResToast(R.string.live_tips_watching);
        } else {
            Intent intent = new Intent(AppHelper.getContext(), VideoPlayerActivity.class);
            intent.putExtra("cache_course_mode", true)
                    .putExtra("use_internal_player", false)
                    .putExtra("cache_info_entity", cacheInfo);
            AppHelper.startActivity(intent);
        }
    }

    /**
     * Hands one recorded board message to the draw view, together with the teacher id as the
     * sender.
     */
    private void drawBoardEvent(WhiteBoardMessage msgx, String senderUserId) {
        AppLog.logInfo("画笔事件");
        wbDrawView.onMessage(msgx, senderUserId);
    }

    /**
     * 播放在线视频
     */
    public static void startVideoUrl(String videoUrl, boolean isTeacher, boolean useInternalPlayer) {
        Intent intent = new Intent(AppHelper.getContext(), VideoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl).putExtra("is_teacher", isTeacher)
                .putExtra("use_internal_player", useInternalPlayer).putExtra("cache_course_mode", false);
        AppHelper.startActivity(intent);
    }

    /**
     * Prepares event replay for a jump to the given time in ms. Moving forward needs nothing,
     * because the next timer ticks dispatch every event up to the new position. If the destination
     * is earlier than the last dispatched event, the index returns to 0 and the chat list, board
     * list, board selection, background image and scene are cleared, so later ticks rebuild them
     * from the start. For example, if the last dispatched event was at 50000 and the user seeks to
     * 20000, everything is reset; a seek to 80000 keeps the current state.
     */
    private synchronized void rewindTo(int destination) {
        // Replay events
        if (events != null) {
            // Clamps the index to the array length so that prevIndex points at the last dispatched
            // event.
            if (eventIndex >= events.length) {
                eventIndex = events.length;
            }
            int prevIndex = eventIndex - 1;
            if (prevIndex >= 0 && destination < events[prevIndex].timestamp) {
                AppLog.logInfo("调节到了已经播放过的时间之前");
                eventIndex = 0;
                chatMsgs.clear();
                refreshChat();
                boardMsgs.clear();
                refreshBoard();
                EventBus.getDefault().post(new WBClearSelectEvent());
                wbBgView.setImageDrawable(null);
                sceneView.clear();
            }
        }
    }

    /**
     * Forwards fromH5Share as the isTeacher flag of startVideoUrl, with the internal player turned
     * off.
     */
    public static void startVideo(String url, boolean fromH5Share) {
        startVideoUrl(url, fromH5Share, false);
    }

    /**
     * Sets up cache mode. If no CacheInfo was passed, the activity closes. Otherwise it sets up
     * the header, whiteboard and lists and registers for events on the main thread. It then parses
     * the event file in the background and starts the video afterwards, so playback never begins
     * before events holds its final value.
     */
    private void initCacheMode(boolean useInternalPlayer) {
        cacheInfo = getIntent().getParcelableExtra("cache_info_entity");
        if (cacheInfo == null) {
            ToastUtil.showResToast(R.string.live_failure_operate);
            finish();
        } else {
            wbBgView.setUrlPrefix(cacheInfo.getDir());
            displayMetrics = AppHelper.getResources().getDisplayMetrics();
            WhiteBoardConfig.init(AppHelper.getResources());
            EventBus.getDefault().register(this);
            initAvInfo();
            initWhiteboard();
            initLists();
            mVideoView.setAspectRatio(1);
            llMediaController.setVisibility(View.VISIBLE);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("开始观看缓存的回放");
                    // A missing folder is only logged; the missing-file check below decides
                    // whether playback goes on.
                    File dir = new File(cacheInfo.getDir());
                    if (!dir.exists()) {
                        AppLog.logError("wtf!缓存的文件夹不存在！");
                    }
                    File file = new File(dir, "eve");
                    // Without the event file the activity shows a data-lost dialog and closes
                    // without playing anything.
                    if (!file.exists()) {
                        AppLog.logError("解析事件文件时，file不存在！");
                        AppHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                new CancelConfirmDialog()
                                        .setMessage("画板和聊天数据丢失")
                                        .setRightButton(R.string.live_determine)
                                        .show(getSupportFragmentManager());
                                finish();
                            }
                        });
                    } else {
                        FileInputStream is;
                        AppLog.logInfo("开始解析事件文件");
                        try {
                            is = new FileInputStream(file);
                            PlaybackParser parser = new PlaybackParser();
                            try {
                                // An OutOfMemoryError leaves events null and is reported to
                                // analytics; the video still starts below without replay.
                                events = parser.parseRecords(is, 300);
                                AppLog.logInfo("开始播放事件");
                            } catch (OutOfMemoryError error) {
                                AppLog.logError("解析事件时OOM！courseId=[" + cacheInfo.getCourse_id() + "]");
                                MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "解析事件时OOM！courseId=[" + cacheInfo.getCourse_id() + "]");
                            } finally {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                        } catch (FileNotFoundException e) {
                            AppLog.logError("解析事件文件时，file不存在！");
                        }
                        // Playback is posted back to the main thread, and this is reached whether
                        // parsing succeeded, ran out of memory or could not open the file.
                        AppHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                playVideo(cacheInfo.getVideoPath(), useInternalPlayer);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Uses the duration in ms both as the seek bar maximum and as the total time label, so the bar
     * progress is in ms too.
     */
    private void showDuration(int duration) {
        sbPlayer.setMax(duration);
        tvTotalTime.setText(DateFormatter.format(duration));
    }

    /**
     * Starts playback of a path or URL and, in cache mode, resumes at the position saved under the
     * key made of course id, user id and "_time". Listeners are set before start so the prepared
     * callback is not missed. A saved value of 0 or less plays from the beginning.
     */
    private void playVideo(String downloadUrl, boolean useInternalPlayer) {
        if (TextUtils.isEmpty(downloadUrl)) {
            AppLog.logInfo("要播放的视频url为空");
            ToastUtil.showToast(getString(R.string.live_no_video));
        } else {
            mVideoView.setUseInternalPlayer(useInternalPlayer);
            mVideoView.setVideoPath(downloadUrl);
            setVideoListeners();
            mVideoView.start();
            if (cacheMode) {
                int time = PrefsUtil.getInt(cacheInfo.getCourse_id() + CurrentUser.getLoginUidString() + "_time");
                if (time > 0) {
                    AppLog.logInfo("上次观看到%d", time);
                    mVideoView.seekTo(time);
                }
            }
        }
    }

    /**
     * Sets up online mode from the intent URL. An empty URL closes the activity. The controller
     * bar is shown only to a teacher.
     */
    private void initOnlineMode(boolean useInternalPlayer) {
        String downloadUrl = getIntent().getStringExtra("video_url");
        AppLog.logInfo("开始观看视频");
        AppLog.logInfo("video download_url = %s", downloadUrl);
        isTeacher = getIntent().getBooleanExtra("is_teacher", false);
        if (TextUtils.isEmpty(downloadUrl)) {
            AppLog.logError("没有传入播放的Url");
            finish();
        } else {
            if (isTeacher) llMediaController.setVisibility(View.VISIBLE);
            else llMediaController.setVisibility(View.GONE);
            mVideoView.setAspectRatio(0);
            playVideo(downloadUrl, useInternalPlayer);
        }
    }

    /**
     * Skipped while the user is dragging the seek bar, so the timer does not pull the thumb away
     * from the finger.
     */
    private void updateProgress(int currentPosition) {
        if (!seeking) {
            tvPlayTime.setText(DateFormatter.format(currentPosition));
            sbPlayer.setProgress(currentPosition);
        }
    }

    /**
     * Opens or closes the board by animating the video between full screen and the small window. A
     * request that matches the current state is ignored. The animator is built once and then
     * reused: start runs it from full screen to the window, and reverse runs it back.
     */
    private void toggleBoard(final boolean open) {
        AppLog.logInfo("画板开闭");
        if (open == boardOpen) return;
        boardOpen = open;
        if (boardAnimator == null) {
            boardAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            boardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    final int movedLeft = mVideoView.getMovedLeft();
                    // A moved value of -1 means the user has not dragged the window, so the
                    // default position is used instead. ViewUtil.lerpInt gets the animated
                    // fraction, the full-screen value and the windowed value.
                    final int left = ViewUtil.lerpInt(value, 0, movedLeft == -1 ? defaultLeft : movedLeft);
                    final int movedTop = mVideoView.getMovedTop();
                    final int top = ViewUtil.lerpInt(value, 0, movedTop == -1 ? defaultTop : movedTop);
                    int width = ViewUtil.lerpInt(value, displayMetrics.widthPixels, defaultWidth);
                    int height = ViewUtil.lerpInt(value, displayMetrics.heightPixels, defaultHeight);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                    lp.leftMargin = left;
                    lp.topMargin = top;
                    lp.height = height;
                    lp.width = width;
                    mVideoView.requestLayout();
                }
            });
            boardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            boardAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    updateDragOnBoardStart(boardOpen);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateDragAfterBoard(boardOpen);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            boardAnimator.setDuration(400);
        }
        // Posted to the main thread because dispatchEvents, which calls this method, runs on the
        // timer thread.
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    boardAnimator.start();
                } else {
                    boardAnimator.reverse();
                }
            }
        });
    }

    /**
     * Runs when the board animation ends. Dragging stays off while a zoomed image is open;
     * otherwise it follows the new board state. The info header reappears only after closing has
     * finished.
     */
    private void updateDragAfterBoard(boolean toOpen) {
        if (imageViewing) {
            mVideoView.setCanDrag(false);
        } else {
            mVideoView.setCanDrag(toOpen);
        }
        if (!toOpen) avInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the board animation starts. It applies the same drag rule as the end handler and
     * hides the info header as soon as opening begins.
     */
    private void updateDragOnBoardStart(boolean toOpen) {
        if (imageViewing) {
            mVideoView.setCanDrag(false);
        } else {
            mVideoView.setCanDrag(toOpen);
        }
        if (toOpen) {
            avInfoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches between the plain view and the full view with chat, scene and controller showing.
     * The info header is touched only while the board is closed, because an open board keeps it
     * hidden.
     */
    private void toggleEnlarged() {
        enlarged = !enlarged;
        ivEnlarge.setImageResource(enlarged ? R.drawable.live_narrow : R.drawable.live_enlarge);
        if (!boardOpen) {
            avInfoView.setVisibility(enlarged ? View.INVISIBLE : View.VISIBLE);
        }
        lvChat.setVisibility(enlarged ? View.INVISIBLE : View.VISIBLE);
        sceneView.setVisibility(enlarged ? View.INVISIBLE : View.VISIBLE);
        llMediaController.setVisibility(enlarged ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.iv_tools_switch, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_tools_switch:
                toggleEnlarged();
                break;
        }
    }

    /**
     * Fills the header from CacheInfo. The avatar is read from the cache folder using only the
     * last path segment of the small-picture path: for a path ending in "/a.jpg" it loads the
     * folder path followed by "/a.jpg". A path without '/' leaves the avatar unset.
     */
    private void initAvInfo() {
        ivClose.setVisibility(View.VISIBLE);
        ivEnlarge.setVisibility(View.VISIBLE);
        avInfoView.setVisibility(View.VISIBLE);
        String photo = VideoPathUtil.getSmallPicPath(cacheInfo.getAvatar());
        int i = photo.lastIndexOf('/');
        if (i != -1) {
            String img = photo.substring(i);
            avInfoView.setAvatar(cacheInfo.getDir() + img);
        }
        avInfoView.setNickName(cacheInfo.getNickname());
        avInfoView.setWatchMessage("正在观看缓存");
    }

    /**
     * Both adapters share the lists that the EventBus handlers append to, so notifyDataSetChanged
     * is enough to show new items. Touching the board list restarts its fade timer.
     */
    private void initLists() {
        chatMsgs = new ArrayList<>();
        boardMsgs = new ArrayList<>();
        chatAdapter = new AVChatMsgListAdapter(this, chatMsgs);
        lvChat.setAdapter(chatAdapter);
        boardAdapter = new BoardMessageAdapter(boardMsgs);
        lvBoard.setAdapter(boardAdapter);
        lvBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scheduleBoardFade();
                return false;
            }
        });
    }

    /**
     * 5秒之后将列表透明度调低，用户触摸时重新计时
     */
    private void scheduleBoardFade() {
        // Restores full opacity and replaces any pending timer, so the fade happens 5 s after the
        // most recent refresh or touch.
        lvBoard.setAlpha(1);
        cancelBoardFade();
        boardHideTimer = new Timer();
        boardHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so the alpha change is posted to the main
                // thread.
                if (lvBoard != null) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            lvBoard.setAlpha(0.2f);
                        }
                    });
                }
            }
        }, 5000L);
    }

    private void cancelBoardFade() {
        if (boardHideTimer != null) {
            boardHideTimer.cancel();
            boardHideTimer = null;
        }
    }

    /**
     * 初始化白板相关
     */
    private void initWhiteboard() {
        // In playback the draw view only renders received messages. A double tap opens a zoomed
        // copy of the background image when one is set, and turns off dragging and the progress
        // timer while it is shown.
        wbDrawView.setupDrawing(null, null, false);
        wbDrawView.setOnDoubleClickListener(new WBDrawView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (wbBgView.getDrawable() != null) {
                    imageViewing = true;
                    mVideoView.setCanDrag(false);
                    cancelProgressTimer();
                    showZoomImage(wbBgView.getDrawable());
                }
            }
        });
    }

    /**
     * Detaches the listeners and drops the reference; the view itself is taken out of rlRoot by
     * the transform listener when its close animation ends.
     */
    private void clearZoomImage() {
        if (zoomImageView != null) {
            try {
                zoomImageView.setOnTransformListener(null);
                zoomImageView.setOnViewTapListener(null);
            } catch (NullPointerException ignored) {
            }
            zoomImageView = null;
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Releasing the thumb first prepares event replay through rewindTo and then seeks the
        // player, both using the progress in ms.
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                int progress = seekBar.getProgress();
                rewindTo(progress);
                mVideoView.seekTo(progress);
            }
        });
        // Online viewers who are not teachers have no controls, so any touch on the video closes
        // the player.
        if (!isTeacher && !cacheMode) {
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return false;
                }
            });
        }
        ivPlayControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion the play button restarts from 0, resetting replayed events
                // first.
                if (finished) {
                    rewindTo(0);
                    replay();
                } else {
                    // 3: 正在播放
                    if (mVideoView.getCurrentState() == 3) {
                        mVideoView.pause();
                        ivPlayControl.setImageResource(R.drawable.live_play2);
                    } else {
                        mVideoView.start();
                        ivPlayControl.setImageResource(R.drawable.live_suspend);
                    }
                }
            }
        });
    }

    /**
     * Restarts from 0 after completion. Callers run rewindTo(0) first so that events replay from
     * the start along with the video.
     */
    private void replay() {
        clearZoomImage();
        finished = false;
        mVideoView.seekTo(0);
        mVideoView.start();
        startProgressTimer();
        ivPlayControl.setImageResource(R.drawable.live_suspend);
    }

    /**
     * 设置监听
     */
    private void setVideoListeners() {
        // Once the player is prepared, the loading image is hidden, the duration is set on the bar
        // and the progress timer begins.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                hideLoading();
                showDuration((int) player.getDuration());
                startProgressTimer();
                ivPlayControl.setImageResource(R.drawable.live_suspend);
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                // Completion stops the timer, pins the bar at its maximum and sets finished. In
                // cache mode it deletes the saved resume position, so the next open starts from 0,
                // and offers replay or exit.
                ivPlayControl.setImageResource(R.drawable.live_play2);
                cancelProgressTimer();
                updateProgress(sbPlayer.getMax());
                mVideoView.pause();
                finished = true;
                if (cacheMode) {
                    PrefsUtil.remove2(cacheInfo.getCourse_id() + CurrentUser.getLoginUidString() + "_time");
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_play_ended)
                            .setLeftButton(R.string.live_re_play, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    rewindTo(0);
                                    replay();
                                }
                            })
                            .setRightButton(R.string.live_course_exit, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    finish();
                                }
                            })
                            .show(getSupportFragmentManager());
                }
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                AppLog.logInfo("onInfo : what = %d,extra = %d", what, extra);
                return true;
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                AppLog.logError("onError : what = %d,extra = %d", what, extra);
                // Any player error shows a dialog whose two buttons both close the activity.
                new CancelConfirmDialog()
                        .setMessage(AppHelper.getFormattedString(R.string.live_videoview_error_text_unknown, what, extra))
                        .setLeftButton(R.string.live_tip_close_txt, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                finish();
                            }
                        })
                        .setRightButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager());
                return true;
            }
        });
    }

    /**
     * 开始进度更新
     */
    private void startProgressTimer() {
        // Only teachers and cache mode get progress updates. The timer is a daemon timer and fires
        // every 100 ms after a 100 ms delay, and any earlier timer is cancelled first so only one
        // runs.
        cancelProgressTimer();
        if (isTeacher || cacheMode) {
            progressTimer = new Timer(true);
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    playPosition = mVideoView.getCurrentPosition();
                    if (cacheMode) {
                        // In cache mode each tick saves the resume position and dispatches due
                        // events on this timer thread before the UI update is posted.
                        PrefsUtil.putInt2(cacheInfo.getCourse_id() + CurrentUser.getLoginUidString() + "_time", playPosition);
                        dispatchEvents(playPosition);
                    }
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(playPosition);
                        }
                    });
                }
            }, 100L, 100L);
        }
    }

    /**
     * An empty board list is hidden and its fade cancelled. Otherwise the list is shown, scrolled
     * to the last item and given a new fade timer.
     */
    private void refreshBoard() {
        if (boardAdapter.getMessages().size() == 0) {
            cancelBoardFade();
            boardAdapter.notifyDataSetChanged();
            lvBoard.setVisibility(View.INVISIBLE);
        } else {
            lvBoard.setVisibility(View.VISIBLE);
            boardAdapter.notifyDataSetChanged();
            scrollBoardBottom(null);
            scheduleBoardFade();
        }
    }

    private void refreshChat() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        // Jumps to the last chat item, and only when there is more than one.
        if (lvChat != null && lvChat.getCount() > 1) {
            lvChat.setSelection(lvChat.getCount() - 1);
        }
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * 显示loading动画
     */
    private void showLoading() {
        // The loading image's drawable must be an AnimationDrawable, otherwise this cast throws.
        mIvLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    @Override
    public void onBackPressed() {
        // Cache mode asks for confirmation before leaving; online mode closes at once.
        if (cacheMode) {
            new CancelConfirmDialog()
                    .setMessage(R.string.live_you_want_to_quit)
                    .setLeftButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog) {
                            finish();
                        }
                    })
                    .setCancelButton(R.string.live_cancel)
                    .show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_video_player);
        ButterKnife.bind(this);
        showLoading();
        boolean useInternalPlayer = getIntent().getBooleanExtra("use_internal_player", false);
        cacheMode = getIntent().getBooleanExtra("cache_course_mode", false);
        if (cacheMode) {
            initCacheMode(useInternalPlayer);
        } else {
            initOnlineMode(useInternalPlayer);
        }
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the video and stops the progress timer so no more
        // ticks dispatch events into the closed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppLog.logInfo("退出观看小视频");
        releaseVideo();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the video also shows the play icon; onResume starts the video again and shows
        // the pause icon.
        mVideoView.pause();
        ivPlayControl.setImageResource(R.drawable.live_play2);
    }

    /**
     * Runs on a background thread. A label holding an http or https address is replaced by the
     * cache folder plus the text from its last '/', so a label ending in "/gift.png" becomes the
     * folder path followed by "/gift.png".
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveAward(RecordInfo recordInfo) {
        AppLog.logInfo("收到一个打赏");
        if (recordInfo.label != null && (recordInfo.label.contains("http://") || recordInfo.label.contains("https://"))) {
            String imgPath = recordInfo.label.substring(recordInfo.label.lastIndexOf("/"));
            recordInfo.label = cacheInfo.getDir() + imgPath;
        }
        sceneView.addAward(recordInfo);
    }

    /**
     * 收到板书时刷新列表
     *
     * @param msg 板书
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBoard(ChatMessage msg) {
        AppLog.logInfo("收到板书");
        boardMsgs.add(msg);
        refreshBoard();
    }

    /**
     * 收到弹幕
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveDanmu(ScrollingTextItem msg) {
        AppLog.logInfo("收到弹幕");
        sceneView.addDanmu(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ImMessage msg) {
        AppLog.logInfo("收到im消息");
        chatMsgs.add(msg);
        if (!handlingEvents) {
            refreshChat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
        ivPlayControl.setImageResource(R.drawable.live_suspend);
    }

    /**
     * 板书滚动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollBoardBottom(ItemPositionEvent event) {
        AppLog.logInfo("收到板书滚动事件");
        int itemCount = lvBoard.getCount();
        if (lvBoard != null && itemCount > 1) {
            if (event != null) {
                lvBoard.smoothScrollToPosition(event.position);
            } else {
                lvBoard.smoothScrollToPosition(itemCount - 1);
            }
        }
    }
}
