/*
 * Operations a photo-picking page offers its presenter: reporting progress, showing one or many
 * photos, and closing the page.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public interface PhotoSelectView extends PageView {

    void setProgress(long progress);

    void setProgressMax(long maxProgress);

    void showPhotos(ArrayList<String> photoUrls);

    void dismissProgressDialog();

    FragmentManager getSupportFragmentManager();

    void finish();

    void showProgressDialog();

    void showPhoto(String photoPath);
}
