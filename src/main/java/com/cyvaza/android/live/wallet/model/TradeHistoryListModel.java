/*
 * Holds a list of trade history entries whose order_desc arrives as a JSON string inside the JSON
 * reply. addContents and addContent parse each entry's order_desc into an OrderDescClass, which in
 * turn parses its course_content into a CourseContentClass, and only then append the entry.
 * setContent stores the given list without that parsing step, so entries stored that way keep
 * whatever orderDescClass they already had until fixedJsonObj is run on them.
 */
package com.cyvaza.android.live.wallet.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;
import com.cyvaza.android.live.common.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取交易记录
 */

@HttpResponse(parser = JsonResponseParser.class)
public class TradeHistoryListModel extends GsonDefault {
    /**
     * Starts as an empty mutable list so the add methods can append on a fresh instance;
     * setContent replaces the list object itself.
     */
    private List<ContentEntity> content = new ArrayList<>();

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Parsing runs before the append, and it mutates the entries of the caller's list, since each
     * one gets its orderDescClass set.
     */
    public void addContents(List<ContentEntity> content) {
        fixedJsonObj(content);// 处理 contentEntity 中 order_desc 的 json 字串
        this.content.addAll(content);
    }

    /**
     * Walks the list by index and parses each entry in place; it can also be applied to a list
     * stored through setContent.
     */
    public void fixedJsonObj(List<TradeHistoryListModel.ContentEntity> content) {
        for (int i = 0; i < content.size(); i++) {
            ContentEntity entity = content.get(i);
            entity.selfFixedJsonObj();
        }
    }

    /**
     * Single-entry form of addContents: parse first, then append.
     */
    public void addContent(TradeHistoryListModel.ContentEntity contentEntity) {
        contentEntity.selfFixedJsonObj();
        content.add(contentEntity);
    }

    /**
     * Serializable, so the nested OrderDescClass and CourseContentClass held in non-transient
     * fields must be serializable too, as Java default serialization requires.
     */
    public static class ContentEntity implements Serializable {

        private String serial_id;  // ID
        private int uid; // 用户id
        private int type; // 类型
        private int amount; // 金额
        private int balance; // 账户余额
        private long create_time; // 时间戳
        private String order_id; // 订单id
        private int order_src; // 订单src
        private String order_desc; // 订单描述
        private double unpay_price; // 未支付单价
        private double unpay_amount; // 未支付数量
        /**
         * Boxed so that an absent value can stay null, unlike the int fields, which default to 0.
         */
        private Long repay_message_id;

        // 由 order_desc 在客户端解析出的数据
        private OrderDescClass orderDescClass;

        public ContentEntity() {

        }

        public void setSerial_id(String serial_id) {
            this.serial_id = serial_id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_src(int order_src) {
            this.order_src = order_src;
        }

        public void setOrder_desc(String order_desc) {
            this.order_desc = order_desc;
        }

        public void setUnpay_price(double unpay_price) {
            this.unpay_price = unpay_price;
        }

        public void setUnpay_amount(double unpay_amount) {
            this.unpay_amount = unpay_amount;
        }

        public void setRepay_message_id(Long repay_message_id) {
            this.repay_message_id = repay_message_id;
        }


        public String getSerial_id() {
            return serial_id;
        }

        public int getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public int getBalance() {
            return balance;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public int getOrder_src() {
            return order_src;
        }

        public String getOrder_desc() {
            return order_desc;
        }

        public double getUnpay_price() {
            return unpay_price;
        }

        public double getUnpay_amount() {
            return unpay_amount;
        }

        public Long getRepay_message_id() {
            return repay_message_id;
        }

        public void setOrderDescClass(OrderDescClass orderDescClass) {
            this.orderDescClass = orderDescClass;
        }

        public OrderDescClass getOrderDescClass() {
            return orderDescClass;
        }

        // 将 order_desc 字串转成 data entity
        void selfFixedJsonObj() {
            orderDescClass = JsonUtils.parseObject(order_desc, OrderDescClass.class);
            if (orderDescClass == null) {
                orderDescClass = new OrderDescClass();
            } else {
                orderDescClass.selfFixedJsonObj();
            }
        }

        /**
         * Fields mirror the keys of the order_desc JSON; course_content is itself a JSON string,
         * parsed into courseContentClass.
         */
        public static class OrderDescClass implements Serializable {
            private String avatar;
            private String nickname;
            private String title;
            private int recharge_type;
            private String course_content;

            private CourseContentClass courseContentClass;

            public OrderDescClass() {

            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setRecharge_type(int recharge_type) {
                this.recharge_type = recharge_type;
            }

            public void setCourse_content(String course_content) {
                this.course_content = course_content;
            }

            public void setCourseContentClass(CourseContentClass courseContent) {
                this.courseContentClass = courseContent;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTitle() {
                return title;
            }

            public int getRecharge_type() {
                return recharge_type;
            }

            public String getCourse_content() {
                return course_content;
            }

            public CourseContentClass getCourseContentClass() {
                return courseContentClass;
            }

            /**
             * Same fallback as one level up; note that the blank OrderDescClass created when
             * order_desc fails to parse never runs this, so its courseContentClass stays null.
             */
            void selfFixedJsonObj() {
                courseContentClass = JsonUtils.parseObject(course_content, CourseContentClass.class);
                if (courseContentClass == null) {
                    courseContentClass = new CourseContentClass();
                }
            }


            /**
             * setTitle and getTitle write and read the msg field; no accessor uses the name msg.
             */
            public static class CourseContentClass implements Serializable {
                private String image;
                private String msg;

                public void setImage(String image) {
                    this.image = image;
                }

                public void setTitle(String msg) {
                    this.msg = msg;
                }

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return msg;
                }
            }

        }


    }
}
