/*
 * Declares an evaluation screen showing rating, labels, duration, cost and the teacher's name and
 * avatar. It has separate visibility switches for the unpaid notice, vip and vip student qualify
 * markers.
 */
package unnamed;

public interface EvaluateView extends PageView {

    void setRating(float score);

    void setLabels(String[] labels);

    void setUnpayVisibility(int visible);

    void setVipVisibility(int visible);

    void setVipStudentQualifyVisibility(int visible);

    void setDuration(String text);

    void setCost(String text);

    void setUnpayText(String title);

    void finish();

    void loadAvatar(String url);

    void setTeacherName(String text);
}
