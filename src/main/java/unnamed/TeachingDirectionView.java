package unnamed;

import android.content.Intent;

import java.util.List;

public interface TeachingDirectionView extends PageView {

    void setViewState(int state);

    void showLabels(List<Country> list);

    void showSelectedLabels(List<Country> oldList);

    void refreshItem();

    void onLoadFinished();

    void refreshLabels();

    void setResult(int result, Intent data);

    void finish();

    void showConfirmDialog();
}
