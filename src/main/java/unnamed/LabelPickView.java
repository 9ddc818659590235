package unnamed;

import android.content.Intent;

import java.util.List;

/**
 * The third-level label screen that LabelPickPresenter fills and closes.
 */
public interface LabelPickView extends PageView {

    void setLabelName(String labelName);

    void refreshLabels();

    List<CourseLabel> getLabels();

    void setResult(int resultCode, Intent data);

    void finish();
}
