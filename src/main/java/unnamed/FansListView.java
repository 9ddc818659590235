package unnamed;

import java.util.List;

/**
 * Page view for RecommendCourse lists, paged by getCourseCount.
 */
public interface FansListView extends PageView {
    void setFans(List<RecommendCourse> fans);

    void onLoadFailed(int what);

    void appendFans(List<RecommendCourse> fans);

    void setFollowers(List<RecommendCourse> myFollows);

    String getLabelId();

    int getCourseCount();

    boolean hasMore();
}
