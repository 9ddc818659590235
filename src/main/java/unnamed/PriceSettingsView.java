package unnamed;

public interface PriceSettingsView extends PageView {

    void setMinPrice(int intValue);

    void setMaxPrice(int intValue);

    void setUnit(String text);

    void setDescription(String text);

    String getUnit();

    void setResult(int RESULT_OK, android.content.Intent data);

    void finish();
}
