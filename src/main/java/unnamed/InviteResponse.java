package unnamed;

/**
 * The answer to a one-to-one invite: the AV room, the lesson record and, when coins are missing,
 * the unpaid amount (hundredths of a coin).
 */
public class InviteResponse {
    public String room_id;
    public String record_id;
    public long unpay_money;
}
