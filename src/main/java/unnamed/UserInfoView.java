package unnamed;

import android.text.SpannableStringBuilder;

import java.util.List;

public interface UserInfoView extends PageView {

    void setBackground(String background);

    void setProgress(float value);

    void setSuperStudents(int total, List<SuperStudentEntity> items);

    void setDesc(SpannableStringBuilder text);

    void setAge(Integer integer);

    void setGender(int gender);

    void setSchool(SpannableStringBuilder text);

    void setVip(boolean value);

    void setLevel(int value);

    void setSign(SpannableStringBuilder text);

    void setCount(int value);

    void setCity(String city);

    void setBirthday(String birthday);

    void setTitle(String title);

    void setNumber(String number);

    void setRole(String role);

    void setTag(String tag);

    void setIntro(String intro);

    void setFollowText(String text);

    void showLoading();

    void setName(String name);

    void showContent();

    void setAvatar(String avatar);

    void refreshComplete();

    void loadMoreComplete();

    void showEmpty();

    int getStatus();

    void refreshHeader();

    void showFollow();

    void updateFollow();

}
