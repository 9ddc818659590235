package unnamed;

import java.util.List;

/**
 * View contract for a phone login screen. Label setters take string resource ids.
 */
public interface PhoneLoginView2 extends PageView {
    void setCountryCode(String code);

    void setCountryName(String name);

    void showCountdown(int countdown);

    void setSendCodeLabel(int resId);

    void setPhoneNumber(String phone);

    void setLoading(boolean show);

    void setButtonText(int resId);

    void showCourseList(List<WatchStudent> watchStudentList);
}
