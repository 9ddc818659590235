/*
 * Declares a marker type for screens that need nothing beyond PageView.
 */
package unnamed;

public interface EmptyView extends PageView {

}
