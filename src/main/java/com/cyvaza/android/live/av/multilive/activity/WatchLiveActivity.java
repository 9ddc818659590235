/*
 * Runs a viewer's seat in a live course. The static entry points check a LiveInfo and then do one
 * of these: show a wifi, membership or payment prompt, start the teacher's own MultiLiveActivity,
 * open the recording, or launch this activity with the course as the "courseInfo" extra. Once
 * created, the activity hands the course to a LivePlayPresenter and then serves as its
 * LivePlayerView. In that role it sizes the video texture, fills the chat and board lists, shows
 * danmu, awards and praise, and switches the whiteboard on and off. Shared flags (whiteboardShown,
 * uiHidden, zoomedIn, keyboardShown) link visibility and drag decisions across callbacks. Pay
 * dialogs, the coin shop and the recharge popup are coordinated so that closing them from code
 * does not pause playback, and a recharge notice that arrives while paused waits until onResume.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.av.multilive.view.ProductPop;
import com.cyvaza.android.live.av.multilive.view.TipDialog;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.DraggableTextureView;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.common.view.SmoothImageViewV3;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.RechargeSuccessPopup;
import rx.functions.Action1;
import unnamed.BuyVipStudent;
import unnamed.ChatItemMenu;
import unnamed.ChatMessage;
import unnamed.CourseApi;
import unnamed.CurrentUser;
import unnamed.DynamicLive;
import org.greenrobot.eventbus.EventBus;
import uk.co.senab.photoview.PhotoViewAttacher;
import unnamed.ImMessage;
import unnamed.BoardMessageAdapter;
import unnamed.ImageListAdapter;
import unnamed.IntHolderS;
import unnamed.ItemPositionEvent;
import unnamed.LiveInfo;
import unnamed.LivePlayPresenter;
import unnamed.LivePlayerView;
import unnamed.LiveRoomManager;
import unnamed.MomentRecord;
import unnamed.NetSpeedTester;
import unnamed.PraiseBubble;
import unnamed.RecordInfo;
import unnamed.ScrollingTextItem;
import unnamed.StatusBarHelper;
import unnamed.SuperstudentInfo;
import unnamed.TipView;
import unnamed.ToastUtil;
import unnamed.TranslationListener;
import unnamed.VideoPathUtil;

/**
 * 观看直播
 *
 * @see MultiLiveActivity
 */
public class WatchLiveActivity extends CoreActivity implements LivePlayerView {

    /**
     * Created in onCreate only when the intent carries a course, so it stays null when onCreate
     * finishes early; that is why the exit and dialog handlers test it before use.
     */
    private LivePlayPresenter liveRoomPresenter;
    /**
     * Wall-clock time of the last click that onClick accepted, used for its 500 ms debounce;
     * rejected clicks do not update it.
     */
    private long lastClickTime;

