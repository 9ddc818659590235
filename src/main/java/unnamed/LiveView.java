package unnamed;

import android.view.View;

public interface LiveView extends PageView {

    void refreshView();

    void showMessage(String message);

    void finish();

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    View getContentView();
}
