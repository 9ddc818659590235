/*
 * Runs the screen for a multi-person live room. It reads room details either from a parcelled
 * LiveInfo or from four separate extras, then hands its views and that data to a
 * MultiLivePresenter, which drives the stream, chat and whiteboard. The presenter calls back
 * through the ThirdPartyView methods to draw effects, fill the chat and board lists, open or close
 * the whiteboard, show loading tips and exit. The flags boardOpened, panelHidden, brushSelected
 * and keyboardShown together decide which controls are visible in toggleChatPanel, updateBoardMode
 * and the keyboard listener. initLive registers with EventBus and starts the presenter; onDestroy
 * unregisters, detaches the presenter and cancels the board fade timer.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.im.activity.InnerShareActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.whiteboard.view.WBColorTableView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppGoToBackgroundEvent;
import unnamed.AppGoToForegroundEvent;
import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.BoardMessageAdapter;
import unnamed.ChatItemMenu;
import unnamed.ChatMessage;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImMessage;
import unnamed.ItemPositionEvent;
import unnamed.LiveInfo;
import unnamed.LiveRoomManager;
import unnamed.MomentRecord;
import unnamed.MultiLivePresenter;
import unnamed.NicknameCard;
import unnamed.PraiseBubble;
import unnamed.RecordInfo;
import unnamed.ScrollingTextItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TipView;
import unnamed.ThirdPartyView;
import unnamed.ToastUtil;

/**
 * Serves as the view side of MultiLivePresenter through ThirdPartyView, and inherits image picking
 * from BaseImageSelectActivity, whose result arrives in onImageReady.
 */
