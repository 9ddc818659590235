/*
 * Runs playback of a recorded live course: a video view with a seek bar, a whiteboard picture and
 * drawing layer, a chat list, a board-message list and tools to follow, reward, message, share and
 * report. launch asks for confirmation when not on Wi-Fi, then startIfReady checks the room state,
 * the LiveInfo and its segments before starting the activity with the LiveInfo extra. onCreate
 * binds views and runs initData, which wires the whiteboard and player and then attaches a
 * LivePlaybackPresenter that drives the screen back through the CellPlayerView callbacks. The
 * flags toolsHidden, zoomed, infoHidden and seeking are shared between touch handlers and those
 * callbacks to decide what may drag or update. onDestroy cancels pending work, unhooks listeners
 * and releases the player and presenter.
 */
package com.cyvaza.android.live.av.playback.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.av.multilive.view.TipDialog;
import com.cyvaza.android.live.av.ui.XCVideoView;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.common.view.SmoothImageViewV3;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHelper;
import unnamed.BoardMessageAdapter;
import unnamed.BottomPopupMenu;
import unnamed.CellPlayerView;
import unnamed.ChatMessage;
import unnamed.ComplaintInfo;
import unnamed.DateFormatter;
import unnamed.MomentRecord;
import unnamed.ImMessage;
import unnamed.LiveRoomManager;
import unnamed.ItemPositionEvent;
import unnamed.LiveInfo;
import unnamed.LivePlaybackPresenter;
import unnamed.Logger;
import unnamed.WhiteBoardMessage;
import unnamed.ChatItemMenu;
import unnamed.NetSpeedTester;
import unnamed.PrefsUtil;
import unnamed.RecordInfo;
import unnamed.ScrollingTextItem;
import unnamed.ToastUtil;
import unnamed.TipView;
import unnamed.TranslationListener;
import unnamed.VideoPathUtil;
import unnamed.CurrentUser;

/**
 * 直播回放页面
 * 继承自{@link CoreActivity}
 * 实现了{@link CellPlayerView}接口
 */
