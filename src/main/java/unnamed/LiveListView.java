package unnamed;

import java.util.List;

public interface LiveListView extends PageView {

    /** The favorite record whose items are listed (Activity already has a getUserId). */
    String getRecordId();

    /** Its record_type, sent with the share request. */
    int getShareType();

    /** The create_time of the last item shown: the next page starts after it. */
    long getLastId();

    int getPageSize();

    /** The first page. */
    void showItems(List<FavoritesDetail> array);

    void showMoreItems(List<FavoritesDetail> array);

    void showHistoryItems(List<FavoritesDetail> array);

    void showShareUrl(String url);

    /** A page failed: 1 the first, 0 a further one, 2 the history. */
    void setLoadingState(int code);
}
