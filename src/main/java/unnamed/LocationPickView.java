package unnamed;

import android.content.Intent;

/**
 * The location screen that LocationPickPresenter fills and closes.
 */
public interface LocationPickView extends PageView {

    void setCountry(String countryName);

    void setRegion(String cityName);

    void setResult(int resultCode, Intent data);

    void finish();
}
