/*
 * Wraps the discovery-page endpoints. Every method follows the same path:
 * CurrentUser.createPostRequest on ServerConfig.config.apiBaseUrl plus one of the path fields,
 * then string parameters added with addParam, then ApiClient.requestObject or requestList with the
 * class the reply is parsed into. The instance holds only those path strings, so calls share no
 * other state and need no particular order. List endpoints page by offset with current_count and
 * page_size, while dynamic search pages by a last_update_time cursor; searchAll, searchDynamics
 * and searchUsers all hit the same searchAllPath and differ only in which parameters they send.
 */
package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 发现页相关 API
 *
 * 功能：
 * 1. 获取发现页默认配置
 * 2. 加载首页数据
 * 3. 获取标签列表
 * 4. 获取讲师列表
 * 5. 获取预约课程
 * 6. 搜索群组
 */
public class DiscoveryApi {

    /** 配置 API */
    String configPath = "v3/discovery/getConfig";

    /** 标签列表 API */
    String labelListPath = "v3/base/label/loadListByGrade";

    /** 所有在线老师 API */
    String onlineTeacherPath = "v3/discovery/loadAllOnlineTeacher";

    /** 所有推荐课程 API */
    String recommendCoursePath = "v3/discovery/loadAllRecommendCourse";

    /** 默认加载 API */
    String defaultLoadPath = "v3/discovery/loadDefault";

    /** 搜索全部 API */
    String searchAllPath = "v3/discovery/search";

    /** 精品课程 API */
    String boutiqueListPath = "multilive/boutique/getList";

    /** 关注列表 API */
    String focusListPath = "v3/mainpage/getInterestList";

    /** 更新绑定手机 API */
    String modifyAccountPath = "v2/account/info/modify";

    /** 预约课程 API */
    String foresshowList = "multilive/preview/getList";

    /** 订阅预约课程 API */
    String subscribePath = "multilive/preview/subscribe";

    /** 添加预定 API */
    String addSubscribePath = "multilive/preview/addSubscribe";

    /** 取消预约 API */
    String cancelSubscribePath = "multilive/preview/cancelSubscribe";

    /** 搜索群组 API */
    String searchGroupPath = "relation/group/search";

    /** 热门搜索词 API */
    String hotWordsPath = "v3/discovery/getHotWords";

    /** 热门老师 API */
    String hotTeachersPath = "v3/discovery/getHotTeachers";

    /**
     * 获取发现页默认配置
     *
     * @return 配置信息
     */
    public Observable<MessageListConfig> getConfig() {
        // Sends no parameters; the reply is parsed as a single MessageListConfig object.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + configPath);
        return ApiClient.requestObject(request, MessageListConfig.class);
    }

