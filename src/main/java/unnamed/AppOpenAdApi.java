/*
 * Builds a POST request through CurrentUser for the configured API base URL plus adListPath, sends
 * it with no parameters, and parses the reply as a list of Advert.
 */
package unnamed;

import java.util.List;
import rx.Observable;

/**
 * App 开屏广告相关 API 封装
 */
public class AppOpenAdApi {

    String adListPath = "base/ad/appopenAdList";

    /**
     * 获取广告列表
     *
     * 响应数据：广告列表（List<Advert>）
     */
    public Observable<List<Advert>> getAdList() {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + adListPath);

        return ApiClient.requestList(request, Advert.class);
    }
}
