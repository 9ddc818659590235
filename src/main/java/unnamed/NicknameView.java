/*
 * Declares a nickname editor that sets and reads the name, moves the cursor to its end and returns
 * a result.
 */
package unnamed;

public interface NicknameView extends PageView {

    void setNickname(String text);

    String getNickname();

    void setCursorToEnd();

    void setResult(int resultCode, android.content.Intent data);

    void finish();
}
