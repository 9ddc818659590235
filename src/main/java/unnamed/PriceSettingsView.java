/*
 * Declares a price editor whose price is set and read as a String, with a hint, a length limit and
 * cursor placement, and returned as a result.
 */
package unnamed;

public interface PriceSettingsView extends PageView {

    void setCursorPosition(int cursorPosition);

    void setMaxLength(int maxLength);

    void setPrice(String price);

    void setHint(String hint);

    String getPrice();

    void setResult(int resultCode, android.content.Intent data);

    void finish();
}
