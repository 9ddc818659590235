/*
 * Fetches one live lesson record by posting its record id to the record info endpoint under
 * ServerConfig's base URL, then parses the reply into a LessonRecord Observable through ApiClient.
 */
package unnamed;

import rx.Observable;

public class LiveRecordApi {
    String recordInfoPath = ServerConfig.config.apiBaseUrl + "singlelive/record/getInfo";
    String loadEvaluatePath = ServerConfig.config.apiBaseUrl + "singlelive/evaluate/load";


    public Observable<LessonRecord> getRecordInfo(String recordId) {
        HttpRequest request = CurrentUser.createPostRequest(recordInfoPath);
        request.addParam("record_id", recordId);
        return ApiClient.requestObject(request, LessonRecord.class);
    }

}
