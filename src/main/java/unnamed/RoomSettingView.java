package unnamed;

/**
 * Page view that receives a single MessageListConfig as its room setting.
 */
public interface RoomSettingView extends PageView {
    void setRoomSetting(MessageListConfig setting);
}
