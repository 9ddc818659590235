package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Methods a page implements so a presenter can drive it. Text arrives as plain strings, string
 * resource ids or spans.
 */
public interface LiveChatView extends PageView {
    void setLoading(boolean loading);

    void setUnpaidVisibility(int visibility);

    void setDuration(String duration);

    void setFontSize(int textSize);

    void setTitle(String text);

    void setQualifyVisibility(int visibility);

    void setSubtitle(String subtitle);

    void finish();

    void setHint(String dialogHint);

    void setButtonText(String s);

    void setVipVisibility(int visibility);

    void setErrorText(String s);

    void showOptions(String[] options);

    String getLabels();

    void clearInput();

    void showRecordInfo(String duration, String progress,
                        String status, String statusDuration,
                        long statusRatio, int type);

    void setSpannedText(SpannableStringBuilder spannableStringBuilder);

    void setResult(int resultCode);

    void appendText(SpannableStringBuilder stringBuilder);
}
