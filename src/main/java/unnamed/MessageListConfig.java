/*
 * Holds list settings such as the filter button flag, label version, default label and new-message
 * range, and prints them.
 */
package unnamed;

/**
 * 消息列表配置项
 */

public class MessageListConfig {

    //：是否显示筛选按钮(1是，0否）
    public int filter_btn_available;

    //label 版本号
    public int label_data_version;

    //默认标签ID：-1表示全部
    public String default_label_id;

    public int new_msg_version;

    public long new_msg_end;

    public long new_msg_begin;

    /**
     * Prints every field in declaration order, with a trailing comma before the closing bracket.
     */
    @Override
    public String toString() {
        return "["
                + "filter_btn_available = " + filter_btn_available
                + ",label_data_version = " + label_data_version
                + ",default_label_id = " + default_label_id
                + ",new_msg_version = " + new_msg_version
                + ",new_msg_end = " + new_msg_end
                + ",new_msg_begin = " + new_msg_begin
                + ","
                + "]";
    }
}
