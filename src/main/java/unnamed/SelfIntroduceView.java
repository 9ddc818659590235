package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

/**
 * The introduction editor that SelfIntroducePresenter and IntroduceImageTask drive: the text with
 * its inline images, the cursor, and the upload progress dialog.
 */
public interface SelfIntroduceView extends PageView {

    FragmentManager getSupportFragmentManager();

    void showProgressDialog();

    void setProgressMax(long maxProgress);

    void setProgress(long progress);

    void dismissProgressDialog();

    void setIntroduce(SpannableStringBuilder introduce);

    String getIntroduce();

    void setSelection(int position);

    int getSelectionStart();

    boolean isLineBreak(int position);

    void insertText(SpannableString text);

    /**
     * Brings the keyboard back after an image was inserted.
     */
    void refreshInput();

    /**
     * Widest an inline image may be drawn, in pixels.
     */
    int getMaxImageWidth();

    void setResult(int resultCode, Intent data);

    void finish();
}
