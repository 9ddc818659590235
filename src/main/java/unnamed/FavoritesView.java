package unnamed;

import java.util.List;

public interface FavoritesView extends PageView {

    void setUserInfo(UserInfoEntity userInfo);

    void setFavorites(List<FavoritesRecord> array);

    void setTotal(int total);

    void appendFavorites(List<FavoritesRecord> array);

    void replaceFavorites(List<FavoritesRecord> array);

    void setText(String sign);

    int getPageIndex();

    String getKeyword();

    long getUserId();

    int getType();

    long getTime();
}
