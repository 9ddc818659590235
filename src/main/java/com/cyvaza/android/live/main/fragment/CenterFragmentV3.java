/*
 * Builds the profile center for the logged-in user, choosing a student or teacher holder layout by
 * user type and filling it through the UserInfoView callbacks of a UserProfilePresenter.
 * onViewCreated creates the presenter, registers on EventBus, adds the chosen holder's root to
 * mFlRoot, then asks the presenter to refresh user info. Setters that serve both layouts branch on
 * userType: 1 writes to studentHolder, 2 to teacherHolder. Teacher-only setters write to
 * teacherHolder directly. Clicks from both holders go to one onClick, and EventBus events reload
 * data or toggle the background.
 */
package com.cyvaza.android.live.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.AttentionActivity;
import com.cyvaza.android.live.center.activity.BecomeTeacherActivity;
import com.cyvaza.android.live.center.activity.BecomeVipActivity;
import com.cyvaza.android.live.center.activity.EditActivity;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.center.activity.GradeActivity;
import com.cyvaza.android.live.center.activity.LearningRecordActivity;
import com.cyvaza.android.live.center.activity.MyCacheActivity;
import com.cyvaza.android.live.center.activity.MyFavoritesActivity;
import com.cyvaza.android.live.center.activity.SettingActivity;
import com.cyvaza.android.live.center.activity.VipStudentListActivity;
import com.cyvaza.android.live.center.adapter.CenterVipStudentAdapter;
import com.cyvaza.android.live.center.view.CenterStudentFHolder;
import com.cyvaza.android.live.center.view.CenterTeacherFHolder;
import com.cyvaza.android.live.main.activity.AllDynamicActivity;
import com.cyvaza.android.live.main.activity.ForeshowMultiLiveActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.wallet.activity.WalletActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickableLinkMovementMethod;
import unnamed.CurrentUser;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlagEvent;
import unnamed.FriendsEvent;
import unnamed.ImageHelper;
import unnamed.IntHolderT;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SuperStudentEntity;
import unnamed.UserInfoView;
import unnamed.UserProfilePresenter;

public class CenterFragmentV3 extends CoreFragment implements View.OnClickListener, UserInfoView {

    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    /**
     * Only the holder picked at init is created; the other stays null.
     */
    private CenterStudentFHolder studentHolder;
    private CenterTeacherFHolder teacherHolder;

    /**
     * 1 means student and 2 teacher in every branch here. Set from CurrentUser at init and
     * changeable through setUserType.
     */
    private int userType;
    private UserProfilePresenter presenter;
    /**
     * Holds the screen width in pixels and is passed to the holder constructors.
     */
    private int viewMode;
    private String pageName = CenterFragmentV3.class.getSimpleName();

