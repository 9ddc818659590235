/*
 * Holds a language's display name, its code and whether it is selected, with a getter and setter
 * for each; the no-argument constructor leaves the strings null and the flag false.
 */
package unnamed;

public class LanguageItem {
    private String language;

    public LanguageItem(String language, boolean isSelected, String code) {
        this.language = language;
        this.isSelected = isSelected;
        this.code = code;
    }

    public LanguageItem() {
    }

    private boolean isSelected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
