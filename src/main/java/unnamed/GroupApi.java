/*
 * Wraps group, relation, trade and auto-reply server endpoints as reactive calls. Each method
 * builds a POST request with CurrentUser.createPostRequest on ServerConfig.config.apiBaseUrl plus
 * one relative path. It adds its arguments as string form parameters and hands the request to
 * ApiClient, which returns an Observable of the declared result type, or of a list of it for
 * requestList. The class holds no state but the path strings, so its methods can be called in any
 * order. ServerConfig.config must be set before any call, since the base URL is read on every
 * call.
 */
package unnamed;

import java.util.List;
import rx.Observable;

public class GroupApi {
    /**
     * Paths are relative and are joined to the base URL at call time, so a changed base URL
     * reaches later requests without rebuilding this object. Some paths start with a version
     * segment such as v2 or v3, and several endpoints are shared by more than one method below.
     */
    String groupListPath = "superstudent/group/getList";  //查询群列表
    String groupInfoPath = "superstudent/group/getInfo";
    String groupNumberListPath = "superstudent/group/getGroupNumberList"; //查询学生组列表
    String livingCoursePath = "superstudent/group/getLivingCourse";
    String livingCourseV2Path = "superstudent/group/v2/getLivingCourse";
    String modifyInfoPath = "superstudent/group/modifyInfo";
    String buyProductPath = "v3/superstudent/trade/buyProduct";
    String teacherPricePath = "v3/superstudent/trade/getTeacherPrice";
    String relationLivingCoursePath = "v2/relation/group/getLivingCourse";
    String superSettingPath = "superstudent/relation/modifySetting";
    String relationSettingPath = "relation/group/modifySetting";
    String autoReplyPath = "im/adminAutoReplyMsg";

    /**
     * The int group id is converted with String.valueOf, whereas the String-id methods below pass
     * the id through unchanged.
     */
    public Observable<LiveInfo> getRelationLivingCourse(int groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + relationLivingCoursePath);
        request.addParam("group_id", String.valueOf(groupId));
        return ApiClient.requestObject(request, LiveInfo.class);
    }

    /**
     * Uses the same form keys as modifySuperSetting but posts to the relation endpoint instead of
     * the super-student one; isSessionDelete is sent as its decimal text.
     */
    public Observable<Void> modifyRelationSetting(int groupId, int isSessionDelete) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + relationSettingPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("is_seesion_delete", String.valueOf(isSessionDelete));
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<ProductInfo> getTeacherPrice(long teacherUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + teacherPricePath);
        // Only the two trade calls set a retry count of 3 and a five-second (5 * 1000 ms) connect
        // timeout; every other request keeps whatever createPostRequest sets.
        request.setRetryCount(3);
        request.setConnectTimeout(5 * 1000);
        request.addParam("teacher_uid", String.valueOf(teacherUid));
        return ApiClient.requestObject(request, ProductInfo.class);
    }

    public Observable<BuyVipStudent> buyProduct(long studentUid, long teacherUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + buyProductPath);
        request.setRetryCount(3);
        request.setConnectTimeout(5 * 1000);
        request.addParam("student_uid", String.valueOf(studentUid));
        request.addParam("teacher_uid", String.valueOf(teacherUid));
        return ApiClient.requestObject(request, BuyVipStudent.class);
    }

    public Observable<GroupBO> getGroupInfo(String groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + groupInfoPath);
        request.addParam("group_id", groupId);
        return ApiClient.requestObject(request, GroupBO.class);
    }

    public Observable<Void> modifySuperSetting(String groupId, int isSessionDelete) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + superSettingPath);
        request.addParam("group_id", groupId);
        request.addParam("is_seesion_delete", String.valueOf(isSessionDelete));
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * The recordId argument is sent under the key create_time, so the server receives it as that
     * field, together with page_size taken from pageSize.
     */
    public Observable<List<SuperStudentEntity>> getGroupNumberList(String groupId, long recordId, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + groupNumberListPath);
        request.addParam("group_id", groupId);
        request.addParam("create_time", String.valueOf(recordId));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, SuperStudentEntity.class);
    }

    /**
     * Shares modifyInfoPath with modifyGroupNotification; this call sends only the name field, the
     * other only notification, each alongside group_id and owner_uid.
     */
    public Observable<String> modifyGroupInfo(String groupId, long ownerUid, String name) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", groupId);
        request.addParam("owner_uid", String.valueOf(ownerUid));
        request.addParam("name", name);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 自动回复
     */
    public Observable<String> sendAutoReply(String to_uid, String from_uid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + autoReplyPath);
        request.addParam("to_uid", to_uid);
        request.addParam("from_uid", from_uid);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 设置消息接收
     *
     * @param needNotice 为 true 时发送 "1"，否则发送 "0"
     */
    public Observable<Void> setNoticeEnabled(String groupId, boolean needNotice) {
        // Posts to the same endpoint as modifySuperSetting but sends need_notice instead of the
        // session-delete flag, so the two settings are changed by separate requests.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + superSettingPath);
        request.addParam("group_id", groupId);
        request.addParam("need_notice", needNotice ? "1" : "0");
        return ApiClient.requestObject(request, Void.class);
    }

    public Observable<List<GroupBO>> getGroupList(long targetUid) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + groupListPath);
        request.addParam("target_uid", String.valueOf(targetUid));
        return ApiClient.requestList(request, GroupBO.class);
    }

    /**
     * Unlike getRelationLivingCourse, this posts to the v2 group path and takes the group id as a
     * String.
     */
    public Observable<LiveInfo> getLivingCourseV2(String groupId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + livingCourseV2Path);
        request.addParam("group_id", groupId);
        return ApiClient.requestObject(request, LiveInfo.class);
    }

    public Observable<String> modifyGroupNotification(String groupId, long ownerUid, String notification) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("group_id", groupId);
        request.addParam("owner_uid", String.valueOf(ownerUid));
        request.addParam("notification", notification);
        return ApiClient.requestObject(request, String.class);
    }

}
