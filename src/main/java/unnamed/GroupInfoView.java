package unnamed;

import java.util.List;

/**
 * Page view for a dynamic and its comments: the dynamic, its owner, comments and praising users.
 */
public interface GroupInfoView extends PageView {
    void setDynamic(DynamicItem dynamic);

    void setOwnerInfo(UserInfoEntity owner);

    void setComments(List<DynamicComment> comments);

    void onLoadError(int code);

    void setCurrentUser(UserInfoEntity user);

    void setPraiseUsers(List<UserInfoEntity> users);

    String getDynamicId();

    long getLastCommentTime();
}
