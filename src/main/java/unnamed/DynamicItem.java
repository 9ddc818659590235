/*
 * A mutable record for one post in a feed, holding its author fields, counters and flags. Two
 * instances are equal when they share a non-empty dynamic_id, and sorting puts the newest
 * create_time first. getUserInfoEntity builds an author entity once, on first call, from the
 * separate uid, nickname, avatar, vip and type fields, and then caches it in userInfoEntity.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

public class DynamicItem implements Comparable<DynamicItem> {
    /**
     * Null until getUserInfoEntity first runs. After that it is returned as is, so later changes
     * to nickname, avatar or the other author fields do not reach it.
     */
    public UserInfoEntity userInfoEntity;//非网络 封装了uid、nickname、avatar等
    public int release_state; //发布状态
    public String dynamic_id; //动态id
    public int type;// 类型
    public long owner_uid;// 所属用户uid
    public ImageMessage imageMsgBO;
    public String content; //内容
    public long create_time;// 创建时间
    public int comment_count;// 评论数
    public int praise_count;// 点赞数
    public int live_status;//直播状态
    public int is_praised;// 是否点赞
    public String is_notice;//是否关注
    public int reward_count;// 打赏数
    /**
     * Neither constructor nor any method here sets this, so it stays null unless assigned
     * directly.
     */
    public List<Long> rewardList;
    public int course_unit_price;// 当前老师单节课收费
    public int is_superstudent;//当前用户是否为超级学员
    public int is_only_group;//是否仅对群组发布
    public String nickname;//作者昵称
    public String avatar;//作者头像
    public int vip_status;//vip状态
    public int had_superstudent_qualify;//是否具有超级学员资格
    public int user_type;//用户类型

    /**
     * Leaves every field at its default: zero, or null for objects. Because dynamic_id is then
     * null, equals matches only the same instance until an id is set.
     */
    public DynamicItem() {
    }


    /**
     * Copies only the scalar and string fields. userInfoEntity, imageMsgBO and rewardList stay
     * null.
     */
    public DynamicItem(int release_state, String dynamic_id, int type, long owner_uid, String content, long create_time, int comment_count, int praise_count, int live_status, int is_praised, String is_notice, int reward_count, int course_unit_price, int is_superstudent, int is_only_group, String nickname, String avatar, int vip_status, int had_superstudent_qualify, int user_type) {
        this.release_state = release_state;
        this.dynamic_id = dynamic_id;
        this.type = type;
        this.owner_uid = owner_uid;
        this.content = content;
        this.create_time = create_time;
        this.comment_count = comment_count;
        this.praise_count = praise_count;
        this.live_status = live_status;
        this.is_praised = is_praised;
        this.is_notice = is_notice;
        this.reward_count = reward_count;
        this.course_unit_price = course_unit_price;
        this.is_superstudent = is_superstudent;
        this.is_only_group = is_only_group;
        this.nickname = nickname;
        this.avatar = avatar;
        this.vip_status = vip_status;
        this.had_superstudent_qualify = had_superstudent_qualify;
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        return "[content = " + content + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Only dynamic_id is compared. When this item's id is null or empty, the result is true
        // only for the item itself.
        if (this == obj) {
            return true;
        }
        if (obj instanceof DynamicItem) {
            DynamicItem item = (DynamicItem) obj;
            // Two distinct items that both have a null or empty id are never equal. An item whose
            // id is "a" is not equal to one whose id is null, since "a".equals(null) is false.
            if (!TextUtils.isEmpty(dynamic_id)) {
                return dynamic_id.equals(item.dynamic_id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: an empty id falls back to identity hashing. Changing dynamic_id
        // while the item sits in a hash-based collection changes this value, and the item can then
        // no longer be found there.
        return !TextUtils.isEmpty(dynamic_id) ? dynamic_id.hashCode() : super.hashCode();
    }

    @Override
    public int compareTo(DynamicItem another) {
        // Sorts in descending order of create_time. For times 200 and 100, the 200 item gets -1
        // and is placed first. A null argument returns 0. Distinct posts with equal create_time
        // also return 0, even though equals may be false for them.
        int re = 0;
        if (another != null) {
            if (create_time < another.create_time) {
                re = 1;
            } else if (create_time == another.create_time) {
                re = 0;
            } else {
                re = -1;
            }
        }
        return re;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public int getCourse_unit_price() {
        return course_unit_price;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public int getHad_superstudent_qualify() {
        return had_superstudent_qualify;
    }

    public String getIs_notice() {
        return is_notice;
    }

    public int getIs_only_group() {
        return is_only_group;
    }

    public int getIs_praised() {
        return is_praised;
    }

    public int getIs_superstudent() {
        return is_superstudent;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOwner_uid() {
        return owner_uid;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getRelease_state() {
        return release_state;
    }

    public int getReward_count() {
        return reward_count;
    }

    public int getType() {
        return type;
    }

    public UserInfoEntity getUserInfoEntity() {
        // Runs only on the first call, or after userInfoEntity was reset to null.
        if (userInfoEntity == null) {
            userInfoEntity = new UserInfoEntity();
            userInfoEntity.setUid(owner_uid);
            userInfoEntity.setNickname(nickname);
            userInfoEntity.setAvatar(avatar);
            userInfoEntity.setVip_status(vip_status);
            userInfoEntity.setHad_superstudent_qualify(had_superstudent_qualify);
            userInfoEntity.setUser_type(user_type);
        }

        return userInfoEntity;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourse_unit_price(int course_unit_price) {
        this.course_unit_price = course_unit_price;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Changing the id changes both equals and hashCode for this item.
     */
    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setHad_superstudent_qualify(int had_superstudent_qualify) {
        this.had_superstudent_qualify = had_superstudent_qualify;
    }

    public void setIs_notice(String is_notice) {
        this.is_notice = is_notice;
    }

    public void setIs_only_group(int is_only_group) {
        this.is_only_group = is_only_group;
    }

    public void setIs_praised(int is_praised) {
        this.is_praised = is_praised;
    }

    public void setIs_superstudent(int is_superstudent) {
        this.is_superstudent = is_superstudent;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    /**
     * Does not update an already cached userInfoEntity. setAvatar and setVip_status behave the
     * same way.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwner_uid(long owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setRelease_state(int release_state) {
        this.release_state = release_state;
    }

    public void setReward_count(int reward_count) {
        this.reward_count = reward_count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }
}
