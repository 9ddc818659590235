package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * View contract for a screen with labels, input, error state and count display.
 */
public interface ActivityView extends PageView {
    void showTitle(String title);

    void setMessage(int resId);

    void showMenu();

    void setStatus(int resId);

    void finish();

    void setEnabledState(boolean enabled);

    FragmentManager getSupportFragmentManager();

    void resetChecked();

    void setLoading(boolean loading);

    void setHint(String join);

    void setCount(int size);

    void showToast3(String toast);

    String getInput();

    void showError();

    void clearError();

    /**
     * Typed start for a service class.
     */
    void  showRecommendLabel(List<PublishLabel> labelList);

    <T> void startService(Class<T> classz);

}
