package unnamed;

/**
 * Page view that receives a single MessageListConfig as its find config.
 */
public interface RoomSettingView extends PageView {
    void setFindConfig(MessageListConfig config);
}
