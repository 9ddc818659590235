package unnamed;

import java.util.List;

/**
 * Page view over a BoutiqueCourse list with the visibility of its error, footer and empty views.
 */
public interface ChatListView extends PageView {
    void setItems(List<BoutiqueCourse> data);

    void setErrorVisibility(int visibility);

    void setFooterVisibility(int visibility);

    void setEmptyVisibility(int visibility);

    void setFooterText(String text);

    void clearItems();

    void refreshFailed();

    List<BoutiqueCourse> getItems();

    void finishLoading();
}
