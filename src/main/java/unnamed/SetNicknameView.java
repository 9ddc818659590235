package unnamed;

/**
 * Screen that sets the nickname after a login without one. showMessage fills the nickname field
 * (with the platform's nickname); hideLoadingDialog returns the trimmed nickname typed.
 */
public interface SetNicknameView extends FinishableView {
    void showMessage(String message);

    String hideLoadingDialog();
}
