/*
 * Wallet ledger entry whose order_desc field holds a JSON string. selfFixedJsonObj expands that
 * string into a UserDefined when order_src is 99, and otherwise into an OrderDesc, which in turn
 * expands its own course_content into a CourseContent. TradeHistoryPresenter calls
 * selfFixedJsonObj on every loaded entry, and TradeDetailPresenter receives the entry through an
 * Intent, so all three classes implement Parcelable. Each Parcel constructor reads in the order
 * its writeToParcel writes. Both the raw JSON strings and the parsed objects are carried, so the
 * receiver does not parse again.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;

public class TradeHistory implements Parcelable {

    public String         serial_id;
    public long           uid;
    public int            type;
    public long           amount;
    public long           balance;
    public long           create_time;
    public String         order_id;
    /**
     * Chooses how order_desc is parsed (99 versus anything else) and which screens load extra
     * data: 2 and 3 in TradeDetailPresenter, and 9, 12 and 15 in TradeHistoryPresenter.
     */
    public int            order_src;
    public String         order_desc;
    public OrderDesc      orderDescBO;
    public double         unpay_price;
    public String         repay_message_id;
    public UserDefined    userDefined;
    /**
     * TradeHistoryPresenter fills this and the next field from orderDescBO for order_src 9, 12 and
     * 15; otherwise they are left as received.
     */
    public String         replay_other_avatar;
    public String         replay_other_nickname;
    public long           listHeaderId;

    public TradeHistory() {

    }

    /**
     * Must run after the JSON fields are set and before orderDescBO is read. For an order_src
     * other than 99 it always leaves orderDescBO non-null: a null parse is replaced by an empty
     * OrderDesc, whose courseContentBO stays null because its own selfFixedJsonObj is not run. For
     * 99 only userDefined is set, and orderDescBO keeps its previous value.
     */
    public void selfFixedJsonObj() {
        if (order_src == 99) {
            userDefined = JSON.parseObject(order_desc, UserDefined.class);
        } else {
            orderDescBO = JSON.parseObject(order_desc, OrderDesc.class);

            if (orderDescBO != null) {
                orderDescBO.selfFixedJsonObj();
            } else {
                orderDescBO = new OrderDesc();
            }
        }
    }

    /**
     * Free-form entry content used when order_src is 99: a picture plus paired _cn and _en title
     * and description strings.
     */
    public static class UserDefined implements Parcelable {

        public String picture;
        public String title_cn;
        public String title_en;
        public String describe_cn;
        public String describe_en;

        public UserDefined() {

        }

        @Override public String toString() {
            return "UserDefinedBO{" +
                    "picture='" + picture + '\'' +
                    ", title_cn='" + title_cn + '\'' +
                    ", title_en='" + title_en + '\'' +
                    ", describe_cn='" + describe_cn + '\'' +
                    ", describe_en='" + describe_en + '\'' +
                    '}';
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Reads the five strings in the order writeToParcel writes them.
         */
        protected UserDefined(Parcel in) {
            picture = in.readString();
            title_cn = in.readString();
            title_en = in.readString();
            describe_cn = in.readString();
            describe_en = in.readString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picture);
            dest.writeString(title_cn);
            dest.writeString(title_en);
            dest.writeString(describe_cn);
            dest.writeString(describe_en);
        }

        public static final Creator<UserDefined> CREATOR = new Creator<UserDefined>() {
            @Override public UserDefined createFromParcel(Parcel in) {
                return new UserDefined(in);
            }

            @Override public UserDefined[] newArray(int size) {
                return new UserDefined[size];
            }
        };
    }


    /**
     * Order details parsed from order_desc; its course_content is itself a JSON string for the
     * nested CourseContent.
     */
    public static class OrderDesc implements Parcelable {

        public String        avatar;
        public String        nickname;
        public String        title;
        public int           recharge_type;
        public String        course_content;
        public CourseContent courseContentBO;
        public long          original_price;

        public int           user_type;

        public int           vip_status;
        public int           had_superstudent_qualify;

        public OrderDesc() {

        }

        /**
         * Called from TradeHistory.selfFixedJsonObj. After it runs, courseContentBO is non-null;
         * it holds an empty CourseContent when parsing yields null.
         */
        void selfFixedJsonObj() {
            courseContentBO = JSON.parseObject(course_content, CourseContent.class);

            if ( courseContentBO == null ) {
                courseContentBO = new CourseContent();
            }
        }

        @Override public String toString() {
            return "OrderDescBO{" +
                    "avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", title='" + title + '\'' +
                    ", recharge_type=" + recharge_type +
                    ", course_content='" + course_content + '\'' +
                    ", courseContentBO=" + courseContentBO +
                    ", original_price=" + original_price +
                    ", user_type=" + user_type +
                    ", vip_status=" + vip_status +
                    ", had_superstudent_qualify=" + had_superstudent_qualify +
                    '}';
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * courseContentBO is read as a nested Parcelable between course_content and
         * original_price, mirroring writeToParcel. The class loader lets Android find
         * CourseContent while unparceling.
         */
        protected OrderDesc(Parcel in) {
            avatar = in.readString();
            nickname = in.readString();
            title = in.readString();
            recharge_type = in.readInt();
            course_content = in.readString();
            courseContentBO = in.readParcelable(CourseContent.class.getClassLoader());
            original_price = in.readLong();
            user_type = in.readInt();
            vip_status = in.readInt();
            had_superstudent_qualify = in.readInt();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(nickname);
            dest.writeString(title);
            dest.writeInt(recharge_type);
            dest.writeString(course_content);
            // A null courseContentBO is written, and read back, as null.
            dest.writeParcelable(courseContentBO, flags);
            dest.writeLong(original_price);
            dest.writeInt(user_type);
            dest.writeInt(vip_status);
            dest.writeInt(had_superstudent_qualify);
        }

        public static final Creator<OrderDesc> CREATOR = new Creator<OrderDesc>() {
            @Override public OrderDesc createFromParcel(Parcel in) {
                return new OrderDesc(in);
            }

            @Override public OrderDesc[] newArray(int size) {
                return new OrderDesc[size];
            }
        };
    }

    /**
     * Debug text; orderDescBO and userDefined print through their own toString.
     */
    @Override public String toString() {
        return "TradeHistoryBO{" +
                "serial_id='" + serial_id + '\'' +
                ", uid=" + uid +
                ", type=" + type +
                ", amount=" + amount +
                ", balance=" + balance +
                ", create_time=" + create_time +
                ", order_id='" + order_id + '\'' +
                ", order_src=" + order_src +
                ", order_desc='" + order_desc + '\'' +
                ", orderDescBO=" + orderDescBO +
                ", unpay_price=" + unpay_price +
                ", repay_message_id='" + repay_message_id + '\'' +
                ", userDefined=" + userDefined +
                ", replay_other_avatar='" + replay_other_avatar + '\'' +
                ", replay_other_nickname='" + replay_other_nickname + '\'' +
                ", listHeaderId=" + listHeaderId +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Field order must match writeToParcel exactly. userDefined comes last, after listHeaderId,
     * and not where it is declared.
     */
    protected TradeHistory(Parcel in) {
        serial_id = in.readString();
        uid = in.readLong();
        type = in.readInt();
        amount = in.readLong();
        balance = in.readLong();
        create_time = in.readLong();
        order_id = in.readString();
        order_src = in.readInt();
        order_desc = in.readString();
        // Null nested objects come back as null, so a receiver may see orderDescBO null for
        // order_src 99.
        orderDescBO = in.readParcelable(OrderDesc.class.getClassLoader());
        unpay_price = in.readDouble();
        repay_message_id = in.readString();
        replay_other_avatar = in.readString();
        replay_other_nickname = in.readString();
        listHeaderId = in.readLong();
        userDefined = in.readParcelable(UserDefined.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serial_id);
        dest.writeLong(uid);
        dest.writeInt(type);
        dest.writeLong(amount);
        dest.writeLong(balance);
        dest.writeLong(create_time);
        dest.writeString(order_id);
        dest.writeInt(order_src);
        dest.writeString(order_desc);
        // Writes the parsed OrderDesc alongside the raw order_desc string, so TradeDetailPresenter
        // can use orderDescBO without parsing again.
        dest.writeParcelable(orderDescBO, flags);
        dest.writeDouble(unpay_price);
        dest.writeString(repay_message_id);
        dest.writeString(replay_other_avatar);
        dest.writeString(replay_other_nickname);
        dest.writeLong(listHeaderId);
        dest.writeParcelable(userDefined, flags);
    }

    /**
     * Used by Intent.getParcelableExtra in TradeDetailPresenter to rebuild the entry.
     */
    public static final Creator<TradeHistory> CREATOR = new Creator<TradeHistory>() {
        @Override public TradeHistory createFromParcel(Parcel in) {
            return new TradeHistory(in);
        }

        @Override public TradeHistory[] newArray(int size) {
            return new TradeHistory[size];
        }
    };
}
