package unnamed;

import java.util.List;

/**
 * Page view for group data: owner, admins, notices, member count and members.
 */
public interface GroupInfoView extends PageView {
    void setGroupMember(DynamicItem data);

    void setGroupOwner(UserInfoEntity owner);

    void setNotices(List<DynamicComment> comments);

    void setMemberCount(int memberCount);

    void removeGroupOwner(UserInfoEntity owner);

    void setAdmins(List<UserInfoEntity> admins);

    String getDynamicId();

    long getLastCommentTime();
}
