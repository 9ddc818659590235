/*
 * Holds one user's notification settings: shake, voice and push alert values, plus a language
 * string.
 */
package unnamed;

public class NotifySettings {

    public long uid;
    public int shake_alert;
    public int voice_alert;
    public int push_alert;
    public String language;
}
