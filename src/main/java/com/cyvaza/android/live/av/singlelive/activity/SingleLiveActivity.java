/*
 * Runs a one-to-one video call screen between the current user and one other user. The static
 * entry points either send an invite and open the screen as the caller, or open it as the teacher
 * for an existing room; both pass the other user, the room id and the role through intent extras.
 * onCreate checks that the room can be entered, that the mic can record and that the extras are
 * present, then attaches a SingleLivePresenter that this activity serves as its LiveActivityView.
 * Call controls stay hidden until showCallControls binds the whiteboard, chat and icon views to
 * the presenter. Button taps and back presses are forwarded to the presenter, and isCallConnected
 * decides whether leaving needs confirmation.
 */
package com.cyvaza.android.live.av.singlelive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.RatingBar;
import com.cyvaza.android.live.whiteboard.view.WBColorTableView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Map;

import unnamed.AppLog;
import unnamed.LiveRoomManager;
import unnamed.CurrentUser;
import unnamed.UserInfoEntity;
import unnamed.AppHelper;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtil;
import unnamed.ViewUtil;
import unnamed.LiveActivityView;
import unnamed.TaggedValue;
import unnamed.SingleLiveInviteRequest;
import unnamed.InviteCallback;
import unnamed.InviteResponse;
import unnamed.SingleLivePresenter;
import unnamed.TipView;
import unnamed.AreaDao;
import unnamed.Country;
import unnamed.VideoPathUtil;
import unnamed.ImageHelper;
import com.zhy.view.flowlayout.TagAdapter;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import com.alibaba.fastjson.JSON;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Both sides of the call use this one screen: isTeacher picks which buttons start visible, and
 * until the call controls appear the lower part shows the other user's rating card.
 */
