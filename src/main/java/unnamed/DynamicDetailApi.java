package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 动态详情相关 API
 *
 * 功能：
 * 1. 获取动态详情
 * 2. 获取动态评论列表
 */
public class DynamicDetailApi {

    /** 动态详情 API 路径 */
    String infoPath = "v2/dynamic/info";

    /** 评论列表 API 路径 */
    String commentsPath = "v2/dynamic/getComment";

    /**
     * 获取动态详情
     *
     * @param dynamicId 动态 ID
     * @return 动态详细信息
     */
    public Observable<DynamicItem> getDynamicInfo(String dynamicId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + infoPath);
        request.addParam("dynamic_id", dynamicId);
        return ApiClient.requestObject(request, DynamicItem.class);
    }

    /**
     * 获取评论列表（使用默认分页大小 20）
     *
     * @param dynamicId 动态 ID
     * @param nextTime 下一页游标
     * @return 评论列表
     */
    public Observable<List<DynamicComment>> getComments(String dynamicId, long nextTime) {
        // Fixes the page size at 20; use getCommentsPage for any other size.
        return getCommentsPage(dynamicId, nextTime, 20);
    }

    /**
     * 获取评论列表（指定分页大小）
     *
     * @param dynamicId 动态 ID
     * @param nextTime 下一页游标
     * @param pageSize 分页大小
     * @return 评论列表
     */
    public Observable<List<DynamicComment>> getCommentsPage(String dynamicId, long nextTime, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + commentsPath);
        request.addParam("dynamic_id", dynamicId);
        // The caller's nextTime cursor is sent under the name create_time.
        request.addParam("create_time", String.valueOf(nextTime));
        request.addParam("page_size", String.valueOf(pageSize));
        // Each call returns one page; callers pass the cursor taken from the previous page to
        // fetch the next one.
        return ApiClient.requestList(request, DynamicComment.class);
    }
}
