package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 直播课程相关 API
 *
 * 功能：
 * 1. 获取直播中的课程列表
 * 2. 获取标签下的讲师列表
 */
public class LivingCourseApi {

    /** 直播课程 API 路径 */
    String livingCoursePath = "v3/discovery/loadAllLivingCourse";

    /** 标签用户列表 API 路径 */
    String labelUserPath = "v2/discovery/loadLabelUserByPage";

    /** 标签讲师列表 API 路径 */
    String labelTeacherPath = "v3/discovery/loadLabelTeacher";

    /** 直播列表 API 路径 */
    String liveListPath = "v2/discovery/loadAllLive";

    /**
     * 获取所有直播中的课程
     *
     * @param labelId 标签 ID
     * @param currentCount 当前已加载数量
     * @param pageSize 每页数量
     * @return 直播课程列表
     */
    public Observable<List<FindLiveCourse>> getLivingCourses(String labelId, int currentCount, int pageSize) {
        // Pages by offset; labelId filters the list and is sent as given.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + livingCoursePath);
        request.addParam("label_id", labelId);
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        // The reply is parsed as a list of FindLiveCourse.
        return ApiClient.requestList(request, FindLiveCourse.class);
    }

    /**
     * 获取标签下的讲师列表
     *
     * @param labelId 标签 ID
     * @param parentLabelId 父标签 ID
     * @param currentCount 当前已加载数量
     * @param pageSize 每页数量
     * @return 讲师列表（LabelUserBO）
     */
    public Observable<List<LabelUserBO>> getLabelTeachers(String labelId, String parentLabelId, int currentCount, int pageSize) {
        // Sends both the label and its parent label, so the caller must supply the pair together.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + labelTeacherPath);
        request.addParam("label_id", labelId);
        request.addParam("parent_label_id", parentLabelId);
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        // Pages by offset: currentCount is how many items are already loaded. The reply is parsed
        // as LabelUserBO.
        return ApiClient.requestList(request, LabelUserBO.class);
    }
}
