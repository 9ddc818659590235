/*
 * Declares a list screen of AttentionFanItem rows, appended with addItems and announced with
 * notifyListChanged. It has empty, error and footer states, a first-load failure and a result
 * code.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface FansView extends PageView {
    void addItems(List<AttentionFanItem> list);

    AttentionFanItem getItem(int attentionPosition);

    void showEmptyView(boolean visible);

    void setErrorViewVisibility(int visibility);

    void setTitleText(String text);

    void setFooterText(String footerContent);

    Intent getIntent();

    void notifyListChanged();

    void clearItems();

    void showFooter();

    void onItemsLoaded();

    void onFirstLoadFailed();

    void setResult(int resultCode);
}
