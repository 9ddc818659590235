package unnamed;

import java.util.List;

public interface FavoritesView extends PageView {

    /** The teacher whose profile heads the list. */
    long getTeacherUid();

    void showUserInfo(UserInfoEntity userInfo);

    /** The lesson or moment whose courseware is listed (record_id). */
    String getRecordId();

    /** Its record_type. */
    int getType();

    /** The create_time of the last record shown: the next page starts after it. */
    long getLastCreateTime();

    /** Records per page. */
    int getPageSize();

    void showShareUrl(String url);

    /** 1: the first page failed, 0: a reload failed, 2: a further page failed. */
    void showLoadFailure(int code);

    void showFavoritesList(List<FavoritesRecord> array);

    void showFavoritesPage(List<FavoritesRecord> array);

    void showFavoritesByStatus(List<FavoritesRecord> array);
}
