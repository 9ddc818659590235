package unnamed;

public interface MessageSettingsView extends PageView {

    void setPushEnabled(boolean value);

    void setSmsEnabled(boolean value);

    void setEmailEnabled(boolean value);

    boolean isPushEnabled();

    boolean isSmsEnabled();

    boolean isEmailEnabled();
}
