package unnamed;

import android.content.Intent;

/**
 * The job-title editor that JobTitlePresenter fills, checks and closes.
 */
public interface JobTitleView extends PageView {

    void setContent(String content);

    void setCursorPosition(int position);

    String getContent();

    void setResult(int resultCode, Intent data);

    void finish();
}
