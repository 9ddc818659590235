/*
 * Declares a topic editor that sets and reads its text, places the cursor, and returns a result.
 */
package unnamed;

public interface GoodTopicView extends PageView {

    void setCursorPosition(int length);

    void setTopic(String text);

    String getTopic();

    void finish();

    void setResult(int resultCode, android.content.Intent data);
}
