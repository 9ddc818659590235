/*
 * Declares a language list screen that exposes, shows and refreshes its LanguageItem entries.
 */
package unnamed;

import java.util.List;

public interface LanguageView extends PageView {

    List<LanguageItem> getLanguages();

    void showLanguages(List<LanguageItem> languages);

    void notifyDataChanged();

    void finish();
}
