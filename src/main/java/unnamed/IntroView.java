/*
 * Declares an intro editor that shows a title and intro text and returns a result.
 */
package unnamed;

public interface IntroView extends PageView {

    void setIntro(String intro);

    void setTitle(String title);

    void finish();

    void setResult(int RESULT_OK, android.content.Intent data);
}
