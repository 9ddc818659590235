package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface LabelSelectView extends PageView {

    void setSelection(String title, ArrayList<ParentSonPair> items);

    void setLabels(List<CourseLabel> labels);

    void setResult(int RESULT_OK, android.content.Intent data);

    void showLoading();

    void showContent();

    void finish();
}
