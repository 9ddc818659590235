/*
 * Declares a text input screen with a length limit whose text is read back and returned as a
 * result.
 */
package unnamed;

public interface InputView extends PageView {

    void setMaxLength(int length);

    void setText(String text);

    String getText();

    void finish();

    void setResult(int resultCode, android.content.Intent data);
}
