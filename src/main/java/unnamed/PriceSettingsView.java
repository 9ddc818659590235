package unnamed;

public interface PriceSettingsView extends PageView {

    void setCursorPosition(int cursorPosition);

    void setMaxLength(int maxLength);

    void setPrice(String price);

    void setHint(String hint);

    String getPrice();

    void setResult(int RESULT_OK, android.content.Intent data);

    void finish();
}
