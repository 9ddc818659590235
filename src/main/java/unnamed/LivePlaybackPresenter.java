/*
 * Plays back a recorded course: it replays a downloaded event timeline in step with the video,
 * fits and animates the video window, and enforces the paid watch limit. setCourse reads the event
 * file list on a background task. downloadPlayback then fetches the segments one after another and
 * merges them, behind a welcome message, into timeline. Each onProgress call saves the position,
 * queues processPlaybackTick to consume the events up to that time, and checks the trial quota. A
 * seek back past consumed events resets timelineIndex and the chat and board lists, so the next
 * tick replays from the start. attachView must run before setCourse, and after release the view is
 * null, which is why most callbacks test playerView.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.NameCardPopup;
import com.cyvaza.android.live.av.ui.XCVideoView;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LivePlaybackPresenter implements XCVideoView.MediaListener {
    /**
     * Used only by share() to get the path of the shareable page.
     */
    private CourseApi shareRepo;
    /**
     * Created in attachView and recreated by buyCourse if null; serves event downloads, the watch
     * heartbeat, purchase and rewards.
     */
    private PlaybackApi courseRepo;
    /**
     * Purchase prompt shown when the trial runs out; kept so it can be dismissed before another is
     * shown or after payment.
     */
    private CancelConfirmDialog timeLimitDialog;
    /**
     * Top-up prompt shown when a purchase fails with code 306.
     */
    private CancelConfirmDialog coinsDialog;
    /**
     * Returned by getJoinInPlayback and sent with every heartbeat; stays null if that call fails.
     */
    private String heartbeatToken;
    private Timer heartbeatTimer;
    private LiveOneKeyShare shareDialog;
    private CellPlayerView playerView;
    private LiveInfo course;
    /**
     * Backing list handed to the view in attachView; onReceiveMsg appends to it and
     * rewindIfBeforePlayed clears it. release sets both lists to null.
     */
    private List<ImMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> boardMessages = new ArrayList<>();
    /**
     * Event file URLs in download order; downloadPlayback walks them using segmentIndex.
     */
    private String[] segmentUrls;

    /**
     * Merged replay events, set once every segment has arrived; processPlaybackTick and
     * rewindIfBeforePlayed do nothing while it is null.
     */
    private PlaybackEvent[] timeline;

    /**
     * Index of the segment being downloaded, shared across the chained downloads.
     */
    private int segmentIndex;
    /**
     * Last reported video size; onSegmentReady refits the layout only when either value changes.
     */
    private int videoWidth = 0;

    private int videoHeight = 0;

    /**
     * Full-screen video size and margins from fixVideoRatio; the window animation starts from
     * these values at fraction 0.
     */
    private int fixedWidth;
    private int fixedHeight;

    private int leftMargin = 0;
    private int topMargin = 0;

    private int rightMargin;
    private int bottomMargin;

    /**
     * Makes the first-play work in onPlayStarted run once.
     */
    private boolean welcomeSent = false;
    /**
     * Makes the analytics event in isOverTrial fire at most once.
     */
    private boolean overTimeWarned = false;

    /**
     * Number of numbered segment files taken from event_files; stays 0 for a single file or when
     * no suffix parses.
     */
    private int segmentCount = 0;

    /**
     * Set in portrait by onPaymentSuccess so showPendingChargeAnimation can show the popup later.
     */
    private boolean pendingCharge = false;
    private int pendingChargeAmount = 0;

    /**
     * Small-window geometry read from dimension resources once per instance; the animation ends at
     * these values.
     */
    private final int targetLeft = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int targetTop = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int targetWidth = (int) AppHelper.getResources().getDimension(R.dimen.av_width_pos);
    private final int targetHeight = (int) AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    /**
     * Position of the next unconsumed event in timeline.
     */
    private int timelineIndex;

    /**
     * Window state last requested; animateSmallWindow ignores requests that match it.
     */
    private boolean isSmallWindow;
    /**
     * Created on first use and reused; reverse() plays it back toward the full layout.
     */
    private ValueAnimator windowAnimator;

    private boolean videoSizeFixed;
    private DisplayMetrics displayMetrics;

    /**
     * Toggle posted to the main thread but not yet run; scheduleToggle removes it before posting
     * another.
     */
    private Runnable pendingToggle;

    /**
     * One Runnable reused for every tick; release cancels it.
     */
    private Runnable pendingTick;

    /**
     * Cleared by pauseInput when the buy dialog stops playback, and set again by resumeInput.
     */
    private boolean inputEnabled = true;

    /**
     * Position in milliseconds from the latest progress update; a running tick stops when it sees
     * this value change.
     */
    private long playTimestamp = 0L;

    /**
     * True while processPlaybackTick is inside its loop.
     */
    private boolean isProcessingTick = false;

    /**
     * Parsed from course_content in setCourse; getAvatarUrl prefers its image.
     */
    private CourseContent courseContent;

    /**
     * Downloads one event file and, on success, stores it in segments at segmentIndex and starts
     * the next download, so segments arrive strictly in order. When the last one arrives, the
     * arrays are merged into timeline. A null result or an error ends the chain, and timeline then
     * stays null, which disables replay. Example: with three URLs, calls run for index 0, 1 and 2,
     * and the third onNext builds the timeline.
     */
    private void downloadPlayback(String url, final PlaybackEvent[][] segments) {
        AppLog.logInfo("加载回放事件,download_url=%s", new Object[]{url});
        // bindUntilDestroy ties the subscription to the view, so playerView must be set before
        // this runs.
        this.courseRepo.downloadPlayback(url, this.course.course_id).compose(this.playerView.bindUntilDestroy()).subscribe(new SimpleSubscriber<PlaybackEvent[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logThrowableWithMessage(error, "回放事件解析失败");
            }

            @Override
            public void onNext(PlaybackEvent[] events) {
                if (events == null) {
                    AppLog.logInfo("回放事件解析失败");
                } else {
                    AppLog.logInfo("第%d段事件加载完成,数量：%d", new Object[]{LivePlaybackPresenter.this.segmentIndex + 1, events.length});
                    segments[LivePlaybackPresenter.this.segmentIndex] = events;
                    // segmentIndex is incremented before the bound test, so it ends equal to the
                    // URL count.
                    if (++LivePlaybackPresenter.this.segmentIndex < LivePlaybackPresenter.this.segmentUrls.length) {
                        LivePlaybackPresenter.this.downloadPlayback(LivePlaybackPresenter.this.segmentUrls[LivePlaybackPresenter.this.segmentIndex], segments);
                    } else {
                        // Example: segments of 40, 25 and 10 events give a total of 75 and a
                        // timeline of 76 slots, copied at offsets 1, 41 and 66.
                        int total = 0;
                        for (PlaybackEvent[] segment : segments) {
                            total += segment.length;
                        }

                        // slot 0 holds the welcome message, the segments follow in order
                        LivePlaybackPresenter.this.timeline = new PlaybackEvent[total + 1];
                        LivePlaybackPresenter.this.timeline[0] = LivePlaybackPresenter.this.buildWelcomeMessage();
                        int offset = 1;
                        for (PlaybackEvent[] segment : segments) {
                            System.arraycopy(segment, 0, LivePlaybackPresenter.this.timeline, offset, segment.length);
                            offset += segment.length;
                        }

                        AppLog.logInfo("回放事件数量:%d", new Object[]{total});
                        Map<String, String> params = new HashMap<>();
                        params.put("course_id", LivePlaybackPresenter.this.course.course_id);
                        // Reports the event count for the course as the value of an analytics
                        // event.
                        MobclickAgent.onEventValue(AppHelper.getContext(), "play_back_count", params, total);
                        AppLog.logInfo("开始模拟事件发送");
                    }
                }
            }
        });
    }

    private void scheduleToggle(final boolean small) {
        // A toggle not yet run is dropped, so only the last requested state is applied.
        // processPlaybackTick runs through AsyncTask.execute, so the animation is handed to
        // AppHelper.post rather than started there.
        if (this.pendingToggle != null) {
            AppHelper.removeCallbacks(this.pendingToggle);
            this.pendingToggle = null;
        }

        this.pendingToggle = new Runnable() {
            public void run() {
                animateSmallWindow(small);
            }
        };
        AppHelper.post(this.pendingToggle);
    }

    /**
     * Resets segmentIndex and starts the chain at the first URL; parseEventFiles always passes at
     * least one.
     */
    private void loadPlaybackFiles(String... urls) {
        this.segmentUrls = urls;
        this.segmentIndex = 0;
        PlaybackEvent[][] segments = new PlaybackEvent[urls.length][];
        this.downloadPlayback(urls[this.segmentIndex], segments);
    }

    /**
     * Called after a seek and on replay. If the position lies before the timestamp of the event
     * just before timelineIndex, the replay state is wiped so the next tick runs the timeline
     * again from slot 0. Example: after events at 10 s, 20 s and 30 s are consumed, timelineIndex
     * is 3; a seek to 25 s compares with 30000 and resets, while a seek to 35 s keeps everything.
     */
    private synchronized void rewindIfBeforePlayed(long position) {
        if (this.timeline != null) {
            int previous;
            // Pulls an index past the end back to the last slot before the comparison.
            if (this.timelineIndex >= this.timeline.length) {
                previous = this.timeline.length - 1;
                this.timelineIndex = previous;
            }

            previous = this.timelineIndex - 1;
            if (previous >= 0 && position < this.timeline[previous].timestamp) {
                AppLog.logInfo("调节到了已经播放过的时间之前");
                this.timelineIndex = 0;
                this.chatMessages.clear();
                if (this.playerView != null) {
                    this.playerView.refreshChat();
                }

                this.boardMessages.clear();
                if (this.playerView != null) {
                    this.playerView.refreshBoard();
                }

                // Lets other subscribers clear their own replay state as well.
                EventBus.getDefault().post(new PlaybackResetEvent());
                if (this.playerView != null) {
                    this.playerView.clearBoard();
                }
            }
        }

    }

    /**
     * Runs on the main thread through scheduleToggle. Fraction 0 is the full-screen layout from
     * fixVideoRatio and fraction 1 is the small window from the target dimensions, so start()
     * shrinks the video and reverse() grows it back. A request for the current state does nothing.
     */
    private void animateSmallWindow(final boolean small) {
        if (small != this.isSmallWindow) {
            // Set before the animation starts, so the start and end listeners report the new
            // state.
            this.isSmallWindow = small;
            if (this.windowAnimator == null) {
                this.windowAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                this.windowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float fraction = animator.getAnimatedFraction();
                        if (playerView != null) {
                            int target = playerView.getDuration();
                            if (target == -1) {
                                target = targetLeft;
                            }

                            // Each edge and size goes to lerpInt with the fraction, from its
                            // full-screen value toward its small-window value; right and bottom
                            // end at 0.
                            int left = ViewUtil.lerpInt(fraction, leftMargin, target);
                            target = playerView.getBufferPercent();
                            if (target == -1) {
                                target = targetTop;
                            }

                            int top = ViewUtil.lerpInt(fraction, topMargin, target);
                            int width = ViewUtil.lerpInt(fraction, fixedWidth, LivePlaybackPresenter.this.targetWidth);
                            int height = ViewUtil.lerpInt(fraction, fixedHeight, LivePlaybackPresenter.this.targetHeight);
                            int right = ViewUtil.lerpInt(fraction, rightMargin, 0);
                            int bottom = ViewUtil.lerpInt(fraction, bottomMargin, 0);
                            if (playerView != null) {
                                playerView.updateVideoLayout(fraction, left, top, width, height, right, bottom);
                            }

                        }
                    }
                });
                this.windowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.windowAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationEnd(Animator animator) {
                        if (playerView != null) {
                            playerView.onWindowMoveEnd(isSmallWindow);
                        }

                    }

                    public void onAnimationStart(Animator animator) {
                        if (playerView != null) {
                            playerView.onWindowMoveStart(isSmallWindow);
                        }

                    }

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                // The listeners are attached only once, so they read the isSmallWindow field
                // rather than the argument captured on the first call.
                this.windowAnimator.setDuration(400L);
            }

            if (this.playerView != null) {
                if (small) {
                    // The info view is hidden before shrinking and shown before growing.
                    this.playerView.hideInfoView();
                    this.windowAnimator.start();
                } else {
                    this.playerView.showInfoView();
                    this.windowAnimator.reverse();
                }

            }
        }
    }

    /**
     * Called from onProgress. Stores the position and hands the shared Runnable to
     * AsyncTask.execute, so ticks run off the main thread. processPlaybackTick is synchronized, so
     * ticks run one at a time, and a later one picks up the newest playTimestamp.
     */
    private void postPlayTick(long timestamp) {
        this.playTimestamp = timestamp;
        if (this.pendingTick == null) {
            this.pendingTick = new Runnable() {
                public void run() {
                    processPlaybackTick();
                }
            };
        }

        AsyncTask.execute(this.pendingTick);
    }

    /**
     * Stops playback once the trial is exceeded: the saved position is removed, input is paused
     * and the buy dialog is shown. Returns true while watching may continue; onProgress ignores
     * the result.
     */
    private boolean checkWatchQuota(int position) {
        if (isOverTrial(position)) {
            PrefsUtil.remove2(this.course.course_id + CurrentUser.getLoginUidString() + "_time");
            this.pauseInput();
            this.showBuyDialog();
            return false;
        }
        return true;
    }

    // true once a paid course is played past its free part (at least 120 seconds)
    private boolean isOverTrial(int position) {
        // Exempt cases: the super-student flag is 1, the viewer is the teacher, the course is
        // free, remain_buy_time is 0 (as after a purchase), or there is no view.
        if (this.course.is_thisTeacher_superstudent != 1 && this.course.teacher_uid != CurrentUser.getLoginUid() && this.course.course_unit_price != 0 && this.course.remain_buy_time != 0L && this.playerView != null) {
            int seconds = position / 1000;
            // Seconds viewable without buying: the view's getCurrentPosition in seconds, less
            // remain_buy_time minutes. Example: 3,600,000 ms and 50 minutes give 3600 − 3000 =
            // 600. A position of 601,000 ms then returns true, while 600,500 ms (600 seconds) does
            // not.
            long freeSeconds = (long) (this.playerView.getCurrentPosition() / 1000) - this.course.remain_buy_time * 60L;
            // A negative value is logged once as an analytics error; the limit then falls back to
            // 120 seconds.
            if (freeSeconds < 0L && !this.overTimeWarned) {
                this.overTimeWarned = true;
                MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "需要购买的时长大于视频总时长!courseId=[" + this.course.course_id + "]");
            }

            if (seconds > (freeSeconds >= 120L ? freeSeconds : 120L)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the position under course_id + user id + "_time", the same key that is removed when
     * the trial runs out and when playback completes.
     */
    private void saveProgress(int position) {
        PrefsUtil.putInt2(this.course.course_id + CurrentUser.getLoginUidString() + "_time", position);
        if (this.playerView != null) {
            this.playerView.showPlayProgress(position);
        }

    }

    /**
     * amount is divided by 100 for display, so 500 shows as 5. The award is shown on the view and
     * also added to chat as a local message through onReceiveMsg.
     */
    private void showRewardAward(int amount) {
        RecordInfo award = new RecordInfo();
        award.label = CurrentUser.getAvatarThumbUrl();
        award.type = amount / 100;
        award.name = CurrentUser.getNickname();
        award.level = CurrentUser.getVipStatus();
        if (this.playerView != null) {
            this.playerView.showAward(award);
        }

        ImMessage message = new ImMessage();
        message.senderId = CurrentUser.getLoginUidString();
        message.msgType = 3;
        message.text = AppHelper.getFormattedString(R.string.live_tip_award, amount / 100);
        message.nickName = CurrentUser.getNickname();
        message.groupId = this.course.im_room_id;
        this.onReceiveMsg(message);
    }

    /**
     * Called for a confirmed payment. In landscape the success popup shows at once; in portrait it
     * waits for showPendingChargeAnimation. Both dialogs are dismissed. If isOverTrial, given
     * getPlayerState(), still reports true, a loading state is shown and buyCourse retries after 3
     * seconds.
     */
    private void onPaymentSuccess(int amount) {
        if (this.playerView != null) {
            if (this.playerView.isLandscape()) {
                (new RechargeSuccessPopup(amount)).show(this.playerView.getContentView());
            } else {
                this.pendingCharge = true;
                this.pendingChargeAmount = amount;
            }

            this.dismissTopUpDialog();
            this.dismissBuyDialog();
            if (this.isOverTrial(this.playerView.getPlayerState())) {
                this.playerView.showError(AppHelper.getString(R.string.live_dealing));
                this.playerView.showLoading(AppHelper.getString(R.string.live_dealing), true);
                AppHelper.postDelayed(new Runnable() {
                    public void run() {
                        buyCourse();
                    }
                }, 3000L);
            }

        }
    }

    /**
     * Skipped when the viewer is the teacher. The result goes to course.isNoticed and the follow
     * button; only notice_status 1 counts as followed.
     */
    private void fetchFollowStatus() {
        if (this.course.teacher_uid != CurrentUser.getLoginUid()) {
            (new UserInfoApi()).getNoticeStatus(this.course.teacher_uid).compose(this.playerView.bindUntilDestroy()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<NoticeStatus>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(NoticeStatus status) {
                    course.isNoticed = status.notice_status == 1;
                    if (playerView != null) {
                        playerView.setFollowed(course.isNoticed);
                    }

                }

                @Override
                public void onError(Throwable error) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_fialure_load));
                }
            });
        }
    }

    // event_files may end in ".N", meaning N numbered segment files
    private void parseEventFiles() {
        if (!TextUtils.isEmpty(this.course.event_files)) {
            AppLog.logInfo("开始解析回放文件的个数");
            int dotIndex = this.course.event_files.lastIndexOf(46);
            if (dotIndex != -1 && dotIndex < this.course.event_files.length()) {
                // Example: "a/ev.3" gives prefix "a/ev." and count 3, producing "a/ev.1", "a/ev.2"
                // and "a/ev.3".
                String countText = this.course.event_files.substring(dotIndex + 1);
                String prefix = this.course.event_files.substring(0, dotIndex + 1);

                // A suffix that is not a number leaves segmentCount unchanged, so the whole string
                // is loaded as one file.
                try {
                    this.segmentCount = Integer.parseInt(countText);
                } catch (Throwable ignored) {
                    ;
                }

                // A count of 1 or less also falls through to a single file, which is loaded with
                // its suffix as written.
                if (this.segmentCount > 1) {
                    String[] urls = new String[this.segmentCount];

                    for (int i = 1; i <= this.segmentCount; ++i) {
                        urls[i - 1] = prefix + String.valueOf(i);
                    }

                    this.loadPlaybackFiles(urls);
                    return;
                }
            }

            this.loadPlaybackFiles(new String[]{this.course.event_files});
        } else {
            // With no event file there is no timeline, so chat and board replay never starts; the
            // case is logged and reported.
            this.segmentCount = 0;
            AppLog.logError("当前课程没有回放事件文件,courseId=%s", new Object[]{this.course.course_id});
            MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "当前课程没有回放事件文件,courseId=" + this.course.course_id);
        }

    }

    /**
     * Builds the chat event stored in timeline[0]. The price tip is empty for the teacher. Free,
     * super-student and limited-trial courses each get their own tip, and a course with no
     * remaining buy time gets none. buyCourse rebuilds this event after a purchase, when
     * remain_buy_time is 0.
     */
    private PlaybackEvent buildWelcomeMessage() {
        String priceTip;
        if (this.course.teacher_uid == CurrentUser.getLoginUid()) {
            priceTip = "";
        } else if (this.course.course_unit_price == 0) {
            priceTip = AppHelper.getString(R.string.live_tip_free);
        } else if (this.course.is_thisTeacher_superstudent == 1) {
            // course_unit_price is divided by 100 before formatting, as elsewhere in this class.
            priceTip = AppHelper.getFormattedString(R.string.live_course_coast, this.course.course_unit_price / 100) + AppHelper.getString(R.string.live_tips_vip_free);
        } else if (this.course.remain_buy_time > 0L) {
            if (this.playerView != null) {
                // Free minutes shown, at least 2: the view's getCurrentPosition in whole minutes,
                // minus remain_buy_time. Example: 3,600,000 ms is 60 minutes; with 50 to buy the
                // tip shows 10, and with 59 it shows 2.
                long freeMinutes = (long) (this.playerView.getCurrentPosition() / 1000 / 60) - this.course.remain_buy_time;
                long shownMinutes = freeMinutes >= 2L ? freeMinutes : 2L;
                priceTip = AppHelper.getFormattedString(R.string.live_course_coast, this.course.course_unit_price / 100) + AppHelper.getFormattedString(R.string.live_course_free_time, shownMinutes);
            } else {
                priceTip = "";
            }
        } else {
            priceTip = "";
        }

        String suffix = priceTip;
        if (!TextUtils.isEmpty(priceTip)) {
            // The separator is added only when there is a tip, so a plain greeting has no trailing
            // mark.
            suffix = "。" + priceTip;
        }

        String content = AppHelper.getFormattedString(R.string.live_tips_course_wel_back, this.course.course_title) + suffix;
        // The greeting is carried as JSON text with msgTextType -2, the content, and the viewer as
        // sender.
        JSONObject json = new JSONObject();
        json.put("msgTextType", -2);
        json.put("fromuid", CurrentUser.getLoginUidString());
        json.put("content", content);
        return new ChatEvent(7, 0L, 14, CurrentUser.getLoginUidString(), json.toJSONString());
    }

    /**
     * Announces the viewer to the backend. On success it keeps the returned token and starts a
     * Timer that calls sendHeartbeat every 120000 ms, the first after the same delay. On failure
     * only a log is written and no heartbeat runs.
     */
    private void startHeartbeat() {
        this.courseRepo.getJoinInPlayback(this.course.course_id).compose(this.playerView.bindUntilDestroy()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String token) {
                heartbeatToken = token;
                AppLog.logInfo("开始观看通知后台成功");
                // The timer thread calls sendHeartbeat off the main thread; release cancels it.
                heartbeatTimer = new Timer();
                heartbeatTimer.schedule(new TimerTask() {
                    public void run() {
                        sendHeartbeat();
                    }
                }, 120000L, 120000L);
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logInfo("开始观看通知后台失败");
            }
        });
    }

    /**
     * Reports continued watching with the stored token; release also calls it once after the timer
     * stops.
     */
    private void sendHeartbeat() {
        if (this.courseRepo != null) {
            this.courseRepo.reportStudentWatch(this.heartbeatToken);
        }

    }

    /**
     * Fits the video to cover the screen while keeping its aspect ratio: the side that would fall
     * short is scaled to the screen and the other overflows, and negative margins centre it.
     * Example: a 1280×720 video on a 1080×1920 screen has a ratio of 1.78, above 0.56, so height
     * is 1920, width is 1280/720×1920 ≈ 3413, and the horizontal margin (1080 − 3413)/2 truncates
     * to −1166.
     */
    private void fixVideoRatio() {
        if (!videoSizeFixed) {
            AppLog.logInfo("开始修正视频比例");
            float screenWidth = (float) displayMetrics.widthPixels;
            float screenHeight = (float) displayMetrics.heightPixels;
            float width;
            float height;
            // Equal ratios take this branch and fill the screen exactly, with zero margins.
            if ((float) videoWidth / (float) videoHeight <= screenWidth / screenHeight) {
                height = ((float) videoHeight / (float) videoWidth) * screenWidth;
                width = screenWidth;
            } else {
                width = ((float) videoWidth / (float) videoHeight) * screenHeight;
                height = screenHeight;
            }

            int horizontalMargin = (int) ((screenWidth - width) / 2.0F);
            int verticalMargin = (int) ((screenHeight - height) / 2.0F);
            if (playerView != null) {
                playerView.setPlayerBounds((int) width, (int) height, horizontalMargin, verticalMargin);
            }

            // Stored as the fraction-0 layout for animateSmallWindow.
            leftMargin = horizontalMargin;
            topMargin = verticalMargin;
            rightMargin = horizontalMargin;
            bottomMargin = verticalMargin;
            fixedWidth = (int) width;
            fixedHeight = (int) height;
            AppLog.logInfo("fixedWidth = %d,fixedHeight = %d,leftMargin = %d,topMargin = %d,rightMargin = %d,bottomMargin = %d", new Object[]{fixedWidth, fixedHeight, leftMargin, topMargin, rightMargin, bottomMargin});
            videoSizeFixed = true;
        }

    }

    /**
     * The price text is remain_buy_time × course_unit_price divided by 100 with two decimals, and
     * a whole amount drops ".00". Example: 30 × 150 = 4500 gives "45", and 4550 gives "45.50". Any
     * open buy or top-up dialog is dismissed first; the new one cannot be cancelled, so the viewer
     * must buy or leave.
     */
    private void showBuyDialog() {
        long price = this.course.remain_buy_time * this.course.course_unit_price;
        String priceText = (new DecimalFormat("#0.00")).format((double) price / 100.0).replace(".00", "");
        if (this.playerView != null) {
            this.dismissBuyDialog();
            this.dismissTopUpDialog();
            this.timeLimitDialog = (new CancelConfirmDialog()).cancelable(false).message(AppHelper.getFormattedString(R.string.live_tips_no_enough_time, this.course.remain_buy_time, priceText)).positiveButton(R.string.live_tips_buy, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    buyCourse();
                }
            }).negativeButton(R.string.live_tips_no_thanks, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    if (playerView != null) {
                        playerView.finish();
                    }

                }
            }).cancelOnTouchOutside(false).show(this.playerView.getSupportFragmentManager());
        }

    }

    /**
     * Buys the remaining time. On success remain_buy_time becomes 0, so isOverTrial returns false
     * from then on; the welcome slot is rebuilt with the new tip and playback resumes. An
     * HttpException with code 306 swaps the buy dialog for the top-up dialog. Other HTTP codes
     * only log, and errors that are not HTTP show a toast.
     */
    private void buyCourse() {
        if (this.courseRepo == null) {
            // Covers the case where the repository was never created.
            this.courseRepo = new PlaybackApi();
        }

        // Results are observed on the main thread because the callbacks touch dialogs and views.
        this.courseRepo.buyPlayback(this.course.course_id).observeOn(AndroidSchedulers.mainThread()).compose(this.playerView.bindUntilDestroy()).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                if (playerView != null) {
                    playerView.hideTip();
                    playerView.dismissLoading();
                }

                AppLog.logThrowableWithMessage(error, "购买失败");
                if (error instanceof HttpException) {
                    switch (((HttpException) error).code) {
                        case 306:
                            dismissBuyDialog();
                            showTopUpDialog();
                            break;
                    }
                } else {
                    ToastUtil.showResToast(R.string.live_fialure_load);
                }

            }

            @Override
            public void onNext(Void result) {
                AppLog.logInfo("购买成功，开始播放..");
                ToastUtil.showResToast(R.string.live_buy_success);
                dismissBuyDialog();
                course.remain_buy_time = 0L;
                if (timeline != null) timeline[0] = buildWelcomeMessage();
                if (playerView != null) {
                    playerView.hideTip();
                    playerView.dismissLoading();
                }

                resumeInput();
            }
        });
    }

    /**
     * Exceptions from dismiss are swallowed, and the reference is cleared in every case.
     */
    private void dismissBuyDialog() {
        if (this.timeLimitDialog != null) {
            try {
                this.timeLimitDialog.dismiss();
            } catch (Throwable ignored) {
                ;
            }

            this.timeLimitDialog = null;
        }

    }

    /**
     * Any earlier top-up dialog is dismissed first. The top-up screen is started with
     * auto_finish_when_success set to true, and exiting finishes the view.
     */
    private void showTopUpDialog() {
        if (this.playerView != null) {
            this.dismissTopUpDialog();
            this.coinsDialog = (new CancelConfirmDialog()).cancelable(false).message(R.string.live_tips_not_enough_coins).positiveButton(R.string.live_wallet_top_up, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    Intent intent = new Intent(AppHelper.getContext(), TopUpActivity.class);
                    intent.putExtra("auto_finish_when_success", true);
                    AppHelper.startActivity(intent);
                }
            }).negativeButton(R.string.live_course_exit, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    if (playerView != null) {
                        playerView.finish();
                    }

                }
            }).cancelOnTouchOutside(false).show(this.playerView.getSupportFragmentManager());
        }

    }

    // replays the recorded events up to the current playback time
    private synchronized void processPlaybackTick() {
        if (this.timeline != null) {
            // While this is set, onReceiveMsg skips its own refreshChat. A single call is posted
            // after the loop if any chat was handled.
            this.isProcessingTick = true;
            // The position is read once. If onProgress updates playTimestamp during the loop, the
            // loop stops and the newer tick continues from timelineIndex.
            long timestamp = this.playTimestamp;
            boolean chatChanged = false;
            PlaybackEvent windowEvent;
            RoomMsgEvent imageEvent;
            // At the start of the timeline a synthetic type-5 event is the default, so a fresh
            // run, or a replay after a reset, requests the full-size window unless a later window
            // event in this batch overrides it.
            if (this.timelineIndex == 0) {
                windowEvent = new PlaybackEvent(5, 0L, null);
                imageEvent = null;
            } else {
                imageEvent = null;
                windowEvent = null;
            }

            while (this.timelineIndex < this.timeline.length) {
                PlaybackEvent event = this.timeline[this.timelineIndex];
                // Events past the current position wait for a later tick.
                if (event.timestamp > timestamp || timestamp != this.playTimestamp) {
                    break;
                }

                ++this.timelineIndex;
                // Only the last window event in the batch is applied, so several toggles in one
                // tick cost one animation.
                if (event.type == 4 || event.type == 5) {
                    windowEvent = event;
                }

                if (event.type == 6) {
                    RoomMsgEvent roomEvent = (RoomMsgEvent) event;
                    if (roomEvent.roomMsg == null) {
                        continue;
                    }

                    // Type-204 room messages are not drawn; only the last one in the batch is
                    // posted as an ImageRef after the loop.
                    if (roomEvent.roomMsg.getType() == 204) {
                        imageEvent = roomEvent;
                        continue;
                    }

                    if (this.playerView != null) {
                        this.playerView.drawBoardMessage(roomEvent.roomMsg, String.valueOf(this.course.teacher_uid));
                    }
                }

                if (event.type == 7) {
                    ChatEvent chatEvent = (ChatEvent) event;
                    // Chat events of imType "8", "1" or "14" are always replayed; others are
                    // dropped once the position is more than 60000 ms past them. Example: a chat
                    // at 100000 ms is skipped when the tick is at 160001 ms.
                    if (!"8".equals(chatEvent.imType) && !"1".equals(chatEvent.imType) && !"14".equals(chatEvent.imType)) {
                        if (timestamp > chatEvent.timestamp + 60000L) {
                            continue;
                        }
                    }

                    AvChatJson chatJson = new AvChatJson();
                    chatJson.type = chatEvent.imType;
                    chatJson.text = chatEvent.text;
                    chatJson.sender = chatEvent.sender;
                    // Replayed chat goes through LiveRoomManager like a live message, stamped with
                    // the current wall-clock time.
                    LiveRoomManager.getInstance().handleMessage(chatJson, chatEvent.sender, System.currentTimeMillis(), "iFinVer", false);
                    chatChanged = true;
                }
            }

            if (imageEvent != null) {
                TextMessage textMessage = (TextMessage) imageEvent.roomMsg;
                EventBus.getDefault().post(new ImageRef(textMessage.getContent(), true, String.valueOf(this.course.teacher_uid)));
            }

            if (windowEvent != null) {
                if (windowEvent.type == 4) {
                    this.scheduleToggle(true);
                } else if (windowEvent.type == 5) {
                    this.scheduleToggle(false);
                }
            }

            this.isProcessingTick = false;
            if (this.playerView != null && chatChanged) {
                AppHelper.post(new Runnable() {
                    public void run() {
                        if (playerView != null) {
                            playerView.refreshChat();
                        }

                    }
                });
            }

        }
    }

    private String getAvatarUrl() {
        return this.courseContent != null ? this.courseContent.image : this.course.avatar;
    }

    private void dismissTopUpDialog() {
        if (this.coinsDialog != null) {
            try {
                this.coinsDialog.dismiss();
            } catch (Throwable ignored) {
                ;
            }

            this.coinsDialog = null;
        }

    }

    /**
     * Shows the popup that onPaymentSuccess deferred in portrait, and clears the flag so it
     * appears once per payment.
     */
    public void showPendingChargeAnimation() {
        if (this.pendingCharge) {
            this.pendingCharge = false;
            (new RechargeSuccessPopup(this.pendingChargeAmount)).show(this.playerView.getContentView());
        }

    }

    /**
     * The work for the first start with state 0 runs once: device details and the time since
     * LiveRoomManager.lastCallTime go to analytics when that time is positive, then the heartbeat
     * and follow-status requests begin.
     */
    @Override
    public void onPlayStarted(int state) {
        if (this.playerView != null) {
            this.playerView.showPlaying();
        }

        if (state == 0 && !this.welcomeSent) {
            this.welcomeSent = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("devicename", Build.MODEL);
            params.put("deviceos", Build.VERSION.RELEASE);
            params.put("appversion", AppConstants.versionName);
            int elapsed = (int) (SystemClock.elapsedRealtime() - LiveRoomManager.lastCallTime);
            if (elapsed > 0) {
                MobclickAgent.onEventValue(AppHelper.getContext(), "enter_watch_time_spend", params, elapsed);
            }

            this.startHeartbeat();
            this.fetchFollowStatus();
        }
    }

    /**
     * Updates the total time, and refits the layout only when the reported size differs from the
     * stored one.
     */
    @Override
    public void onSegmentReady(int state, int duration, int width, int height) {
        if (this.playerView != null) {
            this.playerView.setTotalTime(DateFormatter.formatDuration(duration));
        }

        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            this.videoSizeFixed = false;
            this.fixVideoRatio();
        }
    }

    @Override
    public void onInfo(int what, String extra) {
    }

    /**
     * After a seek the tip is hidden and the replay state is checked against the new position.
     */
    @Override
    public void onSeekComplete(long position) {
        if (this.playerView != null) {
            this.playerView.onSeekDone();
        }

        if (this.playerView != null) {
            this.playerView.hideTip();
        }

        this.rewindIfBeforePlayed(position);
    }

    /**
     * Parses course_content with fastjson and starts reading event_files on an AsyncTask.
     * parseEventFiles uses playerView and courseRepo, so attachView must be called first.
     */
    public void setCourse(LiveInfo course) {
        this.course = course;
        this.courseContent = JSON.parseObject(course.course_content, CourseContent.class);
        AsyncTask.execute(new Runnable() {
            public void run() {
                parseEventFiles();
            }
        });
    }

    /**
     * Frees Glide memory and requests a GC before the whiteboard setup, creates the repositories,
     * marks the user as in a live room and registers for EventBus events. The lists given to
     * showMessages are the ones this class later fills and clears.
     */
    public void attachView(CellPlayerView view) {
        this.playerView = view;
        Glide.get(AppHelper.getContext()).clearMemory();
        System.gc();
        WhiteBoardConfig.init(AppHelper.getResources());
        this.courseRepo = new PlaybackApi();
        this.shareRepo = new CourseApi();
        LiveRoomManager.getInstance().markInLive();
        EventBus.getDefault().register(this);
        this.displayMetrics = AppHelper.getResources().getDisplayMetrics();
        this.playerView.showMessages(this.chatMessages, this.boardMessages);
    }

    @Override
    public void onError(Throwable error, String message) {
    }

    public void onStart() {
    }

    /**
     * Order matters: the progress is saved and the tick queued before the quota check, which may
     * pause playback.
     */
    @Override
    public void onProgress(int position) {
        this.saveProgress(position);
        this.postPlayTick((long) position);
        this.checkWatchQuota(position);
    }

    @Override
    public void onPause() {
        if (this.playerView != null) {
            this.playerView.showPaused();
        }

    }

    /**
     * Rewards the teacher with amount; on success showRewardAward displays it. An HttpException
     * with code 306 offers a recharge dialog; other errors are only logged.
     */
    public void reward(final int amount) {
        this.courseRepo.rewardTeacherInPlayback(this.course.course_id, amount).observeOn(AndroidSchedulers.mainThread()).compose(this.playerView.bindUntilDestroy()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void result) {
                showRewardAward(amount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                AppLog.logInfo("打赏时后台返回异常");
                if (error instanceof HttpException && ((HttpException) error).code == 306 && playerView != null) {
                    (new CancelConfirmDialog()).message(R.string.live_not_enough_gold_to_recharge).positiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                        public void onClick(CancelConfirmDialog dialog) {
                            AppHelper.openActivity(TopUpActivity.class);
                        }
                    }).negativeText(R.string.live_back).show(playerView.getSupportFragmentManager());
                }
            }
        });
    }

    @Override
    public void onBufferingEnd() {
        if (this.playerView != null) {
            this.playerView.hideLoadingMask();
        }

    }

    @Override
    public void onBufferingStart() {
        if (this.playerView != null) {
            this.playerView.showLoadingMask();
        }

    }

    /**
     * At the end the player pauses, playTimestamp and the saved position are cleared, and a dialog
     * offers to replay or exit. Replay rewinds with position 0, which resets the timeline whenever
     * a consumed event has a positive timestamp, then seeks to 0 and resumes input.
     */
    @Override
    public void onAllCompleted() {
        if (this.playerView != null) {
            this.playerView.pausePlayer();
            AppLog.logInfo("播放完成");
            this.playTimestamp = 0L;
            PrefsUtil.remove2(this.course.course_id + CurrentUser.getLoginUidString() + "_time");
            (new CancelConfirmDialog()).message(R.string.live_play_ended).positiveButton(R.string.live_re_play, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    rewindIfBeforePlayed(0L);
                    if (playerView != null) {
                        playerView.seekTo(0);
                    }

                    resumeInput();
                }
            }).negativeButton(R.string.live_course_exit, new CancelConfirmDialog.ButtonClickListener() {
                public void onClick(CancelConfirmDialog dialog) {
                    if (playerView != null) {
                        playerView.finish();
                    }

                }
            }).show(this.playerView.getSupportFragmentManager());
        }

    }

    public boolean isInputEnabled() {
        return this.inputEnabled;
    }

    /**
     * Stops the player and clears the flag that isInputEnabled reports; checkWatchQuota calls this
     * before showing the buy dialog.
     */
    public void pauseInput() {
        this.inputEnabled = false;
        if (this.playerView != null) {
            this.playerView.pausePlayer();
        }

    }

    /**
     * Called after a purchase and on replay.
     */
    public void resumeInput() {
        this.inputEnabled = true;
        if (this.playerView != null) {
            this.playerView.startPlayer();
        }

    }

    /**
     * Asks the backend for a share path and, on the main thread, replaces any open share dialog
     * with one that links to resBaseUrl plus that path. enableShare runs on both outcomes.
     */
    public void share() {
        this.shareRepo.createStaticLive(this.course.course_id).observeOn(AndroidSchedulers.mainThread()).compose(this.playerView.bindUntilDestroy()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                if (playerView != null) {
                    playerView.enableShare();
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }

                    OptionItem shareItem = new OptionItem(course.course_title, getAvatarUrl(), course.course_id, course.nickname);
                    shareDialog = new LiveOneKeyShare(playerView.getContext(), course.course_title, ServerConfig.config.resBaseUrl + path, AppHelper.getFormattedString(R.string.live_live_share_text, course.nickname, course.course_title), getAvatarUrl(), 1, shareItem, new PlatformActionListener() {
                        public void onCancel(Platform platform, int action) {
                            AppLog.logInfo("分享取消");
                        }

                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            AppLog.logInfo("分享成功");
                            if (playerView != null) {
                                playerView.showToast(R.string.live_share_success);
                            }

                        }

                        public void onError(Platform platform, int action, Throwable error) {
                            AppLog.logInfo("分享错误");
                            AppHelper.reportError("sharesdk_error", error.toString());
                        }
                    });
                    shareDialog.show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                AppLog.logInfo("获取地址失败");
                if (playerView != null) {
                    playerView.enableShare();
                    playerView.showToast(R.string.live_fialure_load);
                }

            }
        });
    }

    /**
     * Hides the follow button before the request. On success the course is marked as followed, a
     * SendCodeRecord is broadcast (onFollowStateChanged here also receives it) and the follow
     * count goes up. An HttpException with code 401 is handled as success. Other HTTP codes leave
     * the button hidden; only errors that are not HTTP restore it.
     */
    public void follow() {
        if (this.playerView != null) {
            this.playerView.hideFollowButton();
        }

        (new AttentionApi()).follow(String.valueOf(this.course.teacher_uid)).compose(this.playerView.bindUntilDestroy()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void result) {
                course.isNoticed = true;
                EventBus.getDefault().post(new SendCodeRecord(course.teacher_uid, true));
                CurrentUser.setAttentionCount(CurrentUser.getAttentionCount() + 1);
                ToastUtil.showResToast(R.string.lige_tip_success_follow);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof HttpException) {
                    if (((HttpException) error).code == 401) {
                        course.isNoticed = true;
                        ToastUtil.showResToast(R.string.lige_tip_success_follow);
                    }
                } else {
                    ToastUtil.showResToast(R.string.live_concerned_about_failure);
                    if (playerView != null) {
                        playerView.showFollowButton();
                    }
                }

            }
        });
    }

    /**
     * Order: cancel the pending tick and the heartbeat timer, send a last heartbeat, unregister
     * from EventBus, then drop the lists, dialog and view. Event handlers and async callbacks test
     * playerView for null because it is gone after this.
     */
    public void release() {
        if (this.pendingTick != null) {
            AsyncTask.cancel(this.pendingTick);
            this.pendingTick = null;
        }

        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
        }

        this.sendHeartbeat();
        EventBus.getDefault().unregister(this);
        this.chatMessages = null;
        this.boardMessages = null;
        this.courseContent = null;
        if (this.shareDialog != null) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }

        this.playerView = null;
        LiveRoomManager.getInstance().markNotInLive();
    }

    /**
     * Handles payment results. Status 2 succeeds only when the message is "wechat_ok". Status 3 is
     * parsed with AliPayResult: "9000" counts as success, "8000" shows a pending toast, and any
     * other value a failure toast. Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listerWalletEvent(ApiStatus event) {
        AppLog.logInfo("充值成功");
        switch (event.status) {
            case 2:
                if ("wechat_ok".equals(event.message)) {
                    this.onPaymentSuccess(event.money);
                }
                break;
            case 3:
                String resultStatus = (new AliPayResult(event.message)).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.onPaymentSuccess(event.money);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_pay_loading));
                } else {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_tip_failure_pay));
                }
        }

    }

    /**
     * Runs on a background thread, as do onReceiveAward and onReceiveDanmu, so these view calls
     * are made from that thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBkgEvent(MomentRecord event) {
        if (this.playerView != null) {
            this.playerView.setNote(event);
        }

    }

    /**
     * Only records whose timeMillis equals the teacher uid apply; the flag sets isNoticed and the
     * button visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChanged(SendCodeRecord event) {
        AppLog.logInfo("关注状态更新");
        if (this.course != null && event.timeMillis == this.course.teacher_uid && this.playerView != null) {
            this.course.isNoticed = event.flag;
            if (event.flag) {
                this.playerView.hideFollowButton();
            } else {
                this.playerView.showFollowButton();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveAward(RecordInfo award) {
        AppLog.logInfo("收到一个打赏");
        if (this.playerView != null) {
            this.playerView.showAward(award);
        }

    }

    /**
     * Board messages are appended and the view refreshed; rewindIfBeforePlayed clears this list on
     * a backward seek.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBoard(ChatMessage board) {
        this.boardMessages.add(board);
        if (this.playerView != null) {
            this.playerView.refreshBoard();
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveDanmu(ScrollingTextItem danmu) {
        if (this.playerView != null) {
            this.playerView.showDanmu(danmu);
        }

    }

    /**
     * While a tick runs, the refresh is left to the single one that processPlaybackTick posts
     * after its loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ImMessage message) {
        this.chatMessages.add(message);
        if (!this.isProcessingTick && this.playerView != null) {
            this.playerView.refreshChat();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollBoardBottom(ItemPositionEvent event) {
        AppLog.logInfo("收到板书滚动事件");
        if (this.playerView != null) {
            this.playerView.scrollBoard(event);
        }

    }

    /**
     * Ignores empty uids and the viewer's own uid. The uid is parsed as a long, and the popup
     * marks the user as the teacher when it matches teacher_uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNameCard(NameCardEvent event) {
        AppLog.logInfo("收到弹框事件");
        if (!TextUtils.isEmpty(event.uid) && !event.uid.equals(CurrentUser.getLoginUidString())) {
            long uid = Long.parseLong(event.uid);
            (new NameCardPopup(this.playerView.getContext(), uid, event.nickname, event.avatar, this.course.teacher_uid == uid, false)).show(this.playerView.getContentView());
        }

    }
}
