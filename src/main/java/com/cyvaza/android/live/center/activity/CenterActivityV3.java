/*
 * Shows the current user's personal center screen by adding either a student or a teacher layout
 * holder to the root FrameLayout and filling it through the UserInfoView, EmptyView and
 * ProgressCallback methods it implements. onCreate binds the views and then calls initPresenters,
 * which picks the holder from CurrentUser.getUserType() and starts refreshUserInfo. onCreate then
 * calls initPopups to fill the share and report popups. Callbacks that apply to both layouts route
 * by mUserRole, which only setUserType assigns, while teacher-only callbacks write straight to
 * mTeacherHolder. Taps on holder views arrive in onClick, which opens other screens, popups or
 * status dialogs. A successful return from the fans screen (request 17) triggers markAllRead.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.CenterVipStudentAdapter;
import com.cyvaza.android.live.center.view.CenterStudentAHolder;
import com.cyvaza.android.live.center.view.CenterTeacherAHolder;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.activity.AllDynamicActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.wallet.activity.WalletActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BottomPopupMenu;
import unnamed.CategoryPresenter;
import unnamed.ClickableLinkMovementMethod;
import unnamed.ComplaintInfo;
import unnamed.CurrentUser;
import unnamed.DensityUtil;
import unnamed.EmptyView;
import org.greenrobot.eventbus.EventBus;
import unnamed.FriendsEvent;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.ServerConfig;
import unnamed.SuperStudentEntity;
import unnamed.UserInfoEntity;
import unnamed.UserInfoView;
import unnamed.UserProfilePresenter;

public class CenterActivityV3 extends CoreActivity implements View.OnClickListener, UserInfoView, EmptyView, ProgressCallback {

    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;

    /**
     * User object returned by CurrentUser.getCurrentUser() in initPresenters; nothing in this
     * class reassigns it, and the share and report actions skip their user-specific steps when it
     * is null.
     */
    private UserInfoEntity mUserInfo;
    /**
     * In this class it is used only to request the share link through loadUserShare; the answer is
     * handled in onShareUrl.
     */
    private CategoryPresenter mAttentionPresenter;// 请求个人信息需要的presenter
    /**
     * Runs the profile load (refreshUserInfo, re-run from either holder's net-error view),
     * markAllRead after the fans screen, and playIdentifyVideo.
     */
    private UserProfilePresenter mCenterPresenter;// 请求个人中心信息的presenter
    /**
     * Created only when CurrentUser.getUserType() is 1; the student-role callbacks dereference it.
     */
    private CenterStudentAHolder mStudentHolder;
    /**
     * Created for every user type other than 1; teacher-only callbacks use it with no null check,
     * so they require initTeacherView to have run.
     */
    private CenterTeacherAHolder mTeacherHolder;

    private LiveOneKeyShare mOneKeyShare;// 第三方分享
    private BottomPopupMenu mSharePopup = null;
    private BottomPopupMenu mReportPopup = null;

    /**
     * Passed to both holder constructors, so it must be set before either holder is built.
     */
    private int statusBarHeight;
    /**
     * Last full share link built in onShareUrl.
     */
    private String shareUrl;
    /**
     * Value 1 routes the shared callbacks to the student holder and 2 routes them to the teacher
     * holder; the default 0 or any other value makes them do nothing.
     */
    private int mUserRole;

    /**
     * Adds no extras, because the screen always describes the logged-in user.
     */
    public static void startCenterActivity(Context context) {
        Intent intent = new Intent(context, CenterActivityV3.class);
        context.startActivity(intent);
    }

    /**
     * Type 1 reopens the become-teacher form for request code 18 and type 2 opens the VIP form in
     * modify mode; any other type gives the positive button no action.
     */
    private void showResubmitDialog(final int type) {
        new CancelConfirmDialog()
                .setMessage(R.string.live_resubmit)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        if (type == 1) {
                            startActivityForResult(new Intent(getContext(), BecomeTeacherActivity.class), 18);
                        } else if (type == 2) {
                            openVipModify();
                        }
                    }
                })
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * 初始化界面数据
     */
    private void initPresenters() {
        mUserInfo = CurrentUser.getCurrentUser();
        mAttentionPresenter = new CategoryPresenter();
        mAttentionPresenter.attachView(this);
        mCenterPresenter = new UserProfilePresenter();
        mCenterPresenter.attachView(this);
        // Read before initStudentView or initTeacherView, which hand it to the holder
        // constructors.
        statusBarHeight = DensityUtil.getStatusBarHeight(this);

        // The layout is chosen here from CurrentUser, but later callbacks route by mUserRole from
        // setUserType, so the two must agree for those callbacks to reach the holder that was
        // added.
        if (CurrentUser.getUserType() == 1) {
            initStudentView();
        } else {
            initTeacherView();
        }

        // Both holders' targets exist before the load starts, so the view callbacks have views to
        // write to.
        mCenterPresenter.refreshUserInfo();

        // The popups are only constructed here; initPopups, which onCreate calls next, fills their
        // items and listeners and would hit null fields if it ran first.
        mSharePopup = new BottomPopupMenu(this);
        mReportPopup = new BottomPopupMenu(this);
        mOneKeyShare = new LiveOneKeyShare(this);
    }

    private void initPopups() {
        final List<String> mShareItems = new ArrayList<>();
        mShareItems.add(getResources().getString(R.string.live_bottom_share));// 分享
        mSharePopup.setItems(mShareItems);
        mSharePopup.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                mSharePopup.hideMenu();

                switch (position) {
                    case 0:
                        // The share URL and text are set in onShareUrl, not here. The sheet is
                        // shown even when no user was captured.
                        if (mUserInfo != null) {
                            mOneKeyShare.setShareType(3);
                            mAttentionPresenter.loadUserShare(mUserInfo.getUid());
                        }
                        mOneKeyShare.show();
                        break;
                }

            }
        });

        /**
         * 举报的那个弹框
         */
        final List<String> mReportItems = new ArrayList<>();
        // The items are added in this order, and the selected position indexes back into this
        // list, so the label of the chosen item becomes the complaint reason.
        mReportItems.add(getResources().getString(R.string.live_bottom_report_con1));
        mReportItems.add(getResources().getString(R.string.live_bottom_report_con2));
        mReportItems.add(getResources().getString(R.string.live_bottom_report_con3));
        mReportItems.add(getResources().getString(R.string.live_bottom_report_con4));
        mReportPopup.setItems(mReportItems);
        mReportPopup.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                mReportPopup.hideMenu();
                if (mUserInfo != null) {
                    // Complaint type 2 carries the user id both as a string and as a number;
                    // nothing opens when mUserInfo is null.
                    ComplaintActivity.start(getContext(), new ComplaintInfo(
                            2,
                            String.valueOf(mUserInfo.getUid()),
                            mUserInfo.getUid(),
                            mReportItems.get(position))
                    );
                }
            }
        });
    }

    private void openVipModify() {
        Intent intent = new Intent(getContext(), BecomeVipActivity.class);
        intent.putExtra("handle", "modify");
        startActivity(intent);
    }

    private void showAuditingDialog() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_auditing)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }

    private void showVipAuditingDialog() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_vip_auditing)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void setRating(float starRating) {
        // Teacher-only, like the other setters that write to mTeacherHolder directly.
        mTeacherHolder.mRb.setStar(starRating);
    }

    @Override
    public void onShareUrl(int type, String s) {
        // Plain concatenation with no separator added, so s must carry any slash it needs; for a
        // base of "B/" and s of "u/7", the link is "B/u/7".
        shareUrl = ServerConfig.config.resBaseUrl + s;
        if (mOneKeyShare != null) {
            mOneKeyShare.setTitleUrl(shareUrl);
            if (mUserInfo != null) {
                mOneKeyShare.setTitle(mUserInfo.getNickname());
                mOneKeyShare.setImageUrl(mUserInfo.getAvatar());

                // Premium users share a body text built from their nickname. Other users get no
                // body text and a fixed share string in the share info.
                if (CurrentUser.isPremiumUser()) {
                    mOneKeyShare.setText(getString(R.string.live_user_share_text, mUserInfo.getNickname()));
                    mOneKeyShare.setShareInfo(new OptionItem(
                            mUserInfo.getNickname(),
                            mUserInfo.getAvatar(),
                            String.valueOf(mUserInfo.getUid()),
                            AppHelper.getFormattedString(R.string.live_user_share_text, new Object[]{mUserInfo.getNickname()}),
                            mUserInfo.getUser_type()));
                } else {
                    mOneKeyShare.setText(null);
                    mOneKeyShare.setShareInfo(new OptionItem(
                            mUserInfo.getNickname(),
                            mUserInfo.getAvatar(),
                            String.valueOf(mUserInfo.getUid()),
                            AppHelper.getString(R.string.live_wechat_qq_share_text),
                            mUserInfo.getUser_type()));
                }
            }
        }
    }

    /**
     * 显示极客列表
     *
     * @param data
     */
    @Override
    public void showVipStudents(int numberOfVipStudent, List<SuperStudentEntity> data) {
        // The container and the list are shown and the empty label is hidden; showNoVipStudent
        // does the reverse for the list and the label.
        mTeacherHolder.mLlVipStudent.setVisibility(View.VISIBLE);
        mTeacherHolder.mTvNoVipStudent.setVisibility(View.GONE);
        mTeacherHolder.mRvVipStudent.setVisibility(View.VISIBLE);
        // A count of 5 is shown as "(5)".
        mTeacherHolder.mTvNumber.setText("(" + String.valueOf(numberOfVipStudent) + ")");
        // Each call sets a new horizontal layout manager and a new adapter, replacing any earlier
        // ones.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTeacherHolder.mRvVipStudent.setLayoutManager(manager);

        CenterVipStudentAdapter adapter = new CenterVipStudentAdapter(this, data);
        adapter.setOnItemClickListener(new CenterVipStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any item opens the full list for the login user with editing enabled; the tapped
                // position is not used.
                VipStudentListActivity.startWithEditButton(getContext(), CurrentUser.getLoginUid(), true);
            }
        });
        mTeacherHolder.mRvVipStudent.setAdapter(adapter);
    }

    @Override
    public void setTeachingDirection(SpannableStringBuilder data) {
        mTeacherHolder.mTvTeachingDirection.setText(data);
    }

    @Override
    public void setNewFansCount(Integer refreshType) {
        // Forwards the value unchanged as a FriendsEvent on the default EventBus; sendFansRefresh
        // posts the same event type with 0.
        EventBus.getDefault().post(new FriendsEvent(refreshType));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * badge of the current role's holder.
     */
    @Override
    public void setFansBadgeVisibility(int data) {
        if (mUserRole == 1) {
            mStudentHolder.mTvNewFans.setVisibility(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvNewFans.setVisibility(data);
        }
    }

    @Override
    public void appendTeachingDirection(SpannableStringBuilder data) {
        // Adds to the text set by setTeachingDirection instead of replacing it, so
        // setTeachingDirection must come first.
        mTeacherHolder.mTvTeachingDirection.append(data);
    }

    @Override
    public void setAuthoritySelected(boolean bool) {
        if (bool) {
            mTeacherHolder.mIvAuthority.setSelected(true);
        } else {
            mTeacherHolder.mIvAuthority.setSelected(false);
        }
    }

    /**
     * 设置用户身份
     *
     * @param role
     */
    @Override
    public void setUserType(int role) {
        this.mUserRole = role;
    }

    @Override
    public void showRichContent(SpannableStringBuilder data) {
        mTeacherHolder.mTvAboutTeacher.setText(data);
        // A movement method is required for clickable spans in the text to react to taps.
        mTeacherHolder.mTvAboutTeacher.setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    @Override
    public void setWalletDotVisibility(int data) {
        if (mUserRole == 1) {
            mStudentHolder.mIvWalletDot.setVisibility(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mIvWalletDot.setVisibility(data);
        }
    }

    @Override
    public void setNewFansText(String data) {
        if (mUserRole == 1) {
            mStudentHolder.mTvNewFans.setText(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvNewFans.setText(data);
        }
    }

    @Override
    public void setRatingText(String data) {
        mTeacherHolder.mTvRating.setText(data);
    }

    @Override
    public void setGradeText(String data) {
        mTeacherHolder.mTvGrade.setText(data);
    }

    @Override
    public void setAttentionText(String data) {
        if (mUserRole == 1) {
            mStudentHolder.mTvAttention.setText(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvAttention.setText(data);
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so getContext() and this are interchangeable in this class.
        return this;
    }

    @Override
    public void setFansText(String data) {
        if (mUserRole == 1) {
            mStudentHolder.mTvFans.setText(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvFans.setText(data);
        }
    }

    @Override
    public void setIdText(String data) {
        if (mUserRole == 1) {
            mStudentHolder.mTvId.setText(data);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvId.setText(data);
        }
    }

    @Override
    public void setVideoCover(String data) {
        // The cover is loaded into the teacher holder's video image, which onClick uses to start
        // playIdentifyVideo.
        ImageHelper.loadLiveVideoCover(this, mTeacherHolder.mIvVideo, data);
    }

    @Override
    public void setGoodTopic(String data) {
        mTeacherHolder.mTvGoodTopic.setText(data);
    }

    @Override
    public void initStudentView() {
        // Each call builds a new student holder and adds its root to mFlRoot. Earlier roots stay
        // in place unless clearLayout removed them.
        mStudentHolder = new CenterStudentAHolder(statusBarHeight);
        mFlRoot.addView(mStudentHolder.rootView);

        // The net-error view's refresh button re-runs the whole profile load.
        mStudentHolder.mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                mCenterPresenter.refreshUserInfo();
            }
        });
    }

    @Override
    public void setBackground(String url) {
        if (mUserRole == 1) {
            Glide.with(this).load(url).placeholder(R.drawable.live_background).centerCrop().into(mStudentHolder.mIvBg);
        } else if (mUserRole == 2) {
            Glide.with(this).load(url).placeholder(R.drawable.live_background).centerCrop().into(mTeacherHolder.mIvBg);
        }
    }

    @Override
    public void initTeacherView() {
        // Each call builds a new teacher holder and adds its root to mFlRoot, just as
        // initStudentView does for students.
        mTeacherHolder = new CenterTeacherAHolder(statusBarHeight);
        mFlRoot.addView(mTeacherHolder.rootView);

        mTeacherHolder.mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                mCenterPresenter.refreshUserInfo();
            }
        });
    }

    @Override
    public void setJobTitle(String data) {
        mTeacherHolder.mTvJobTitle.setText(data);
    }

    @Override
    public void clearLayout() {
        // Removes every holder root from mFlRoot; the holder fields keep their old references
        // until an init method replaces them.
        if (mFlRoot.getChildCount() > 0) {
            mFlRoot.removeAllViews();
        }
    }

    @Override
    public void setMomentText(String text) {
        if (mUserRole == 1) {
            mStudentHolder.mTvMoment.setText(text);
        } else if (mUserRole == 2) {
            mTeacherHolder.mTvMoment.setText(text);
        }
    }

    @Override
    public void setTeacherListeners() {
        // Routes the teacher's tappable views to onClick. Unlike setStudentListeners, this wires
        // the video, grade, VIP student and authority views but not the become-teacher row.
        mTeacherHolder.mIvReturn.setOnClickListener(this);
        mTeacherHolder.mIvPoint.setOnClickListener(this);
        mTeacherHolder.mRlLearningRecord.setOnClickListener(this);
        mTeacherHolder.mRlLearningFavorite.setOnClickListener(this);
        mTeacherHolder.mRlWallet.setOnClickListener(this);
        mTeacherHolder.mIvVideo.setOnClickListener(this);
        mTeacherHolder.mRlGrade.setOnClickListener(this);
        mTeacherHolder.mLlVipStudent.setOnClickListener(this);
        mTeacherHolder.mIvAuthority.setOnClickListener(this);
        mTeacherHolder.mLlAttention.setOnClickListener(this);
        mTeacherHolder.mRlFans.setOnClickListener(this);
        mTeacherHolder.mLlMoment.setOnClickListener(this);
        mTeacherHolder.mRlMyCache.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the fans screen (request 17) marks new fans as read; other
        // results, including request 18 from the become-teacher form, go straight to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                Logger.d("更新新粉丝");
                mCenterPresenter.markAllRead();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:// 返回按钮
                finish();
                break;
            case R.id.iv_point:// 分享
                mSharePopup.show(view);
                break;
            case R.id.rl_learning_record:// 学习记录
                startActivity(new Intent(this, LearningRecordActivity.class));
                break;
            case R.id.rl_learning_favorite:// 学习收藏
                startActivity(new Intent(getContext(), MyFavoritesActivity.class));
                break;
            case R.id.rl_wallet:// 学习费用
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.rl_my_cache:// 我的缓存
                launchActivity(MyCacheActivity.class);
                break;
            case R.id.rl_become_teacher:// 成为主播
                // A status of -1 opens the form, 0 shows the under-review dialog and 2 offers to
                // resubmit; any other status, such as 1, does nothing.
                int teacherStatus = CurrentUser.getVerifyStatus();
                if (teacherStatus == -1) {
                    startActivityForResult(new Intent(getContext(), BecomeTeacherActivity.class), 18);
                } else if (teacherStatus == 0) {
                    showAuditingDialog();
                } else if (teacherStatus == 2) {
                    showResubmitDialog(1);
                }
                break;
            case R.id.ll_attention:// 关注
                Intent intent = new Intent(this, AttentionActivity.class);
                // The uid is turned into a string by concatenation, whereas the fans screen below
                // receives it from getLoginUidString.
                intent.putExtra("data", CurrentUser.getLoginUid() + "");
                startActivity(intent);
                break;
            case R.id.rl_fans:// 新粉丝
                Intent fansIntent = new Intent(this, FansActivity.class);
                fansIntent.putExtra("data", CurrentUser.getLoginUidString());
                startActivityForResult(fansIntent, 17);
                // The event is posted right after the fans screen is launched, not when that
                // screen returns.
                sendFansRefresh();  // 发送刷新更新新粉丝数消息
                break;
            case R.id.ll_moment:
                launchActivity(AllDynamicActivity.class);
                break;

            case R.id.iv_video:// 教学视频
                mCenterPresenter.playIdentifyVideo();
                break;
            case R.id.rl_grade:// 年级阶段
                launchActivity(GradeActivity.class);
                break;
            case R.id.ll_vip_student:// 极客
                VipStudentListActivity.startWithEditButton(this, CurrentUser.getLoginUid(), true);
                break;
            case R.id.iv_authority:// 权威认证
                // Same status scheme as the become-teacher row: -1 opens the VIP form, 0 shows the
                // VIP review dialog and 2 offers to resubmit; other values do nothing.
                int vipStatus = CurrentUser.getVipStatus();
                if (vipStatus == -1) {
                    openVipModify();
                } else if (vipStatus == 0) {
                    showVipAuditingDialog();
                } else if (vipStatus == 2) {
                    showResubmitDialog(2);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the ButterKnife binding must come first, because initPresenters adds a
        // holder to mFlRoot.
        setContentView(R.layout.live_fragment_center_v3);
        ButterKnife.bind(this);

        initPresenters();
        initPopups();
    }

    @Override
    protected void onDestroy() {
        // Each field is checked because it is only assigned in initPresenters.
        if (mOneKeyShare != null){
            mOneKeyShare.dismiss();
        }
        if (mAttentionPresenter != null) {
            mAttentionPresenter.detachView();
        }
        if (mCenterPresenter != null) {
            mCenterPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setStudentListeners() {
        // The student layout wires the become-teacher row but none of the teacher-only views.
        mStudentHolder.mIvReturn.setOnClickListener(this);
        mStudentHolder.mIvPoint.setOnClickListener(this);
        mStudentHolder.mRlLearningRecord.setOnClickListener(this);
        mStudentHolder.mRlLearningFavorite.setOnClickListener(this);
        mStudentHolder.mRlWallet.setOnClickListener(this);
        mStudentHolder.mRlBecomeTeacher.setOnClickListener(this);
        mStudentHolder.mLlAttention.setOnClickListener(this);
        mStudentHolder.mRlFans.setOnClickListener(this);
        mStudentHolder.mLlMoment.setOnClickListener(this);
        mStudentHolder.mRlMyCache.setOnClickListener(this);
    }

    @Override
    public int getContentWidth() {
        // Screen width minus a fixed 57dp.
        return DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(getContext(), 57.0F);
    }

    @Override
    public void showNetError() {
        // Shows the net-error view, hides mMsv and ends the error view's refresh state;
        // showContent does the opposite. Both do nothing until setUserType sets role 1 or 2.
        if (mUserRole == 1) {
            mStudentHolder.mNev.setVisibility(View.VISIBLE);
            mStudentHolder.mMsv.setVisibility(View.GONE);
            mStudentHolder.mNev.stopRefresh();
        } else if (mUserRole == 2) {
            mTeacherHolder.mNev.setVisibility(View.VISIBLE);
            mTeacherHolder.mMsv.setVisibility(View.GONE);
            mTeacherHolder.mNev.stopRefresh();
        }
    }

    @Override
    public void showContent() {
        if (mUserRole == 1) {
            mStudentHolder.mNev.setVisibility(View.GONE);
            mStudentHolder.mMsv.setVisibility(View.VISIBLE);
            mStudentHolder.mNev.stopRefresh();
        } else if (mUserRole == 2) {
            mTeacherHolder.mNev.setVisibility(View.GONE);
            mTeacherHolder.mMsv.setVisibility(View.VISIBLE);
            mTeacherHolder.mNev.stopRefresh();
        }
    }

    @Override
    public void showNoVipStudent() {
        // Keeps the VIP student section visible but replaces the list with the empty label.
        mTeacherHolder.mLlVipStudent.setVisibility(View.VISIBLE);
        mTeacherHolder.mTvNoVipStudent.setVisibility(View.VISIBLE);
        mTeacherHolder.mRvVipStudent.setVisibility(View.GONE);
    }

    /**
     * Posts FriendsEvent(0) on the default EventBus each time the fans screen is opened from
     * onClick.
     */
    public void sendFansRefresh() {
        EventBus.getDefault().post(new FriendsEvent(0));
    }

}
