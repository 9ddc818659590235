package unnamed;

import java.util.List;

public interface AttentionView extends PageView {

    void setItems(List<AttentionFanItem> list);

    AttentionFanItem getItem(int position);

    void setLoading(boolean b);

    void setPage(int page);

    void showMessage(String message);

    void showError(String message);

    void finish();

    void hideLoadingDialog();

    void showContent();

    void refreshComplete();

    void loadMoreComplete();
}
