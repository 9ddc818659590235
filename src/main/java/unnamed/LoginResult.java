/*
 * Reply fields of login and register calls: token, numeric user id, nickname.
 */
package unnamed;

public class LoginResult {
    public String login_token;
    public long login_uid;
    public String nickname;
}
