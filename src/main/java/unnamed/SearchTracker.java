package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Records a search word as the "search" action, the same way SearchPresenter.search does.
 */
public class SearchTracker {

    public static void recordSearch(String word) {
        JSONObject obj = new JSONObject();
        obj.put("txt", word);
        EventCollector.recordAction("search", obj.toString());
    }
}
