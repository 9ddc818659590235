/*
 * Response model whose content holds one user's profile: identity, contact, location, teaching
 * details, ratings, status codes, counts and two unit prices. The class annotation routes parsing
 * to JsonResponseParser, and anything beyond content is inherited from GsonDefault. Each
 * ContentEntity field is private and reached only through its paired setter and getter. None of
 * the accessors validates or converts values, so what is read back is exactly what was set or
 * parsed.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Makes xUtils hand the raw response to JsonResponseParser when this class is the declared result
 * type.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonSingleUserInfo extends GsonDefault {


    /**
     * Public and also exposed through getContent and setContent, so code may read or replace it
     * either way; it is null until set or parsed.
     */
    public ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Flat holder for one profile. Primitive fields read 0 or 0.0 and String fields read null when
     * nothing was set, so a 0 count or rating cannot be told apart from a missing one.
     */
    public static class ContentEntity {
        /**
         * 用户id
         */
        private int uid;
        /**
         * 电话号码
         */
        private String phone;
        /**
         * 用户类型
         */
        private int user_type;
        /**
         * 用户等级
         */
        private int user_grade;
        /**
         * 昵称
         */
        private String nickname;
        /**
         * 性别
         */
        private int gender;
        /**
         * 生日
         */
        private String birthday;
        /**
         * 国籍
         */
        private String nation;
        /**
         * 所在省份
         */
        private String province;
        /**
         * 所在城市
         */
        private String city;
        /**
         * 国籍英文名
         */
        private String nationality;
        /**
         * 个性签名
         */
        private String signature;
        /**
         * 头像
         */
        private String avatar;
        /**
         * 注册时间
         */
        private long register_time;
        /**
         * 用户介绍
         */
        private String introduce;
        /**
         * 教学方向
         */
        private String teaching_direction;
        /**
         * 标签
         */
        private String label;
        /**
         * 收费标准
         */
        private double charging_standard;
        /**
         * 辅导评分
         */
        private double evaluate_star;
        /**
         * 在线状态
         */
        private int online_status;
        /**
         * 认证状态
         */
        private int verify_status;
        /**
         * 直播提醒
         */
        private int notice_status;
        /**
         * 已经订阅的直播数
         */
        private int subscribe_count;
        /**
         * 已经开课的直播数
         */
        private int teach_count;
        /**
         * 关注老师数
         */
        private int attention_count;
        /**
         * 粉丝数
         */
        private int fans_count;
        /**
         * 热门标签
         */
        private String hot_tag;
        /**
         * 单人直播单价
         */
        private int singlelive_unit_price;
        /**
         * 多人直播单价
         */
        private int multilive_unit_price;

        /**
         * uid is an int here, while CenterAPI takes target and user ids as Strings, so callers
         * passing it there must convert it to text.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setUser_grade(int user_grade) {
            this.user_grade = user_grade;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * Kept as the text received; no date parsing or format check happens here.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * nation and nationality are separate strings set independently; nothing here keeps them
         * consistent.
         */
        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * A primitive long, so an absent value reads 0 rather than null, unlike the nullable
         * read_time in AttentionsAndFans.
         */
        public void setRegister_time(long register_time) {
            this.register_time = register_time;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setTeaching_direction(String teaching_direction) {
            this.teaching_direction = teaching_direction;
        }

        /**
         * charging_standard and evaluate_star are doubles, while the two unit prices are ints;
         * this class fixes no unit for any of them.
         */
        public void setCharging_standard(double charging_standard) {
            this.charging_standard = charging_standard;
        }

        public void setEvaluate_star(double evaluate_star) {
            this.evaluate_star = evaluate_star;
        }

        /**
         * online_status, verify_status and notice_status are raw int codes; this class defines no
         * constants for their values, so callers compare them against numbers agreed elsewhere.
         */
        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setVerify_status(int verify_status) {
            this.verify_status = verify_status;
        }

        public void setNotice_status(int notice_status) {
            this.notice_status = notice_status;
        }

        /**
         * The four counts are plain ints set one by one; nothing here keeps attention_count or
         * fans_count in step with the lists CenterAPI returns.
         */
        public void setSubscribe_count(int subscribe_count) {
            this.subscribe_count = subscribe_count;
        }

        public void setTeach_count(int teach_count) {
            this.teach_count = teach_count;
        }

        public void setAttention_count(int attention_count) {
            this.attention_count = attention_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public void setHot_tag(String hot_tag) {
            this.hot_tag = hot_tag;
        }

        /**
         * Unit prices are whole ints, so fractional amounts cannot be stored, unlike
         * charging_standard.
         */
        public void setSinglelive_unit_price(int singlelive_unit_price) {
            this.singlelive_unit_price = singlelive_unit_price;
        }

        public void setMultilive_unit_price(int multilive_unit_price) {
            this.multilive_unit_price = multilive_unit_price;
        }

        /**
         * label and hot_tag are each one string; if they hold several tags, callers must join and
         * split them.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public int getUid() {
            return uid;
        }

        public String getPhone() {
            return phone;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getUser_grade() {
            return user_grade;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNation() {
            return nation;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getNationality() {
            return nationality;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getRegister_time() {
            return register_time;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getTeaching_direction() {
            return teaching_direction;
        }

        public double getCharging_standard() {
            return charging_standard;
        }

        public double getEvaluate_star() {
            return evaluate_star;
        }

        public int getOnline_status() {
            return online_status;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public int getNotice_status() {
            return notice_status;
        }

        public int getSubscribe_count() {
            return subscribe_count;
        }

        public int getTeach_count() {
            return teach_count;
        }

        public int getAttention_count() {
            return attention_count;
        }

        public int getFans_count() {
            return fans_count;
        }

        public String getHot_tag() {
            return hot_tag;
        }

        public int getSinglelive_unit_price() {
            return singlelive_unit_price;
        }

        public int getMultilive_unit_price() {
            return multilive_unit_price;
        }

        public String getLabel() {
            return label;
        }
    }


}
