/*
 * A PlaybackEvent that carries a parsed room message in place of raw bytes, so its data is always
 * null.
 */
package unnamed;

public class RoomMsgEvent extends PlaybackEvent {

    public final WhiteBoardMessage roomMsg;

    public RoomMsgEvent(int type, long timestamp, WhiteBoardMessage roomMsg) {
        super(type, timestamp, null);
        this.roomMsg = roomMsg;
    }
}
