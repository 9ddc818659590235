/*
 * Shows the end-of-course summary for a live course, and holds the static entry points that decide
 * where opening a course leads. openLiveCourse fetches the course info and sends the user to the
 * live room, a toast, playback after VIP and group checks, or this page. On this page, showThanks
 * starts the presenter chain: setDynamic stores the course dynamic, decides isOwner and requests
 * owner info, the teacher profile and billing records, which come back through callbacks such as
 * setOwnerInfo and setBillingInfo. Sharing loads a link on demand and fills the share helper from
 * whatever dynamic and user data have arrived.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.av.playback.activity.PlayBackActivity;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.math.BigDecimal;

import rx.functions.Action1;
import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.CategoryPresenter;
import unnamed.CourseApi;
import unnamed.CourseBillingInfo;
import unnamed.CurrentUser;
import unnamed.DynamicItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.IntHolderS;
import unnamed.LiveInfo;
import unnamed.LiveRoomManager;
import unnamed.Logger;
import unnamed.NoticeStatus;
import unnamed.OptionItem;
import unnamed.BuyVipStudent;
import unnamed.ProgressCallback;
import unnamed.RoomInfoView;
import unnamed.SchedulerProvider;
import unnamed.ServerConfig;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.UserInfoPresenter;
import rx.android.schedulers.AndroidSchedulers;

public class LiveFinishActivity extends CoreActivity implements RoomInfoView, ProgressCallback {

    @BindView(R.id.user_icon) ImageView userIcon;
    @BindView(R.id.nick_name) TextView nickName;
    @BindView(R.id.follow_btn) TextView followBtn;
    @BindView(R.id.cost) TextView cost;
    @BindView(R.id.unpay_cost) TextView unPayCost;
    @BindView(R.id.content) TextView content;
    @BindView(R.id.cost_type) TextView costType;
    @BindView(R.id.finish_bg) ImageView finishBg;
    @BindView(R.id.coursewareBtn) TextView coursewareBtn;
    @BindView(R.id.coursewareBtnLayout) LinearLayout coursewareBtnLayout;
    @BindView(R.id.total_time) TextView totalTime;
    @BindView(R.id.costLayout) LinearLayout costLayout;
    @BindView(R.id.livefinish_follow_info) TextView liveFinishFollowInfo;
    @BindView(R.id.tv_remind) TextView tvRemind;
    @BindView(R.id.livefinish_info_k) TextView liveFinishInfoK;
    @BindView(R.id.user_watch_time_textview) TextView userWatchTimeTextview;
    @BindView(R.id.close_btn) TextView closeBtn;
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.delete_line_view) View deleteLineView;
    /**
     * Decided in setDynamic by comparing the dynamic's owner uid with the logged-in uid;
     * setBillingInfo and getBillType both read it.
     */
    private boolean isOwner = false;
    private long ownerUid;
    private String courseId;
    /**
     * Latest billing info; the second share-text block in onShareUrl needs it to be non-null.
     */
    private CourseBillingInfo finishInfo;
    private UserInfoPresenter followPresenter;
    private CategoryPresenter sharePresenter;
    private DynamicItem userDynamic;
    private UserInfoEntity userInfo;
    private LiveOneKeyShare shareHelper;
    /**
     * Resource base URL plus the path the share presenter returns in onShareUrl.
     */
    private String shareUrl;
    /**
     * Read from the "is_from_living_over" extra; true shows the close button and hides the title
     * bar's return arrow.
     */
    private boolean isFromLivingOver = false;

    /**
     * Returns server with every "[content]" replaced by content; for example "Total [content]" and
     * "5" give "Total 5". An empty template, or one without the placeholder, returns null, which
     * setText shows as empty text.
     */
    private String fillContent(String content, String server) {
        if (!TextUtils.isEmpty(server) && server.indexOf("[content]") != -1) {
            return server.replace("[content]", content);
        }
        return null;
    }

    /**
     * Only the course id is passed, so is_from_living_over reads as false and the page shows the
     * return arrow instead of the close button.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, LiveFinishActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    /**
     * 打开直播课，调用info接口
     */
    public static void openLiveCourse(final Context context, final String courseId, final boolean isGrad) {
        // No course is opened while a live screen is already showing; otherwise the call time is
        // recorded in LiveRoomManager before the request is made.
        if (LiveRoomManager.getInstance().isInLiveActivity()) {
            ToastUtil.showResToast(R.string.live_tips_watching);
            return;
        }
        LiveRoomManager.lastCallTime = SystemClock.elapsedRealtime();

        CourseApi courseApi = new CourseApi();
        // The result is handled on the main thread because every branch shows a toast or opens a
        // screen or dialog.
        courseApi.getCourseInfo(courseId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LiveInfo>() {
            @Override
            public void call(LiveInfo liveInfo) {
                // Order matters: a deleted course stops here before live_status is read. Status 1
                // opens the live room, 0 means the teacher is still getting ready, and any other
                // status is treated as ended.
                if (liveInfo.is_delete == 1) {
                    ToastUtil.showToast(AppHelper.getString(R.string.live_course_is_delete_info_txt));
                } else if (liveInfo.live_status == 1) {
                    WatchLiveActivity.openCourse(context, liveInfo);
                } else if (liveInfo.live_status == 0) {
                    ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                } else {
                    // When playback is allowed, the VIP check runs and then the group check;
                    // otherwise this summary page opens.
                    if (liveInfo.playback_can_play == 1) {
                        AppLog.logInfo("可以回放");
                        checkVipStudent(context, liveInfo);
                    } else {
                        LiveFinishActivity.start(context, courseId);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request only prints the trace and shows a load-failure toast.
                throwable.printStackTrace();
                ToastUtil.showToast(AppHelper.getString(R.string.live_fialure_load));
            }
        });
    }

    /**
     * Starts through AppHelper rather than a passed context, and sets is_from_living_over so the
     * page can show the close button.
     */
    public static void startFinishPage(Context context, String courseId, boolean isOwner, boolean isFromLivingOver) {
        Intent intent = new Intent(context, LiveFinishActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("is_teacher", isOwner);
        intent.putExtra("is_from_living_over", isFromLivingOver);
        AppHelper.startActivity(intent);
    }

    private static void checkVipStudent(final Context context, final LiveInfo liveInfo) {
        // The super-student prompt appears only when all three flags hold (is_superstudent 1,
        // is_thisTeacher_superstudent 0, need_buy_superstudent 1); any other combination goes on
        // to the group check.
        if (liveInfo.is_superstudent == 1 && liveInfo.is_thisTeacher_superstudent == 0 && liveInfo.need_buy_superstudent == 1) {
            // The dialog is shown through CoreActivity.getCurrent() rather than context, so a
            // current activity must exist.
            new CancelConfirmDialog().setMessage(R.string.live_live_only_look_txt)
                    .setPositiveButton(R.string.live_become_super_student_txt, new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog) {
                            showBecomeVipPop(context, liveInfo);
                        }
                    }).setNegativeButton(R.string.live_cancel).showDialog(CoreActivity.getCurrent().getSupportFragmentManager());
        } else {
            checkLowGroup(context, liveInfo);
        }
    }

    /**
     * Second gate before playback: a group-only course whose viewer is not a member gets a prompt
     * that leads to the group page, and every other viewer goes straight to playback.
     */
    private static void checkLowGroup(final Context context, final LiveInfo liveInfo) {
        //语聊组只接口返回is_only_group为1的时候需判断该用户是否已是组里的成员
        if (liveInfo.is_only_group == 1 && liveInfo.is_group_member == 0) {
            new CancelConfirmDialog().setMessage(AppHelper.getString(R.string.live_olny_low_group_look_txt))
                    .setPositiveButton(AppHelper.getString(R.string.live_become_low_group_txt), new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog) {
                            LowGroupDataActivity.start(context, liveInfo.group_id, 0L, 0L, false);
                        }
                    }).setNegativeButton(R.string.live_cancel).showDialog(CoreActivity.getCurrent().getSupportFragmentManager());
        } else {
            PlayBackActivity.launch(liveInfo);
        }
    }

    private static void showBecomeVipPop(final Context context, final LiveInfo liveInfo) {
        // The pop is built on context but shown on the current activity's content view, and only
        // when both that activity and its view are non-null.
        final BecomeVipStudentPop pop = new BecomeVipStudentPop(context, liveInfo.nickname, liveInfo.teacher_uid);
        pop.setListener(new BecomeVipStudentPop.PayListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onSuccess(BuyVipStudent info) {
                pop.dismiss();

                // After a successful purchase an IntHolderS(0) event is posted and playback
                // starts; onClose and onError leave the pop as it is.
                EventBus.getDefault().post(new IntHolderS(0));
                PlayBackActivity.launch(liveInfo);
            }

            @Override
            public void onError(int code, Throwable error) {

            }
        });
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null) {
            View root = activity.getContentView();
            if (root != null) {
                pop.showAt(root);
            }
        }
    }

    private void initIntentData() {
        // The presenters are attached first because showThanks, which runs next in onCreate, calls
        // followPresenter.
        followPresenter = new UserInfoPresenter();
        followPresenter.attachView(this);
        sharePresenter = new CategoryPresenter();
        sharePresenter.attachView(this);


        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        isFromLivingOver = intent.getBooleanExtra("is_from_living_over", false);

        // The price detail and follow controls start hidden, and only setBillingInfo and
        // setNoticeStatus reveal them. INVISIBLE keeps the follow button's space in the layout.
        unPayCost.setVisibility(View.GONE);
        followBtn.setVisibility(View.INVISIBLE);
        liveFinishFollowInfo.setVisibility(View.INVISIBLE);

        shareHelper = new LiveOneKeyShare(getContext());
        shareHelper.setShareType(1);

        Logger.debug(" *** isFromLivingOver = " + isFromLivingOver);

        if (isFromLivingOver) {
            closeBtn.setVisibility(View.VISIBLE);
            titleBar.setShowReturn(false);
        } else {
            closeBtn.setVisibility(View.GONE);
            titleBar.setShowReturn(true);
        }
        Logger.debug(" *** courseId = " + courseId);
    }

    private void showThanks() {
        // Starts the load chain. setDynamic then requests user info, the teacher profile and live
        // records.
        followPresenter.loadUserDynamic();
        // Builds HTML that puts the current user's nickname, prefixed with @, in a colored font
        // tag ahead of the thanks text; Html.fromHtml turns it into styled text.
        String str = "<font color='#F2AD2E'>@" + CurrentUser.getNickname() + " </font>" + getString(R.string.live_share_thanks);
        tvRemind.setText(Html.fromHtml(str));
    }

    private void initTitleBar() {
        // Each tap requests a new share link and shows the share helper at once; the link arrives
        // later in onShareUrl.
        titleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                sharePresenter.loadLiveShare(courseId);
                shareHelper.show();
            }
        });
    }

    public String formatNumber(double number) {
        // Whole values print without decimals; others are rounded half up to two places, so 3.0
        // gives "3", 2.5 gives "2.5" and 1.234 gives "1.23".
        if (number - (int)number == 0) {
            return String.valueOf((int)number);
        } else {
            return String.valueOf(new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live_finish_layout);
        ButterKnife.bind(this);

        // initIntentData must run first, because it attaches the presenters that showThanks calls
        // and reads courseId, which getCourseId returns.
        initIntentData();
        showThanks();
        initTitleBar();
    }

    @OnClick({R.id.follow_btn, R.id.close_btn, R.id.user_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_btn:
                // The button and its info text are hidden straight away, before showFollowResult
                // reports the outcome.
                followPresenter.follow();
                followBtn.setVisibility(View.INVISIBLE);
                liveFinishFollowInfo.setVisibility(View.INVISIBLE);
                break;
            case R.id.close_btn:
                // The close button goes through onBackPressed, which this class overrides to call
                // finish.
                onBackPressed();
                break;
        }
    }

    @OnClick(R.id.courseware_btn)
    public void onClick() {
        Logger.debug(" *** mUserDynamicEntity = " + userDynamic + " *** mUserInfoEntity = " + userInfo);
        // The courseware list opens only after both the dynamic and the owner info have arrived;
        // earlier taps do nothing.
        if (userDynamic != null && userInfo != null) {
            CoursewareListActivity.start(getContext(), userDynamic.type, userDynamic.dynamic_id, userInfo.getNickname(), userInfo.getAvatar(), userDynamic.create_time, userDynamic.owner_uid);
        }
    }


    @Override
    public void onShareUrl(final int type, String url) {
        // The returned path is appended directly to the configured resource base URL.
        shareUrl = ServerConfig.config.resBaseUrl + url;
        // This reads userDynamic.imageMsgBO, and is null until setDynamic has stored a non-null
        // dynamic.
        ImageMessage imageMsg = userDynamic == null ? null : userDynamic.imageMsgBO;

        if (shareHelper != null) {

            // With owner info and an image message present, the title, image and text switch to
            // the owner's nickname and message; a null msg is passed as an empty string.
            if (userInfo != null && imageMsg != null) {
                shareHelper.setTitle(userInfo.getNickname());
                shareHelper.setImageUrl(imageMsg.image);
                shareHelper.setText(getString(R.string.live_live_share_text, userInfo.getNickname(), imageMsg.msg == null ? "" : imageMsg.msg));

            }

            // The title URL is set on every call, even when no other share data has arrived yet.
            shareHelper.setTitleUrl(shareUrl);
        }

        if (userInfo != null && finishInfo != null && imageMsg != null) {
            shareHelper.setTitle(userInfo.getNickname());
            if (userInfo.getUid() == CurrentUser.getLoginUid()) {
                shareHelper.setText(getString(R.string.live_live_share_text, userInfo.getNickname(), imageMsg.msg == null ? "" : imageMsg.msg));
            } else {
                shareHelper.setText(getString(R.string.live_live_share_text, userInfo.getNickname(), imageMsg.msg == null ? "" : imageMsg.msg));
            }

        }
        // The share item bundles the message, image, dynamic id and nickname, and is set only when
        // the dynamic, its image message and the user info are all present.
        if (imageMsg != null && userDynamic != null && userInfo != null) {
            OptionItem item = new OptionItem(imageMsg.msg, imageMsg.image, userDynamic.dynamic_id, userInfo.getNickname());
            shareHelper.setShareInfo(item);
        }
    }

    @Override
    public void setDynamic(DynamicItem userDynamicEntity) {
        // Stored even when null, because the guards in onClick and onShareUrl read this field.
        userDynamic = userDynamicEntity;
        if (userDynamicEntity != null) {
            ImageMessage imageBO = userDynamicEntity.imageMsgBO;
            if (imageBO != null) {
                if (!TextUtils.isEmpty(imageBO.image)) {
                    // The avatar path is joined to userImageUrl with a slash, and is loaded only
                    // when the image name is non-empty.
                    ImageHelper.loadImage(this, userIcon, ServerConfig.config.userImageUrl + "/" + imageBO.image);
                }
                content.setText(imageBO.msg);
            }
            // The share title starts as the app name; onShareUrl replaces it with the nickname
            // once user info exists.
            shareHelper.setTitle(getResources().getString(R.string.app_name));
            if (imageBO != null) {
                shareHelper.setText(imageBO.msg);
                shareHelper.setImageUrl(imageBO.image);
            }
            // Stored before the loads below start, so getOwnerUid returns the owner instead of 0
            // from here on.
            ownerUid = userDynamicEntity.owner_uid;
            followPresenter.loadUserInfo();
            followPresenter.loadTeacherProfile();
            // isOwner is decided before loadLiveRecords, and both setBillingInfo and getBillType
            // branch on it.
            if (ownerUid == CurrentUser.getLoginUid()) {
                isOwner = true;
            } else {
                isOwner = false;
            }
            followPresenter.loadLiveRecords();
        }
    }

    @Override
    public void setOwnerInfo(UserInfoEntity userInfoEntity) {
        // Stored even when null, because onClick and onShareUrl check this field before using it.
        userInfo = userInfoEntity;
        if (userInfoEntity != null) {
            nickName.setText(userInfoEntity.getNickname());
        }
    }

    @Override
    public void setBillingInfo(CourseBillingInfo billingInfo) {
        finishInfo = billingInfo;
        if (finishInfo != null) {
            costLayout.setVisibility(View.VISIBLE);
            //获取付款信息
            if (isOwner) {
                tvRemind.setVisibility(View.GONE);
                costType.setText(R.string.live_living_finish_total_price);
                deleteLineView.setVisibility(View.GONE);
                nickName.setText(CurrentUser.getNickname());
                deleteLineView.setVisibility(View.GONE);
                cost.setText(formatCoin(finishInfo.total_price));
                if (billingInfo.unpay_price > 0) {
                    unPayCost.setVisibility(View.VISIBLE);
                    unPayCost.setText(fillContent(formatCoin(billingInfo.unpay_price), getString(R.string.live_living_finish_stu_un_get)));
                }
            } else {
                tvRemind.setVisibility(View.VISIBLE);
                costType.setText(R.string.live_living_finish_stu_total_price);
                // Example: original_price 1000 and total_price 800 put formatCoin(1000), which is
                // 10 with the plural coin string, in cost, and the 800 total in unPayCost.
                if (billingInfo.total_price < billingInfo.original_price) {
                    deleteLineView.setVisibility(View.VISIBLE);
                    String originalFormattedCoin = formatCoin(billingInfo.original_price);
                    cost.setText(originalFormattedCoin);
                    unPayCost.setVisibility(View.VISIBLE);

                    String unPayCostString;
                    // When nothing is unpaid, only the paid template is used; otherwise the total
                    // is followed by the unpaid template filled with unpay_price.
                    if (billingInfo.unpay_price <= 0) {
                        unPayCostString = fillContent(formatCoin(billingInfo.total_price), getString(R.string.live_living_finish_stu));
                    } else {
                        unPayCostString = formatCoin(billingInfo.total_price) + fillContent(formatCoin(billingInfo.unpay_price), getString(R.string.live_living_finish_stu_un_pay));
                    }
                    unPayCost.setText(unPayCostString);

                } else {
                    deleteLineView.setVisibility(View.GONE);
                    cost.setText(formatCoin(billingInfo.total_price));
                    if (billingInfo.unpay_price > 0) {
                        unPayCost.setVisibility(View.VISIBLE);
                        unPayCost.setText(fillContent(formatCoin(billingInfo.unpay_price), getString(R.string.live_living_finish_stu_un_pay)));
                    }
                }
            }

            //获取课程总时长
            int total_time = billingInfo.course_total_duration;
            // Durations above 1 use the plural string resource; 0 and 1 use the singular one.
            if (total_time > 1) {
                totalTime.setText(fillContent(String.valueOf(total_time), getString(R.string.live_living_finish_total_times)));
            } else {
                totalTime.setText(fillContent(String.valueOf(total_time), getString(R.string.live_living_finish_total_time)));
            }

            //是否含有课件数据
            if (billingInfo.has_courseware == 1) {
                coursewareBtnLayout.setVisibility(View.VISIBLE);
            } else {
                coursewareBtnLayout.setVisibility(View.GONE);
            }

            //学生看直播多长时间
            int watchTime = billingInfo.duration;
            // The line is made visible first so that a hide from an earlier call is undone, then
            // hidden for the owner or a zero duration; a duration of 1, or a negative one, uses
            // the singular string.
            userWatchTimeTextview.setVisibility(View.VISIBLE);
            if (isOwner) {
                userWatchTimeTextview.setVisibility(View.GONE);
            } else if (watchTime > 1) {
                userWatchTimeTextview.setText(AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txts, new Object[]{String.valueOf(watchTime)}));
            } else if (watchTime == 0) {
                userWatchTimeTextview.setVisibility(View.GONE);
            } else {
                userWatchTimeTextview.setText(AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txt, new Object[]{String.valueOf(watchTime)}));
            }
        }
    }

    @Override
    public void setNoticeStatus(NoticeStatus status) {
        if (status != null) {
            // Follow shows only when notice_status is not 1 and the viewer is not the owner.
            // ownerUid stays 0 until setDynamic runs.
            if (status.notice_status != 1 && ownerUid != CurrentUser.getLoginUid()) {
                followBtn.setVisibility(View.VISIBLE);
                liveFinishFollowInfo.setVisibility(View.VISIBLE);
            } else {
                followBtn.setVisibility(View.INVISIBLE);
                liveFinishFollowInfo.setVisibility(View.INVISIBLE);
            }
        }
    }

    public String formatCoin(double value) {
        // Converts hundredths to coins and picks the unit. 250 becomes 2.5 with the plural string,
        // 100 becomes 1 with the singular, and 150 becomes 1.5 and still takes the singular, since
        // only results of 2 or more are plural.
        double result = value / 100;
        if (result >= 2) {
            return String.format("%s%s", formatNumber(result), AppHelper.getString(R.string.live_learning_coins));
        } else {
            return String.format("%s%s", formatNumber(result), AppHelper.getString(R.string.live_learning_coin));
        }
    }

    @Override
    public void showFollowResult(String message) {
        // The button and its info text are hidden after the toast, whatever the message says.
        ToastUtil.showToast(message);
        followBtn.setVisibility(View.INVISIBLE);
        liveFinishFollowInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCourseId() {
        // Returns the value of the "course_id" extra, or null if the launching intent did not
        // include it.
        return courseId;
    }

    @Override
    public int getBillType() {
        // This is 1 for the owner and 2 for anyone else.
        return isOwner ? 1 : 2;
    }

    @Override
    public long getOwnerUid() {
        // Returns ownerUid, which is 0 until setDynamic runs.
        return ownerUid;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass back handling; the close button reuses
        // this.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The share helper is dismissed and both presenters are detached before super.onDestroy,
        // each behind a null check.
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
        if (followPresenter != null) {
            followPresenter.detachView();
        }

        if (sharePresenter != null) {
            sharePresenter.detachView();
        }

        super.onDestroy();
    }

}
