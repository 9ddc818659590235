/*
 * Wraps the live-course server endpoints as RxJava Observables. Each method builds a POST request
 * with CurrentUser.createPostRequest against ServerConfig.config.apiBaseUrl plus one of the
 * relative paths held in the fields. It then adds form parameters, optionally tunes timeouts and
 * retries, and hands the request to ApiClient.requestObject or requestList with the expected
 * result type. The class keeps no state besides the path strings. Only getCourseInfo
 * post-processes a response, decrypting stream addresses before subscribers see them.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.functions.Func1;

/**
 * 直播课API接口类
 */
public class CourseApi {
    /**
     * Each path is appended to ServerConfig.config.apiBaseUrl, so editing one here retargets every
     * method that uses it.
     */
    String publishDynamicPath = "v2/dynamic/publish";// 发布动态
    String startCoursePath = "multilive/course/start";// 开始课程
    String stopCoursePath = "v2/multilive/course/stop";// 结束
    String reportPath = "multilive/course/report";// 举报
    String studentReportPath = "v3/multilive/record/studentReport";// 获取上课报告
    String courseInfoPath = "v2/multilive/course/getInfo";// 课程详情
    String joinRecordPath = "v2/multilive/record/join";  // 加入课程
    String quitRecordPath = "v2/multilive/record/quit";  // 退出课程
    String translatePath = "base/translate/query"; //翻译
    String secondGradeLabelPath = "account/info/getSecondGradeLabel"; // 二级标签
    String createStaticLivePath = "base/share/createStaticLive"; // 创建静态课程分享
    String praisePath = "multilive/record/praise"; // 直播给力
    String sendBarragePath = "multilive/record/sendBarrage"; // 发送弹幕
    String rewardPath = "v2/multilive/record/rewardTeacher";// 打赏老师
    /**
     * modifyCoursePath is shared by modifyCourseExt, modifyLiveUrl and clearLiveUrl, which differ
     * only in the parameters they send.
     */
    String modifyCoursePath = "multilive/course/modify";// 修改课程
    String onlineCountPath = "v2/multilive/course/onlineStudentCount";// 获取在线或者观看学生人数
    String activityInfoPath = "activity/getInfo";//获取活动信息
    String applePayPath = "bank/applePay/loadProductList"; // ApplePay价格列表
    String shareRecordPath = "activity/share/addMultiliveShareRecord"; // 添加分享记录
    String oauth2Path = "activity/oauth2/getOauth2";// 授权链接
    String onlineStudentListPath = "v2/multilive/course/onlineStudentList";// 在线同学列表
    String uploadPath = "base/upload/multi";// 文件上传
    String serverConfigPath = "v2/dynamic/getServerConfig";// 获取多人直播相关配置信息
    String coursewarePath = "account/courseware/add"; // 课件
    String gradeConfigPath = "account/info/getGradeConfig";
    String imSendPath = "im/group/send";
    String sysTimePath = "/base/timer/sysTime";
    String staticDynamicPath = "base/share/createStaticDynamic"; // 创建静态动态分享

    public CourseApi() {
    }

