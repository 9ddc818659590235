/*
 * Drives the edit-profile screen for the logged-in user. loadData takes the cached current user or
 * fetches it, and applyUserData then fills basic info, location, teaching tags and, for user_type
 * 2, the introduction block. Each edit action (nationality, avatar, teaching direction, birthday)
 * sends one UserCenterApi request and on success updates the view, CurrentUser or the cached user
 * data. The intro-video path checks duration, compresses when needed, saves the first frame as a
 * cover and uploads both through uploadVideo, sharing videoPath and imagePath across these steps.
 * attach must come first because it creates the repository; release clears the view, and the async
 * callbacks check for that.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.lib.pickerview.TimePickerView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.TeachingDirectionActivityV3;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 编辑用户信息
 */
public class ProfileEditPresenter {

    /**
     * Null before attach and after release; most callbacks check it, but methods called directly
     * from the screen use it unchecked.
     */
    private ProfileEditView view;
    private UserCenterApi repository;
    /**
     * Set by loadData or fetchUserInfo; applyUserData, fillIntroduction, fillBasicInfo and
     * loadTeachingTags dereference it without a null check.
     */
    private UserInfoEntity userData;
    private Country country;
    /**
     * Written by onVideoSelected or processVideo and read later by uploadVideo and its callbacks,
     * so a new selection changes what a retry uploads.
     */
    private String videoPath, imagePath;
    /**
     * Kept only so that release can cancel a compression still running.
     */
    private AsyncTask<String, Void, Boolean> compressTask;

    /**
     * Appended to ServerConfig.config.apiBaseUrl to build the multipart upload URL.
     */
    String modifyInfoPath = "v2/account/info/modify";

    /**
     * Integer division by 100 picks the number and the plural form: 250 gives 2 with the plural
     * string, while 199, 100 and 0 give 1, 1 and 0 with the singular string.
     */
    private String formatPrice(int price) {
        int displayPrice = price / 100;
        int msgId = displayPrice > 1 ? R.string.live_1on1_prices : R.string.live_1on1_price;
        return AppHelper.getFormattedString(msgId, displayPrice);
    }

    /**
     * Requires userData to be non-null. It caches the data first, then fills the teacher-only
     * section, the basic fields and finally the asynchronous tag lookup.
     */
    private void applyUserData() {
        Logger.log("userDataBo:" + userData.toString());
        UserInfoCache.saveUserInfo(userData);
        if (userData.getUser_type() == 2) {
            view.setTeacherInfoVisibility(View.VISIBLE);
            fillIntroduction();
        }
        fillBasicInfo();
        loadTeachingTags();
    }

    /**
     * Empty values leave the view fields as they are; an unknown nationality code sets country to
     * null and leaves the nationality text unchanged.
     */
    private void applyLocation() {
        String city = CurrentUser.getLocationNames(userData).get("city");
        String nationality = userData.getNationality();
        if (!TextUtils.isEmpty(city)) {
            view.setCity(city);
        }
        if (!TextUtils.isEmpty(nationality)) {
            country = AreaDao.getInstance().findByCode(nationality);
            if (country != null) {
                view.setNationality(country.getLocaleLanguageName());
            }
        }
    }

