package unnamed;

/**
 * The body of a one-to-one command from the server: who calls, the AV room and the lesson record.
 */
public class SingleLiveRequest {
    public String uid;
    public String room_id;
    public String record_id;
}
