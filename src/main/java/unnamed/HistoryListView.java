/*
 * Page view holding a MessageSessionItem history list and a search query.
 */
package unnamed;

import java.util.ArrayList;

public interface HistoryListView extends PageView {
    void setHistory(ArrayList<MessageSessionItem> history);

    String getQuery();

    ArrayList<MessageSessionItem> getHistory();
}
