package unnamed;

import android.text.SpannableStringBuilder;

import java.util.List;

public interface UserInfoView extends PageView {

    void setBackground(String background);

    void setRating(float value);

    void showVipStudents(int total, List<SuperStudentEntity> items);

    void showRichContent(SpannableStringBuilder text);

    void setNewFansCount(Integer integer);

    void setUserType(int gender);

    void setTeachingDirection(SpannableStringBuilder text);

    void setAuthoritySelected(boolean value);

    void setWalletDotVisibility(int value);

    void appendTeachingDirection(SpannableStringBuilder text);

    void setFansBadgeVisibility(int value);

    void setNewFansText(String city);

    void setFansText(String birthday);

    void setAttentionText(String title);

    void setIdText(String number);

    void setVideoCover(String role);

    void setRatingText(String tag);

    void setGradeText(String intro);

    void setGoodTopic(String text);

    void showNetError();

    void setJobTitle(String name);

    void showContent();

    void setMomentText(String avatar);

    void clearLayout();

    void initStudentView();

    void initTeacherView();

    int getContentWidth();

    void setTeacherListeners();

    void setStudentListeners();

    void showNoVipStudent();

    /**
     * A screen that shows only the logged-in user's own info, loaded by OwnInfoPresenter.
     */
    interface OwnInfoView extends PageView {
        void showUserInfo(UserInfoEntity apkModel);
    }
}
