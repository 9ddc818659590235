package unnamed;

import java.util.List;

/**
 * View contract for the list of students watching a live room. Badge setters take visibilities.
 */
public interface WatchStudentView extends PageView {
    void setWatchCountText(String code);

    void showFooter(String name);

    void scrollTo(int countdown);

    void showVipBadge(int resId);

    void setAvatar(String phone);

    void setHostMode(boolean show);

    void showSuperstudentBadge(int resId);

    void showWatchStudents(List<WatchStudent> watchStudentList);
}