public class MultiLiveActivity extends BaseImageSelectActivity implements ThirdPartyView {
    @BindView(R.id.sbar_white)
    SeekBar sbWhite;
    @BindView(R.id.sbar_beauty)
    SeekBar sbBeauty;
    @BindView(R.id.av_video)
    AVTextureView avView;
    @BindView(R.id.rl_root)
    DragableRelativeLayout rlRoot;
    @BindView(R.id.av_scene)
    SceneView sceneView;
    //    输入框
    @BindView(R.id.edt_input)
    EditText mEdtInput;
    //    书
    @BindView(R.id.iv_book)
    ImageView mIvBook;
    @BindView(R.id.ll_watch_num)
    LinearLayout llWatchNum;
    @BindView(R.id.rv_vip_students)
    RecyclerView rvVipStudents;
    @BindView(R.id.avi)
    AVInfoView mAvi;
    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.tv_time_movable)
    TextView tvTimeMovable;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.iv_tools_close_board)
    ImageView ivCloseBoard;
    @BindView(R.id.iv_tools_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.iv_tools_brush)
    ImageView ivToggleBrush;
    @BindView(R.id.tv_watch_num)
    TextView tvWatchNumber;
    @BindView(R.id.iv_tools_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_tools_open_board)
    ImageView ivOpenBoard;
    @BindView(R.id.iv_tools_share_inner)
    ImageView ivShareInner;
    @BindView(R.id.wb_pic)
    WBPictureView wbPictureView;
    @BindView(R.id.wb_draw)
    WBDrawView wbDrawView;
    @BindView(R.id.iv_tools_switch)
    ImageView ivEnlarge;
    @BindView(R.id.edt_send)
    LinearLayout llInput;
    @BindView(R.id.lv_chat)
    ListView lvChatMsg;
    @BindView(R.id.lv_board_message)
    ListView lvBoard;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_bottom)
    InputLinearLayout llBottom;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;

    /**
     * Holds at most one pending board fade: each scheduleBoardFade call cancels the previous Timer
     * before creating a new one, and onDestroy cancels whatever is left.
     */
    private Timer boardFadeTimer;
    /**
     * Changed only by toggleChatPanel; while true, the chat list, input, tools and effects layer
     * are hidden.
     */
    private boolean panelHidden = false; // 面板是否被隐藏
    /**
     * Starts true and is flipped by the iv_book button; both send paths pass it to sendText.
     */
    private boolean bookSelected = true; // 书按钮的选中状态，随消息一起发送
    /**
     * Set only in setBoardOpened, which the presenter calls; the click handler reads it but never
     * writes it.
     */
    private boolean boardOpened = false; // 白板是否被打开
    /**
     * True while the whiteboard tool row is shown; closing the board or hiding the panel forces it
     * back to false through toggleBrush.
     */
    private boolean brushSelected = false;
    private String courseTitle;
    private String courseId;
    /**
     * True from onPause until the next onStart; isActive reports the opposite, and the foreground
     * event handler checks it.
     */
    private boolean inBackground = false;
    /**
     * Built with the activity and never reassigned in this class, so the null checks in onResume
     * and the back dialog always find an instance.
     */
    private MultiLivePresenter liveController = new MultiLivePresenter();
    private AVChatMsgListAdapter chatMsgAdapter;
    /**
     * Stays null when the activity was started through startMultiLive; sharing then falls back to
     * roomPic.
     */
    private LiveInfo liveInfo = null;
    private BoardMessageAdapter boardAdapter;

    @BindView(R.id.ll_wb_tools)
    LinearLayout llWbTool;
    @BindView(R.id.wb_txt)
    WBToolView wbToolView;
    @BindView(R.id.wb_color)
    WBColorTableView wbColorTableView;

    /**
     * Kept up to date by llBottom's keyboard listener and read by the root touch listener to
     * decide whether to dismiss the keyboard.
     */
    private boolean keyboardShown = false;
    private InputMethodManager inputMethodManager;
    private TipView loadingTip;
    /**
     * Filled only on the separate-extras path in initLive.
     */
    private String roomPic;

    /**
     * Starts the activity from the application context supplied by AppHelper, so no Activity is
     * needed. The room data travels as four separate extras, which initLive reads only when no
     * "liveInfoBO" parcel is present.
     */
    public static void startMultiLive(int roomId, String courseId, String titleName, String pic) {
        Intent intent = new Intent(AppHelper.getContext(), MultiLiveActivity.class);
        intent.putExtra("room_id", roomId).putExtra("course_id", courseId).putExtra("room_title", titleName).putExtra("room_pic", pic);
        AppHelper.startActivity(intent);
    }

    /**
     * Passes the whole LiveInfo as a parcelable under "liveInfoBO"; initLive prefers it over the
     * separate extras.
     */
    public static void start(Context context, LiveInfo liveInfo) {
        Intent intent = new Intent(context, MultiLiveActivity.class);
        intent.putExtra("liveInfoBO", liveInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound fields resolve, and initLive
        // uses those fields at once.
        setContentView(R.layout.live_activity_av_multi);
        ButterKnife.bind(this);
        initLive();
    }

    @Override
    protected void onImageReady(String imgPath) {
        // Called with the path of the image picked through pickImageNoCrop, and sends that image
        // as a picture message.
        liveController.sendPicture(imgPath);
    }

    @OnClick({R.id.iv_switch_camera, R.id.iv_close, R.id.tv_send, R.id.avi, R.id.tv_watch_num
            , R.id.iv_tools_select_pic, R.id.iv_tools_brush, R.id.iv_tools_switch
            , R.id.iv_tools_open_board, R.id.iv_tools_close_board, R.id.iv_book
            , R.id.iv_tools_msg, R.id.iv_tools_share_inner
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Sends the trimmed text; clearing the field then fires the TextWatcher, which
                // hides tvSend again.
                liveController.sendText(mEdtInput.getText().toString().trim(), bookSelected);
                mEdtInput.getText().clear();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_switch_camera:
                liveController.releaseCamera();
                break;
            case R.id.tv_watch_num:
            case R.id.avi:
                // The viewer-count text and the avatar info view both open the member list for the
                // current courseId.
                ChatRoomMemberActivity.start(this, courseId, null);
                break;
            case R.id.iv_tools_switch:
                toggleChatPanel();
                break;
            case R.id.iv_book:
                bookSelected = !bookSelected;
                mIvBook.setSelected(bookSelected);
                break;
            case R.id.iv_tools_msg:
                launchActivity(IMConversationListActivity.class);
                break;
            case R.id.iv_tools_share_inner:
                // Without a LiveInfo, the picture comes from the "room_pic" extra. If that extra
                // is empty, the user gets a failure toast and nothing is shared.
                if (liveInfo == null) {
                    if (TextUtils.isEmpty(roomPic)) {
                        ToastUtil.showResToast(R.string.live_failure_operate);
                        return;
                    }
                    InnerShareActivity.startWithUserInfo(1, MultiLiveActivity.this, new NicknameCard(courseTitle, roomPic, courseId, CurrentUser.getNickname()));
                    return;
                }
                InnerShareActivity.startWithUserInfo(1, MultiLiveActivity.this, new NicknameCard(courseTitle, liveInfo.course_picture, courseId, CurrentUser.getNickname()));
                break;
            case R.id.iv_tools_open_board:
            case R.id.iv_tools_close_board:
                // Open and close share one handler that asks the presenter for the opposite of the
                // current state. boardOpened itself changes only when the presenter calls back
                // into setBoardOpened.
                liveController.setDrawing(!boardOpened);
                break;
            case R.id.iv_tools_select_pic:
                // The chosen image comes back through onImageReady.
                pickImageNoCrop();
                break;
            case R.id.iv_tools_brush:
                toggleBrush();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveController != null) {
            // Runs on every resume, not just the first, so the presenter's onInit is re-entered
            // each time the activity returns to the front.
            liveController.onInit();
        }
    }

    /**
     * Flips the brush selection and shows or hides the tool row. toggleChatPanel and
     * setBoardOpened call it only while brushSelected is true, so there it always acts as a close.
     */
    private void toggleBrush() {
        brushSelected = !brushSelected;
        ivToggleBrush.setSelected(brushSelected);
        llWbTool.setVisibility(brushSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call flips panelHidden and updates the visibility of the panel views together. For
     * example, hiding with the board open hides the input, chat, tools, effects and watch-count
     * row, and leaves tvTime and the avatar as they were.
     */
    private void toggleChatPanel() {
        // Animated layout transitions are installed on the root before any visibility changes, so
        // these changes animate.
        setLayoutAnimated(true);
        panelHidden = !panelHidden;
        llInput.setVisibility(panelHidden ? View.GONE : View.VISIBLE);
        lvChatMsg.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        llTools.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        // The avatar is left alone while the board is open, because updateBoardMode keeps it
        // invisible in that mode.
        if (!boardOpened) {
            mAvi.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        }
        sceneView.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        // Shows the narrow icon while the panel is hidden and the enlarge icon while it is shown.
        int topDrawable = panelHidden ? R.drawable.live_narrow : R.drawable.live_enlarge;
        ivEnlarge.setImageResource(topDrawable);
        // Hiding the panel also closes the brush tool row, so that row is never left open while
        // the panel is hidden.
        if (panelHidden && brushSelected) {
            toggleBrush();
        }
        // The VIP student row is only touched for users with superstudent qualification; for
        // everyone else its visibility is left unchanged.
        if (CurrentUser.hasSuperstudentQualify()) {
            rvVipStudents.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        }
        // With the board open, the watch-count row follows the panel. With the board closed,
        // tvTime follows instead and the watch-count row keeps the INVISIBLE state set by
        // updateBoardMode.
        if (boardOpened) {
            //白板打开的时候依然显示观看人数
            llWatchNum.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        } else {
            tvTime.setVisibility(panelHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void initLive() {
        // If the room manager reports the room cannot be entered, the user gets a toast, an error
        // is reported and the activity finishes before EventBus or the presenter is set up.
        if (!LiveRoomManager.getInstance().canEnterRoom()) {
            //            直播sdk未准备好时结束页面
            ToastUtil.showToast(getString(R.string.live_can_not_start_live));
            AppHelper.reportError("start_multi_live_failed", "直播sdk没有准备好(没有登录并开启av上下文)");
            finish();
            return;
        }
        //        如果登录成功的话
        loadingTip = new TipView(this);
        loadingTip.showTip(getString(R.string.live_starting));
        // This state is set here and set to 1 again in onDestroy.
        CoreService.setState(5);
        // Registration lets the scrollBoardBottom and app background/foreground subscribers
        // receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The views are attached to the presenter before setLiveInfo hands it the room data.
        liveController.attachViews(this, avView, wbDrawView);
        liveInfo = this.getIntent().getParcelableExtra("liveInfoBO");
        String imRoomId = null;
        int roomId = 0;
        if (liveInfo != null) {
            // live_room_id is a string parsed to an int, so a non-numeric value throws
            // NumberFormatException. The IM room id exists only on this path; the extras path
            // leaves it null and the room id defaults to 0.
            roomId = Integer.parseInt(liveInfo.live_room_id);
            courseId = liveInfo.course_id;
            courseTitle = liveInfo.course_title;
            imRoomId = liveInfo.im_room_id;
        } else {
            roomId = this.getIntent().getIntExtra("room_id", 0);
            courseId = this.getIntent().getStringExtra("course_id");
            courseTitle = this.getIntent().getStringExtra("room_title");
            roomPic = this.getIntent().getStringExtra("room_pic");

        }
        liveController.setLiveInfo(liveInfo, roomId, imRoomId, courseId, courseTitle);
        liveController.setTimeViews(tvTime, tvTimeMovable, llWatchNum);
        liveController.setSuperstudentView(rvVipStudents);
        mAvi.setNickName(CurrentUser.getNickname());
        mAvi.setAvatar(CurrentUser.getAvatarThumbUrl());
        // The VIP badge needs both premium status and a VIP status of 1.
        if (CurrentUser.isPremiumUser() && CurrentUser.getVipStatus() == 1) {
            mAvi.showVip();
        }
        ivMsg.setVisibility(View.VISIBLE);
        ivShareInner.setVisibility(View.VISIBLE);
        // Any touch on the board list restores full opacity and restarts the fade countdown.
        // Returning false leaves the touch to the list, so it still scrolls.
        lvBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scheduleBoardFade();
                return false;
            }
        });
        // The locale code picks the book icon; "en" and any code not listed here both get the
        // English icon.
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                mIvBook.setImageResource(R.drawable.live_book_sel_zh);
                break;
            case "zh_hant":
                mIvBook.setImageResource(R.drawable.live_book_sel_zh_tw);
                break;
            case "en":
            default:
                mIvBook.setImageResource(R.drawable.live_book_sel_en);
                break;
        }
        // A long press builds a MomentRecord from the message at that row plus the course title
        // and id, then offers the favorites menu. Returning false leaves the long click
        // unconsumed.
        lvBoard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatMessage chatMessage = boardAdapter.getMessage(position);
                ChatItemMenu chatItemMenu = new ChatItemMenu(MultiLiveActivity.this);
                MomentRecord momentRecord = new MomentRecord();
                momentRecord.title = courseTitle;
                momentRecord.user_id = CurrentUser.getLoginUid();
                momentRecord.record_id = courseId;
                momentRecord.text = chatMessage.text;
                momentRecord.oUid = chatMessage.sender;
                chatItemMenu.showFavoritesMenu(view, 2
                        , 2, momentRecord, 1, false);
                return false;
            }
        });
        // The IME send and done actions behave like the tv_send button. Returning false leaves the
        // editor's default action handling in place.
        mEdtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        liveController.sendText(mEdtInput.getText().toString().trim(), bookSelected);
                        mEdtInput.getText().clear();
                        break;
                    default:
                        break;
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
                // Uses the untrimmed length, so a field holding only spaces still shows the send
                // button, while sendText then receives an empty string.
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
        // Matches the icon to the initial value true of bookSelected.
        mIvBook.setSelected(bookSelected);
