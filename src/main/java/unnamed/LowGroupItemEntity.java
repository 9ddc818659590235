/*
 * Holds one stored group row for a user as public fields. The constructor fills them all in one
 * call, and the getters hand them back. There are no setters, so later changes are written
 * straight to the public fields.
 */
package unnamed;

/**
 * Group row of LowGroupItemEntityDao (table LOW_GROUP_ITEM_ENTITY), kept per logged-in user.
 */
public class LowGroupItemEntity {
    public long logged_user_id;
    /**
     * group_id is an int while both user ids are long, so a group id and a user id cannot be
     * swapped without a cast.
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
    /**
     * The is_ and need_ fields are held as int, not boolean, and this class gives their values no
     * meaning or range.
     */
    public int is_dismissed;
    /**
     * dismiss_time, create_time and join_time are longs whose unit this class does not fix.
     */
    public long dismiss_time;
    public long create_time;
    public int member_count;
    public long join_time;
    public int is_joined;
    public int need_notice;
    public int is_removed;
    public int is_seesion_delete;

    /**
     * Arguments are positional in field order. Neighbours often share a type, such as the run of
     * Strings from tim_group_id to label_id or the trailing int flags, so swapping two still
     * compiles and stores values in the wrong columns.
     */
    public LowGroupItemEntity(long logged_user_id, int group_id, long owner_uid, String tim_group_id, String group_type, String group_name, String group_avatar, String introduction, String notification, String label_id, int is_dismissed, long dismiss_time, long create_time, int member_count, long join_time, int is_joined, int need_notice, int is_removed, int is_seesion_delete) {
        this.logged_user_id = logged_user_id;
        this.group_id = group_id;
        this.owner_uid = owner_uid;
        this.tim_group_id = tim_group_id;
        this.group_type = group_type;
        this.group_name = group_name;
        this.group_avatar = group_avatar;
        this.introduction = introduction;
        this.notification = notification;
        this.label_id = label_id;
        this.is_dismissed = is_dismissed;
        this.dismiss_time = dismiss_time;
        this.create_time = create_time;
        this.member_count = member_count;
        this.join_time = join_time;
        this.is_joined = is_joined;
        this.need_notice = need_notice;
        this.is_removed = is_removed;
        this.is_seesion_delete = is_seesion_delete;
    }

    /**
     * Every getter returns its field unchanged, with no defaulting, so a String column passed in
     * as null comes back null.
     */
    public long getLogged_user_id() {
        return logged_user_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public long getOwner_uid() {
        return owner_uid;
    }

    public String getTim_group_id() {
        return tim_group_id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNotification() {
        return notification;
    }

    public String getLabel_id() {
        return label_id;
    }

    public int getIs_dismissed() {
        return is_dismissed;
    }

    public long getDismiss_time() {
        return dismiss_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getMember_count() {
        return member_count;
    }

    public long getJoin_time() {
        return join_time;
    }

    public int getIs_joined() {
        return is_joined;
    }

    public int getNeed_notice() {
        return need_notice;
    }

    public int getIs_removed() {
        return is_removed;
    }

    public int getIs_seesion_delete() {
        return is_seesion_delete;
    }
}
