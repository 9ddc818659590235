/*
 * Holds label and update-log settings in preferences: the filter flag, the label data version,
 * default and selected label ids, and the message version and id range. saveConfig copies a server
 * MessageListConfig into these keys. resetAll writes -1 or "" as the unset values, and the getters
 * read them back.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 标签管理类(包括分类标签，更新日志数据)
 */
public class LabelSettings {
    /**
     * 筛选按钮是否可用
     */
    public static String filterBtnAvailable = "filter_btn_available";

    /**
     * 保存请求标签接口返回的版本号
     */
    public static String labelDataVersion = "label_data_version";

    /**
     * 选中的标签ID
     */
    public static String selectLabelId = "select_label_id";

    /**
     * 默认分类标签ID
     */
    public static String defaultLabelId = "default_label_id";

    /**
     * 从更新日志接口返回的动态数据的版本号
     */
    public static String newMsgVersion = "new_msg_version";

    /**
     * 结束的动态消息ID
     */
    public static String newMsgEnd = "new_msg_end";

    /**
     * 开始的动态消息ID
     */
    public static String newMsgBegin = "new_msg_begin";

    /**
     * 重置配置
     */
    public static void resetAll() {
        // -1 marks numeric settings as unset, and "" marks string settings as unset.
        PrefsUtil.putInt2(LabelSettings.filterBtnAvailable, -1);
        PrefsUtil.putInt2(LabelSettings.labelDataVersion, -1);
        PrefsUtil.putString2(LabelSettings.defaultLabelId, "");

        PrefsUtil.putInt2(LabelSettings.newMsgVersion, -1);
        PrefsUtil.putLong2(LabelSettings.newMsgEnd, -1L);
        PrefsUtil.putLong2(LabelSettings.newMsgBegin, -1L);

        // Clearing the selection too means the next saveConfig will adopt the server's default
        // label.
        PrefsUtil.putString2(LabelSettings.selectLabelId, "");
    }

    /**
     * Lets the label data version change on its own, without a full config save.
     */
    public static void setLabelDataVersion(int version) {
        PrefsUtil.putInt2(LabelSettings.labelDataVersion, version);
    }

    /**
     * A null config writes nothing. Otherwise every server field is overwritten, but the user's
     * selected label is kept if one exists.
     */
    public static void saveConfig( MessageListConfig config ) {
        if ( config != null ) {
            PrefsUtil.putInt2(LabelSettings.filterBtnAvailable, config.filter_btn_available);
            PrefsUtil.putInt2(LabelSettings.labelDataVersion, config.label_data_version);
            PrefsUtil.putString2(LabelSettings.defaultLabelId, config.default_label_id);
            PrefsUtil.putInt2(LabelSettings.newMsgVersion, config.new_msg_version);
            PrefsUtil.putLong2(LabelSettings.newMsgEnd, config.new_msg_end);
            PrefsUtil.putLong2(LabelSettings.newMsgBegin, config.new_msg_begin);

            // The selection is filled only while empty, so for example default "3" is stored as
            // the selection only on the first save or after resetAll.
            if ( TextUtils.isEmpty(getSelectLabelId()) ) {// 如果没有保存过，则使用服务器默认的标签id
                LabelSettings.setSelectLabelId(config.default_label_id);
            }
        }
    }

    public static void setSelectLabelId(String labelId) {
        PrefsUtil.putString2(LabelSettings.selectLabelId, labelId);
    }

    public static String getSelectLabelId() {
        return PrefsUtil.getString(LabelSettings.selectLabelId);
    }

    public static void setNewMsgVersion( int newMsgVersion ) {
        PrefsUtil.putInt2(LabelSettings.newMsgVersion, newMsgVersion);
    }

    /**
     * Returns -1 after resetAll, which callers can compare with a server version.
     */
    public static int getLabelDataVersion() {
        return PrefsUtil.getInt(LabelSettings.labelDataVersion);
    }

    public static int getNewMsgVersion() {
        return PrefsUtil.getInt(LabelSettings.newMsgVersion);
    }

    public static String getDefaultLabelId() {
        return PrefsUtil.getString(LabelSettings.defaultLabelId);
    }
}
