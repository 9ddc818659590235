package unnamed;

import android.text.TextUtils;

import java.util.List;
import rx.Observable;

/**
 * 用户信息相关 API
 *
 * 功能：
 * 1. 获取用户基本信息
 * 2. 获取用户详细信息
 * 3. 获取用户在线状态
 * 4. 获取标签列表
 * 5. 获取 TLS 签名
 * 6. 获取敏感词列表
 * 7. 获取用户通知关注状态
 */
public class UserInfoApi {

    /** 标签列表 API 路径 */
    String labelListPath = "v3/base/label/loadListByGrade";

    /** 用户基本信息 API 路径 */
    String basicListPath = "account/info/getBasicList";

    /** 用户详细信息 API 路径 */
    String detailPath = "v2/account/info/getDetail";

    /** 在线状态 API 路径 */
    String onlineStatusPath = "account/info/getOnlineStatus";

    /** TLS 签名 API 路径 */
    String tlsSigPath = "account/login/getTlsSig";

    /** 获取敏感词 API 路径 */
    String sensitiveWordPath = "im/sensitiveWord/v2/getList";

    /** 批量获取用户精简信息 API 路径 */
    public String simpleListPath = "v2/account/info/getSimpleList";

    /** 获取关注通知状态 API 路径 */
    String noticeStatusPath = "relation/attention/getNoticeStatus";

    /** 获取用户精简信息 API 路径 */
    String simplePath = "v2/account/info/getSimple";

    /**
     * 获取 TLS 签名
     *
     * @return TLS 签名
     */
    public Observable<String> getTlsSig() {
        // Takes no parameters and returns the signature as a plain String.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + tlsSigPath);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 获取标签列表
     *
     * @param grade 标签等级
     * @return 标签列表
     */
    public Observable<List<CourseLabel>> getLabelList(int grade) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + labelListPath);
        // Same endpoint and parameter as DiscoveryApi.getLabelList, so the two must be changed
        // together.
        request.addParam("grade", String.valueOf(grade));
        return ApiClient.requestList(request, CourseLabel.class);
    }

    /**
     * 获取对某个用户的关注通知状态
     *
     * @param teacherUid 目标用户 ID
     * @return 通知状态
     */
    public Observable<NoticeStatus> getNoticeStatus(long teacherUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + noticeStatusPath);
        // The long user ID is sent as a decimal string in target_uid.
        request.addParam("target_uid", String.valueOf(teacherUid));
        return ApiClient.requestObject(request, NoticeStatus.class);
    }

    /**
     * 获取用户精简信息
     *
     * @param targetUid 用户 ID
     * @return 用户信息
     */
    public Observable<UserInfoEntity> getSimpleUser(String targetUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + simplePath);
        request.addParam("target_uid", targetUid);
        // Retries up to 5 times, the same as getUserDetail and getUsersBatch.
        request.setRetryCount(5);
        return ApiClient.requestObject(request, UserInfoEntity.class);
    }

    /**
     * 获取敏感词列表
     *
     * @return 敏感词列表
     */
    public Observable<StringListPair> getSensitiveWords() {

        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + sensitiveWordPath);
        // Uses a timeout of 15000 and 5 retries. These are the only settings here that change the
        // timeout.
        request.setConnectTimeout(15000);
        request.setRetryCount(5);
        return ApiClient.requestObject(request, StringListPair.class);
    }

    /**
     * 获取用户详细信息（单个用户）
     *
     * @param targetUid 用户 ID
     * @return 用户详细信息
     */
    public Observable<UserInfoEntity> getUserDetailById(long targetUid) {
        // Converts the ID to a decimal string and delegates, so both overloads send the same
        // request.
        return getUserDetail(String.valueOf(targetUid));
    }

    /**
     * 获取用户精简信息
     *
     * @param targetUid 用户 ID
     * @return 用户信息
     */
    public Observable<UserInfoEntity> getSimpleUser(long targetUid) {
        // Delegates to the String overload, so it also retries 5 times.
        return getSimpleUser(String.valueOf(targetUid));
    }

    public Observable<Integer> getOnlineStatus(long targetUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + onlineStatusPath);
        request.addParam("target_uid", String.valueOf(targetUid));
        // The status comes back as a bare Integer. Its values are not interpreted here.
        return ApiClient.requestObject(request, Integer.class);
    }

    /**
     * 批量获取用户精简信息
     *
     * @param uidArray 用户 ID 列表
     * @return 用户信息列表，参数为空时返回空结果
     */
    public Observable<List<UserInfoEntity>> getUsersBatch(String uidArray) {
        // TextUtils.isEmpty is true for both null and "", so neither one makes a network call.
        if (TextUtils.isEmpty(uidArray)) {
            // Returns a response built from null rather than an empty list, so callers must handle
            // a null body.
            return Observable.just(null);
        } else {
            AppLog.logInfo("开始批量获取用户数据");
            // uidArray is sent unchanged as one uids string.
            HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + simpleListPath);
            request.addParam("uids", uidArray);
            request.setRetryCount(5);
            return ApiClient.requestList(request, UserInfoEntity.class);
        }
    }

    /**
     * 获取用户详细信息
     *
     * @param uid 用户 ID
     * @return 用户详细信息
     */
    public Observable<UserInfoEntity> getUserDetail(String uid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + detailPath);
        request.addParam("target_uid", uid);
        // Retries up to 5 times. getBasicUsers uses 10.
        request.setRetryCount(5);
        return ApiClient.requestObject(request, UserInfoEntity.class);
    }

    /**
     * 获取用户基本信息（批量）
     *
     * @param uids 用户 ID 列表
     * @return 用户基本信息列表
     */
    public Observable<List<UserInfoEntity>> getBasicUsers(String uids) {
        // Has no empty check, so an empty or null uids value is still sent, unlike in
        // getUsersBatch.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + basicListPath);
        request.addParam("uids", uids);
        // Uses 10 retries, the highest count in this class.
        request.setRetryCount(10);
        return ApiClient.requestList(request, UserInfoEntity.class);
    }
}
