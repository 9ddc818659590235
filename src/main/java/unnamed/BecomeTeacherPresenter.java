/*
 * Collects a teacher application step by step, keeps it in a local database row keyed by the
 * logged-in user id, and finally uploads it as multipart requests. attachView loads or creates the
 * stored record; each to*() method opens an editor screen, and the matching on*Result method shows
 * the returned value and writes it back through the DAO. showTeacherInfo restores a saved form
 * into the view. submit() checks the fields, then uploads the teacher data and, when VIP data is
 * present, chains a second upload. Both uploads feed one progress bar through the view.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.core.db.BecomeTeacherInfoEntityDao;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.BecomeVipActivity;
import com.cyvaza.android.live.center.activity.ContactNumberActivity;
import com.cyvaza.android.live.center.activity.GoodTopicActivity;
import com.cyvaza.android.live.center.activity.IntroduceActivity;
import com.cyvaza.android.live.center.activity.JobTitleActivity;
import com.cyvaza.android.live.center.activity.RealNameActivity;
import com.cyvaza.android.live.center.activity.TeachingDirectionActivityV3;
import com.cyvaza.android.live.center.activity.VideoRecordActivity;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class BecomeTeacherPresenter {
    /**
     * The three protocol pages are picked by locale in openProtocol; English is also the fallback
     * for any other locale.
     */
    String protocolUrlCn = "http://res.app.example/live/resource/system/protocol-teacher.html";
    String protocolUrlEn = "http://res.app.example/live/resource/system/protocol-teacher-en.html";
    String protocolUrlHant = "http://res.app.example/live/resource/system/protocol-teacher-ft.html";
    /**
     * Both submit paths are relative and get appended to ServerConfig.config.apiBaseUrl when a
     * request is built.
     */
    String submitTeacherPath = "v2/account/identify/submit";
    String submitVipPath = "account/vip/identify/submit";

    /**
     * Set by attachView and cleared by detachView, so the network callbacks check it for null
     * before they touch the UI.
     */
    private BecomeTeacherView view;
    /**
     * One record per login uid; every result handler edits this object and then persists it with
     * teacherInfoDao.update.
     */
    private BecomeTeacherInfo teacherInfo;
    private BecomeTeacherInfoEntityDao teacherInfoDao;
    /**
     * Stays null unless a stored VIP record exists or onVipInfoResult supplies one; non-null makes
     * a successful teacher submit go on to submitVipInfo.
     */
    private BecomeVipInfo vipInfo;

    /**
     * Must run before any other method, because it sets view, the DAO and teacherInfo, which all
     * later calls use.
     */
    public void attachView(final BecomeTeacherView view) {
        this.view = view;
        // 获取数据库 BecomeTeacherInfoEntityDao
        teacherInfoDao = DaoManager.getInstance().getBecomeTeacherDao();
        // 从数据库中获取申请老师的信息
        teacherInfo = teacherInfoDao.load(CurrentUser.getLoginUid());
        // The two log lines show the record before and after its file and image lists are loaded
        // from the database.
        if (teacherInfo != null) {
            Logger.log("BecomeTeacherInfoEntity_a:" + teacherInfo.toString());
            teacherInfo.loadFileUploadInfoList();
            teacherInfo.loadImageList();
            Logger.log("BecomeTeacherInfoEntity_b:" + teacherInfo.toString());
        } else {
            // With no stored record, an empty one is inserted, so the record is in the DAO from
            // the first visit.
            teacherInfo = new BecomeTeacherInfo();
            // 将申请老师的信息存入数据库
            teacherInfoDao.insert(teacherInfo);
        }
        // The VIP record is only read here and never inserted, so vipInfo stays null when none was
        // saved.
        vipInfo = DaoManager.getInstance().getBecomeVipDao().load(CurrentUser.getLoginUid());
        if (vipInfo != null) {
            vipInfo.loadImageInfoList();
        }
    }

    /**
     * After this, UI calls from callbacks that finish later are skipped by their view != null
     * checks.
     */
    public void detachView() {
        view = null;
    }

    /**
     * A null real_name extra leaves both the view and the stored record unchanged.
     */
    public void onRealNameResult(Intent data) {
        String realname = data.getStringExtra("real_name");
        if (realname != null) {
            view.showRealName(realname);
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            teacherInfo.realname = realname;
            teacherInfoDao.update(teacherInfo);
        }
    }

    /**
     * Has the same effect as onJobTitleResult, but takes the title directly and does not skip a
     * null value.
     */
    public void setJobTitle(String job_title) {
        view.showJobTitle(job_title);
        if (teacherInfo == null) {
            teacherInfo = new BecomeTeacherInfo();
        }
        teacherInfo.job_title = job_title;
        teacherInfoDao.update(teacherInfo);
    }

    /**
     * Durations below 60, for example 45, only show the less-than-a-minute toast and store
     * nothing.
     */
    public void onVideoRecorded(String videoPath, String coverPath, int duration) {
        // rootDir is set only for an accepted video, so playVideo() opens the recording that is
        // saved.
        // 视频时长不足一分钟
        if (duration < 60) {
            view.showToast(AppHelper.getString(R.string.live_less_minute, new Object[]{Integer.valueOf(1)}));
        } else {
            MediaFileUtil.rootDir = videoPath;
            view.showVideoRecorded();
            view.showVideoCover(coverPath);
            // The cover's upload name is derived from the generated mp4 name, so the video and its
            // cover share one name base.
            String videoName = MediaFileUtil.generateMp4Name();
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            // A new two-entry list (video first, then cover) replaces any earlier recording's list
            // rather than adding to it.
            List<FileUploadInfo> list = new ArrayList<>();
            teacherInfo.video = videoName;
            FileUploadInfo videoInfo = new FileUploadInfo();
            videoInfo.filePath = videoPath;
            videoInfo.types = "video";
            videoInfo.fileNames = videoName;
            videoInfo.type = FileUploadInfo.BECOME_TEACHER;
            list.add(videoInfo);
            FileUploadInfo coverInfo = new FileUploadInfo();
            String coverName = MediaFileUtil.toCoverName(videoName);
            coverInfo.filePath = coverPath;
            coverInfo.types = "image";
            coverInfo.fileNames = coverName;
            coverInfo.type = FileUploadInfo.BECOME_TEACHER;
            list.add(coverInfo);
            teacherInfo.setFileUploadInfoList(list);
            this.teacherInfoDao.update(teacherInfo);
        }
    }

    /**
     * Rebuilds the form from teacherInfo, for example after attachView restored a saved draft.
     */
    public void showTeacherInfo() {
        // 显示已保存的申请老师的信息
        if (teacherInfo != null) {
            // 老师的真实姓名
            view.showRealName(teacherInfo.realname);
            // The number is shown only when both parts are present; code "44" and number "7000"
            // give "+447000".
            if (!TextUtils.isEmpty(teacherInfo.nation_code)
                    && !TextUtils.isEmpty(teacherInfo.contact_number)) {
                String contactNumber = "+" + teacherInfo.nation_code + teacherInfo.contact_number;
                view.showContactNumber(contactNumber);
            }
            // 老师的教育方向标签
            if (!TextUtils.isEmpty(teacherInfo.teaching_direction)) {
                // The stored teaching_direction is only an id string, so the label tree is fetched
                // and combined with it to rebuild the selected pairs for display.
                new UserCenterApi()
                        .loadLabelsByGrade(3)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(view.bindUntilDestroy())
                        .subscribe(new Action1() {
                            public void onLabelsLoaded(List<CourseLabel> courseLabels) {
                                // The response can arrive after detachView, so a cleared view ends
                                // the callback.
                                if (view == null) {
                                    return;
                                }
                                if (courseLabels != null) {
                                    ArrayList<ParentSonPair> labelSelections = CurrentUser
                                            .buildLabelSelections(
                                                    courseLabels,
                                                    teacherInfo.teaching_direction);
                                    view.showTeachingDirections(labelSelections);
                                }
                            }

                            @Override
                            public void call(Object o) {
                                onLabelsLoaded((List<CourseLabel>) o);
                            }
                        }, new Action1() {
                            public void onLoadFailed(Throwable throwable) {
                                Logger.log("获取教育方向标签失败：" + throwable.toString());
                            }

                            @Override
                            public void call(Object o) {
                                onLoadFailed((Throwable) o);
                            }
                        });
            }
            // 老师自我介绍
            view.showIntroduce(teacherInfo.introduce);
            // 老师的职称
            view.showJobTitle(teacherInfo.job_title);
            // 老师的好课主题
            view.showGoodTopic(teacherInfo.good_topic);
            List<FileUploadInfo> list = teacherInfo.getFileUploadInfoList();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    FileUploadInfo fileInfo = list.get(j);
                    if (fileInfo != null) {
                        // A missing file on disk clears the whole in-memory upload list and stops
                        // the scan; no DAO update is made here.
                        File file = new File(fileInfo.filePath);
                        if (!file.exists()) {
                            //清空file路径记录
                            teacherInfo.setFileUploadInfoList(null);
                            list = null;
                            break;
                        }
                        // If the video exists but the cover is missing, rootDir is already set
                        // when the list is cleared, yet showVideoRecorded is not called.
                        if ("video".equals(fileInfo.types)) {
                            MediaFileUtil.rootDir = fileInfo.filePath;
                        } else if ("image".equals(fileInfo.types)) {
                            view.showVideoCover(fileInfo.filePath);
                        }
                    }
                }
            }
            // The recorded state is shown only when the scan finished with every listed file
            // present.
            if (list != null && list.size() > 0) {
                view.showVideoRecorded();
            }
        }
    }

    /**
     * Both the plain and the V3 introduction must be present; the image list may be null and is
     * stored as it comes.
     */
    public void onIntroduceResult(Intent data) {
        // 老师自我介绍内容
        String selfIntroductionContent = data
                .getStringExtra("selfIntroduction");
        String selfIntroductionContentV3 = data.getStringExtra("selfIntroductionV3");
        ArrayList<ImageInfo> imageList = data.getParcelableArrayListExtra("self_introduction_v3_images");

        // A result with either text missing, as when the editor returns without them, changes
        // nothing.
        if (selfIntroductionContent != null && selfIntroductionContentV3 != null) {
            view.showIntroduce(selfIntroductionContent);
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            teacherInfo.introduce = selfIntroductionContent;
            teacherInfo.introduce_v3 = selfIntroductionContentV3;
            teacherInfo.setImageList(imageList);
            teacherInfoDao.update(teacherInfo);
        }
    }

    /**
     * Started without a request code; the recording comes back through onVideoRecorded rather than
     * an activity result.
     */
    public void toVideoRecord() {
        // 跳转到视屏录制页面
        Intent intent = new Intent(view.getContext(), VideoRecordActivity.class);
        view.startActivity(intent);
    }

    /**
     * Unlike the other handlers, this one has no null check, so whatever the extras hold is shown
     * and stored.
     */
    public void onTeachingDirectionResult(Intent data) {
        String teachingDirectionId = data.getStringExtra("teachingDirectionId");
        ArrayList<ParentSonPair> teachingDirections = data.getParcelableArrayListExtra("teachingDirection");
        view.showTeachingDirections(teachingDirections);
        if (teacherInfo == null) {
            teacherInfo = new BecomeTeacherInfo();
        }
        teacherInfo.teaching_direction = teachingDirectionId;
        teacherInfoDao.update(teacherInfo);
    }

    /**
     * Plays whichever path was last put into MediaFileUtil.rootDir, by onVideoRecorded or
     * showTeacherInfo; an empty path does nothing.
     */
    public void playVideo() {
        String path = MediaFileUtil.rootDir;
        if (!TextUtils.isEmpty(path)) {
            VideoPlayerActivity.startVideo(path, true);
        }
    }

    /**
     * On success the code and the number are stored separately and only joined with "+" for
     * display.
     */
    public void onContactNumberResult(Intent data) {
        // 老师联系方式
        String contactNumber = data.getStringExtra("contactNumber");
        String nationCode = data.getStringExtra("countryCode");
        // The country code needs at least two characters, so "1" is rejected along with empty
        // values.
        if (!TextUtils.isEmpty(contactNumber) && !TextUtils.isEmpty(nationCode) && nationCode.length() > 1) {
            String fullNumber = "+" + nationCode + contactNumber;
            view.showContactNumber(fullNumber);
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            teacherInfo.nation_code = nationCode;
            teacherInfo.contact_number = contactNumber;
            teacherInfoDao.update(teacherInfo);
        } else {
            // A rejected result clears the displayed number but leaves the stored one in place.
            view.showContactNumber("");
        }
    }

    public void toRealName() {
        // 跳转到真实姓名页面
        Intent intent = new Intent(view.getContext(), RealNameActivity.class);
        intent.putExtra("data", teacherInfo.realname);
        // Android returns request code 21 with the result, so it must stay distinct from 19, 20
        // and 24 used below.
        view.startActivityForResult(intent, 21);
    }

    public void onJobTitleResult(Intent data) {
        // 老师的职称
        String job_title = data.getStringExtra("job_title");
        if (job_title != null) {
            view.showJobTitle(job_title);
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            teacherInfo.job_title = job_title;
            teacherInfoDao.update(teacherInfo);
        }
    }

    /**
     * Passes the saved V3 text and images back in, so the editor opens with the current draft.
     */
    public void toIntroduce() {
        // 跳转到老师自我介绍页面
        Intent intent = new Intent(view.getContext(), IntroduceActivity.class);
        intent.putExtra("handle", "identify");
        if (teacherInfo != null) {
            intent.putExtra("selfIntroductionV3", teacherInfo.introduce_v3);
            ArrayList<ImageInfo> imageList = teacherInfo.getImageList();
            // The image extra is left out when the list is empty, not sent as an empty list.
            if (imageList != null && imageList.size() > 0) {
                intent.putParcelableArrayListExtra("self_introduction_v3_images", imageList);
            }
        }
        view.startActivityForResult(intent, CenterConstants.RequestCode.SELF_INTRODUCTION);
    }

    public void onGoodTopicResult(Intent data) {
        // 老师的好课主题
        String good_topic = data.getStringExtra("good_topic");
        if (good_topic != null) {
            view.showGoodTopic(good_topic);
            if (teacherInfo == null) {
                teacherInfo = new BecomeTeacherInfo();
            }
            teacherInfo.good_topic = good_topic;
            teacherInfoDao.update(teacherInfo);

        }
    }

    /**
     * The saved direction id is passed back so the selection screen can mark current choices.
     */
    public void toTeachingDirection() {
        // 跳转到选择教育方向页面
        Intent intent = new Intent(view.getContext(),
                TeachingDirectionActivityV3.class);
        intent.putExtra("handle", "identify");
        if (teacherInfo != null) {
            intent.putExtra("teachingDirectionId", teacherInfo.teaching_direction);
        }
        view.startActivityForResult(intent, CenterConstants.RequestCode.TEACHING_DIRECTION);
    }

    /**
     * Replaces vipInfo with the returned object without writing it to the database, so it lasts
     * only as long as this presenter.
     */
    public void onVipInfoResult(Intent data) {
        vipInfo = data.getParcelableExtra("become_vip");
    }

    /**
     * The saved country code and number go out as the extras "data" and "data2".
     */
    public void toContactNumber() {
        // 跳转到录入手机号码页面
        Intent intent = new Intent(view.getContext(), ContactNumberActivity.class);
        intent.putExtra("data", teacherInfo.nation_code);
        intent.putExtra("data2", teacherInfo.contact_number);
        view.startActivityForResult(intent, CenterConstants.RequestCode.CONTACT_NUMBER);
    }

    public void openProtocol() {
        String protocolUrl;
        String language = AppHelper.getLocaleCode();
        // Matches exact locale codes; anything other than zh_cn or zh_hant, en included, opens the
        // English page.
        switch (language) {
            case "zh_cn":
                protocolUrl = protocolUrlCn;
                break;
            case "zh_hant":
                protocolUrl = protocolUrlHant;
                break;
            case "en":
                protocolUrl = protocolUrlEn;
                break;
            default:
                protocolUrl = protocolUrlEn;
                break;
        }
        AppBrowserActivity.launchWithRightEvent(view.getContext(), protocolUrl, false);
    }

    /**
     * Fields are checked in a fixed order and only the first empty one is reported; nation_code is
     * not checked here.
     */
    public void submit() {
        // 提交
        if (TextUtils.isEmpty(teacherInfo.realname)) {
            view.showToast(R.string.live_please_fill_real_name);
        } else if (TextUtils.isEmpty(teacherInfo.contact_number)) {
            view.showToast(R.string.live_please_fill_phone_number);
        } else if (TextUtils.isEmpty(teacherInfo.teaching_direction)) {
            view.showToast(R.string.live_please_fill_teaching_direction);
        } else if (TextUtils.isEmpty(teacherInfo.introduce)) {
            view.showToast(R.string.live_please_fill_introduce);
        } else if (TextUtils.isEmpty(teacherInfo.job_title)) {
            view.showToast(R.string.live_please_enter_job_title);
        } else if (TextUtils.isEmpty(teacherInfo.good_topic)) {
            view.showToast(R.string.live_please_enter_good_topic);
        } else if (TextUtils.isEmpty(teacherInfo.video)) {
            view.showToast(R.string.live_please_record_video);
        } else {
            // Loading is shown before the background upload starts; each outcome path of the
            // upload hides it again.
            view.showLoading();
            submitTeacherInfo();
        }
    }

    public void toJobTitle() {
        // 跳转到职称界面
        Intent intent = new Intent(view.getContext(), JobTitleActivity.class);
        intent.putExtra("handle", "identify");
        if (teacherInfo != null) {
            intent.putExtra("job_title", teacherInfo.job_title);
        }
        // Request codes 19, 20 and 24 are literal values for the job title, topic and VIP screens.
        view.startActivityForResult(intent, 19);
    }

    public void toGoodTopic() {
        // 跳转到好课主题界面
        Intent intent = new Intent(view.getContext(), GoodTopicActivity.class);
        intent.putExtra("handle", "identify");
        if (teacherInfo != null) {
            intent.putExtra("good_topic", teacherInfo.good_topic);
        }
        view.startActivityForResult(intent, 20);
    }

    public void toBecomeVip() {
        // 跳转到更多认证页面
        Intent intent = new Intent(view.getContext(), BecomeVipActivity.class);
        intent.putExtra("handle", "identify");
        // No saved VIP data is passed in; the result comes back through onVipInfoResult.
        view.startActivityForResult(intent, 24);
    }

    // 将文件的地址以及信息提交给服务器
    private void submitTeacherInfo() {
        // Reads teacherInfo inside the Runnable, so the upload sends the field values held at that
        // moment.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl
                        + submitTeacherPath);
                // Multipart is needed because files and form parameters go in one body.
                request.setMultipart(true);
                // 请求超时时间
                request.setConnectTimeout(60000);
                //请求重试次数
                request.setMaxRetryCount(3);
                request.addParam("realname", teacherInfo.realname);
                request.addParam("introduce", teacherInfo.introduce);
                request.addParam("labelV3", teacherInfo.teaching_direction);
                request.addParam("nation_code", teacherInfo.nation_code);
                request.addParam("contact_number", teacherInfo.contact_number);
                request.addParam("video", teacherInfo.video);
                request.addParam("job_title", teacherInfo.job_title);
                request.addParam("good_topic", teacherInfo.good_topic);

                List<FileUploadInfo> fileUploadInfoList = teacherInfo.getFileUploadInfoList();
                // Without an upload list, as after showTeacherInfo cleared it, nothing is posted
                // and the read error is shown.
                if (fileUploadInfoList == null) {
                    showReadError();
                    return;
                }
                // Every file must be present and readable; the first failure aborts the whole
                // submit without sending anything.
                for (int i = 0; i < fileUploadInfoList.size(); i++) {
                    FileUploadInfo fileInfo = fileUploadInfoList.get(i);
                    if (fileInfo.filePath == null) {
                        showReadError();
                        return;
                    }
                    File file = new File(fileInfo.filePath);
                    if (!file.exists()) {
                        showReadError();
                        return;
                    }
                    if (!file.canRead()) {
                        showReadError();
                        return;
                    }
                    // Each file adds matching "types" and "filenames" entries in the same order as
                    // the files; video plus cover yields files video, cover, thumbnail and types
                    // video, image, image.
                    if (fileInfo.types.equals("video")) {
                        request.addFile("files", file,
                                "video/mpeg4", fileInfo.fileNames);
                        request.addParam("types", "video");
                        request.addParam("filenames", fileInfo.fileNames);
                    } else if (fileInfo.types.equals("image")) {
                        // 第一个上传的是封面,第二个上传的封面的缩略图
                        request.addFile("files", file, "image/jpeg",
                                fileInfo.fileNames);
                        request.addParam("types", "image");
                        request.addParam("filenames", fileInfo.fileNames);
                        //生成缩略图
                        String thumbName = CacheManager.getThumbnailName(fileInfo.fileNames);
                        // The thumbnail is built by decoding the cover scaled, scaling it again
                        // and writing it to a file, then uploaded under the thumbnail name.
                        request.addFile("files", BitmapUtils.toFile(MediaFileUtil.scaleBitmap(BitmapUtils.decodeScaledFile(fileInfo.filePath))), "image/jpeg", thumbName);
                        request.addParam("types", "image");
                        request.addParam("filenames", thumbName);
                    }
                }

                // Introduction images are sent only when their upload path still occurs in the V3
                // text, so images removed from the text are dropped.
                ArrayList<ImageInfo> imageList = teacherInfo.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        ImageInfo imageInfo = imageList.get(i);

                        // 判断老师自我介绍文本中中含有本地图片，才提交图片，否则不提交
                        if (!teacherInfo.introduce_v3.contains(imageInfo.uploadPath)) {
                            continue;
                        }

                        // Images without a local file path are skipped silently, but a listed file
                        // that is missing or unreadable aborts the submit.
                        if (imageInfo.filePath != null) {
                            File file = new File(imageInfo.filePath);
                            if (!file.exists()) {
                                showReadError();
                                return;
                            }
                            if (!file.canRead()) {
                                showReadError();
                                return;
                            }
                            request.addFile("files", file, "image/jpeg", imageInfo.uploadPath);
                            request.addParam("types", "image");
                            request.addParam("filenames", imageInfo.uploadPath);
                        }
                    }
                }

                // 老师自我介绍内容
                request.addParam("introduce_v3", teacherInfo.introduce_v3);

                //应用域名防护
                ApiClient.applyDnsGuard(request);
                //签名参数
                ApiClient.signRequest(request);
                // DNS guarding and signing run after all parameters are added, so every parameter
                // is in place when signRequest runs.
                x.http().post(request, new Callback.ProgressCallback<ApiResponse>() {

                    // Per request, so the progress maximum is set only on the first upload
                    // progress event.
                    private boolean progressReported;

                    @Override
                    public void onSuccess(ApiResponse result) {
                        Logger.log("提交资料成功,code==" + result.code);
                        if (view != null) {
                            // With VIP data pending, loading stays visible on code 0 because
                            // submitVipInfo continues the same progress bar.
                            if (vipInfo == null) {
                                view.hideLoading();
                            }
                            if (result.code == 0) {
                                CurrentUser.setVerifyStatus(0);
                                // Code 0 without VIP data finishes the screen; with VIP data the
                                // second upload decides when the screen closes.
                                if (vipInfo == null) {
                                    view.showToast(view.getContext().getString(R.string.live_certificate_info_submit_success));
                                    view.onSubmitSuccess();
                                    view.finish();
                                } else {
                                    submitVipInfo();
                                }
                            } else if (result.code == 208) {
                                // Code 208 logs the user out. Code -3 only shows a server error.
                                // Other non-zero codes hide loading and show the submit error.
                                view.hideLoading();
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                CurrentUser.logout();
                            } else if (result.code == -3) {
                                view.hideLoading();
                                ToastUtil.showResToast(R.string.live_tip_bad_server);
                            } else {
                                view.hideLoading();
                                view.showToast(R.string.live_submit_error);
                            }
                        }
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Only upload progress counts; download progress of the response is
                        // ignored.
                        if (!isDownloading && view != null) {
                            if (!progressReported) {
                                if (vipInfo == null) {
                                    view.setProgressMax(total);
                                } else {
                                    // With a VIP upload to follow, the teacher upload fills the
                                    // first half of the bar: total 400 gives max 800, so current
                                    // 400 shows half.
                                    view.setProgressMax(total * 2);
                                }
                                progressReported = true;
                            }
                            view.setProgress(current);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(R.string.live_submit_error);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.log("提交资料失败：" + ex.toString());
                        if (view != null) {
                            view.hideLoading();
                            AppHelper.reportError("become_teacher_failed", ex.toString());
                            if (ex instanceof IOException) {
                                AppLog.logThrowable(ex);
                            }
                            // Retry calls submit(), which checks the fields again and restarts the
                            // whole teacher upload.
                            new CancelConfirmDialog().setContent(R.string.live_submit_error_try_again).setPositiveButton(R.string.live_determine, new CancelConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    submit();
                                }
                            }).setNegativeButton(R.string.live_cancel).show(view.getSupportFragmentManager());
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
     * Posts to the main looper because it is called from inside the upload Runnable, and view
     * calls must run on the main thread.
     */
    private void showReadError() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(R.string.live_reading_file_error);
                }
            }
        });
    }

    /**
     * Runs only after the teacher upload returned code 0, or from its own retry dialog.
     */
    private void submitVipInfo() {
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl
                        + submitVipPath);
                request.setMultipart(true);
                // 请求超时时间
                request.setConnectTimeout(60000);
                //请求重试次数
                request.setMaxRetryCount(3);
                request.addParam("certificate_type", String.valueOf(vipInfo.certificateType));
                request.addParam("certificate_no", vipInfo.certificateNumber);
                request.addParam("certificate_name", vipInfo.certificateName);
                request.addParam("office_name", vipInfo.officeName);
                request.addParam("job_title", vipInfo.jobTitle);
                request.addParam("more_certificate", vipInfo.moreCertificate);

                List<ImageInfo> imageInfoList = vipInfo.getImageInfoList();
                // A VIP image whose file is gone is skipped with continue, unlike the teacher
                // upload, which aborts on a missing file.
                if (imageInfoList != null && imageInfoList.size() > 0) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        ImageInfo imageInfo = imageInfoList.get(i);
                        if (imageInfo != null && imageInfo.filePath != null) {
                            File file = new File(imageInfo.filePath);
                            if (!file.exists()) {
                                continue;
                            }
                            request.addFile("files", file, "image/jpeg", imageInfo.uploadPath);
                            request.addParam("types", "image");
                            request.addParam("filenames", imageInfo.uploadPath);
                        }
                    }
                }

                //应用域名防护
                ApiClient.applyDnsGuard(request);
                //签名参数
                ApiClient.signRequest(request);
                // Uses its own progressReported, so this upload resets the bar maximum when it
                // starts.
                x.http().post(request, new Callback.ProgressCallback<ApiResponse>() {

                    private boolean progressReported;

                    @Override
                    public void onSuccess(ApiResponse result) {
                        if (view != null) {
                            view.hideLoading();
                            // Codes 0 and 213 both count as success; any other code only hides
                            // loading, without a message.
                            if (result.code == 0 || result.code == 213) {
                                view.showToast(view.getContext().getString((R.string.live_certificate_info_submit_success)));
                                CurrentUser.setVipStatus(0);
                                view.onSubmitSuccess();
                                view.finish();
                            } else if (result.code == 208) {
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                CurrentUser.logout();
                            } else if (result.code == -3) {
                                ToastUtil.showResToast(R.string.live_tip_bad_server);
                            }
                        }
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Progress is offset by total to fill the second half: total 500 gives max
                        // 1000, so current 250 shows 750.
                        if (!isDownloading && view != null) {
                            if (!progressReported) {
                                view.setProgressMax(total * 2);
                                progressReported = true;
                            }
                            view.setProgress(total + current);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancel only hides loading, with no toast, unlike the teacher upload.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (view != null) {
                            view.hideLoading();
                            Logger.log("加V申请失败：" + ex.toString());
                            AppHelper.reportError("apply_b_vip_failed", ex.toString());
                            if (ex instanceof IOException) {
                                AppLog.logThrowable(ex);
                            }
                            new CancelConfirmDialog().setContent(R.string.live_submit_error_try_again).setPositiveButton(R.string.live_determine, new CancelConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    // Retry shows loading again and resends only the VIP data; the
                                    // teacher data already accepted is not sent again.
                                    view.showLoading();
                                    submitVipInfo();
                                }
                            }).setNegativeButton(R.string.live_cancel).show(view.getSupportFragmentManager());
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

}
