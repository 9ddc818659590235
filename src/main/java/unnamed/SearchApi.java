/*
 * Posts text translation and favorite-adding requests to the server, each returning the raw
 * response as a String Observable.
 */
package unnamed;

import rx.Observable;

public class SearchApi {

    String queryPath = "base/translate/query";
    String favoritePath = "account/favorites/add";

    public Observable<String> translate(String text) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + queryPath);
        request.addParam("querytext", text);
        return ApiClient.requestObject(request, String.class);
    }

    public Observable<String> addFavorite(String record_rel_uid, String record_id, int record_type, int content_type, String content) {
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + favoritePath);
        // record_rel_uid goes through String.valueOf, so a null is sent as the text null, while
        // record_id and content are passed unchanged.
        request.addParam("record_rel_uid", String.valueOf(record_rel_uid));
        request.addParam("record_id", record_id);
        request.addParam("record_type", String.valueOf(record_type));
        request.addParam("content_type", String.valueOf(content_type));
        request.addParam("content", content);
        return ApiClient.requestObject(request, String.class);
    }
}
