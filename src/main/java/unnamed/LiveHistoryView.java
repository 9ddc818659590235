package unnamed;

import java.util.List;

public interface LiveHistoryView extends PageView {

    /** Whose favorites are listed (Activity already has a getUserId). */
    long getTargetUid();

    /** How many favorites are already shown: the next page starts there. */
    int getLastId();

    int getPageSize();

    /** The first page. */
    void showItems(List<FavoritesDetail> array);

    /** A further page, or an empty first page. */
    void showSecondPageItems(List<FavoritesDetail> array);

    void showThirdPageItems(List<FavoritesDetail> array);

    /** A page failed: 1 the first, 0 the second, 2 the third. */
    void setLoadingState(int code);
}
