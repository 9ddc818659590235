/*
 * Declares a feedback screen whose styled content can be set and read back as text.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public interface FeedbackView extends PageView {

    void setContent(SpannableStringBuilder sb);

    String getContent();

    void finish();
}
