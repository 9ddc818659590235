/*
 * Collects a user's application to become a teacher: name, introduction, teaching directions,
 * contact number, job title, topic, VIP request and a recorded video. BecomeTeacherPresenter holds
 * the form state. Clicks call its to… methods, which open sub-screens, and their results come back
 * through onActivityResult to matching on… handlers that then call the show… view methods. A
 * recorded video arrives as a VideoSelectedEvent on the default EventBus. Submitting from the
 * title bar shows an upload dialog that the presenter drives through setProgressMax, setProgress
 * and hideLoading.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.TeachingDirectionItem;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BecomeTeacherPresenter;
import unnamed.BecomeTeacherView;
import unnamed.BottomPopupMenu;
import unnamed.CurrentUser;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.ParentSonPair;
import unnamed.VideoSelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BecomeTeacherActivity extends CoreActivity implements BecomeTeacherView {

    @BindView(R.id.ll_root) LinearLayout mLlRoot;
    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.tv_record) TextView mTvRecord;
    @BindView(R.id.fl_video) FrameLayout mFlVideo;
    @BindView(R.id.iv_video) ImageView mIvVideo;
    @BindView(R.id.real_name) PersonalDataItem mRealName;
    @BindView(R.id.self_introduction) PersonalDataItem mSelfIntroduction;
    @BindView(R.id.tdi) TeachingDirectionItem mTdi;
    @BindView(R.id.contact_number) PersonalDataItem mContactNumber;
    @BindView(R.id.agreement) TextView mAgreement;
    @BindView(R.id.rl_upload_video) RelativeLayout mRlUploadVideo;
    @BindView(R.id.pdi_job_title) PersonalDataItem mJobTitle;
    @BindView(R.id.pdi_good_topic) PersonalDataItem mGoodTopic;
    @BindView(R.id.pdi_apply_v) PersonalDataItem mApplyV;
    @BindView(R.id.tv_if_weibo_v) TextView mTvIfWeiboV;

    /**
     * Bottom menu shown from the upload-video row; initData fills it with one entry, so its only
     * position is 0.
     */
    private BottomPopupMenu selectMenu;
    private BecomeTeacherPresenter presenter;
    /**
     * Created anew by showLoading, so setProgressMax, setProgress and hideLoading must be called
     * only after showLoading, or they act on a null or older dialog.
     */
    private UploadProgressDialog uploadDialog;

    private void showSelectMenu(View view) {
        selectMenu.show(view);
    }

    private void initView() {
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both sides in step.
        EventBus.getDefault().register(this);
        presenter = new BecomeTeacherPresenter();
        presenter.attachView(this);

        selectMenu = new BottomPopupMenu(this);
        // When CurrentUser.getVipStatus() returns 1, the apply row is locked: its hint text is
        // hidden, it shows the "has" string and it is disabled. Any other value leaves the row
        // enabled.
        if (CurrentUser.getVipStatus() == 1) {
            mTvIfWeiboV.setVisibility(View.INVISIBLE);
            mApplyV.setContent(getString(R.string.live_has_weibo_v));
            mApplyV.setEnabled(false);
        }
        String jobTitle = CurrentUser.getJobTitle();
        // A stored job title seeds the presenter only when it is non-empty, so null and "" both
        // leave the presenter's default.
        if (!TextUtils.isEmpty(jobTitle)) {
            presenter.setJobTitle(jobTitle);
        }
    }

    /**
     * Asks the presenter to fill the form first, then builds the select menu; both depend on
     * objects that initView created.
     */
    protected void initData() {
        presenter.showTeacherInfo();

        List<String> mData = new ArrayList<>();
        mData.add(getResources().getString(R.string.live_record_video));
        selectMenu.setItems(mData);
        selectMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                selectMenu.hideMenu();
                // Position 0 is the only menu entry, record video, so any other position does
                // nothing beyond closing the menu.
                switch (pos) {
                    case 0:
                        presenter.toVideoRecord();
                        break;
                }
            }
        });
    }

    private void initListeners() {
        // 提交
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });
    }

    /**
     * Part of the upload progress contract; it needs a dialog from showLoading.
     */
    @Override
    public void setProgressMax(long maxProgress) {
        uploadDialog.setMaxProgress(maxProgress);
    }

    @Override public void showTeachingDirections(ArrayList<ParentSonPair> pairs) {
        mTdi.setLabel(pairs);
    }

    @Override
    public void setProgress(long progress) {
        uploadDialog.setProgress(progress);
    }

    @Override
    public void showVideoCover(String videoCover) {
        // An empty or null cover URL is skipped, and the previous image stays.
        if (!TextUtils.isEmpty(videoCover)) {
            ImageHelper.loadImage(this, mIvVideo, videoCover);
        }
    }

    @Override
    public void showRealName(String realName) {
        mRealName.setContent(realName);
    }

    @Override
    public void showIntroduce(String selfIntroduction) {
        mSelfIntroduction.setContent(selfIntroduction);
    }

    @Override
    public void showContactNumber(String contactNumber) {
        mContactNumber.setContent(contactNumber);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showJobTitle(String jobTitle) {
        mJobTitle.setContent(jobTitle);
    }

    @Override
    public void showGoodTopic(String goodTopic) {
        mGoodTopic.setContent(goodTopic);
    }

    /**
     * Swaps the record prompt for the video frame, which the fl_video click then plays.
     */
    @Override
    public void showVideoRecorded() {
        mFlVideo.setVisibility(View.VISIBLE);
        mTvRecord.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks the result as OK with an empty intent for the caller. This method does not finish the
     * activity.
     */
    @Override
    public void onSubmitSuccess() {
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Each call makes a new dialog and replaces the field, so hideLoading dismisses only the
     * newest one.
     */
    @Override
    public void showLoading() {
        uploadDialog = new UploadProgressDialog(this);
        uploadDialog.show();
    }

    @Override
    public void hideLoading() {
        uploadDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with non-null data is handled. Each listed request code goes to
        // one presenter handler, and other codes are ignored. super is always called after the
        // dispatch.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 21:
                    presenter.onRealNameResult(data);
                    break;
                case 8:
                    presenter.onIntroduceResult(data);
                    break;
                case 10:
                    presenter.onTeachingDirectionResult(data);
                    break;
                case 15:
                    presenter.onContactNumberResult(data);
                    break;
                case 19:
                    presenter.onJobTitleResult(data);
                    break;
                case 20:
                    presenter.onGoodTopicResult(data);
                    break;
                case 24:
                    presenter.onVipInfoResult(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(
            {R.id.rl_upload_video, R.id.real_name, R.id.self_introduction, R.id.contact_number, R.id.agreement, R.id.tdi,
                    R.id.pdi_job_title, R.id.pdi_good_topic, R.id.pdi_apply_v, R.id.fl_video})
    public void onClick(View view) {
        // All ten bound clickable views share this method, and the view id picks the action. The
        // upload row opens the local menu, and every other id hands control to the presenter.
        switch (view.getId()) {
            case R.id.rl_upload_video:
                showSelectMenu(view);
                break;
            case R.id.real_name:
                presenter.toRealName();
                break;
            case R.id.self_introduction:
                presenter.toIntroduce();
                break;
            case R.id.contact_number:
                presenter.toContactNumber();
                break;
            case R.id.agreement:
                presenter.openProtocol();
                break;
            case R.id.tdi:
                presenter.toTeachingDirection();
                break;
            case R.id.pdi_job_title:
                presenter.toJobTitle();
                break;
            case R.id.pdi_good_topic:
                presenter.toGoodTopic();
                break;
            case R.id.pdi_apply_v:
                presenter.toBecomeVip();
                break;
            case R.id.fl_video:
                presenter.playVideo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_become_teacher_new);

        // Views must be bound before initView, because initView subscribes to events and reads
        // mTvIfWeiboV and mApplyV.
        ButterKnife.bind(this);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the bus unregistered before super.onDestroy, so late
        // callbacks and events stop reaching a destroyed activity.
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the presenter can update views straight from this call. It
     * passes the video path, first-frame image and total time to onVideoRecorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoInfo(VideoSelectedEvent event) {
        String videoUrl = event.videoPath;
        String firstFrame = event.imagePath;
        int totalTime = event.totalTime;
        Logger.debug("videoPath:" + videoUrl + "\nimagePath:" + firstFrame + "\ntotalTime:" + totalTime);
        presenter.onVideoRecorded(videoUrl, firstFrame, totalTime);
    }
}
