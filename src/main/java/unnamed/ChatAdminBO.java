/*
 * Holds a group id, a teacher uid, a nickname, a group name and a remaining-day count, with a
 * bracketed "key = value" toString.
 */
package unnamed;

public class ChatAdminBO {
    public String group_id;
    public long teacher_uid;
    public String nickname;
    public String group_name;
    public int remain_day;

    @Override
    public String toString() {
        // Prints all five fields, but in a different order than they are declared.
        return "[" +
                "group_id = " + group_id +
                ", remain_day = " + remain_day +
                ", nickname = " + nickname +
                ", group_name = " + group_name +
                ", teacher_uid = " + teacher_uid +
                ']';
    }
}
