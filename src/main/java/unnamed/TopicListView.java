package unnamed;

import java.util.List;

/**
 * Page view taking LabelUserBO topic lists, load failures and a count.
 */
public interface TopicListView extends PageView {
    void setTopics(List<LabelUserBO> topics);

    void onLoadFailed(int type);

    void appendTopics(List<LabelUserBO> topics);

    String getLabelId();

    String getParentLabelId();

    int getTopicCount();
}
