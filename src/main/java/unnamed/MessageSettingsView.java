/*
 * Declares a settings screen with push, voice and vibration switches that are each set and read
 * separately.
 */
package unnamed;

public interface MessageSettingsView extends PageView {

    void setPushAlert(boolean value);

    void setVoiceAlert(boolean value);

    void setShakeAlert(boolean value);

    boolean isPushAlert();

    boolean isVoiceAlert();

    boolean isVibrationAlert();
}
