/*
 * Extends PageView with the calls a presenter makes on the publishing screen. Most are one-way
 * updates: price slider position, limit and enablement, verification and failure notices, cover
 * path, labels and visibility text. Only getTitleText and getSupportFragmentManager return values,
 * and launchService starts a service by its class.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * View contract for the live publish screen: labels, title, price, cover and who may watch.
 */
public interface ActivityView extends PageView {
    void showDebugText(String text);

    void setPriceSelection(int progress);

    void showVerifyDialog();

    void setMaxShowPrice(int max);

    void finish();

    void setPriceEnabled(boolean enabled);

    FragmentManager getSupportFragmentManager();

    void setUnverified(boolean unverified);

    void showLoadFailed();

    void setOnlyVisibleText(String text);

    void setOnlyVisibleVisibility(int visibility);

    void setPriceText(String text);

    void showCover(String path);

    String getTitleText();

    void showStudentCannotLive();

    void clearChannelSelection();

    void  showLabels(List<PublishLabel> labelList);

    <T> void launchService(Class<T> classz);

}
