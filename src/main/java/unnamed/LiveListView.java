package unnamed;

import java.util.List;

public interface LiveListView extends PageView {

    void setItems(List<FavoritesDetail> array);

    void setTotal(int total);

    void appendItems(List<FavoritesDetail> array);

    void replaceItems(List<FavoritesDetail> array);

    void setText(String sign);

    String getKeyword();

    int getPageIndex();

    long getTime();

    int getType();
}
