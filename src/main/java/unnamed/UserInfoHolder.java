/*
 * Wraps one UserInfoEntity in a public field set at construction.
 */
package unnamed;

public class UserInfoHolder {

    public UserInfoEntity userInfo;

    public UserInfoHolder(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
}
