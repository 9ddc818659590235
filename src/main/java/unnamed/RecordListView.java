package unnamed;

import java.util.List;

public interface RecordListView extends PageView {
    void setItems(List<DynamicItem> data);
    void setPageCount(int pageCount);
    void appendItems(List<DynamicItem> data);
    long getStartTime();
    long getEndTime();
    int getTotal();
}
