/*
 * Builds the user-centre requests for profile edits, notification and language settings, follow
 * and fan lists, superstudent lists, study records, courseware, teacher prices and playback cache
 * marks. Each method makes a request with CurrentUser.createPostRequest on
 * ServerConfig.config.apiBaseUrl plus one of the path fields, adds form parameters and hands it to
 * ApiClient. ApiClient parses the reply as one object (requestObject) or as a list (requestList)
 * of the class given. Most methods return that Observable to the caller. The three playback-cache
 * methods subscribe to it themselves and drop both the result and any error.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import rx.Observable;
import rx.functions.Action1;

//与用户及其学习信息相关的接口
public class UserCenterApi {
    /**
     * The paths are relative and are appended to ServerConfig.config.apiBaseUrl on every call, so
     * a changed base URL is picked up by the next request. They are non-final, package-visible
     * instance fields, so each instance holds its own copy.
     */
    String countNewFansPath = "relation/attention/countNewFans";//新粉丝数量
    String feedbackPath = "base/feedback/write";//提交反馈
    String settingGetPath = "account/setting/get";//获取推送设置
    String settingSetPath = "account/setting/set";//修改提醒设置
    String profileModifyPath = "v2/account/info/modify";//修改用户头像心情昵称等
    String labelLoadPath = "base/label/load";//用户标签
    String attentionListPath = "relation/attention/attentionList";//关注列表
    String fansListPath = "relation/attention/fansList";//粉丝列表
    String singleliveStudyListPath = "singlelive/record/studyList";//收听单场学习记录
    String singleliveDeletePath = "singlelive/record/delete";//删除单场学习记录
    String multiliveRecordListPath = "v2/multilive/record/list";//收听多场学习记录
    String multiliveDeletePath = "v2/multilive/record/delete";//删除多场学习记录
    /**
     * Unlike the other paths, this one already carries a fixed query string, level=2.
     */
    String themeByLevelPath = "base/theme/loadByLevel?level=2";//主题标签
    String reIdentifyStatusPath = "v2/account/identify/getReIdentifyStatus";//认证信息审核结果
    String attentionReadPath = "relation/attention/read";//新关注处理
    String attentionCountPath = "relation/attention/count";//新粉丝未读与关注统计
    String superstudentListPath = "superstudent/relation/getSuperstudentList";//学霸列表
    String superstudentReadPath = "superstudent/relation/readSuperstudent";//处理新学霸
    String labelByGradePath = "v3/base/label/loadListByGrade";//标签列表
    String gradeConfigPath = "account/info/getGradeConfig";//获取等级配置
    String subscribeListPath = "multilive/preview/subcribeList";//课程预约列表
    String coursewareListPath = "account/courseware/getList";//课件列表
    String modifyTeacherPricePath = "v3/superstudent/trade/modifyTeacherPrice";//修改老师价格
    String unreadRepayPath = "bank/repayMessage/countUnread";//未读调息消息
    String teacherPricePath = "v3/superstudent/trade/getTeacherPrice";//用户与老师的价格
    String fansReadPath = "relation/attention/readFans";//粉丝已读
    String singleliveInfoPath = "singlelive/record/getInfo";//独享记录详情
    /**
     * Holds the same path as teacherPricePath. getTeacherPrice and fetchTeacherPrice both use it
     * and differ only in the argument type and in the class the reply is parsed into.
     */
    String teacherPriceQueryPath = "v3/superstudent/trade/getTeacherPrice";//查询老师价格
    String playbackDownloadPath = "multilive/playback/cache/download";//回放缓存下载
    String playbackDeletePath = "multilive/playback/cache/delete";//删除回放缓存
    String playbackWatchPath = "multilive/playback/cache/watch";//回放已读

    //设置设备信息，提供bug或者交互建议反馈功能
    public Observable<Void> submitFeedback(String content) {
        // The device model, OS version and app version are sent alongside the free text of the
        // feedback.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + feedbackPath);
        request.addParam("devicename", AppHelper.getDeviceModel());
        request.addParam("deviceos", AppHelper.getOsVersion());
        request.addParam("appversion", AppHelper.getAppVersion());
        request.addParam("content", content);
        return ApiClient.requestObject(request, Void.class);
    }

    //获取推送设置
    public Observable<NotifySettings> getSettings() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + settingGetPath);
        return ApiClient.requestObject(request, NotifySettings.class);
    }

    //上传用户的头像原图和压缩图片
    public Observable<Void> uploadAvatar(File originalAvatarFile, String[] avatarImageNames) {
        // Sends one multipart request with two image parts, both under the name files. Each part
        // is followed by its own types and filenames values, so the parts pair up by order: first
        // the original file with avatarImageNames[0], then the compressed copy with
        // avatarImageNames[1]. The array needs at least two names, or index 1 throws
        // ArrayIndexOutOfBoundsException.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.setMultipart(true);
        request.addParam("avatar", avatarImageNames[0]);
        request.addFile("files", originalAvatarFile, "image/jpeg", avatarImageNames[0]);
        request.addParam("types", "image");
        request.addParam("filenames", avatarImageNames[0]);
        // The compressed copy is decoded, scaled and written out right here, on the caller's
        // thread, before the Observable is returned, so a large original makes this call itself
        // slow.
        File compressedAvatarFile = BitmapUtils.toFile(MediaFileUtil.scaleBitmap(BitmapUtils.decodeFile(originalAvatarFile.getAbsolutePath())));
        byte[] compressedAvatar = BitmapUtils.toBytes(compressedAvatarFile);
        // Unlike the original, the compressed image is attached as the bytes read back from the
        // scaled file rather than as a File.
        request.addBodyParameter("files", compressedAvatar, "image/jpeg", avatarImageNames[1]);
        request.addParam("types", "image");
        request.addParam("filenames", avatarImageNames[1]);
        return ApiClient.requestObject(request, Void.class);
    }

    //同一方向性标签列表
    public Observable<List<CourseLabel>> loadLabelsByGrade(int labelType) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + labelByGradePath);
        // labelType is sent under the key grade, as its decimal string.
        request.addParam("grade", String.valueOf(labelType));
        return ApiClient.requestList(request, CourseLabel.class);
    }

    //已关注老师用户列表
    public Observable<List<AttentionFanItem>> loadAttentionList(String targetUid, long nextCursor) {
        // Paged by time: last_time carries the cursor from the previous page, and page_size is
        // fixed at 20.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + attentionListPath);
        request.addParam("target_uid", targetUid);
        request.addParam("last_time", String.valueOf(nextCursor));
        request.addParam("page_size", String.valueOf(20));
        return ApiClient.requestList(request, AttentionFanItem.class);
    }

    //老师的粉丝列表
    public Observable<List<AttentionFanItem>> loadFansList(String targetUid, long nextCursor) {
        // Same paging as loadAttentionList (last_time cursor, 20 per page), but asks for the fans
        // of targetUid.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + fansListPath);
        request.addParam("target_uid", targetUid);
        request.addParam("last_time", String.valueOf(nextCursor));
        request.addParam("page_size", String.valueOf(20));
        return ApiClient.requestList(request, AttentionFanItem.class);
    }

    //修改性别
    public Observable<Void> setGender(String gender) {
        // This and the other profile setters post to the same profileModifyPath, each with only
        // its own single field set.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("gender", gender);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改地区
    public Observable<Void> setRegion(String nation, String province, String city) {
        // A missing province or city is sent as the placeholder "$" instead of being left out, and
        // TextUtils.isEmpty counts both null and "" as missing. For example, setRegion("CN", "",
        // null) sends nation=CN, province=$ and city=$.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("nation", nation);
        if (!TextUtils.isEmpty(province)) {
            request.addParam("province", province);
        } else {
            request.addParam("province", "$");
        }
        if (!TextUtils.isEmpty(city)) {
            request.addParam("city", city);
        } else {
            request.addParam("city", "$");
        }
        return ApiClient.requestObject(request, Void.class);
    }

    //修改昵称
    public Observable<Void> setNickname(String nickname) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("nickname", nickname);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改心情标签
    public Observable<Void> setLabel(String label) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        // The label goes out under the key labelV3.
        request.addParam("labelV3", label);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改职业
    public Observable<Void> setJobTitle(String jobTitle) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("job_title", jobTitle);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改国籍
    public Observable<Void> setNationality(String nationalityValue) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("nationality", nationalityValue);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改生日
    public Observable<Void> setBirthday(String birthday) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("birthday", birthday);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改擅长话题
    public Observable<Void> setGoodTopic(String goodTopic) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        request.addParam("good_topic", goodTopic);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改单场价格
    public Observable<Void> setSingleliveUnitPrice(int unitPrice) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + profileModifyPath);
        // The int is sent as its decimal string, so 30 becomes "30"; no range check is made here.
        request.addParam("singlelive_unit_price", String.valueOf(unitPrice));
        return ApiClient.requestObject(request, Void.class);
    }

    //修改提醒设置
    public Observable<Void> setAlertSettings(String pushAlert, String voiceAlert, String shakeAlert) {
        // The three alert values are passed through as given. setLanguage uses the same
        // settingSetPath, and each of the two calls sends only its own keys.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + settingSetPath);
        request.addParam("push_alert", pushAlert);
        request.addParam("voice_alert", voiceAlert);
        request.addParam("shake_alert", shakeAlert);
        return ApiClient.requestObject(request, Void.class);
    }

    //修改语言
    public Observable<Void> setLanguage(String languageValue) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + settingSetPath);
        request.addParam("language", languageValue);
        return ApiClient.requestObject(request, Void.class);
    }

    //设置已读新关注
    public Observable<Void> markAttentionsRead() {
        // Sends no parameters of its own beyond what createPostRequest builds.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + attentionReadPath));
        return ApiClient.requestObject(request, Void.class);
    }

    //获取新关注和新粉丝统计
    public Observable<AttentionFansCount> countNewFans() {
        // Posts to attentionCountPath with the signed-in user's uid as target_uid and parses the
        // reply as AttentionFansCount.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + attentionCountPath));
        request.addParam("target_uid", CurrentUser.getLoginUidString());
        return ApiClient.requestObject(request, AttentionFansCount.class);
    }

    //设置已读新学霸
    public Observable<Void> markSuperstudentRead() {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + superstudentReadPath));
        return ApiClient.requestObject(request, Void.class);
    }

    //获取新学霸列表
    public Observable<List<SuperStudentEntity>> loadSuperstudentList(long targetUid, long nextCursor) {
        // Here the cursor goes out as create_time rather than last_time; the page size is the same
        // 20.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + superstudentListPath));
        request.addParam("target_uid", String.valueOf(targetUid));
        request.addParam("create_time", String.valueOf(nextCursor));
        request.addParam("page_size", String.valueOf(20));
        return ApiClient.requestList(request, SuperStudentEntity.class);
    }

    //获取多场学习记录
    public Observable<List<LearningRecord>> loadMultiliveRecords(String nextCursor) {
        // The String cursor is sent unchanged as create_time, with a page size of 20 and the
        // signed-in user as target_uid.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + multiliveRecordListPath));
        request.addParam("target_uid", CurrentUser.getLoginUidString());
        request.addParam("page_size", String.valueOf(20));
        request.addParam("create_time", nextCursor);
        return ApiClient.requestList(request, LearningRecord.class);
    }

    //获取独享学习记录
    public Observable<List<LearningRecord>> loadSingleliveRecords(String nextCursor) {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + singleliveStudyListPath));
        request.addParam("target_uid", CurrentUser.getLoginUidString());
        request.addParam("page_size", String.valueOf(20));
        // String.valueOf on a String returns it as it is, except that a null cursor becomes the
        // text "null".
        request.addParam("create_time", String.valueOf(nextCursor));
        return ApiClient.requestList(request, LearningRecord.class);
    }

    //删除多场学习记录
    public Observable<Void> deleteMultiliveRecords(String recordIds) {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + multiliveDeletePath));
        // recordIds is sent as given under record_ids; this method neither splits nor checks it.
        request.addParam("record_ids", recordIds);
        return ApiClient.requestObject(request, Void.class);
    }

    //删除独享学习记录
    public Observable<Void> deleteSingleliveRecords(String recordIds) {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + singleliveDeletePath));
        request.addParam("record_ids", recordIds);
        return ApiClient.requestObject(request, Void.class);
    }

    //获取单场详情
    public Observable<LessonRecord> loadRecordInfo(String recordId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + singleliveInfoPath);
        request.addParam("record_id", recordId);
        return ApiClient.requestObject(request, LessonRecord.class);
    }

    //调息交易消息数量
    public Observable<UnreadCount> countUnreadRepayMessages() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + unreadRepayPath);
        return ApiClient.requestObject(request, UnreadCount.class);
    }

    //获取老师价格
    public Observable<TeacherCouponInfo> getTeacherPrice(String teacherUid) {
        // Takes the uid as a String and parses the reply as TeacherCouponInfo; fetchTeacherPrice
        // hits the same path.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + teacherPricePath);
        request.addParam("teacher_uid", teacherUid);
        return ApiClient.requestObject(request, TeacherCouponInfo.class);
    }

    //获取用户等级配置
    public Observable<GradeConfig> loadGradeConfig(int userGrade) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + gradeConfigPath);
        request.addParam("grade", String.valueOf(userGrade));
        return ApiClient.requestObject(request, GradeConfig.class);
    }

    //我的课程预约列表
    public Observable<List<ForeshowCourse>> loadSubscribeList(int nextCursor) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + subscribeListPath);
        // The cursor goes out as current_count, and the page size here is 10, not the 20 used by
        // the other lists.
        request.addParam("current_count", String.valueOf(nextCursor));
        request.addParam("page_size", String.valueOf(10));
        return ApiClient.requestList(request, ForeshowCourse.class);
    }

    //老师或学霸调息交易价格配置
    public Observable<ProductInfo> fetchTeacherPrice(long teacherUid) {
        // The long uid is turned into its decimal string, and the reply is parsed as ProductInfo.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + teacherPriceQueryPath);
        request.addParam("teacher_uid", String.valueOf(teacherUid));
        return ApiClient.requestObject(request, ProductInfo.class);
    }

    //调息交易老师价格配置
    public Observable<String> modifyTeacherPrice(String einkuPrice, String fourYuan10MinPrice, String tenYuan30MinPrice) {
        // The arguments map in order to price, coupon_10min_number and coupon_30min_number, and
        // the reply is parsed as a plain String.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyTeacherPricePath);
        request.addParam("price", einkuPrice);
        request.addParam("coupon_10min_number", fourYuan10MinPrice);
        request.addParam("coupon_30min_number", tenYuan30MinPrice);
        return ApiClient.requestObject(request, String.class);
    }

    //获取课件列表
    public Observable<List<FavoritesRecord>> loadCoursewareList(int contentType, String recordType, int idx) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + coursewareListPath);
        // contentType goes out as record_type and the String recordType as record_id. This first
        // page always starts from create_time -1, and idx sets the page size.
        request.addParam("record_type", String.valueOf(contentType));
        request.addParam("record_id", recordType);
        request.addParam("create_time", String.valueOf(-1));
        request.addParam("page_size", String.valueOf(idx));
        return ApiClient.requestList(request, FavoritesRecord.class);
    }

    //获取课件列表
    public Observable<List<FavoritesRecord>> loadCoursewarePage(int contentType, String recordType, long nextCursor, int pageSize) {
        // Same request as loadCoursewareList, but the caller supplies the create_time cursor and
        // the page size, for the pages after the first.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + coursewareListPath);
        request.addParam("record_type", String.valueOf(contentType));
        request.addParam("record_id", recordType);
        request.addParam("create_time", String.valueOf(nextCursor));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, FavoritesRecord.class);
    }

    //重新认证状态
    public Observable<VerifyStatus> getReIdentifyStatus() {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + reIdentifyStatusPath));
        return ApiClient.requestObject(request, VerifyStatus.class);
    }

    //我的粉丝已读
    public Observable<Void> markFanRead(long fanUid) {
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + fansReadPath));
        // fanUid is sent as its decimal string under fans_id.
        request.addParam("fans_id", String.valueOf(fanUid));
        return ApiClient.requestObject(request, Void.class);
    }

    //回放缓存下载，结果与错误均忽略
    public void downloadPlaybackCache(String courseId) {
        // Sends the request at once and returns nothing, so the caller gets no result, no error
        // and no Subscription to cancel.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + playbackDownloadPath));
        request.addParam("course_id", courseId);
        // The raw Action1 type makes call receive an Object, so each call casts it and hands it to
        // a typed handler that does nothing.
        ApiClient.requestObject(request, Void.class).subscribe(new Action1() {
            public void handleResult(Void result) {
            }

            @Override
            public void call(Object o) {
                handleResult((Void) o);
            }
        }, new Action1() {
            // Passing an error action stops RxJava from raising OnErrorNotImplementedException
            // when the request fails; the error is simply dropped.
            public void handleError(Throwable error) {
            }

            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    //删除离线缓存
    public void deletePlaybackCache(String cid) {
        // Same fire-and-forget pattern as downloadPlaybackCache, sent to the cache delete path.
        HttpRequest request = CurrentUser.createPostRequest((ServerConfig.config.apiBaseUrl + playbackDeletePath));
        request.addParam("course_id", cid);
        ApiClient.requestObject(request, Void.class).subscribe(new Action1() {
            public void handleResult(Void result) {
            }

            @Override
            public void call(Object o) {
                handleResult((Void) o);
            }
        }, new Action1() {
            public void handleError(Throwable error) {
            }

            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    //回放已读
    public void markPlaybackWatched(String courseId) {
        // Same fire-and-forget pattern again, marking the playback of courseId as watched.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + playbackWatchPath);
        request.addParam("course_id", courseId);
        ApiClient.requestObject(request, Void.class).subscribe(new Action1() {
            public void handleResult(Void result) {
            }

            @Override
            public void call(Object o) {
                handleResult((Void) o);
            }
        }, new Action1() {
            public void handleError(Throwable error) {
            }

            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
        });
    }
}
