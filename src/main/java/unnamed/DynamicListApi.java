package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 动态列表相关 API
 *
 * 功能：
 * 1. 获取关注流动态
 * 2. 获取用户动态
 * 3. 删除评论
 * 4. 删除动态
 */
public class DynamicListApi {

    /** 动态列表 API 路径 */
    String dynamicListPath = "v2/dynamic/list";

    /** 删除评论 API 路径 */
    String deleteCommentPath = "v2/dynamic/deleteComment";

    /** 获取敏感词 API 路径 */
    String sensitiveWordPath = "im/sensitiveWord/getList";

    /** 关注流 API 路径 */
    String attentionListPath = "v2/dynamic/attentionDynamicList";

    /** 删除动态 API 路径 */
    String deletePath = "v2/dynamic/delete";

    /**
     * 获取关注流动态（从最新开始）
     *
     * @param pageSize 每页数量
     * @return 动态列表
     */
    public Observable<List<DynamicItem>> getDynamicList(int pageSize) {
        // Reads the attention feed on attentionListPath, not dynamicListPath, starting from the -1
        // cursor.
        return getAttentionDynamics(-1, pageSize);
    }

    /**
     * 获取关注流动态
     *
     * @param createTime 下一页游标
     * @param pageSize 每页数量
     * @return 动态列表
     */
    public Observable<List<DynamicItem>> getAttentionDynamics(long createTime, int pageSize) {
        // Pages by a create_time cursor: pass the value from the previous page, or -1 for the
        // first page.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + attentionListPath);
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, DynamicItem.class);
    }

    /**
     * 获取用户动态
     *
     * @param targetUid 用户 ID
     * @param createTime 下一页游标
     * @param pageSize 每页数量
     * @return 动态列表
     */
    public Observable<List<DynamicItem>> getDynamicsByUser(long targetUid, long createTime, int pageSize) {
        // Per-user dynamics use dynamicListPath with target_uid, paged by the same create_time
        // cursor as the attention feed.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + dynamicListPath);
        request.addParam("target_uid", String.valueOf(targetUid));
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, DynamicItem.class);
    }

    /**
     * 获取用户动态（从最新开始）
     *
     * @param fromUid 用户 ID
     * @param pageSize 每页数量
     * @return 动态列表
     */
    public Observable<List<DynamicItem>> getUserDynamics(long fromUid, int pageSize) {

        // Starts from the same -1 cursor that getDynamicList uses.
        return getDynamicsByUser(fromUid, -1, pageSize);
    }

    /**
     * 删除动态
     *
     * @param arrayId 动态 ID
     * @return 删除结果
     */
    public Observable<String> deleteDynamic(String arrayId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + deletePath);
        // arrayId holds the ID of one dynamic and is sent as dynamic_id.
        request.addParam("dynamic_id", arrayId);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 删除评论
     *
     * @param arrayId 评论 ID
     * @return 删除结果
     */
    public Observable<String> deleteComment(String arrayId) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + deleteCommentPath);
        // arrayId is sent as comment_id. The value is not checked here.
        request.addParam("comment_id", arrayId);
        return ApiClient.requestObject(request, String.class);
    }
}
