/*
 * Declares the operations of a teacher application form: showing its filled-in fields and video
 * cover, reporting progress through setProgressMax and then setProgress, and a loading state. It
 * also signals a successful submit and exposes its support FragmentManager.
 */
package unnamed;

import java.util.ArrayList;

public interface BecomeTeacherView extends PageView {

    void showRealName(String realName);

    void showTeachingDirections(ArrayList<ParentSonPair> pairs);

    void setProgressMax(long maxProgress);

    void showJobTitle(String jobTitle);

    void showContactNumber(String contactNumber);

    void showGoodTopic(String goodTopic);

    void finish();

    void showIntroduce(String selfIntroduction);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void showVideoCover(String videoCover);

    void setProgress(long progress);

    void showLoading();

    void hideLoading();

    void showVideoRecorded();

    void onSubmitSuccess();
}
