/*
 * Holds an EmptyView; on detach it clears the CourseCacheManager holders, then drops the view.
 */
package unnamed;

public class SessionPresenter {

    private EmptyView view;

    public void detach() {
        CourseCacheManager.getInstance().clearHolders();
        view = null;
    }

    public void attachView(EmptyView emptyView) {
        this.view = emptyView;
    }
}
