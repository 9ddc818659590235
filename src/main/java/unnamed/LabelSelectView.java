/*
 * Declares a label picker that shows CourseLabel items and opens a modify dialog of ParentSonPair
 * entries. It asks before exiting and returns a result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface LabelSelectView extends PageView {

    void showModifyDialog(String title, ArrayList<ParentSonPair> items);

    void showLabels(List<CourseLabel> labels);

    void setResult(int resultCode, android.content.Intent data);

    void refreshLabels();

    void showExitConfirm();

    void finish();
}
