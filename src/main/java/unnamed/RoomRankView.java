/*
 * Page view over a UserRecommendation rank list that is set, appended page by page, or fails.
 */
package unnamed;

import java.util.List;

public interface RoomRankView extends PageView {
    void setRankItems(List<UserRecommendation> rankItems);

    void appendRankItems(List<UserRecommendation> items);

    int getPageSize();

    int getRankCount();

    String getLabelId();

    void onLoadFailed();
}