    @BindView(R.id.sv_main)
    DraggableTextureView avView;
    @BindView(R.id.ll_watch_num)
    LinearLayout llWatchNum;
    @BindView(R.id.ll_bottom)
    InputLinearLayout llBottom;
    ImageView ivBarrage, ivShare;
    ListView lvChatMsg, lvBoard;
    TextView tvSend, tvTips, tvWatchNumber;
    @BindView(R.id.edt_input)
    EditText mEdtInput;
    @BindView(R.id.rv_vip_student)
    RecyclerView rvVipStudents;
    @BindView(R.id.render_container)
    DragableRelativeLayout rlRenderContainer;
    @BindView(R.id.rootView)
    FrameLayout flRoot;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.scene_view)
    SceneView sceneView;
    @BindView(R.id.avi)
    AVInfoView mAvi;
    LinearLayout llTools,llInput;
    @BindView(R.id.iv_tools_switch)
    ImageView ivEnlarge;
    @BindView(R.id.vs_follow_tip)
    View viewFolloTip;
    @BindView(R.id.iv_stop_play_mask)
    ImageView ivStopPlayMask;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.wb_draw_view)
    WBDrawView wbDrawView;
    @BindView(R.id.wb_bg_view)
    WBPictureView wbBgView;

    /**
     * Built over tvTips in onCreate and set to null in onDestroy; showTip and hideTip check for
     * null so late presenter calls do nothing.
     */
    private TipView tipsHelper;
    private LiveInfo courseInfo;
    private AVChatMsgListAdapter chatMsgAdapter;
    private BoardMessageAdapter boardAdapter;
    /**
     * At most one pending fade countdown; resetBoardFade cancels and replaces it, so only the
     * latest touch or refresh decides when the board dims.
     */
    private Timer boardFadeTimer;
    /**
     * When true, messages are sent as barrage and the input is capped at 400 characters instead of
     * 2000; onClick's iv_barrage case flips it and replaces the length filter.
     */
    private boolean barrageOn;
    private InputMethodManager inputMethodManager;
    private ImageListAdapter vipStudentAdapter;
    /**
     * Set by setWhiteboardShown and cleared by clearWhiteboardShown. It decides whether toggleUi
     * touches mAvi, whether the AV view can be dragged after a zoom closes, where
     * layoutVipStudents puts the list, and whether a long press on the board opens the share menu.
     */
    private boolean whiteboardShown = false;
    /**
     * True from the whiteboard double-tap until the zoom view is removed; while it is set,
     * onBoardMoveStart keeps AV dragging off.
     */
    private boolean zoomedIn = false;
    private SmoothImageViewV3 zoomImageView;
    /**
     * These pixel sizes are read from resources once per instance and used by layoutVipStudents to
     * place the vip list beside the AV window; avTopLeftX and avTopLeftY read the same dimension
     * resource, so they are equal.
     */
    private final int avTopLeftX = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private final int avTopLeftY = (int) AppHelper.getResources().getDimension(R.dimen.av_top_left_pos);
    private int avWidth = (int) AppHelper.getResources().getDimension(R.dimen.av_width_pos);
    private final int avHeight = (int) AppHelper.getResources().getDimension(R.dimen.av_height_pos);
    /**
     * Null when the presenter's profile has an empty image url; the whiteboard long-press menu and
     * the double-tap zoom both require it to be non-null.
     */
    private MomentRecord shareInfo;
    /**
     * Set by the presenter through setArrearsExit; onDestroy reads it after super.onDestroy to
     * show the arrears message.
     */
    private boolean arrearsExit = false;
    private TipDialog tipDialog;
    /**
     * Held from showUnpaidDialog until closePayDialogs. While it is non-null, dismissing the coin
     * shop popup asks the presenter to stop play for top-up.
     */
    private CancelConfirmDialog payConfirmDialog;
    /**
     * Flipped only by toggleUi; showFollowButton and clearWhiteboardShown read it so they do not
     * reveal views the user has hidden.
     */
    private boolean uiHidden = false;
    private ProductPop productPop;
    /**
     * A recharge success that arrives while the activity is not resumed is stored here with its
     * amount, and onResume shows the popup once and clears the flag.
     */
    private boolean awardPending = false;
    private int pendingAwardAmount = 0;
    /**
     * True between onResume and onPause; showRechargeSuccess uses it to choose between showing the
     * popup now and deferring it.
     */
    private boolean resumed;
    /**
     * Pending follow-tip tasks posted through AppHelper; each one sets its own field to null when
     * it runs, so removal in hideFollowButton and onDestroy targets only tasks still queued.
     */
    private Runnable followTipShowTask;
    private Runnable followTipHideTask;
    /**
     * Mirrors the InputLinearLayout keyboard callbacks, so a touch on the render container asks
     * the input manager to hide the keyboard only while it is up.
     */
    private boolean keyboardShown = false;


    /**
     * Wires the touch, input and keyboard listeners. It is called at the end of the course branch
     * in onCreate, after ButterKnife binding and after barrageOn has its default false value, so
     * the first length filter is 2000.
     */
    private void initListeners() {
        // 直播讯息窗口启动滚动淡出
        lvBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the board makes it opaque again and restarts the 5 s countdown;
                // returning false leaves scrolling and long presses to the list itself.
                resetBoardFade();
                return false;
            }
        });
        // 设置输入框监听字符和隐藏软键盘
        mEdtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send and Done both submit the trimmed text with the current barrage flag and
                // then clear the field, the same as the tv_send button in onClick. Returning false
                // does not consume the action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE: {
                        liveRoomPresenter.sendMessage(mEdtInput.getText().toString().trim(), barrageOn);
                        mEdtInput.getText().clear();
                    }
                    default: {
                        break;
                    }
                }
                return false;
            }
        });
        mEdtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button appears as soon as the field holds any character. Trimming
                // happens only at send time, so input of two spaces still shows the button and
                // would be sent as an empty string.
                if (s.length() > 0) {
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置最大长度
        mEdtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(barrageOn ? 400 : 2000)});
        // 键盘弹出时隐藏底部工具栏和放大按钮
        llBottom.setKeyboardListener(new InputLinearLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                keyboardShown = true;
                // INVISIBLE rather than GONE keeps the tool row's space, so the input bar does not
                // shift while the keyboard is up.
                llTools.setVisibility(View.INVISIBLE);
                ivEnlarge.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                llTools.setVisibility(View.VISIBLE);
                ivEnlarge.setVisibility(View.VISIBLE);
            }
        });
        //  获取输入管理,用来隐藏软键盘
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //  获取点击事件
        rlRenderContainer.setOnDispatchTouchListener(new DragableRelativeLayout.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch() {
                // Only hides when keyboardShown is true; the null checks guard against touches
                // dispatched before the input manager or the edit field are available.
                if (keyboardShown && inputMethodManager != null && mEdtInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(mEdtInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * 初始化用户信息
     */
    private void bindUserInfo() {
        // Shows the teacher's nickname and the avatar resolved through VideoPathUtil.getLocalPath;
        // the VIP mark is added only when user_type is 2 and vip_status is 1, and is never removed
        // here.
        mAvi.setNickName(courseInfo.nickname);
        mAvi.setAvatar(VideoPathUtil.getLocalPath(courseInfo.avatar));
        if (courseInfo.user_type == 2 && courseInfo.vip_status == 1) {
            mAvi.showVip();
        }
    }

    /**
     * Anchors scaling at the top-left corner, keeps the screen on while the video view is
     * attached, and makes the watch-count badge follow the video.
     */
    private void initAvView() {
        // 设置AV窗口缩放原点
        avView.setPivotX(0);
        avView.setPivotY(0);
        avView.setKeepScreenOn(true);
        // AV窗口移动
        avView.setOnTranslationChangedCallback(new TranslationListener() {
            @Override
            public void onTranslationXChanged(final float trX) {
                // The badge receives the same translation as the dragged AV view so it stays
                // attached to the video; setVideoTransform does the same when radio is 1.
                llWatchNum.setTranslationX(trX);
            }

            @Override
            public void onTranslationYChanged(final float trY) {
                llWatchNum.setTranslationY(trY);
            }
        });
    }

    /**
     * Picks the barrage toggle drawable from the locale code: "zh_cn" and "zh_hant" get their own
     * images, and any other code, including an unrecognised one, gets the English image.
     */
    private void setBarrageIcon() {
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                ivBarrage.setImageResource(R.drawable.live_barrage_sel_zh);
                break;
            case "zh_hant":
                ivBarrage.setImageResource(R.drawable.live_barrage_sel_zh_tw);
                break;
            default:
                ivBarrage.setImageResource(R.drawable.live_barrage_sel_en);
                break;
        }
    }

    /**
     * Restores full opacity now and schedules a dim to 0.2 after 5000 ms unless another reset
     * comes first. For example, a refresh at 0 s and a touch at 3 s give one dim at 8 s, because
     * the first timer is cancelled.
     */
    private void resetBoardFade() {
        lvBoard.setAlpha(1.0f);
        if (boardFadeTimer != null) {
            boardFadeTimer.cancel();
            boardFadeTimer = null;
        }
        boardFadeTimer = new Timer();
        boardFadeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the alpha change is posted
                // through AppHelper.post rather than applied here.
                if (lvBoard != null) {
                    // TimerTask.run executes on the Timer's own thread, so the alpha change is
                    // handed to AppHelper.post instead of touching the view there.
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

    /**
     * Only hides the tip view; cancelling the pending show and hide tasks is done by
     * hideFollowButton.
     */
    private void hideFollowTip() {
        viewFolloTip.setVisibility(View.GONE);
    }

    /**
     * Detaches both listeners from the current zoom view and drops the reference. A
     * NullPointerException from detaching is ignored. The view is not removed from flRoot here;
     * removal happens in the tap path once the close transform reports.
     */
    private void clearZoomImage() {
        if (zoomImageView != null) {
            try {
                zoomImageView.setOnTransformListener(null);
                zoomImageView.setOnViewTapListener(null);
            } catch (NullPointerException e) {
            }
            zoomImageView = null;
        }
    }

    /**
     * Flips uiHidden and applies it to the overlay views. llInput uses GONE while the others use
     * INVISIBLE, so only the input bar gives up its space. mAvi is left alone while the whiteboard
     * is shown, since setWhiteboardShown hides it. The follow button stays invisible once the
     * teacher is followed. The vip list is only touched when had_superstudent_qualify is 1.
     */
    private void toggleUi() {
        uiHidden = !uiHidden;
        llInput.setVisibility(uiHidden ? View.GONE : View.VISIBLE);
        lvChatMsg.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        llTools.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        if (!whiteboardShown) {
            mAvi.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        }
        if (!courseInfo.isNoticed) {
            mTvAttention.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        } else {
            mTvAttention.setVisibility(View.INVISIBLE);
        }
        sceneView.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        ivEnlarge.setImageResource(uiHidden ? R.drawable.live_narrow : R.drawable.live_enlarge);
        if (courseInfo.had_superstudent_qualify == 1) {
            rvVipStudents.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * A null course is ignored. Off wifi, the confirmation is shown over the current CoreActivity,
     * and if there is none nothing happens; on wifi enterCourse runs directly.
     */
    public static void openCourse(final Context context, final LiveInfo course) {
        if (course != null) {
            if (!NetSpeedTester.isWifiConnected()) {
                final CoreActivity activity = CoreActivity.getCurrent();
                if (activity != null) {
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_alert_msg_none_wifi)
                            .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    enterCourse(context, course);
                                }
                            })
                            .setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {

                                }
                            })
                            .showDialog(activity.getSupportFragmentManager());
                }
            } else {
                enterCourse(context, course);
            }
        }
    }

    /**
     * Refuses with a toast while a live activity is already open. Otherwise it records the call
     * time on LiveRoomManager, fetches the course, and sends a non-null result through openCourse
     * so the wifi check still applies; a null result and an error both show the load-failure
     * toast.
     */
    public static void openCourseById(final Context context, String courseId) {
        if (LiveRoomManager.getInstance().isInLiveActivity()) {
            ToastUtil.showResToast(R.string.live_tips_watching);
        } else {
            LiveRoomManager.lastCallTime = SystemClock.elapsedRealtime();
            new CourseApi().getCourseInfo(courseId).subscribe(new Action1<LiveInfo>() {
                @Override
                public void call(LiveInfo course) {
                    if (course != null) {
                        WatchLiveActivity.openCourse(context, course);
                    } else {
                        ToastUtil.showToast(AppHelper.getString(R.string.live_fialure_load));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_fialure_load));
                }
            });
        }
    }

    /**
     * Opens the whiteboard background image full screen over flRoot. Any previous zoom view is
     * released first. setOriginalInfo receives three fifths of the root's width and height plus
     * one fifth of each: for a 1000×500 root that is 600, 300, 200 and 100.
     */
    private void showZoomImage(Drawable drawable) {
        clearZoomImage();
        zoomImageView = new SmoothImageViewV3(this);
        zoomImageView.setImageDrawable(drawable);
        zoomImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap closes the zoom. The tap listener is removed first so later taps cannot
                // restart the close, then a transform listener is attached that handles the close
                // when the view reports type 2.
                final SmoothImageViewV3 zoomView = ((SmoothImageViewV3) view);
                try {
                    zoomView.setOnViewTapListener(null);
                } catch (NullPointerException e) {
                }
                zoomView.setOnTransformListener(new SmoothImageViewV3.OnTransformListener() {
                    @Override
                    public void onTransform(int transformType) {
                        if (transformType == 2) {
                            zoomView.setOnTransformListener(null);
                            if (flRoot != null) {
                                // Removal, clearing zoomedIn and restoring drag to the whiteboard
                                // state happen only on transform type 2 and only while flRoot is
                                // still bound.
                                flRoot.removeView(zoomView);
                                zoomedIn = false;
                                avView.setCanDrag(whiteboardShown);
                            }
                        }
                    }
                });
                // At minimum scale the view restores at once; otherwise it animates to the
                // minimum, then after 200 ms sets the background alpha to 0.8 and restores, so the
                // close starts from the unzoomed image.
                if (zoomView.getScale() == zoomView.getMinimumScale()) {
                    zoomView.restoreScale();
                } else {
                    zoomView.setScale(zoomView.getMinimumScale(), true);
                    zoomView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zoomView.setBackgroundAlpha(0.8f);
                            zoomView.restoreScale();
                        }
                    }, 200);
                }
            }
        });
        zoomImageView.setBackgroundColor(0xff000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        zoomImageView.setOriginalInfo(flRoot.getWidth() * 3 / 5,
                flRoot.getHeight() * 3 / 5,
                flRoot.getWidth() / 5, flRoot.getHeight() / 5);
        zoomImageView.animateIn();
        // The root's layout transition is removed while the view is added, so the default add
        // animation does not run alongside animateIn, and a fresh LayoutTransition is installed
        // afterwards for later child changes.
        flRoot.setLayoutTransition(null);
        flRoot.addView(zoomImageView, params);
        flRoot.setLayoutTransition(new LayoutTransition());
    }

    /**
     * Checks in a fixed order: deleted course, then a current activity to host dialogs, then the
     * super-student gate, the group-only gate and the unpaid-balance gate, and only after all of
     * these the live status. Once the course is not deleted, no current activity means nothing
     * happens at all.
     */
    private static void enterCourse(final Context context, final LiveInfo course) {
        if (course.is_delete == 1) {
            ToastUtil.showToast(AppHelper.getString(R.string.live_course_is_delete_info_txt));
        } else {
            final CoreActivity activity = CoreActivity.getCurrent();
            if (activity != null) {
                // The super-student prompt appears when the course is for super students, the
                // viewer is not this teacher's super student, and a purchase is required; the
                // positive button leads to the purchase popup.
                if (course.is_superstudent == 1 && course.is_thisTeacher_superstudent == 0
                        && course.need_buy_superstudent == 1) {
                    new CancelConfirmDialog()
                            .setMessage(R.string.live_live_only_look_txt)
                            .setPositiveButton(R.string.live_become_super_student_txt, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    promptBecomeSuperStudent(context, course);
                                }
                            })
                            .setNegativeButton(R.string.live_cancel)
                            .showDialog(activity.getSupportFragmentManager());
                } else if (course.is_only_group == 1
                        && course.is_group_member == 0) {
                    // Group-only courses send non-members to the group data page with zero ids and
                    // false for the trailing arguments.
                    new CancelConfirmDialog().setMessage(AppHelper.getString(R.string.live_olny_low_group_look_txt))
                            .setPositiveButton(AppHelper.getString(R.string.live_become_low_group_txt), new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    LowGroupDataActivity.start(context, course.group_id, 0L, 0L, false);
                                }
                            })
                            .setNegativeButton(R.string.live_cancel)
                            .showDialog(getCurrent().getSupportFragmentManager());
                } else if (course.course_unit_price != 0
                        && course.is_thisTeacher_superstudent != 1
                        && course.teacher_uid != CurrentUser.getLoginUid()
                        && course.remain_free_time <= 0
                        && course.unpay_price > 0) {
                    // unpay_price is divided by 100, formatted with two decimals, and ".00" is
                    // stripped: 1250 gives "12.50", 1200 gives "12", and 5 gives "0.05". This gate
                    // applies only to priced courses with no free time left, and never to the
                    // teacher or this teacher's super students.
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String unpayPrice = df.format((double) course.unpay_price / 100.0).replace(".00", "");
                    new CancelConfirmDialog()
                            .setMessage(AppHelper.getFormattedString(R.string.live_tips_unpay_coins, unpayPrice))
                            .setPositiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    context.startActivity(new Intent(context, TopUpActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.live_back)
                            .showDialog(activity.getSupportFragmentManager());
                } else {
                    switch (course.live_status) {
                        case 0:
                            // 无法进入直播
                            ToastUtil.showToast(context.getString(R.string.live_tip_course_not_ready));
                            break;
                        case 1:
                            // A teacher opening their own live course goes to MultiLiveActivity,
                            // asking first when not on wifi. Integer.parseInt throws
                            // NumberFormatException if live_room_id is not numeric, and that
                            // happens before either path starts.
                            if (course.teacher_uid == CurrentUser.getLoginUid()) {
                                DynamicLive dynamicLive = new DynamicLive();
                                dynamicLive.live_room_id = Integer.parseInt(course.live_room_id);
                                dynamicLive.dynamic_id = course.course_id;
                                if (NetSpeedTester.isWifiConnected()) {
                                    MultiLiveActivity.start(context, course);
                                } else {
                                    new CancelConfirmDialog().setMessage(R.string.live_alert_msg_none_wifi)
                                            .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(CancelConfirmDialog dialog) {
                                                    MultiLiveActivity.start(context, course);
                                                }
                                            })
                                            .setNegativeButton(R.string.live_cancel)
                                            .showDialog(activity.getSupportFragmentManager());
                                }
                            } else {
                                // Every other viewer launches this activity with the course
                                // parcelable under "courseInfo", the key onCreate reads back.
                                Intent intent = new Intent(context, WatchLiveActivity.class);
                                intent.putExtra("courseInfo", course);
                                context.startActivity(intent);
                            }
                            break;
                        case 2:
                            // 跳转录播
                            LiveFinishActivity.openLiveCourse(context, course.course_id, false);
                            break;
                        case 3:
                            // 直播已被放弃
                            ToastUtil.showToast(context.getString(R.string.live_tip_course_give_up));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows the purchase popup over the current activity's content view; without a current
     * activity or content view the popup is built but never shown. On success it posts
     * IntHolderS(0) on the default EventBus and updates the course flags so the repeated
     * openCourse gets past the super-student gate.
     */
    private static void promptBecomeSuperStudent(final Context context, final LiveInfo course) {
        final BecomeVipStudentPop pop = new BecomeVipStudentPop(context, course.nickname, course.teacher_uid);
        pop.setListener(new BecomeVipStudentPop.PayListener() {
            @Override
            public void onSuccess(BuyVipStudent str) {
                pop.dismiss();
                EventBus.getDefault().post(new IntHolderS(0));
                course.is_thisTeacher_superstudent = 1;
                course.need_buy_superstudent = 0;
                openCourse(context, course);
            }

            @Override
            public void onError(int errorCode, Throwable throwable) {

            }

            @Override
            public void onClose() {
            }
        });
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null) {
            View view = activity.getContentView();
            if (view != null) {
                pop.showAt(view);
            }
        }
    }

    /**
     * With messages present, the board is shown, scrolled to its last item and its fade restarted;
     * an empty list hides the board. The adapter is notified in both cases, and nothing happens
     * before showRoomLists has created it.
     */
    @Override
    public void refreshBoard() {
        if (boardAdapter != null) {
            if (boardAdapter.getMessages().size() > 0) {
                lvBoard.setVisibility(View.VISIBLE);
                scrollBoard(null);
                resetBoardFade();
            } else {
                lvBoard.setVisibility(View.INVISIBLE);
            }
            boardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void enableShare() {

        // Re-enables the share button that onClick disables when the share request starts.
        ivShare.setEnabled(true);
    }

    @Override
    public void closePayDialogs() {
        // The dismiss listener is cleared before hide so this programmatic close does not reach
        // stopPlayForTopUp in the listener set by showCoinShop.
        if (productPop != null) {
            productPop.setOnDismissListener(null);
            productPop.hide();
            productPop = null;
        }
        if (payConfirmDialog != null) {
            try {
                // Any exception thrown by dismiss is ignored, and the field is set to null in
                // either case, so showCoinShop's dismiss listener will no longer pause for top-up.
                payConfirmDialog.dismiss();
            } catch (Throwable ignored) {
            }
            payConfirmDialog = null;
        }
    }

    @Override
    public void setArrearsExit() {
        // Only sets the flag; the message itself is shown from onDestroy.
        this.arrearsExit = true;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void setVideoTransform(float radio, int left, int top, int width, int height, int right, int bottom) {
        // Sets all four margins and the size explicitly; the watch-count badge follows to left and
        // top only when radio is 1.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.height = height;
        params.width = width;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        avView.requestLayout();
        if (radio == 1) {
            llWatchNum.setTranslationX(left);
            llWatchNum.setTranslationY(top);
        }
    }

    @Override
    public void setVideoBounds(int videoWidth, int videoHeight, int leftMargin, int topMargin) {
        // Uses the same margin on both sides of each axis, so a video with leftMargin 40 and
        // topMargin 0 has 40 px on the left and right and none above or below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;
        params.topMargin = topMargin;
        params.bottomMargin = topMargin;
        avView.requestLayout();
    }

    @Override
    public void showAward(RecordInfo msg) {
        sceneView.addAward(msg);
    }

    @Override
    public void showDanmu(ScrollingTextItem msg) {
        sceneView.addDanmu(msg);
    }

    @Override
    public void showPraise(PraiseBubble msg) {
        sceneView.addPraise(msg);
    }


    @Override
    public void scrollBoard(ItemPositionEvent event) {
        // Scrolls to the event's position when one is given, otherwise to the last item; lists
        // with zero or one item are not scrolled.
        int count = lvBoard.getCount();
        if (lvBoard != null && count > 1) {
            if (event != null) {
                lvBoard.smoothScrollToPosition(event.position);
            } else {
                lvBoard.smoothScrollToPosition(count - 1);
            }
        }
    }

    @Override
    public void setCourseInfo(LiveInfo liveInfo) {
        // Replaces the course used by every later callback, including the gates in toggleUi and
        // layoutVipStudents.
        this.courseInfo = liveInfo;
    }

    @Override
    public void setShareInfo(MomentRecord profileInfo) {
        // Needs courseInfo to be set. The passed record itself is filled with the teacher id,
        // course id and title, and is kept as shareInfo.
        if (TextUtils.isEmpty(profileInfo.imageurl)) {
            shareInfo = null;
        } else {
            shareInfo = profileInfo;
            shareInfo.user_id = courseInfo.teacher_uid;
            shareInfo.record_id = courseInfo.course_id;
            shareInfo.title = courseInfo.course_title;
        }
    }

    @Override
    public void showUnpaidDialog(String str,String strTip) {
        // Closes any earlier pay dialog and coin shop first, so at most one pay confirmation is
        // held. The back key cannot cancel it.
        closePayDialogs();
        payConfirmDialog = new CancelConfirmDialog()
                .setMessage(AppHelper.getFormattedString(R.string.live_tips_unpay_coins,str))
                .setPositiveButton(R.string.live_get_coins, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        // dismiss here does not clear payConfirmDialog, so when the coin shop
                        // opened next is dismissed, its listener still sees the field set and asks
                        // the presenter to stop play for top-up.
                        dialog.dismiss();
                        WatchLiveActivity.this.showCoinShop();
                    }
                }).setBackCancelable(false)
                .setNegativeButton(R.string.live_course_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        if (liveRoomPresenter != null) {
                            liveRoomPresenter.exitLive();
                        }
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Shows the horizontal super-student list. A viewer who is not this teacher's super student
     * gets the add button; otherwise an entry for the current user is placed last in datas, after
     * the adapter has been built from that list and before it is attached.
     */
    @Override
    public void showUsers(List<SuperstudentInfo> datas) {
        rvVipStudents.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvVipStudents.setLayoutManager(linearLayoutManager);
        rvVipStudents.setItemAnimator(new DefaultItemAnimator());
        vipStudentAdapter = new ImageListAdapter(this, datas);
        if (courseInfo.is_thisTeacher_superstudent == 0) {
            vipStudentAdapter.setAddButtonShown(true);
        } else {
            // 将当前用户移到列表末尾
            final SuperstudentInfo localUser = new SuperstudentInfo(CurrentUser.getLoginUidString());
            localUser.avatar = CurrentUser.getAvatar();
            localUser.had_superstudent_qualify = CurrentUser.hasSuperstudentQualify() ? 1 : 0;
            // The earlier entry is found and removed through SuperstudentInfo equality, so with a
            // matching existing entry the user appears once, at the end, rather than twice.
            int origin = datas.indexOf(localUser);
            if (origin != -1) {
                datas.remove(localUser);
            }
            datas.add(localUser);
        }
        rvVipStudents.setAdapter(vipStudentAdapter);
        // 调整大师生列表位置
        layoutVipStudents();
    }

    @Override
    public void showRoomLists(List<ImMessage> chatMsg, List<ChatMessage> boardMsg) {
        // Builds new adapters on the presenter's lists each time. A long press on a board item
        // opens a favorites menu describing that message with this course's title and id and the
        // current user as owner.
        chatMsgAdapter = new AVChatMsgListAdapter(this, chatMsg);
        lvChatMsg.setAdapter(chatMsgAdapter);
        boardAdapter = new BoardMessageAdapter(boardMsg);
        lvBoard.setAdapter(boardAdapter);
        lvBoard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatItemMenu menu = new ChatItemMenu(WatchLiveActivity.this);
                MomentRecord info = new MomentRecord();
                info.title = courseInfo.course_title;
                info.user_id = CurrentUser.getLoginUid();
                info.record_id = courseInfo.course_id;
                ChatMessage message = boardAdapter.getMessages().get(position);
                info.text = message.text;
                info.oUid = message.sender;
                menu.showFavoritesMenu(view, 2, 2, info, 1, false);
                return false;
            }
        });
    }

    @Override
    public void setViewerCount(int viewCount) {
        // The count is placed directly in front of the localized suffix string, and the same
        // number is passed to the info view.
        tvWatchNumber.setText(viewCount + getString(R.string.live_person_watching));
        mAvi.setWatchNumber(viewCount);
    }

    @Override
    public void setNoticed(boolean noticed) {
        // Not following shows the follow button and schedules the tip: it appears 10 s after this
        // call and hides 3 s later, unless hideFollowButton or onDestroy removes the tasks first.
        if (noticed) {
            mTvAttention.setVisibility(View.INVISIBLE);
        } else {
            AppLog.logInfo("尚未关注老师");
            mTvAttention.setVisibility(View.VISIBLE);
            // The follow tip appears 10 s after this call and hides 3 s after it appears. Each
            // task nulls its own field when it runs, so hideFollowButton and onDestroy cancel
            // only what is still pending.
            followTipShowTask = new Runnable() {
                @Override
                public void run() {
                    viewFolloTip.setVisibility(View.VISIBLE);
                    followTipHideTask = new Runnable() {
                        @Override
                        public void run() {
                            followTipHideTask = null;
                            hideFollowTip();
                        }
                    };
                    AppHelper.postDelayed(followTipHideTask, 3000);
                    followTipShowTask = null;
                }
            };
            AppHelper.postDelayed(followTipShowTask, 10000);
        }
    }

    /**
     * Any pay UI is closed first. While resumed the popup shows at once; otherwise it is stored,
     * and a second deferred success before onResume overwrites the stored amount, so only one
     * popup shows.
     */
    @Override
    public void showRechargeSuccess(int amount) {
        closePayDialogs();
        if (resumed) {
            new RechargeSuccessPopup(amount).show(getContentView());
        } else {
            awardPending = true;
            pendingAwardAmount = amount;
        }
    }

    @Override
    public void onBoardMoveStart(boolean boardOpen) {
        // The badge hides when the move starts toward a closed board; onBoardMoveEnd shows it
        // again only for an open board.
        if (!boardOpen) {
            llWatchNum.setVisibility(View.INVISIBLE);
        }
        // While a zoomed image is open, dragging stays off whatever the board state is; the
        // zoom's close restores it.
        if (zoomedIn) {
            avView.setCanDrag(false);
        } else {
            avView.setCanDrag(boardOpen);
        }
    }

    @Override
    public void showTip(String str) {
        if (tipsHelper != null) {
            tipsHelper.showTip(str);
        }
    }

    @Override
    public void onBoardMoveEnd(boolean boardOpen) {
        if (boardOpen) {
            // The badge is only shown here; onBoardMoveStart(false) is what hides it.
            llWatchNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires showUsers to have created vipStudentAdapter. It removes the add button and hides
     * the follow tip.
     */
    @Override
    public void hideAddButton(boolean on) {
        vipStudentAdapter.setAddButtonShown(false);
        hideFollowTip();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageName() {
        // The page name is a JSON object holding the teacher's uid, for example
        // {"target_uid":123}.
        JSONObject obj = new JSONObject();
        obj.put("target_uid", courseInfo.teacher_uid);
        return obj.toString();
    }

    @Override
    public void hideFollowButton() {
        // Removes the pending tip tasks before hiding, so a queued show cannot bring the tip back
        // after the follow button is gone.
        AppHelper.removeCallbacks(followTipShowTask);
        AppHelper.removeCallbacks(followTipHideTask);
        hideFollowTip();
        mTvAttention.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshVipStudents() {
        if (vipStudentAdapter != null) {
            vipStudentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshChat() {
        // After notifying, the list jumps to its last item without animation; lists with zero or
        // one item keep their position.
        if (chatMsgAdapter != null) {
            chatMsgAdapter.notifyDataSetChanged();
        }
        if (lvChatMsg != null && lvChatMsg.getCount() > 1) {
            lvChatMsg.setSelection(lvChatMsg.getCount() - 1);
        }
    }

    @Override
    public void setupWhiteboard() {
        // Binds the drawing view to the course's IM room and the teacher's uid, then adds the
        // long-press share menu and the double-tap zoom.
        wbDrawView.setupDrawing(courseInfo.im_room_id, String.valueOf(courseInfo.teacher_uid), false);
        wbDrawView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The share menu needs both share info and a visible whiteboard; returning true
                // consumes the press only when the menu opens.
                if (shareInfo != null && whiteboardShown) {
                    ChatItemMenu menu = new ChatItemMenu(WatchLiveActivity.this);
                    menu.showFavoritesMenu(v, 1, 1, shareInfo, 1, false);
                    return true;
                }
                return false;
            }
        });
        wbDrawView.setOnDoubleClickListener(new WBDrawView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (shareInfo != null) {
                    // Only a non-null background drawable is zoomed, so a double-tap before an
                    // image has loaded does nothing.
                    Drawable drawable = wbBgView.getDrawable();
                    if (drawable != null) {
                        // zoomedIn is set before the zoom view is added, so onBoardMoveStart cannot
                        // re-enable dragging while the image is open.
                        zoomedIn = true;
                        avView.setCanDrag(false);
                        showZoomImage(drawable);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first; leaving goes through the presenter's exitLive
        // when there is one, and through finish otherwise.
        new CancelConfirmDialog()
                .setMessage(R.string.live_you_want_to_quit)
                .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        if (liveRoomPresenter != null) {
                            liveRoomPresenter.exitLive();
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(R.string.live_cancel)
                .showDialog(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_barrage, R.id.tv_send, R.id.iv_close, R.id.avi, R.id.tv_watch_num, R.id.iv_tools_switch,
            R.id.tv_attention, R.id.iv_tools_award, R.id.iv_tools_msg, R.id.iv_tools_share, R.id.iv_tools_praise})
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // 连续点击时间间隔要大于500毫秒
        if (now - lastClickTime > 500L || (v.getId() == R.id.iv_tools_praise)) {
            switch (v.getId()) {
                case R.id.iv_barrage:
                    // 切换弹幕
                    barrageOn = !barrageOn;
                    ivBarrage.setSelected(barrageOn);
                    // A new LengthFilter replaces the old one. Text already longer than 400
                    // characters is not cut by the swap itself; the filter applies to later edits.
                    mEdtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(barrageOn ? 400 : 2000)});
                    break;
                case R.id.tv_send:
                    // 发送聊天信息
                    liveRoomPresenter.sendMessage(mEdtInput.getText().toString().trim(), barrageOn);
                    mEdtInput.getText().clear();
                    break;
                case R.id.iv_close:
                    onBackPressed();
                    break;
                case R.id.avi:
                case R.id.tv_watch_num:
                    ChatRoomMemberActivity.start(this, courseInfo.course_id, courseInfo);
                    break;
                case R.id.iv_tools_switch:
                    toggleUi();
                    break;
                case R.id.tv_attention:
                    hideFollowTip();
                    liveRoomPresenter.followTeacher();
                    break;
                case R.id.iv_tools_award:
                    // The award amount arrives as a long and is cast to int for the presenter.
                    // Going over the balance opens the coin shop instead of rewarding.
                    tipDialog = new TipDialog(this, new TipDialog.TipDialogListener() {
                        @Override
                        public void onOverBalance() {
                            WatchLiveActivity.this.showCoinShop();
                        }

                        @Override
                        public void onAmountConfirmed(long amount) {
                            if (liveRoomPresenter != null) {
                                liveRoomPresenter.rewardTeacher((int) amount);
                            }
                            tipDialog = null;
                        }
                    });
                    tipDialog.show();
                    break;
                case R.id.iv_tools_msg:
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("data", String.valueOf(courseInfo.teacher_uid));
                    startActivity(intent);
                    break;
                case R.id.iv_tools_share:
                    // The button stays disabled until the presenter calls enableShare.
                    ivShare.setEnabled(false);
                    liveRoomPresenter.share();
                    break;
                case R.id.iv_tools_praise:
                    // The local bubble is shown before the presenter is told, so the viewer sees
                    // their own praise at once.
                    showPraise(new PraiseBubble());
                    liveRoomPresenter.praise();
                    break;
                default:
                    break;
            }
            lastClickTime = now;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the extra is read, and the presenter is attached
        // before loadCourse so its callbacks have a view. Without a course the activity shows a
        // retry toast and finishes with no presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_watch_live);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setFullScreen(true);
        statusBarHelper.setStatusBarColor(getResources().getColor(R.color.background_black));
        ButterKnife.bind(this);
        courseInfo = getIntent().getParcelableExtra("courseInfo");
        if (courseInfo != null) {
            AppLog.logInfo("开始观看直播");
            showLoadingMask();
            liveRoomPresenter = new LivePlayPresenter();
            liveRoomPresenter.attachView(this);
            liveRoomPresenter.loadCourse(courseInfo);
            tipsHelper = new TipView(tvTips, tvTips);
            tipsHelper.hideTip();
            setBarrageIcon();
            initAvView();
            bindUserInfo();
            initListeners();
        } else {
            showToast(R.string.live_retry);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The room is exited before release, and hideFollowButton cancels the follow-tip tasks so
        // none run after the views are gone.
        if (liveRoomPresenter != null) {
            // Exit runs before release, and hideFollowButton cancels the follow-tip tasks so none
            // run after the views are gone.
            liveRoomPresenter.exitLive();
        }
        hideFollowButton();
        if (liveRoomPresenter != null) {
            liveRoomPresenter.release();
        }
        if (boardFadeTimer != null) {
            boardFadeTimer.cancel();
            boardFadeTimer = null;
        }
        if (productPop != null) {
            productPop.hide();
            productPop = null;
        }
        AppHelper.removeCallbacks(followTipShowTask);
        AppHelper.removeCallbacks(followTipHideTask);
        lvBoard.setOnItemLongClickListener(null);
        lvBoard.setOnTouchListener(null);
        avView.setOnTranslationChangedCallback(null);
        lvBoard.setOnLongClickListener(null);
        wbDrawView.setOnDoubleClickListener(null);
        wbDrawView.setOnLongClickListener(null);
        clearZoomImage();
        tipsHelper = null;
        super.onDestroy();
        // The arrears message is shown after super.onDestroy, through show() without a fragment
        // manager, because this activity is already being torn down.
        if (arrearsExit) {
            new CancelConfirmDialog().setMessage(R.string.live_tips_arreas_to_exit).show();
        }
        AppLog.logInfo("观看直播已退出");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause, so recharge notices from this point on are deferred.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Shows a recharge popup deferred by showRechargeSuccess once, then clears the flag.
        if (awardPending) {
            awardPending = false;
            new RechargeSuccessPopup(pendingAwardAmount).show(getContentView());
        }
    }

    @Override
    public void setWhiteboardShown(){
        // The info view is hidden while the whiteboard is shown; toggleUi leaves it alone in this
        // state.
        whiteboardShown=true;
        wbDrawView.setVisibility(View.VISIBLE);
        wbBgView.setVisibility(View.VISIBLE);
        mAvi.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearWhiteboardShown(){
        whiteboardShown=false;
        wbDrawView.setVisibility(View.INVISIBLE);
        wbBgView.setVisibility(View.INVISIBLE);
        // The info view is restored only when the user has not hidden the UI, so the toggle state
        // survives the whiteboard closing.
        if (!uiHidden) {
            mAvi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void layoutVipStudents() {
        // With the whiteboard shown, the list sits to the right of the AV window (avTopLeftX 16
        // and avWidth 200 give leftMargin 216), below the follow button if the teacher is not
        // followed and at the AV top otherwise. Without the whiteboard it sits under the info view
        // at the left edge. getBottom gives meaningful values only after layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvVipStudents.getLayoutParams();
        if (whiteboardShown) {
            if (!courseInfo.isNoticed) {
                params.topMargin = mTvAttention.getBottom();
                params.leftMargin = avTopLeftX + avWidth;
            } else {
                params.topMargin = avTopLeftY;
                params.leftMargin = avTopLeftX + avWidth;
            }
        } else {
            params.topMargin = mAvi.getBottom();
            params.leftMargin = 0;
        }
        rvVipStudents.requestLayout();
    }

    @Override
    public int getAvLeft() {
        // Returns the view's position after dragging as reported by DraggableTextureView, not its
        // layout margin.
        return avView.getMovedLeft();
    }

    @Override
    public int getAvTop() {
        return avView.getMovedTop();
    }

    @Override
    public void hideTip() {
        if (tipsHelper != null) {
            tipsHelper.hideTip();
        }
    }

    @Override
    public void showLoadingMask() {
        ivStopPlayMask.setVisibility(View.VISIBLE);
        // Restarts an animation already set on the mask, or loads the loading animation when there
        // is none. The cast assumes the mask drawable is an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) ivStopPlayMask.getDrawable();
        if (anim != null) {
            anim.start();
        } else {
            ivStopPlayMask.setImageResource(R.drawable.anim_live_loading);
            ((AnimationDrawable) ivStopPlayMask.getDrawable()).start();
        }
    }

    @Override
    public void hideLoadingMask() {
        ivStopPlayMask.setVisibility(View.GONE);
        // The mask is hidden before its animation stops; a missing drawable just skips the stop.
        AnimationDrawable anim = (AnimationDrawable) ivStopPlayMask.getDrawable();
        if (anim != null) {
            anim.stop();
        }
    }

    @Override
    public TextureView getTextureView() {
        return avView;
    }

    @Override
    public void showFollowButton() {
        // Respects uiHidden, so a follow button requested while the UI is hidden stays invisible
        // until toggleUi shows it.
        mTvAttention.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showCoinShop() {
        // An existing popup is hidden and replaced, so only one coin shop is held at a time.
        if (productPop != null) {
            productPop.hide();
            productPop = null;
        }
        productPop = new ProductPop(this, courseInfo);
        productPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The pause for top-up is requested only while a pay dialog from showUnpaidDialog is still
                // held. closePayDialogs clears both the dialog and this listener.
                if (WatchLiveActivity.this.liveRoomPresenter != null &&
                        payConfirmDialog != null) {
                    liveRoomPresenter.stopPlayForTopUp();
                }
            }
        });
        productPop.show();
    }
}
