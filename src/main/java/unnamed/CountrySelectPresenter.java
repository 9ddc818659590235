/*
 * Runs a country picker: loadCountries reads the list on a background task, flags every row for
 * code-only display when the intent asked for it, puts stored history countries in front, and
 * hands the list to the view. Typed text filters that cached list into filteredCountries, and a
 * pick is saved to history and returned as the activity result. setView and readIntent should come
 * before loadCountries, whose background step reads showCodeOnly and whose post step uses view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectPresenter {
    private TeachingDirectionView view;
    private List<Country> countries;
    private boolean showCodeOnly;
    private AsyncTask<Object, Object, List<Country>> loadTask;
    /**
     * Reused buffer for search hits, cleared on each query; release sets it to null and the search
     * path recreates it.
     */
    private List<Country> filteredCountries = new ArrayList<>();

    /**
     * Drops the view and both lists and asks any running load to cancel.
     */
    public void release() {
        view = null;
        countries = null;
        filteredCountries = null;

        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public void readIntent(Intent intent) {
        // A true boolean under the data extra puts the picker in code-only mode; when absent it
        // defaults to false.
        showCodeOnly = intent.getBooleanExtra("data", false);
    }

    public void onSearchTextChanged(Editable editable) {
        if (view != null) {
            String text = editable.toString();
            if (TextUtils.isEmpty(text)) {
                view.exitSearchMode();
                view.setCountries(countries);
            } else {
                view.showSearchMode(0);

                if (filteredCountries == null) {
                    filteredCountries = new ArrayList<>();
                }
                filteredCountries.clear();

                // The countries null check means typing before the load finishes ends in an empty
                // result.
                for (int i = 0; countries != null && i < countries.size(); i++) {
                    Country country = countries.get(i);
                    // Rows lacking a name or code never match, even in locales where only code is
                    // shown.
                    if (TextUtils.isEmpty(country.name) || TextUtils.isEmpty(country.code)) {
                        continue;
                    }
                    // Matches if the locale name (lowercased code outside Chinese locales)
                    // contains the lowercased query, or the area number's digits contain the raw
                    // query; for example query 86 matches area numbers 86 and 886.
                    if (country.getLowerCaseLanguageName().contains(text.toLowerCase()) || String.valueOf(country.areanumber).contains(text)) {
                        filteredCountries.add(country);
                    }
                }

                if (filteredCountries.size() > 0) {
                    view.showResultList();
                    view.setCountries(filteredCountries);
                } else {
                    view.showNoResult();
                }
            }
        }
    }

    public void setView(TeachingDirectionView view) {
        this.view = view;
    }

    public void onCountrySelected(Country country) {
        // Records the chosen code in history before returning the country as the data extra with
        // RESULT_OK and closing.
        CurrentUser.saveCountryHistory(country.code);

        Intent intent = new Intent();
        intent.putExtra("data", country);
        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
    }

    public void loadCountries() {
        loadTask = new AsyncTask<Object, Object, List<Country>>() {
            private boolean noHistory;

            @Override
            protected List<Country> doInBackground(Object... params) {
                List<Country> countryBOs;

                // Both Chinese locales load by sectionZh; en and all others by sectionEn.
                switch (AppHelper.getLocaleCode()) {
                    case "zh_cn":
                    case "zh_hant":
                        countryBOs = AreaDao.getInstance().findAreas("sectionZh");
                        break;
                    case "en":
                        countryBOs = AreaDao.getInstance().findAreas("sectionEn");
                        break;
                    default:
                        countryBOs = AreaDao.getInstance().findAreas("sectionEn");
                        break;
                }
                if (countryBOs != null) {
                    if (showCodeOnly) {
                        for (int i = 0; i < countryBOs.size(); i++) {
                            Country countryBO = countryBOs.get(i);
                            countryBO.isShowCode = showCodeOnly;
                        }
                    }
                    String[] history = CurrentUser.getCountryHistory();
                    if (history != null && history.length > 0) {
                        // Each found history country is inserted at index 0, so the order
                        // reverses: stored codes [A, B] give B, A, then the loaded list. Codes
                        // with no matching country are skipped.
                        for (int i = 0; i < history.length; i++) {
                            Country country = AreaDao.getInstance().findByCode(history[i]);
                            if (country != null) {
                                country.sectionZh = country.sectionEn = AppHelper.getString(R.string.live_history2);
                                country.isShowCode = showCodeOnly;
                                countryBOs.add(0, country);
                            }
                        }
                    } else {
                        //没有历史记录
                        noHistory = true;
                    }
                }
                return countryBOs;
            }

            @Override
            protected void onPostExecute(List<Country> countryBOs) {
                // A null list from the DAO counts as a load failure: the view shows a toast and
                // closes.
                if (countryBOs == null) {
                    view.showToast(R.string.load_fail);
                    view.finish();
                    return;
                }
                CountrySelectPresenter.this.countries = countryBOs;
                Logger.debug("countryBOs:" + CountrySelectPresenter.this.countries);
                if (view != null) {
                    // noHistory is set only when the list loaded and no history codes were stored.
                    if (noHistory) {
                        view.onNoHistory();
                    }
                    view.showCountries(CountrySelectPresenter.this.countries);
                    view.dismissLoading();
                }
            }
        };
        loadTask.execute();
    }
}
