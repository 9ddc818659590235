/*
 * Methods a page offers its presenter to search and show countries, report empty history or
 * results, return a result and close.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface TeachingDirectionView extends PageView {

    void showSearchMode(int state);

    void setCountries(List<Country> countries);

    void showCountries(List<Country> countries);

    void onNoHistory();

    void showNoResult();

    void exitSearchMode();

    void setResult(int result, Intent data);

    void finish();

    void showResultList();
}
