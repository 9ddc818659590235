package unnamed;

import java.util.List;

public interface LanguageView extends PageView {

    List<LanguageItem> getSelectedLanguages();

    void setLanguages(List<LanguageItem> languages);

    void refreshList();

    void finish();
}
