package unnamed;

import android.text.Editable;

/**
 * View contract for the phone login page: phone and code input, send text, submit state and country
 * code.
 */
public interface PhoneLoginView extends PageView  {

    public void setPhoneNumber(String phoneNumber);
    public void setPhone(Editable phone);
    public void setCode(Editable code);

    public String getCode();

    public void setSubmitEnabled(boolean enabled);

    public void setSendText(String text);

    public void setCodeText(String text);

    public void finish();
    public String getPhone();

    public String getCountryCode() ;

    public int getPhoneLength() ;

    public void setCountryCode(String text);

    public void setCountryName(String text);
}
