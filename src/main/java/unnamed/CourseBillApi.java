package unnamed;

import rx.Observable;

/**
 * 课程账簿相关 API
 *
 * 功能：
 * 1. 获取课程账簿信息
 */
public class CourseBillApi {

    /** 课程账簿 API 路径 */
    String billsPath = "v2/multilive/course/getBills";

    /**
     * 获取课程账簿
     *
     * @param courseId 课程 ID
     * @param type 账簿类型
     * @return 课程账簿信息
     */
    public Observable<CourseBillingInfo> getCourseBills(String courseId, int type) {
        // The int type is sent as a decimal string. Allowed values are not checked here.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + billsPath);
        request.addParam("course_id", courseId);
        request.addParam("type", String.valueOf(type));
        return ApiClient.requestObject(request, CourseBillingInfo.class);
    }
}
