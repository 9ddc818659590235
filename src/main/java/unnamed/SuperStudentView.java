/*
 * Declares a list of SuperStudentEntity rows with a free-lesson count, header, footer text and
 * error state, cleared and refreshed by its caller.
 */
package unnamed;

import java.util.List;

public interface SuperStudentView extends PageView {

    void showSuperStudents(List<SuperStudentEntity> array);

    void setErrorViewVisibility(int visibility);

    void showFreeLessonCount(int count);

    void setFooterText(String text);

    void clearList();

    void showFooter();

    void refreshItemView();

    void addHeader();
}
