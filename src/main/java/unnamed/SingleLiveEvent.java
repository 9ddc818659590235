package unnamed;

/**
 * A one-to-one lesson signal: 0 the peer cancelled the invite (peerUid), 1 the teacher refused,
 * 2 the teacher accepted (recordId), 3 the chat group was created (groupId), 5 the peer's room is
 * ready.
 */
public class SingleLiveEvent {
    public final int type;
    public String groupId;
    public String recordId;
    public String peerUid;

    public SingleLiveEvent(int type) {
        this.type = type;
    }
}
