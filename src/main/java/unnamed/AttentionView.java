/*
 * Declares what a screen of AttentionFanItem rows offers its caller: setting, reading and clearing
 * rows, the empty, error and footer states, a title, and refresh success or failure.
 */
package unnamed;

import java.util.List;

public interface AttentionView extends PageView {

    void setItems(List<AttentionFanItem> list);

    AttentionFanItem getItem(int position);

    void setEmptyViewVisible(boolean visible);

    void setErrorViewVisibility(int visibility);

    void setTitleText(String title);

    void setFooterText(String text);

    void finish();

    void clearItems();

    void showFooter();

    void refreshComplete();

    void refreshFailed();
}
