/*
 * Response model whose content is a list of learning-record entries. Each entry describes a course
 * or live session with its cover, title, nickname, timing, prices, viewer and subscriber counts
 * and status codes, plus two selection flags read and written through their own accessors. Entries
 * compare equal by record_id alone, which lets a list of them be searched or pruned by id.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Makes xUtils parse responses declared as this class with JsonResponseParser; any fields beyond
 * content come from GsonDefault.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonLearningRecord extends GsonDefault {


    /**
     * Null until set or parsed; getContent returns this same list, so adding or removing entries
     * through it changes the record itself.
     */
    private List<ContentEntity> content;

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Four fields are boxed: watch_number, subscribe_number, live_status and course_time. They
     * stay null when unset while the primitive fields read 0, so code that unboxes them into long
     * or int must check for null first.
     */
    public static class ContentEntity {
        /**
         * 课程（直播）ID
         */
        private String record_id;
        /**
         * 课程类型
         */
        private int type;
        /**
         * 封面
         */
        private String picture;
        /**
         * 标题
         */
        private String title;
        /**
         * 昵称
         */
        private String nickname;
        /**
         * 时长
         */
        private int duration;
        /**
         * 价格
         */
        private int price;
        /**
         * 观看人数
         */
        private Long watch_number;
        /**
         * 订阅人数
         */
        private Long subscribe_number;
        /**
         * 直播状态
         */
        private Integer live_status;
        /**
         * 评价状态
         */
        private int evaluate_status;
        /**
         * 购买或开课时间
         */
        private Long course_time;
        /**
         * 创建时间
         */
        private long create_time;

        /**
         * Its field is declared below these accessors; as a plain String it reads null until set.
         */
        public String getCourse_content() {
            return course_content;
        }

        public void setCourse_content(String course_content) {
            this.course_content = course_content;
        }

        private String course_content;
        /**
         * 未支付价格
         */
        private int unpay_price;
        /**
         * 是否为可编辑状态
         */
        private int showCheck;
        /**
         * 是否为选中
         */
        private boolean isCheck;
        /**
         * showCheck is an int flag while isCheck is a boolean; neither is validated, and they stay
         * 0 and false until set.
         */
        public int getShowCheck() {
            return showCheck;
        }

        public void setShowCheck(int showCheck) {
            this.showCheck = showCheck;
        }
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The setter is named setIsCheck while the getter is isCheck(), so code that calls or
         * reflects on these accessors must use exactly these names.
         */
        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setWatch_number(Long watch_number) {
            this.watch_number = watch_number;
        }

        public void setSubscribe_number(Long subscribe_number) {
            this.subscribe_number = subscribe_number;
        }

        public void setLive_status(Integer live_status) {
            this.live_status = live_status;
        }

        public void setEvaluate_status(int evaluate_status) {
            this.evaluate_status = evaluate_status;
        }

        public void setCourse_time(Long course_time) {
            this.course_time = course_time;
        }

        /**
         * A primitive long, unlike course_time, so it reads 0 rather than null when unset.
         */
        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setUnpay_price(int unpay_price) {
            this.unpay_price = unpay_price;
        }

        public String getRecord_id() {
            return record_id;
        }

        public int getType() {
            return type;
        }

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public int getDuration() {
            return duration;
        }

        public int getPrice() {
            return price;
        }

        public Long getWatch_number() {
            return watch_number;
        }

        public Long getSubscribe_number() {
            return subscribe_number;
        }

        public Integer getLive_status() {
            return live_status;
        }

        public int getEvaluate_status() {
            return evaluate_status;
        }

        public Long getCourse_time() {
            return course_time;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getUnpay_price() {
            return unpay_price;
        }

        /**
         * Equality rests on record_id only: two entries with the same id but different titles or
         * flags compare equal, so List.contains, indexOf and remove match by id. The receiver's id
         * must be non-null; a null or non-ContentEntity argument gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof ContentEntity) {
                ContentEntity other = (ContentEntity) o;
                return getRecord_id().equals(other.getRecord_id());
            }
            return false;
        }
    }

}
