/*
 * Page contract for a course list that is set, appended and paged, and that reports its item count
 * and load failures.
 */
package unnamed;

import java.util.List;

public interface PagedView extends PageView {
    void setData(List<CourseSummary> data);

    void appendData(List<CourseSummary> data);

    void appendPage(List<CourseSummary> data);

    int getItemCount();

    void onLoadFailed(int type);
}
