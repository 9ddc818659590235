/*
 * One notification row, the element type of the list that GroupNotifyApi.getNotifyList returns;
 * besides flat ids, text and status fields it carries several nested BO payload objects.
 */
package unnamed;

public class BusNotifyItem {
    public long id;
    /**
     * Nested payloads are separate objects, any of which may be left null when a row does not
     * carry that kind of data.
     */
    public NotifySuperUserBO busNotifySuperBO;
    public LowGroupNotifyBO busNotityLowGroupBO;
    public int type;
    public String content;
    public int data_type;
    public long from_uid;
    public long receipt_uid;
    public String message_id;
    public int read_status;
    public int process_status;
    public long create_time;
    public GroupExpireNotifyBO groupExpireNotifyBO;
    public InviteAgreeJoinedGroupBO inviteAgreeJoinedGroupBO;
    public NotifyItemBO notifyItemBO;
    public String dynamic_id;
    public String dynamic_content;
    public String record_id;
    public long to_uid;
}
