/*
 * Holds one group found by a search: the same fields as LowGroupItemEntity from group_id to
 * create_time, with none of the fields that follow.
 */
package unnamed;

public class LowGroupSearchItem {

    public int group_id;
    public long owner_uid;
    public String tim_group_id;
    public String group_type;
    public String group_name;
    public String group_avatar;
    public String introduction; //群描述
    public String notification; //群公告
    public String label_id;
    public int is_dismissed; //群是否解散
    public long dismiss_time; //解散时间
    public long create_time; //创建时间
}
