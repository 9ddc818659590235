package unnamed;

public class RoomMsgEvent extends PlaybackEvent {

    public final Message2 roomMsg;

    public RoomMsgEvent(int type, long timestamp, Message2 roomMsg) {
        // The payload is kept only as the parsed message; data stays null.
        super(type, timestamp, null);
        this.roomMsg = roomMsg;
    }
}
