/*
 * Declares the profile screen's operations. It has setters for background, rating, fans,
 * attention, id, grade, topic, job title, moments and teaching direction text, a vip student list
 * with its total, and badge and dot visibility. It switches between content, network error and a
 * cleared layout. Student and teacher setups are separate, each with an init call and a listener
 * call. getContentWidth exposes the width available to the caller.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.List;

public interface UserInfoView extends PageView {

    void setBackground(String background);

    void setRating(float value);

    void showVipStudents(int total, List<SuperStudentEntity> items);

    void showRichContent(SpannableStringBuilder text);

    void setNewFansCount(Integer count);

    void setUserType(int userType);

    void setTeachingDirection(SpannableStringBuilder text);

    void setAuthoritySelected(boolean value);

    void setWalletDotVisibility(int value);

    void appendTeachingDirection(SpannableStringBuilder text);

    void setFansBadgeVisibility(int value);

    void setNewFansText(String text);

    void setFansText(String text);

    void setAttentionText(String text);

    void setIdText(String text);

    void setVideoCover(String url);

    void setRatingText(String text);

    void setGradeText(String text);

    void setGoodTopic(String text);

    void showNetError();

    void setJobTitle(String text);

    void showContent();

    void setMomentText(String text);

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
        void showUserInfo(UserInfoEntity userInfo);
    }
}
