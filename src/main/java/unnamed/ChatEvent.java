/*
 * A PlaybackEvent for a parsed chat record; its data is null and imType is kept as the decimal
 * string of the int code.
 */
package unnamed;

public class ChatEvent extends PlaybackEvent {

    public final String imType;
    public final String sender;
    public final String text;

    public ChatEvent(int type, long timestamp, int imType, String sender, String text) {
        super(type, timestamp, null);
        this.imType = String.valueOf(imType);
        this.sender = sender;
        this.text = text;
    }
}