public class PlayBackActivity extends CoreActivity implements CellPlayerView {
    /**
     * True between onResume and onPause; isLandscape returns it as is.
     */
    private boolean resumed;
    @BindView(R.id.av_view)
    XCVideoView avView;
    @BindView(R.id.wb_bg_view)
    WBPictureView wbBgView;
    @BindView(R.id.wb_draw_view)
    WBDrawView wbDrawView;
    @BindView(R.id.scene_view)
    SceneView sceneView;
    @BindView(R.id.ll_watch_number)
    LinearLayout llWatchNum;
    @BindView(R.id.tv_watch_number)
    TextView tvWatchNumber;
    @BindView(R.id.avi)
    AVInfoView mAvi;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.sb_player_controller)
    SeekBar sbPlayer;
    @BindView(R.id.iv_play_control)
    ImageView ivPlayCtrl;
    @BindView(R.id.tv_play_control)
    TextView tvPlayTime;
    @BindView(R.id.tv_counter)
    TextView tvTotalTime;
    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.iv_mask)
    ImageView ivMask;
    @BindView(R.id.iv_enlarge)
    ImageView ivEnlarge;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;
    @BindView(R.id.lv_board)
    ListView lvBoard;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.iv_tools_award)
    ImageView ivAward;
    @BindView(R.id.iv_tools_share)
    ImageView ivShare;
    @BindView(R.id.iv_tools_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_tools_report)
    ImageView ivReport;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Created in initData and filled by initReportDialog, so onCreate must call initData before
     * initReportDialog.
     */
    private BottomPopupMenu reportDialog;
    /**
     * Serves as the media listener of avView and calls back into this activity through the
     * CellPlayerView methods.
     */
    private LivePlaybackPresenter playbackPresenter;
    /**
     * Created only in showMessages; refreshChat checks it for null, but refreshBoard and the board
     * long-press use boardAdapter without a check, so showMessages must run first.
     */
    private AVChatMsgListAdapter chatAdapter;
    private BoardMessageAdapter boardAdapter;
    /**
     * Flipped by toggleTools; showFollowButton also reads it so that a restored follow button
     * stays invisible while the tools are hidden.
     */
    private boolean toolsHidden;
    /**
     * True while the full-screen whiteboard image is shown; it blocks video dragging and makes
     * showPlayProgress skip all updates.
     */
    private boolean zoomed;
    /**
     * Set by hideInfoView and showInfoView; whiteboard long-press favorites work only while it is
     * true, and dragging is reset to it when the zoomed image closes.
     */
    private boolean infoHidden;
    /**
     * Whiteboard snapshot that can be favorited or zoomed; null when setNote gets no image URL or
     * after clearBoard.
     */
    private MomentRecord note;
    private LiveInfo liveInfo;
    /**
     * True while the user drags the seek bar, so playback progress does not move the thumb under
     * the finger.
     */
    private boolean seeking = false;
    /**
     * At most one timer is kept: scheduleBoardFade cancels the previous one before creating a new
     * one.
     */
    private Timer boardFadeTimer;
    // 关注提示事件
    private Runnable followTipRunnable;
    // 关闭关注提示
    private Runnable followDismissRunnable;
    private TipView tipHelper;
    // 用于图片放大
    private SmoothImageViewV3 zoomImageView;

    /**
     * 初始化数据和控件
     * 设置播放器
     */
    protected void initData() {
        Intent intent = getIntent();
        // The key must match the one startIfReady puts; that method only starts the screen with a
        // non-null LiveInfo, and the rest of the class dereferences liveInfo without checks.
        liveInfo = intent.getParcelableExtra("LiveInfoBO");
        tipHelper = new TipView(this);
        // The presenter must exist before initPlayer, which hands it to avView as the media
        // listener; attachView runs only after the whiteboard and player are set up.
        playbackPresenter = new LivePlaybackPresenter();
        // This shows the mask and starts its animation. hideLoadingMask hides it again.
        showLoadingMask();
        initWhiteboard();
        initPlayer();
        showWatchInfo();
        playbackPresenter.attachView(this);
        playbackPresenter.setCourse(liveInfo);
        reportDialog = new BottomPopupMenu(this);
        // A teacher watching their own course gets no reward, message or report buttons.
        if (liveInfo.teacher_uid == CurrentUser.getLoginUid()) {//是老师自己
            ivAward.setVisibility(View.GONE);
            ivMsg.setVisibility(View.GONE);
            ivReport.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化举报弹窗
     */
    private void initReportDialog() {
        // The list is final so the listener can read the chosen label by position; that label
        // becomes the complaint text, sent with the course id, the teacher uid and the fixed first
        // argument 1.
        final List<String> reportItems = new ArrayList<>();
        reportItems.add(getResources().getString(R.string.live_bottom_report_con1));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con2));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con3));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con4));
        reportDialog.setItems(reportItems);
        reportDialog.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                reportDialog.hideMenu();
                ComplaintActivity.start(getContext(), new ComplaintInfo(1, liveInfo.course_id, liveInfo.teacher_uid, reportItems.get(pos)));
            }
        });
    }

    /**
     * 显示观看人数
     * 直播
     */
    private void showWatchInfo() {
        // The count is shown with a localized suffix and passed to the info view narrowed to int.
        tvWatchNumber.setText((liveInfo.watch_number) + AppHelper.getString(R.string.live_person_watching));
        mAvi.setWatchNumber((int) (liveInfo.watch_number));
        mAvi.setNickName(liveInfo.nickname);
        mAvi.setAvatar(VideoPathUtil.getLocalPath(liveInfo.avatar));

        // The VIP badge appears only when user_type is 2 and vip_status is 1; any other pair
        // leaves it as the layout set it.
        if (liveInfo.user_type == 2 && liveInfo.vip_status == 1) {
            mAvi.showVip();
        }
    }

    /**
     * 切换聊天、工具栏等控件的显示
     */
    private void toggleTools() {
        toolsHidden = !toolsHidden;
        lvChat.setVisibility(toolsHidden ? View.INVISIBLE : View.VISIBLE);
        llTools.setVisibility(toolsHidden ? View.INVISIBLE : View.VISIBLE);
        // The follow button is only toggled when the teacher is not yet followed and the viewer is
        // not the teacher, so hiding the tools never reveals it in those cases.
        if (!liveInfo.isNoticed && liveInfo.teacher_uid != CurrentUser.getLoginUid()) {
            mTvAttention.setVisibility(toolsHidden ? View.INVISIBLE : View.VISIBLE);
        }
        sceneView.setVisibility(toolsHidden ? View.INVISIBLE : View.VISIBLE);

        // The enlarge icon shows the narrow image while the tools are hidden and the enlarge image
        // otherwise.
        ivEnlarge.setImageResource(toolsHidden ? R.drawable.live_narrow : R.drawable.live_enlarge);
    }

    private void hideFollowTip() {
        if (tipHelper != null) {
            tipHelper.hideTip();
        }
    }

    /**
     * 5秒后淡化板书列表
     */
    private void scheduleBoardFade() {
        // Each call makes the list fully opaque again and drops any pending fade, so every new
        // message or touch restarts the 5000 ms countdown; a touch 3 s after a message moves the
        // fade from 5 s to 8 s.
        lvBoard.setAlpha(1);
        cancelBoardFade();
        boardFadeTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so the alpha change is handed to
        // AppHelper.post instead of touching the view here.
        boardFadeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (lvBoard != null) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            lvBoard.setAlpha(0.2f);
                        }
                    });
                }
            }
        }, 5000);
    }

    private void cancelBoardFade() {
        if (boardFadeTimer != null) {
            // Cancelling ends the timer's thread; clearing the field lets this method and
            // scheduleBoardFade be called any number of times.
            boardFadeTimer.cancel();
            boardFadeTimer = null;
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user show the seek tip; progress set by the player or by
                // setProgress does not.
                if (fromUser) {
                    showError(AppHelper.getFormattedString(R.string.live_tips_seek_to, new Object[]{DateFormatter.formatTime(progress)}));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar stays disabled after a drag until onSeekDone re-enables it. The
                // mask is shown until hideLoadingMask hides it again.
                seeking = false;
                seekBar.setEnabled(false);
                hideTip();
                showLoadingMask();
                if (avView != null) {
                    // The seek target is the thumb position when the finger lifts; any further
                    // drag is blocked until onSeekDone.
                    avView.seekTo(seekBar.getProgress());
                }
            }
        });

        avView.setMediaListener(playbackPresenter);
        // avView receives the seek bar, while showPlayProgress also sets its progress unless the
        // user is dragging.
        avView.setSeekBar(sbPlayer);
        // 视频平移时同步移动观看人数
        avView.setOnTranslationChangedCallback(new TranslationListener() {
            @Override
            public void onTranslationXChanged(float x) {
                llWatchNum.setTranslationX(x);
            }

            @Override
            public void onTranslationYChanged(float y) {
                llWatchNum.setTranslationY(y);
            }
        });
        // When started through launch, startIfReady has ensured this list is non-null and
        // non-empty.
        avView.setPlaySegmentList(liveInfo.playBackSegments);

        //跳转到上次暂停的位置
        int playedTime = PrefsUtil.getInt(liveInfo.course_id + CurrentUser.getLoginUidString() + "_time");
        if (playedTime > 0) {
            Logger.logInfo("上次观看到%d", playedTime);
            avView.seekTo(playedTime);
        }
    }

    /**
     * 初始化板书视图
     */
    private void initWhiteboard() {
        wbDrawView.setupDrawing(null, null, false);
        wbDrawView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Favorites are offered only when a snapshot exists and the info view is hidden;
                // returning false otherwise leaves the long-press unconsumed.
                if (note != null && infoHidden) {
                    ChatItemMenu favoritesMenu = new ChatItemMenu(getContext());
                    favoritesMenu.showFavoritesMenu(view, 1, 1, note, 1, false);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 板书的双击事件
        wbDrawView.setOnDoubleClickListener(new WBDrawView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // Zooming needs both a snapshot and a loaded background drawable; dragging is
                // switched off until the zoomed image closes.
                if (note != null && wbBgView.getDrawable() != null) {
                    zoomed = true;
                    avView.setCanDrag(false);
                    showZoomImage(wbBgView.getDrawable());
                }
            }
        });
    }

    private void releaseZoomView() {
        if (zoomImageView != null) {
            // Any NullPointerException from clearing the listeners is ignored so the reference is
            // still dropped; the view is not removed from rlRoot here.
            try {
                zoomImageView.setOnTransformListener(null);
                zoomImageView.setOnViewTapListener(null);
            } catch (NullPointerException e) {
            }
            zoomImageView = null;
        }
    }

    private void showZoomImage(Drawable drawable) {
        // The previous zoom view is released first, so only one instance is referenced at a time.
        releaseZoomView();
        zoomImageView = new SmoothImageViewV3(getContext());
        zoomImageView.setImageDrawable(drawable);
        zoomImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                final SmoothImageViewV3 imageView = (SmoothImageViewV3) view;
                try {
                    // The tap listener is removed first so that further taps during the close
                    // animation do nothing.
                    imageView.setOnViewTapListener(null);
                } catch (NullPointerException e) {
                }
                imageView.setOnTransformListener(new SmoothImageViewV3.OnTransformListener() {
                    @Override
                    public void onTransformStateChanged(int state) {
                        // On transform state 2 the view detaches its listener, removes itself from
                        // rlRoot, clears zoomed and restores dragging to the infoHidden value.
                        if (state == 2) {
                            imageView.setOnTransformListener(null);
                            if (rlRoot != null) {
                                rlRoot.removeView(imageView);
                                zoomed = false;
                                avView.setCanDrag(infoHidden);
                            }
                        }
                    }
                });
                // At minimum scale the image animates out at once; otherwise it animates back to
                // minimum scale and, 200 ms later, dims its background to 0.8 and animates out.
                if (imageView.getScale() == imageView.getMinimumScale()) {
                    imageView.animateOut();
                } else {
                    imageView.setScale(imageView.getMinimumScale(), true);
                    imageView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setBackgroundAlpha(0.8f);
                                    imageView.animateOut();
                                }
                            }
                            , 200);

                }
            }
        });

        zoomImageView.setBackgroundColor(0xFF000000);
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The starting rectangle is 3/5 of the root, offset by 1/5 on each axis, so it is centred:
        // a 1000x600 root gives 600x360 at 200,120.
        zoomImageView.setOriginalInfo(rlRoot.getWidth() * 3 / 5, rlRoot.getHeight() * 3 / 5, rlRoot.getWidth() / 5,
                rlRoot.getHeight() / 5);
        zoomImageView.animateIn();
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The root's layout transition is removed while adding so the add is not animated by it,
        // then a fresh LayoutTransition is set back.
        rlRoot.setLayoutTransition(null);
        rlRoot.addView(zoomImageView, ps);
        rlRoot.setLayoutTransition(new LayoutTransition());
    }

    /**
     * 启动回放页面，非wifi时先弹窗确认
     */
    public static void launch(final LiveInfo liveInfo) {
        if (!NetSpeedTester.isWifiConnected()) {
            final CoreActivity activity = CoreActivity.getCurrent();
            // With no current activity there is nothing to show the dialog on, so nothing is
            // started; the cancel button also does nothing.
            if (activity != null) {
                new CancelConfirmDialog().setMessage(R.string.live_alert_msg_none_wifi)
                        .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                startIfReady(liveInfo);
                            }
                        })
                        .setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {

                            }
                        }).showDialog(activity.getSupportFragmentManager());
            }
        } else {
            startIfReady(liveInfo);
        }
    }

    private static void startIfReady(LiveInfo liveInfo) {
        // Three checks run in order: already inside a live screen, a null LiveInfo, then an empty
        // or null segment list; each shows a toast and stops.
        if (LiveRoomManager.getInstance().isInLiveActivity()) {
            ToastUtil.showResToast(R.string.live_tips_watching);
            return;
        }
        if (liveInfo == null) {
            ToastUtil.showToast(AppHelper.getString(R.string.live_fialure_load));
            return;
        }
        if (liveInfo.playBackSegments == null || liveInfo.playBackSegments.size() == 0) {
            ToastUtil.showToast(AppHelper.getString(R.string.live_tips_no_available_video));
            return;
        }
        // The intent is built from the application context and started through AppHelper, so the
        // caller does not need to be an activity.
        Intent intent = new Intent(AppHelper.getContext(), PlayBackActivity.class);
        intent.putExtra("LiveInfoBO", liveInfo);
        AppHelper.startActivity(intent);
    }

    @Override
    public void refreshBoard() {
        // An empty list cancels the fade and hides the board; otherwise the list is shown,
        // scrolled to the end through scrollBoard(null) and a new fade is scheduled.
        if (boardAdapter.getMessages().size() == 0) {
            cancelBoardFade();
            boardAdapter.notifyDataSetChanged();
            lvBoard.setVisibility(View.INVISIBLE);
        } else {
            lvBoard.setVisibility(View.VISIBLE);
            boardAdapter.notifyDataSetChanged();
            scrollBoard(null);
            scheduleBoardFade();
        }
    }

    @Override
    public void refreshChat() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        // Scrolling to the last row happens only when there are at least two rows.
        if (lvChat != null && lvChat.getCount() > 1) {
            lvChat.setSelection(lvChat.getCount() - 1);
        }
    }

    @Override
    public boolean isLandscape() {
        return resumed;
    }

    @Override
    public int getPlayerState() {
        return avView.getCurrentPosition();
    }

    @Override
    public void hideFollowButton() {
        // Both pending follow-tip runnables are removed before the tip is hidden, so neither can
        // bring it back afterwards.
        AppHelper.removeCallbacks(followTipRunnable);
        AppHelper.removeCallbacks(followDismissRunnable);
        hideFollowTip();
        mTvAttention.setVisibility(View.GONE);
    }

    @Override
    public void hideTip() {
        tipHelper.hideTip();
    }

    @Override
    public void updateVideoLayout(float scale, int left, int top, int width, int height, int right, int bottom) {
        // The presenter's margins and size are applied directly; the watch count follows the
        // video's top-left corner only when scale is exactly 1.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) avView.getLayoutParams();
        ps.leftMargin = left;
        ps.topMargin = top;
        ps.rightMargin = right;
        ps.bottomMargin = bottom;
        ps.height = height;
        ps.width = width;
        avView.requestLayout();

        if (scale == 1) {
            llWatchNum.setTranslationX(left);
            llWatchNum.setTranslationY(top);
        }
    }

    @Override
    public void setPlayerBounds(int width, int height, int x, int y) {
        // The same x and y margins are used on both sides, so the player keeps the given size with
        // equal margins on opposite edges.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = x;
        layoutParams.rightMargin = x;
        layoutParams.topMargin = y;
        layoutParams.bottomMargin = y;
        avView.requestLayout();
    }

    @Override
    public void showAward(RecordInfo record) {
        sceneView.addAward(record);
    }

    /**
     * 在播放区域显示滚动文字
     */
    @Override
    public void showDanmu(ScrollingTextItem item) {
        sceneView.addDanmu(item);
    }

    /**
     * 板书列表滚动到指定位置，没有位置时滚动到末尾
     */
    @Override
    public void scrollBoard(ItemPositionEvent event) {
        Logger.logInfo("收到板书滚动事件");
        int count = lvBoard.getCount();
        // Scrolling happens only with at least two items; with no event it goes to index count -
        // 1, the last row.
        if (lvBoard != null && count > 1) {
            if (event != null) {
                lvBoard.smoothScrollToPosition(event.position);
            } else {
                lvBoard.smoothScrollToPosition(count - 1);
            }
        }
    }

    /**
     * 设置收藏内容
     */
    @Override
    public void setNote(MomentRecord favoriteContent) {
        // A snapshot is kept only with a non-empty image URL, and its owner fields come from the
        // course: teacher uid, course id and title, while board-list favorites use the viewer's
        // uid.
        if (TextUtils.isEmpty(favoriteContent.imageurl)) {
            note = null;
        } else {
            Logger.logInfo("收到笔记BO");
            note = favoriteContent;
            note.user_id = liveInfo.teacher_uid;
            note.record_id = liveInfo.course_id;
            note.title = liveInfo.course_title;
        }
    }

    /**
     * 交给板书绘制视图处理
     */
    @Override
    public void drawBoardMessage(WhiteBoardMessage message, String senderId) {
        wbDrawView.onMessage(message, senderId);
    }

    /**
     * 展示聊天和板书数据
     */
    @Override
    public void showMessages(List<ImMessage> chatMsgs, List<ChatMessage> boardMsgs) {
        // Each call builds new adapters over the given lists, replacing the previous ones and
        // their data.
        chatAdapter = new AVChatMsgListAdapter(getContext(), chatMsgs);
        lvChat.setAdapter(chatAdapter);
        boardAdapter = new BoardMessageAdapter(boardMsgs);
        lvBoard.setAdapter(boardAdapter);

        lvBoard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatItemMenu favoritesMenu = new ChatItemMenu(getContext());
                MomentRecord content = new MomentRecord();
                content.title = liveInfo.course_title;
                content.user_id = CurrentUser.getLoginUid();
                content.record_id = liveInfo.course_id;
                // The position indexes straight into the adapter's message list; returning false
                // leaves the long-press unconsumed.
                ChatMessage chatMessage = boardAdapter.getMessages().get(position);
                content.text = chatMessage.text;
                content.oUid = chatMessage.sender;
                favoritesMenu.showFavoritesMenu(view, 2, 2, content, 1, false);
                return false;
            }
        });
        lvBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the board restores full opacity and restarts the fade; returning
                // false lets the list still scroll.
                scheduleBoardFade();
                return false;
            }
        });
    }

    @Override
    public void seekTo(int position) {
        avView.seekTo(position);
    }

    @Override
    public void setFollowed(boolean followed) {
        // When not followed, a tip is shown 10 seconds later and hidden 3 seconds after that. Each
        // runnable clears its own field once it has run. hideFollowButton removes both if they are
        // still pending.
        if (followed) {//已关注
            mTvAttention.setVisibility(View.GONE);
        } else {//未关注
            Logger.info("尚未关注老师");
            mTvAttention.setVisibility(View.VISIBLE);
            followTipRunnable = new Runnable() {
                @Override
                public void run() {
                    if (tipHelper != null) {
                        tipHelper.showTip(getString(R.string.live_tip_follow_teacher));
                    }
                    followDismissRunnable = new Runnable() {
                        @Override
                        public void run() {
                            followDismissRunnable = null;
                            hideFollowTip();
                        }
                    };
                    AppHelper.postDelayed(followDismissRunnable, 3000);
                    followTipRunnable = null;
                }
            };
            AppHelper.postDelayed(followTipRunnable, 10000);
        }
    }

    @Override
    public void showPlayProgress(int progress) {
        // While zoomed, neither the time label nor the seek bar is updated.
        if (zoomed) {
            return;
        }

        tvPlayTime.setText(DateFormatter.formatTime(progress));
        // The time label keeps updating during a drag; only the thumb is held still.
        if (!seeking) {
            sbPlayer.setProgress(progress);
        }
    }

    @Override
    public void onWindowMoveStart(boolean small) {
        // A zoomed image always blocks dragging; otherwise dragging is allowed only for the small
        // window.
        if (zoomed) {
            avView.setCanDrag(false);
        } else {
            avView.setCanDrag(small);
        }
        // False hides the watch count. True leaves it as is, and onWindowMoveEnd(true) shows it
        // again.
        if (!small) {
            llWatchNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTotalTime(String time) {
        tvTotalTime.setText(time);
    }

    @Override
    public void onWindowMoveEnd(boolean small) {
        if (zoomed) {
            avView.setCanDrag(false);
        } else {
            avView.setCanDrag(small);
        }
        if (small) {
            llWatchNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示错误
     */
    @Override
    public void showError(String msg) {
        // Uses forceShowTip, unlike the follow tip, which uses showTip.
        tipHelper.forceShowTip(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageName() {
        // The page name is a JSON object holding target_uid and course_id.
        JSONObject object = new JSONObject();
        object.put("target_uid", liveInfo.teacher_uid);
        object.put("course_id", liveInfo.course_id);
        return object.toString();
    }

    @Override
    public void showLoadingMask() {
        ivMask.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivMask.getDrawable()).start();
    }

    @Override
    public void enableShare() {
        ivShare.setEnabled(true);
    }

    @Override
    public void showFollowButton() {
        // Respects toolsHidden so the button stays invisible while the tools are hidden.
        mTvAttention.setVisibility(toolsHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showPlaying() {
        // Playback starting also ends any loading mask and clears any tip left from seeking.
        hideLoadingMask();
        ivPlayCtrl.setImageResource(R.drawable.live_suspend);
        hideTip();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; only the positive button finishes the activity, the negative
        // one just closes the dialog.
        new CancelConfirmDialog().setMessage(R.string.live_you_want_to_quit)
                .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.live_cancel).showDialog(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_close, R.id.iv_tools_switch, R.id.tv_attention, R.id.iv_down, R.id.iv_tools_award,
            R.id.iv_tools_msg, R.id.iv_tools_share, R.id.iv_tools_report, R.id.iv_play_control})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_tools_switch:
                toggleTools();
                break;
            case R.id.tv_attention:
                playbackPresenter.follow();
                break;
            case R.id.iv_down:
                SelectCacheClassActivity.start(this, liveInfo.course_id, liveInfo.teacher_uid);
                break;
            case R.id.iv_tools_award:
                new TipDialog(this, new TipDialog.TipDialogListener() {
                    @Override
                    public void onOverBalance() {
                        new CancelConfirmDialog().setMessage(R.string.live_not_enough_gold_to_recharge)
                                .setPositiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(CancelConfirmDialog dialog) {
                                        AppHelper.openActivity(TopUpActivity.class);
                                    }
                                }).setNegativeButton(R.string.live_back).showDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onAmountConfirmed(long amount) {
                        playbackPresenter.reward((int) amount);
                    }
                }).show();
                break;
            case R.id.iv_tools_msg:
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("data", String.valueOf(liveInfo.teacher_uid));
                startActivity(intent);
                break;
            case R.id.iv_tools_share:
                // Share stays disabled after a tap until the presenter calls enableShare.
                ivShare.setEnabled(false);
                playbackPresenter.share();
                break;
            case R.id.iv_tools_report:
                reportDialog.show(v);
                break;
            case R.id.iv_play_control:
                // The presenter's input state decides the action: pause when enabled, resume
                // otherwise.
                if (playbackPresenter.isInputEnabled()) {
                    playbackPresenter.pauseInput();
                } else {
                    playbackPresenter.resumeInput();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds views, and the views must be bound
        // before initData uses them.
        setContentView(R.layout.live_activity_play_back);
        ButterKnife.bind(this);
        initData();
        initReportDialog();
    }

    /**
     * 释放所有资源
     */
    @Override
    protected void onDestroy() {
        // hideFollowButton is reused here to cancel the pending follow-tip runnables and hide the tip
        // before the player and presenter are released.
        hideFollowButton();
        // Stops the board fade timer so its task cannot post alpha changes after the views are
        // gone.
        cancelBoardFade();
        avView.release();
        // Listeners are cleared before releasing the zoom view and presenter; the presenter is
        // released last, right before super.onDestroy.
        wbDrawView.setOnLongClickListener(null);
        wbDrawView.setOnDoubleClickListener(null);
        lvBoard.setOnItemLongClickListener(null);
        lvBoard.setOnTouchListener(null);
        releaseZoomView();
        if (reportDialog != null) {
            reportDialog.setOnItemSelectListener(null);
        }
        playbackPresenter.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // resumed is cleared before super.onPause, so isLandscape reports false from then on.
        resumed = false;
        super.onPause();
        playbackPresenter.onStart();
    }

    @Override
    protected void onResume() {
        // resumed is set before super.onResume and before the presenter runs its pending charge
        // animation.
        resumed = true;
        super.onResume();
        playbackPresenter.showPendingChargeAnimation();
    }

    @Override
    public void hideLoadingMask() {
        // This hides the mask and stops the animation that showLoadingMask started.
        ivMask.setVisibility(View.GONE);
        ((AnimationDrawable) ivMask.getDrawable()).stop();
    }

    @Override
    public int getDuration() {
        // Returns 0 when avView is null instead of asking the player.
        return avView == null ? 0 : avView.getDuration();
    }

    @Override
    public void showPaused() {
        ivPlayCtrl.setImageResource(R.drawable.live_play2);
    }

    @Override
    public void pausePlayer() {
        avView.pause();
    }

    @Override
    public void onSeekDone() {
        // Undoes what onStopTrackingTouch did: re-enables the seek bar and hides the loading mask.
        if (sbPlayer != null) {
            sbPlayer.setEnabled(true);
        }
        hideLoadingMask();
    }

    @Override
    public void clearBoard() {
        // Clearing note stops the long-press favorites and the double-tap zoom until setNote
        // supplies a new snapshot.
        wbBgView.setImageDrawable(null);
        sceneView.clear();
        note = null;
    }

    @Override
    public int getBufferPercent() {
        return avView.getMovedLeft();
    }

    @Override
    public int getCurrentPosition() {
        return avView.getMovedTop();
    }

    @Override
    public void hideInfoView() {
        // Hiding the info view also enables the whiteboard long-press favorites, through
        // infoHidden.
        infoHidden = true;
        mAvi.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showInfoView() {
        // Disables the whiteboard long-press favorites again, and a closing zoom will then reset
        // dragging to false.
        infoHidden = false;
        mAvi.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPlayer() {
        // Starts the player only; the play button icon is changed separately by showPlaying.
        avView.start();
    }
}
