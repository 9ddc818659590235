package unnamed;

import java.util.List;

/**
 * Page view with a FindLiveCourse list, a total count and a page index and size.
 */
public interface GiftListView extends PageView {
    void setGifts(List<FindLiveCourse> gifts);

    void setTotalCount(int totalCount);

    void appendGifts(List<FindLiveCourse> gifts);

    int getPageIndex();

    int getPageSize();

    String getCurrency();
}
