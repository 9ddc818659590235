/*
 * Profile editing screen: each tapped row either starts a child screen for a result, opens one of
 * two bottom menus, or hands the action to the ProfileEditPresenter held in videoMenu, while the
 * ProfileEditView methods implemented here only copy values into the bound rows or show dialogs.
 * onCreate binds the views, then creates the presenter and both menus and registers with EventBus,
 * then loads data and wires the menu items, and finally hooks the avatar image tap. Edits come
 * back three ways: onActivityResult keyed by request code, the base class callbacks
 * onImageSelected and onImageReady, and the VideoSelectedEvent subscriber. The click handler and
 * that subscriber share isVideoIntroductionTarget, which decides whether a selected video is used.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.TeachingDirectionItem;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BottomPopupMenu;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlagEvent;
import unnamed.ImageHelper;
import unnamed.LiveRoomManager;
import unnamed.Logger;
import unnamed.ParentSonPair;
import unnamed.ProfileEditPresenter;
import unnamed.ProfileEditView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoSelectedEvent;

public class EditActivity extends BaseImageSelectActivity implements ProfileEditView {
    /**
     * Camera/album menu for the avatar row; created empty in initPresenters and given its items
     * and listener in initPickerDialogs.
     */
    private BottomPopupMenu avatarMenu;
    /**
     * Record/album menu for the video introduction row, with the same setup order as avatarMenu.
     */
    private BottomPopupMenu videoMenu2;
    private UploadProgressDialog uploadProgressDialog;
    /**
     * Presenter behind this screen; attached to this activity in initPresenters and released in
     * onDestroy. Rows that start no child screen delegate to it.
     */
    private ProfileEditPresenter videoMenu;
    /**
     * 是否是视频自我介绍
     */
    private boolean isVideoIntroductionTarget;

    @BindView(R.id.edit_ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.pdi_avatar)
    PersonalDataItem mAvatar;
    @BindView(R.id.pdi_nickname)
    PersonalDataItem mNickname;
    @BindView(R.id.pdi_gender)
    PersonalDataItem mGender;
    @BindView(R.id.pdi_age)
    PersonalDataItem mAge;
    @BindView(R.id.pdi_location)
    PersonalDataItem mLocation;
    @BindView(R.id.pdi_nationality)
    PersonalDataItem mNationality;
    @BindView(R.id.pdi_self_introduction)
    PersonalDataItem mSelfIntroduction;
    @BindView(R.id.pdi_price)
    PersonalDataItem mPrice;
    @BindView(R.id.ll_teacher)
    LinearLayout mLlTeacher;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.tdi)
    TeachingDirectionItem mTdi;
    @BindView(R.id.rl_video_introduction)
    RelativeLayout mRlVideoIntroduction;
    @BindView(R.id.pdi_job_title)
    PersonalDataItem mJobTitle;
    @BindView(R.id.pdi_good_topic)
    PersonalDataItem mGoodTopic;


    /**
     * These ids match, one for one, the views that EditActivity_ViewBinding wires to this method,
     * so a new clickable row needs an id here, a listener there and a case below.
     */
    @OnClick({R.id.pdi_avatar, R.id.pdi_nickname, R.id.pdi_gender, R.id.pdi_age, R.id.pdi_location,
            R.id.pdi_nationality, R.id.pdi_self_introduction, R.id.pdi_price, R.id.tdi,
            R.id.rl_video_introduction, R.id.iv_video, R.id.pdi_job_title, R.id.pdi_good_topic})
    public void onClick(View view) {
        // The request codes used below (4, 5, 6, 8, 11, 19, 20) are the keys onActivityResult
        // switches on, so changing one means changing its case there as well.
        switch (view.getId()) {
            // 设置头像
            case R.id.pdi_avatar:
                showAvatarOptions(view);
                break;
            // 设置昵称
            case R.id.pdi_nickname:
                startActivityForResult(new Intent(this, NicknameActivity.class), 4);
                break;
            // 设置性别
            case R.id.pdi_gender:
                startActivityForResult(new Intent(this, GenderActivity.class), 5);
                break;
            // 设置生日
            case R.id.pdi_age:
                // Birthday is chosen through the presenter, with no child screen and no request
                // code here.
                videoMenu.showBirthdayPicker();
                break;
            // 设置所在地
            case R.id.pdi_location:
                startActivityForResult(new Intent(this, LocationActivity.class), 6);
                break;
            // 设置国籍
            case R.id.pdi_nationality:
                // Country choice is left to the presenter; onActivityResult hands any
                // request-code-7 result to saveCountry.
                videoMenu.chooseCountry();
                break;
            // 自我介绍
            case R.id.pdi_self_introduction:
                final Intent intent = new Intent(this, IntroduceActivity.class);
                // The extras carry the mode string "modify" and the current introduction from
                // CurrentUser; case 8 reads the edited text back under the same key.
                intent.putExtra("handle", "modify");
                intent.putExtra("selfIntroductionV3", CurrentUser.getIntroduceV3());
                startActivityForResult(intent, 8);
                break;
            // 设置价格
            case R.id.pdi_price:
                startActivityForResult(new Intent(this, PriceActivity.class), 11);
                break;
            // 设置教学方向
            case R.id.tdi:
                // Cleared so that videoInfo ignores a VideoSelectedEvent that arrives while the
                // teaching-direction flow is running.
                isVideoIntroductionTarget = false;
                videoMenu.checkVerifyStatus();
                break;
            // 设置视频自我介绍
            case R.id.rl_video_introduction:
                // Set before the menu is shown so that videoInfo accepts the next
                // VideoSelectedEvent; it stays true until the teaching-direction row is tapped.
                isVideoIntroductionTarget = true;
                showVideoOptions(view);
                break;
            case R.id.iv_video:
                //播放认证视频
                videoMenu.playIdentifyVideo();
                break;
            case R.id.pdi_job_title:
                // With VIP status 1 the job title is not edited here, and a dialog offers a chat
                // instead; any other status opens the editor with request code 19.
                if (CurrentUser.getVipStatus() == 1) {
                    showJobTitleDialog();
                } else {
                    final Intent intent1 = new Intent(EditActivity.this, JobTitleActivity.class);
                    intent1.putExtra("handle", "modify");
                    intent1.putExtra("job_title", CurrentUser.getJobTitle());
                    startActivityForResult(intent1, 19);
                }
                break;
            case R.id.pdi_good_topic:
                final Intent intent1 = new Intent(EditActivity.this, GoodTopicActivity.class);
                intent1.putExtra("handle", "modify");
                intent1.putExtra("good_topic", CurrentUser.getGoodTopic());
                startActivityForResult(intent1, 20);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_edit);
        // Must run before anything below touches a @BindView field; initAvatarClick uses mAvatar.
        ButterKnife.bind(this);
        // initPresenters must come before initPickerDialogs, which calls videoMenu.loadData and
        // fills avatarMenu and videoMenu2; in the other order those fields would still be null.
        initPresenters();
        initPickerDialogs();
        initAvatarClick();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initPresenters has run.
        if (videoMenu != null) {
            videoMenu.release();
        }
        // Pairs with the register call in initPresenters; without it EventBus would keep a
        // reference to the destroyed activity and keep delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A new dialog is built on every call. setProgressMax, setProgress and dismissProgressDialog act
     * on the latest one and assume this has run first, or the field is still null.
     */
    @Override
    public void showProgressDialog(String text) {
        if (!TextUtils.isEmpty(text)) {
            uploadProgressDialog = new UploadProgressDialog(this, text);
        } else {
            uploadProgressDialog = new UploadProgressDialog(this);
        }
        uploadProgressDialog.show();
    }

    @Override
    public void setProgressMax(long maxProgress) {
        uploadProgressDialog.setMaxProgress(maxProgress);
    }

    @Override
    public void setProgress(long progress) {
        uploadProgressDialog.setProgress(progress);
    }

    @Override
    public void dismissProgressDialog() {
        uploadProgressDialog.dismiss();
    }

    @Override
    public void showVerifyPending() {
        new CancelConfirmDialog().setMessage(R.string.live_verifying_information)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * This and the setters that follow only write into bound rows, so they need ButterKnife.bind
     * to have run in onCreate.
     */
    @Override
    public void setAvatar(String avatar) {
        mAvatar.setImg(avatar);
    }

    @Override
    public void setNickname(String nickname) {
        mNickname.setContent(nickname);
    }

    @Override
    public void setGender(String gender) {
        mGender.setContent(gender);
    }

    @Override
    public void setAge(String age) {
        mAge.setContent(age);
    }

    @Override
    public void setCity(String location) {
        mLocation.setContent(location);
    }

    @Override
    public void setNationality(String nationality) {
        mNationality.setContent(nationality);
    }

    @Override
    public void setJobTitle(String jobTitle) {
        mJobTitle.setContent(jobTitle);
    }

    @Override
    public void setGoodTopic(String goodTopic) {
        mGoodTopic.setContent(goodTopic);
    }

    @Override
    public void setIntroduction(String selfIntroduction) {
        mSelfIntroduction.setContent(selfIntroduction);
    }

    @Override
    public void setVideoCover(String videoCover) {
        // The cover is drawn into the same image view that plays the verification video when
        // tapped.
        ImageHelper.loadLiveVideoCover(this, mIvVideo, videoCover);
    }

    @Override
    public void setPrice(String price) {
        mPrice.setContent(price);
    }

    @Override
    public void setTeacherInfoVisibility(int visibility) {
        mLlTeacher.setVisibility(visibility);
    }

    @Override
    public void setTeachingDirections(ArrayList<ParentSonPair> labelList) {
        mTdi.setLabel(labelList);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onImageSelected(String imgPath) {
        Logger.log("videoPath:" + imgPath);
        // Only a non-empty path to an existing file reaches processVideo; anything else is dropped
        // without feedback.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            videoMenu.processVideo(imgPath);
        }
    }

    @Override
    protected void onImageReady(String imgPath) {
        Logger.log("imagePath:" + imgPath);
        // Same guard as onImageSelected, but a valid path is uploaded as the avatar.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            videoMenu.uploadAvatar(imgPath);
        }
    }

    private void initPresenters() {
        // Registering here, before loadData, lets videoInfo receive events from the start.
        EventBus.getDefault().register(this);
        videoMenu = new ProfileEditPresenter();
        videoMenu.attach(this);
        avatarMenu = new BottomPopupMenu(this);
        videoMenu2 = new BottomPopupMenu(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are read, and data is used without a null check, so each child
        // screen must return an Intent holding the extra its case reads.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4: {
                    final String nickname = data.getStringExtra("nickname");
                    mNickname.setContent(nickname);
                }
                break;

                case 5: {
                    final String gender = data.getStringExtra("gender");
                    mGender.setContent(gender);
                }
                break;

                case 6: {
                    final String location = data.getStringExtra("location");
                    mLocation.setContent(location);
                }
                break;
                case 7: {
                    // Request codes 7 and 10 are never started in this class; their result Intents
                    // are passed whole to the presenter.
                    videoMenu.saveCountry(data);
                }
                break;
                case 8: {
                    String text = data.getStringExtra("selfIntroductionV3");
                    mSelfIntroduction.setContent(text);
                    // FlagEvent(false) is posted only after introduction, job title and good-topic
                    // edits, not after the other fields.
                    EventBus.getDefault().post(new FlagEvent(false));
                }
                break;

                case 10: {
                    videoMenu.saveTeachingDirection(data);
                }
                break;

                case 11: {
                    // The price extra must be a decimal string, because Integer.valueOf throws
                    // otherwise. For "3", 3 > 1 picks the plural format string filled with 3; "1"
                    // or "0" picks the singular one.
                    Integer price = Integer.valueOf(data.getStringExtra("price"));
                    mPrice.setContent(getString(price > 1 ? R.string.live_1on1_prices : R.string.live_1on1_price, price));
                }
                break;
                case 19: {
                    String jobTitle = data.getStringExtra("job_title");
                    mJobTitle.setContent(jobTitle);
                    EventBus.getDefault().post(new FlagEvent(false));
                }
                break;
                case 20: {
                    String goodTopic = data.getStringExtra("good_topic");
                    mGoodTopic.setContent(goodTopic);
                    EventBus.getDefault().post(new FlagEvent(false));
                }
                break;
            }
        }
        // Called for every result, matched or not, so the base image-select class still receives
        // all of them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showVideoOptions(View target) {
        videoMenu2.show(target);
    }

    private void showAvatarOptions(View target) {
        avatarMenu.show(target);
    }

    private void initPickerDialogs() {
        // Data loading is started before the menus are filled.
        videoMenu.loadData();

        // Menu positions follow insertion order: avatar 0 is camera and 1 is album; video 0 is
        // record and 1 is album. Reordering a list means reordering its switch cases.
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.live_camera));
        list.add(getResources().getString(R.string.live_photo_album));
        avatarMenu.setItems(list);
        avatarMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                avatarMenu.hideMenu();
                switch (position) {
                    case 0:
                        takePhoto(true);
                        break;
                    case 1:
                        pickImage(true);
                        break;
                }
            }
        });

        List<String> list2 = new ArrayList<>();
        list2.add(getResources().getString(R.string.live_record_video));
        list2.add(getResources().getString(R.string.live_photo_album));
        videoMenu2.setItems(list2);
        videoMenu2.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                videoMenu2.hideMenu();
                switch (position) {
                    case 0:
                        // Started without a request code, so no case in onActivityResult reads a
                        // result for it.
                        launchActivity(VideoRecordActivity.class);
                        break;
                    case 1:
                        pickImageDefault();
                        break;
                }
            }
        });
    }

    private void initAvatarClick() {
        // This listener handles taps on the avatar image itself and sends them to the presenter,
        // while a tap elsewhere on the row goes through onClick and opens the camera/album menu.
        mAvatar.setOnImageClickListener(new PersonalDataItem.OnImageClickListener() {
            @Override
            public void onImageClick(View target) {
                videoMenu.showAvatar(target);
            }
        }
        );
    }

    /**
     * Delivered on the main thread, so the presenter call runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoInfo(VideoSelectedEvent videoSelectedEvent) {
        //视频自我介绍才处理
        if (isVideoIntroductionTarget) {
            videoMenu.onVideoSelected(videoSelectedEvent);
        }
    }

    private void showJobTitleDialog() {
        new CancelConfirmDialog().setMessage(R.string.live_can_not_change_job_title)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(final CancelConfirmDialog dialog) {
                        // The account string may hold several comma-separated entries, and only
                        // the first is used: "a,b" opens a chat with "a". An empty string or an
                        // empty first entry does nothing.
                        final String adminAccount = LiveRoomManager.getInstance().getAdminAccount();
                        if (!TextUtils.isEmpty(adminAccount)) {
                            String[] split = adminAccount.split(",");
                            if (!TextUtils.isEmpty(split[0])) {
                                ChatActivity.start(EditActivity.this, split[0], false, false);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }
}
