package unnamed;

/**
 * Page view for room details; getRoomId returns a long id.
 */
public interface RoomInfoView extends PageView {
    void setOwner(DynamicItem data);

    void setManager(UserInfoEntity manager);

    void setRoomBanner(CourseBillingInfo banner);

    void setRoomNotice(NoticeStatus notice);

    void setRoomName(String name);

    String getCourseId();

    int getOnlineCount();

    long getRoomId();
}
