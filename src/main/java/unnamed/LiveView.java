package unnamed;

import android.view.View;

public interface LiveView extends PageView {

    void hideLoadingTip();

    void showLoadingTip(String tip);

    void finish();

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    View getContentView();

    /** Hides the own camera's picture while the camera switches. */
    void hidePreview();

    /** Shows the own camera's picture again after a switch. */
    void showPreview();
}
