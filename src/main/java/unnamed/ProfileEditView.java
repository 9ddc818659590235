package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The profile editing screen that ProfileEditPresenter fills: the field rows, the teacher block
 * and the upload progress dialog.
 */
public interface ProfileEditView extends PageView {

    FragmentManager getSupportFragmentManager();

    /**
     * Opens a new progress dialog; a null or empty text keeps its default title.
     */
    void showProgressDialog(String text);

    void setProgressMax(long maxProgress);

    void setProgress(long progress);

    void dismissProgressDialog();

    void showVerifyPending();

    void setAvatar(String avatar);

    void setNickname(String nickname);

    void setGender(String gender);

    void setAge(String age);

    void setCity(String city);

    void setNationality(String nationality);

    void setJobTitle(String jobTitle);

    void setGoodTopic(String goodTopic);

    void setIntroduction(String introduction);

    void setVideoCover(String videoCover);

    void setPrice(String price);

    void setTeacherInfoVisibility(int visibility);

    void setTeachingDirections(ArrayList<ParentSonPair> pairs);
}
