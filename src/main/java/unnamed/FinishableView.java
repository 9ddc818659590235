/*
 * Page contract adding only a way to close the page.
 */
package unnamed;

public interface FinishableView extends PageView {
    public void finish();
}
