/*
 * Gathers the fields of a supplementary identity application and uploads them as one multipart
 * request. attachView supplies the view and an empty SupplementInfo, and initFromAccount prefills
 * it from the intent and the current user. Each open method starts an editing page whose result
 * comes back through the matching on method and is written into identifyInfo. onVideoRecorded and
 * onCertificateResult also pick the upload names that the text fields and file parts share.
 * validateAndSubmit checks the fields in a fixed order, then submitIdentify builds and sends the
 * request on a background task; its callbacks touch the view only while one is attached.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.GoodTopicActivity;
import com.cyvaza.android.live.center.activity.IntroduceActivity;
import com.cyvaza.android.live.center.activity.JobTitleActivity;
import com.cyvaza.android.live.center.activity.TeachingDirectionActivityV3;
import com.cyvaza.android.live.center.activity.UploadCertificationActivity;
import com.cyvaza.android.live.center.activity.VideoRecordActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class IdentifyPresenter {

    /**
     * Null before attachView and after detachView. Only the upload callbacks check it for null
     * before use.
     */
    private IdentifyView view;
    /**
     * The collected answers. attachView replaces this with a fresh SupplementInfo, and
     * submitIdentify reads it on the background task while the request is built.
     */
    private SupplementInfo identifyInfo;
    /**
     * Appended to apiBaseUrl when the request is built.
     */
    String submitPath = "v2/account/identify/submitRe";
    /**
     * Local paths of the chosen certificate photos, as the upload page returned them. They are
     * handed back on the next openUploadCertificate.
     */
    private ArrayList<String> certificatePaths;

    /**
     * A request already in flight is not cancelled here. Its callbacks then find view null and
     * skip every dialog, toast and finish.
     */
    public void detachView () {
        this.view = null;
    }

    //用传入的教学方向和当前用户信息初始化
    public void initFromAccount (Intent data) {
        // This runs whether or not attachView has already created identifyInfo.
        if (identifyInfo == null) {
            identifyInfo = new SupplementInfo();
        }
        // A missing teachingDirectionId extra leaves teaching_direction null, which
        // validateAndSubmit rejects as unfilled.
        String teachingDirectionId = data.getStringExtra("teachingDirectionId");
        identifyInfo.teaching_direction = teachingDirectionId;
        // Passed to the view as it arrives, unchecked and possibly null.
        ArrayList teachingDirections = data.getParcelableArrayListExtra("teachingDirection");
        view.showTeachingDirections(teachingDirections);

        // An empty profile field leaves the matching identifyInfo field and view unchanged, so the
        // user must fill it in on its page.
        UserInfoEntity user = CurrentUser.getCurrentUser();
        if (user != null) {
            String introduce = user.getIntroduce_v3();
            if (!TextUtils.isEmpty(introduce)) {
                //去掉自我介绍中的[xxx.jpg]图片标记
                String newIntroduce_v3 = introduce.replaceAll("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]", "");
                view.setIntroduce(newIntroduce_v3);
                // Keeps the unstripped text. submitIdentify checks it for each image's uploadPath,
                // and that needs the markers.
                identifyInfo.introduce_v3 = introduce;
            }
            String job_title = user.getJob_title();
            if (!TextUtils.isEmpty(job_title)) {
                view.setJobTitle(job_title);
                identifyInfo.job_title = job_title;
            }
            String good_topic = user.getGood_topic();
            if (!TextUtils.isEmpty(good_topic)) {
                view.setGoodTopic(good_topic);
                identifyInfo.good_topic = good_topic;
            }
        }
    }

    /**
     * Private; only validateAndSubmit calls it, and that includes the retry from the error dialog.
     */
    private void submitIdentify () {
        // Builds and sends the multipart request on a background task.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + submitPath);
                // Multipart puts the text fields and every file part in one body. The connect
                // timeout is 60000 ms, and up to three retries are allowed.
                request.setMultipart(true);
                request.setConnectTimeout(60000);
                request.setMaxRetryCount(3);
                //参数
                request.addBodyParameter("introduce", identifyInfo.introduce_v3);
                request.addBodyParameter("label", identifyInfo.teaching_direction);
                request.addBodyParameter("job_title", identifyInfo.job_title);
                request.addBodyParameter("good_topic", identifyInfo.good_topic);
                request.addBodyParameter("video", identifyInfo.video);
                request.addBodyParameter("more_certificate", identifyInfo.moreCertificate);
                //参数中的files
                for (int i = 0; i < identifyInfo.videoList.size(); i++) {
                    FileUploadInfo fui = identifyInfo.videoList.get(i);
                    // An entry with no path, or whose file is gone from disk, adds no part. The
                    // text fields still name it.
                    if (fui != null && fui.filePath != null) {
                        File file = new File(fui.filePath);
                        if (file.exists()) {
                            // A type other than video or image adds nothing.
                            if (fui.types.equals("video")) {
                                request.addBodyParameter("files", file, "video/mpeg4", fui.fileNames);
                                request.addBodyParameter("types", "video");
                                request.addBodyParameter("filenames", fui.fileNames);
                            } else if (fui.types.equals("image")) {
                                request.addBodyParameter("files", file, "image/jpeg", fui.fileNames);
                                request.addBodyParameter("types", "image");
                                request.addBodyParameter("filenames", fui.fileNames);
                                // An image entry sends two files: the original, and a scaled JPEG
                                // under its thumbnail name.
                                String coverName = CacheManager.getThumbnailName(fui.fileNames);
                                // The thumbnail is made from the image file by the decode, scale
                                // and JPEG-encode chain, held in memory, and sent as a byte[] part
                                // rather than a file.
                                byte[] data = BitmapUtils.toJpegBytes(MediaFileUtil.scaleBitmap(BitmapUtils.decodeScaledFile(fui.filePath)));
                                request.addBodyParameter("files", data, "image/jpeg", coverName);
                                request.addBodyParameter("types", "image");
                                request.addBodyParameter("filenames", coverName);
                            }
                        }
                    }
                }
                //自我介绍中的图片
                ArrayList<ImageInfo> introduceImgList = identifyInfo.introduceImgList;
                if (introduceImgList != null && introduceImgList.size() > 0) {
                    for (int i = 0; i < introduceImgList.size(); i++) {
                        ImageInfo imageInfo = introduceImgList.get(i);
                        // Only images whose uploadPath still appears in the introduction text are
                        // sent. validateAndSubmit has already required introduce_v3 to be
                        // non-empty.
                        if (identifyInfo.introduce_v3.contains(imageInfo.uploadPath)) {
                            if (imageInfo.filePath != null) {
                                File file = new File(imageInfo.filePath);
                                if (file.exists()) {
                                    // The part is named by uploadPath, the same name its marker
                                    // carries inside the introduce field.
                                    request.addBodyParameter("files", file, "image/jpeg", imageInfo.uploadPath);
                                    request.addBodyParameter("types", "image");
                                    request.addBodyParameter("filenames", imageInfo.uploadPath);
                                }
                            }
                        }
                    }
                }
                //身份验证
                List<ImageInfo> verifyInfo = identifyInfo.verifyImgList;
                if (verifyInfo != null && verifyInfo.size() > 0) {
                    int position = 0;
                    // The same skip rules as above apply: a null entry, a null path or a missing
                    // file sends nothing for that photo.
                    while (position < verifyInfo.size()) {
                        ImageInfo ivu = verifyInfo.get(position);
                        if (ivu != null && ivu.filePath != null) {
                            File file = new File(ivu.filePath);
                            if (file.exists()) {
                                // Sent under the names generated in onCertificateResult, which
                                // also make up more_certificate.
                                request.addBodyParameter("files", file, "image/jpeg", ivu.uploadPath);
                                request.addBodyParameter("types", "image");
                                request.addBodyParameter("filenames", ivu.uploadPath);
                            }
                        }
                        position ++;
                    }
                }
                // These two run only after every parameter and file has been added.
                ApiClient.applyDnsGuard(request);
                ApiClient.signRequest(request);
                // The Cancelable that send returns is not kept, so nothing in this class can stop
                // the upload once it has begun.
                HttpClient.getInstance().send(request, new Callback.ProgressCallback<ApiResponse>() {
                    // Lives in this callback object only. A retry builds a new request and
                    // callback, so its total is shown afresh.
                    private boolean started;

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Only upload progress is shown. The total is sent to the view once, on
                        // the first upload callback.
                        if (!isDownloading && view != null) {
                            if (!started) {
                                view.showProgressTotal(total);
                                started = true;
                            }
                            view.updateProgress(current);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        if (view != null) {
                            // 0 closes the page, 208 logs the user out, and -3 reports a server
                            // problem.
                            if (apiResponse.code == 0) {
                                view.showToast(R.string.live_certificate_info_submit_success);
                                // Unlike the other codes, success calls finish without calling
                                // hideLoadingDialog first.
                                view.finish();
                            } else if (apiResponse.code == 208) {
                                view.hideLoadingDialog();
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                // The page is not finished here; only the toast and the logout
                                // follow code 208.
                                CurrentUser.logout();
                            } else if (apiResponse.code == -3) {
                                view.hideLoadingDialog();
                                ToastUtil.showResToast(R.string.live_tip_bad_server);
                            } else {
                                view.hideLoadingDialog();
                                ToastUtil.showResToast(R.string.live_submit_error_try_again);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The report carries the throwable's toString, that is, its class name
                            // and message.
                            AppHelper.reportError("supplement_submit_failed", throwable.toString());
                            // IO failures are also written to the app log, in addition to the
                            // report above.
                            if (throwable instanceof IOException) {
                                AppLog.logThrowable(throwable);
                            }
                            Logger.info("补充申请提交资料失败：" + throwable.toString());
                            // The positive button re-runs validation and the upload. The negative
                            // button is given no listener of its own.
                            new CancelConfirmDialog()
                                    .setMessage(R.string.live_submit_error_try_again)
                                    .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(CancelConfirmDialog confirmDialog) {
                                            // A retry repeats validation and builds a fresh
                                            // request from the current identifyInfo.
                                            validateAndSubmit();
                                        }
                                    })
                                    .setNegativeButton(R.string.live_cancel)
                                    .showDialog(view.getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        if (view != null) {
                            view.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onStarted() {
                        if (view != null) {
                            view.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * Every other call relies on this one having run first. Replacing identifyInfo discards
     * anything gathered for an earlier view, so initFromAccount run afterwards refills the
     * prefilled fields.
     */
    public void attachView (IdentifyView view) {
        this.view = view;
        this.identifyInfo = new SupplementInfo();
    }

    public void onVideoRecorded (String videoPath, String coverPath, int duration) {
        // playVideo reads this back. It is set only for an accepted recording, the one that is
        // uploaded.
        // Durations below 60 are rejected with the one-minute message, and the previous video info
        // is kept.
        if (duration < 60) {
            view.showToast(AppHelper.getFormattedString(R.string.live_less_minute, 1));
        } else {
            MediaFileUtil.rootDir = videoPath;
            view.showVideoFrame();
            view.showVideoPreview(coverPath);
            // The cover name is derived from this name, and video is set to it, so both uploads
            // share one base name.
            String mp4Name = MediaFileUtil.generateMp4Name();
            if (identifyInfo == null) {
                identifyInfo = new SupplementInfo();
            }
            // Emptied before the two adds, so a second accepted recording leaves exactly two
            // entries, not four.
            if (identifyInfo.videoList != null) {
                identifyInfo.videoList.clear();
            }
            identifyInfo.video = mp4Name;
            FileUploadInfo videoinfo = new FileUploadInfo();
            videoinfo.filePath = videoPath;
            videoinfo.types = "video";
            videoinfo.fileNames = mp4Name;
            // The video goes first and its cover second. Both replace whatever an earlier
            // recording added.
            identifyInfo.videoList.add(videoinfo);
            FileUploadInfo imginfo = new FileUploadInfo();
            // The cover's upload name is derived from mp4Name. In submitIdentify this image entry
            // also gets a thumbnail sent under getThumbnailName of this cover name.
            String jpgName = MediaFileUtil.toCoverName(mp4Name);
            imginfo.filePath = coverPath;
            imginfo.types = "image";
            imginfo.fileNames = jpgName;
            identifyInfo.videoList.add(imginfo);
        }
    }

    //打开教学方向修改页
    public void openTeachingDirection () {
        // Passes the current selection, which may be null, so the page can start from it. Request
        // code 10 marks its result.
        Intent intent = new Intent(view.getContext(), TeachingDirectionActivityV3.class);
        intent.putExtra("handle", "identify");
        if (identifyInfo != null) {
            intent.putExtra("teachingDirectionId", identifyInfo.teaching_direction);
        }
        view.startActivityForResult(intent, 10);
    }

    //教学方向页面返回
    public void onTeachingDirectionResult (Intent data) {
        // The returned intent replaces both the shown directions and the stored value, with no
        // merge with the earlier choice.
        String teachingDirectionIds = data.getStringExtra("teachingDirectionId");
        ArrayList teachingDirections = data.getParcelableArrayListExtra("teachingDirection");
        view.showTeachingDirections(teachingDirections);
        if (identifyInfo == null) {
            identifyInfo = new SupplementInfo();
        }
        identifyInfo.teaching_direction = teachingDirectionIds;
    }

    //进入自我介绍编辑页面
    public void openIntroduce () {
        // Hands over the marked-up text and its images, so editing resumes from the stored
        // version, not the stripped text the view shows. The images extra is left out when the
        // list is null or empty.
        Intent intent = new Intent(view.getContext(), IntroduceActivity.class);
        intent.putExtra("handle", "identify");
        if (identifyInfo != null) {
            intent.putExtra("selfIntroductionV3", identifyInfo.introduce_v3);
            if (identifyInfo.introduceImgList != null && identifyInfo.introduceImgList.size() > 0) {
                intent.putParcelableArrayListExtra("self_introduction_v3_images", identifyInfo.introduceImgList);
            }
        }
        view.startActivityForResult(intent, 8);
    }

    //自我介绍修改后的返回
    public void onIntroduceResult (Intent data) {
        String introduceV2 = data.getStringExtra("selfIntroduction");
        String introduceV3 = data.getStringExtra("selfIntroductionV3");
        ArrayList<ImageInfo> images = data.getParcelableArrayListExtra("self_introduction_v3_images");
        // Both strings are required. The view gets the plain text, while identifyInfo keeps the
        // text with image markers and the images list, even if that list is null.
        if (introduceV2 == null || introduceV3 == null) {
            return;
        }
        view.setIntroduce(introduceV2);
        if (identifyInfo == null) {
            identifyInfo = new SupplementInfo();
        }
        identifyInfo.introduce_v3 = introduceV3;
        identifyInfo.introduceImgList = images;
    }

    //打开职业职称页面
    public void openJobTitle () {
        // Request code 19; the stored title, if any, is passed in for editing.
        Intent intent = new Intent(view.getContext(), JobTitleActivity.class);
        intent.putExtra("handle", "identify");
        if (identifyInfo != null) {
            intent.putExtra("job_title", identifyInfo.job_title);
        }
        view.startActivityForResult(intent, 19);
    }

    //职业职称页面返回
    public void onJobTitleResult (Intent data) {
        // A null extra leaves both the view and identifyInfo unchanged. An empty string is stored
        // and then fails validation.
        String job_title = data.getStringExtra("job_title");
        if (job_title != null) {
            view.updateJobTitle(job_title);
            if (identifyInfo == null) {
                identifyInfo = new SupplementInfo();
            }
            identifyInfo.job_title = job_title;
        }
    }

    //打开擅长话题页面
    public void openGoodTopic () {
        // Request code 20; the stored topic, if any, is passed in for editing.
        Intent intent = new Intent(view.getContext(), GoodTopicActivity.class);
        intent.putExtra("handle", "identify");
        if (identifyInfo != null) {
            intent.putExtra("good_topic", identifyInfo.good_topic);
        }
        view.startActivityForResult(intent, 20);
    }

    //擅长话题页面返回
    public void onGoodTopicResult (Intent data) {
        // Same rule as the job title: null is ignored, while an empty string is stored and then
        // fails validation.
        String good_topic = data.getStringExtra("good_topic");
        if (good_topic != null) {
            view.updateGoodTopic(good_topic);
            if (identifyInfo == null) {
                identifyInfo = new SupplementInfo();
            }
            identifyInfo.good_topic = good_topic;
        }
    }

    //打开视频录制页面
    public void openVideoRecord () {
        // Started with startActivity, so no request code or result comes back to this presenter
        // through it.
        Intent intent = new Intent(view.getContext(), VideoRecordActivity.class);
        view.startActivity(intent);
    }

    public void onCertificateResult (Intent data) {
        // The returned list becomes the current selection and is handed back on the next
        // openUploadCertificate.
        this.certificatePaths = data.getStringArrayListExtra("certificatePhoto");
        view.setCertificatePhotos(certificatePaths);
        if (identifyInfo == null) {
            identifyInfo = new SupplementInfo();
        }
        if (identifyInfo.verifyImgList == null) {
            identifyInfo.verifyImgList = new ArrayList<>();
        }
        // Cleared so that a new selection replaces the earlier one instead of adding to it.
        identifyInfo.verifyImgList.clear();

        if (certificatePaths.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // One base name per selection, with the index added to it. For base B and two photos,
            // the result is "B0.jpg,B1.jpg" once the trailing comma is cut.
            String path = MediaFileUtil.generateFileName();
            for (int i = 0; i < certificatePaths.size(); i++) {
                String imgPath = certificatePaths.get(i);
                // The index is appended straight onto the base with no separator; for example, i =
                // 2 gives base + "2.jpg".
                String imgName = i + ".jpg";
                String fileName = path + imgName;
                sb.append(fileName + ",");

                ImageInfo ivu = new ImageInfo();
                ivu.filePath = imgPath;
                ivu.uploadPath = fileName;
                // Each photo is tagged UPLOAD_MORE_FIRST; submitIdentify sends it by uploadPath
                // and does not read this type.
                ivu.type = ImageInfo.UPLOAD_MORE_FIRST;
                identifyInfo.verifyImgList.add(ivu);
            }
            // The loop ran at least once, so sb ends in exactly one comma to cut.
            String more = sb.substring(0, sb.length() - 1);
            identifyInfo.moreCertificate = more;
        } else {
            // With no photos, verifyImgList is empty, so validateAndSubmit stops at the picture
            // check.
            identifyInfo.moreCertificate = "";
        }
    }

    //播放视频
    public void playVideo () {
        // rootDir is a static field of MediaFileUtil, so whichever code set it last decides what
        // plays here. An empty or null path plays nothing.
        String url = MediaFileUtil.rootDir;
        if (!TextUtils.isEmpty(url)) {
            VideoPlayerActivity.startVideo(url, true);
        }
    }

    public void openUploadCertificate () {
        Intent intent = new Intent(view.getContext(), UploadCertificationActivity.class);
        // Passes the current selection back so the upload page can show it. This is null before
        // the first result.
        intent.putStringArrayListExtra("certificatePhoto", certificatePaths);
        intent.putExtra("data", 1);
        // Request code 16 marks the result that onCertificateResult handles.
        view.startActivityForResult(intent, 16);
    }

    //验证并提交补充申请
    public void validateAndSubmit () {
        // The checks run in this order, so only the first missing field is reported. identifyInfo
        // must already exist from attachView.
        if (TextUtils.isEmpty(identifyInfo.teaching_direction)) {
            view.showToast(R.string.live_please_fill_teaching_direction);
            return;
        }

        if (TextUtils.isEmpty(identifyInfo.introduce_v3)) {
            view.showToast(R.string.live_please_fill_introduce);
            return;
        }

        if (TextUtils.isEmpty(identifyInfo.job_title)) {
            view.showToast(R.string.live_please_enter_job_title);
            return;
        }

        if (TextUtils.isEmpty(identifyInfo.good_topic)) {
            view.showToast(R.string.live_please_enter_good_topic);
            return;
        }

        if (TextUtils.isEmpty(identifyInfo.video)) {
            view.showToast(R.string.live_please_record_video);
            return;
        }

        // A null list and an empty list both mean no certificate photo was chosen.
        if (identifyInfo.verifyImgList == null) {
            view.showToast(R.string.live_at_least_1_pic);
            return;
        }
        if (identifyInfo.verifyImgList.size() < 1) {
            view.showToast(R.string.live_at_least_1_pic);
            return;
        }
        // Reached only when every text field, the video name and at least one certificate image
        // are present. The introduction images are optional.
        submitIdentify();
    }
}
