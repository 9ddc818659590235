package unnamed;

import com.alibaba.fastjson.JSONObject;
import rx.Observable;

/**
 * 关注相关 API
 *
 * 功能：
 * 1. 关注用户
 * 2. 取消关注用户
 */
public class AttentionApi {

    /** 添加关注 API 路径 */
    String addPath = "relation/attention/add";

    /** 取消关注 API 路径 */
    String cancelPath = "relation/attention/cancel";

    /**
     * 关注用户
     *
     * @param userId 要关注的用户 ID
     * @return 关注结果
     *
     * 数据上报：
     * - 上报 follow 事件
     */
    public Observable<Void> follow(String userId) {
        // Records the follow event before the request is sent, so the event is logged even when
        // following fails.
        JSONObject map = new JSONObject();
        map.put("target_uid", userId);
        EventCollector.recordAction("follow", map.toString());
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + addPath);
        request.addParam("target_uid", userId);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 取消关注用户
     *
     * @param userId 要取消关注的用户 ID
     * @return 取消结果
     */
    public Observable<Void> unfollow(String userId) {
        // Unlike follow, unfollowing records no EventCollector action.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + cancelPath);
        request.addParam("target_uid", userId);
        return ApiClient.requestObject(request, Void.class);
    }
}
