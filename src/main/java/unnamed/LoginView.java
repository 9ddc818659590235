package unnamed;

/**
 * Page view getting login results as a tencentId and a message string.
 */
public interface LoginView extends PageView {
    void onLoginResult(String tencentId, String message);

    void finish();

    String hideLoadingDialog();

    void clearPassword();
}
