/*
 * Has no logic of its own. A presenter fills the page's fields through these setters, passing
 * visibility as an int, and can end the page through setResult and finish.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Methods a page implements so a presenter can drive it. Text arrives as plain strings or spans.
 */
public interface LiveChatView extends PageView {
    void setShowReturn(boolean showReturn);

    void setUnpaidVisibility(int visibility);

    void setDuration(String duration);

    void setMaxLabelCount(int count);

    void setCost(String cost);

    void setQualifyVisibility(int visibility);

    void setUnpaid(String unpaid);

    void finish();

    void setAvatar(String avatarUrl);

    void addLabel(String label);

    void setVipVisibility(int visibility);

    void showDiscountPrice(String price);

    void showOptions(String[] options);

    String getLabels();

    void strikeThroughCost();

    void showShareDialog(String recordId, String picUrl,
                        String duration, String title,
                        long shareTime, int courseType);

    void setTeacherName(SpannableStringBuilder name);

    void setResult(int resultCode);

    void setRemind(SpannableStringBuilder stringBuilder);
}
