package unnamed;

import java.util.List;

/**
 * Page view holding a ForeshowCourse list with index, URL, state and playback calls.
 */
public interface VideoListView extends PageView {
    void setVideos(List<ForeshowCourse> videos);

    void setVideoType(int videoType);

    void setVideoState(int state);

    void setVideoTitle(String videoTitle);

    void setVideoIndex(int position);

    void setVideoUrl(String videoUrl);

    List<ForeshowCourse> getCourseList();

    void refreshVideos();

    void playNext();

    void stopPlayback();
}