//        键盘加载和消失
        llBottom.setKeyboardListener(new InputLinearLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // While the keyboard is up, the tools row and the enlarge button are hidden;
                // onKeyboardHidden shows both again.
                keyboardShown = true;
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
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

//        键盘弹出时touch让键盘消失
        rlRoot.setOnDispatchTouchListener(new DragableRelativeLayout.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch() {
                // Touches on the root dismiss the keyboard only while it is known to be shown.
                if (keyboardShown && inputMethodManager != null && mEdtInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(mEdtInput.getWindowToken(), 0);
                }
            }
        });
        afterInit();
    }

    private void afterInit() {
    }

    /**
     * Restores full opacity, replaces any earlier timer, and after 5000 ms sets the list to 0.2
     * alpha. For example, touches at 0 s and 3 s leave a single fade at 8 s. The alpha change goes
     * through AppHelper.post instead of being made from the Timer's own thread.
     */
    private void scheduleBoardFade() {
        lvBoard.setAlpha(1.0f);
        if (boardFadeTimer != null) {
            boardFadeTimer.cancel();
            boardFadeTimer = null;
        }
        boardFadeTimer = new Timer();
        boardFadeTimer.schedule(new TimerTask() {
            public void run() {
                if (lvBoard != null) {
                    AppHelper.post(new Runnable() {
                        public void run() {
                            lvBoard.setAlpha(0.2f);
                        }
                    });
                }
            }
        }, 5000);
    }


    @Override
    public void showAward(RecordInfo info) {
        // Awards, danmu and praise bubbles are all drawn on sceneView, which toggleChatPanel hides
        // together with the panel.
        sceneView.addAward(info);
    }
