package unnamed;

import java.util.List;

/**
 * Page view receiving a CourseLabel rank list and an int rank type.
 */
public interface RankListView extends PageView {
    void setRanks(List<CourseLabel> ranks);

    void setRankType(int rankType);
}