    private void initPresenter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new UserProfilePresenter();
        presenter.attachView(this);
        viewMode = DensityUtil.getScreenWidth(getActivity());
        userType = CurrentUser.getUserType();
        // Any type other than 1 gets the teacher layout here, while the setters below treat only 2
        // as teacher.
        if (userType == 1) initStudentView();
        else initTeacherView();

    }

    private void loadData() {
        presenter.refreshUserInfo();
    }

    private void openModifyVip() {
        // Serves both a first VIP application (vipStatus -1) and a resubmission, each sending
        // handle=modify.
        Intent intent = new Intent(getContext(), BecomeVipActivity.class);
        intent.putExtra("handle", "modify");
        startActivity(intent);
    }

    /**
     * type 1 resubmits the teacher application with request code 18, and type 2 reopens the VIP
     * form; the negative button only closes the dialog.
     */
    private void showResubmitDialog(final int type) {
        new CancelConfirmDialog().setMessage(R.string.live_resubmit)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        if (type == 1) {
                            startActivityForResult(new Intent(getContext(), BecomeTeacherActivity.class), 18);
                        } else if (type == 2) {
                            openModifyVip();
                        }
                    }
                }).
                setNegativeButton(R.string.live_close_get_it).
                showDialog(getFragmentManager());
    }

    /**
     * Both auditing dialogs only inform the user and offer a close button.
     */
    private void showAuditingDialog() {
        new CancelConfirmDialog().setMessage(R.string.live_auditing)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getFragmentManager());
    }

    private void showVipAuditingDialog() {
        new CancelConfirmDialog().setMessage(R.string.live_vip_auditing)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getFragmentManager());

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_center_v3, container, false);
    }

    public void resetFriendsCount() {
        // Posts the same event type that setNewFansCount posts, with a count of zero.
        EventBus.getDefault().post(new FriendsEvent(0));
    }

    @Override
    public void setRating(float rating) {
        teacherHolder.mRb.setStar(rating);
    }

    @Override
    public void showVipStudents(int vipSize, List<SuperStudentEntity> students) {
        // Builds a new horizontal layout manager and adapter on each call. vipSize is shown in
        // brackets, so 3 gives "(3)", and it need not equal students.size(). Tapping any student
        // opens the full list with editing, whatever the position.
        teacherHolder.mLlVipStudent.setVisibility(View.VISIBLE);
        teacherHolder.mTvNoVipStudent.setVisibility(View.GONE);
        teacherHolder.mRvVipStudent.setVisibility(View.VISIBLE);
        teacherHolder.mTvNumber.setText("(" + String.valueOf(vipSize) + ")");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherHolder.mRvVipStudent.setLayoutManager(layoutManager);
        CenterVipStudentAdapter vipAdapter = new CenterVipStudentAdapter(getContext(), students);
        vipAdapter.setOnItemClickListener(new CenterVipStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                VipStudentListActivity.startWithEditButton(getContext(), CurrentUser.getLoginUid(), true);
            }
        });
        teacherHolder.mRvVipStudent.setAdapter(vipAdapter);
    }

    @Override
    public void setTeachingDirection(SpannableStringBuilder content) {
        teacherHolder.mTvTeachingDirection.setText(content);
    }

    @Override
    public void setNewFansCount(Integer count) {
        // The count is forwarded on EventBus, not drawn in this fragment.
        EventBus.getDefault().post(new FriendsEvent(count));
    }

    @Override
    public void setFansBadgeVisibility(int visibility) {
        // visibility is a View constant such as View.GONE; values of userType other than 1 and 2
        // are ignored here and in the other dual setters.
        if (userType == 1)
            studentHolder.mTvNewFans.setVisibility(visibility);
        else if (userType == 2)
            teacherHolder.mTvNewFans.setVisibility(visibility);
    }

    @Override
    public void appendTeachingDirection(SpannableStringBuilder content) {
        teacherHolder.mTvTeachingDirection.append(content);
    }

    @Override
    public void setAuthoritySelected(boolean isVip) {
        // The VIP authority icon is selected for true and unselected for false.
        if (isVip) teacherHolder.mIvAuthority.setSelected(true);
        else teacherHolder.mIvAuthority.setSelected(false);

    }

    @Override
    public void setUserType(int i) {
        // Only changes which holder later setters write to; the layout already in mFlRoot stays as
        // it is.
        userType = i;
    }

    @Override
    public void showRichContent(SpannableStringBuilder content) {
        teacherHolder.mTvAboutTeacher.setText(content);
        // The link movement method lets clickable spans in the rich text respond to taps.
        teacherHolder.mTvAboutTeacher.setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    @Override
    public void setWalletDotVisibility(int visibility) {
        if (userType == 1) {
            studentHolder.mIvWalletDot.setVisibility(visibility);
        } else if (userType == 2) {
            teacherHolder.mIvWalletDot.setVisibility(visibility);
        }
    }

    @Override
    public void setNewFansText(String s) {
        if (userType == 1) studentHolder.mTvNewFans.setText(s);
        else if (userType == 2) teacherHolder.mTvNewFans.setText(s);
    }

    @Override
    public void setRatingText(String s) {
        teacherHolder.mTvRating.setText(s);
    }

    @Override
    public void setGradeText(String s) {
        teacherHolder.mTvGrade.setText(s);
    }

    @Override
    public void setAttentionText(String s) {
        if (userType == 1) studentHolder.mTvAttention.setText(s);
        else if (userType == 2) teacherHolder.mTvAttention.setText(s);

    }

    @Override
    public void setFansText(String s) {
        if (userType == 1) studentHolder.mTvFans.setText(s);
        else if (userType == 2) teacherHolder.mTvFans.setText(s);

    }

    @Override
    public void setIdText(String s) {
        if (userType == 1) studentHolder.mTvId.setText(s);
        else if (userType == 2) teacherHolder.mTvId.setText(s);


    }

    @Override
    public void setVideoCover(String s) {
        ImageHelper.loadImage(this, teacherHolder.mIvVideo, s);
    }

    @Override
    public void setGoodTopic(String s) {
        teacherHolder.mTvGoodTopic.setText(s);
    }

    @Override
    public void initStudentView() {
        // Wires the error view's retry to loadUserInfo(true) and the settings icon to onClick; the
        // other student listeners come from setStudentListeners.
        studentHolder = new CenterStudentFHolder(viewMode);
        mFlRoot.addView(studentHolder.rootView);
        studentHolder.mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadUserInfo(true);
            }
        });
        studentHolder.mIvSetting.setOnClickListener(this);
    }

    @Override
    public void setBackground(String url) {
        // Loads url center-cropped into the current holder's background, showing the
        // live_background placeholder until the image arrives.
        if (userType == 1) {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.live_background)
                    .centerCrop()
                    .into(studentHolder.mIvBg);
        } else if (userType == 2) {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.live_background)
                    .centerCrop()
                    .into(teacherHolder.mIvBg);
        }
    }

    @Override
    public void initTeacherView() {
        // Same rule as initStudentView: clear mFlRoot first, or the old root stays beneath the
        // new one.
        teacherHolder = new CenterTeacherFHolder(viewMode);
        mFlRoot.addView(teacherHolder.rootView);
        teacherHolder.mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadUserInfo(true);
            }
        });
        teacherHolder.mIvSetting.setOnClickListener(this);
    }

    @Override
    public void setJobTitle(String s) {
        teacherHolder.mTvJobTitle.setText(s);
    }

    @Override
    public void clearLayout() {
        // Removes every holder view, so an init call made afterwards starts from an empty root.
        if (mFlRoot.getChildCount() > 0) {
            mFlRoot.removeAllViews();
        }
    }

    @Override
    public void setMomentText(String s) {
        if (userType == 1) studentHolder.mTvMoment.setText(s);
        else if (userType == 2) teacherHolder.mTvMoment.setText(s);
    }

    @Override
    public void setTeacherListeners() {
        // 编辑
        teacherHolder.mIvEdit.setOnClickListener(this);
        // 上课记录
        teacherHolder.mRlLearningRecord.setOnClickListener(this);
        // 我的收藏
        teacherHolder.mRlLearningFavorite.setOnClickListener(this);
        // 我的钱包
        teacherHolder.mRlWallet.setOnClickListener(this);
        // 点击开始播放
        teacherHolder.mIvVideo.setOnClickListener(this);
        // 等级勋章
        teacherHolder.mRlGrade.setOnClickListener(this);
        // VIP学生
        teacherHolder.mLlVipStudent.setOnClickListener(this);
        // 我的预约
        teacherHolder.mRlMyAppointments.setOnClickListener(this);
        // VIP授权
        teacherHolder.mIvAuthority.setOnClickListener(this);
        // 关注数
        teacherHolder.mLlAttention.setOnClickListener(this);
        // 新粉丝
        teacherHolder.mRlFans.setOnClickListener(this);
        // 动态
        teacherHolder.mLlMoment.setOnClickListener(this);
        // 我的缓存
        teacherHolder.mRlMyCache.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 17 is the fans list opened from rl_fans; when it returns RESULT_OK the
        // presenter's markAllRead runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            Logger.logInfo("更新新粉丝");
            presenter.markAllRead();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher serves both holders, since both register this fragment as the click
        // listener.
        switch (v.getId()) {
            case R.id.iv_setting:   //设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.iv_edit:   // 编辑
                startActivity(new Intent(getContext(), EditActivity.class));
                break;
            case R.id.rl_learning_record: // 上课记录
                startActivity(new Intent(getContext(), LearningRecordActivity.class));
                break;
            case R.id.rl_wallet: // 我的钱包
                startActivity(new Intent(getContext(), WalletActivity.class));
                break;
            case R.id.rl_learning_favorite: // 我的收藏
                startActivity(new Intent(getContext(), MyFavoritesActivity.class));
                break;
            case R.id.rl_become_teacher:  //成为老师
                // -1 opens the teacher application, 0 shows the under-review dialog and 2 offers a
                // resubmission; any other value, such as 1, does nothing.
                int s = CurrentUser.getVerifyStatus();
                if (s == -1) {
                    startActivityForResult(new Intent(getContext(), BecomeTeacherActivity.class), 18);
                } else if (s == 0) {
                    showAuditingDialog();
                } else if (s == 2) {
                    showResubmitDialog(1);
                }
                break;
            case R.id.iv_authority:  //vip授权
                // Same scheme for VIP: -1 opens the form, 0 shows the under-review dialog, 2
                // offers a resubmission.
                int vipStatus = CurrentUser.getVipStatus();
                if (vipStatus == -1) {
                    openModifyVip();
                } else if (vipStatus == 0) {
                    showVipAuditingDialog();
                } else if (vipStatus == 2) {
                    showResubmitDialog(2);
                }
                break;
            case R.id.iv_video:   //教学视频
                presenter.playIdentifyVideo();
                break;
            case R.id.rl_my_appointments:  //我的预约
                ForeshowMultiLiveActivity.start(getContext(), ForeshowMultiLiveActivity.MODE_TWO);
                break;
            case R.id.rl_my_cache:  //我的缓存
                launchActivity(MyCacheActivity.class);
                break;
            case R.id.rl_fans:
                //粉丝列表
                Intent fansIntent = new Intent(getContext(), FansActivity.class);
                // The uid goes as a string under "data". The list is started for a result so
                // onActivityResult can mark fans read, and the badge count is reset at once by
                // posting zero.
                fansIntent.putExtra("data", "" + CurrentUser.getLoginUid());
                startActivityForResult(fansIntent, 17);
                resetFriendsCount();
                break;
            case R.id.ll_attention:
                //关注列表
                Intent attentionIntent = new Intent(getContext(), AttentionActivity.class);
                attentionIntent.putExtra("data", "" + CurrentUser.getLoginUid());
                startActivity(attentionIntent);
                break;
            case R.id.ll_moment: //我的动态
                launchActivity(AllDynamicActivity.class);
                break;
            case R.id.rl_grade: //等级
                launchActivity(GradeActivity.class);
                break;
            case R.id.ll_vip_student: //VIP学生
                VipStudentListActivity.startWithEditButton(getContext(), CurrentUser.getLoginUid(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches when the view is destroyed; onDestroy detaches again and also unregisters from
        // EventBus.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Each resume reloads fan stats and the unread badge, then shows the background that
        // onStop hid.
        presenter.refreshFansStats();
        presenter.refreshUnreadBadge();
        setBackgroundVisible(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setBackgroundVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initPresenter must run first: it creates the presenter and the holder views that
        // loadData and later callbacks use.
        initPresenter();
        loadData();
    }

    @Override
    public void setStudentListeners() {
        // 编辑
        studentHolder.mIvEdit.setOnClickListener(this);
        // 上课记录
        studentHolder.mRlLearningRecord.setOnClickListener(this);
        // 我的收藏
        studentHolder.mRlLearningFavorite.setOnClickListener(this);
        // 我的钱包
        studentHolder.mRlWallet.setOnClickListener(this);
        // 成为老师
        studentHolder.mRlBecomeTeacher.setOnClickListener(this);
        // 我的预约
        studentHolder.mRlMyAppointments.setOnClickListener(this);
        // 关注数
        studentHolder.mLlAttention.setOnClickListener(this);
        // 新粉丝
        studentHolder.mRlFans.setOnClickListener(this);
        // 动态
        studentHolder.mLlMoment.setOnClickListener(this);
        // 我的缓存
        studentHolder.mRlMyCache.setOnClickListener(this);
    }

    /**
     * For example, a 1080 px wide screen at density 3 gives 1080 - 171 = 909 px.
     */
    @Override
    public int getContentWidth() {
        // Screen width minus 57dp.
        return DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dp2px(getContext(), 57.0F);
    }

    @Override
    public void showNetError() {
        // Hides the holder's scroll content, shows its error view and stops that view's refresh
        // state; showContent does the reverse.
        if (userType == 1) {
            studentHolder.mNev.setVisibility(View.VISIBLE);
            studentHolder.mMsv.setVisibility(View.GONE);
            studentHolder.mNev.stopRefresh();
        } else if (userType == 2) {
            teacherHolder.mNev.setVisibility(View.VISIBLE);
            teacherHolder.mMsv.setVisibility(View.GONE);
            teacherHolder.mNev.stopRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagEvent event) {
        // Both branches reload user info, passing the flag straight through to loadUserInfo.
        if (event.flag) {//刷新
            presenter.loadUserInfo(true);
        } else {
            presenter.loadUserInfo(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLayout(IntHolderT event) {
        // Only value 3 shows the background and reloads fan stats and the badge, the same steps
        // onResume takes; any other value hides the background.
        if (event.value == 3) {
            setBackgroundVisible(true);
            presenter.refreshFansStats();
            presenter.refreshUnreadBadge();
        } else
            setBackgroundVisible(false);
    }


    @Override
    public void showContent() {
        if (userType == 1) {
            studentHolder.mNev.setVisibility(View.GONE);
            studentHolder.mMsv.setVisibility(View.VISIBLE);
            studentHolder.mNev.stopRefresh();
        } else if (userType == 2) {
            teacherHolder.mNev.setVisibility(View.GONE);
            teacherHolder.mMsv.setVisibility(View.VISIBLE);
            teacherHolder.mNev.stopRefresh();
        }
    }

    @Override
    public void showNoVipStudent() {
        // The VIP section stays visible, but the student row is replaced by the no-students text;
        // showVipStudents reverses this.
        teacherHolder.mLlVipStudent.setVisibility(View.VISIBLE);
        teacherHolder.mTvNoVipStudent.setVisibility(View.VISIBLE);
        teacherHolder.mRvVipStudent.setVisibility(View.GONE);
    }

    /**
     * The parameter only picks VISIBLE or INVISIBLE, and INVISIBLE keeps the image's space. Unlike
     * the setters, any userType other than 1 goes to the teacher holder. If that holder is not
     * built yet, the call returns early and does nothing.
     */
    private void setBackgroundVisible(boolean animation) {
        if (userType == 1) {
            if (studentHolder == null) {
                return;
            }
            studentHolder.mIvBg.setVisibility(animation ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (teacherHolder == null) {
                return;
            }
            teacherHolder.mIvBg.setVisibility(animation ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
