package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public interface PhotoSelectView extends PageView {

    void setEndTime(long end);

    void setStartTime(long start);

    void showPhotos(ArrayList<String> photoUrls);

    void hideLoadingDialog();

    FragmentManager getSupportFragmentManager();

    void finish();

    void showEmpty();

    void showPhoto(String photoPath);
}
