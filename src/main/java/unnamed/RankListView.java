package unnamed;

import java.util.List;

/**
 * Page view receiving a CourseLabel list, or a load failure with an int type.
 */
public interface RankListView extends PageView {
    void setLabels(List<CourseLabel> labels);

    void onLoadFailed(int type);
}
