/*
 * Declares a scoring screen that shows a styled title and content, a progress value and a time. It
 * reports which entries are selected, along with topic, count and position. It reloads or extends
 * its list, shows an empty state and returns a result.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public interface ScoreView extends PageView {

    void setId(long id);

    void setTitle(android.text.SpannableString title);

    void setContent(SpannableStringBuilder content);

    void setProgressValue(int progress);

    void setTime(long time);

    boolean isSelected(int index);

    String getTopic();

    int getCount();

    int getPosition();

    void refreshList();

    void loadMore();

    void showEmpty();

    void finish();

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void setResult(int resultCode, android.content.Intent data);
}
