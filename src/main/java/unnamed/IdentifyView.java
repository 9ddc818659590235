/*
 * Declares an identity form showing introduction, teaching directions, certificate photos, job
 * title, topic and a video preview. Job title and topic have separate set and update calls. A
 * loading dialog reports upload progress through showProgressTotal and then updateProgress.
 */
package unnamed;

import java.util.ArrayList;

public interface IdentifyView extends PageView {

    void setIntroduce(String introduce);

    void showTeachingDirections(ArrayList<ParentSonPair> labels);

    void showProgressTotal(long maxProgress);

    void setCertificatePhotos(ArrayList<String> qualificationUrls);

    void setJobTitle(String jobTitle);

    void setGoodTopic(String goodTopic);

    void updateJobTitle(String content);

    void finish();

    void updateGoodTopic(String goodTopic);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void showVideoPreview(String videoUrl);

    void showVideoFrame();

    void showLoadingDialog();

    void updateProgress(long progress);

    void hideLoadingDialog();

}