    /**
     * Returns silently without a dialog when there is no path or the file is gone. Otherwise the
     * progress dialog stays up until a success, error or cancel callback dismisses it.
     */
    private void uploadVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        final File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return;
        }
        view.showProgressDialog(null);
        // The request is built and sent off the main thread.
        AsyncTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
                request.setMultipart(true);
                // Video uploads get a 60 000 ms connect timeout and up to 3 retries.
                request.setConnectTimeout(60000);
                request.setMaxRetryCount(3);

                // 视频
                final String mp4Name = MediaFileUtil.generateMp4Name();
                // Each uploaded file adds one "files", one "types" and one "filenames" entry in
                // the same order, so the parallel lists stay aligned; the video always comes
                // first.
                request.addBodyParameter("identify_video", mp4Name);
                request.addBodyParameter("files", videoFile, "video/mpeg4", mp4Name);
                request.addBodyParameter("types", "video");
                request.addBodyParameter("filenames", mp4Name);

                // 图片
                if (!TextUtils.isEmpty(imagePath)) {
                    final File file = new File(imagePath);
                    // The cover is attached only when the file exists and is not empty, under a
                    // name derived from the video name, so the video can still upload without it.
                    if (file.exists() && file.length() > 0) {
                        final String coverName = MediaFileUtil.toCoverName(mp4Name);
                        request.addBodyParameter("files", file, "image/jpeg", coverName);
                        request.addBodyParameter("types", "image");
                        request.addBodyParameter("filenames", coverName);
                    }
                }

                // Both run after every body parameter has been added.
                ApiClient.applyDnsGuard(request);
                ApiClient.signRequest(request);
                x.http().post(request, new Callback.ProgressCallback<ApiResponse>() {

                    // Ensures setProgressMax is called once, with the total from the first upload
                    // progress event.
                    private boolean progressStarted;

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Only upload progress (isDownloading false) moves the bar; response
                        // download events are ignored.
                        if (view != null && !isDownloading) {
                            if (!progressStarted) {
                                view.setProgressMax(total);
                                progressStarted = true;
                            }
                            view.setProgress(current);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        if (view != null) {
                            view.dismissProgressDialog();
                            // Code 0 updates the cover, records the new video name in userData and
                            // posts FlagEvent(false); 208 forces a logout; -3 shows a server
                            // toast; any other code only closes the dialog.
                            if (result.code == 0) {
                                view.showToast(R.string.live_modify_video_success);
                                view.setVideoCover(imagePath);
                                if (userData != null) {
                                    userData.setIdentify_video(mp4Name);
                                }
                                EventBus.getDefault().post(new FlagEvent(false));
                            } else if (result.code == 208) {
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                CurrentUser.logout();
                            } else if (result.code == -3) {
                                ToastUtil.showResToast(R.string.live_tip_bad_server);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (view != null) {
                            view.dismissProgressDialog();
                            // Every failure is reported, and IOExceptions are logged in full as
                            // well; the dialog's positive button calls uploadVideo again with the
                            // current videoPath and imagePath.
                            AppHelper.reportError("modify_video_failed", ex.toString());
                            if (ex instanceof IOException) {
                                AppLog.logThrowable(ex);
                            }
                            Logger.log("上传视频介绍失败：" + ex.toString());
                            new CancelConfirmDialog()
                                    .setMessage(R.string.live_submit_error_try_again)
                                    .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(CancelConfirmDialog dialog) {
                                            uploadVideo();
                                        }
                                    })
                                    .setNegativeButton(R.string.live_cancel)
                                    .showDialog(view.getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancelled upload only closes the dialog.
                        if (view != null) {
                            view.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Only a videoPath containing "CACHE_" is deleted; any other path is left on disk. The view is
     * cleared last, so compression and upload callbacks that arrive later do nothing.
     */
    public void release() {
        if (!TextUtils.isEmpty(videoPath) && videoPath.contains("CACHE_")) {
            // 删除缓存的视频文件
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        view = null;
    }

    public void saveCountry(Intent data) {
        // The field is replaced before the request, so it holds the new country even if the
        // request fails.
        country = data.getParcelableExtra("data");
        final String localeName = country.getLocaleLanguageName();
        final String countryCode = country.code;
        // The loading indicator is dismissed on both success and error, but only while a view is
        // still attached.
        view.showDefaultLoading(true);
        repository.setNationality(countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        if (view != null) {
                            view.dismissLoading();
                            view.setNationality(localeName);
                            // CurrentUser is updated only after the server accepts the code.
                            CurrentUser.setNationality(countryCode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("上传国籍失败：" + error.toString());
                        }
                    }
                });
    }

    /**
     * The parameter shadows the field: the tapped View is the source for the zoom, while this.view
     * supplies the Context.
     */
    public void showAvatar(View view) {
        if (userData != null) {
            ImageHelper.openScaleImage(this.view.getContext(), view, VideoPathUtil.getLocalPath(userData.getAvatar()));
        }
    }

    /**
     * Must run before any call that uses repository. Each attach creates a new UserCenterApi.
     */
    public void attach(ProfileEditView view) {
        // Replaces any earlier repository, so requests already in flight keep using the old one.
        this.view = view;
        repository = new UserCenterApi();
    }

    /**
     * 视频选择器返回视频信息
     */
    public void onVideoSelected(VideoSelectedEvent info) {
        if (info != null) {
            videoPath = info.videoPath;
            imagePath = info.imagePath;
            int totalTime = info.totalTime;
            Logger.log("videoPath:" + videoPath + "\nimagePath:" + imagePath + "\ntotalTime:" + totalTime);
            // A totalTime below 60 shows the one-minute toast and nothing is uploaded, but
            // videoPath and imagePath are already overwritten.
            if (totalTime < 60) {
                view.showToast(AppHelper.getFormattedString(R.string.live_less_minute, 1));
            } else {
                uploadVideo();
            }
        }
    }

    public void uploadAvatar(String path) {
        // paths holds generated names, and paths[0] becomes the stored avatar on success.
        final File file = new File(path);
        // 生成随机文件名
        final String[] paths = MediaFileUtil.generateImagePaths();

        repository.uploadAvatar(file, paths)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        // Runs even after release and assumes userData was loaded; only the view
                        // update is guarded.
                        userData.setAvatar(paths[0]);
                        if (view != null) {
                            view.setAvatar(VideoPathUtil.getSmallPicPath(paths[0]));
                        }
                        CurrentUser.setAvatar(paths[0]);
                        // The local file is deleted only after a successful upload, so after a
                        // failure it stays for another try.
                        file.delete();
                        EventBus.getDefault().post(new FlagEvent(false));
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.log("上传图片失败：" + error.toString());
                        if (view != null) {
                            // Only network (IOException) failures show a toast; other errors are
                            // just logged.
                            if (error instanceof IOException) {
                                view.showToast(AppHelper.getString(R.string.live_network_error_check));
                            }
                        }
                    }
                });
    }

    public void loadData() {
        // A cached user avoids a network round trip; only when there is none is the profile
        // fetched.
        userData = CurrentUser.getCurrentUser();
        if (userData != null) {
            applyUserData();
        } else {
            fetchUserInfo();
        }
    }

    public void saveTeachingDirection(Intent data) {
        final String directionId = data.getStringExtra("teachingDirectionId");
        final ArrayList<ParentSonPair> directions = data.getParcelableArrayListExtra("teachingDirection");
        // The id string and the parcelable list are taken from the same result Intent; only the id
        // is sent, and the list is shown once the server accepts it.
        repository.setLabel(directionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        if (view != null) {
                            view.setTeachingDirections(directions);
                            CurrentUser.setLabelV3_0_2(directionId);
                            EventBus.getDefault().post(new FlagEvent(false));
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.log("上传教育标签失败：" + error.toString());
                    }
                });
    }

    public void saveBirthday(final String birthday) {
        // On success the whole profile is fetched again rather than patched locally, so the age
        // shown is recalculated from the server's value.
        repository.setBirthday(birthday)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        fetchUserInfo();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.log("上传生日失败：" + error.toString());
                    }
                });
    }

    public void fetchUserInfo() {
        UserInfoApi api = new UserInfoApi();
        // Uses the numeric login uid turned into a string.
        api.getUserDetail(String.valueOf(CurrentUser.getLoginUid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity userInfoBo) {
                        if (view != null) {
                            // Dismissed on both paths, but only while a view is attached.
                            view.dismissLoading();
                            // A null response leaves userData and the screen unchanged.
                            if (userInfoBo != null) {
                                userData = userInfoBo;
                                UserInfoCache.saveUserInfo(userInfoBo);
                                applyUserData();
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("获取用户信息失败：" + error.toString());
                        }
                    }
                });
    }

    public void processVideo(final String path) {
        // Duration metadata is in milliseconds, so 60 * 1000 is one minute.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        long duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        Logger.log("duration:" + duration);
        // Allowed range is 60 000 to 301 000 ms: the extra 1000 lets, say, a 300 500 ms clip pass
        // as five minutes.
        if (duration < 60 * 1000) {
            view.showToast(AppHelper.getFormattedString(R.string.live_less_minute, 1));
        } else if (duration > 5 * 60 * 1000 + 1000) {
            view.showToast(AppHelper.getFormattedString(R.string.live_more_than_mins, 5));
        } else {
            // Size is converted to MB as a double: a 36 700 160-byte file gives exactly 35.0 and
            // is compressed. A .mp4 file under 35 MB is uploaded as is.
            double fileSize = new File(path).length();
            if (!path.endsWith(".mp4") || fileSize / 1024 / 1024 >= 35) {
                // Compression is not attempted below API 18 (JELLY_BEAN_MR2); the user is only
                // told to upgrade.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    view.showToast(AppHelper.getString(R.string.live_compress_failed_upgrade));
                } else {
                    compressTask = new AsyncTask<String, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(String... params) {
                            String sourcePath = params[0];
                            boolean result = false;
                            if (view != null) {
                                // The output path is created in the background and written to the
                                // shared field before compression, so uploadVideo and release see
                                // the compressed copy rather than the source.
                                videoPath = CacheManager.createCacheVideoPath();
                                result = VideoCompressor.getInstance().compress(sourcePath, videoPath, new VideoCompressor.ProgressListener() {

                                    private boolean started;

                                    @Override
                                    public void onProgress(final long total, final long done) {
                                        // Progress is posted to the main looper because the view
                                        // is updated from there; started makes setProgressMax run
                                        // once, with the first total.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (view == null) {
                                                    return;
                                                }
                                                if (!started) {
                                                    view.setProgressMax(total);
                                                    started = true;
                                                }
                                                view.setProgress(done);
                                            }
                                        });
                                    }
                                });
                            }
                            return result;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            if (view != null) {
                                // The dialog opens before doInBackground starts, on the thread
                                // that calls execute.
                                view.showProgressDialog(AppHelper.getString(R.string.live_compressing));
                            }
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (view != null) {
                                view.dismissProgressDialog();
                                if (result) {
                                    // The cover comes from the first frame of the compressed
                                    // output; if no frame can be read, nothing is uploaded and no
                                    // message is shown.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(videoPath);
                                    Bitmap firstFrame = retriever.getFrameAtTime();
                                    try { retriever.release(); } catch (IOException e) { }
                                    if (firstFrame != null) {
                                        imagePath = CacheManager.createPictureCachePath();
                                        BitmapUtils.saveJpeg(firstFrame, new File(imagePath));
                                        uploadVideo();
                                    }
                                } else {
                                    view.showToast(AppHelper.getString(R.string.live_compress_faild_retry));
                                }
                            }
                        }
                    };
                    // The source path is passed as params[0].
                    compressTask.execute(path);
                }
            } else {
                // Small enough MP4 files are used in place, and their first frame is read from the
                // retriever that is already open.
                videoPath = path;
                Bitmap firstFrame = retriever.getFrameAtTime();
                if (firstFrame != null) {
                    imagePath = CacheManager.createPictureCachePath();
                    BitmapUtils.saveJpeg(firstFrame, new File(imagePath));
                    uploadVideo();
                }
            }
        }
        // Releases the outer retriever on every branch; the compression branch opens its own
        // retriever later, on the main thread.
        try { retriever.release(); } catch (IOException e) { }
    }

    public void fillIntroduction() {
        // 视频
        String identifyVideo = userData.getIdentify_video();
        if (!TextUtils.isEmpty(identifyVideo)) {
            String identifyCover = VideoPathUtil.getCoverPath(identifyVideo);
            view.setVideoCover(identifyCover);
        }
        // 个人介绍，去掉其中的图片标记
        String introduction = userData.getIntroduce_v3();
        if (!TextUtils.isEmpty(introduction)) {
            // Removes bracketed .jpg markers made only of letters, digits, dots, slashes, hyphens
            // and CJK characters: "Hi[img/a-1.jpg]there" becomes "Hithere", while a marker with a
            // space or underscore in it stays.
            Pattern pattern = Pattern.compile("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]");
            String result = pattern.matcher(introduction).replaceAll("");
            view.setIntroduction(result);
        }
        // 授课价格
        int price = userData.getSinglelive_unit_price();
        // The price is always set, even when it is 0, which formats as "0" with the singular
        // string.
        view.setPrice(formatPrice(price));
        // 职业信息
        String jobTitle = userData.getJob_title();
        if (!TextUtils.isEmpty(jobTitle)) {
            view.setJobTitle(jobTitle);
        }
        // 擅长话题
        String topic = userData.getGood_topic();
        if (!TextUtils.isEmpty(topic)) {
            view.setGoodTopic(topic);
        }
    }

    /**
     * Each field is pushed only when present, so blank values leave the view's defaults. Age is
     * computed from the birthday string instead of showing the date.
     */
    public void fillBasicInfo() {
        // 头像
        if (!TextUtils.isEmpty(userData.getAvatar())) {
            String smallPic = VideoPathUtil.getSmallPicPath(userData.getAvatar());
            view.setAvatar(smallPic);
        }
        // 昵称
        String nickname = userData.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            view.setNickname(nickname);
        }
        // 性别
        if (userData.getGender() != null) {
            String text = CurrentUser.genderToText(userData.getGender());
            view.setGender(text);
        }
        // 生日
        if (!TextUtils.isEmpty(userData.getBirthday())) {
            String text = String.valueOf(CurrentUser.getAgeFromBirthday(userData.getBirthday()));
            view.setAge(text);
        }
        // 国籍
        applyLocation();
    }

    public void showBirthdayPicker() {
        final TimePickerView pvTime = new TimePickerView(view.getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The picker covers the last 120 years up to the current year.
        int startYear = currentYear - 120;
        pvTime.setRange(startYear, currentYear);
        // Stays null when userData has no birthday or the text fails to parse; only a missing
        // userData defaults to today.
        Date birthday = null;
        if (userData != null) {
            String text = userData.getBirthday();
            if (!TextUtils.isEmpty(text)) {
                try {
                    birthday = DateFormatter.parse(text);
                } catch (ParseException e) {
                    Logger.log("年龄格式不正确：" + e.toString());
                }
            }
        } else {
            birthday = new Date();
        }
        pvTime.setTime(birthday);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates after now are dropped without any message; a date equal to now is saved.
                if (!date.after(new Date())) {
                    String text = DateFormatter.format(date);
                    saveBirthday(text);
                }
            }
        });
        pvTime.show();
    }

    public void loadTeachingTags() {
        final String labelString = userData.getLabelV3_0_2();
        if (!TextUtils.isEmpty(labelString)) {
            // Skipped entirely when the user has no labels. Otherwise the grade-3 label tree is
            // loaded and matched against the stored label string to build the selected pairs.
            repository.loadLabelsByGrade(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<CourseLabel>>() {
                        @Override
                        public void call(List<CourseLabel> allTags) {
                            if (view != null && allTags != null) {
                                ArrayList<ParentSonPair> pairs = CurrentUser.buildLabelSelections(allTags, labelString);
                                view.setTeachingDirections(pairs);
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            Logger.log("获取教育方向标签失败：" + error.toString());
                        }
                    });
        }
    }

    public void playIdentifyVideo() {
        if (userData != null) {
            // Does nothing if the profile has not been loaded yet.
            VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(userData.getIdentify_video()), true);
        }
    }

    /**
     * 选择国籍
     */
    public void chooseCountry() {
        // The country picker is opened with the NATIONALITY request code.
        Intent intent = new Intent(view.getContext(), ChooseCountryActivity.class);
        view.startActivityForResult(intent, CenterConstants.RequestCode.NATIONALITY);
    }

    public void checkVerifyStatus() {
        repository.getReIdentifyStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyStatus>() {
                    @Override
                    public void call(VerifyStatus verifyStatus) {
                        if (view != null) {
                            if (verifyStatus != null) {
                                // Status 0 means review is pending and blocks editing; any other
                                // value opens the teaching-direction editor with the current
                                // labels and the "modify" handle. A null status does nothing.
                                if (verifyStatus.verify_status == 0) {
                                    view.showVerifyPending();
                                } else {
                                    String ids = CurrentUser.getLabelV3_0_2();
                                    Intent intent = new Intent(view.getContext(), TeachingDirectionActivityV3.class);
                                    intent.putExtra("teachingDirectionId", ids);
                                    intent.putExtra("handle", "modify");
                                    view.startActivityForResult(intent, CenterConstants.RequestCode.TEACHING_DIRECTION);
                                }
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            Logger.log("获取补充申请认证状态失败：" + error);
                            // Only network failures tell the user; other errors are just logged.
                            if (error instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });
    }
}
