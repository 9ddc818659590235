package unnamed;

import java.util.List;

public interface SuperStudentView extends PageView {

    void showSuperStudents(List<SuperStudentEntity> array);

    void setViewState(int visibility);

    void showFreeLessonCount(int count);

    void showFooter(String text);

    void clearList();

    void onLoadFinished();

    void refreshItemView();

    void showEditButton();
}
