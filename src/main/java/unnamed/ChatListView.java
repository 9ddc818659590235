package unnamed;

import java.util.List;

/**
 * Page view over a BoutiqueCourse list with position-based remove, update and select.
 */
public interface ChatListView extends PageView {
    void setItems(List<BoutiqueCourse> data);

    void removeAt(int position);

    void updateAt(int position);

    void selectAt(int position);

    void setKeyword(String keyword);

    void hideLoadingDialog();

    void clearSelection();

    List<BoutiqueCourse> getItems();

    void finishLoading();
}
