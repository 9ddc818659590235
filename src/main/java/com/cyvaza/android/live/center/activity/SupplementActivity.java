/*
 * Lets the user fill in profile details: introduction, job title, good topic, teaching direction,
 * certificate photos and a recorded video. The activity is a passive IdentifyView driven by
 * IdentifyPresenter. Clicks go to the presenter's open methods, edited results come back through
 * onActivityResult by request code, and a recorded video arrives as a VideoSelectedEvent over
 * EventBus. The presenter calls back through the view methods to fill the items and drive the
 * upload progress dialog. onCreate must run initViews first, because it creates the presenter and
 * menu that the later steps use.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cyvaza.android.live.center.adapter.CertificatePhotosAdapter;
import com.cyvaza.android.live.center.view.TeachingDirectionItem;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BottomPopupMenu;
import unnamed.IdentifyPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.IdentifyView;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.ParentSonPair;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoSelectedEvent;

public class SupplementActivity extends CoreActivity implements IdentifyView {


    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.tdi)
    TeachingDirectionItem mTdi;
    @BindView(R.id.self_introduction)
    PersonalDataItem mSelfIntroduction;
    @BindView(R.id.pdi_job_title)
    PersonalDataItem mPdiJobTitle;
    @BindView(R.id.pdi_good_topic)
    PersonalDataItem mPdiGoodTopic;
    @BindView(R.id.tv_record)
    TextView mTvRecord;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.rl_upload_video)
    RelativeLayout mRlUploadVideo;
    @BindView(R.id.rl_upload_certification)
    RelativeLayout mRlUploadCertification;


    /**
     * Created and attached in initViews, and detached in onDestroy. Nearly every handler here
     * forwards to it.
     */
    private IdentifyPresenter presenter;
    private BottomPopupMenu menu;
    /**
     * Created lazily on the first setCertificatePhotos call and reused afterwards.
     */
    private CertificatePhotosAdapter photosAdapter;
    private UploadProgressDialog progressDialog;


    /**
     * The order matters: ButterKnife.bind fills the view fields, initViews creates the presenter
     * and menu, and only then can the record menu and title bar use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_supplement);
        ButterKnife.bind(this);

        initViews();
        initRecordMenu();
        initTitleBar();

    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initViews, so events stop arriving before the presenter is
        // detached.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }


    /**
     * One handler for every bound clickable view; ButterKnife attaches it through the generated
     * binding.
     */
    @OnClick({R.id.rl_upload_video, R.id.self_introduction, R.id.rl_upload_certification,
            R.id.tdi, R.id.pdi_job_title, R.id.pdi_good_topic, R.id.fl_video})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.self_introduction:
                presenter.openIntroduce();
                break;
            case R.id.pdi_job_title:
                presenter.openJobTitle();
                break;
            case R.id.pdi_good_topic:
                presenter.openGoodTopic();
                break;
            case R.id.rl_upload_video:
                // Video upload goes through the bottom menu instead of straight to the presenter,
                // so the record choice is made there.
                showVideoMenu(view);
                break;
            case R.id.rl_upload_certification:
                presenter.openUploadCertificate();
                break;
            case R.id.tdi:
                presenter.openTeachingDirection();
                break;
            case R.id.fl_video:
                presenter.playVideo();
                break;
            default:
                break;
        }
    }

    private void showVideoMenu(View view) {
        menu.show(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when they are RESULT_OK and carry data. Each known code maps
        // to one presenter handler, any other code is ignored, and super is called in every case.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 8:
                    presenter.onIntroduceResult(data);
                    break;
                case 19:
                    presenter.onJobTitleResult(data);
                    break;
                case 20:
                    presenter.onGoodTopicResult(data);
                    break;
                case 16:
                    presenter.onCertificateResult(data);
                    break;
                case 10:
                    presenter.onTeachingDirectionResult(data);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers with EventBus before the presenter exists; a VideoSelectedEvent is delivered only
     * after onCreate has returned, by which point the presenter is ready. The horizontal layout
     * manager lays the certificate thumbnails out in a single row.
     */
    protected void initViews() {
        EventBus.getDefault().register(this);

        presenter = new IdentifyPresenter();
        presenter.attachView(this);

        menu = new BottomPopupMenu(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(manager);
    }

    /**
     * Besides building the single-item record menu, this hands the launching intent to the
     * presenter. Item 0 closes the menu and starts video recording.
     */
    private void initRecordMenu() {
        List<String> itemNames = new ArrayList<>();
        itemNames.add(getResources().getString(R.string.live_record_video));
        presenter.initFromAccount(getIntent());
        menu.setItems(itemNames);
        menu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                menu.hideMenu();

                switch (index) {
                    case 0:
                        presenter.openVideoRecord();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The right title button triggers validation and submission.
     */
    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.validateAndSubmit();
            }
        });
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the presenter and views can be
     * touched here. The paths and duration are logged and then passed to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoInfo(VideoSelectedEvent infoEvent) {
        String videoPath = infoEvent.videoPath;
        String imagePath = infoEvent.imagePath;
        int totalTime = infoEvent.totalTime;

        String msg = "videoPath:" + videoPath + "\n" + "imagePath:" + imagePath + "\n" + "totalTime:" + totalTime;
        Logger.log(msg);
        presenter.onVideoRecorded(videoPath, imagePath, totalTime);
    }

    // ################################################################View Interface Implements
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setIntroduce(String introduce) {
        mSelfIntroduction.setContent(introduce);
    }

    @Override
    public void setJobTitle(String jobTitle) {
        mPdiJobTitle.setContent(jobTitle);
    }

    @Override
    public void setGoodTopic(String goodTopic) {
        mPdiGoodTopic.setContent(goodTopic);
    }

    @Override
    public void updateJobTitle(String content) {
        mPdiJobTitle.setContent(content);
    }

    @Override
    public void updateGoodTopic(String goodTopic) {
        mPdiGoodTopic.setContent(goodTopic);
    }

    @Override
    public void showTeachingDirections(ArrayList<ParentSonPair> labels) {
        mTdi.setLabel(labels);
    }

    @Override
    public void showVideoPreview(String videoUrl) {
        // A null or empty URL leaves the current preview image unchanged.
        if (!TextUtils.isEmpty(videoUrl)) {
            ImageHelper.loadImage(this, mIvVideo, videoUrl);
        }
    }

    @Override
    public void setCertificatePhotos(ArrayList<String> qualificationUrls) {
        // The first call creates the adapter and attaches it to the list; later calls only update
        // the photos.
        if (photosAdapter == null) {
            photosAdapter = new CertificatePhotosAdapter(this, qualificationUrls);
            mRv.setAdapter(photosAdapter);
        } else {
            photosAdapter.updatePhotos(qualificationUrls);
        }

        // A null or empty list hides the row entirely, with GONE so it takes no space.
        if (qualificationUrls == null || qualificationUrls.size() == 0) {
            mRv.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideoFrame() {
        mFlVideo.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the record label's space in the layout while the video
        // frame is shown.
        mTvRecord.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is created on each call. showProgressTotal, updateProgress and
        // hideLoadingDialog assume this ran first; otherwise progressDialog is null.
        progressDialog = new UploadProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void showProgressTotal(long maxProgress) {
        progressDialog.setMaxProgress(maxProgress);
    }

    @Override
    public void updateProgress(long progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void hideLoadingDialog() {
        progressDialog.dismiss();
    }
}
