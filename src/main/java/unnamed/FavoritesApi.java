package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 收藏夹相关 API
 *
 * 功能：
 * 1. 获取收藏夹列表
 * 2. 获取收藏项详情
 * 3. 删除收藏项
 * 4. 删除收藏夹记录
 */
public class FavoritesApi {

    /** 收藏夹列表 API 路径 */
    String recordListPath = "account/favorites/getList";

    /** 收藏项列表 API 路径 */
    String loadPath = "account/favorites/load";

    /** 删除收藏项 API 路径 */
    String deletePath = "account/favorites/delete";

    /** 删除收藏夹 API 路径 */
    String deleteRecordPath = "account/favorites/deleteRecord";

    /**
     * 获取收藏项列表
     *
     * @param targetUid 用户 ID
     * @param currentCount 当前已加载数量
     * @param pageSize 每页数量
     * @return 收藏项列表
     */
    public Observable<List<FavoritesDetail>> loadFavorites(long targetUid, int currentCount, int pageSize) {
        // Pages by offset: current_count is how many items the caller already holds.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + loadPath);
        request.addParam("target_uid", String.valueOf(targetUid));
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        // Returns the same FavoritesDetail type as getFavoritesList, but pages differently.
        return ApiClient.requestList(request, FavoritesDetail.class);
    }

    /**
     * 删除收藏项
     *
     * @param array 收藏项 ID 列表
     * @return 删除结果
     */
    public Observable<String> deleteFavorites(String array) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + deletePath);
        // array goes out as one ids string, so several IDs must be joined before the call.
        request.addParam("ids", array);
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 获取收藏夹列表（根据收藏夹 ID 获取收藏项）
     *
     * @param arrayId 收藏夹 ID
     * @param nextTime 下一页游标
     * @param pageSize 每页数量
     * @return 收藏项列表（FavoritesDetail）
     */
    public Observable<List<FavoritesDetail>> getFavoritesList(String arrayId, long nextTime, int pageSize) {
        // recordListPath is the getList endpoint, keyed by record_id and paged by a create_time
        // cursor rather than by an offset.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + recordListPath);
        request.addParam("record_id", arrayId);
        // nextTime is sent under the name create_time.
        request.addParam("create_time", String.valueOf(nextTime));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, FavoritesDetail.class);
    }

    /**
     * 删除收藏夹
     *
     * @param array 收藏夹 ID
     * @return 删除结果
     */
    public Observable<String> deleteFavoriteRecord(String array) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + deleteRecordPath);
        // Deletes by record_id, while deleteFavorites deletes by ids on a separate endpoint.
        request.addParam("record_id", array);
        return ApiClient.requestObject(request, String.class);
    }
}