//    弹幕

    @Override
    public void showDanmu(ScrollingTextItem item) {
        sceneView.addDanmu(item);
    }
//    点赞动画

    @Override
    public void showPraise(PraiseBubble bubble) {
        sceneView.addPraise(bubble);
    }

    @Override
    public void setChatMessages(List<ImMessage> messages) {
        // A new adapter is built for each list handed over; refreshChat only notifies the current
        // one.
        chatMsgAdapter = new AVChatMsgListAdapter(this, messages);
        lvChatMsg.setAdapter(chatMsgAdapter);
    }

    @Override
    public void setViewerCount(int watchNumber) {
        mAvi.setWatchNumber(watchNumber);
        // The count is joined to the localized suffix, so 12 viewers becomes "12" followed by that
        // string.
        String str = watchNumber + getString(R.string.live_person_watching);
        tvWatchNumber.setText(str);
    }

    @Override
    public void setBoardMessages(List<ChatMessage> items) {
//        传入显示的数据信息，
        boardAdapter = new BoardMessageAdapter(items);
        lvBoard.setAdapter(boardAdapter);
    }

    @Override
    public void setBoardOpened(boolean b) {
        // The flag is stored first, and then the presenter is told to shrink or restore the video
        // and the toolbar is switched. Closing the board also closes an open brush row.
        boardOpened = b;
        liveController.setSmall(boardOpened);
        updateBoardMode(boardOpened);
        if (!boardOpened && brushSelected) {
            toggleBrush();
        }
    }

    @Override
    public void setLayoutAnimated(boolean animated) {
        // Installs a fresh LayoutTransition when animated is true; null turns layout animation
        // off.
        rlRoot.setLayoutTransition(animated ? new LayoutTransition() : null);
    }

    // 切换模式的处理
    private void updateBoardMode(boolean boardOpened) {
        // An open board shows the close, picture and brush buttons, hides the open button, camera
        // switch and avatar, shows the watch count and enables drawing. A closed board reverses
        // each of these. Buttons that leave use GONE and free their space, while the others use
        // INVISIBLE and keep it.
        if (boardOpened) {
//            开启白板的情况下
            ivCloseBoard.setVisibility(View.VISIBLE);
            ivSelectPic.setVisibility(View.VISIBLE);
            ivToggleBrush.setVisibility(View.VISIBLE);
//            白板打开的时候隐藏本人头像
            ivSwitchCamera.setVisibility(View.INVISIBLE);
            mAvi.setVisibility(View.INVISIBLE);
//            白板打开的时候显示观看人数
            llWatchNum.setVisibility(View.VISIBLE);
            ivOpenBoard.setVisibility(View.GONE);
            wbDrawView.setTouchableToDraw(true);
        } else {
            ivCloseBoard.setVisibility(View.GONE);
            ivSelectPic.setVisibility(View.GONE);
            ivToggleBrush.setVisibility(View.GONE);
            wbDrawView.setTouchableToDraw(false);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            mAvi.setVisibility(View.VISIBLE);
//            话题模式隐藏观看
            llWatchNum.setVisibility(View.INVISIBLE);
            ivOpenBoard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void exitLive(String recordId) {
        // The finish page opens only for a non-empty record id; the activity finishes in both
        // cases.
        if (!TextUtils.isEmpty(recordId)) {
            LiveFinishActivity.startFinishPage(this, recordId, true, true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Confirming calls the presenter's exitLive, and
        // the default back handling runs only when there is no presenter.
        new CancelConfirmDialog().setMessage(R.string.live_are_you_sure_you_want_to_quit)
                .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        AppLog.logInfo("主动退出直播");
                        if (liveController != null) {
                            liveController.exitLive();
                        } else {
                            MultiLiveActivity.super.onBackPressed();
                        }
                    }
                }).setNegativeButton(R.string.live_cancel).showDialog(getSupportFragmentManager());
    }

    //    显示大型加载动画
    @Override
    public void showLoadingTip(String info) {
        // loadingTip is created in initLive, so both tip methods rely on initLive having got past
        // the room check.
        loadingTip.showTip(info);
    }

    @Override
    public void hideLoadingTip() {
        loadingTip.hideTip();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The board list is made visible only once setBoardMessages has created an adapter. It is then
     * scrolled to its last row, and the fade countdown starts.
     */
    @Override
    public void refreshBoard() {
        if (boardAdapter != null) {
            lvBoard.setVisibility(View.VISIBLE);
            boardAdapter.notifyDataSetChanged();
        }
        // A null event means scrolling to the last row.
        scrollBoardBottom(null);
        scheduleBoardFade();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollBoardBottom(ItemPositionEvent itemPositionEvent) {
        // Scrolling needs at least two rows. An event supplies an explicit position; without one,
        // the list goes to the last row, so a count of 5 scrolls to position 4.
        int count = lvBoard.getCount();
        if (lvBoard != null && count > 1) {
            if (itemPositionEvent != null) {
                lvBoard.smoothScrollToPosition(itemPositionEvent.position);
            } else {
                lvBoard.smoothScrollToPosition(count - 1);
            }
        }
    }

    @Override
    public void resetViewerCount() {
        mAvi.setWatchNumber(0);
        mAvi.getBottom();
        // Shows zero viewers in both the avatar view and the text, then takes down the loading
        // tip.
        String str = 0 + getString(R.string.live_person_watching);
        tvWatchNumber.setText(str);
        hideLoadingTip();
    }

    @Override
    public void refreshChat() {
        if (chatMsgAdapter != null) {
            chatMsgAdapter.notifyDataSetChanged();
        }
        // The chat list scrolls to its last row only when it holds more than one row.
        if (lvChatMsg != null && lvChatMsg.getCount() > 1) {
            lvChatMsg.smoothScrollToPosition(lvChatMsg.getCount() - 1);

        }
    }

    @Override
    public boolean isActive() {
        // Reports false between onPause and the next onStart.
        return !inBackground;
    }

    @Override
    public void hidePreview() {
        // The preview is hidden and shown through visibility alone; the view itself stays in the
        // layout.
        avView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPreview() {
        avView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppGoToBackground(AppGoToBackgroundEvent event) {
        // Any app-wide background event pauses the presenter, whatever the value of inBackground.
        liveController.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppGoToForeground(AppGoToForegroundEvent event) {
        // On return to the foreground, the surface is removed only if this activity had been
        // paused.
        if (inBackground) {
            liveController.removeSurface();
        }
    }


    //    释放资源
    @Override
    protected void onDestroy() {
        // Teardown order: end the live session, stop receiving events, reset the service state,
        // detach the presenter's views, cancel the fade timer, then let the superclass finish.
        liveController.exitLive();
        EventBus.getDefault().unregister(this);
        CoreService.setState(1);
        liveController.detach();
        if (boardFadeTimer != null) {
            boardFadeTimer.cancel();
            boardFadeTimer = null;
        }
        super.onDestroy();
    }

}
