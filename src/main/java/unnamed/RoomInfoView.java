package unnamed;

/**
 * Page view for a finished live's details; getOwnerUid returns a long id.
 */
public interface RoomInfoView extends PageView {
    void setDynamic(DynamicItem data);

    void setOwnerInfo(UserInfoEntity ownerInfo);

    void setBillingInfo(CourseBillingInfo billingInfo);

    void setNoticeStatus(NoticeStatus status);

    void showFollowResult(String message);

    String getCourseId();

    int getBillType();

    long getOwnerUid();
}
