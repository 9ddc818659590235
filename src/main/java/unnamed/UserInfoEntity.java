/*
 * Models a user profile that is passed between Android components as a Parcelable and lazily loads
 * its super-student list from the local database. Boxed fields let callers tell an absent value
 * from a real zero. The int-returning getters substitute defaults (0, 1 or -1), while the
 * is...Null methods report whether a value is missing. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The long constructor sets every field except
 * superstudentList, which stays null until it is set, unparceled, or queried by uid in
 * getSuperstudentList.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvaza.android.core.db.SuperStudentEntityDao;

import java.util.List;

public class UserInfoEntity implements Parcelable {

    /**
     * Primitive, so it defaults to 0 and has no absence check; getSuperstudentList also uses it as
     * the ownerUid key for its database query.
     */
    private long uid;

    /**
     * Null means absent; getUser_type then reports 1 rather than 0.
     */
    private Integer user_type;

    /**
     * Null means absent; getUser_grade then reports 1.
     */
    private Integer user_grade;

    private String nickname;

    private Integer gender;

    private String birthday;

    private String nation;

    private String province;

    private String city;

    private String nationality;

    private String signature;

    private String avatar;

    /**
     * Boxed so a missing time stays null; getRegister_time maps that to 0 and isRegisterTimeNull
     * exposes the difference.
     */
    private Long register_time;

    private String introduce;    //个人简介

    private String hot_tag;

    /**
     * Null means unrated; getEvaluate_star reports 0.0 and isEvaulateStartNull tells that apart
     * from a real zero.
     */
    private Double evaluate_star;//评级

    private Integer online_status;

    private Integer verify_status;    //为空时按-1处理

    private Integer notice_status;

    private Integer attention_count;  //关注人数

    private Integer fans_count;    //粉丝人数

    private Integer singlelive_unit_price;    //单次直播收费标准

    private String introduce_v3;    //个人简介

    private Integer is_admin;

    private String identify_video;

    private String job_title;

    private String good_topic;

    private String labelV3_0_2;    //个人标签

    /**
     * Like verify_status, getVip_status maps null to -1.
     */
    private Integer vip_status;

    private Integer is_thisTeacher_superstudent;   //是否是当前view 用户(老师)的超级学生

    private Integer had_superstudent_qualify;  //老师是否具备设置超级学生的权利

    private Integer superstudent_count;

    private Integer dynamic_count;

    /**
     * No constructor argument feeds this field. It is filled by setSuperstudentList, by the Parcel
     * constructor, or on the first getSuperstudentList call. Null means the list has not been
     * loaded yet.
     */
    private List<SuperStudentEntity> superstudentList;

    /**
     * Primitive long, so it has no null state and is 0 after the no-argument constructor.
     */
    private long saveTime;

    /**
     * Leaves every boxed field and the list null, so getters return their defaults and every
     * is...Null method returns true until setters run.
     */
    public UserInfoEntity() {
    }

    /**
     * Copies each argument into its field. superstudentList stays null, so the first
     * getSuperstudentList call will load it from the database.
     */
    public UserInfoEntity(long uid, Integer user_type, Integer user_grade, String nickname,
                          Integer gender, String birthday, String nation, String province,
                          String city, String nationality, String signature, String avatar,
                          Long register_time, String introduce, String hot_tag, Double evaluate_star,
                          Integer online_status, Integer verify_status, Integer notice_status,
                          Integer attention_count, Integer fans_count, Integer singlelive_unit_price,
                          String introduce_v3, Integer is_admin, String identify_video, String job_title,
                          String good_topic, String labelV3_0_2, Integer vip_status, Integer is_thisTeacher_superstudent,
                          Integer had_superstudent_qualify, Integer superstudent_count, Integer dynamic_count,
                          long saveTime) {
        this.uid = uid;
        this.user_type = user_type;
        this.user_grade = user_grade;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.nation = nation;
        this.province = province;
        this.city = city;
        this.nationality = nationality;
        this.signature = signature;
        this.avatar = avatar;
        this.register_time = register_time;
        this.introduce = introduce;
        this.hot_tag = hot_tag;
        this.evaluate_star = evaluate_star;
        this.online_status = online_status;
        this.verify_status = verify_status;
        this.notice_status = notice_status;
        this.attention_count = attention_count;
        this.fans_count = fans_count;
        this.singlelive_unit_price = singlelive_unit_price;
        this.introduce_v3 = introduce_v3;
        this.is_admin = is_admin;
        this.identify_video = identify_video;
        this.job_title = job_title;
        this.good_topic = good_topic;
        this.labelV3_0_2 = labelV3_0_2;
        this.vip_status = vip_status;
        this.is_thisTeacher_superstudent = is_thisTeacher_superstudent;
        this.had_superstudent_qualify = had_superstudent_qualify;
        this.superstudent_count = superstudent_count;
        this.dynamic_count = dynamic_count;
        this.saveTime = saveTime;
    }

    /**
     * Unboxes with a null guard, so a missing count reads as 0. Callers that must tell 0 from
     * missing use isAttentionCountNull.
     */
    public int getAttention_count() {
        return attention_count == null ? 0 : attention_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    /**
     * A missing count reads as 0; isDynamicCountNull tells the cases apart.
     */
    public int getDynamic_count() {
        return dynamic_count == null ? 0 : dynamic_count;
    }

    /**
     * Returns 0.0 when absent; the int literal 0 widens to double in the conditional expression.
     */
    public double getEvaluate_star() {
        return evaluate_star == null ? 0 : evaluate_star;
    }

    public int getFans_count() {
        return fans_count == null ? 0 : fans_count;
    }

    /**
     * Unlike the numeric getters, this returns the boxed value, so a null gender reaches the
     * caller unchanged.
     */
    public Integer getGender() {
        return gender;
    }

    public String getGood_topic() {
        return good_topic;
    }

    /**
     * A missing value reads as 0, the same as an explicit 0.
     */
    public int getHad_superstudent_qualify() {
        return had_superstudent_qualify == null ? 0 : had_superstudent_qualify;
    }

    public String getHot_tag() {
        return hot_tag;
    }

    public String getIdentify_video() {
        return identify_video;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIntroduce_v3() {
        return introduce_v3;
    }

    /**
     * A missing value reads as 0; use isIsAdminNull to detect absence.
     */
    public int getIs_admin() {

        return is_admin == null ? 0 : is_admin;
    }

    public int getIs_thisTeacher_superstudent() {
        return is_thisTeacher_superstudent == null ? 0 : is_thisTeacher_superstudent;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLabelV3_0_2() {
        return labelV3_0_2;
    }

    public String getNation() {
        return nation;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * A null status reads as 0.
     */
    public int getNotice_status() {
        return notice_status == null ? 0 : notice_status;
    }

    /**
     * A null status reads as 0; isOnlineStatusNull tells the cases apart.
     */
    public int getOnline_status() {
        return online_status == null ? 0 : online_status;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns 0 when absent; the literal 0 widens to long in the conditional.
     */
    public long getRegister_time() {
        return register_time == null ? 0 : register_time;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * A missing price reads as 0, the same as a free price of 0.
     */
    public int getSinglelive_unit_price() {
        return singlelive_unit_price == null ? 0 : singlelive_unit_price;
    }

    /**
     * Loads lazily. On the first call with no list, it queries the DAO for rows whose ownerUid
     * equals this uid and caches the result in the field. Later calls return the cached list even
     * if the database changes. Example: with uid 42 and a null list, it queries ownerUid = 42,
     * stores the result and returns it; a second call skips the query.
     */
    public List<SuperStudentEntity> getSuperstudentList() {
        if (superstudentList == null) {
            // The query below is synchronous, so calling this getter on the main thread performs
            // database I/O there.
            SuperStudentEntityDao studentEntityDao = DaoManager.getInstance().getSuperStudentDao();
            // Any non-null result, even an empty list, is cached, so the query does not repeat.
            superstudentList = studentEntityDao.queryBuilder().where(SuperStudentEntityDao.Properties.ownerUid.eq(getUid())).list();
        }
        return superstudentList;
    }

    public int getSuperstudent_count() {
        return superstudent_count == null ? 0 : superstudent_count;
    }

    public long getUid() {
        return uid;
    }

    /**
     * An absent grade reads as 1, not 0.
     */
    public int getUser_grade() {
        return user_grade == null ? 1 : user_grade;
    }

    /**
     * An absent type reads as 1, not 0.
     */
    public int getUser_type() {
        return user_type == null ? 1 : user_type;
    }

    /**
     * A null status reads as -1, so it differs from any explicit 0.
     */
    public int getVerify_status() {
        return verify_status == null ? -1 : verify_status;
    }

    /**
     * An absent VIP status reads as -1.
     */
    public int getVip_status() {
        return vip_status == null ? -1 : vip_status;
    }

    /**
     * Lets callers separate a missing count from a real 0, which getAttention_count cannot do.
     */
    public boolean isAttentionCountNull() {

        return attention_count == null;
    }

    public boolean isDynamicCountNull() {
        return dynamic_count == null;
    }

    /**
     * Reports whether evaluate_star is absent; getEvaluate_star would hide this as 0.0.
     */
    public boolean isEvaulateStartNull() {
        return evaluate_star == null;
    }

    public boolean isFansCountNull() {
        return fans_count == null;
    }

    public boolean isHadSuperQualifyNull() {
        return had_superstudent_qualify == null;
    }

    public boolean isIsAdminNull() {
        return is_admin == null;
    }

    public boolean isIsThisTeacherSuperNull() {
        return is_thisTeacher_superstudent == null;
    }

    public boolean isNoticeStatusNull() {
        return notice_status == null;
    }

    public boolean isOnlineStatusNull() {
        return online_status == null;
    }

    /**
     * True when register_time is absent, which getRegister_time reports as 0.
     */
    public boolean isRegisterTimeNull() {
        return register_time == null;
    }

    public boolean isSingleUnitPriceNull() {
        return singlelive_unit_price == null;
    }

    public boolean isSuperStudentCountNull() {
        return superstudent_count == null;
    }

    /**
     * True until the list is set, unparceled or lazily loaded. Unlike getSuperstudentList, calling
     * this does not trigger the database query.
     */
    public boolean isSuperStudentListNull() {
        return superstudentList == null;
    }

    public boolean isUserGradeNull() {
        return user_grade == null;
    }

    public boolean isUserTypeNull() {
        return user_type == null;
    }

    public boolean isVerifyStatusNull() {
        return verify_status == null;
    }

    public boolean isVipStatusNull() {
        return vip_status == null;
    }

    /**
     * Passing null marks the count absent again, so isAttentionCountNull returns true.
     */
    public void setAttention_count(Integer attention_count) {
        this.attention_count = attention_count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDynamic_count(Integer dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public void setEvaluate_star(Double evaluate_star) {
        this.evaluate_star = evaluate_star;
    }

    public void setFans_count(Integer fans_count) {
        this.fans_count = fans_count;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGood_topic(String good_topic) {
        this.good_topic = good_topic;
    }

    public void setHad_superstudent_qualify(Integer had_superstudent_qualify) {
        this.had_superstudent_qualify = had_superstudent_qualify;
    }

    public void setHot_tag(String hot_tag) {
        this.hot_tag = hot_tag;
    }

    public void setIdentify_video(String identify_video) {
        this.identify_video = identify_video;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduce_v3(String introduce_v3) {
        this.introduce_v3 = introduce_v3;
    }

    public void setIs_admin(Integer is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_thisTeacher_superstudent(Integer is_thisTeacher_superstudent) {
        this.is_thisTeacher_superstudent = is_thisTeacher_superstudent;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLabelV3_0_2(String labelV3_0_2) {
        this.labelV3_0_2 = labelV3_0_2;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice_status(Integer notice_status) {
        this.notice_status = notice_status;
    }

    public void setOnline_status(Integer online_status) {
        this.online_status = online_status;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Passing null makes getRegister_time return 0 and isRegisterTimeNull return true.
     */
    public void setRegister_time(Long register_time) {
        this.register_time = register_time;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSinglelive_unit_price(Integer singlelive_unit_price) {
        this.singlelive_unit_price = singlelive_unit_price;
    }

    /**
     * Replaces the cached list. Passing null makes the next getSuperstudentList call query the
     * database again.
     */
    public void setSuperstudentList(List<SuperStudentEntity> superstudentList) {
        this.superstudentList = superstudentList;
    }

    public void setSuperstudent_count(Integer superstudent_count) {
        this.superstudent_count = superstudent_count;
    }

    /**
     * Changing uid does not reload an already cached superstudentList; that list still holds the
     * rows queried for the previous uid.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Passing null makes getUser_grade fall back to 1.
     */
    public void setUser_grade(Integer user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    /**
     * Passing null makes getVerify_status fall back to -1.
     */
    public void setVerify_status(Integer verify_status) {
        this.verify_status = verify_status;
    }

    public void setVip_status(Integer vip_status) {
        this.vip_status = vip_status;
    }

    /**
     * Prints the boxed fields raw, so absent values show as null rather than as getter defaults.
     * The list is read from the field directly, so printing never triggers the lazy database load.
     */
    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "uid=" + uid +
                ", user_type=" + user_type +
                ", user_grade=" + user_grade +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", nation='" + nation + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", nationality='" + nationality + '\'' +
                ", signature='" + signature + '\'' +
                ", avatar='" + avatar + '\'' +
                ", register_time=" + register_time +
                ", introduce='" + introduce + '\'' +
                ", hot_tag='" + hot_tag + '\'' +
                ", evaluate_star=" + evaluate_star +
                ", online_status=" + online_status +
                ", verify_status=" + verify_status +
                ", notice_status=" + notice_status +
                ", attention_count=" + attention_count +
                ", fans_count=" + fans_count +
                ", singlelive_unit_price=" + singlelive_unit_price +
                ", introduce_v3='" + introduce_v3 + '\'' +
                ", is_admin=" + is_admin +
                ", identify_video='" + identify_video + '\'' +
                ", job_title='" + job_title + '\'' +
                ", good_topic='" + good_topic + '\'' +
                ", labelV3_0_2='" + labelV3_0_2 + '\'' +
                ", vip_status=" + vip_status +
                ", is_thisTeacher_superstudent=" + is_thisTeacher_superstudent +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", superstudent_count=" + superstudent_count +
                ", dynamic_count=" + dynamic_count +
                ", superstudentList=" + superstudentList +
                ", saveTime=" + saveTime +
                '}';
    }

    /**
     * Required by the Parcelable contract; rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            // The array slots start null.
            return new UserInfoEntity[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object. Boxed fields use
     * readValue, which restores null, so absent values survive the round trip.
     */
    protected UserInfoEntity(Parcel in) {
        this.uid = in.readLong();
        // This cast must match the type writeValue stored for this slot, otherwise it throws
        // ClassCastException.
        this.user_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_grade = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString returns null when writeString wrote null, so missing strings also survive the
        // round trip.
        this.nickname = in.readString();
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.birthday = in.readString();
        this.nation = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.nationality = in.readString();
        this.signature = in.readString();
        this.avatar = in.readString();
        this.register_time = (Long) in.readValue(Long.class.getClassLoader());
        this.introduce = in.readString();
        this.hot_tag = in.readString();
        this.evaluate_star = (Double) in.readValue(Double.class.getClassLoader());
        this.online_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.verify_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.notice_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.attention_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fans_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.singlelive_unit_price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.introduce_v3 = in.readString();
        this.is_admin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.identify_video = in.readString();
        this.job_title = in.readString();
        this.good_topic = in.readString();
        this.labelV3_0_2 = in.readString();
        this.vip_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_thisTeacher_superstudent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.had_superstudent_qualify = (Integer) in.readValue(Integer.class.getClassLoader());
        this.superstudent_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dynamic_count = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds each element with SuperStudentEntity.CREATOR, mirroring writeTypedList.
        this.superstudentList = in.createTypedArrayList(SuperStudentEntity.CREATOR);
        // saveTime is last on both sides; any new field must be added at the same position in both
        // methods.
        this.saveTime = in.readLong();
    }

    /**
     * Returns 0 because no written value carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each boxed field with its type and encodes null, which lets the reader
     * restore absent values. uid and saveTime are primitives written with writeLong and cannot be
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid goes first, and the Parcel constructor reads it first with readLong.
        dest.writeLong(this.uid);
        dest.writeValue(this.user_type);
        dest.writeValue(this.user_grade);
        // writeString is used for every String field, paired with readString in the same slot on
        // the reading side.
        dest.writeString(this.nickname);
        dest.writeValue(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.nation);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.nationality);
        dest.writeString(this.signature);
        dest.writeString(this.avatar);
        dest.writeValue(this.register_time);
        dest.writeString(this.introduce);
        dest.writeString(this.hot_tag);
        dest.writeValue(this.evaluate_star);
        dest.writeValue(this.online_status);
        dest.writeValue(this.verify_status);
        dest.writeValue(this.notice_status);
        dest.writeValue(this.attention_count);
        dest.writeValue(this.fans_count);
        dest.writeValue(this.singlelive_unit_price);
        dest.writeString(this.introduce_v3);
        dest.writeValue(this.is_admin);
        dest.writeString(this.identify_video);
        dest.writeString(this.job_title);
        dest.writeString(this.good_topic);
        dest.writeString(this.labelV3_0_2);
        dest.writeValue(this.vip_status);
        dest.writeValue(this.is_thisTeacher_superstudent);
        dest.writeValue(this.had_superstudent_qualify);
        dest.writeValue(this.superstudent_count);
        dest.writeValue(this.dynamic_count);
        // Writes the field as it stands: a list that was never loaded is written as null rather
        // than triggering the database query.
        dest.writeTypedList(this.superstudentList);
        dest.writeLong(this.saveTime);
    }
}
