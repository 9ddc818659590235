package unnamed;

import java.util.List;

/**
 * Page view for RecommendCourse fan and follower lists, paged by getFanPage.
 */
public interface FansListView extends PageView {
    void setFans(List<RecommendCourse> fans);

    void setFanCount(int antiFanCount);

    void appendFans(List<RecommendCourse> fans);

    void setFollowers(List<RecommendCourse> myFollows);

    String getFanTitle();

    int getFanPage();

    boolean hasMore();
}
