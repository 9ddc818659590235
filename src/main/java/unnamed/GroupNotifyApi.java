/*
 * Client for the group notification endpoints. Each method builds a POST request with
 * CurrentUser.createPostRequest, adds form parameters as strings, and hands it to ApiClient, which
 * returns an rx Observable of the parsed result, either a single object or a list. The endpoint
 * URLs are built from ServerConfig.config.apiBaseUrl when an instance is created, so a base URL
 * changed later only reaches new instances. The methods share no state besides these paths, and
 * they need no call order.
 */
package unnamed;

import java.util.List;
import rx.Observable;

public class GroupNotifyApi {
    String notifyLoadPath = ServerConfig.config.apiBaseUrl + "im/busiNotify/load";  //1通知拉取列表
    String dynamicMessageListPath =  ServerConfig.config.apiBaseUrl + "v2/im/dynamic/message/loadList"; //2动态消息
    String agreeJoinPath = ServerConfig.config.apiBaseUrl + "v2/relation/group/agreeJoin";  //3同意加入小群聊
    String processNotifyPath = ServerConfig.config.apiBaseUrl + "im/busiNotify/process";  //4处理通知
    String deleteNotifyPath = ServerConfig.config.apiBaseUrl + "im/busiNotify/delete";  //5删除通知


    /**
     * Numeric ids go through String.valueOf, while inviteUid is sent exactly as the caller gives
     * it; the Observable carries the raw response body as a String.
     */
    public Observable<String> agreeJoin(int groupId, long targetUid, String inviteUid) {
        HttpRequest request = CurrentUser.createPostRequest(agreeJoinPath);
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("target_uid", String.valueOf(targetUid));
        request.addParam("invite_uid", inviteUid);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * Sends the caller's create_time and page_size, for example 0 and 20 as "0" and "20", and
     * parses the reply as a list of BusNotifyItem.
     */
    public Observable<List<BusNotifyItem>> getNotifyList(long createTime, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(notifyLoadPath);
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, BusNotifyItem.class);
    }

    /**
     * The ids arrive as one string that is sent unchanged, so joining several ids into that string
     * is the caller's job.
     */
    public Observable<String> deleteNotify(String ids) {
        HttpRequest request = CurrentUser.createPostRequest(deleteNotifyPath);
        request.addParam("ids", ids);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * Same request shape as getNotifyList, but it uses the dynamic message path and parses each
     * element as LikeCommentMessage.
     */
    public Observable<List<LikeCommentMessage>> getDynamicMessageList(long createTime, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(dynamicMessageListPath);
        request.addParam("create_time", String.valueOf(createTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, LikeCommentMessage.class);
    }

    /**
     * Same shape as deleteNotify but posts to the process path; the ids string is again passed
     * through untouched.
     */
    public Observable<String> processNotify(String ids) {
        HttpRequest request = CurrentUser.createPostRequest(processNotifyPath);
        request.addParam("ids", ids);
        return ApiClient.requestObject(request, String.class);
    }
}
