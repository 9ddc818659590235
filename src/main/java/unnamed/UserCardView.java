/*
 * Page contract for a user card: user data, online status and its uid.
 */
package unnamed;

public interface UserCardView extends PageView {
    void setUserData(UserInfoEntity userInfo);

    void setOnlineStatus(Integer status);

    long getUid();
}
