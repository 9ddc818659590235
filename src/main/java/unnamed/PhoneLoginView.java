package unnamed;

import android.text.Editable;

/**
 * View contract for the phone login page: phone and code input, errors, submit state and country
 * code.
 */
public interface PhoneLoginView extends PageView  {

    public void setTitle(String unit);
    public void setPhone(Editable s);
    public void setCode(Editable s);

    public String getCode();

    public void setSubmitEnabled(boolean enabled);

    public void showPhoneError(String msg);

    public void showCodeError(String msg);

    public void finish();
    public String getPhone();

    public String getCountryCode() ;

    public int getPhoneLength() ;

    public void showTip(String msg);

    public void showToast2(String msg);
}
