/*
 * One small group as seen by the current user. It holds the group record itself (ids, name,
 * avatar, texts, label, dismissal and verify state), the owner's profile (type, VIP status,
 * nickname, avatar, qualification), the viewer's relation to the group (joined, notice, request
 * and removal flags plus a member count) and the member list.
 */
package unnamed;

import java.util.List;

/**
 * 小群聊
 */
public class LowGroupBO {

    /**
     * A numeric id; tim_group_id below is a separate string id for the same group.
     */
    public int group_id;
    public long owner_uid;
    public String tim_group_id;
    public String group_type;
    public String group_name;
    public String group_avatar;
    public String introduction;
    public String notification;
    public String label_id;
    public int is_dismissed;
    public long dismiss_time;
    public long create_time;
    public int need_verify;

    /**
     * These five fields describe the owner's profile rather than the group.
     */
    public int user_type;
    public int vip_status;
    public String nickname;
    public String avatar;
    public int had_superstudent_qualify;

    /**
     * These fields describe the current viewer's relation to the group, not the group itself.
     */
    public int is_joined;
    public int need_notice;
    public int member_count;
    public int is_request_join;
    public int is_removed;

    /**
     * Members are kept apart from member_count, so the list may hold fewer entries than that
     * count.
     */
    public List<LowGroupMember> group_members;

    @Override
    public String toString() {
        // Prints every field except is_removed; group_members is rendered by List.toString, which
        // calls each LowGroupMember's toString.
        return "LowGroupBO{" +
                "group_id=" + group_id +
                ", owner_uid=" + owner_uid +
                ", tim_group_id='" + tim_group_id + '\'' +
                ", group_type='" + group_type + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_avatar='" + group_avatar + '\'' +
                ", introduction='" + introduction + '\'' +
                ", notification='" + notification + '\'' +
                ", label_id='" + label_id + '\'' +
                ", is_dismissed=" + is_dismissed +
                ", dismiss_time=" + dismiss_time +
                ", create_time=" + create_time +
                ", need_verify=" + need_verify +
                ", user_type=" + user_type +
                ", vip_status=" + vip_status +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", is_joined=" + is_joined +
                ", need_notice=" + need_notice +
                ", member_count=" + member_count +
                ", is_request_join=" + is_request_join +
                ", group_members=" + group_members +
                '}';
    }
}
