/*
 * Page contract that adds a single call for showing a message string.
 */
package unnamed;

public interface ToastView extends PageView {
    void showMessage(String message);
}
