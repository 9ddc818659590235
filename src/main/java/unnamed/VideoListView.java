package unnamed;

import java.util.List;

/**
 * Page view holding a ForeshowCourse list with the visibility of its error, footer and empty views.
 */
public interface VideoListView extends PageView {
    void setVideos(List<ForeshowCourse> videos);

    void setErrorVisibility(int visibility);

    void setFooterVisibility(int visibility);

    void setFooterText(String text);

    void setEmptyVisibility(int visibility);

    void setPageTitle(String title);

    List<ForeshowCourse> getCourseList();

    void clearItems();

    void refreshFailed();

    void finishLoading();
}
