package unnamed;

import android.content.Intent;

import java.util.List;

public interface FansView extends PageView {
    void setItems(List<AttentionFanItem> list);

    AttentionFanItem getItem(int attentionPosition);

    void setLoading(boolean b);

    void setPage(int page);

    void showMessage(String message);

    void showError(String message);

    Intent getIntent();

    void hideLoadingDialog();

    void showContent();

    void refreshComplete();

    void loadMoreComplete();

    void showEmpty();

    void setResult(int resultCode);
}