    /**
     * Fetches the server time as a Long, with 3000 ms connect and read timeouts and a retry count
     * of 3.
     */
    public Observable<Long> getSysTime() {
        HttpRequest tipsRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + sysTimePath);
        tipsRequest.setConnectTimeout(3000);
        tipsRequest.setReadTimeout(3000);
        tipsRequest.setRetryCount(3);
        return ApiClient.requestObject(tipsRequest, Long.class);
    }

    // 年级配置
    public Observable<GradeConfig> getGradeConfig(int grade) {
        // The grade goes out as its decimal string.
        HttpRequest tipsRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + gradeConfigPath);
        tipsRequest.addParam("grade", String.valueOf(grade));
        return ApiClient.requestObject(tipsRequest, GradeConfig.class);
    }

    /**
     * Publishes a live dynamic. Optional fields are sent only when set: group_id when groupId is
     * above 0, and superstudent_group_id when it is non-empty. is_only_group is always sent. Cover
     * images are uploaded only when liveImages and liveCoverTypes are both non-empty and of equal
     * size. Each image then yields two file parts, so two images give four parts. The generated
     * names are appended to images, which is the caller's own list when one is passed.
     */
    public Observable<DynamicLive> publishDynamic(int liveType, String liveTitle, int liveCoins, String liveTags, List<File> liveImages, List<String> liveCoverTypes, int isSuperLive, List<String> images, int groupId, int onlyGroupLive, String superstudentGroupId) {
        HttpRequest joinRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + publishDynamicPath);
        joinRequest.addParam("type", String.valueOf(liveType)).addParam("title", liveTitle).addParam("course_unit_price", String.valueOf(liveCoins)).addParam("course_label", liveTags).addParam("is_superstudent", String.valueOf(isSuperLive));
        if (groupId > 0) {
            joinRequest.addParam("group_id", String.valueOf(groupId));
        }
        if (!TextUtils.isEmpty(superstudentGroupId)) {
            joinRequest.addParam("superstudent_group_id", superstudentGroupId);
        }
        joinRequest.addParam("is_only_group", String.valueOf(onlyGroupLive));
        // A null images list is replaced so the generated names still have somewhere to go.
        if (images == null) {
            images = new ArrayList<>();
        }
        if (liveImages != null && liveCoverTypes != null && liveImages.size() > 0 && liveCoverTypes.size() > 0 && liveImages.size() == liveCoverTypes.size()) {
            joinRequest.setMultipart(true);
            for (int i = 0; i < liveImages.size(); i++) {
                // generateImagePaths supplies two names per image. Index 0 names the file as
                // given, sent with its cover type. Index 1 names a scaled JPEG copy sent with type
                // image.
                String[] imageName = MediaFileUtil.generateImagePaths();
                joinRequest.addFile("files", liveImages.get(i)).addParam("types", liveCoverTypes.get(i))
                        .addParam("filenames", imageName[0]);
                images.add(imageName[0]);
                // The copy is decoded at a reduced size, scaled again by MediaFileUtil and
                // re-encoded as JPEG, then attached from memory rather than from a file.
                byte[] bytes = BitmapUtils.toJpegBytes(MediaFileUtil.scaleBitmap(BitmapUtils.decodeScaledFile(liveImages.get(i).getAbsolutePath())));
                joinRequest.addFile("files", bytes, "image/jpeg", imageName[1])
                        .addParam("types", "image")
                        .addParam("filenames", imageName[1]);
            }
        }
        // 动态内容：第一张图片或用户头像，加上标题
        String dynamicImage;
        // content is a JSON object with image and msg keys. When live images were passed, image is
        // the first entry of images, which is the first generated name if images started empty.
        // Otherwise it is the current user's avatar.
        if (liveImages != null && liveImages.size() > 0) {
            JSONObject contentJsonBO = new JSONObject();
            contentJsonBO.put("image", images.get(0));
            contentJsonBO.put("msg", liveTitle);
            dynamicImage = contentJsonBO.toString();
        } else {
            JSONObject data = new JSONObject();
            data.put("image", CurrentUser.getAvatar());
            data.put("msg", liveTitle);
            dynamicImage = data.toString();
        }
        joinRequest.addParam("content", dynamicImage);
        return ApiClient.requestObject(joinRequest, DynamicLive.class);
    }


    /**
     * Uploads one file with an empty types value, using uriPath as its stored filename.
     */
    public Observable<Void> uploadFile(File file, String uriPath) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + uploadPath);
        request.setMultipart(true);
        request.addFile("files", file);
        request.addParam("types", "");
        request.addParam("filenames", uriPath);
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> reportCourse(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + reportPath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * errorCode is sent as the stop type; the request allows a retry count of 10 with a 5 second
     * connect timeout.
     */
    public Observable<Void> stopCourse(String courseId, int errorCode) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + stopCoursePath);
        request.addParam("course_id", courseId);
        request.addParam("type", String.valueOf(errorCode));
        request.setRetryCount(10).setConnectTimeout(5 * 1000);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * lastItemTime is sent as create_time, together with a fixed page size of 20.
     */
    public Observable<List<WatchStudent>> getOnlineStudents(String courseId, long lastItemTime) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + onlineStudentListPath);
        request.addParam("course_id", courseId);
        request.addParam("create_time", String.valueOf(lastItemTime));
        request.addParam("page_size", "20");
        return ApiClient.requestList(request, WatchStudent.class);
    }

    /**
     * courseExt is serialized to a JSON string by fastjson and sent as course_ext, with a 2 second
     * connect timeout.
     */
    public Observable<Void> modifyCourseExt(String courseId, CourseExt courseExt) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyCoursePath);
        request.addParam("course_id", courseId);
        request.setConnectTimeout(2000);
        request.addParam("course_ext", JSON.toJSONString(courseExt));
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> sendImMessage(String imGroupId, String content) {
        AppLog.logInfo("\u5df2\u88ab\u7981\u8a00\uff0c\u901a\u8fc7\u540e\u53f0\u63a5\u53e3\u53d1\u9001");
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + imSendPath);
        request.addParam("im_room_id", imGroupId);
        request.addParam("content", content);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * The first argument is posted as course_id, not as im_room_id.
     */
    public Observable<Void> modifyLiveUrl(String imGroupId, String liveUrl, String liveUrlExt) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyCoursePath);
        request.addParam("live_url", liveUrl);
        request.addParam("course_id", imGroupId);
        request.addParam("live_url_ext", liveUrlExt);
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<Void> startCourse(String courseId, String liveUrl, String imGroupId, String liveId, String liveUrlExt) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + startCoursePath);
        request.addParam("course_id", courseId);
        request.addParam("live_url", liveUrl);
        request.addParam("im_room_id", imGroupId);
        request.addParam("inner_room_id", liveId);
        request.addParam("live_url_ext", liveUrlExt);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Both flags are encoded as "1" or "2": record_type is 1 for a course, and content_type is 1
     * for an image.
     */
    public Observable<Void> addCourseware(String recordId, boolean isCourse, boolean isImage, String content) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + coursewarePath);
        request.addParam("record_id", recordId);
        request.addParam("record_type", isCourse ? "1" : "2");
        request.addParam("content_type", isImage ? "1" : "2");
        request.addParam("content", content);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Uploads in-memory bytes with no content type given, using uriPath both as the part's file
     * name and as the filenames value, with type image.
     */
    public Observable<Void> uploadImage(byte[] bytes, String uriPath) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + uploadPath);
        request.setMultipart(true);
        request.addFile("files", bytes, null, uriPath);
        request.addParam("types", "image");
        request.addParam("filenames", uriPath);
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<ActivityInfo> getActivityInfo() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + activityInfoPath);
        return ApiClient.requestObject(request, ActivityInfo.class);
    }

    /**
     * Uploads a file tagged event_collect, with eventName as its filename.
     */
    public Observable<Void> uploadEventFile(File file, String eventName) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + uploadPath);
        request.setMultipart(true);
        request.addFile("files", file);
        request.addParam("types", "event_collect");
        request.addParam("filenames", eventName);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Fetches course details with a retry count of 5 and a 5 second connect timeout, then decrypts
     * the stream addresses before emitting.
     */
    public Observable<LiveInfo> getCourseInfo(String recordId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + courseInfoPath);
        request.addParam("course_id", recordId);
        request.setRetryCount(5).setConnectTimeout(5000);
        return ApiClient.requestObject(request, LiveInfo.class).flatMap(new Func1<LiveInfo, Observable<LiveInfo>>() {
            @Override
            public Observable<LiveInfo> call(LiveInfo liveInfo) {
                // 解密
                liveInfo.live_url = CryptoUtils.decryptString(liveInfo.live_url);
                // playback_url holds a JSON array of segments. The null check covers a parse that
                // yields no list, and each segment's play_url is decrypted in place.
                liveInfo.playBackSegments = JSON.parseArray(liveInfo.playback_url, PlaySegment.class);
                if (liveInfo.playBackSegments != null) {
                    for (PlaySegment segment : liveInfo.playBackSegments) {
                        segment.play_url = CryptoUtils.decryptString(segment.play_url);
                    }
                }
                // Re-emits the same object, now holding decrypted addresses.
                return Observable.just(liveInfo);
            }
        });
    }

    /**
     * Calls the modify endpoint with only course_id and im_room_id and no live_url, using a retry
     * count of 5 and a 5 second connect timeout.
     */
    public Observable<Void> clearLiveUrl(String imGroupId, String recordId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyCoursePath);
        request.addParam("course_id", recordId);
        request.addParam("im_room_id", imGroupId);
        request.setRetryCount(5).setConnectTimeout(5000);
        return ApiClient.requestObject(request, Void.class);
    }

    //打赏
    public Observable<Void> rewardTeacher(String courseId, int coins) {
        // coins goes out as reward_amount in its decimal form.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + rewardPath);
        request.addParam("course_id", courseId);
        request.addParam("reward_amount", String.valueOf(coins));
        return ApiClient.requestObject(request, Void.class);
    }

    //ApplePay 价格列表
    public Observable<List<Product>> getApplePayProducts() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + applePayPath);
        return ApiClient.requestList(request, Product.class);
    }

    /**
     * Joins with a 5 second connect timeout and a retry count of 3; quitRecord below sends no such
     * settings.
     */
    public Observable<Void> joinRecord(String recordId) {
        HttpRequest joinRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + joinRecordPath);
        joinRequest.addParam("course_id", recordId);
        joinRequest.setConnectTimeout(5000);
        joinRequest.setRetryCount(3);
        return ApiClient.requestObject(joinRequest, Void.class);
    }

    public Observable<List<PublishLabel>> getSecondGradeLabels() {
        HttpRequest secondGradeLabelRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + secondGradeLabelPath);
        // Always asks for the labels of the logged-in user's own uid.
        secondGradeLabelRequest.addParam("target_uid", String.valueOf(CurrentUser.getLoginUid()));
        return ApiClient.requestList(secondGradeLabelRequest, PublishLabel.class);
    }

    /**
     * The sign is computed over the login uid string, the content and a millisecond timestamp,
     * concatenated in that order. The same timestamp string is also sent as time, so both must
     * change together. For example, uid 42, content hi and time 1000 are signed as 42hi1000.
     */
    public Observable<String> translate(String content) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + translatePath);
        request.addParam("querytext", content);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        request.addParam("time", timeStamp);
        request.addParam("sign", SignUtil.sign(CurrentUser.getLoginUidString() + content + timeStamp));
        return ApiClient.requestObject(request, String.class);
    }

    // 获取授权链接
    public Observable<AuthPathInfo> getOauth2() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + oauth2Path);
        return ApiClient.requestObject(request, AuthPathInfo.class);
    }

    // 直播给力
    public Observable<Void> praise(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + praisePath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, Void.class);
    }

    // 服务器配置
    public Observable<StudentMultiliveInfo> getServerConfig() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + serverConfigPath);
        return ApiClient.requestObject(request, StudentMultiliveInfo.class);
    }

    // 发送弹幕
    public Observable<Void> sendBarrage(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + sendBarragePath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, Void.class);
    }


    public Observable<Void> quitRecord(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + quitRecordPath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * Returns the report body as a raw String, left to the caller to parse.
     */
    public Observable<String> getStudentReport(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + studentReportPath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, String.class);
    }

    //获取在线人数
    public Observable<Integer> getOnlineCount(String courseId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + onlineCountPath);
        request.addParam("course_id", courseId);
        return ApiClient.requestObject(request, Integer.class);
    }

    // 课程分享
    public Observable<String> createStaticLive(String xLiveId) {
        // Posts the id as live_id and returns the share result as a String; getShareRecord below
        // posts the same kind of id as course_id.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + createStaticLivePath);
        request.addParam("live_id", xLiveId);
        return ApiClient.requestObject(request, String.class);
    }

    // 添加分享记录
    public Observable<ShareRecord> getShareRecord(String xLiveId) {
        // Posts to the add-share-record path, so each call records a share, and returns the
        // resulting ShareRecord.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + shareRecordPath);
        request.addParam("course_id", xLiveId);
        return ApiClient.requestObject(request, ShareRecord.class);
    }
}
