/*
 * Declares a gender picker that shows a selected mark for each option and returns a result.
 */
package unnamed;

public interface GenderView extends PageView {

    void setMaleSelectedVisibility(int visibility);

    void setFemaleSelectedVisibility(int visibility);

    void finish();

    void setResult(int resultCode, android.content.Intent data);
}
