package unnamed;

import java.util.List;

public interface LiveHistoryView extends PageView {

    void setItems(List<FavoritesDetail> array);

    void setTotal(int total);

    void appendItems(List<FavoritesDetail> array);

    void replaceItems(List<FavoritesDetail> array);

    long getTime();

    int getType();

    int getPageIndex();
}
