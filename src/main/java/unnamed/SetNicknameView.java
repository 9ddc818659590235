package unnamed;

/**
 * Screen that sets the nickname after a login without one. setNickname fills the nickname field
 * (with the platform's nickname); getNickname returns the trimmed nickname typed.
 */
public interface SetNicknameView extends FinishableView {
    void setNickname(String message);

    String getNickname();
}
