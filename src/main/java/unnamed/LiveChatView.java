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

    void setCost(String cost);

    void setQualifyVisibility(int visibility);

    void setUnpaid(String unpaid);

    void finish();

    void setAvatar(String avatarUrl);

    void setButtonText(String s);

    void setVipVisibility(int visibility);

    void showDiscountPrice(String price);

    void showOptions(String[] options);

    String getLabels();

    void clearInput();

    void showRecordInfo(String duration, String progress,
                        String status, String statusDuration,
                        long statusRatio, int type);

    void setTeacherName(SpannableStringBuilder name);

    void setResult(int resultCode);

    void appendText(SpannableStringBuilder stringBuilder);
}
