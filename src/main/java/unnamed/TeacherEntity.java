package unnamed;

/**
 * A hot teacher of the search page, as the server lists it: FindSearchHotTeacherAdapter shows one
 * per row.
 */
public class TeacherEntity {
    public long uid;
    public String nickname;
    public String good_topic;
    public String avatar;
    public String label;
    /**
     * 1 while the teacher's live room is online.
     */
    public int online_status;
    /**
     * 1 while a multi-user lesson is live; otherwise the label is shown as a replay.
     */
    public int multilive_status;
    public int vip_status;
    public int user_type;
    public int had_superstudent_qualify;
}
