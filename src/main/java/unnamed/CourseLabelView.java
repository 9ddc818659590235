/*
 * Declares a course label screen that exposes and refreshes its CourseLabel list, shows text and
 * returns a result.
 */
package unnamed;

import java.util.List;

public interface CourseLabelView extends PageView {

    void setText(String compact);

    void finish();

    void setResult(int RESULT_OK, android.content.Intent data);

    List<CourseLabel> getLabels();

    void refreshLabels();
}
