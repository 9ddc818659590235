package unnamed;

import java.util.List;

/**
 * Page view taking LabelUserBO topic lists, a topic type and a count.
 */
public interface TopicListView extends PageView {
    void setTopics(List<LabelUserBO> topics);

    void setTopicType(int topicType);

    void appendTopics(List<LabelUserBO> topics);

    String getLabelId();

    String getParentLabelId();

    int getTopicCount();
}
