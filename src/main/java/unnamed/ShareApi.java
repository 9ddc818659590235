package unnamed;

import rx.Observable;

/**
 * 分享相关 API
 *
 * 功能：
 * 1. 生成用户主页分享链接
 * 2. 生成收藏夹分享链接
 * 3. 生成动态分享链接
 * 4. 生成课件分享链接
 * 5. 生成直播分享链接
 * 6. 获取主页广告信息
 */
public class ShareApi {

    /** 直播分享 API 路径 */
    String liveSharePath = "base/share/createStaticLive";

    /** 用户主页分享 API 路径 */
    String userSharePath = "base/share/createStaticUser";

    /** 动态分享 API 路径 */
    String dynamicSharePath = "base/share/createStaticDynamic";

    /** 课件分享 API 路径 */
    String coursewareSharePath = "base/share/createStaticCourseware";

    /** 收藏夹分享 API 路径 */
    String favoritesSharePath = "base/share/createStaticFavorites";

    /** 主页广告分享 API 路径 */
    String mainAdPath = "base/ad/getMainAdSharedoc";

    /**
     * 生成用户主页分享链接
     *
     * @param userId 用户 ID
     */
    public Observable<String> shareUser(long userId) {
        // The long user ID is sent as a decimal string in uid.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + userSharePath);
        request.addParam("uid", String.valueOf(userId));
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 生成收藏夹分享链接
     *
     * @param userId 用户 ID
     * @param arrayId 收藏夹 ID
     * @param recordType 收藏夹类型
     */
    public Observable<String> shareFavorites(long userId, String arrayId, int recordType) {
        // Sends the same record_id and record_type fields as shareCourseware, but to the favorites
        // share endpoint.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + favoritesSharePath);
        request.addParam("uid", String.valueOf(userId));
        request.addParam("record_id", arrayId);
        // The int record type is sent as a decimal string. Allowed values are not checked here.
        request.addParam("record_type", String.valueOf(recordType));
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 获取主页广告信息
     *
     * @param cid 广告 ID
     * @return 广告信息
     */
    public Observable<AdShareInfo> getMainAd(String cid) {
        // cid is sent as ad_id. Unlike the other methods in this class, this one returns an
        // AdShareInfo object instead of a String.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + mainAdPath);
        request.addParam("ad_id", cid);
        return ApiClient.requestObject(request, AdShareInfo.class);
    }

    /**
     * 生成课件分享链接
     *
     * @param courseId 记录 ID
     * @param i 记录类型
     */
    public Observable<String> shareCourseware(String courseId, int i) {
        // courseId is sent as record_id and i as record_type.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + coursewareSharePath);
        request.addParam("record_id", courseId);
        request.addParam("record_type", String.valueOf(i));
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 生成直播分享链接
     *
     * @param liveId 直播 ID
     */
    public Observable<String> shareLive(String liveId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + liveSharePath);
        // Returns the server's reply as a String, like the other share methods.
        request.addParam("live_id", liveId);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 生成动态分享链接
     *
     * @param dynamicId 动态 ID
     */
    public Observable<String> shareDynamic(String dynamicId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + dynamicSharePath);
        request.addParam("dynamic_id", dynamicId);
        return ApiClient.requestObject(request, String.class);
    }
}
