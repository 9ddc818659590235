package unnamed;

import java.util.List;

/**
 * View contract for the list of students watching a live room. Badge setters take visibilities.
 */
public interface WatchStudentView extends PageView {
    void setWatchCountText(String text);

    void setFooterText(String text);

    void setFooterVisibility(int visibility);

    void showVipBadge(int visibility);

    void setAvatar(String avatarUrl);

    void setHostMode(boolean host);

    void showSuperstudentBadge(int visibility);

    void showWatchStudents(List<WatchStudent> watchStudentList);
}