public class SingleLiveActivity extends BaseImageSelectActivity implements LiveActivityView
{
    // ui
    @BindView(R.id.av_other_view) AVTextureView avOtherView;
    @BindView(R.id.av_self_view) AVTextureView avSelfView;
    @BindView(R.id.iv_enlarge) ImageView ivEnlarge;
    @BindView(R.id.lv_board) ListView lvBoard;
    @BindView(R.id.ll_input) LinearLayout llInput;
    @BindView(R.id.ll_chat) InputLinearLayout llChat;
    @BindView(R.id.wb_picture_view) WBPictureView wbPictureView;
    @BindView(R.id.wb_draw_view) WBDrawView wbDrawView;
    @BindView(R.id.wb_color_table_view) WBColorTableView wbColorTableView;
    @BindView(R.id.wb_tool_view) WBToolView wbToolView;
    @BindView(R.id.edt_input) EditText edtInput;
    @BindView(R.id.ll_tools) LinearLayout llTools;
    @BindView(R.id.iv_tools_switch) ImageView ivToggleBrush;
    @BindView(R.id.iv_tools_close_board) ImageView ivCloseBoard;
    @BindView(R.id.iv_tools_select_pic) ImageView ivSelectPic;
    @BindView(R.id.iv_tools_open_board) ImageView ivBoard;
    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.iv_switch_camera) ImageView ivSwitchCamera;
    @BindView(R.id.iv_camera_close_open) ImageView ivCameraCloseOpen;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_send) TextView tvSend;
    @BindView(R.id.tv_hang_up) TextView tvHangUp;
    @BindView(R.id.tv_answer) TextView tvAnswer;
    @BindView(R.id.tv_single_tip) TextView tvSingleTip;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.fl_root) FrameLayout flRoot;
    @BindView(R.id.iv_become_vip) ImageView ivBecomeVip;
    // rate
    @BindView(R.id.ll_rating) LinearLayout llrating;
    @BindView(R.id.iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.iv_student_qualify) ImageView mIvStudentQualify;
    @BindView(R.id.iv_vip) ImageView mIvVip;
    @BindView(R.id.rb) RatingBar mRb;
    @BindView(R.id.tfl) TagFlowLayout mTfl;
    @BindView(R.id.tv_age) TextView mTvAge;
    @BindView(R.id.tv_location) TextView mTvLocation;
    @BindView(R.id.tv_nationality) TextView mTvNationality;
    @BindView(R.id.tv_nickname) TextView mTvNickname;
    /**
     * Its dispatch-touch listener is set in bindListeners to hide the soft keyboard on any touch.
     */
    @BindView(R.id.rl_root) DragableRelativeLayout rlRoot; // 获取触摸事件

    /**
     * Comes from the "is_teacher" extra. It is true when the screen was opened through
     * startAsTeacher, which keeps answer and hang-up visible, and false when opened by
     * startSingleLive, which keeps cancel visible.
     */
    private boolean       isTeacher;
    private String        roomId;
    private UserInfoEntity otherUser;

    /**
     * Set in onResume and cleared in onPause; isActive reports it to the presenter.
     */
    private boolean isResumed     = false;
    /**
     * Becomes true on answerCall or setCallConnected. Once true, back and the close icon open a
     * confirm dialog instead of exiting directly.
     */
    private boolean isCallConnected = false;
    /**
     * Tracked by the llChat keyboard listener so that a touch on the root only asks to hide the
     * keyboard while it is up.
     */
    private boolean isKeyboardShown;
    private InputMethodManager inputMethodManager;
    /**
     * Stays null when onCreate returns early, which is why onDestroy, onBackPressed, onResume and
     * onPause check it before use.
     */
    private SingleLivePresenter liveController;
    /**
     * Set in initController and cleared in onDestroy, so hideLoadingTip checks it for null.
     */
    private TipView             loadingController;

    /**
     * Each of the two lines falls back to a fixed "not set" string when its field is empty, so the
     * card never keeps stale text for these fields.
     */
    private void bindLocationAndNationality(UserInfoEntity user)
    {
        if (!TextUtils.isEmpty(user.getNation())) {
            showLocation(user);
        } else {
            mTvLocation.setText(getString(R.string.live_location_not_set));
        }

        if (!TextUtils.isEmpty(user.getNationality())) {
            showNationality(user.getNationality());
        } else {
            mTvNationality.setText(getString(R.string.live_nationality_not_set));
        }
    }

    private void showLocation(UserInfoEntity user)
    {
        // Names come from CurrentUser for this user. A null map leaves the location text as it
        // was.
        Map<String, String> nameMap = CurrentUser.getLocationNames(user);
        if (nameMap != null) {
            String province = nameMap.get("province");
            String city = nameMap.get("city");
            // A repeated name collapses to one, so province "Shanghai" and city "Shanghai" show as
            // "Shanghai". Otherwise both are joined with a hyphen, as in "Guangdong-Shenzhen".
            if (!TextUtils.isEmpty(province) && province.equals(city)) {
                mTvLocation.setText(getString(R.string.live_location2, city));
            } else {
                mTvLocation.setText(getString(R.string.live_location2, province + "-" + city));
            }
        }
    }

    private void showNationality(String code)
    {
        // An unknown code gives a null country and leaves the nationality text unchanged.
        Country country = AreaDao.getInstance().findByCode(code);
        if (country != null) {
            mTvNationality.setText(getString(R.string.live_nationality2) + country.getLocaleLanguageName());
        }
    }

    @NonNull
    public static Intent createIntent(UserInfoEntity inviteUser, String inviteRoomId, boolean isTeacher)
    {
        Intent intent = new Intent(AppHelper.getContext(), SingleLiveActivity.class);
        intent.putExtra("other_bo", inviteUser);
        intent.putExtra("room_id", inviteRoomId);
        intent.putExtra("is_teacher", isTeacher);
        return intent;
    }

    /**
     * When the mic cannot record, no invite is sent: the user sees a dialog, the error is reported
     * and onCallEnded tells the caller to stop. On success the caller's activity is opened as the
     * non-teacher side.
     */
    public static void startSingleLive(final UserInfoEntity otherUser, final InviteCallback callback)
    {
        if (!AppHelper.canRecordAudio()) {
            new CancelConfirmDialog().setMessage(R.string.live_has_mic_perm)
                    .setPositiveButton(R.string.live_determine).show();
            AppHelper.reportError("start_single_live_failed", "no_mic_perm");
            callback.onCallEnded();
            return;
        }

        // The invite goes from the current login uid to the other user's uid, and results are
        // delivered on the Android main thread because both handlers touch UI and start
        // activities.
        new SingleLiveInviteRequest()
                .sendInvite(String.valueOf(otherUser.getUid()), CurrentUser.getLoginUidString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    // onPeerIdle fires before the screen opens, and the room id comes from the
                    // invite response, not from the caller.
                    public void onInviteSuccess(InviteResponse body)
                    {
                        AppLog.logInfo("一对一邀请发送成功!");
                        callback.onPeerIdle();
                        AppHelper.startActivity(createIntent(otherUser, body.room_id, false));
                    }

                    // The raw Action1 passes an Object, so the value is cast here before use.
                    @Override
                    public void call(Object o)
                    {
                        onInviteSuccess((InviteResponse) o);
                    }
                }, new Action1() {
                    public void onInviteError(Throwable t)
                    {
                        // Only non-HTTP failures are reported and routed to onCallEnded.
                        if (t instanceof HttpException) {
                            HttpException error = (HttpException) t;
                            // HTTP codes map to callbacks. 306 reports insufficient balance with
                            // an amount of 0, 322 reports it with the unpaid amount, 604 means the
                            // peer is busy and 605 means the peer is offline.
                            switch (error.code) {
                                case 306: {
                                    callback.onInsufficientBalance(0L);
                                    break;
                                }
                                case 322: {
                                    // For 322 the error body is parsed as an InviteResponse only
                                    // to read unpay_money.
                                    InviteResponse response = JSON.parseObject(error.content,
                                            InviteResponse.class);
                                    callback.onInsufficientBalance(response.unpay_money);
                                    break;
                                }
                                case 604: {
                                    callback.onPeerBusy();
                                    break;
                                }
                                case 605: {
                                    callback.onPeerOffline();
                                    break;
                                }
                            }
                        } else {
                            callback.onCallEnded();
                            AppHelper.reportError("start_single_live_failed", "开始一对一时，调用邀请接口失败，" + t
                                    .toString());
                        }
                    }

                    @Override
                    public void call(Object o)
                    {
                        onInviteError((Throwable) o);
                    }
                });
    }

    /**
     * No mic check runs here; onCreate performs the same permission check when the activity
     * starts.
     */
    public static void startAsTeacher(UserInfoEntity inviteUser, String inviteRoomId)
    {
        AppHelper.startActivity(SingleLiveActivity.createIntent(inviteUser, inviteRoomId, true));
    }

    /**
     * Attaches the presenter before binding any views to it, and hides every in-call control so
     * only the call and loading screens show until showCallControls runs.
     */
    private void initController()
    {
        liveController = new SingleLivePresenter();
        liveController.attach(this);

        // Paired with the TaggedValue(1) posted in onDestroy, so listeners on EventBus see the
        // start and end of this screen.
        EventBus.getDefault().post(new TaggedValue(0));

        // 在电话挂断，对方接听之前，禁止一些操作
        ivEnlarge.setVisibility(View.GONE);
        llTools.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        ivSwitchCamera.setVisibility(View.GONE);
        ivCameraCloseOpen.setVisibility(View.GONE);
        llChat.setVisibility(View.GONE);

        loadingController = new TipView(this);
        // The teacher answers or declines and has no cancel. The caller can only cancel while
        // waiting.
        if (isTeacher) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvAnswer.setVisibility(View.GONE);
            tvHangUp.setVisibility(View.GONE);
        }

        liveController.setUserInfo(otherUser, isTeacher);
        liveController.bindVideoViews(avSelfView, avOtherView);
        // 和普通直播不同，这里有通话界面和loading界面2个界面
        liveController.bindTipViews(flRoot, tvTime, tvSingleTip);
        // The room id from the extras is passed on here and may be null if the extra was absent.
        liveController.setTargetUser(roomId);
        // The loading root has no background during the call screen; showCallControls later
        // restores live_loading_bg.
        loadingController.rootView.setBackgroundDrawable(null);
    }

    /**
     * Fills the rating card for the other user. Fields that are missing leave their views in the
     * layout's default state, except location and nationality, which get placeholders.
     */
    private void bindUserInfo()
    {
        if (otherUser != null) {
            mRb.setStar((float) otherUser.getEvaluate_star());
            // 用户头像
            if (TextUtils.isEmpty(otherUser.getAvatar())) {
                ImageHelper.loadImage(this, mIvAvatar, R.drawable.live_default);
            } else {
                ImageHelper.loadLiveCoverNoAnim(this, mIvAvatar, VideoPathUtil.getSmallPicPath(otherUser.getAvatar()));
            }

            // Only the value 1 shows the badge; any other value hides it.
            if (otherUser.getHad_superstudent_qualify() == 1) {
                // 此处只用了获得超级学员才有的s标志，
                mIvStudentQualify.setVisibility(View.VISIBLE);
            } else {
                mIvStudentQualify.setVisibility(View.GONE);
            }

            // 昵称
            if (!TextUtils.isEmpty(otherUser.getNickname())) {
                mTvNickname.setText(otherUser.getNickname());
            }

            // 年龄和性别
            if (otherUser.getGender() != null) {
                // A gender of 1 picks the male icon and background, and any other non-null value
                // picks the female ones.
                Drawable drawable2 = getResources()
                        .getDrawable(otherUser.getGender() == 1 ? R.drawable.live_male_simple : R.drawable
                                .live_woman_simple);
                if (drawable2 != null) {
                    // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum
                    // size is applied first.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mTvAge.setCompoundDrawables(drawable2, null, null, null);// 左图标
                }

                mTvAge.setBackgroundResource(otherUser.getGender() == 1 ? R.drawable
                        .live_gender_m_bg : R.drawable.live_gender_f_bg);
                mTvAge.setVisibility(View.VISIBLE);
            }
            // The age label becomes visible when either a gender or a birthday is present, and
            // shows a number only when the birthday is set.
            if (!TextUtils.isEmpty(otherUser.getBirthday())) {
                mTvAge.setText(String.valueOf(CurrentUser.getAgeFromBirthday(otherUser.getBirthday())));
                mTvAge.setVisibility(View.VISIBLE);
            }

            // 地理信息和所在国家
            bindLocationAndNationality(otherUser);

            // 这个是直播的标签
            if (!TextUtils.isEmpty(otherUser.getHot_tag())) {
                // Tags are comma-separated, so "a,b,c" gives three labels. Lists longer than ten
                // are passed through CurrentUser.padArray before display.
                String[] tags = otherUser.getHot_tag().split(",");
                if (tags.length > 10) {
                    tags = CurrentUser.padArray(tags);
                }

                // The anonymous adapter needs an effectively final reference, and tags may have
                // been reassigned above.
                String[] finalTags = tags;
                mTfl.setAdapter(new TagAdapter<String>(finalTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s)
                    {
                        TextView tv = (TextView) ViewUtil.inflateView(R.layout.live_tv_evaluation_label2);
                        tv.setText(s);
                        return tv;
                    }
                });
            }

            // The VIP icon is shown only for user type 2 with vip_status 1; this method never
            // hides it.
            if (otherUser.getUser_type() == 2) {
                if (otherUser.getVip_status() == 1) {
                    mIvVip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindListeners()
    {// 跟随输入框文字出现/消失
        edtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The send button appears only while the field holds at least one character.
                if (s.length() > 0) {
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                }
            }
        });
        // 键盘发送/完成监听
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event)
            {
                // Send and Done both post the trimmed text and clear the field, the same path the
                // send button uses. Returning false lets the IME still apply its default handling.
                switch (id) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE: {
                        liveController.sendBoardText(edtInput.getText().toString().trim());
                        edtInput.getText().clear();
                        break;
                    }
                }
                return false;
            }
        });
        // 监听键盘的显示与隐藏
        llChat.setKeyboardListener(new InputLinearLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown()
            {
                isKeyboardShown = true;
                // INVISIBLE rather than GONE keeps the layout space of the tools and the enlarge
                // icon while the keyboard is up.
                llTools.setVisibility(View.INVISIBLE);
                ivEnlarge.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyboardHidden()
            {
                isKeyboardShown = false;
                llTools.setVisibility(View.VISIBLE);
                ivEnlarge.setVisibility(View.VISIBLE);
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 触摸根布局时隐藏软键盘
        rlRoot.setOnDispatchTouchListener(new DragableRelativeLayout.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch()
            {
                // Touches on the root only ask to hide the keyboard while it is shown, and only
                // after the manager and the field both exist.
                if (isKeyboardShown && inputMethodManager != null && edtInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * The guards run in order and each one stops setup. The layout and ButterKnife binding must
     * come before initController, which uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!LiveRoomManager.getInstance().canEnterRoom()) {
            ToastUtil.showToast(getString(R.string.live_can_not_start_live));
            AppHelper.reportError("start_single_live_failed", "开始一对一时，sdk没有准备好（没有登录成功并开启av上下文）");
            finish();
            return;
        }

        // Unlike the other guards, this one does not finish right away. The activity stays open
        // behind the dialog until its positive button calls finish, with liveController still
        // null.
        if (!AppHelper.canRecordAudio()) {
            new CancelConfirmDialog().setMessage(R.string.live_has_mic_perm)
                    .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog)
                        {
                            finish();
                        }
                    }).show();
            AppHelper.reportError("start_single_live_failed", "no_mic_perm");
            return;
        }

        otherUser = getIntent().getParcelableExtra("other_bo");
        isTeacher = getIntent().getBooleanExtra("is_teacher", false);
        roomId = getIntent().getStringExtra("room_id");
        // Without the other user there is nothing to call, so the screen reports the problem and
        // closes.
        if (otherUser == null) {
            ToastUtil.showResToast(R.string.live_failure_operate);
            AppHelper.reportError("start_single_live_failed", "开始一对一时，没有传入对方的数据");
            finish();
            return;
        }

        setContentView(R.layout.live_activity_single_live);
        ButterKnife.bind(this);

        initController();
        bindUserInfo();
        bindListeners();
    }

    @Override
    protected void onDestroy()
    {
        // Only a teacher side with a presenter attaches the bill from getLiveBill; every other
        // case posts the plain end event.
        if (isTeacher && liveController != null) {
            EventBus.getDefault().post(new TaggedValue(1, liveController.getLiveBill()));
        } else {
            EventBus.getDefault().post(new TaggedValue(1));
        }

        if (liveController != null) {
            liveController.detach();
        }

        loadingController = null;
        super.onDestroy();
    }

    @Override public boolean isActive()
    {
        return isResumed;
    }

    /**
     * With no presenter, which happens when onCreate bailed out, the default back applies. Before
     * connection all three call buttons are disabled so a second tap cannot start another exit,
     * refusal or answer while exitLive runs.
     */
    @Override public void onBackPressed()
    {
        if (liveController != null) {
            if (isCallConnected) {
                showExitConfirm();
            } else {
                tvHangUp.setEnabled(false);
                tvCancel.setEnabled(false);
                tvAnswer.setEnabled(false);
                liveController.exitLive();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every tap on these views comes here, and most branches hand the action straight to the
     * presenter.
     */
    @OnClick({
        R.id.iv_switch_camera,
        R.id.iv_camera_close_open,
        R.id.iv_close,
        R.id.iv_tools_close_board,
        R.id.iv_tools_select_pic,
        R.id.iv_tools_open_board,
        R.id.iv_tools_brush,
        R.id.iv_tools_switch,
        R.id.iv_become_vip,
        R.id.tv_send,
        R.id.tv_cancel,
        R.id.tv_hang_up,
        R.id.tv_answer
    })
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_switch_camera: {
                // Both camera buttons are disabled before the release so neither can be tapped
                // again while it is under way.
                ivSwitchCamera.setEnabled(false);
                ivCameraCloseOpen.setEnabled(false);
                liveController.releaseCamera();
                break;
            }
            case R.id.iv_camera_close_open: {
                liveController.toggleCamera();
                break;
            }
            // Goes through onBackPressed so the close icon follows the same connected and
            // not-connected rules as the back key.
            case R.id.iv_close: { // 判断下不同情况
                onBackPressed();
                break;
            }
            case R.id.iv_tools_open_board: {
                liveController.toggleBoard(true);
                break;
            }
            case R.id.iv_tools_close_board: {
                liveController.toggleBoard(false);
                break;
            }
            case R.id.iv_tools_select_pic: {
                pickImageNoCrop();
                break;
            }
            case R.id.iv_tools_brush: {
                liveController.toggleToolPanel();
                break;
            }
            // The brush-switch icon is handled by removeSurface, while the separate brush icon
            // toggles the tool panel.
            case R.id.iv_tools_switch: {
                liveController.removeSurface();
                break;
            }
            case R.id.tv_send: {
                liveController.sendBoardText(edtInput.getText().toString().trim());
                edtInput.getText().clear();
                break;
            }
            case R.id.iv_become_vip: {
                liveController.showBecomeVipPop();
                break;
            }
            // Cancel is only visible on the caller side before connection; disabling it prevents a
            // second exit request.
            case R.id.tv_cancel: {
                tvCancel.setEnabled(false);
                liveController.exitLive();
                break;
            }
            // Answer is disabled too, so the teacher cannot accept after refusing.
            case R.id.tv_hang_up: {
                tvHangUp.setEnabled(false);
                tvAnswer.setEnabled(false);
                liveController.refuseInvite();
                break;
            }
            case R.id.tv_answer: {
                answerCall();
                break;
            }
        }
    }

    /**
     * The connected flag is set on the tap itself, before acceptInvite, so a back press from then
     * on shows the confirm dialog. The analytics event records each answered call.
     */
    private void answerCall()
    {
        MobclickAgent.onEvent(AppHelper.getContext(), "receive_call_single_live");
        isCallConnected = true; // 点击【接听】按钮，语音状态接通。
        tvHangUp.setVisibility(View.GONE);
        tvAnswer.setVisibility(View.GONE);
        liveController.acceptInvite();
    }

    /**
     * The positive button exits through the presenter, or falls back to the default back if there
     * is none. The negative button only closes the dialog.
     */
    private void showExitConfirm()
    {
        new CancelConfirmDialog()
                .setMessage(R.string.live_tips_finish_single_live)
                .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog)
                    {
                        if (liveController != null) {
                            liveController.exitLive();
                        } else {
                            SingleLiveActivity.super.onBackPressed();
                        }
                    }
                })
                .setNegativeButton(R.string.live_cancel).showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onResume()
    {
        // The flag is set before super.onResume so isActive already reports true if the presenter
        // asks during its onInit.
        isResumed = true;
        super.onResume();
        if (liveController != null) {
            liveController.onInit();
        }
    }

    @Override protected void onPause()
    {
        // Cleared first so isActive reports false while paused.
        isResumed = false;
        super.onPause();
        if (liveController != null) {
            liveController.onResume();
        }
    }

    @Override public Context getContext()
    {
        return this;
    }

    @Override public Activity getActivity()
    {
        return this;
    }

    /**
     * Produces a small JSON page name such as {"target_uid":123}, or an empty string when no other
     * user is set.
     */
    @Override protected String getPageName()
    {
        JSONObject obj = new JSONObject();
        if (otherUser == null) {
            return "";
        }
        obj.put("target_uid", otherUser.getUid());
        return obj.toString();
    }

    /**
     * Switches from the rating card to the in-call layout. The whiteboard, draw, icon and
     * super-student views are bound to the presenter only here, not in initController, so the
     * presenter gets them only once controls are shown.
     */
    @Override
    public void showCallControls()
    {
        llrating.setVisibility(View.GONE);
        ivEnlarge.setVisibility(View.VISIBLE);
        llTools.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        ivSwitchCamera.setVisibility(View.VISIBLE);
        ivCameraCloseOpen.setVisibility(View.VISIBLE);
        llChat.setVisibility(View.VISIBLE);
        tvHangUp.setVisibility(View.GONE);
        tvAnswer.setVisibility(View.GONE);

        loadingController.hideTip();

        liveController.bindBoard(lvBoard, llInput, llTools, ivEnlarge);
        liveController.bindDrawViews(wbPictureView, wbDrawView, wbToolView, wbColorTableView, ivToggleBrush);
        // 控制白板绑定相关的控制ico的显示与消失状态
        liveController.bindControlIcons(ivCloseBoard, ivSelectPic, ivBoard, ivSwitchCamera, ivCameraCloseOpen);
        // 加入绑定超级学员资格点击
        liveController.bindSuperStudentIcon(ivBecomeVip);
        // Puts back the loading background that initController cleared, so later loading tips show
        // over it.
        if (loadingController.rootView != null) {
            loadingController.rootView.setBackgroundResource(R.drawable.live_loading_bg);
        }
    }

    @Override
    public void hidePreview()
    {
        avSelfView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPreview()
    {
        avSelfView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding cancel, this makes later back presses ask for confirmation.
     */
    @Override public void setCallConnected()
    {//隐藏右上角取消
        isCallConnected = true;
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * Called with a chosen image path, which is forwarded to the presenter through sendPicture.
     */
    @Override
    protected void onImageReady(String imagePath)
    {
        liveController.sendPicture(imagePath);
    }

    /**
     * 显示提示信息
     * @param text 说明
     */
    @Override
    public void showLoadingTip(String text)
    {
        loadingController.showTip(text);
    }

    @Override
    public void hideLoadingTip()
    {
        // onDestroy nulls the tip view, so the presenter can still call this afterward without
        // failing.
        if (loadingController != null) {
            loadingController.hideTip();
        }
    }
}
