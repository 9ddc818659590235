package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 消息相关 API
 *
 * 功能：
 * 1. 获取消息列表
 * 2. 获取评价列表
 */
public class MessageApi {

    /** 消息列表 API 路径 */
    String messageListPath = "v2/im/dynamic/message/loadList";

    /** 评价列表 API 路径 */
    String evaluateListPath = "singlelive/evaluate/loadList";

    /**
     * 加载消息列表（从最新开始，取 1 条）
     *
     * @return 消息列表
     */
    public Observable<List<LikeCommentMessage>> getMessages() {
        // Asks for a single message from the -1 starting cursor; use loadMessages for real paging.
        return loadMessages(-1, 1);
    }

    /**
     * 加载消息列表（分页）
     *
     * @param createTime 下一页游标
     * @param pageSize 每页数量
     * @return 消息列表
     */
    public Observable<List<LikeCommentMessage>> loadMessages(long createTime, int pageSize) {
        // Messages and evaluations page the same way, with a create_time cursor and page_size, but
        // on different endpoints.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + messageListPath);
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, LikeCommentMessage.class);
    }

    /**
     * 加载评价列表（从最新开始，取 1 条）
     *
     * @return 评价列表
     */
    public Observable<List<ChatRecord>> getEvaluations() {
        // Same -1 cursor and size 1 as getMessages, but reads the evaluation list.
        return loadEvaluations(-1, 1);
    }

    /**
     * 加载评价列表（分页）
     *
     * @param createTime 下一页游标
     * @param pageSize 每页数量
     * @return 评价列表
     */
    public Observable<List<ChatRecord>> loadEvaluations(long createTime, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + evaluateListPath);
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        // The reply is parsed as ChatRecord, not as LikeCommentMessage.
        return ApiClient.requestList(request, ChatRecord.class);
    }
}