    /**
     * 获取热门搜索词
     */
    public Observable<List<String>> getHotWords() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + hotWordsPath);
        return ApiClient.requestList(request, String.class);
    }

    /**
     * 获取热门老师
     */
    public Observable<List<TeacherEntity>> getHotTeachers() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + hotTeachersPath);
        return ApiClient.requestList(request, TeacherEntity.class);
    }

    /**
     * 获取标签列表
     *
     * @param grade 标签等级
     * @return 标签列表
     */
    public Observable<List<CourseLabel>> getLabelList(int grade) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + labelListPath);
        // The int grade is sent as text, so grade 2 goes out as "2".
        request.addParam("grade", String.valueOf(grade));
        return ApiClient.requestList(request, CourseLabel.class);
    }

    /**
     * 搜索群组（每页 20 条）
     *
     * @param keyword 搜索关键字
     * @param currentCount 当前已加载数量
     * @return 群组信息列表
     */
    public Observable<List<GroupInfo>> searchGroups(String keyword, int currentCount) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + searchGroupPath);
        request.addParam("keyword", keyword);
        request.addParam("current_count", String.valueOf(currentCount));
        // Page size is fixed at 20 by string concatenation, so continuing after two full pages
        // means passing currentCount 40.
        request.addParam("page_size", 20 + "");
        return ApiClient.requestList(request, GroupInfo.class);
    }

    /**
     * 获取在线老师列表
     *
     * @param labelId 标签 ID
     * @param currentCount 当前已加载数量
     * @param pageSize 每页数量
     * @return 老师列表
     */
    public Observable<List<UserRecommendation>> getOnlineTeachers(String labelId, int currentCount, int pageSize) {
        // Both paging values are caller-supplied here, unlike searchGroups, which fixes the page
        // size.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + onlineTeacherPath);
        request.addParam("label_id", labelId);
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, UserRecommendation.class);
    }

    /**
     * 搜索全部（用户、动态和群组）
     *
     * @param keyword 搜索关键字
     * @param currentCount 当前已加载用户数量
     * @param pageSize 用户每页数量
     * @param nextTime 最后更新时间
     * @param dynamicPageSize 动态每页数量
     * @param groupPageSize 群组每页数量
     * @return 搜索结果
     */
    public Observable<GroupMembersInfo> searchAll(String keyword, int currentCount, int pageSize, long nextTime, int dynamicPageSize, int groupPageSize) {
        // The keyword travels as content. Users page by offset (user_count plus user_page_size),
        // dynamics by the last_update_time cursor plus dynamic_page_size, and groups get only a
        // page size with no offset. For example, searchAll("x", 10, 10, 0, 5, 3) sends
        // user_count=10, user_page_size=10, last_update_time=0, dynamic_page_size=5,
        // group_page_size=3.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + searchAllPath);
        request.addParam("content", keyword);
        request.addParam("user_count", String.valueOf(currentCount));
        request.addParam("user_page_size", String.valueOf(pageSize));
        request.addParam("last_update_time", String.valueOf(nextTime));
        request.addParam("dynamic_page_size", String.valueOf(dynamicPageSize));
        request.addParam("group_page_size", String.valueOf(groupPageSize));
        return ApiClient.requestObject(request, GroupMembersInfo.class);
    }

    /**
     * 搜索动态
     *
     * @param keyword 搜索关键字
     * @param nextTime 最后更新时间
     * @param pageSize 每页数量
     * @return 搜索结果
     */
    public Observable<GroupMembersInfo> searchDynamics(String keyword, long nextTime, int pageSize) {
        // Same endpoint as searchAll, but only the dynamic cursor and page size are added; the
        // user and group parameters are omitted entirely.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + searchAllPath);
        request.addParam("content", keyword);
        request.addParam("last_update_time", String.valueOf(nextTime));
        request.addParam("dynamic_page_size", String.valueOf(pageSize));
        return ApiClient.requestObject(request, GroupMembersInfo.class);
    }

    /**
     * 更新绑定手机号
     *
     * @param area 国际区号
     * @param phoneNumber 手机号
     * @return 更新结果
     */
    public Observable<Void> bindPhone(String area, String phoneNumber) {
        // Posts the nation code and phone number to the account modify path as bind_nation_code
        // and bind_phone; the reply is parsed as Void.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyAccountPath);
        request.addParam("bind_nation_code", area);
        request.addParam("bind_phone", phoneNumber);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 获取关注列表，或按标签获取推荐课程
     */
    public Observable<List<RecommendCourse>> getInterestList(boolean isFirstLoad, String labelId, int currentCount, int pageSize) {
        HttpRequest request;
        // isFirstLoad picks the endpoint: true sends to focusListPath and ignores labelId; false
        // sends to recommendCoursePath and adds label_id.
        if (isFirstLoad) {
            // 关注列表
            request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + focusListPath);
        } else {
            // 按标签加载推荐课程
            request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + recommendCoursePath);
            request.addParam("label_id", labelId);
        }
        // The paging parameters are added after the branch, so both endpoints receive them; each
        // branch must therefore assign request before this point.
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, RecommendCourse.class);
    }

    /**
     * 获取预约课程列表（每页 10 条）
     *
     * @param number 当前已加载数量
     * @return 预约课程列表
     */
    public Observable<List<ForeshowCourse>> getPreviewList(int number) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + foresshowList);
        request.addParam("current_count", String.valueOf(number));
        // Page size is fixed at 10, so the second page is requested with number 10.
        request.addParam("page_size", 10 + "");
        return ApiClient.requestList(request, ForeshowCourse.class);
    }

    /**
     * 加载默认列表
     *
     * @param params 标签 ID
     * @param defaultCourseLabel 每页数量
     * @return 默认列表数据
     */
    public Observable<HomePageData> getDefaultList(String params, int defaultCourseLabel) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + defaultLoadPath);
        // params is sent as label_id and defaultCourseLabel as page_size, so getDefaultList("5",
        // 6) posts label_id=5 and page_size=6.
        request.addParam("label_id", params);
        request.addParam("page_size", String.valueOf(defaultCourseLabel));
        return ApiClient.requestObject(request, HomePageData.class);
    }

    /**
     * 搜索用户
     *
     * @param keyword 搜索关键字
     * @param currentCount 当前已加载用户数量
     * @param pageSize 用户每页数量
     * @return 搜索结果
     */
    public Observable<GroupMembersInfo> searchUsers(String keyword, int currentCount, int pageSize) {
        // Sends only the keyword and the user offset and page size; the dynamic cursor and group
        // size are left out.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + searchAllPath);
        request.addParam("content", keyword);
        request.addParam("user_count", String.valueOf(currentCount));
        request.addParam("user_page_size", String.valueOf(pageSize));
        return ApiClient.requestObject(request, GroupMembersInfo.class);
    }

    /**
     * 获取精品课程列表（每页 10 条）
     *
     * @param currentCount 当前已加载数量
     * @return 精品课程列表
     */
    public Observable<List<BoutiqueCourse>> getBoutiqueList(int currentCount) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + boutiqueListPath);
        request.addParam("current_count", String.valueOf(currentCount));
        // Page size is fixed at 10, the same as getPreviewList, with currentCount as the offset.
        request.addParam("page_size", String.valueOf(10));
        return ApiClient.requestList(request, BoutiqueCourse.class);
    }

    /**
     * 添加预约课程
     *
     * @param previewId 预约课程 ID
     * @return 预约结果
     */
    public Observable<Void> addSubscribe(int previewId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + addSubscribePath);
        // The int id is sent as its decimal text; the reply is parsed as Void.
        request.addParam("preview_id", String.valueOf(previewId));
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 取消预约课程
     *
     * @param previewId 预约课程 ID
     * @return 取消结果
     */
    public Observable<Void> cancelSubscribe(int previewId) {
        // Identical to addSubscribe except for the path, so the same preview_id value undoes a
        // subscription.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + cancelSubscribePath);
        request.addParam("preview_id", String.valueOf(previewId));
        return ApiClient.requestObject(request, Void.class);
    }
}
