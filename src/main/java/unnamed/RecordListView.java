/*
 * Page contract for an item list that is set or appended and reports load failures, a target uid,
 * a last time and a page size.
 */
package unnamed;

import java.util.List;

public interface RecordListView extends PageView {
    void setItems(List<DynamicItem> data);
    void onLoadFailed(int type);
    void appendItems(List<DynamicItem> data);
    long getTargetUid();
    long getLastTime();
    int getPageSize();
}
