package unnamed;

import java.util.List;

public interface SuperStudentView extends PageView {

    void setItems(List<SuperStudentEntity> array);

    void setTotal(int total);

    void setPage(int page);

    void showMessage(String message);

    void showLoading();

    void showContent();

    void refreshComplete();

    void loadMoreComplete();
}
