/*
 * Loads the hot list through three layers: getHotList calls getHotListFirstPage(20), which calls
 * getHotListPage(0, 20). Only getHotListPage builds the POST request with the current_count and
 * page_size parameters and parses the reply as a list of CourseSummary.
 */
package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 热门列表相关 API
 *
 * 功能：
 * 1. 获取热门列表
 */
public class HotListApi {

    /** 热门列表 API 路径 */
    String hotListPath = "v2/mainpage/hot/getList";

    /**
     * 获取热门列表（第一页，每页 20 条）
     *
     * @return 热门列表
     */
    public Observable<List<CourseSummary>> getHotList() {
        return getHotListFirstPage(20);
    }

    public Observable<List<CourseSummary>> getHotListFirstPage(int pageSize) {
        return getHotListPage(0, pageSize);
    }

    /**
     * currentCount is the offset: the first page sends 0, and a second page of 20 would send 20.
     */
    public Observable<List<CourseSummary>> getHotListPage(int currentCount, int pageSize) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + hotListPath);
        request.addParam("current_count", String.valueOf(currentCount));
        request.addParam("page_size", String.valueOf(pageSize));
        return ApiClient.requestList(request, CourseSummary.class);
    }

}
