package unnamed;

import java.util.List;

/**
 * Page view with a FindLiveCourse list, paged by the course count and page size.
 */
public interface GiftListView extends PageView {
    void setCourses(List<FindLiveCourse> courses);

    void onLoadFailed(int type);

    void appendCourses(List<FindLiveCourse> courses);

    int getCourseCount();

    int getPageSize();

    String getLabelId();
}
